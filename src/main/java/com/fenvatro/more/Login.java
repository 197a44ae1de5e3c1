/*
 * Login screen for leaving messages. It pre-fills fields from private SharedPreferences, validates
 * input on the login button, saves the user name and, per the checkbox, the password, then checks
 * the credentials on a worker thread. On success the credentials go into the MyApp application
 * object, and half a second later LeavaMeassage opens with them and this screen closes. Failures
 * return to the UI thread as Common_error or Common_fail messages that UIHandler shows as dialogs.
 * The register and direct-message buttons open other screens and close this one.
 */
package com.fenvatro.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 用户的登录与输入的控制
 */
public class Login extends Activity {

	/**
	 * 直接留言按钮
	 */
	private Button directMessage;

	/**
	 * 最下边的登录按钮
	 */
	private Button loginButton;

	/**
	 * 控件，登录界面输入框的控制
	 */
	private EditText UserName, passWord;

	/**
	 * 用来设置保存用户名密码，以及读取
	 */
	private static final String SHARED_MAIN_XML = "SHARED_MAIN_XML";

	private SharedPreferences mShared;

	/**
	 * 发给UI线程的消息标记
	 */
	final int Common_error = 1, Common_fail = 2;

	/**
	 * 页面传入的url
	 */
	private String url;

	/**
	 * 登录返回结果
	 */
	private LoginResult loginResult;

	private CheckBox password_checkBox;
	
	/**
	 * Carries the success path (toast, delayed navigation) to the UI thread; errors go through the
	 * separate handler field instead.
	 */
	private Handler handler2=new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView, otherwise the window throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mShared = getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
		setContentView(R.layout.more_login);

		Button back = (Button) findViewById(R.id.backButton);
		Button right = (Button) findViewById(R.id.rightButton);
		TextView loginTitle = (TextView) findViewById(R.id.titleTextView);

