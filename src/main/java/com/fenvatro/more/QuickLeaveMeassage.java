/*
 * Collects a quick feedback message and posts it to the server's Feedback_Add endpoint. onCreate
 * picks a layout from the screen size and wires the submit button, which passes the field texts to
 * QuickLeave_submit. That method checks name and QQ on the UI thread, then builds a form-encoded
 * body and posts it on a new thread. Results return to the UI through the handler, which is
 * created on the main thread with the activity. A success closes the screen one second later
 * through finishTask.
 */
package com.fenvatro.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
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

public class QuickLeaveMeassage extends Activity {
	private EditText et_Name, et_QQ, et_Tel, et_Title, et_Content;
	private Button bt_submit;
	private String dm_info;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width and height in pixels joined as "width*height"; a 240 by 320 display yields
		// "240*320" and gets the _s layout.
		dm_info = dm.widthPixels + "*" + dm.heightPixels;
		if (dm_info.endsWith("240*320")) {
			setContentView(R.layout.more_quickleavemessage_s);
		} else {
			setContentView(R.layout.more_quickleavemessage);
		}

		Button back = (Button) findViewById(R.id.backButton);
		Button previous = (Button) findViewById(R.id.rightButton);
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("快速留言");
		back.setVisibility(View.VISIBLE);
		previous.setVisibility(View.INVISIBLE);

		et_Name = (EditText) findViewById(R.id.Quick_message_name);
		et_QQ = (EditText) findViewById(R.id.Quick_message_QQ);
		et_Tel = (EditText) findViewById(R.id.Quick_message_Tel);
		et_Title = (EditText) findViewById(R.id.Quick_message_title);
		et_Content = (EditText) findViewById(R.id.Quick_message_content);
		bt_submit = (Button) findViewById(R.id.login_submit);
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the name is trimmed, so a name made only of spaces counts as empty in the
				// check below.
				String name = et_Name.getText().toString().trim();
				String qQ = et_QQ.getText().toString();
				String tel = et_Tel.getText().toString();
				String title = et_Title.getText().toString();
				String content = et_Content.getText().toString();
				QuickLeave_submit(name, qQ, tel, title, content);

			}
		});

	}

	/**
	 * 执行快速留言
	 * 
	 * @param name
	 * @param qQ
	 * @param tel
	 * @param title
	 * @param content
	 */
	protected void QuickLeave_submit(final String name, final String qQ,
			final String tel, final String title, final String content) {
		if (name == null || name.equals("")) {
			Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (qQ == null || qQ.equals("")) {
			Toast.makeText(getApplicationContext(), "QQ不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this worker thread a looper; it is quit at the end of run whether or not
				// the post succeeded.
				Looper.prepare();
				String actionUrl = MyApp.getInstance().getServerUrl()
						+ "/Appdata/Feedback_Add";
				String data = "AppId="
						+ QuickLeaveMeassage.this.getResources().getString(
								R.string.AppId);
				// Single-argument URLEncoder.encode uses the platform default charset; encoding
				// each value keeps "&" or "=" typed into a field from splitting the form body.
				data += "&UserName=" + URLEncoder.encode(name);
				data += "&UserQQ=" + URLEncoder.encode(qQ);
				data += "&UserTel=" + URLEncoder.encode(tel);
				data += "&Title=" + URLEncoder.encode(title);
				data += "&Content=" + URLEncoder.encode(content);
				try {
					String result = PostUrl.sendPost(actionUrl, data);
					System.out
							.println("返回字符串result----------------------->"
									+ result);
					LoginResult loginResult = JsonPrise.LoginResultPrise(result);

					// Success only when the MSG field equals "true", ignoring case; any other
					// reply shows nothing to the user.
					if (loginResult.getMSG().toLowerCase().equals("true")) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(QuickLeaveMeassage.this
										.getApplicationContext(), "留言成功",
										1000).show();
							}
						});
						// The one-second delay lets the success toast appear before finishTask
						// closes the activity.
						handler.postDelayed(finishTask, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("提交留言----------------->post出错");
				}
				Looper.myLooper().quit();
			}
		}).start();
	}

	/**
	 * 点击返回按钮执行此方法
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			finish();

		}
	};
}
