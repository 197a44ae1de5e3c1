/*
 * Runs a point-of-interest search and lists the results. onCreate reads the extras, fills the
 * header and location text, initializes a BMapManager and shows a progress dialog. Each onResume
 * starts the manager, makes a new MKSearch with SearchListener, and asks either for places within
 * 1000 m of the given point or for a keyword inside a named city. onGetPoiResult copies at most 30
 * results into the static mPoiInfo, which Search_ListAda draws and LBSPoiDetail reads by index. It
 * then wires the list so a tap opens the detail screen, while a failed search shows a toast and
 * closes the screen.
 */
package com.fenvatro.LBSSearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBSPoiDetail.LBSPoiDetail;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.MyApp;

import java.util.ArrayList;

public class LBSSearchActivity extends Activity {
	
	BMapManager mMapManager;
	
	GeoPoint search_MyLocationPoint=null;
	
	/**
	 * Cleared and refilled on each successful result; row positions in the list equal indexes into
	 * this list.
	 */
	public static ArrayList<MKPoiInfo> mPoiInfo = new ArrayList<MKPoiInfo>();
	
	MKSearch search;
	MKSearchListener searchListener;
	/**
	 * 0 means a nearby search; any other value means a search inside mKeyProvince.
	 */
	private int mSearchType;
	private String mKeyProvince;

	/**
	 * Only assigned when a row is tapped, to the intent that opened the detail screen; setResult
	 * receives this field, so it is null until the first tap.
	 */
	Intent intent=null;
	Bundle bundle=null;
	
	RelativeLayout main1_poilist_loading_layout;
    Button topbar_ChangeLocation_Layout,key_Back;
    TextView topbar_Text;

    TextView search_MyLocationTextView; 
    ListView search_ListView;
    
    /**
     * Static so Search_ListAda can read search_Class for each row's label.
     */
    public static String search_MyLocationText,search_Class,search_KeyWord; 
    
    Search_ListAda search_ListAda;
	
    TextView main1_mainView2,main1_mainView3;
    
