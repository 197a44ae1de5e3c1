/*
 * Builds the tab bar from MyApp's navigation list, adding at most five tabs. Each tab's content
 * Intent comes from GotoUtility.gotoJump, and its indicator is a TabButton using the drawable at
 * the same index in btn. The tab whose category is -2 becomes the current tab.
 */
package com.fenvatro.e201210121430460312;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.fenvatro.bean.Navigation;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.MyApp;
import com.fenvatro.widgetInit.TabButton;

import java.util.ArrayList;

public class TabHostActivity extends TabActivity {

	private static TabHost tabHost;
	private Intent intent = new Intent();
	private TabHost.TabSpec tabSpec;
	private GotoUtility gotoUtil;
	private MyApp myApp;
	private ArrayList<Navigation> listNavigation;
	private TabButton[] tabButton;
	private String isIndex;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		tabHost = this.getTabHost();
		myApp = (MyApp) getApplicationContext();
		listNavigation = myApp.getListnavigation();
		gotoUtil = new GotoUtility(this, myApp.getAppId(),
				myApp.getServerUrl());
		if (listNavigation != null && listNavigation.size() > 0) {
			tabButton = new TabButton[listNavigation.size()];
			// 最多显示5个标签
			for (int i = 0; i < tabButton.length&&i<=4; i++) {
				intent = gotoUtil.gotoJump(listNavigation.get(i).getJsonUrl(),
						listNavigation.get(i).getTitle(), listNavigation.get(i)
								.getCategory(), true);
				tabSpec = tabHost.newTabSpec("tab" + i);
				tabButton[i] = new TabButton(this,
						btn[i], listNavigation.get(i).getTitle());
				tabSpec.setIndicator(tabButton[i]);
				tabSpec.setContent(intent);
				tabHost.addTab(tabSpec);
				// If several entries have category -2, the last one becomes the current tab.
				if (listNavigation.get(i).getCategory() == -2) {// 点击FOOTER后焦点停留在首页上
					isIndex = "tab" + i;
				}
			}
		}
		tabHost.setCurrentTabByTag(isIndex);
	}

	/**
	 * Being a field initializer, btn is filled when the activity object is built, before onCreate
	 * reads it.
	 */
	private int[] btn = { R.drawable.bottom_btn1, R.drawable.bottom_btn2,
			R.drawable.bottom_btn3, R.drawable.bottom_btn4,
			R.drawable.bottom_btn5 };

}
