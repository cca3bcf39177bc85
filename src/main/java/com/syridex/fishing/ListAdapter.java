/*
 * Binds each Video to a row inflated from the resource layout and fills in the title and duration
 * at once. It also starts a ThumbTask that downloads and decodes the thumbnail on a background
 * thread. The row's ImageView is tagged with the URL it should show. When the task finishes, it
 * sets the bitmap only if that tag still matches.
 */
package com.syridex.fishing;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows each video's name, duration and thumbnail; the thumbnail loads off the UI thread.
 */
public class ListAdapter extends ArrayAdapter<Video> {

	int resource;

	public ListAdapter(Context context, int resource, List<Video> videos) {
		super(context, resource, videos);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflates only when the list offers no row to reuse; attachToRoot false leaves adding
			// the row to the ListView.
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		Video v = getItem(position);
		((TextView) row.findViewById(R.id.titleT)).setText(v.name);
		((TextView) row.findViewById(R.id.durationT)).setText(v.duration);
		ImageView thumbI = (ImageView) row.findViewById(R.id.thumbI);
		// Clearing first keeps a reused row from showing the previous video's thumbnail until the
		// new one arrives; with a null thumb the image simply stays empty.
		thumbI.setImageDrawable(null);
		thumbI.setTag(v.thumb);
		if (v.thumb != null) {
			new ThumbTask(thumbI, v.thumb).execute();
		}
		return row;
	}

	static class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
		ImageView view;
		String thumb;

		ThumbTask(ImageView view, String thumb) {
			this.view = view;
			this.thumb = thumb;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream in = new URL(thumb).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any failure, whether a bad URL, a network error or undecodable data, yields
				// null, which onPostExecute ignores.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The row may have been reused for another video meanwhile.
			if (bitmap != null && thumb.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
