/*
 * Feeds a Gallery that scrolls without an end through a list of bitmaps. getCount reports
 * Integer.MAX_VALUE, and both getItem and getView map any position onto the list with position %
 * size. getView builds a new ImageView from the stored context each time and ignores convertView.
 * The list must hold at least one bitmap, because with size 0 the modulo throws
 * ArithmeticException.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

public class FenvatroMainGalleryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layoutID;
	private ArrayList<Bitmap> arrayList;
	private int[] textViewsID, textPosition;
	private TextView[] textViews;
	private ImageView imageView;
	private int imageID = 0;
	private int imagePosition = 0;
	private int mWidth, mHeight;

	/**
	 * Only this constructor stores the context, which getView needs in order to create its
	 * ImageView.
	 */
	public FenvatroMainGalleryAdapter(Context context, int layoutID, ArrayList<Bitmap> arrayList, int imageID, int imagePosition, Gallery gallery, int mWidth, int mHeight) {

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.gallery = gallery;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.imageID = imageID;
		this.context = context;
		this.imagePosition = imagePosition;

	}

	public FenvatroMainGalleryAdapter(Context context, int layoutID, ArrayList<Bitmap> arrayList, int[] textViewsID, int[] textPosition) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	// Endless gallery: positions wrap around the bitmap list
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Example: with 3 bitmaps, position 7 gives 7 % 3 = 1, which is the second bitmap.
		return arrayList.get(position % arrayList.size());
	}

	public long getItemId(int position) {
		return position;
	}

	AsyncImageLoader imageLoader = new AsyncImageLoader();
	private Gallery gallery;
	private Context context;

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call creates a new ImageView, so nothing from a recycled view carries over.
		ImageView image = new ImageView(context);
		image.setBackgroundResource(android.R.color.transparent);
		image.setImageBitmap(arrayList.get(position % arrayList.size()));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The width fills the parent and the height is the mHeight passed to the constructor.
		// FIT_XY stretches the bitmap to those bounds without keeping its aspect ratio.
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, mHeight));
		return image;
	}

}
