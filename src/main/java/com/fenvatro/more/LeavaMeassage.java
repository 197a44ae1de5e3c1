/*
 * Screen for composing a message. It reads the credentials from the launching Intent and checks
 * the title and content fields when submit is pressed. It then posts them with the app id to the
 * feedback endpoint on a worker thread. On a true reply it shows a toast and, one second later,
 * closes itself through finishTask on the UI handler.
 */
package com.fenvatro.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.LoginResult;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.MyApp;
import com.fenvatro.updateInterface.PostUrl;

import java.net.URLEncoder;

public class LeavaMeassage extends Activity {
	private String username;
	private String password;
	private EditText et_title, et_content;
	private LoginResult loginResult = new LoginResult();
	/**
	 * Created during field initialization on the UI thread, so runnables the worker posts here run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_leavemessage);
		Button back = (Button) findViewById(R.id.backButton);
		Button right = (Button) findViewById(R.id.rightButton);
		TextView newsTitle = (TextView) findViewById(R.id.titleTextView);
		newsTitle.setText("快速留言");
		back.setVisibility(View.VISIBLE);
		right.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		// Login's myTask and the Messages right button put these two extras before starting this
		// screen.
		this.username = intent.getStringExtra("userNameString");
		this.password = intent.getStringExtra("passWordString");

		et_title = (EditText) findViewById(R.id.leave_message_title);
		et_content = (EditText) findViewById(R.id.leave_message_content);

	}

	/**
	 * 提交留言
	 */
	public void message_submit(View v) {
		String appId = getResources().getString(R.string.AppId);

		// Checks run in order: empty title, title shorter than five characters, empty content;
		// only the first failing one shows a toast. For example, a three-character title shows the
		// length toast and nothing is sent.
		if (et_title.getText().toString() == null
				|| et_title.getText().toString().equals("")) {
			Toast.makeText(LeavaMeassage.this, "标题不能为空", 800).show();
		} else if (et_title.getText().toString().length() < 5
				&& et_title.getText().toString().length() > 0) {
			Toast.makeText(LeavaMeassage.this, "请在标题中输入至少5个以上字符", 800)
					.show();
		} else if (et_content.getText().toString() == null
				|| et_content.getText().toString().equals("")) {
			Toast.makeText(LeavaMeassage.this, "留言内容不能为空", 800).show();
		} else {
			/**
			 * 提交留言到后台
			 */
			submitContent(appId, username, password, et_title.getText()
					.toString(), et_content.getText().toString());
		}

	}

	/**
	 * 提交留言
	 */
	private void submitContent(String appID, String username, String password,
			String title, String content) {
		new Thread(new Runnable() {

			public void run() {
				Looper.prepare();

				String AbsolutePathString = MyApp.getInstance().getServerUrl()
						+ "/Appdata/Feedback_Add";

				// User fields are URL-encoded so characters like &, = and spaces can't split the
				// form body; the app id from resources is inserted unencoded.
				String param = "AppId=" + appID + "&MemName=" + URLEncoder.encode(username)
						+ "&Password=" + URLEncoder.encode(password) + "&Title=" + URLEncoder.encode(title)
						+ "&Content=" + URLEncoder.encode(content);

				try {
					String resultString = PostUrl.sendPost(AbsolutePathString,
							param);

					System.out.println("返回字符串resultString----------------------->"
							+ resultString);
					loginResult = JsonPrise.LoginResultPrise(resultString);
					// Only a MSG equal to true after lower-casing counts as success; any other
					// value leaves the screen open with no feedback.
					if (loginResult.getMSG().toLowerCase().equals("true")) {

						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "留言成功", 1000)
										.show();
							}
						});
						// The one-second delay lets the success toast appear before finish closes
						// the screen.
						handler.postDelayed(finishTask, 1000);
					}

				} catch (Exception e) {
					// Network and parse failures are only logged, so the user sees no message for
					// them.
					e.printStackTrace();
					System.out.println("提交留言----------------->post出错");
				}
				Looper.myLooper().quit();
			}

		}).start();
	}

	Runnable finishTask = new Runnable() {

		public void run() {
			finish();

		}
	};

	/**
	 * 返回按钮
	 */
	public void back(View v) {
		this.finish();
	}

}
