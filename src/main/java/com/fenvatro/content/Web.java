/*
 * Shows a web page whose address and title arrive as the "url" and "title" Intent extras, with a
 * progress bar that is shown while a page loads and hidden when loading completes. Links the page
 * opens are loaded in the same WebView, "tel:" links open the dialer, and downloads are handed to
 * whatever app handles ACTION_VIEW for that address. The boolean "AdBottom" extra decides two
 * things: whether the header back button is shown, and whether leaving needs a second back press
 * within two seconds. The screen is forced to portrait on every resume.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.FenvatroActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Web extends FenvatroActivity{

	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	/**
	 * Static, so every Web instance shares them; isExit records that a first back press has
	 * already shown the exit toast.
	 */
	private static Boolean isExit=false;
	private static Boolean hasTask=false;
	/**
	 * Read once from the "AdBottom" extra, defaulting to false when the launching Intent does not
	 * set it.
	 */
	private Boolean AdBottom;
	@Override
	public  void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		this.getWindow().
		requestFeature(Window.FEATURE_PROGRESS);//显示进度条
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.web_zd);
		Log.i("跳转到了----->", "web");
		Intent in=getIntent();
		url=in.getStringExtra("url");//取得从其他页面传来的URL
		String title=in.getStringExtra("title");//取得title
		TextView titleTextView=(TextView) this.findViewById(R.id.titleTextView);
		Button backBtn=(Button)this.findViewById(R.id.backButton);
		Button msgBtn=(Button)this.findViewById(R.id.rightButton);
		titleTextView.setText(title);
		// Both header buttons start hidden; only the back button comes back, and only when
		// AdBottom is false.
		backBtn.setVisibility(View.INVISIBLE);
		msgBtn.setVisibility(View.INVISIBLE);
		msgBtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.more_zc_liuyan));
		AdBottom=in.getBooleanExtra("AdBottom", false);
		if(!AdBottom){//如果不是从广告添加而来的
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new backbutton());
		}
		
		progressBar=(ProgressBar) findViewById(R.id.progressbar);
		webView=(WebView) findViewById(R.id.webview);
		webView.getSettings().setLayoutAlgorithm(
				LayoutAlgorithm.NARROW_COLUMNS);
		
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持js功能
		
		webView.getSettings().setSupportZoom(true);// 支持缩放
		
		webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		
	
		webView.requestFocus();// 设置焦点
		webView.setWebChromeClient(wcc);
		
		webView.setWebViewClient(wvc);

		// Downloads are not handled inside the WebView; the address is passed to any app that can
		// view it.
		webView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
	        
		});
		// On touch down or up the WebView takes focus back if it lost it; returning false lets the
		// WebView still handle the touch itself.
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		// The progress bar is made visible after the load starts; the chrome client hides it again
		// once progress reaches the maximum.
		webView.loadUrl(url);
		progressBar.setVisibility(View.VISIBLE);// 设置进度条为  可见
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		}
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so the activity goes back to portrait even if another screen
		// changed the orientation; the check avoids asking again when it is already portrait.
		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
		    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	WebChromeClient wcc = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);// 设置进度条的走向
			// At the bar's maximum (100 by default) it is hidden and reset to 0, so the next load
			// starts from an empty bar.
			if (newProgress == progressBar.getMax()) {
				progressBar.setVisibility(View.GONE);// 设置进度条为不可见
				progressBar.setProgress(0);//设置初始进度条的进度为0
			}
		}
	};
	
	WebViewClient wvc = new WebViewClient() {
		
		private boolean bol = false;

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		
		// shouldOverrideUrlLoading方法来处理页面中的点击事件或javascript中的请求和跳转请求。
		// 返回false,意味着此方法将不处理url，而是让webview自己来处理相关的url。反之，
		//如果返回true，则意味着你的程序将会自己处理url请求。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true in both branches means this method handles every link: "tel:"
			// addresses go to the dialer, and any other address is loaded into the same view.
			if (url.startsWith("tel:")) { // 如果是电话号码
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				startActivity(intent);

			} else {
				view.loadUrl(url);
				// The bar is shown again here because the chrome client hid it when the previous
				// page finished.
				progressBar.setVisibility(View.VISIBLE);
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			if (bol) {

			}
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	};

	public class backbutton implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Closes only this screen and returns to the activity below it.
			Web.this.finish();
		}
		
	}
	

	  /**
	   * 操作返回按钮事件
	   * 确认退出程序
	   */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; it leaves the page only when there is no history
		// left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				webView.goBack();
			}else if(AdBottom){
				// First press: shows the toast and, unless hasTask is set, schedules the reset. A
				// second press while isExit is still true goes to the home screen and ends the
				// process.
				if (isExit == false) {
		             isExit = true; 
		             Toast.makeText(this,getResources().getString(R.string.fenvatro_back_exit), Toast.LENGTH_SHORT).show();
		             if (!hasTask)
		                 tExit.schedule(task, 2000);
		             } else {
		                Intent intent = new Intent(Intent.ACTION_MAIN); // 以Home的方式
		                intent.addCategory(Intent.CATEGORY_HOME); // 回到手机桌面
		                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                startActivity(intent);
		                System.exit(0);
		             }
			}else{
				this.finish();
			}
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
    		//用户按了菜单键
    		openOptionsMenu();
    	}
		// Returning true consumes every key, so keys other than back and menu get no default
		// handling.
		return true;
	}
	
	Timer tExit = new Timer();
    /**
     * Runs once, two seconds after it is scheduled. It clears isExit so the double-press window
     * closes, and sets hasTask, which the back handler checks before scheduling.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            isExit = false; 
            hasTask = true; 
        }
    };
}
