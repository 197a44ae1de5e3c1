/*
 * Binds ImgTitleInformation items to ListView rows in a layout chosen by the caller. When imageID
 * is nonzero, the row's image is tagged with its URL and loaded through AsyncImageLoader. The
 * placeholder shows until the callback finds the tagged view in listView. Each nonzero id in
 * textViewsID is then filled. The view with id R.id.title gets the title, and any other listed
 * view gets the price text. addView appends to the shared list.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

public class ListPicture_List_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layoutID;
	private ArrayList<ImgTitleInformation> arrayList;
	private int[] textViewsID;
	private TextView[] textViews;
	private ImageView imageView;
	private int imageID = 0;
	

	/**
	 * Image-mode constructor: list becomes listView, which the load callback searches for the row
	 * whose image tag matches the loaded URL.
	 */
	public ListPicture_List_Adapter(Context context, int layoutID, ArrayList<ImgTitleInformation> arrayList, int imageID,
			 int[] textViewsID, ListView list) {

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.listView = list;
		this.imageID = imageID;
		this.textViewsID = textViewsID;
	}

	public ListPicture_List_Adapter(Context context, int layoutID, ArrayList<ImgTitleInformation> arrayList, int[] textViewsID) {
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

	AsyncImageLoader imageLoader = new AsyncImageLoader();
	private ListView listView;

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutID, null);
		}

		if (imageID != 0) {
			imageView = (ImageView) convertView.findViewById(imageID);
			String imageUrl = arrayList.get(position).getImgUrl();
			// The unchanged item URL serves as both the tag and the load key, so the callback can
			// match the row only while it still shows this item.
			imageView.setTag(imageUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				imageView.setImageDrawable(cachedImage);
			} else {
				imageView.setImageResource(R.drawable.fenvatro_img);
			}
		}
		if (textViewsID != null) {
			// The array is rebuilt every call and sized to textViewsID, so the two arrays share
			// indexes, and zero ids leave null slots.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			if (textViewsID[i] != 0) {
				textViews[i] = (TextView) convertView.findViewById(textViewsID[i]);
				// Any nonzero id other than R.id.title is treated as a price view. It shows ￥ plus
				// the price when the price is above zero and is cleared otherwise. Example: ids
				// {title, price} with price 8.0 show the title and ￥8.0.
				if(textViewsID[i] == R.id.title){
					textViews[i].setText((arrayList.get(position).getTitle()
						.toString()));
				} else if (arrayList.get(position).getPrice()>0) {
					textViews[i].setText("￥" + (arrayList.get(position).getPrice()));
				} else {
					textViews[i].setText("");
				}
			}
		}
		return convertView;
	}

	/**
	 * Appends to the list the adapter reads. The rows change only after a data change is notified.
	 */
	public void addView(ImgTitleInformation imgTitleInformation) {
		arrayList.add(imgTitleInformation);
	}

}