    ProgressBar progressbar;
    ProgressDialog pd;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.lbs_serach_activity);
		
		if(MyApp.getInstance().isDebug_State())	Log.e("LBSSearch!","onCreate_comein!");

		progressbar=(ProgressBar) findViewById(R.id.location_progressbar);
		progressbar.setVisibility(View.GONE);
		
		//取出值列表传值的信息供搜索时使用。
		getIntent_Bundle();
		
		//为页面布局中的控件赋值。
		topbar_ChangeLocation_Layout=(Button) findViewById(R.id.rightButton);
		topbar_ChangeLocation_Layout.setVisibility(View.INVISIBLE);
		topbar_Text=(TextView) findViewById(R.id.titleTextView);
		topbar_Text.setText(search_Class);
		
		search_MyLocationTextView=(TextView) findViewById(R.id.mylocation_text);
		search_MyLocationTextView.setText("您当前的位置："+search_MyLocationText);
		
		//百度地图的初始化
		mMapManager=new BMapManager(getApplication());
		mMapManager.init("YOUR_BAIDU_MAP_KEY",  null);

		//初始化返回键，并且为其设置监听器
		key_Back=(Button) findViewById(R.id.backButton);
		key_Back.setOnClickListener(new keyBackListener());
		
		main1_mainView2=(TextView) findViewById(R.id.main1_mainview2);
		main1_mainView3=(TextView) findViewById(R.id.main1_mainview3);

		pd=new ProgressDialog(this);
		pd.setMessage("正在搜索中，请稍候...");
		// Stays up until a result callback cancels it.
		pd.show();
		
	}
	
	private void getIntent_Bundle(){
		Intent intent=this.getIntent();
		// getIntExtra falls back to 0, so an intent without "type" runs a nearby search.
		mSearchType=intent.getIntExtra("type", 0);
		mKeyProvince = intent.getStringExtra("keyprovince");
		Bundle bundle=intent.getExtras();
		search_Class=bundle.getString("class");
		search_KeyWord=bundle.getString("keyword");		
		search_MyLocationText=bundle.getString("mylocation");
		// The extras hold the point as integer microdegrees.
		search_MyLocationPoint=new GeoPoint(bundle.getInt("latitude"), bundle.getInt("longitude"));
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
	protected void onDestroy() {
		mMapManager.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mMapManager.start();
		
		// A new search is started on every resume, so coming back from the detail screen runs the
		// query again and rebuilds the list.
		search = new MKSearch();
		search.init(mMapManager, new SearchListener());
		// A page of 30 matches the cap applied when results are copied.
		MKSearch.setPoiPageCapacity(30);
		//type为0时在当前位置附近搜索，否则在指定城市内按关键字搜索
		if ( mSearchType == 0 ){
			// The radius is in metres, matching the 1000 m in the no-result toast.
			search.poiSearchNearBy(search_KeyWord,  search_MyLocationPoint,  1000);
		} else{
			search.poiSearchInCity(mKeyProvince, search_KeyWord);
		} 
		super.onResume();
	}
	
	private class SearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
		}
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		    //error ==100 表示根据条件没有找到
		    try {
		                // Any error, or a null result, closes the screen with a toast instead of
		                // showing an empty list.
		                if(error != 0 || res == null) {
		                    pd.cancel();
		                    if(mSearchType==0){
		                    	Toast.makeText(getApplication(), "在1000米范围内没有找到相关信息", Toast.LENGTH_SHORT).show();
		                    }
		                    else{
		                    	Toast.makeText(getApplication(), "未找到数据，请稍后再试",Toast.LENGTH_SHORT).show();
		                    }
		                    // The error path closes the screen just as the back button does, with
		                    // the same result.
		                    setResult(RESULT_OK,intent);
		                    finish();
		                    return;                    
		                }
		                else if(error == 0)
		                    {
		                    // Caps the rows at 30: with 45 places found, 30 are copied; with 12,
		                    // all 12 are.
		                    int resultsCount=30;
		                	if(res.getNumPois() > 30){
		                		resultsCount = 30;
		                	} else{
		                		resultsCount = res.getNumPois();
		                	}

		                	// Clearing first keeps rows of an earlier search from piling up.
		                	mPoiInfo.clear();
	  			            for (int i = 0; i < resultsCount; i++){
	  			            	mPoiInfo.add(res.getPoi(i));
	  			                }      
	                    if(MyApp.getInstance().isDebug_State())	Log.e("LBSSearch!","arrive_here!");

	                    
	        			search_ListView=(ListView) findViewById(R.id.main1_mainView1_list);
	        			// A new adapter is set each time a result arrives, so the list reflects
	        			// the refilled mPoiInfo.
	        			search_ListAda=new Search_ListAda(LBSSearchActivity.this);
	        			search_ListView.setAdapter(search_ListAda);
	        			search_ListView.setCacheColorHint(Color.TRANSPARENT);
	        			search_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								intent=new Intent();
								intent.setClass(LBSSearchActivity.this, LBSPoiDetail.class);
								bundle=new Bundle();
								
								bundle.putString("name", mPoiInfo.get(position).name);
								bundle.putString("address", mPoiInfo.get(position).address);
								bundle.putString("phone", mPoiInfo.get(position).phoneNum);
								bundle.putString("distance","");
								
								// Coordinates come from the same position in res, which matches
								// mPoiInfo because it was filled from res in order.
								bundle.putInt("locationlatitude", res.getPoi(position).pt.getLatitudeE6());
								bundle.putInt("locationlongitude", res.getPoi(position).pt.getLongitudeE6());
								// The user's own point is only sent for nearby searches; for city
								// searches the detail screen places no marker of mine.
								if(mSearchType==0){
									bundle.putInt("mylatitude", LBSMainActivity.myPoint.getLatitudeE6());
									bundle.putInt("mylongitude", LBSMainActivity.myPoint.getLongitudeE6());
									float[] distance = new float[1];
									// distanceBetween wants degrees, so microdegrees are divided
									// by 1E6; it writes metres into distance[0], and 345.6 m
									// becomes "346米".
									Location.distanceBetween(LBSMainActivity.myPoint.getLatitudeE6() / 1E6, LBSMainActivity.myPoint.getLongitudeE6() / 1E6,
											res.getPoi(position).pt.getLatitudeE6() / 1E6, res.getPoi(position).pt.getLongitudeE6() / 1E6, distance);
									bundle.putString("distance", Math.round(distance[0]) + "米");
								}
								// Lets the detail screen fetch the same entry from mPoiInfo.
								bundle.putInt("which", position);
								
								intent.putExtras(bundle);
								startActivity(intent);			
							}
						});
	        			
	        			// The dialog is dismissed here or in the error branch.
	        			pd.cancel();
	                    }
		    }catch (Exception e) {
		             // Any exception while handling the result is only printed.
		             e.printStackTrace();
		    }
		}
		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			// Route results are never requested here; these callbacks only log when debug is on.
			if(MyApp.getInstance().isDebug_State())	Log.e("LBSSearch!","mTransRout------------>"+res);     		
		}
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			if(MyApp.getInstance().isDebug_State())	Log.e("LBSSearch!","mWalkRout------------>"+res);     
		}
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}
	}

	//返回键单击监听器。
	private class keyBackListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Back hands the same intent field to setResult and closes the screen.
			setResult(RESULT_OK,intent);
			finish();
			if(MyApp.getInstance().isDebug_State())	Log.e("LBSSearch!","back_key onclick comein!");
		}
		
	}

}
