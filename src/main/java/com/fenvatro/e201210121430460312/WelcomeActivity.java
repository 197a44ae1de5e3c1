/*
 * Splash screen. It reads the default server address and the app id from resources and stores the
 * id in MyApp. It then loads the configuration, the ad list and all banner and menu images on a
 * background thread and puts them in MyApp. The result comes back through UIhandler: on success
 * TabHostActivity opens and the splash closes; otherwise a dialog offers to exit or retry. The
 * server address given by the configuration is kept in the "HOST_ADRESS" preferences for later
 * launches.
 */
package com.fenvatro.e201210121430460312;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvatro.bean.AdPictures;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.FenvatroCommonVariable;
import com.fenvatro.function.GetList;
import com.fenvatro.tools.MyApp;
import com.fenvatro.tools.Tool;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {
	private FenvatroCommonVariable commonVariable = null;
	private UIhandler handler = new UIhandler();
	private String ServerUrl = "";
	private String AppId = "";
	private MyApp myApp = null;
	private final String XMLNAME = "HOST_ADRESS";
	private SharedPreferences aPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initData();
		initView();
		new Thread(dataRunnable).start();
	}

	private void initView() {}
		

	private void initData(){
		
		ServerUrl=getResources().getString(R.string.serverurlhead);
		AppId=getResources().getString(R.string.AppId);// 这里获取AppId
		myApp=(MyApp)getApplicationContext();
		myApp.setAppId(AppId);
		aPreferences=getSharedPreferences(XMLNAME, Context.MODE_PRIVATE);
		// Writes true only when the flag already reads true, so the stored value does not change;
		// getData sets it to false once the first configuration request returns.
		if(aPreferences.getBoolean("IsFirst", true))
		aPreferences.edit().putBoolean("IsFirst", true).commit();
	}
	private Runnable dataRunnable = new Runnable(){
		@Override
		public void run() {
			// Runs off the main thread because getData does network work; only the 0 or 1 result
			// reaches the UI, through the handler.
			if(getData()){
			handler.sendEmptyMessage(1);
			}else{
			handler.sendEmptyMessage(0);	
			}	
		}	
	};

	protected boolean getData() {
		boolean bol=false;
		try {
			// First run: the configuration comes from the resource address, and the server address
			// it returns, when not empty, becomes MyApp's. Later runs use the saved "Host_Adress",
			// falling back to the resource address.
			if (aPreferences.getBoolean("IsFirst", true)) {
				commonVariable = GetList.GetFenvatroCommonVariable(ServerUrl, AppId);// 取得配置文件
				aPreferences.edit().putBoolean("IsFirst", false).commit();
				if (commonVariable.getServerUrl() != null&& !commonVariable.getServerUrl().equals("")) {
					myApp.setServerUrl(commonVariable.getServerUrl());
				} else {
					myApp.setServerUrl(ServerUrl);
				}
			} else {
				myApp.setServerUrl(aPreferences.getString("Host_Adress", ServerUrl));
				commonVariable = GetList.GetFenvatroCommonVariable(myApp.getServerUrl(), AppId);// 取得配置文件
			}
			// Ad pictures are always requested from the resource address, whichever branch ran
			// above.
			AdPictures adPictures = GetList.GetAdPictures(ServerUrl, AppId);//获取轮播图的URL
			ArrayList<Adbanners> arrayList = null; 
			if(adPictures!=null){
				arrayList = adPictures.getAdbanners();
			}
			if (commonVariable != null) {
				myApp.setAdbanners_list(arrayList);
				if(adPictures!=null){
					myApp.setmWidth(adPictures.getAdWidth());
					myApp.setmHeight(adPictures.getAdHeight());
				}
				if(arrayList!=null&&arrayList.size()!=0){
					ArrayList<Bitmap> Picturelist = new ArrayList<Bitmap>();
					// Images are downloaded in list order, so picture i belongs to banner i, which
					// the gallery index math in MainActivity depends on.
					for(int i=0;i<arrayList.size();i++){
						Picturelist.add(Tool.GetInternetImg(arrayList.get(i).getAdUrl(), AppId, this.getApplication()));
					}
					myApp.setAdbanners_pictures(Picturelist);
				}//获取轮播图图片
				if (commonVariable.getMenus() != null&&commonVariable.getMenus().size()!=0) {// 判断有木有取到东西
					myApp.setListMenu(commonVariable.getMenus());
					ArrayList<Bitmap> Picturelist = new ArrayList<Bitmap>();
					for(int i=0;i<commonVariable.getMenus().size();i++){
						Picturelist.add(Tool.GetInternetImg(commonVariable.getMenus().get(i).getImgUrl(), AppId,this.getApplication()));
					}
					myApp.setMenus_pictures(Picturelist);
					bol=true;
				}else{
					bol=false;
				}
				// Success needs both a non-empty menu list and a non-empty navigation list; this
				// check runs after the menu one, so a missing navigation list overrides a true
				// result.
				if (commonVariable.getNavigation() != null&&commonVariable.getNavigation().size()!=0) {// 判断有木有取到东西
					myApp.setListnavigation(commonVariable.getNavigation());
				}else{
					bol=false;
				}
				String newUrl = commonVariable.getServerUrl();//这里是判断URL
				if (newUrl == null || newUrl.equals("") || !newUrl.startsWith("http://")) {
					//这是服务器地址错误时
				} else {
					aPreferences.edit().putString("Host_Adress", newUrl)
							.commit();
				}
				myApp.ShortcutUrl=commonVariable.getShortcutUrl();
				myApp.updataurl = commonVariable.getUpdateUrl();
				myApp.Lbs_switch = commonVariable.getLBSView();
	
			} else {
				bol=false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			bol=false;
		}
		return bol;
}
	private class UIhandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					alert();
					break;
				case 1:
					Intent intent=new Intent(getApplicationContext(),TabHostActivity.class);
					startActivity(intent);
					// Finishing the splash keeps back presses on the tabs from returning to it.
					finish();
					break;
			}
		}	
		
	}
	/*
	 * 出错或网络异常处理,提示退出或重试
	 */
	protected void alert() {
		AlertDialog.Builder m_Builder = new AlertDialog.Builder(this);
		m_Builder.setTitle(R.string.fenvatro_dialog_title);
		m_Builder.setMessage(R.string.fenvatro_net_warn);
		m_Builder.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				finish();
			}});
		// Retry runs the whole data load again on a fresh thread.
		m_Builder.setNegativeButton(R.string.fenvatro_try_again,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				new Thread(dataRunnable).start();
				dialog.dismiss();
			}
		});
		// The dialog is skipped when the activity is already finishing, since it cannot be
		// attached to a window that is going away.
		if(!isFinishing()){
			m_Builder.show();
		}
	}
}
