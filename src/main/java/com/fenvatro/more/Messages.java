/*
 * Feedback list screen. Each onResume shows a waiting dialog while a worker thread fetches the
 * first page from the url extra and the total count, then UIHandler fills the list or shows a
 * toast. When the count spans more than one page of ten, a footer button is added, and each click
 * fetches the next page in moreRunnable and appends it to the adapter. The right button opens
 * LeavaMeassage directly when MyApp already holds credentials, otherwise Login. count and Page are
 * shared between worker threads and the UI thread.
 */
package com.fenvatro.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroMainGalleryAdapter1;
import com.fenvatro.bean.FeedBack;
import com.fenvatro.bean.TitleCount;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.CustomDialog;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.MyApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Messages extends FenvatroActivity {
private CustomDialog dialog;
private FenvatroMainGalleryAdapter1 myAdapter;
private ArrayList<FeedBack> aFBList=new ArrayList<FeedBack>();
private TitleCount titleCount=new TitleCount();
private Button mButton;
private ProgressBar mProgressBar;
private View MoreView;
/**
 * count is the last page number requested, starting at 1; Page, set in loadMessages, is the number
 * of pages after the first.
 */
private int count = 1;
private int Page;
private LayoutInflater inflater;
private MyApp myApp;
private Boolean AdBottom;
private ListView myListView;
private String url;

public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	getWindow().requestFeature(Window.FEATURE_PROGRESS);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	setContentView(R.layout.more_message);
	
	/**
	 * 接受条目页面传来的url,是否广告栏
	 */
	final Intent intent=this.getIntent();
	url=intent.getStringExtra("url");
	// When true, the back button is hidden and the flag is passed to doubleBackToggle.
	AdBottom = intent.getBooleanExtra("AdBottom", false);
	
	Button back=(Button)findViewById(R.id.backButton);
	Button right=(Button)findViewById(R.id.rightButton);
	final TextView newsTitle=(TextView)findViewById(R.id.titleTextView);
	newsTitle.setText("留言反馈");
	right.setVisibility(View.VISIBLE);
	right.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.more_zc_liuyan));
	right.setText("留言");
	if (AdBottom)
		back.setVisibility(View.INVISIBLE);

	doubleBackToggle(AdBottom);
	myApp=(MyApp)this.getApplication();
	myListView=(ListView)findViewById(R.id._list_1);
	myListView.setVerticalScrollBarEnabled(false);
	
	/**
	 * 进度条
	 */
	dialog = new CustomDialog(this, R.style.moreDialog,CustomDialog.AlertType.DIALOG_WAITING);
	dialog.show();
	
	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				// 清除当前线程的中断标记
				Thread.interrupted();
			}
			// Returning false passes the key on to default handling after dismissal;
			// Thread.interrupted here acts on the UI thread, not the loading thread.
			return false;
		}
	});
	
	
	right.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			MyApp myapp=(MyApp)getApplication();
			// Both values are non-null only after Login succeeded in this process; this screen
			// stays open underneath.
			if (myapp.getUsername() != null && myapp.getPassword() != null) {
				Toast.makeText(Messages.this, "你已登录,直接进入留言界面", 1000).show();
				
				Intent mIntent = new Intent();
				mIntent.setClass(Messages.this, LeavaMeassage.class);
				mIntent.putExtra("title", "留言");
				mIntent.putExtra("userNameString", myapp.getUsername());
				mIntent.putExtra("passWordString", myapp.getPassword());
				startActivity(mIntent);
				
				
			}
			else {
				Intent intent = new Intent(Messages.this,Login.class);
				intent.putExtra("title", "留言登录");
				startActivity(intent);
			}
			
			
		
	        
		}
		
	});
}

private final class UIHandler extends Handler{
	public void handleMessage(Message msg){
		switch(msg.what){
		// Case 1 means a non-empty first page; the footer is added only when Page is above zero.
		case 1:
			if(Page>0)
				GetMore();
			/**
			 * 留言列表内容的添加
			 */
			myAdapter=new FenvatroMainGalleryAdapter1(Messages.this,aFBList);
			myListView.setAdapter(myAdapter);
			dialog.dismiss();
			break;
		case 0:
			dialog.dismiss();
			Toast.makeText(
					Messages.this,
					"亲，数据加载失败了哦！",
					1000).show(); 
			break;
			
		case -1:
			dialog.dismiss();
			Toast.makeText(
					Messages.this,
					"亲，目前还没有留言哦！",
					1000).show(); 
			break;
		}
	}
}

