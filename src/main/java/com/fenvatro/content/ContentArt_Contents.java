/*
 * Shows one article or content item in a WebView. onCreate reads the intent extras, binds the
 * views and loads strings, then starts a worker thread that fetches the content through
 * GetContent. The thread reports to a main-thread Handler with codes 1 (loading), 2 (success), 0
 * (empty) and -1 (exception). Code 2 loads the HTML string into the WebView, and codes 0 and -1
 * make the loading text a retry button. The WebViewClient hides the WebView when a page starts and
 * shows it when the page finishes.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.GetContent;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.FenvatroActivity;

public class ContentArt_Contents extends FenvatroActivity {
	private String mUrl, mTitle, content, loadArtErr, loadArtIng, artAddTime, artClickNum, loadArtContentErr;
	/**
	 * AdBottom defaults to false and mIsArt to true when the intent lacks those extras.
	 */
	private boolean AdBottom, mIsArt;
	private Button btnBack;
	private TextView tvTitle, tvClickinfo, tvTime, tvLoading;
	private Button btnRight;
	private ProgressBar pbarContent;
	private Contents contentsInfo;

	private ContentTitleInformation contenttitleinformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.art_con_activity);
		// Extras are read before initView, which uses mTitle for the title bar and AdBottom to
		// choose between the ad strip and the back button.
		getIntentInfo();
		initView();
		initData();

		// Loading runs off the main thread; results come back only as messages to myHandler, which
		// is the only code that touches the views.
		new Thread(new myRunnable()).start();
	}

	private WebView webView;

	private void initView() {

		webView = (WebView) findViewById(R.id.webview_art);
		tvClickinfo = (TextView) findViewById(R.id.tv_clicknum);
		tvTime = (TextView) findViewById(R.id.tv_time);
		pbarContent = (ProgressBar) findViewById(R.id.pbar_loading);
		tvLoading = (TextView) findViewById(R.id.tv_loadmsg);
		btnBack = (Button) findViewById(R.id.backButton);
		tvTitle = (TextView) findViewById(R.id.titleTextView);
		btnRight = (Button) findViewById(R.id.rightButton);

		backAndAdToggle();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btnRight.setVisibility(View.INVISIBLE);
		tvTitle.setText(mTitle);
		tvTitle.setVisibility(View.VISIBLE);

		setWebView();
	}

	/**
	 * 设置返回键与广告条效果
	 */
	private void backAndAdToggle() {
		// Without AdBottom an ad strip is added to art_con_ad and the back button is shown; with
		// it the back button is hidden. Both branches pass the choice on to doubleBackToggle.
		if (!AdBottom) {
			LinearLayout ad_layout = (LinearLayout) findViewById(R.id.art_con_ad);
			addAdView(this, ad_layout, this.getResources().getColor(R.color.adcolor));
			btnBack.setVisibility(View.VISIBLE);
			doubleBackToggle(false);
		} else {
			btnBack.setVisibility(View.INVISIBLE);
			doubleBackToggle(true);
		}
	}

	/**
	 * 通过Intent获取到 URL参数
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
		AdBottom = intent.getBooleanExtra("AdBottom", false);
		mIsArt = intent.getBooleanExtra("isArt", true);
	}

	private void setWebView() {
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultFontSize(16);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		webView.setWebViewClient(WVC);
	}

	/**
	 * Runs on the worker thread. If GetContent returns null, the getContent call throws a
	 * NullPointerException, which myRunnable catches and turns into message -1.
	 */
	private void getData() {
		if (mIsArt) {
			contenttitleinformation = GetContent.GetArticalContent(mUrl);
			content = contenttitleinformation.getContent();
		} else {
			contentsInfo = GetContent.GetContents(mUrl);
			content = contentsInfo.getContent();
		}

	}

	WebViewClient WVC = new WebViewClient() {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.v("TEST", "-----------------------onReceivedError");
			tvLoading.setVisibility(View.GONE);
			pbarContent.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v("TEST", "-----------------------shouldOverrideUrlLoading");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Once a page loads, the font size drops from the 16 set in setWebView to 15, and the
			// WebView hidden in onPageStarted is shown again.
			try {
				pbarContent.setVisibility(View.GONE);
				webView.getSettings().setDefaultFontSize(15);
				tvLoading.setVisibility(View.GONE);
				pbarContent.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Log.e("TEST", e.toString());
			}
			Log.v("TEST", "-----------------------onPageFinished");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.v("TEST", "-----------------------onPageStarted");
			webView.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}
	};
	/**
	 * The Handler is built with the activity on the main thread, so handleMessage may change
	 * views. Codes 0 and -1 make the loading text a retry button.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				tvLoading.setText(loadArtErr);
				tvLoading.setVisibility(View.VISIBLE);
				pbarContent.setVisibility(View.GONE);
				tvLoading.setOnClickListener(new updateListener());
				break;
			case 0:
				pbarContent.setVisibility(View.GONE);
				tvLoading.setText(loadArtContentErr);
				tvLoading.setVisibility(View.VISIBLE);
				tvLoading.setOnClickListener(new updateListener());
				break;
			case 1:
				pbarContent.setVisibility(View.VISIBLE);
				tvLoading.setText(loadArtIng);
				tvLoading.setVisibility(View.GONE);
				break;
			case 2:
				pbarContent.setVisibility(View.GONE);
				tvLoading.setVisibility(View.GONE);
				if (mIsArt) {
					// Click count and add time exist only for articles; for other content these
					// text views keep their layout values.
					tvClickinfo.setText(artClickNum + contenttitleinformation.getClick());
					tvTime.setText(artAddTime + JsonPrise.DataPrise(contenttitleinformation.getAddTime()));
				}

				// The HTML string is loaded with a null base URL, so relative links in it do not
				// resolve against mUrl.
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				break;
			}
		}
	};

	private void initData() {
		loadArtErr = getResources().getString(R.string.art_load_err);
		loadArtContentErr = getResources().getString(R.string.art_loadmsg_no_content);
		loadArtIng = getResources().getString(R.string.art_loadmsg_loading);
		artClickNum = getResources().getString(R.string.art_click_num);
		artAddTime = getResources().getString(R.string.art_add_time);
	}

	private class myRunnable implements Runnable {
		@Override
		public void run() {
			// One Message is created per run and sent once. Message 1 goes first so the progress
			// bar shows before the blocking fetch.
			Message message = new Message();

			myHandler.sendEmptyMessage(1);
			try {
				getData();

				// Null or empty content gives code 0 and anything else gives code 2; any exception
				// from getData gives -1.
				if (content == null || content.equals("")) {
					message.what = 0;
					myHandler.sendMessage(message);
				} else {
					message.what = 2;
					myHandler.sendMessage(message);
				}
			} catch (Exception e) {
				message.what = -1;
				myHandler.sendMessage(message);
			}
		}
	}

	private class updateListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A tap reruns the whole load on a new thread, starting again with message 1.
			new Thread(new myRunnable()).start();
		}
	}
}
