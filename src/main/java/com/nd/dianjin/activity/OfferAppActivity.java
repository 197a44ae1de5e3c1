/*
 * Builds its whole screen in code: a colored title bar with a back button, above a pull-to-refresh
 * XListView of offered apps. Rows come from the static list GetAppListRequest.allAppInfoList, and
 * appCount is how many of them the adapter shows. loadAppList first reveals up to 10 more rows
 * already in that list, and fetches the next page through RequestAppListGateway only once they are
 * all shown. Pull-down refresh and pull-up load run after a 2 second delay on a Handler. A static
 * listener is told 1 when the wall opens and 0 when it is destroyed. App id and key are saved in
 * the instance state and restored in onCreate.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bodong.customcontrol.XListView;
import com.bodong.customcontrol.XListView.IXListViewListener;
import com.nd.dianjin.DianJinPlatform.TitleStyle;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.r.ResourceHelper;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.GetSessionIdRequest;
import com.nd.dianjin.webservice.RequestAppListGateway;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用广告墙列表
 * 
 */
public class OfferAppActivity extends Activity implements IXListViewListener {
	/**
	 * Static, so one listener serves every instance and must be set before the activity starts to
	 * see the open event.
	 */
	private static OfferWallStateListener offerWallListener;

	/**
	 * 应用列表容器
	 */
	XListView listView;

	/**
	 * 应用列表适配器
	 */
	public OfferAppAdapter mListAppAdapter;

	private TitleStyle titleStyle;
	
	/**
	 * Rows exposed to the adapter; 0 means nothing has been loaded yet and triggers the first-load
	 * states.
	 */
	int appCount = 0;

	private Handler handler = new Handler();

	final void loadAppList() {
		// 每次加载10条数据
		
		int count = GetAppListRequest.allAppInfoList.size();
		
		// If the shared list is empty, the count starts over so the fetch below begins at index 0.
		if (count == 0)
			appCount = 0;

		// Example: with 25 rows held and 10 shown, a call shows 20, the next shows 25, and the one
		// after goes to the network with index 25.
		if (appCount < count) {
			// 本地已经加载的数据, 增加10
			appCount = appCount + 10 > count ? count : appCount + 10;
		 
		
			// Pull-up is turned off only when the count exactly equals TOTAL_APP_NUM.
			if (appCount == DianjinConst.TOTAL_APP_NUM) {
				listView.setPullLoadEnable(false);
			}
			mListAppAdapter.setCount(appCount);

			mListAppAdapter.notifyDataSetChanged();
		}

		else {// 通过网络加载数据
			int index = appCount;
			// On a first load the list shows its loading state and pull-down is locked until the
			// callback unlocks it.
			if (appCount == 0) {
				listView.setListViewIsLoading(XListView.LISTVIEW_LOADING);
				listView.setPullRefreshEnable(false);
			}
			RequestAppListGateway.getAppList(this,index, 10,
					new RequestAppListGateway.ICallbackResult() {

						@Override
						public void OnCallback(boolean success) {

							if (appCount == 0) {

								// The timing state is shown once, and then the flag is cleared.
								if (GetAppListRequest.getTimType()) {
									listView.setListViewIsLoading(XListView.LISTVIEW_TIMING);
									GetAppListRequest.setTimType(false);
								} else {
									listView.setListViewIsLoading(XListView.LISTVIEW_SUCCESS);
								}

							}

							// 解除下拉更新的锁定
							if (appCount == 0) {
								listView.setPullRefreshEnable(true);
							}
							onLoad();

							// 如果执行成功
							if (success) {

								int appCount2 = GetAppListRequest.allAppInfoList
										.size();

								// After a successful fetch the count becomes the whole list size;
								// an empty list keeps the old count.
								if (appCount2 != 0)
									appCount = appCount2;
								
								if (appCount == DianjinConst.TOTAL_APP_NUM) {
									listView.setPullLoadEnable(false);
								}
								else
									listView.setPullLoadEnable(true);
								
								mListAppAdapter.setCount(appCount);
							} else {

								// On failure pull-up is re-enabled so the user can try again.
								listView.setPullLoadEnable(true);
							}
							mListAppAdapter.notifyDataSetChanged();

						}
					});
		}

	}

