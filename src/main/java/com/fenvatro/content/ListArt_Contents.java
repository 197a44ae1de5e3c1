/*
 * Shows a paged list of articles or contents, chosen by the isArt extra, for the id given in the
 * intent. myRunnable loads page 1 and the page total on a worker thread and reports to myHandler
 * with codes: 1 while loading, 0 when empty, -1 on failure, and 2 on success, which builds the
 * adapter. When there is more than one page a footer is attached. Tapping it fetches the next page
 * on another thread, reported with codes -2, -3 and -4, and the scroll listener removes the footer
 * once the last page is reached. Tapping a row opens its detail screen.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.adapter.ListArt_Adapter;
import com.fenvatro.adapter.ListContents_Adapter;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.GetList;
import com.fenvatro.function.InternetURL;
import com.fenvatro.tools.FenvatroActivity;

import java.util.ArrayList;

/**
 * 文章列表和内容列表
 * 接收传递进来的ID
 * 再根据是文章还是内容列表来解析数据
 * 显示列表信息并为列表中的每一项设置监听事件，点击再进入文章内容
 */
public class ListArt_Contents extends FenvatroActivity {
	private ListView lvArt;
	private ProgressBar pbarLoad,pBarMore;
	private TextView tvTitle, tvLoadMsg,tvMore;
	private Button btnBack, btnTopRight;
	private ListAdapter mListAdapter;
	
	/**
	 * mAppId comes from resources and is sent with every request; the three message strings are
	 * filled by initResData.
	 */
	private String mTitle, mServerUrl, mAppId,loadArtErr,loadArtContentErr,loadArtIng;
	private boolean AdBottom, mIsArt;// 是否是文章
	
