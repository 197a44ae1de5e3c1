/*
 * Shows one search result on a map with its address, phone and distance. onCreate first reads the
 * extras into fields, then fills the title and text views from them and creates and initializes a
 * BMapManager. It then builds the map: a marker overlay that may hold the user's point, a
 * PoiOverlay holding the single entry taken from LBSSearchActivity.mPoiInfo by index, and a view
 * centred on the result at zoom 16. The manager is started in onResume, stopped in onPause and
 * destroyed in onDestroy.
 */
package com.fenvatro.LBSPoiDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.Projection;
import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.e201210121430460312.R;

import java.util.ArrayList;

public class LBSPoiDetail extends MapActivity {
	
	Button topbar_ChangeLocation_Layout,key_Back;
	TextView topbar_Text;
	
	RelativeLayout main2_MainView_Layout;
	TextView main2_Detail_Text1,main2_Detail_Text2,main2_Detail_Text3;
	
	/**
	 * Both points are built from integer microdegree values in the extras (degrees times one
	 * million).
	 */
	GeoPoint myPoint;
	GeoPoint locationPoint;
	
	/**
	 * Receives only the chosen result, so the PoiOverlay marks that one place rather than the
	 * whole result list.
	 */
	private ArrayList<MKPoiInfo> mPoiInfo_One = new ArrayList<MKPoiInfo>();
	
	BMapManager mMapManager;
	
	private MapView mapView;
	private MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	
	String main2_Detail_Name,
			main2_Detail_Address,
			main2_Detail_Phone,
			main2_Detail_Distance;
	
	/**
	 * Index of the tapped row, which is also the entry's index in LBSSearchActivity.mPoiInfo.
	 */
	int poiIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lbs_poidetail);
		
		
		//取得基本信息。
		getIntent_Bundle();
		
		//界面布局
		topbar_ChangeLocation_Layout=(Button) findViewById(R.id.rightButton);
		topbar_ChangeLocation_Layout.setVisibility(View.INVISIBLE);
		topbar_Text=(TextView) findViewById(R.id.titleTextView);
		topbar_Text.setText(main2_Detail_Name);
		
		main2_Detail_Text1=(TextView) findViewById(R.id.main2_detail_text1);
		main2_Detail_Text2=(TextView) findViewById(R.id.main2_detail_text2);
		main2_Detail_Text3=(TextView) findViewById(R.id.main2_detail_text3);

		main2_Detail_Text1.setText("地址："+main2_Detail_Address);
		if(main2_Detail_Phone.equals(""))
			main2_Detail_Phone="抱歉,暂无";
		main2_Detail_Text2.setText("电话："+main2_Detail_Phone);
		// For city searches the sender puts an empty distance, so this label shows no value.
		main2_Detail_Text3.setText("距离："+main2_Detail_Distance);
		
		key_Back=(Button) findViewById(R.id.backButton);
		key_Back.setOnClickListener(new keyBackListener());
		
		mMapManager = new BMapManager(getApplication());
		mMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		// The same manager instance is started, stopped and destroyed by the lifecycle methods
		// below.
		super.initMapActivity(mMapManager);
		
		mapView=(MapView) findViewById(R.id.map_View);
		Drawable marker = getResources().getDrawable(R.drawable.lbs_markicon_a);
		// Gives the drawable its natural size; the overlay's boundCenterBottom then shifts those
		// bounds so the marker's bottom centre sits on its point.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		CustomItemizedOverlay customItemizedOverlay = new CustomItemizedOverlay(marker,this);
		// A search by city sends no point of mine, so no "I am here" marker is placed.
		if (getIntent().hasExtra("mylatitude"))
			customItemizedOverlay.addOverlay(new OverlayItem(myPoint,"我在这里！" , "我的位置！"));
		mapView.getOverlays().add(customItemizedOverlay);
		// Only read by isLocationDisplayed; it is not added to the map's overlays.
		myLocationOverlay = new MyLocationOverlay(this, mapView);

		mapView.setTraffic(true);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		// The map centres on the result, not on the user.
		mapController.setCenter(locationPoint);
		mapController.setZoom(16);
			
		PoiOverlay poioverlay = new PoiOverlay(this, mapView);
		mPoiInfo_One.add(LBSSearchActivity.mPoiInfo.get(poiIndex));
		poioverlay.setData(mPoiInfo_One);
		mapView.getOverlays().add(poioverlay);

	}
	private void getIntent_Bundle(){
		Bundle bundle=this.getIntent().getExtras();
		main2_Detail_Name=bundle.getString("name");
		main2_Detail_Address=bundle.getString("address");
		main2_Detail_Phone=bundle.getString("phone");
		main2_Detail_Distance=bundle.getString("distance");
		// When the search ran by city, no "mylatitude" or "mylongitude" was put in the bundle, so
		// getInt gives 0; onCreate then places no marker for it.
		myPoint=new GeoPoint(bundle.getInt("mylatitude"),bundle.getInt("mylongitude"));
		locationPoint=new GeoPoint(bundle.getInt("locationlatitude"),bundle.getInt("locationlongitude"));
		poiIndex=bundle.getInt("which");
	}
	//返回键单击监听器。
	private class keyBackListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			LBSPoiDetail.this.finish();
		}
		
	}
	//百度地图API所需要的代码
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	protected boolean isLocationDisplayed() {
		return myLocationOverlay.isMyLocationEnabled();
	}
	@Override
	protected void onPause() {
		mMapManager.stop();
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		mMapManager.start();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mMapManager.destroy();
		super.onDestroy();
	}
	
	/**
	 * Keeps its own item list and feeds it to the base class through size and createItem. It
	 * writes each item's title beside its marker and shows the item's snippet on tap.
	 */
	public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		private ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();

		private Context context;

		public CustomItemizedOverlay(Drawable defaultMarker) {
			super(boundCenterBottom(defaultMarker));
		}

		public CustomItemizedOverlay(Drawable defaultMarker, Context context) {
			super(boundCenterBottom(defaultMarker));
			this.context = context;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItemList.get(i);
		}

		@Override
		public int size() {
			return overlayItemList.size();
		}

		public void addOverlay(OverlayItem overlayItem) {
			overlayItemList.add(overlayItem);
			// populate makes the base class re-read size and createItem; without it an added item
			// would not be drawn or tappable.
			populate();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// Markers are drawn by the base class first, so the titles land on top of them.
			super.draw(canvas, mapView, shadow);
			Projection projection = mapView.getProjection();
			for (int index = size() - 1; index >= 0; index--) {
				OverlayItem overLayItem = getItem(index);
				String title = overLayItem.getTitle();
				// 把经纬度变为本地坐标
				Point point = projection
						.toPixels(overLayItem.getPoint(), null);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLUE);
				paintText.setTextSize(17);
				// Text starts 10 px right of and 15 px above the projected point: a point at (200,
				// 300) puts the text at (210, 285).
				canvas.drawText(title, point.x + 10, point.y - 15, paintText); // 绘制文本
			}
		}

		@Override
		protected boolean onTap(int i) {
			setFocus(overlayItemList.get(i));
			Toast.makeText(context, overlayItemList.get(i).getSnippet(),
					Toast.LENGTH_SHORT).show();
			// Returning true marks the tap as handled after focusing the item and showing its
			// snippet.
			return true;
		}
	}

}
