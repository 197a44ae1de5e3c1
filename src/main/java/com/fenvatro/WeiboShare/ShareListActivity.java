/*
 * Offers two share targets and opens a full-screen compose dialog prefilled with the Intent's
 * introduce text followed directly by its urls text. The dialog shows how many characters remain
 * under Weibo.MAX_TEXT. On send it checks the chosen Weibo's session before posting through
 * update.
 */
package com.fenvatro.WeiboShare;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.MoreAdapter;
import com.fenvatro.e201210121430460312.R;
import com.weibo.sdk.Weibo;

/**
 * 社区:选择新浪或腾讯微博,编写分享内容(介绍+下载链接)并发送
 */
public class ShareListActivity extends Activity {

	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_share);
		// The two extras are joined with no separator, and a missing one becomes the text null.
		content = getIntent().getStringExtra("introduce") + getIntent().getStringExtra("urls");
		final String[] titles = { getString(R.string.share_title_str_sina),
				getString(R.string.share_title_str_qq) };
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new MoreAdapter(this, titles, new int[] { R.drawable.more_icon_sina,
				R.drawable.more_icon_tencent }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Row 0 is Sina and every other row is Tencent, matching the order of the titles
				// and icons given to the adapter.
				showMblogView(titles[position], position == 0 ? Weibo.SINA : Weibo.TENCENT);
			}
		});
	}

	/**
	 * 编写微博:标题、预填内容、剩余字数、关闭、发送
	 */
	private void showMblogView(String title, final Weibo weibo) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_NoTitleBar);
		dialog.setContentView(R.layout.more_share_mblog_view);
		((TextView) dialog.findViewById(R.id.share_activity_textview_title)).setText(title);
		final TextView limit = (TextView) dialog.findViewById(R.id.tv_text_limit);
		final EditText edit = (EditText) dialog.findViewById(R.id.etEdit);
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The remaining count goes negative once the text passes MAX_TEXT; five characters
				// over shows -5.
				limit.setText(String.valueOf(Weibo.MAX_TEXT - s.length()));
			}
		});
		// Set after the watcher is attached, so the counter already reflects the prefilled text
		// when the dialog opens.
		edit.setText(content);
		dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!weibo.isSessionValid()) {
					Toast.makeText(ShareListActivity.this, R.string.please_login, Toast.LENGTH_SHORT).show();
				} else if (weibo.update(edit.getText().toString())) {
					Toast.makeText(ShareListActivity.this, R.string.send_sucess, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					Toast.makeText(ShareListActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}
}
