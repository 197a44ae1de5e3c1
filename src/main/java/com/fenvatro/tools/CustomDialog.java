package com.fenvatro.tools;

import android.app.Dialog;
import android.content.Context;

import com.fenvatro.e201210121430460312.R;

/**
 * 自定义对话框，目前只有等待框
 */
public class CustomDialog extends Dialog {

	public enum AlertType {
		DIALOG_WAITING
	}

	public CustomDialog(Context context, int theme, AlertType type) {
		super(context, theme);
		switch (type) {
		case DIALOG_WAITING:
			setContentView(R.layout.dialog_waiting);
			break;
		}
	}
}
