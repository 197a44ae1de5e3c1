/*
 * Service screen with two actions: one button asks for confirmation and then dials the configured
 * service number, and the other opens a chooser to send a plain-text email to the service address.
 * findId registers this activity as the click listener for both buttons and sets up the title bar
 * from the AdBottom extra. onClick dispatches by view id.
 */
package com.fenvatro.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.MyApp;

public class Service extends FenvatroActivity implements View.OnClickListener{
	private Button contact_service,send_email;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_service);
		findId();

	}

	private void findId() {
		contact_service = (Button) findViewById(R.id.contact_service);
		send_email = (Button) findViewById(R.id.send_email);
		contact_service.setOnClickListener(this);
		send_email.setOnClickListener(this);
		
		Button back = (Button) findViewById(R.id.backButton);
		Button previous = (Button) findViewById(R.id.rightButton);
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("服务");
		back.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);
		// A missing extra reads as false, which gives a visible back button and
		// doubleBackToggle(false); true keeps the back button hidden and passes true.
		Boolean AdBottom = getIntent().getBooleanExtra("AdBottom", false);
		if (!AdBottom) {
			back.setVisibility(View.VISIBLE);
			doubleBackToggle(false);
		}else {
			doubleBackToggle(true);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_service:
			alert();
			break;
		case R.id.send_email:
			// EXTRA_EMAIL takes a String array even for a single recipient; the body repeats the
			// share text with a download link built from the server URL and AppId.
			Intent data=new Intent(Intent.ACTION_SEND);  
		    data.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.Contact_service_mail)});  
		    data.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		    String texttd = "#软件分享#最新版"
					+ getResources().getString(R.string.app_name)
					+ "客户端,大家多多下载，下载链接："
					+ MyApp.getInstance().getServerUrl()
					+ "/AppData/About?AppId="
					+ MyApp.getInstance().getAppId();
		    data.putExtra(Intent.EXTRA_TEXT, texttd);  
		    data.setType("text/plain");  
		    // The chooser lets the user pick a mail app rather than going straight to a default
		    // handler.
		    startActivity(Intent.createChooser(data, "Email:"));
			break;
		}
		
	}

	/**
	 * 拨打服务电话提示框
	 */
	public void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.fenvatro_dialog_title);
        builder.setMessage(R.string.iscall);
        builder.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// ACTION_CALL places the call directly and needs the CALL_PHONE permission; it
            	// runs only after the positive button is pressed.
            	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ getResources().getString(R.string.Contact_service_number)));
				startActivity(intent);

            }
        });
        // Cancel does nothing beyond letting the dialog close.
        builder.setNegativeButton(R.string.fenvatro_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        builder.show();
	}
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

}
