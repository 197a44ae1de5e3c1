/*
 * Shows the entries of one channel as a plain text list. A worker thread downloads JSON from the
 * url extra, parses it into Channel items and posts codes to loadHandler. loadHandler switches
 * between the spinner, the error view and the list on the main thread. Tapping an entry builds the
 * next screen's intent through GotoUtility, chosen by the entry's isChild and kindId values.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.adapter.List_Title_Adapter;
import com.fenvatro.bean.Channel;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.InternetURL;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.MyApp;

import java.util.ArrayList;

/**
 * 功能:文字标题列表
 */
public class ListTitle extends FenvatroActivity {

    private String url;
    /**
     * XML_NUM comes from the "XML_NUM" extra (default 1) and is passed to the list adapter.
     */
    private int XML_NUM;
    private List_Title_Adapter adapter;
    private ListView listview;
    private TextView loadError;
    private ProgressBar loading;
    private Boolean AdBottom;
    private String title;
    /**
     * refreshThread replaces this with each parsed result; the item click listener reads entries
     * from it by position.
     */
    private ArrayList<Channel> channel = new ArrayList<Channel>();

    private MyApp myApp;

    /**
     * 设置消息队列
     *
     */
    private Handler loadHandler = new Handler() {

        // Code 0 shows the error view and code 1 shows the spinner. Code 2 builds a new adapter
        // after each successful load, so a retry replaces the old list.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listview.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    loadError.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    listview.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    loadError.setVisibility(View.GONE);
                    break;
                case 2:
                    // A null or empty parse result becomes code 0, so the error view is shown
                    // instead of an empty list.
                    if (channel != null && channel.size() != 0) {
                        int[] to = {R.id.title};

                        adapter = new List_Title_Adapter(ListTitle.this,
                                XML_NUM, channel, to);
                        listview.setAdapter(adapter);
                        listview.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        loadError.setVisibility(View.GONE);

                    } else {
                        loadHandler.sendEmptyMessage(0);
                    }

                    break;
            }
        }
    };

    /** 读取传入的标题名称、内容池连接等参数<br />
     * @see android.app.Activity#onCreate(android.os.Bundle). <br />
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_title);

        Intent intent = getIntent();

        url = intent.getStringExtra("url");
        XML_NUM = intent.getIntExtra("XML_NUM", 1);
        // A missing AdBottom flag counts as false, which gives the ad bar and a working back
        // button.
        AdBottom = intent.getExtras().getBoolean("AdBottom", false);
        title = intent.getStringExtra("title");
        myApp = ((MyApp) getApplicationContext());

        Button button = (Button) findViewById(R.id.backButton);
        Button button2 = (Button) findViewById(R.id.rightButton);
        button2.setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.titleTextView)).setText(title);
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

        listview = (ListView) findViewById(R.id.listview);
        loading = (ProgressBar) findViewById(R.id.loading);
        loadError = (TextView) findViewById(R.id.loadError);
        loadError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new refreshThread().start();
            }
        });
        // The first load starts once the list, spinner and error views are looked up, because
        // loadHandler uses all three.
        new refreshThread().start();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent;
                GotoUtility goToUtility = new GotoUtility(ListTitle.this,
                        myApp.getAppId(), myApp.getServerUrl());
                // An isChild of 0 opens content for the entry's kindId: 0 and 3 both open an
                // article list and differ only in the last flag, and 1 opens a picture list.
                if (channel.get(position).getIsChild() == 0) {
                    switch (channel.get(position).getKindId()) {
                        case 0:
                            intent = goToUtility.gotoArticalList(
                                    channel.get(position).getTitle(), channel
                                            .get(position).getId(), false, true);
                            break;
                        case 1:
                            // The picture list URL is built for page 1, which matches ListPicture
                            // starting its page counter at 1.
                            intent = goToUtility.gotoPictureList(
                                    InternetURL.GetPictureListURL(
                                            myApp.getServerUrl(), 1,
                                            channel.get(position).getId(),
                                            myApp.getAppId()), channel.get(
                                            position).getTitle(), channel.get(
                                            position).getId(), false);
                            break;
                        case 3:
                            intent = goToUtility
                                    .gotoArticalList(channel.get(position)
                                            .getTitle(), channel.get(position)
                                            .getId(), false, false);
                            break;
                        default:
                            // Any other kind has no screen to open.
                            return;
                    }
                    startActivity(intent);
                } else {

                    // Entries with children open another title list; its URL is built from the
                    // entry's kindId and id.
                    Intent intent_1 = goToUtility.gotoTitleList(
                            InternetURL.GetListUrl(myApp.getServerUrl(),
                                    channel.get(position).getKindId(), channel
                                            .get(position).getId(), false, myApp
                                            .getAppId()), channel.get(position)
                                    .getTitle(), false);
                    startActivity(intent_1);
                }

            }
        });
    }

    private class refreshThread extends Thread {
        public void run() {
            // The Looper is prepared but nothing is bound to it; it is quit at the end, so the
            // thread ends.
            Looper.prepare();
            try {
                // The spinner is shown first, then the JSON is fetched and parsed. If either step
                // throws, code 0 is sent instead of code 2.
                loadHandler.sendEmptyMessage(1);
                String json = HttpURLConnectionGetUnit.httpget(url);
                channel = JsonPrise.ChannelPrise(json);
                loadHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                loadHandler.sendEmptyMessage(0);
                e.printStackTrace();
            }
            Looper.myLooper().quit();
        }
    }
}
