/*
 * Lets the user pick a place category and opens LBSSearchActivity to search for it either around
 * the device's position or within a typed city. The first location fix fills the static myPoint
 * and myLocationText and then unregisters the listener. changeCity sets keyCity, which switches to
 * city search and keeps a later fix from replacing the city shown on screen. search then packs the
 * category and either the coordinates or the city into the Intent.
 */
package com.fenvatro.LBS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.e201210121430460312.R;

public class LBSMainActivity extends Activity {

	//我的位置，搜索结果页和详情页都用它。
	public static GeoPoint myPoint;

	Button key_Back, topbar_ChangeLocation;
	TextView topbar_Text, myLocationTextView;
	ProgressBar progressbar;
	ListView list2;

	LocationManager locationManager;
	//我的位置的文字，和myPoint一起。
	static String myLocationText;
	//切换城市后按城市搜索，为null时在当前位置附近搜索。
	String keyCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_main);

		topbar_Text = (TextView) findViewById(R.id.titleTextView);
		topbar_Text.setText(R.string.zhoubian);
		key_Back = (Button) findViewById(R.id.backButton);
		key_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topbar_ChangeLocation = (Button) findViewById(R.id.rightButton);
		topbar_ChangeLocation.setText("切换城市");
		topbar_ChangeLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCity();
			}
		});

		myLocationTextView = (TextView) findViewById(R.id.mylocation_text);
		progressbar = (ProgressBar) findViewById(R.id.location_progressbar);
		myLocationTextView.setText("正在定位，请稍候...");

		//类别列表，点击后按类别搜索。
		list2 = (ListView) findViewById(R.id.list2);
		list2.setAdapter(new ListAda2(this));
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(position);
			}
		});

		//用系统的定位服务取得当前位置。
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// With no enabled provider the loop below registers nothing, so this message stays and no
		// fix arrives in this activity.
		if (locationManager.getProviders(true).isEmpty()) {
			progressbar.setVisibility(View.GONE);
			myLocationTextView.setText("无法定位，请打开定位服务");
		}
		for (String provider : locationManager.getProviders(true)) {
			// Zero time and distance limits ask for fixes at once. The listener drops itself on
			// its first call, so whichever provider answers first supplies the position.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
		}
	}

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			locationManager.removeUpdates(this);
			// Degrees become integer microdegrees, with the cast truncating toward zero: 31.5
			// gives 31500000.
			myPoint = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			myLocationText = String.format("纬度%.5f，经度%.5f", location.getLatitude(), location.getLongitude());
			// In city mode the city name stays on screen, but the fix is still stored.
			if (keyCity == null) {
				progressbar.setVisibility(View.GONE);
				myLocationTextView.setText(myLocationText);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private void changeCity() {
		final EditText cityEdit = new EditText(this);
		new AlertDialog.Builder(this).setTitle("切换城市").setView(cityEdit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String city = cityEdit.getText().toString().trim();
						// Blank input is ignored and the current mode is kept. keyCity is only
						// ever given a non-empty value here, so once it is set, searches stay
						// city-based.
						if (city.length() > 0) {
							keyCity = city;
							progressbar.setVisibility(View.GONE);
							myLocationTextView.setText(city);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private void search(int position) {
		// Nearby search needs a fix. Without one and without a city, the user is told to wait and
		// nothing starts.
		if (keyCity == null && myPoint == null) {
			Toast.makeText(this, "正在定位，请稍候...", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, LBSSearchActivity.class);
		// position indexes two parallel arrays, which must be at least as long as the list.
		intent.putExtra("class", ListAda2.list2_Class[position]);
		intent.putExtra("keyword", ListAda2.list2_KeyWord[position]);
		if (keyCity == null) {			//附近搜索
			intent.putExtra("type", 0);
			intent.putExtra("mylocation", myLocationText);
			intent.putExtra("latitude", myPoint.getLatitudeE6());
			intent.putExtra("longitude", myPoint.getLongitudeE6());
		} else {						//按城市搜索
			intent.putExtra("type", 1);
			// The city text fills both mylocation and keyprovince.
			intent.putExtra("mylocation", keyCity);
			intent.putExtra("keyprovince", keyCity);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Drops the listener if no fix has arrived, so no callback reaches a finished activity.
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}
}
