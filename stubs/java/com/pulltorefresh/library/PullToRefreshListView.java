// Small working replacement for the pull-to-refresh library: a ListView whose one header row
// shows the last-updated label.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	TextView header;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		header = new TextView(context);
		header.setPadding(12, 12, 12, 12);
		list.addHeaderView(header, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = refreshableView;
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = refreshableView;
		int children = list.getChildCount();
		return children == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(children - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		header.setText(label);
	}
}
