/*
 * Lists Channel items in a layout chosen by the caller. Each channel's title is written into every
 * text view whose id appears in textViewsID. Recycled rows are reused, but their text views are
 * looked up again on every call.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.Channel;

import java.util.ArrayList;

public class List_Title_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layoutID;
	private ArrayList<Channel> arrayList;
	private int[] textViewsID;
	private TextView[] textViews;

	public List_Title_Adapter(Context context, int layoutID, ArrayList<Channel> arrayList,int[] textViewsID){
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
	}
	
	public int getCount() {
		return arrayList.size();
	}
	public Object getItem(int position) {
		return arrayList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutID, null);
		}
		if (textViewsID != null) {
			// Sized to textViewsID so both arrays share indexes. Zero ids are skipped and their
			// slots stay null.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			if (textViewsID[i] != 0) {
				textViews[i] = (TextView) convertView.findViewById(textViewsID[i]);
				// Every listed view receives the same title, so a layout with two listed ids shows
				// the title twice.
				textViews[i].setText((arrayList.get(position).getTitle().toString()));
			}
		}
		return convertView;
	}
	
}