	/**
	 * mPageCount is the last page loaded, so it is 1 after the first load; mPageTotal stays 0
	 * until getPageTotal runs.
	 */
	private int mId, mPageCount = 1, mPageTotal;
	/**
	 * Holds the rows of page 1, passed to the adapter; item clicks index into it by position, as
	 * ContentTitleInformation for articles or Contents otherwise.
	 */
	private ArrayList mArrayList;
	// 列表脚部
	private View lvFooter,layoutLoadMore;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_list_activity);
		mAppId=getResources().getString(R.string.AppId);
		// The extras must be read before initView, which uses mTitle and AdBottom.
		getIntentInfo();
		initView();
		initResData();
		// Messages from this thread are handled on the main thread only after onCreate returns, so
		// the listeners set on the next line are in place by then.
		new Thread(new myRunnable()).start();
		initListener();
	}

	/**
	 * Activity的基本设置
	 */
	private void backAndAdToggle() {
		// 根据跳转Activity所带的参数是否在Activity上层显示一个广告
		if (!AdBottom) {
			// 添加默认的广告栏
			addAdView(
					ListArt_Contents.this,
					(LinearLayout) findViewById(R.id.art_list_ad),
					getResources().getColor(R.color.adcolor));
			btnBack.setVisibility(View.VISIBLE);
			doubleBackToggle(false);
		} else {
			// 不显示广告栏并且back退出键退出应用，需要双击back键退出
			btnBack.setVisibility(View.INVISIBLE);
			doubleBackToggle(true);
		}
	}

	/**
	 * 得到上一个Activity传递过来的Intent附加信息
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();
		mServerUrl = intent.getStringExtra("url");
		// Defaults when extras are missing: id 0, AdBottom false (ad shown), isArt true (article
		// list).
		mId = intent.getIntExtra("id", 0);
		AdBottom = intent.getBooleanExtra("AdBottom", false);
		mTitle = intent.getStringExtra("title");
		mIsArt=intent.getBooleanExtra("isArt", true);
	}
	
	/**
	 * 初始化界面资源
	 */
	private void initView() {
		lvArt = (ListView) findViewById(R.id.art_list_lv);
		tvTitle=(TextView)findViewById(R.id.titleTextView);
		btnBack=(Button)findViewById(R.id.backButton);
		btnTopRight=(Button)findViewById(R.id.rightButton);
		pbarLoad=(ProgressBar)findViewById(R.id.pbar_loading);
		tvLoadMsg=(TextView)findViewById(R.id.tv_loadmsg);
		// Inflated once but not attached here; initListData adds it only when there is more than
		// one page.
		lvFooter=getLayoutInflater().inflate(R.layout.art_lv_footer, null);
		layoutLoadMore=lvFooter.findViewById(R.id.layout_footer);
		pBarMore=(ProgressBar)lvFooter.findViewById(R.id.artlv_footer_progressbar);
		tvMore=(TextView)lvFooter.findViewById(R.id.artlv_footer_hint_textview);
		
		//设置标题
		tvTitle.setText(mTitle);
		btnTopRight.setVisibility(View.INVISIBLE);
		//设置bottom和返回按钮
		backAndAdToggle();
	}

	/**
	 * 初始化字符串资源
	 */
	private void initResData() {
		loadArtErr=getResources().getString(R.string.art_load_err);
		loadArtContentErr=getResources().getString(R.string.art_loadmsg_no_content);
		loadArtIng=getResources().getString(R.string.art_loadmsg_loading);
	}
	
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListArt_Contents.this.finish();
			}
		});
		lvArt.setOnItemClickListener(new lvArtItemListener());
		layoutLoadMore.setOnClickListener(new lvFooterListener());
		
	}
	
	/**
	 * 获取数据总页数
	 */
	private void getPageTotal() {
		if(mIsArt){
			// Articles pass the page size to the page-count request; contents do not.
			mPageTotal=GetList.GetArticalListPages(mServerUrl, mId,mAppId, GetList.PAGESIZE);
		}else{
			mPageTotal=GetList.GetContentsListPages(mServerUrl, mId,mAppId);
		}
	}
	
	/**
	 * 获取接口的数据
	 * @param mPageIndex 页数
	 * @return 
	 */
	private ArrayList getListData(int mPageIndex){
		if(mIsArt){
			// Each call fetches one page of PAGESIZE rows; the first load asks for page 1.
			return GetList.GetArticalList(InternetURL.GetArticalListURL(mServerUrl,mPageIndex,GetList.PAGESIZE,mId, "TD",mAppId));
		}else{
			return GetList.GetContentsList(InternetURL.GetContentsListURL(mServerUrl,mPageIndex,GetList.PAGESIZE,mId, "TD",mAppId));
		}
	}

	/**
	 * lvFooter的监听事件
	 */
	private class lvFooterListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The network call runs off the main thread. -2, -3 and -4 drive the footer text and
			// progress bar; taps are ignored until -3 or -4 sets the listener again.
			layoutLoadMore.setOnClickListener(null);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					myHandler.sendEmptyMessage(-2);
					try{
						loadMore();
						myHandler.sendEmptyMessage(-3);
						
					}catch(Exception e){
						mPageCount--;
						myHandler.sendEmptyMessage(-4);
					}
				}
			}).start();
		}
	}
	private void loadMore(){
		// The counter moves forward before the fetch. If loadMore throws, the footer's thread steps
		// it back so that the next tap retries that page.
		mPageCount++;
		final ArrayList addArrayList=getListData(mPageCount);
		// If getListData returns null, this throws, and the load is handled as failed.
		final int arrayListSize=addArrayList.size();
		// The adapter is changed on the UI thread. Message -3, sent after this, then calls
		// notifyDataSetChanged there.
		runOnUiThread(new Runnable() {
			public void run() {
				// Each row is cast to the type that matches the adapter chosen in initListData.
				for(int i=0;i<arrayListSize;i++){
					if(mIsArt){
						((ListArt_Adapter)mListAdapter).addView((ContentTitleInformation) addArrayList.get(i));
					}else{
						((ListContents_Adapter)mListAdapter).addView((Contents)addArrayList.get(i));
					}
				}
			}
		});
		
	}

	/**
	 * lvArt的listview的lis监听事件
	 */
	private class lvArtItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String pageUrl,title;
			if (mIsArt) {
				pageUrl = InternetURL.getArticalContent(mServerUrl,
						((ContentTitleInformation) mArrayList.get(position)).getId());
				title = ((ContentTitleInformation) mArrayList.get(position))
						.getTitle();
				
			} else {
				pageUrl = InternetURL.getContentsUrl(mServerUrl,
						((Contents) mArrayList.get(position)).getId());
				title = ((Contents) mArrayList.get(position)).getTitle();
			}
			// The detail screen gets the row's url and title, the same isArt flag, and AdBottom
			// false.
			Intent intent = new Intent(getApplicationContext(),
					ContentArt_Contents.class);
			intent.putExtra("url", pageUrl);
			intent.putExtra("title", title);
			intent.putExtra("isArt", mIsArt);
			// 加广告
			intent.putExtra("AdBottom", false);
			// 调到新的页面
			startActivity(intent);

		}
	}

	/**
	 * lvArt的Scroll监听事件
	 */
	private class lvScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i("titou","scroll");
			// Checked on every scroll event. With 3 pages, the footer goes on the first scroll
			// after the second extra load raises mPageCount to 3; a total of 0 or 1 removes it
			// too.
			if (mPageCount == mPageTotal||(mPageTotal == 1)||(mPageTotal == 0)) {
				Log.i("titou","remove1");
				lvArt.removeFooterView(lvFooter);
				Log.i("titou","remove2");
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
	
	/**
	 * 控制加载进度和视图视图的显示消失
	 */
	private Handler myHandler=new Handler(){
		// Runs on the main thread, because the handler is built while the activity is constructed.
		// Codes 0 and -1 show the same error text and make it tappable to reload; code 1 brings
		// back the spinner and removes that tap.
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				//加载完成，长度为零
				pbarLoad.setVisibility(View.GONE);
				tvLoadMsg.setText(loadArtErr);
				tvLoadMsg.setVisibility(View.VISIBLE);
				tvLoadMsg.setOnClickListener(new updateDataListener());
				break;
			case -1:
				//加载异常，点击重新加载数据
				pbarLoad.setVisibility(View.GONE);
				tvLoadMsg.setText(loadArtErr);
				tvLoadMsg.setVisibility(View.VISIBLE);
				tvLoadMsg.setOnClickListener(new updateDataListener());
				break;
			case 1:
				//加载开始
				Log.i("titou","this loading");
				pbarLoad.setVisibility(View.VISIBLE);
				tvLoadMsg.setText(loadArtIng);
				tvLoadMsg.setVisibility(View.GONE);
				tvLoadMsg.setOnClickListener(null);
				break;
			case 2:
				//加载成功
				pbarLoad.setVisibility(View.GONE);
				tvLoadMsg.setVisibility(View.GONE);
				initListData();
				break;
			case -2:
				//loading more
				tvMore.setText(getResources().getString(R.string.art_loadmsg_loading));
				pBarMore.setVisibility(View.VISIBLE);
				break;
			case -3:
				//load finished
				tvMore.setText(getResources().getString(R.string.fenvatro_loadContent_more));
				pBarMore.setVisibility(View.GONE);
				if (mIsArt) {
					((ListArt_Adapter) mListAdapter).notifyDataSetChanged();
				} else {
					((ListContents_Adapter) mListAdapter).notifyDataSetChanged();
				}
				layoutLoadMore.setOnClickListener(new lvFooterListener());
				break;
			case -4:
				//load error
				tvMore.setText(getResources().getString(R.string.art_load_err));
				pBarMore.setVisibility(View.GONE);
				layoutLoadMore.setOnClickListener(new lvFooterListener());
				break;
			}
		};
	};
	
	/**
	 * 加载失败时，可以点击重新加载
	 */
	private class updateDataListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reloads page 1 and the page total from scratch.
			new Thread(new myRunnable()).start();
		}
	}
	
	/**
	 * 加载完成后的界面更新
	 */
	private void initListData(){
		// The footer is added before setAdapter, since older ListView versions reject
		// addFooterView once an adapter is set. The scroll listener is only needed while the
		// footer exists.
		if((mPageTotal!=0)&&(mPageTotal!=1)){
			lvArt.addFooterView(lvFooter);
			lvArt.setOnScrollListener(new lvScrollListener());
		}
		
		if (mIsArt) {
			mListAdapter = new ListArt_Adapter(getApplicationContext(), R.layout.art_list_item, mArrayList,
					new int[] { R.id.tv_artlist_item }, null);
		} else {
			mListAdapter = new ListContents_Adapter(getApplicationContext(), mArrayList);
		}
		lvArt.setAdapter(mListAdapter);
		
	}

	private class myRunnable implements Runnable{
		@Override
		public void run() {
			// On every path this one Message is sent once.
			Message msg=new Message();
			myHandler.sendEmptyMessage(1);
			try{
				// The page total is fetched only after page 1 succeeds; an exception in either
				// step ends in code -1.
				mArrayList = getListData(1);
				getPageTotal();
				// A null or empty first page means there is nothing to show, so it sends code 0.
				if((mArrayList==null)||(mArrayList.size()==0)){
					msg.what=0;
					myHandler.sendMessage(msg);
				}else{
					msg.what=2;
					myHandler.sendMessage(msg);
				}
			}catch(Exception e){
				msg.what=-1;
				myHandler.sendMessage(msg);
			}
			
			
		}
	}
	
	
}
