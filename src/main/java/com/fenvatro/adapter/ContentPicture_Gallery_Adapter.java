/*
 * Supplies the views for a Gallery of PicturesAlbums items, one view per list entry. When built
 * with the image constructor, getView inflates the row layout if it needs to. It then rewrites the
 * item's image URL through ZoomImage, tags the ImageView with the result and asks AsyncImageLoader
 * for a drawable. A non-null return is shown at once. Otherwise the placeholder drawable is shown,
 * and the loader callback later finds the view by that tag inside the stored gallery. With the
 * text constructor imageID stays 0, so getView only inflates and returns the row.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.PicturesAlbums;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.image.AsyncImageLoader;
import com.fenvatro.image.ZoomImage;

import java.util.ArrayList;

public class ContentPicture_Gallery_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layoutID;
	private ArrayList<PicturesAlbums> arrayList;
	private int[] textViewsID, textPosition;
	private TextView[] textViews;
	private ImageView imageView;
	private int imageID = 0;
	private int imagePosition = 0;
	private int mWidth, mHeight;

	/**
	 * Image-mode constructor: the gallery is kept so the load callback can search it for the
	 * tagged view, and imageID must be nonzero for any image to be bound.
	 */
	public ContentPicture_Gallery_Adapter(Context context, int layoutID, ArrayList<PicturesAlbums> arrayList, int imageID,
			int imagePosition, Gallery gallery, int mWidth, int mHeight) {

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.gallery = gallery;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.imageID = imageID;
		this.imagePosition = imagePosition;

	}

	public ContentPicture_Gallery_Adapter(Context context, int layoutID, ArrayList<PicturesAlbums> arrayList, int[] textViewsID, int[] textPosition) {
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
	private Gallery gallery;

	/**
	 * A recycled convertView is reused as it is. The image view is looked up again on every call
	 * and kept in the imageView field, which is overwritten by the next call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutID, null);
		}

		if (imageID != 0) {
			imageView = (ImageView) convertView.findViewById(imageID);
			String imageUrl = arrayList.get(position).getImgUrl();
			ZoomImage zoomImage = new ZoomImage();
			// The URL is rewritten for the mWidth x mHeight size before use, so the tag and the
			// loader callback both see the rewritten URL, and the match between them holds.
			imageUrl = zoomImage.imageZoomUrl(imageUrl, mWidth, mHeight);
			imageView.setTag(imageUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// findViewWithTag compares tags with equals. A view that has since
							// been rebound to another URL is therefore not found and keeps its own
							// image.
							ImageView imageViewByTag = (ImageView) gallery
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
		return convertView;
	}

}
