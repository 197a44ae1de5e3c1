/*
 * Builds the "more" screen: two lists of menu rows, where tapping a row opens another screen or an
 * SMS composer. onCreate inflates the layout, and findId then sets up the title bar, reads the
 * AdBottom extra, fetches the shared MyApp and attaches a MoreAdapter to each list. The click
 * listeners added afterwards turn a row position into a target screen. findId must run after
 * setContentView and before any tap, because the listeners read myApp.
 */
package com.fenvatro.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.WeiboShare.ShareListActivity;
import com.fenvatro.adapter.MoreAdapter;
import com.fenvatro.content.Web;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.ListHeightUtils;
import com.fenvatro.tools.MyApp;

public class More extends FenvatroActivity {
	private ListView listtop;
	private ListView listBottom;
	// list top
	private String TiTle[] = new String[] { "会员注册", "在线反馈", "邀请好友", "关于我们", "周边" };
	private String No_Lbs_TiTle[] = new String[] { "会员注册", "在线反馈", "邀请好友", "关于我们" };
	private int[] icons = new int[] { R.drawable.more_icon_member,
			R.drawable.more_icon_feedback, R.drawable.more_icon_friends,
			R.drawable.more_icon_about, R.drawable.more_icon_lbs };
	// list Bottom
	private String titleB[] = { "社区", "服务" };
	/**
	 * Index-aligned with titleB: position 0 is community and position 1 is service, matching the
	 * bottom listener's cases.
	 */
	private int[] iconsB = { R.drawable.more_icon_shequ,
			R.drawable.more_icon_service };
	// Data
	private Boolean AdBottom;
	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		findId();

		// listener
		listtop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				switch (position) {
				case 0:// 会员注册
					intent.setClass(More.this, Registration.class);
					startActivity(intent);
					break;

				case 1:// 意见反馈
					intent.setClass(More.this, Messages.class);
					// The feedback list screen gets a ready-built URL that asks for page 1, with
					// 10 items, for this app's id.
					intent.putExtra("url",
							myApp.getServerUrl()
									+ "/appdata/Feedback_GetPageList?page=1&pagesize=10&AppId="
									+ More.this.getResources().getString(
											R.string.AppId));
					startActivity(intent);
					break;
				case 2:// 邀请好友
					// SENDTO with a bare "smsto:" leaves the recipient empty, so the user picks
					// one in the SMS app; the body carries a download link built from the server
					// URL and AppId.
					Intent intent1 = new Intent("android.intent.action.SENDTO",
							Uri.parse("smsto:"));
					String message = "#软件分享#最新版"
							+ getResources().getString(R.string.app_name)
							+ "客户端,大家多多下载，下载链接："
							+ myApp.getServerUrl()
							+ "/AppData/About?AppId="
							+ getResources().getString(R.string.AppId);
					intent1.putExtra("sms_body", message);
					startActivity(intent1);
					break;
				case 3:// 关于我们
					intent.setClass(More.this, Web.class);
					intent.putExtra("url", myApp.getServerUrl()
							+ "/AppData/About?AppId="
							+ More.this.getResources().getString(R.string.AppId));
					intent.putExtra("title", "关于");
					startActivity(intent);
					break;
				// Reachable only when Lbs_switch > 0; otherwise the adapter holds four titles, so
				// position 4 never exists.
				case 4:// 周边
					intent.setClass(More.this, LBSMainActivity.class);
					startActivity(intent);
					break;

				}
			}
		});
		listBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				switch (position) {
				case 0:// 社区
					// The share screen gets the about-page link and the share text separately,
					// under the keys "urls" and "introduce".
					Intent intent = new Intent();
					intent.setClass(More.this, ShareListActivity.class);
					intent.putExtra("urls",myApp.getServerUrl() + "/AppData/About?AppId="
							+ More.this.getResources().getString(R.string.AppId));
					intent.putExtra("introduce","#软件分享#最新版"
							+ getResources().getString(R.string.app_name)
							+ "客户端,大家多多下载，下载链接：");
					startActivity(intent);
					break;
				case 1:// 服务
					// No AdBottom extra is passed, so Service reads false and shows its back
					// button.
					Intent intent4 = new Intent(More.this, Service.class);
					startActivity(intent4);
					break;
					
				}
			}
		});
	}

	private void findId() {
		Button back = (Button) findViewById(R.id.backButton);
		Button previous = (Button) findViewById(R.id.rightButton);
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("更多");
		back.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);
		// Defaults to false when the caller sets no extra; in that case the back button becomes
		// visible, otherwise it stays hidden.
		AdBottom = getIntent().getBooleanExtra("AdBottom", false);
		if (!AdBottom) {
			back.setVisibility(View.VISIBLE);
		}
		doubleBackToggle(AdBottom);
		myApp = (MyApp) getApplicationContext();
		// list-top
		listtop = (ListView) findViewById(R.id.more_list_top);
		ListHeightUtils.setListViewHeightBasedOnChildren(listtop);
		listBottom = (ListView) findViewById(R.id.more_list_bottom);
		ListHeightUtils.setListViewHeightBasedOnChildren(listBottom);
		// Any positive Lbs_switch, for example 1, selects the five-entry titles; 0 or a negative
		// value gives the four-entry list.
		if (myApp.Lbs_switch>0 ) {
			listtop.setAdapter(new MoreAdapter(this, TiTle, icons));
		} else {
			listtop.setAdapter(new MoreAdapter(this, No_Lbs_TiTle, icons));
		}
		// Measured again now that the adapter is attached; the earlier calls on both lists ran
		// before any adapter was set.
		ListHeightUtils.setListViewHeightBasedOnChildren(listtop);
		// list-Bottom
		listBottom.setAdapter(new MoreAdapter(this, titleB, iconsB));
		ListHeightUtils.setListViewHeightBasedOnChildren(listBottom);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

}
