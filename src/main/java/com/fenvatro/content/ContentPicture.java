/*
 * Shows one picture item loaded from the url given in the intent. refreshThread downloads and
 * parses the JSON off the main thread, stores the result in shared fields and posts codes to
 * loadHandler, which switches between a spinner, an error text and the content. On code 2 the main
 * thread fills in the date, the price, an image gallery, one line per extension field and a
 * WebView with the HTML body. Tapping the error text starts the same load again.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatro.adapter.ContentPicture_Gallery_Adapter;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.bean.PicturesAlbums;
import com.fenvatro.bean.PicturesExtensions;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.widgetInit.FocusGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 图片内容界面
 * 
 */

public class ContentPicture extends FenvatroActivity {
	private String url;
	/**
	 * When true, the back button is hidden and double-back exit is turned on; when false, the ad
	 * bar is added and the back button finishes the activity.
	 */
	private Boolean AdBottom;
	private String title;
	// 时间，价格
	private TextView tvTime, tvPrice;
	private LinearLayout layoutGallery;
	// 图片流
	private Gallery gallery;
	private ScrollView contentScroll;
	//可选的信息
	private LinearLayout linearLayout;
	/**
	 * Rebuilt on each code 2, with one view per extension entry.
	 */
	private TextView textViews[];
	//加载中和加载失败显示
	private ProgressBar loading;
	private TextView loadError;
	// 文章内容
	private String content;
	private WebView webView;

	/**
	 * refreshThread replaces these on its worker thread and loadHandler reads them on the main
	 * thread; code 2 is sent only after all of them are set.
	 */
	private ImgTitleInformation imgTitleInformation = new ImgTitleInformation();
	private ArrayList<PicturesExtensions> aPEList = new ArrayList<PicturesExtensions>();
	private ArrayList<PicturesAlbums> aPAList = new ArrayList<PicturesAlbums>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView below, or the window throws.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.pic_content);
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		AdBottom = intent.getExtras().getBoolean("AdBottom");

		Button backButton = (Button) findViewById(R.id.backButton);
		Button rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.titleTextView)).setText(title);
		if (!AdBottom) {
			addAdView(ContentPicture.this,
					(LinearLayout) findViewById(R.id.ll_bottom),
					getResources().getColor(R.color.adcolor));
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ContentPicture.this.finish();
				}
			});
			doubleBackToggle(false);
		} else {
			backButton.setVisibility(View.INVISIBLE);
			doubleBackToggle(true);
		}

		tvTime = (TextView) findViewById(R.id.time);
		tvPrice = (TextView) findViewById(R.id.price);
		layoutGallery = (LinearLayout) findViewById(R.id.ll_gallery);
		gallery = (FocusGallery) findViewById(R.id.img_gallery);
		linearLayout = (LinearLayout) findViewById(R.id.moreInformation);

		contentScroll = (ScrollView) findViewById(R.id.content_scroll);
		loading = (ProgressBar) findViewById(R.id.loading);
		loadError = (TextView) findViewById(R.id.loadError);
		loadError.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Retries the whole load; the worker sends code 1 first, so the error text gives
				// way to the spinner.
				new refreshThread().start();
			}
		});

		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Starts at 16; onPageFinished lowers it to 15 once a page has loaded.
		webView.getSettings().setDefaultFontSize(16);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		this.webView.setBackgroundColor(Color.TRANSPARENT); // 透明

		webView.setWebViewClient(WVC);
		new refreshThread().start();
	}

	/**
	 * Built on the main thread while the activity is constructed, so handleMessage runs there even
	 * for messages from refreshThread. Code 0 shows the error text, 1 the spinner and 2 the filled
	 * content.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				contentScroll.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				loadError.setVisibility(View.VISIBLE);
				break;
			case 1:
				contentScroll.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				loadError.setVisibility(View.GONE);
				break;
			case 2:
				if (imgTitleInformation != null) {
					tvTime.setText("时间："
							+ ChuliData(imgTitleInformation.getAddTime()));
					// The price line is set only for positive prices; zero or less leaves the
					// view's text from the layout.
					if (imgTitleInformation.getPrice() > 0.00) {
						tvPrice.setText("价格："+imgTitleInformation.getPrice());
					}
					
					if (aPAList != null) {
						gallery.setAdapter(new ContentPicture_Gallery_Adapter(
								ContentPicture.this,R.layout.gllery_img_list,
								aPAList, R.id.gallery_List_img, 1, gallery, 170,170));
						// With two or more images the gallery opens on index 1; a single image
						// stays at index 0.
						if (aPAList.size() > 1) {
							gallery.setSelection(1);
						}
					} else {
						// Hidden only when the album list is null; an empty list keeps the row.
						layoutGallery.setVisibility(View.GONE);
					}
					
					if (aPEList != null && aPEList.size() != 0) {
						textViews = new TextView[aPEList.size()];
						for (int i = 0; i < textViews.length; i++) {
							textViews[i] = new TextView(ContentPicture.this);
							textViews[i].setId(i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, 5, 0, 5);
							textViews[i].setLayoutParams(params);
							textViews[i].setTextSize(14);
							textViews[i].setTextColor(Color.rgb(64, 64, 64));
							// Each line reads "name : value", so a field "Size" with content "3m"
							// gives "Size : 3m".
							textViews[i].setText(aPEList.get(i).getFieldName()
									+ " : " + aPEList.get(i).getContent());
							linearLayout.addView(textViews[i]);
						}
					}
					
					// A null base URL loads the HTML as inline data with no origin for relative
					// links.
					webView.loadDataWithBaseURL(null, content, "text/html",
							"utf-8", null);
					contentScroll.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					loadError.setVisibility(View.GONE);
				} else {
					loadHandler.sendEmptyMessage(0);
				}
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Each start does one load: code 1, then fetch and parse, then content, extensions and albums
	 * are copied out before code 2. Any exception, whether from the request or the parse, sends
	 * code 0 instead.
	 */
	class refreshThread extends Thread {
		public void run() {
			// Gives this worker a Looper, quit at the end so the thread ends after a load.
			Looper.prepare();
			try {
				loadHandler.sendEmptyMessage(1);
				String jsonStr=HttpURLConnectionGetUnit.httpget(url);
				imgTitleInformation = JsonPrise.ImgSingleprise(jsonStr);
				content = imgTitleInformation.getContent();
				aPEList = imgTitleInformation.getPicturesExtensions();
				aPAList = imgTitleInformation.getPicturesAlbums();
				loadHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				loadHandler.sendEmptyMessage(0);
				e.printStackTrace();
			}
			Looper.myLooper().quit();
		}
	};

	/**
	 * After each page the font size drops to 15; link handling is the default, and load errors are
	 * ignored.
	 */
	WebViewClient WVC = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				webView.getSettings().setDefaultFontSize(15);
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
	};
	

	// 对JSON里的时间进行处理
	public static String ChuliData(String d) {
		// Expects a value such as "/Date(86400000)/". Removing the wrapper leaves "86400000",
		// which is read as milliseconds since 1970 and printed in the device time zone, giving
		// "1970-01-02" in UTC. A trailing offset such as "+0800" makes parseLong throw
		// NumberFormatException.
		d = d.replace("/Date(", "");
		d = d.replace(")/", "");
		Date date = new Date(Long.parseLong(d, 10));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
