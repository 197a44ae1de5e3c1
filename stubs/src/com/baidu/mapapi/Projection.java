// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.Projection): map point to screen pixels.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint point, Point out);
}
