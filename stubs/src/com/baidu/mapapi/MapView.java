// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MapView), the map renderer: a plain View that
// keeps its overlays, centre and zoom and draws the overlays (no map tiles, traffic or zoom controls).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private List<Overlay> overlays = new ArrayList<Overlay>();
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setTraffic(boolean on) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return new MapController(this);
	}

	/** Plain projection: degrees scaled by 256 * 2^zoom / 360 pixels, the centre in the middle. */
	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint p, Point out) {
				if (out == null) out = new Point();
				double scale = 256 * Math.pow(2, zoom) / 360 / 1E6;
				out.x = getWidth() / 2 + (int) ((p.getLongitudeE6() - center.getLongitudeE6()) * scale);
				out.y = getHeight() / 2 - (int) ((p.getLatitudeE6() - center.getLatitudeE6()) * scale);
				return out;
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
