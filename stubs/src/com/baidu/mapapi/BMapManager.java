// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.BMapManager), which no registry serves: the
// SDK's engine, which here has nothing to run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** key: the SDK licence key; listener: the SDK's general event listener (none is used here). */
	public boolean init(String key, Object listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
