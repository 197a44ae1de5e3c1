// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.PoiOverlay): a layer that marks POIs with a dot.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {

	private ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		pois = data;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		for (MKPoiInfo poi : pois) {
			Point p = mapView.getProjection().toPixels(poi.pt, null);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
