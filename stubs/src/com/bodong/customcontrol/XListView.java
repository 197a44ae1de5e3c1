// Stand-in for the XListView pull-to-refresh list widget: a plain ListView that keeps the states
// it is given (pull refresh / load more enabled, loading state, refresh time, listener).
package com.bodong.customcontrol;

import android.content.Context;
import android.widget.ListView;

public class XListView extends ListView {

	public static final int LISTVIEW_SUCCESS = 0;
	public static final int LISTVIEW_TIMING = 1;
	public static final int LISTVIEW_LOADING = 2;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private int loadingState = LISTVIEW_SUCCESS;
	private String refreshTime;
	private IXListViewListener listener;

	public XListView(Context context) {
		super(context);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setListViewIsLoading(int state) {
		loadingState = state;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** 这里没有下拉/上拉手势, 没有进行中的刷新可停 */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
	}
}
