/*
 * Binds ContentTitleInformation items to rows of a ListView using a layout chosen by the caller.
 * When imageID is nonzero, the row's image view is tagged with the item's URL and filled through
 * AsyncImageLoader. It shows the placeholder until the callback finds the tagged view in the
 * stored listView. Every nonzero id in textViewsID then receives the item's title, so several text
 * views in one row all show the same title. addView appends to the shared list.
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

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

public class ListArt_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layoutID;
	private ArrayList<ContentTitleInformation> arrayList;
	private int[] textViewsID, textPosition;
	private TextView[] textViews;
	private ImageView imageView;
	private int imageID = 0;
	private int imagePosition = 0;

	/**
	 * Image-mode constructor: list is kept as listView so the load callback can look up the row by
	 * its image tag.
	 */
	public ListArt_Adapter(Context context, int layoutID, ArrayList<ContentTitleInformation> arrayList, int imageID, int imagePosition, int[] textViewsID, int[] textPosition,
			ListView list) {

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.listView = list;
		this.imageID = imageID;
		this.imagePosition = imagePosition;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	public ListArt_Adapter(Context context, int layoutID, ArrayList<ContentTitleInformation> arrayList, int[] textViewsID, int[] textPosition) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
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
			// The raw item URL is both the tag and the load key. The callback therefore finds only
			// a row that is still bound to that URL.
			imageView.setTag(imageUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// The lookup matches tags with equals, so a row that has been recycled
							// for a different item is left untouched.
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
			// The array is rebuilt on each call and sized to textViewsID, so index i refers to the
			// same view in both arrays.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			// A zero id is skipped, and its slot in textViews stays null.
			if (textViewsID[i] != 0) {
				textViews[i] = (TextView) convertView.findViewById(textViewsID[i]);
				textViews[i].setText((arrayList.get(position).getTitle()
						.toString()));
			}
		}
		return convertView;
	}

	/**
	 * Appends to the list the adapter reads. The view picks up the item only after a data change
	 * is notified.
	 */
	public void addView(ContentTitleInformation contentTitleInformation) {
		arrayList.add(contentTitleInformation);
	}

}
