/*
 * Provides the item views for a Gallery that shows one picture per PicturesAlbums entry. When
 * constructed with a nonzero imageID, getView reuses or inflates the row and passes the item's URL
 * through ZoomImage with mWidth and mHeight. It stores that URL as the ImageView's tag and
 * requests the drawable from AsyncImageLoader. A drawable returned directly is shown right away.
 * Otherwise the placeholder is shown until the callback locates the view in the gallery by its
 * tag. The text constructor leaves imageID at 0, so no image is bound.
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

public class FenvatroGalleryAdapter extends BaseAdapter {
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
	 * Image-mode constructor: the gallery is needed by the load callback to look up views by tag,
	 * and mWidth and mHeight feed the URL rewrite in getView.
	 */
	public FenvatroGalleryAdapter(Context context, int layoutID, ArrayList<PicturesAlbums> arrayList, int imageID, int imagePosition, Gallery gallery, int mWidth, int mHeight) {

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.gallery = gallery;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.imageID = imageID;
		this.imagePosition = imagePosition;

	}

	public FenvatroGalleryAdapter(Context context, int layoutID, ArrayList<PicturesAlbums> arrayList, int[] textViewsID, int[] textPosition) {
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
	 * The row is inflated only when convertView is null, and the image view is looked up again on
	 * every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutID, null);
		}

		if (imageID != 0) {
			imageView = (ImageView) convertView.findViewById(imageID);
			String imageUrl = arrayList.get(position).getImgUrl();
			ZoomImage zoomImage = new ZoomImage();
			// The URL is rewritten before it is used as both the tag and the load key, so the URL
			// handed to the callback matches the tag.
			imageUrl = zoomImage.imageZoomUrl(imageUrl, mWidth, mHeight);
			imageView.setTag(imageUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// The lookup uses equals on the tag. If the row has been recycled for
							// another URL, it is not found and its current image is left alone.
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
