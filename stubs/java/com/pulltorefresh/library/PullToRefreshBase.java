// Small working replacement for the pull-to-refresh library (no registry serves it): it wraps a
// scrolling view, and a drag down from its top or up from its bottom asks the listener to refresh.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T refreshableView;
	OnRefreshListener2<T> listener;
	boolean refreshing, pullStartReady, pullEndReady;
	float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the view is scrolled to its top. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view is scrolled to its bottom. */
	protected abstract boolean isReadyForPullEnd();

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends the refresh, so that the next pull is heard. */
	public void onRefreshComplete() {
		refreshing = false;
	}

	// The view scrolls as usual; where the drag started decides whether its end is a pull.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pullStartReady = isReadyForPullStart();
			pullEndReady = isReadyForPullEnd();
		}
		boolean handled = super.dispatchTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
			float dragged = event.getY() - downY;
			int pull = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 5;
			if (dragged > pull && pullStartReady) {
				refreshing = true;
				listener.onPullDownToRefresh(this);
			} else if (-dragged > pull && pullEndReady) {
				refreshing = true;
				listener.onPullUpToRefresh(this);
			}
		}
		return handled;
	}
}
