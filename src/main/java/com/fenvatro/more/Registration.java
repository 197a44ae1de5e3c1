/*
 * Registers a member account. It validates the entered name and passwords, posts a form to the
 * server's Members_Add endpoint on a worker thread, and reports the outcome through toasts posted
 * to the main-thread handler. On success the credentials are stored in the shared MyApp, and half
 * a second later myTask opens the message screen with them and closes this one. The sex value
 * lives in a field that the submit click refreshes just before the worker thread reads it.
 */
package com.fenvatro.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.LoginResult;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.MyApp;
import com.fenvatro.updateInterface.PostUrl;

import java.net.URLEncoder;

public class Registration extends Activity {
	private EditText et_userName, et_passWord, et_passWord_again, et_nickname;
	private CheckBox sp_sex_selector;
	private Button bt_submit;
	/**
	 * 0 when the check box is ticked and 1 when it is not; sent as the Sex form value.
	 */
	private int sex_selector_text;
	/**
	 * Created on the main thread along with the activity, so runnables posted from the worker
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_registration);

		Button back = (Button) findViewById(R.id.backButton);
		Button previous = (Button) findViewById(R.id.rightButton);
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("会员注册");
		back.setVisibility(View.VISIBLE);
		previous.setVisibility(View.INVISIBLE);

		et_userName = (EditText) findViewById(R.id.quick_message_user);
		et_passWord = (EditText) findViewById(R.id.quick_message_password1);
		et_passWord_again = (EditText) findViewById(R.id.quick_message_password2);
		et_nickname = (EditText) findViewById(R.id.quick_message_nickname);
		sp_sex_selector = (CheckBox) findViewById(R.id.sex_selection);
		if(sp_sex_selector.isChecked()){
			sex_selector_text = 0 ;
		}else{
			sex_selector_text = 1 ;
		}
		
		bt_submit = (Button) findViewById(R.id.quick_submit);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = et_userName.getText().toString().trim();
				String passWord = et_passWord.getText().toString();
				String passWord_again = et_passWord_again.getText().toString();
				String nickname = et_nickname.getText().toString();
				// read the sex choice at submit time, after the user may have changed it
				sex_selector_text = sp_sex_selector.isChecked() ? 0 : 1;
				Quick_submit(userName, passWord, passWord_again, nickname);
			}
		});
	}

	/**
	 * 执行会员注册
	 * 
	 * @param userName
	 * @param passWord
	 * @param passWord_again
	 * @param nickname
	 */
	protected void Quick_submit(final String userName, final String passWord,
			String passWord_again, final String nickname) {
		// Checks run in order and stop at the first failure: empty account, then empty password,
		// then a confirmation that is empty or different. For example, "abc" against "abd" shows
		// the mismatch toast.
		if (userName == null || userName.equals("")) {
			Toast.makeText(getApplicationContext(), "帐号不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (passWord == null || passWord.equals("")) {
			Toast.makeText(getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (passWord_again == null || passWord_again.equals("")
				|| !passWord_again.equals(passWord)) {
			Toast.makeText(getApplicationContext(), "两次输入密码不同",
					Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String actionUrl = MyApp.getInstance().getServerUrl()
						+ "/Appdata/Members_Add";
				// Fields with no input are still sent with empty values; only name, password and
				// nickname are URL-encoded, while the sex digit and AppId are appended as they
				// are.
				String data = "MemName=" + URLEncoder.encode(userName);
				data += "&Password=" + URLEncoder.encode(passWord);
				data += "&Sex=" + sex_selector_text;
				data += "&Question=";
				data += "&GroupId=";
				data += "&Company=";
				data += "&Address=";
				data += "&ZipCode=";
				data += "&Fax=";
				data += "&Telephone=";
				data += "&Mobile=";
				data += "&Email=";
				data += "&HomePage=";
				data += "&RealName=" + URLEncoder.encode(nickname);
				data += "&AppId="
						+ getResources().getString(R.string.AppId);
				data += "&ImgUrl=";
				try {
					String result = PostUrl.sendPost(actionUrl,
								data);
					System.out.println("result-------------------------->"
							+ result);
					LoginResult loginResult = JsonPrise.LoginResultPrise(result);
					System.out.println("loginResult.getMSG().------------------->"+loginResult.getMSG());
					
					// "true" matches in any letter case, but "Error_MemName" must match exactly;
					// any other reply, including a differently cased error code, gets the busy
					// message.
					if (loginResult.getMSG().toLowerCase().equals("true")) {
						showToast("注册成功"); // 跳转到快速留言页面
						// Stores the new credentials app-wide before this screen is left.
						MyApp myApp=(MyApp) getApplication();
						myApp.setUsername(userName);
						myApp.setPassword(passWord);
						// The 500 ms delay lets the success toast show before the screen switches.
						handler.postDelayed(new myTask(userName,passWord), 500);
					} else if(loginResult.getMSG().equals("Error_MemName")){
						showToast("会员帐号已经存在请更换");
					}else{
						showToast("服务器忙，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				Looper.myLooper().quit();
			}
		}).start();
	}

	/**
	 * 在UI线程显示提示
	 */
	private void showToast(final String text) {
		// Posting through the handler lets the worker thread raise a toast while the toast itself
		// is created on the UI thread.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(Registration.this.getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 点击返回按钮执行此方法
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}
	
	/**
	 * 延时跳转到留言页面
	 */
	class  myTask  implements Runnable {  
        
        /**
         * Holds the credentials captured at success time so the delayed task can pass them on.
         */
        private String userNameString;
		private String passWordString;

		public  myTask(String userNameString, String passWordString)
		{
			this.userNameString = userNameString;
			this.passWordString = passWordString;
		}

        @Override  
        public void run() {  
        	Intent intent = new Intent();
			intent.setClass(Registration.this, LeavaMeassage.class);
			intent.putExtra("title", "留言");
			intent.putExtra("userNameString", userNameString);
			intent.putExtra("passWordString", passWordString);
			// Calling finish after startActivity removes the registration form from the back
			// stack, so pressing back on the message screen does not return here.
			startActivity(intent);
			finish(); 
        } 
}
}