/**
 * 页面恢复时重新加载留言
 */
protected void onResume() {
	super.onResume();
	System.out.println("页面重新被唤醒----------------------------------->");
	// Removes any footer left from an earlier load before the list is rebuilt, and resets paging
	// to the first page.
	myListView.removeFooterView(MoreView);
	count = 1;
	dialog.show();
	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				// 清除当前线程的中断标记
				Thread.interrupted();
			}
			return false;
		}
	});
	loadMessages();
    
}

private final Handler handler = new UIHandler();

/**
 * 将时间戳转换成时间
 * 
 * @param result
 * @return
 */
public static String ChuliData(String result) {
	String r = result.replace("/Date(", "").replace(")/", "");
	Date d = new Date(Long.parseLong(r, 10));
	DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
	return dformat.format(d);

}

/*
 *获取留言数据 
 */
public void loadMessages(){
	new Thread(){
		public void run(){
			 Message msg = new Message();
			try{
				 // Starts as -1 for an empty list; any exception, including a non-numeric count,
				 // turns it into 0.
				 msg.what = -1;
				String resultString = HttpURLConnectionGetUnit.httpget(url);
				String countString=HttpURLConnectionGetUnit.httpget(myApp.getServerUrl()+"/appdata/Feedback_GetCount?AppId="+
						getResources().getString(R.string.AppId));
				aFBList = JsonPrise.FeedBackPrise(resultString);
				titleCount=JsonPrise.Countprise(countString);
				
				// Integer division gives pages beyond the first: a count of 25 gives (25-1)/10 =
				// 2, 10 gives 0, and 0 gives 0 because -1/10 truncates to 0.
				Page=(Integer.parseInt(titleCount.getCount())-1)/10;
				if (aFBList == null || aFBList.size() == 0) {
					 handler.sendMessage(msg);// 当返回的列表为空或者长度为0时，
				} else {
					msg.what = 1;// 当返回的列表不为空且长度不为0时，
					handler.sendMessage(msg);
				}
				
			}catch(Exception e){
				 msg.what = 0;
				 handler.sendMessage(msg);
			}
		}
	}.start();
}
/*
 *获取更多 
 */
private void GetMore() {
	
	inflater = LayoutInflater.from(Messages.this);
	MoreView = inflater.inflate(R.layout.more_leavemessage_getmore, null);
	mProgressBar = (ProgressBar) MoreView
			.findViewById(R.id.down_progressBar1);
	mButton = (Button) MoreView.findViewById(R.id.down_textView1);
	mProgressBar.setVisibility(View.GONE);
	mButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mButton.setText("加载中，请稍等...");
			mProgressBar.setVisibility(View.VISIBLE);
			// count is increased on the UI thread before the worker reads it to build the page
			// URL.
			count++;
			
			new Thread(new moreRunnable()).start();

		}

	});

	myListView.addFooterView(MoreView);

}

private class moreRunnable implements Runnable{

	@Override
	public void run() {
		ArrayList<FeedBack> afb = new ArrayList<FeedBack>();
		String url = myApp.getServerUrl()
				+ "/appdata/Feedback_GetPageList?page=" + count
				+ "&pagesize=10" + "&AppId="
				+ getResources().getString(R.string.AppId);
		try {
			afb = JsonPrise.FeedBackPrise(
					HttpURLConnectionGetUnit.httpget(url));
		} catch (Exception e) {
			e.printStackTrace();
			// 加载失败：提示，并让下次点击重新加载这一页
			count--;
			handler.sendEmptyMessage(0);
		}
		// On failure afb is still the empty list made above, so the posted runnable adds nothing
		// but still resets the button.
		final ArrayList<FeedBack> more = afb;
		// 网络请求在子线程，列表在UI线程更新
		handler.post(new Runnable() {
			public void run() {
				for (int i = 0; i < more.size(); i++) {
					myAdapter.addFeedBack(more.get(i));
				}
				myAdapter.notifyDataSetChanged();
				mProgressBar.setVisibility(View.GONE);
				// The button stays while count < Page+1; with Page 2 it is hidden once page 3 has
				// loaded.
				if(count<Page+1){
				mButton.setText("查看更多...");
				}else{
					mButton.setVisibility(View.GONE);
				}
			}
		});
	
	}
	
	
}

/**
 * 返回按钮
 */
public void back(View v) {
	this.finish();
}
}
