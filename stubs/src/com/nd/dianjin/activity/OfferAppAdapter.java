// Stand-in for the DianJin offer wall SDK's list adapter: the first `count` apps of the list, by name.
package com.nd.dianjin.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class OfferAppAdapter extends BaseAdapter {

	private Context context;
	private List<String> apps;
	private int count = 0;

	public OfferAppAdapter(Context context, List<String> apps) {
		this.context = context;
		this.apps = apps;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setText(apps.get(position));
		return tv;
	}
}
