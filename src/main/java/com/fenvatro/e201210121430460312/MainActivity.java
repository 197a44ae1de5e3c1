/*
 * Home screen. It records a push entry in the local database and starts PushService, then builds a
 * menu grid and an advertising banner from lists already stored in MyApp. A search box turns the
 * typed text into an address and opens it in Web. Each menu tap and banner tap is turned into an
 * Intent by GotoUtility. The "Gallery_mode" string resource picks a 3D GalleryFlow ("3") or a 2D
 * gallery with a row of radio-button dots. A Timer fakes a left fling every five seconds so the
 * banner advances on its own, and onDestroy stops it.
 */
package com.fenvatro.e201210121430460312;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.LBS.PushControler;
import com.fenvatro.adapter.FenvatroMainGalleryAdapter;
import com.fenvatro.adapter.GalleryAdapter;
import com.fenvatro.adapter.gridAdatpter;
import com.fenvatro.content.Web;
import com.fenvatro.push.DBControler;
import com.fenvatro.push.DeviceBean;
import com.fenvatro.push.PushService;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.MyApp;
import com.fenvatro.widgetInit.FocusGallery;
import com.fenvatro.widgetInit.GalleryFlow;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FenvatroActivity {
	private EditText zd_et;
	private Button zd_btn;
	private GridView gridView;
	private Gallery gallery2d;
	private GalleryFlow gallery3d;
	private RadioGroup gallery2d_points;
	private RadioButton[] gallery2d_point;
	private DisplayMetrics dm;
	private GotoUtility gotoUtil;
	private LayoutInflater inflater;
	private LinearLayout layout;
	private Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//推送=============================================================
		DBControler controler = new DBControler(this);
    	// Inserts a DeviceBean built from the app id, the icon, a label, the PushControler class
    	// name and "GetPush"; the database helper is closed right after the single insert.
    	controler.InsertDevice(new DeviceBean(getResources().getString(R.string.AppId), R.drawable.icon, "优惠通知",PushControler.class.getName(),"GetPush"));
    	controler.close();
		Intent tackServiceIntent = new Intent(this,PushService.class);
		startService(tackServiceIntent);
		//标题==============================================================
		Button backBtn=(Button)this.findViewById(R.id.backButton);
		Button msgBtn=(Button)this.findViewById(R.id.rightButton);
		backBtn.setVisibility(View.GONE);
		msgBtn.setVisibility(View.GONE);
		TextView titleTextView=(TextView) this.findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.home_title);
		//按钮=============================================================
		zd_et = (EditText) findViewById(R.id.home_et);
		zd_btn = (Button) findViewById(R.id.home_zd);
		gridView = (GridView) findViewById(R.id.main_grid);
		zd_btn.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The trimmed text is URL-encoded and appended to MyApp's ShortcutUrl; for example
			// "red shoes" is appended as "red+shoes". The one-argument encode uses the platform
			// default charset.
			String url=MyApp.getInstance().ShortcutUrl+ URLEncoder.encode(zd_et.getText().toString().trim());
			Intent in = new Intent();
			in.setClass(MainActivity.this, Web.class);
			// No "AdBottom" extra is added, so Web shows its back button and closes on a single
			// back press.
			in.putExtra("url", url);
			in.putExtra("title",getResources().getString(R.string.app_name));
			startActivity(in);
			}
		});
		gallery2d = (FocusGallery) findViewById(R.id.focusGallery);
		gallery2d_points = (RadioGroup) findViewById(R.id.galleryRaidoGroup);
		gallery3d = (GalleryFlow) findViewById(R.id.galleryFlow); 
		inflater = LayoutInflater.from(getApplicationContext());
		//重写退出===============================================================
		doubleBackToggle(true);
		//跳转工具=============================================================
		gotoUtil=new GotoUtility(this, MyApp.getInstance().getAppId(),MyApp.getInstance().getServerUrl());
		// Grid and banner setup is posted as message 1 rather than run inline, so it runs on the
		// main thread after onCreate returns.
		loadHandler.sendEmptyMessage(1);
		
		//菜单点击事件筹划================================================================
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The grid position indexes MyApp's menu list directly; it is the same list that
				// loadHandler gives to the grid adapter, so the positions match.
				String jsonUrl = MyApp.getInstance().getListMenu().get(position).getJsonUrl();
				String title = MyApp.getInstance().getListMenu().get(position).getTitle();
				int category= MyApp.getInstance().getListMenu().get(position).getCategory();
				Intent in=gotoUtil.gotoJump(jsonUrl,title,category,false);
				startActivity(in);
				
			}
		});
		//自动播放广告图================================================================
		autogallery();

		//点设置焦点
		
		gallery2d.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Dot ids equal their index, so checking by id selects a dot by index; the modulo
				// maps any position onto a dot, e.g. with 4 dots position 9 checks dot 1.
				gallery2d_points.check(gallery2d_point[position%gallery2d_point.length].getId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallery2d.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The modulo folds a gallery position back onto the banner list; for example with
				// 3 banners the 3D start position 301 maps to banner 1.
				int i=position%MyApp.getInstance().getAdbanners_list().size();
				gotoUtil.gotoAdClick(MyApp.getInstance().getAdbanners_list().get(i));
			}

		});
		gallery3d.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				int i=position%MyApp.getInstance().getAdbanners_list().size();
				gotoUtil.gotoAdClick(MyApp.getInstance().getAdbanners_list().get(i));
			}

		});
	}
	//自动播放广告图=================================================
		private void autogallery(){
			// Starts after 8 seconds and repeats every 5. The task runs on the Timer's own thread,
			// so it only posts an empty message, and handler_gallery moves the gallery on the main
			// thread.
			timer=new Timer();
			TimerTask nextBanner=new TimerTask() {
				
				@Override
				public void run() {
					Message msg=new Message();
					
					handler_gallery.sendMessage(msg);
					
				}
			};
			timer.schedule(nextBanner, 8000,5000);
		}
		@Override
		protected void onDestroy() {
			// Cancelling the timer stops further posts to handler_gallery once the activity is
			// destroyed.
			timer.cancel();
			super.onDestroy();
		}
		//本地消息处理================================================
		private Handler loadHandler = new Handler(){
			// Message 0 shows the image-load error toast. Message 1 builds the grid and the banner
			// from MyApp's lists.
			public void handleMessage(Message message){
			switch (message.what) {
			case 0:
				Toast.makeText(MainActivity.this.getApplicationContext(),
						MainActivity.this.getResources().getString(R.string.fenvatro_loadImg_error),
						1000).show();
				break;
			case 1:
				//菜单======================================================================
				if (MyApp.getInstance().getListMenu() == null || MyApp.getInstance().getListMenu().size() == 0) {
					loadHandler.sendEmptyMessage(0);
				} else { 
					gridView.setAdapter(new gridAdatpter(MainActivity.this,MyApp.getInstance().getListMenu(),R.drawable.fenvatro_img,dm.heightPixels));
				}
				//广告图=======================================================================
				if (MyApp.getInstance().getAdbanners_pictures() == null || MyApp.getInstance().getAdbanners_pictures().size() == 0) {
				} else { 
					
					// Keeps the ad's aspect ratio at full screen width, multiplying before
					// dividing to limit integer truncation; for example, a 480-pixel-wide screen
					// and a 640x320 ad give height 480*320/640 = 240.
					int height = dm.widthPixels  * MyApp.getInstance().getmHeight()/ MyApp.getInstance().getmWidth();
					int width1 = dm.heightPixels * MyApp.getInstance().getmWidth() / MyApp.getInstance().getmHeight();
					// Mode "3" hides the 2D gallery and its dots and shows only the 3D flow. Any
					// other value hides the 3D flow.
					if (MainActivity.this.getResources().getString(R.string.Gallery_mode).equals("3")) {
						gallery2d.setVisibility(View.GONE);
						gallery2d_points.setVisibility(View.GONE);
						gallery3d.setFadingEdgeLength(0);
						gallery3d.setSpacing(-1);
						gallery3d.setAdapter(new GalleryAdapter(MainActivity.this,MyApp.getInstance().getAdbanners_pictures(),MyApp.getInstance().getAdbanners_list(),MyApp.getInstance().getmWidth(),height));
						// Starts the selection at size*100+1, e.g. 301 for 3 banners, far from
						// position 0; the click handler's modulo maps it back to banner 1.
						gallery3d.setSelection(MyApp.getInstance().getAdbanners_pictures().size()*100+1);
					} else { 
						gallery3d.setVisibility(View.GONE);
						gallery2d.setAdapter(new FenvatroMainGalleryAdapter(MainActivity.this, R.layout.main_image_list, 
								 MyApp.getInstance().getAdbanners_pictures(),R.id.imageList_img,1,gallery2d,MyApp.getInstance().getmWidth(),height)); 
						// One dot is created per picture. A view can have only one parent, so each
						// radio button is removed from its inflated layout before it is added to
						// the group. The dots are not clickable, so they only show the current
						// selection.
						gallery2d_point = new RadioButton[MyApp.getInstance().getAdbanners_pictures().size()];
						for (int i = 0; i < gallery2d_point.length; i++) {
							layout = (LinearLayout) inflater.inflate(R.layout.gallery_icon,null);
							gallery2d_point[i] = (RadioButton) layout.findViewById(R.id.gallery_radiobutton);
							gallery2d_point[i].setId(i);
							gallery2d_point[i].setClickable(false);
							layout.removeView(gallery2d_point[i]);
							gallery2d_points.addView(gallery2d_point[i]);
						} 
					}	
				}
				break;
			default:
				break;
			}
		}
	};
	//=======================广告图========================================
	final Handler handler_gallery = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Builds two synthetic touch events and a negative horizontal velocity, then calls
			// onFling directly on whichever gallery is in use. The DOWN event is passed as the
			// start of the fling.
			MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(),
	                SystemClock.uptimeMillis(),
	                MotionEvent.ACTION_UP, 89.333336f, 265.33334f, 0);
	        MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(),
	                SystemClock.uptimeMillis(),
	                MotionEvent.ACTION_DOWN, 300f, 238.00003f, 0);
	        float velocityX = -800;
	        float velocityY = 0.0f;
	        // 模拟一次向左滑动，切换到下一张广告图
	        if (MainActivity.this.getResources().getString(R.string.Gallery_mode).equals("3")) {
	        	gallery3d.onFling(e2, e1, velocityX, velocityY);
			} else { 
				gallery2d.onFling(e2, e1, velocityX, velocityY);
			}

			super.handleMessage(msg);
		}	

	};
}
