package com.fenvatro.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.e201210121430460312.R;
import com.fenvatro.updateInterface.UpdateCheck;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.webservice.GetSessionIdRequest;

/**
 * 各页面的基类:双击返回退出、底部广告条、菜单(检查更新、退出)
 */
public class FenvatroActivity extends Activity {

	private static final int MENU_UPDATE = 1;
	private static final int MENU_EXIT = 2;
	private boolean doubleBack = false;
	private long lastBackTime = 0;

	/**
	 * 是否需要连按两次返回键退出程序(顶层页面)
	 */
	public void doubleBackToggle(boolean isDoubleBack) {
		doubleBack = isDoubleBack;
	}

	/**
	 * 在底部布局中加入广告条,点击进入积分墙
	 */
	public void addAdView(final Context context, LinearLayout layout, int color) {
		TextView adView = new TextView(context);
		adView.setText("精品应用推荐");
		adView.setTextColor(getResources().getColor(R.color.white));
		adView.setGravity(Gravity.CENTER);
		adView.setBackgroundColor(color);
		adView.setPadding(0, 12, 0, 12);
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetSessionIdRequest.setAppId(Integer.parseInt(getResources().getString(R.string.DJ_AD_APPID)));
				GetSessionIdRequest.setAppKey(getResources().getString(R.string.DJ_AD_APPKEY));
				Intent intent = new Intent(context, OfferAppActivity.class);
				intent.putExtra("oriention", 1);// 竖屏
				intent.putExtra("style", 0);
				context.startActivity(intent);
			}
		});
		layout.addView(adView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && doubleBack) {
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				lastBackTime = System.currentTimeMillis();
				Toast.makeText(this, R.string.fenvatro_back_exit, Toast.LENGTH_SHORT).show();
			} else {
				exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_UPDATE, 0, R.string.fenvatro_menu_item1);
		menu.add(0, MENU_EXIT, 1, R.string.fenvatro_menu_item2);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_UPDATE:
			new UpdateCheck(this).inMenu();
			return true;
		case MENU_EXIT:
			exit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 退出程序:关闭所在的标签页容器或本页面
	 */
	private void exit() {
		if (getParent() != null) {
			getParent().finish();
		}
		finish();
	}
}
