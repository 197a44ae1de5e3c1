/*
 * Shows one picture channel as either a list or a grid and lets the user page through it. A worker
 * thread loads the first page from the url extra and the page count from urlCount, then posts
 * codes to loadHandler. loadHandler switches between the spinner, the error view, the list and the
 * grid on the main thread. The right button flips the container with a two-half 3D rotation
 * between the list and the grid. The list pages through a tappable footer (moreRunnable) and the
 * grid pages through pull-up (onFooterRefresh), and both advance the same page counter, count.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.ListPicture_Grid_Adapter;
import com.fenvatro.adapter.ListPicture_List_Adapter;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.GetList;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.MyApp;
import com.fenvatro.tools.PullToRefreshView;
import com.fenvatro.tools.Rotate3dAnimation;

import java.util.ArrayList;

/**
 * 功能:图片列表类
 */
public class ListPicture extends FenvatroActivity implements
        PullToRefreshView.OnFooterRefreshListener {

    private TextView loadError;
    private MyApp myApp;
    private ProgressBar loading;
    /**
     * XML_Num comes from the "XML_NUM" extra (default 1) and is only handed to the list adapter;
     * Id is the channel id sent with every next-page request.
     */
    private int XML_Num, Id;
    private ListView listview;
    private Button rightButton;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private RelativeLayout mLayout;
    private View MoreView;
    /**
     * url returns the first page of items, urlCount returns the number of pages, and title is
     * shown in the header.
     */
    private String url,urlCount,title;
    /**
     * count is the last page requested and starts at 1 because the first page comes from url.
     * viewNum counts presses of the right button. Page is the total page count set by
     * refreshThread and stays 0 until a load succeeds.
     */
    private int count = 1, viewNum = 0,Page;
    private GridView gridview;

    private ListPicture_Grid_Adapter myGridAdapter;
    private ListPicture_List_Adapter myListAdapter;

    /**
     * The two isFirstOpen flags make each adapter get built only once; later codes 2 and 3 only
     * notify it. AdBottom comes from the intent and decides between the ad bar and the hidden back
     * button.
     */
    private Boolean isFirstOpenList = true, isFirstOpenGrid = true,AdBottom;
    /**
     * refreshThread replaces this reference with each fresh load; both adapters and gotoPictures
     * read items from it by position.
     */
    private ArrayList<ImgTitleInformation> imgList = new ArrayList<ImgTitleInformation>();
    private PullToRefreshView mPullToRefreshView;
    private ViewGroup mContainer;

    /**
     * 设置消息队列
     */
    private Handler loadHandler = new Handler() {
        // What codes: 0 shows the error view, 1 the spinner, 2 fills or refreshes the list, 3 the
        // grid, 4 re-arms the list footer and 5 removes it. The handler is created on the main
        // thread, so the UI is only touched here, even though refreshThread and moreRunnable post
        // from background threads.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listview.setVisibility(View.GONE);
                    mPullToRefreshView.setVisibility(View.GONE);
                    gridview.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    loadError.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    listview.setVisibility(View.GONE);
                    mPullToRefreshView.setVisibility(View.GONE);
                    gridview.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    loadError.setVisibility(View.GONE);
                    break;

                case 2:
                    // A null or empty result is turned into code 0, so the error view is shown
                    // instead of an empty list.
                    if (imgList != null
                            && imgList.size() != 0) {

                        if (isFirstOpenList) {

                            int[] from = {R.id.title, R.id.price};

                            myListAdapter = new ListPicture_List_Adapter(
                                    ListPicture.this, XML_Num,
                                    imgList, R.id.tubiao, from,
                                    listview);
                            // The footer is only added when more pages remain, for example Page 3
                            // and count 1. Adding it before setAdapter matters on older Android,
                            // where a ListView accepts footers only before an adapter is set.
                            if (count < Page)
                                GetMore();
                            listview.setAdapter(myListAdapter);
                            listview.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            isFirstOpenList = false;

                        } else {
                            // Later code 2 messages, such as switching back from the grid, only
                            // refresh the adapter that already exists.
                            myListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        loadHandler.sendEmptyMessage(0);
                    }
                    break;

                case 3:
                    if (imgList != null
                            && imgList.size() != 0) {

                        // This case leaves loading unchanged and never shows the grid itself;
                        // SwapViews makes the grid visible at the middle of the rotation.
                        if (isFirstOpenGrid) {
                            myGridAdapter = new ListPicture_Grid_Adapter(
                                    ListPicture.this, gridview,
                                    imgList);
                            gridview.setAdapter(myGridAdapter);
                            isFirstOpenGrid = false;
                        } else {
                            myGridAdapter.notifyDataSetChanged();
                        }

                    } else {
                        loadHandler.sendEmptyMessage(0);
                    }

                    break;
                case 4:
                    // Code 4 undoes the footer's loading state after a page was appended. It
                    // relies on myListAdapter, which case 2 builds before GetMore can ever be
                    // tapped.
                    mProgressBar.setVisibility(View.GONE);
                    mTextView
                            .setText(R.string.fenvatro_loadContent_more);
                    mLayout.setEnabled(true);
                    myListAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    // Code 5 is sent when a page comes back empty, when a fetch throws, or when
                    // the last page is reached; after it the list can no longer page.
                    listview.removeFooterView(MoreView);
                    break;
            }
        }
    };


    /**
     * Reads the intent extras, looks up the views, wires the buttons and starts the first load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_list);

        myApp = (MyApp) getApplicationContext();

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        urlCount=intent.getStringExtra("urlCount");
        XML_Num = intent.getIntExtra("XML_NUM", 1);
        Id = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");
        AdBottom=intent.getExtras().getBoolean("AdBottom");

        Button button = (Button) findViewById(R.id.backButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        rightButton.setBackgroundResource(R.drawable.pic_liebiao_h);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The parity of viewNum picks the view: the first press makes it 1 and goes to the
                // grid, the second makes it 2 and goes back to the list. The message is sent at
                // once, so the adapter is set before the swap at the middle of the rotation.
                viewNum = viewNum + 1;
                switch (viewNum % 2) {
                    case 0: // 切换到列表
                        applyRotation(0, 0, 90);
                        rightButton
                                .setBackgroundResource(R.drawable.pic_liebiao_h);
                        loadHandler.sendEmptyMessage(2);
                        break;
                    case 1: // 切换到其他
                        applyRotation(1, 0, 90);
                        rightButton.setBackgroundResource(R.drawable.pic_liebiao);
                        loadHandler.sendEmptyMessage(3);
                        break;
                }
            }
        });

        ((TextView) findViewById(R.id.titleTextView)).setText(title);

        mContainer= (ViewGroup) findViewById(R.id.container);
        // Keeps the container's drawing cache during animations, which the rotation of the whole
        // container uses.
        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

        listview = (ListView) findViewById(R.id.listview);
        gridview = (GridView) findViewById(R.id.gridview);
        loading = (ProgressBar) findViewById(R.id.loading);
        loadError = (TextView) findViewById(R.id.loadError);
        // Tapping the error text retries the whole first load with a new refreshThread.
        loadError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new refreshThread().start();
            }
        });

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // Without AdBottom, an ad bar is added and the back button finishes the activity. With
        // AdBottom, the back button is hidden and doubleBackToggle(true) is used instead.
        if (!AdBottom) {
            addAdView(this, (LinearLayout) findViewById(R.id.ll_bottom),
                    getResources().getColor(R.color.adcolor));
            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    finish();
                }
            });
            doubleBackToggle(false);
        } else {
            button.setVisibility(View.INVISIBLE);
            doubleBackToggle(true);
        }

        // The load starts only after every view loadHandler touches has been looked up, because
        // its messages can arrive at any time after this.
        new refreshThread().start();

        // 点击列表分类之后的操作
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                gotoPictures(position);
            }
        });

        // 点击表格分类之后的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                gotoPictures(position);
            }
        });

    }

    /**
     * Opens the picture screen for one item; position indexes imgList directly, which works for
     * both the list and the grid because both show imgList. The id is turned into a String by
     * appending "".
     */
    private void gotoPictures(int position) {
        GotoUtility goToUtility = new GotoUtility(ListPicture.this,
                myApp.getAppId(), myApp.getServerUrl());

        Intent intent = goToUtility.gotoPictures(imgList.get(position)
                .getId()
                + "", imgList.get(position).getTitle(), false);
        startActivity(intent);
    }

    // 初始化更多
    private void GetMore() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent; the ListView adopts it through addFooterView.
        MoreView = mInflater.inflate(R.layout.pic_list_more, null);
        mLayout = (RelativeLayout) MoreView.findViewById(R.id.more_layout);
        mProgressBar = (ProgressBar) MoreView.findViewById(R.id.more_progress);
        mTextView = (TextView) MoreView.findViewById(R.id.more_textview);
        mProgressBar.setEnabled(false);
        mTextView.setEnabled(false);
        mLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView
                        .setText(R.string.art_loadmsg_loading);
                mLayout.setEnabled(false);
                // The page is advanced before the fetch starts, so moreRunnable asks for the next
                // page; the layout stays disabled until code 4 re-enables it, which blocks
                // double-taps.
                count++;
                new Thread(new moreRunnable()).start();
            }
        });
        listview.addFooterView(MoreView);
    }

    /**
     * Fetches the next list page after a footer tap, using the count value the tap already
     * incremented.
     */
    private class moreRunnable implements Runnable {

        public void run() {
            try {
                // Requests page count, GetList.PAGESIZE items, of the same channel Id. The add is
                // done on the UI thread through myListAdapter.addView; code 4, sent after it,
                // refreshes the list.
                final ArrayList<ImgTitleInformation> moreData = GetList.GetPictureList(MyApp.getInstance()
                        .getServerUrl(), count, GetList.PAGESIZE, Id, "TD", MyApp.getInstance()
                        .getAppId());
                if (moreData == null || moreData.size() == 0) {
                    loadHandler.sendEmptyMessage(5);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            for (int i = 0; i < moreData.size(); i++) {
                                myListAdapter.addView(moreData.get(i));
                            }
                        }
                    });
                    // With Page 3, the first tap fetches page 2, and since 2 < 3 code 4 re-arms
                    // the footer. The second tap fetches page 3, and since 3 is not below 3 code 5
                    // removes the footer.
                    if (count < Page) {
                        loadHandler.sendEmptyMessage(4);
                    } else
                        loadHandler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure also removes the footer, so a failed page cannot be retried from the
                // list.
                loadHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * 下拉加载初始化
     */
    public void onFooterRefresh(PullToRefreshView view) {
        // The counter is raised before the check. With Page 2 and count 1, the first pull asks for
        // page 2; the next pull makes count 3, which is above Page, so the else branch runs.
        count++;
        // The fetch runs on a worker thread and the page is added on the UI thread. A failed
        // fetch leaves moreData empty, so nothing is added and the counter steps back.
        if (Page >= count) {
            new Thread() {
                public void run() {
                    ArrayList<ImgTitleInformation> moreData = new ArrayList<ImgTitleInformation>() ;
                    try {
                        moreData = GetList.GetPictureList(myApp.getServerUrl(),
                                count, GetList.PAGESIZE, Id, "TD", myApp.getAppId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A final copy is needed so the posted Runnable can capture the result.
                    final ArrayList<ImgTitleInformation> loaded = moreData;
                    // Grid items are added on the UI thread by posting to the pull view, because
                    // the adapter and its view must not change from this worker thread.
                    mPullToRefreshView.post(new Runnable() {
                        public void run() {
                            if (loaded.size() == 0)
                                count--;
                            for (int i = 0; i < loaded.size(); i++) {
                                myGridAdapter.addView(loaded.get(i));
                            }
                            myGridAdapter.notifyDataSetChanged();
                        }
                    });
                    // The refresh indicator is closed a second after the add is posted, whether or
                    // not anything was loaded.
                    mPullToRefreshView.postDelayed(new Runnable() {
                        public void run() {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }, 1000);
                }
            }.start();
        } else {
            // The else branch runs once count has passed Page: it shows the end-of-list notice,
            // closes the footer and calls lock() on the pull view. count is left at its raised
            // value here.
            Toast.makeText(getApplication(),
                    getResources().getString(R.string.fenvatro_loadmore_over),
                    500).show();
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.lock();
        }
    }

    class refreshThread extends Thread {
        @Override
        public void run() {
            // The Looper is prepared but nothing is bound to it; it is quit at the end, so every
            // refreshThread ends after its load.
            Looper.prepare();
            try {
                // Code 1 shows the spinner before the network calls start.
                loadHandler.sendEmptyMessage(1);
                // The list is fetched before the page count. If either call throws, code 0 shows
                // the error view and code 2 is never sent.
                imgList = GetList.GetPictureList(url);
                Page=GetList.GetPictureListPages(urlCount);
                loadHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                loadHandler.sendEmptyMessage(0);
                e.printStackTrace();
            }
            Looper.myLooper().quit();
        }
    }

     /**
      * Runs the first half of the view flip, turning the container from start to end degrees
      * around its current center. position tells the listener which view to show next: 0 means the
      * list and 1 means the grid.
      */
     private void applyRotation(int position, float start, float end) {
        // Find the center of the container

        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation

         final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);

        rotation.setDuration(500);

        // Fill-after keeps the container at the end angle until SwapViews starts the second half,
        // so the old view does not snap back into sight.
        rotation.setFillAfter(true);

        rotation.setInterpolator(new AccelerateInterpolator());

        rotation.setAnimationListener(new DisplayNextView(position));

        mContainer.startAnimation(rotation);
    }

    private final class DisplayNextView implements Animation.AnimationListener {


        private final int mPosition;
        private DisplayNextView(int position) {
            mPosition = position;
        }

        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            // The swap is posted to the container's queue instead of running inside the animation
            // callback, so the new animation starts after this one has finished.
            mContainer.post(new SwapViews(mPosition));
        }

        public void onAnimationRepeat(Animation animation) {

        }
    }

     private final class SwapViews implements Runnable {
        private final int mPosition;

        public SwapViews(int position) {
            mPosition = position;
        }

        /**
         * Swaps the visible view at the middle of the flip and turns the container back from -90
         * to 0 degrees, slowing down at the end.
         */
        public void run() {
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;

            Rotate3dAnimation rotation;

             // A positive mPosition shows the grid together with the pull view, because the grid
             // pages by pull-up. Otherwise the list is shown and the pull view is hidden, because
             // the list pages through its footer. Both branches use the same return rotation.
             if (mPosition > 0) {
                 listview.setVisibility(View.GONE);
                 gridview.setVisibility(View.VISIBLE);
                 mPullToRefreshView.setVisibility(View.VISIBLE);
                 rotation = new Rotate3dAnimation(-90 , 0, centerX, centerY, 310.0f, false);
             }else {
                 gridview.setVisibility(View.GONE);
                 listview.setVisibility(View.VISIBLE);
                 mPullToRefreshView.setVisibility(View.GONE);
                 rotation = new Rotate3dAnimation(-90 , 0, centerX, centerY, 310.0f, false);
             }

             rotation.setDuration(500);
             rotation.setFillAfter(true);
             rotation.setInterpolator(new DecelerateInterpolator());
             mContainer.startAnimation(rotation);
         }
    }

}
