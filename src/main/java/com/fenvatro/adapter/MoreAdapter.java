/*
 * Builds a menu list from two parallel arrays: texts[i] is the label and icons[i] the drawable
 * resource for row i. The row count comes from texts, so icons must have at least as many entries.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;

/**
 * 适配器
 *
 */
public class MoreAdapter extends BaseAdapter{
	private LayoutInflater mInflater;

	private int[] icons;
	private String[] texts;
	
	public MoreAdapter(Context context, String[] text, int[] icon) {
		texts = text;
		icons = icon;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// A new row is inflated on every call and convertView is ignored, so no state from a
		// recycled row carries over.
		v = mInflater.inflate(R.layout.more_list_layout, null);
		ImageView iv = (ImageView) v.findViewById(R.id.list_icon);
		TextView tv = (TextView) v.findViewById(R.id.more_list_text);
		// The icon is applied as the background of list_icon, not as its image content.
		iv.setBackgroundResource(icons[position]);
		tv.setText(texts[position]);
		return v;
	}
	
	private int textViewID;
	private TextView textViews;

}