		loginTitle.setText("留言登录");
		back.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		right.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_zc_liuyan));
		right.setText("注册");
		right.setOnClickListener(new onClickLis());

		this.url = getIntent().getStringExtra("url");

		password_checkBox = (CheckBox) findViewById(R.id.checkbox_rememberme);
		UserName = (EditText) findViewById(R.id.et_username);
		// The user name is always restored; the password only when rememberPassword was saved as
		// true.
		UserName.setText(mShared.getString("userNameString", ""));
		passWord = (EditText) findViewById(R.id.et_password);

		if (mShared.getBoolean("rememberPassword", false)) {
			passWord.setText(mShared.getString("passWordString", ""));
			password_checkBox.setChecked(true);
		}

		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new onClickLis());
		directMessage = (Button) findViewById(R.id.dicrtmessage_button);
		directMessage.setOnClickListener(new onClickLis());

	}

	private String failMessage;

	/**
	 * One listener type serves three buttons and chooses the action by the clicked view's id.
	 */
	private class onClickLis implements View.OnClickListener {

		public void onClick(View v) {
			Intent mIntent = new Intent();
			switch (v.getId()) {
			case R.id.rightButton:
				mIntent.setClass(getApplicationContext(), Registration.class);
				startActivity(mIntent);
				finish();
				break;
			case R.id.login_button:

				// Only the user name is trimmed; spaces around the password are kept and sent.
				String userNameString = UserName.getText().toString().trim();
				String passWordString = passWord.getText().toString();

				Resolve(userNameString, passWordString);

				break;

			case R.id.dicrtmessage_button:
				mIntent.setClass(getApplicationContext(),
						QuickLeaveMeassage.class);
				startActivity(mIntent);
				finish();
				break;
			}
		}

	}

	/**
	 * 登录按钮的验证，查找之后再作处理
	 */
	public void Resolve(String userNameString, String passWordString) {
		System.out.println("userNameString----------------------->"
				+ userNameString);

		if (userNameString == null || userNameString.equals(""))
			Toast.makeText(Login.this, "帐号不能为空", 1000).show();
		else if (passWordString == null || passWordString.equals(""))
			Toast.makeText(Login.this, "密码不能为空", 1000).show();

		else {// 都不为空，才执行验证过程
			// The check thread starts before preferences are written, so what is saved is what was
			// typed, whether or not the login later succeeds.
			new Thread(new Resolves(userNameString, passWordString)).start();// 验证过程，新建线程

			/************************* 记住密码、存储用户名 ****************************************/
			mShared.edit().putString("userNameString", userNameString)
					.commit();

			// Unchecking the box both clears the flag and blanks the stored password, so onCreate
			// leaves the field empty next time.
			if (password_checkBox.isChecked()) {
				mShared.edit().putBoolean("rememberPassword", true).commit();
				mShared.edit().putString("passWordString", passWordString)
						.commit();
			} else {
				mShared.edit().putBoolean("rememberPassword", false).commit();
				mShared.edit().putString("passWordString", "").commit();
			}

		}
	}

	/**
	 * 解析HTTP连接底层所传来的IO流,匹配服务器返回的用户名与密码是否匹配
	 */
	public class Resolves implements Runnable {

		private String userNameString, passWordString;

		public Resolves(String userNameString, String passWordString) {

			this.userNameString = userNameString;
			this.passWordString = passWordString;

		}

		public void run() {
			Looper.prepare();
			Message msg = new Message();
			// msg starts as Common_error, so every path that sends it without changing what
			// reports a load error.
			msg.what = Common_error;
			String param = "AppId="
					+ getResources().getString(R.string.AppId) + "&MemName="
					+ URLEncoder.encode(userNameString) + "&Password=" + URLEncoder.encode(passWordString);
			String AbsolutePathString = MyApp.getInstance().getServerUrl()
					+ "/appdata/Members_Logon";
			// 根据AppId发送登录请求

			try {
				String resultString = PostUrl
						.sendPost(AbsolutePathString, param);
				System.out.println("resultString------------------------->"
						+ resultString);
				// A null reply is handled like a transport failure.
				if (resultString == null)
					handler.sendMessage(msg);

				else {

					loginResult = JsonPrise.LoginResultPrise(resultString);

					// Success needs the lower-cased MSG to equal true exactly.
					if (loginResult.getMSG().toLowerCase().equals("true")) {

						// string转BOOL时必须是小写
						handler2.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "登录成功", 500)
										.show();
							}
						});
						// Messages reads these from the application object to skip this screen on
						// later visits.
						MyApp myApp = (MyApp) getApplicationContext();
						myApp.setUsername(userNameString);
						myApp.setPassword(passWordString);
						//上面两行代码用来保存用户名与密码
						handler2.postDelayed(new myTask(userNameString,passWordString), 500);

					} else {// 这里都是关于返回消息的错误的应对

						// Error_MemName and False choose the dialog text; any other MSG leaves
						// failMessage with its previous value.
						if (loginResult.getMSG().equals("Error_MemName"))
							failMessage = "用户名不存在";
						else if (loginResult.getMSG().equals("False"))
							failMessage = "密码不正确";
						msg.what = Common_fail;// 用户名不存在或者密码不正确

						handler.sendMessage(msg);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("解析报错");
				handler.sendMessage(msg);
			}
			 Looper.myLooper().quit();
		}

	}
	/**
	 * Runs on the UI thread after the delay, passing the credentials under the extra names
	 * LeavaMeassage reads, then closes this screen.
	 */
	class myTask implements Runnable {
		private String userNameString,passWordString;
		public myTask(String userNameString,String passWordString) {
			super();
			this.userNameString = userNameString;
			this.passWordString = passWordString;
			
		}

		@Override
		public void run() {
			 Intent mIntent = new Intent();
				mIntent.setClass(Login.this, LeavaMeassage.class);
				mIntent.putExtra("title", "留言");
				mIntent.putExtra("userNameString", userNameString);
				mIntent.putExtra("passWordString", passWordString);
				startActivity(mIntent);
				finish();
		}
		
	}
	/**
	 * 点击login按钮判断错误信息
	 */
	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common_error:
				createDialog(Common_error);
				break;

			case Common_fail:
				createDialog(Common_fail);
				break;
			}
		}
	}

	/**
	 * Built during field initialization on the UI thread, so messages from Resolves are handled
	 * there.
	 */
	private Handler handler = new UIHandler();

	/**
	 * 
	 * 描述：创建对话框
	 * 
	 * @param type
	 * @return void
	 */
	private void createDialog(final int type) {

		switch (type) {// 捕捉异常，并做出相应的对话框处理
		// The error dialog's button also closes the screen, while the fail dialog only dismisses
		// so the user can try again.
		case Common_error:
			new AlertDialog.Builder(Login.this)
					.setTitle(R.string.fenvatro_dialog_title)
					.setMessage(R.string.fenvatro_loadContent_error)
					.setPositiveButton(R.string.fenvatro_yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
			break;

		case Common_fail:
			new AlertDialog.Builder(Login.this)
					.setTitle(R.string.Login_faile)
					.setMessage(failMessage)
					.setPositiveButton(R.string.fenvatro_yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		}

	}

	
	/**
	 * 返回按钮
	 */
	public void back(View v) {
		this.finish();
	}

	/**
	 * 将时间戳转换成时间
	 * 
	 * @param result
	 * @return
	 */
	public static String ChuliData(String result) {
		// Strips the /Date( and )/ wrapper and parses the rest as base-10 epoch milliseconds, so
		// /Date(0)/ becomes 0 and is formatted in the device time zone. Any extra text inside the
		// wrapper, such as +0800, makes parseLong throw NumberFormatException.
		String r = result.replace("/Date(", "").replace(")/", "");
		Date d = new Date(Long.parseLong(r, 10));
		DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dformat.format(d);

	}

}
