/*
 * Shows a list of FeedBack messages as more_message_bloc rows, each with a title, user name, time,
 * content and an optional reply. Rows are recycled through a ViewHolder stored as the row's tag,
 * so findViewById runs only when a row is first inflated. Both times pass through
 * Messages.ChuliData before display. addFeedBack appends to the same list the adapter reads, so
 * the view shows the new item only after the caller notifies a data change.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.FeedBack;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.more.Messages;

import java.util.ArrayList;

public class FenvatroMainGalleryAdapter1 extends BaseAdapter {
	ArrayList<FeedBack> aFBList = new ArrayList<FeedBack>();
	private LayoutInflater mInflater;

	/**
	 * The list passed in replaces the empty one created at declaration and is shared with the
	 * caller, not copied.
	 */
	public FenvatroMainGalleryAdapter1(Context context, ArrayList<FeedBack> feedBacks) {
		mInflater = LayoutInflater.from(context);
		aFBList = feedBacks;
	}

	@Override
	public int getCount() {
		return aFBList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FeedBack at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.more_message_bloc, null);
			holder.Title = (TextView) convertView.findViewById(R.id.title);
			holder.Time = (TextView) convertView.findViewById(R.id.time);
			holder.User = (TextView) convertView.findViewById(R.id.usrname);
			holder.Content = (TextView) convertView.findViewById(R.id.content);
			holder.ReTime = (TextView) convertView.findViewById(R.id.retime);
			holder.ReContent = (TextView) convertView.findViewById(R.id.recontent);
			holder.fengexian = (ImageView) convertView.findViewById(R.id.fengexian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Title.setText(aFBList.get(position).getTitle());
		holder.User.setText(aFBList.get(position).getUserName());
		holder.Time.setText(Messages.ChuliData(aFBList.get(position).getAddTime()));
		holder.Content.setText(aFBList.get(position).getContent());
		// An empty or null reply hides the reply views, which a recycled row may still show.
		if (aFBList.get(position).getReContent() == null || aFBList.get(position).getReContent().equals("")) {
			holder.ReTime.setVisibility(View.GONE);
			holder.ReContent.setVisibility(View.GONE);
			holder.fengexian.setVisibility(View.GONE);
		} else {
			holder.ReTime.setVisibility(View.VISIBLE);
			holder.ReContent.setVisibility(View.VISIBLE);
			holder.fengexian.setVisibility(View.VISIBLE);
			// A newline is put before the reply text so it starts on a line of its own inside the
			// view.
			holder.ReContent.setText("\n" + aFBList.get(position).getReContent());
			holder.ReTime.setText(Messages.ChuliData(aFBList.get(position).getReTime()));
		}
		return convertView;
	}

	/**
	 * Appends to the shared list. getCount reflects the new size at once, but the view refreshes
	 * only when notified.
	 */
	public void addFeedBack(FeedBack feedback) {
		aFBList.add(feedback);
	}

	/**
	 * Holds a row's child views. One instance is created per inflated row and stays with it as the
	 * row's tag.
	 */
	private class ViewHolder {
		TextView Title;
		TextView Time;
		TextView User;
		TextView Content;
		TextView ReTime;
		TextView ReContent;
		ImageView fengexian;
	}
}
