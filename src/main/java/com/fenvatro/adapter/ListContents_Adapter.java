/*
 * Backs a ListView whose rows show each Contents title. It works directly on the list passed in,
 * so entries added through addView also appear in the caller's list.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.Contents;
import com.fenvatro.e201210121430460312.R;

import java.util.ArrayList;

/**
 * 内容列表适配器:每行显示内容标题
 */
public class ListContents_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Contents> arrayList;

	public ListContents_Adapter(Context context, ArrayList<Contents> arrayList) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList = arrayList;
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
		// Reuses the recycled row when one is given, and inflates con_list_item only for a new
		// row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.con_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_conlist_item)).setText(arrayList.get(position).getTitle());
		return convertView;
	}

	/**
	 * 追加一项,由调用者刷新列表
	 */
	public void addView(Contents contents) {
		// Appends to the end, so the new row follows all existing ones and getCount grows by one.
		arrayList.add(contents);
	}

}
