// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MapActivity): the Activity that hosts a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected BMapManager mapManager;

	public boolean initMapActivity(BMapManager manager) {
		mapManager = manager;
		return true;
	}

	protected abstract boolean isRouteDisplayed();

	/** The map asks, while it shows, whether the activity displays the user's location. */
	@Override
	protected void onResume() {
		super.onResume();
		isLocationDisplayed();
	}

	protected boolean isLocationDisplayed() {
		return false;
	}
}