	// 结束下拉刷新和上拉加载，并更新刷新时间
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		updateRefreshTime();
	}

	final void updateRefreshTime() {
		Date date = new Date();
		// The non-letter prefix is copied as is, followed by the time, for example 14:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("上次刷新：HH:mm:ss");
		String refreshtime = sdf.format(date);
		listView.setRefreshTime(refreshtime);
	}

	// 重新从第一页获取应用列表
	private void refreshAppList() {
		// Resets the gateway's static page marker before fetching the first page again.
		RequestAppListGateway.recordPageIndex = -1;
		listView.setPullLoadEnable(false);
		// Shrinks the visible list to the first 10 rows while the refresh runs.
		mListAppAdapter.setCount(10);
		mListAppAdapter.notifyDataSetChanged();
		RequestAppListGateway.refreshAppList(this, 10,
				new RequestAppListGateway.ICallbackResult() {

					@Override
					public void OnCallback(boolean success) {
						onLoad();
						// Pull-up is re-enabled whether or not the refresh succeeded.
						listView.setPullLoadEnable(true);
						mListAppAdapter.notifyDataSetChanged();
					}
				});
	}

	public static void setActivityListener(OfferWallStateListener listener)
	{
		offerWallListener=listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// Only present when the system recreates the activity; the values go back into the static
		// GetSessionIdRequest fields, defaulting to 0 and null.
		if(savedInstanceState!=null){
			int appId=savedInstanceState.getInt("AppId",0);
			
			GetSessionIdRequest.setAppId(appId);
			
			String appKey=savedInstanceState.getString("AppKey");
			
			GetSessionIdRequest.setAppKey(appKey);
		}
		Intent intent = getIntent();

		// The extra is read under the key spelled "oriention"; a missing extra gives 0, which
		// means landscape.
		int orientation = intent.getIntExtra("oriention", 0);

		// 横屏
		if (orientation == 0)
			OfferAppActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 竖屏
		else if (orientation == 1)
			OfferAppActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 随系统
		else
			OfferAppActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		// 获取标题样式
		int style = intent.getIntExtra("style", 0);
		// A missing style extra gives 0, the blue style.
		switch (style) {
		case 0:
			titleStyle = TitleStyle.BLUE;
			break;
		case 1:
			titleStyle = TitleStyle.BROWN;
			break;
		case 2:
			titleStyle = TitleStyle.GREEN;
			break;
		case 3:
			titleStyle = TitleStyle.ROSY;
			break;
		case 4:
			titleStyle = TitleStyle.ORANGE;
			break;
		case 5:
			titleStyle = TitleStyle.BLACK;
			break;

		}

		// 去掉标题，设置主显示容器
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layContainer = new LinearLayout(this);
		LinearLayout.LayoutParams paLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layContainer.setLayoutParams(paLinear);
		layContainer.setOrientation(LinearLayout.VERTICAL);

		// 设置主标题层
		RelativeLayout layTitle = new RelativeLayout(this);

		// 50 dp becomes pixels for the screen density, for example 75 at density 1.5; the cast
		// drops any fraction.
		int titleHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		RelativeLayout.LayoutParams laTitlePara = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);

		layTitle.setLayoutParams(laTitlePara);

		String titleStyleFilePath = "";
		switch (titleStyle) {
		case BLUE:
			titleStyleFilePath = "dianjin_backnavigationbg.png";
			break;
		case BROWN:
			titleStyleFilePath = "dianjin_navbar_brown.png";
			break;
		case GREEN:
			titleStyleFilePath = "dianjin_navbar_green.png";
			break;
		case ROSY:
			titleStyleFilePath = "dianjin_navbar_rosy.png";
			break;
		case ORANGE:
			titleStyleFilePath = "dianjin_navbar_orange.png";
			break;
		case BLACK:
			titleStyleFilePath = "dianjin_navbar_black.png";
			break;
		}

		layTitle.setBackgroundDrawable(ResourceHelper.getDrawable(this, titleStyleFilePath));

		Button btnReturn = new Button(this);
		btnReturn.setText("返回");
		btnReturn.setTextColor(Color.WHITE);
		btnReturn.setTextSize(14);

		String btnStylePressedFilePath = "";
		String btnStyleNormalPath = "";
		switch (titleStyle) {
		case BLUE:
			btnStylePressedFilePath = "dianjin_back_press.png";
			btnStyleNormalPath = "dianjin_back_normal.png";
			break;
		case BROWN:
			btnStylePressedFilePath = "dianjin_bt_brown_click.png";
			btnStyleNormalPath = "dianjin_bt_brown.png";
			break;
		case GREEN:
			btnStylePressedFilePath = "dianjin_bt_green_click.png";
			btnStyleNormalPath = "dianjin_bt_green.png";
			break;
		case ROSY:
			btnStylePressedFilePath = "dianjin_bt_rosy_click.png";
			btnStyleNormalPath = "dianjin_bt_rosy.png";
			break;
		case ORANGE:
			btnStylePressedFilePath = "dianjin_bt_orange_click.png";
			btnStyleNormalPath = "dianjin_bt_orange.png";
			break;
		case BLACK:
			btnStylePressedFilePath = "dianjin_bt_black_click.png";
			btnStyleNormalPath = "dianjin_bt_black.png";
			break;
		default:
			btnStylePressedFilePath = "dianjin_back_press.png";
			btnStyleNormalPath = "dianjin_back_normal.png";
		}

		StateListDrawable btnSelector = new StateListDrawable();

		// 按下
		Drawable btnDrawablePress = ResourceHelper.getDrawable(this,
				btnStylePressedFilePath);

		btnSelector.addState(new int[] { android.R.attr.state_pressed },
				btnDrawablePress);

		// 松开
		Drawable btnDrawableNormal = ResourceHelper.getDrawable(this, btnStyleNormalPath);
		// An empty state set matches every state, so it must come after the pressed entry, because
		// StateListDrawable uses the first entry that matches.
		btnSelector.addState(new int[] {}, btnDrawableNormal);

		btnReturn.setBackgroundDrawable(btnSelector);

		int widthBtnReturn = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
						.getDisplayMetrics());

		int heightBtnReturn = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
						.getDisplayMetrics());

		// RelativeLayout params are built from plain size params so margins can be set on them.
		ViewGroup.LayoutParams btnReturnPara = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(widthBtnReturn, heightBtnReturn));

		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());

		((RelativeLayout.LayoutParams) btnReturnPara).setMargins(margin,
				margin, margin, margin);
		btnReturn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				OfferAppActivity.this.finish();
			}

		});

		layTitle.addView(btnReturn, btnReturnPara);

		TextView txtTitle = new TextView(this);
		txtTitle.setText("精品软件推荐");

		int heightTxtTitle = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
						.getDisplayMetrics());

		// The title spans the full width at 45 dp high, centered in the bar with a 5 dp top
		// margin.
		RelativeLayout.LayoutParams laBtnParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightTxtTitle));

		laBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		laBtnParams.topMargin = margin;
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextSize(18);
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setLayoutParams(laBtnParams);

		layTitle.addView(txtTitle);

		layContainer.addView(layTitle);

		// 设置背景
		layContainer.setBackgroundDrawable(
				ResourceHelper.getDrawable(this, "dianjin_listviewbackground.png"));

		listView = new XListView(this);
		// The adapter wraps the shared static list, and setCount limits how many of its rows
		// appear.
		mListAppAdapter = new OfferAppAdapter(this,
				GetAppListRequest.allAppInfoList);
		listView.setAdapter(mListAppAdapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		layContainer.addView(listView);

		// This runs after requestWindowFeature, which Android requires to come before
		// setContentView.
		OfferAppActivity.this.setContentView(layContainer);
		if(offerWallListener!=null)
			offerWallListener.onOfferWallState(1);

		// With an empty shared list this goes to the network; otherwise it shows up to the first
		// 10 rows already held.
		loadAppList();

		updateRefreshTime();

	}

	
	@Override
	protected void onDestroy() {
		//重置appCount
		appCount=0;
		
		if(offerWallListener!=null)
			offerWallListener.onOfferWallState(0);
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Requests are delayed by 2 seconds so the refresh header stays visible; onDestroy drops
		// those not yet run.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshAppList();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadAppList();
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the activity returns to the foreground; the adapter then redraws its rows
		// with the new install states.
		AppManager.packageList = null;// 重新获取应用安装状态
		AppManager.judgeAdListInstallState(this);
		mListAppAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so onCreate can put them back into GetSessionIdRequest after the activity is
		// recreated.
		outState.putInt("AppId",GetSessionIdRequest.getAppId());
		
		outState.putString("AppKey",GetSessionIdRequest.getAppKey());
		super.onSaveInstanceState(outState);
	}
}
