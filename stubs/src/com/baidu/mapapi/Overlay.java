// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.Overlay): a layer a MapView draws.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
