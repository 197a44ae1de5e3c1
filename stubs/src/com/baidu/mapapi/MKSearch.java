// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MKSearch), the SDK's POI search service: searches
// the POI data file (stubs/data/pois.json, or -Dmapapi.pois=FILE) on a worker thread and hands the result
// to the listener on the main thread, as the SDK does. Error 100: nothing found; 2: the data can't be read.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

public class MKSearch {

	private static final int TYPE_POI_LIST = 11;
	private static int pageCapacity = 10;

	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public static void setPoiPageCapacity(int capacity) {
		pageCapacity = capacity;
	}

	/** POIs matching key within radius metres of point. */
	public int poiSearchNearBy(String key, GeoPoint point, int radius) {
		search(key, null, point, radius);
		return 0;
	}

	/** POIs matching key in the city. */
	public int poiSearchInCity(String city, String key) {
		search(key, city, null, 0);
		return 0;
	}

	private void search(final String key, final String city, final GeoPoint point, final int radius) {
		final int capacity = pageCapacity;
		new Thread() {
			@Override
			public void run() {
				ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
				int error = 0;
				try {
					File file = new File(System.getProperty("mapapi.pois", "stubs/data/pois.json"));
					JSONArray pois = new JSONArray(new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")));
					for (int i = 0; i < pois.length(); i++) {
						JSONObject o = pois.getJSONObject(i);
						GeoPoint pt = new GeoPoint((int) (o.getDouble("lat") * 1E6), (int) (o.getDouble("lng") * 1E6));
						String poiCity = o.getString("city");
						if (!matches(o, key)
								|| (city != null && !city.startsWith(poiCity) && !poiCity.startsWith(city))
								|| (point != null && distance(point, pt) > radius)) {
							continue;
						}
						MKPoiInfo info = new MKPoiInfo();
						info.name = o.getString("name");
						info.address = o.getString("address");
						info.phoneNum = o.optString("phone", "");
						info.pt = pt;
						found.add(info);
					}
					if (found.isEmpty()) error = 100;
				} catch (Exception e) {
					error = 2;
				}
				final MKPoiResult result = error == 0 ? new MKPoiResult(found, capacity) : null;
				final int err = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetPoiResult(result, TYPE_POI_LIST, err);
					}
				});
			}
		}.start();
	}

	private static boolean matches(JSONObject poi, String key) throws Exception {
		if (poi.getString("name").contains(key)) return true;
		JSONArray keywords = poi.getJSONArray("keywords");
		for (int i = 0; i < keywords.length(); i++) {
			if (keywords.getString(i).contains(key)) return true;
		}
		return false;
	}

	/** Great-circle distance in metres. */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1, dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
