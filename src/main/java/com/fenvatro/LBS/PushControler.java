/*
 * Shows the title and content extras of the launching Intent in one TextView, separated by a blank
 * line; a missing extra appears as the text null.
 */
package com.fenvatro.LBS;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;

/**
 * 点击推送通知打开的界面:显示消息
 */
public class PushControler extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notification);
		TextView text = (TextView) findViewById(R.id.text123);
		text.setText(getIntent().getStringExtra("title") + "\n\n" + getIntent().getStringExtra("content"));
	}
}
