/*
 * A LinearLayout holding one inflated tab_button view whose image and label come from the
 * constructor arguments.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;

public class TabButton extends LinearLayout {

	@SuppressWarnings("deprecation")
	public TabButton(Context context, int imgId, String content) {
		super(context);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the params set below are the only ones applied to it.
		View view = layoutInflater.inflate(R.layout.tab_button, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		view.setLayoutParams(params);
		this.addView(view);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.btn_img);
		TextView textView = (TextView) view.findViewById(R.id.btn_text);
		
		// The image is set as a background, so it is stretched to the ImageView's bounds.
		imageView.setBackgroundResource(imgId);
		textView.setText(content);
		
	}
}
