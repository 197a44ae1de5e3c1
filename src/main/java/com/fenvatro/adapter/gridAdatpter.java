/*
 * Turns a list of menu entries into grid cells, each showing a title and an image. getView
 * inflates the gridrow layout only when no recycled view is offered. It keeps the child views in a
 * ViewHolder stored as the view's tag and pads the new cell once, by screen height. For a
 * non-empty image URL it decodes the file of the same name from the app's image cache directory if
 * that file exists; otherwise it shows the default image and starts an asynchronous load.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.bean.Menus;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.MyApp;
import com.fenvatro.tools.Tool;
import com.fenvatro.widgetInit.AsyncImageView;

import java.io.File;
import java.util.ArrayList;

public class gridAdatpter extends BaseAdapter {
	/**
	 * 宣告LayoutInflater
	 */
	private LayoutInflater inflater;

	/**
	 * 宣告主Activity的Context
	 */
	private Context context;

	/**
	 * 存放菜单资源
	 */
	private ArrayList<Menus> menuList = new ArrayList<Menus>();
	/**
	 * default_img is shown while an image is missing or still loading; wHeight is the height
	 * passed to the constructor and only picks the cell padding.
	 */
	private int default_img, wHeight;
	private String texts[];

	public gridAdatpter(Context context, ArrayList<Menus> lmenu, int img, int height) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		default_img = img;
		// The caller's list is kept by reference and replaces the empty list created at the field,
		// so later changes to it show on the next getView.
		menuList = lmenu;
		wHeight = height;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridrow, null);
			holder.iv = (AsyncImageView) convertView.findViewById(R.id.grid_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.grid_title);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.grid_layout);
			convertView.setTag(holder);
			// Padding is set only when a cell is inflated: a height of 1100 gives 15 px top and
			// bottom, 1280 or more gives 40, and below 1024 the layout's own padding stays.
			if (wHeight >= 1024 && wHeight < 1280) {
				holder.layout.setPadding(0, 15, 0, 15);
			} else if (wHeight >= 1280) {
				holder.layout.setPadding(0, 40, 0, 40);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty image URL shows the default image at the layout's size.
		if (!menuList.get(position).getImgUrl().equals("")) {
			String imgName = Tool.GetFileName(menuList.get(position).getImgUrl());
			File img = new File(MyApp.getInstance().ImageCache(MyApp.getInstance().getAppId()), imgName);
			if (img.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// A sample size of 1 decodes the cached file at full resolution.
				options.inSampleSize = 1;
				holder.iv.setImageBitmap(BitmapFactory.decodeFile(img.getPath(), options));
			} else {
				holder.iv.setImageResource(default_img);
				holder.iv.startLoad(menuList.get(position).getImgUrl(), 1, default_img);
			}
			// Only cells with an image URL get the fixed 146 by 86 dp image size, converted to
			// pixels for this device.
			RelativeLayout.LayoutParams layoutParams_gif = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
			layoutParams_gif.width = Tool.dp2px(context, 146);
			layoutParams_gif.height = Tool.dp2px(context, 86);
			holder.iv.setLayoutParams(layoutParams_gif);
		} else {
			holder.iv.setImageResource(default_img);
		}
		holder.tv.setText(menuList.get(position).getTitle());

		return convertView;
	}

	// 宣告ViewHolder
	private class ViewHolder {
		AsyncImageView iv;
		TextView tv;
		RelativeLayout layout;
	}

}
