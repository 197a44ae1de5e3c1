/*
 * Supplies an endless ring of banner images to a Gallery. The reported count is Integer.MAX_VALUE,
 * and each position wraps onto the bitmap and banner lists by modulo.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenvatro.bean.Adbanners;

import java.util.ArrayList;

/**
 * 3D轮播图(GalleryFlow)的适配器,循环显示内存中的轮播图
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bitmap> arrayList;
	private ArrayList<Adbanners> adbanners;
	private int mWidth, mHeight;

	public GalleryAdapter(Context context, ArrayList<Bitmap> arrayList, ArrayList<Adbanners> adbanners, int mWidth, int mHeight) {
		this.context = context;
		this.arrayList = arrayList;
		this.adbanners = adbanners;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	public int getCount() {
		// Lets the gallery scroll without an end. Both lists must be non-empty, or the modulo
		// below divides by zero.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return adbanners.get(position % adbanners.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// GalleryFlow旋转时按LayoutParams的宽高计算,须给出确定尺寸
		ImageView image = new ImageView(context);
		// Position 7 with three bitmaps shows bitmap 1. No view is reused; a new ImageView is
		// built on every call.
		image.setImageBitmap(arrayList.get(position % arrayList.size()));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(mWidth, mHeight));
		return image;
	}
}
