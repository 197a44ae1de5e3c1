// Stand-in for the DianJin offer wall SDK's list gateway: there is no ad server, so each request
// answers on the main thread with no apps.
package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RequestAppListGateway {

	public interface ICallbackResult {
		void OnCallback(boolean success);
	}

	/** 已请求的页, -1 表示从第一页开始 */
	public static int recordPageIndex = -1;

	public static void getAppList(Context context, int index, int size, ICallbackResult callback) {
		recordPageIndex = index / size;
		answer(callback);
	}

	public static void refreshAppList(Context context, int size, ICallbackResult callback) {
		GetAppListRequest.allAppInfoList.clear();
		recordPageIndex = 0;
		answer(callback);
	}

	private static void answer(final ICallbackResult callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.OnCallback(true);
			}
		});
	}
}
