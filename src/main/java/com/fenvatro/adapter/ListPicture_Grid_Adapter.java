/*
 * Fills a GridView with pic_grid_item cells, each showing an image, a title and a price from an
 * ImgTitleInformation entry. Cells are recycled through a ViewHolder kept as the cell's tag. A
 * nonempty URL becomes the image view's tag and the key passed to AsyncImageLoader. A drawable
 * returned directly is shown; otherwise the placeholder stays until the callback finds the tagged
 * view in mGridView. addView appends to the same list.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 公司内容团购-网格项适配器
 */
public class ListPicture_Grid_Adapter extends BaseAdapter {
	private ArrayList<ImgTitleInformation> imgList;
	private Context mContext;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	private GridView mGridView;

	/**
	 * mGridView is the view the load callback searches for the tagged image, and lList is shared
	 * with the caller, not copied.
	 */
	public ListPicture_Grid_Adapter(Context context, GridView gv, ArrayList<ImgTitleInformation> lList) {
		this.mContext = context;
		this.mGridView = gv;
		this.imgList = lList;
	}

	@Override
	public int getCount() {
		return this.imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pic_grid_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.grid_img);
			holder.tv = (TextView) convertView.findViewById(R.id.title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows with an empty URL show the default image; title and price are bound for every row.
		String imageUrl = imgList.get(position).getImgUrl();
		if (!imageUrl.equals("")) {
			holder.iv.setTag(imageUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// Tags are compared with equals, so a recycled cell now showing another URL is
					// not updated.
					ImageView imageViewByTag = (ImageView) mGridView.findViewWithTag(imageUrl);
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});
			if (cachedImage != null) {
				holder.iv.setImageDrawable(cachedImage);
			} else {
				holder.iv.setImageResource(R.drawable.fenvatro_img);
			}
		} else {
			// Clearing the tag keeps a pending load for this recycled cell's earlier URL from
			// finding it.
			holder.iv.setTag(null);
			holder.iv.setImageResource(R.drawable.fenvatro_img);
		}
		holder.tv.setText(imgList.get(position).getTitle());
		Double price = imgList.get(position).getPrice();
		// A zero or negative price clears the price view.
		if (price > 0) {
			// Example: a price of 12.5 shows as ￥12.5. String.valueOf prints a whole Double with a
			// decimal, so ten shows as ￥10.0.
			holder.tv_price.setText("￥" + String.valueOf(price));
		} else {
			holder.tv_price.setText("");
		}
		return convertView;
	}

	/**
	 * Appends to the shared list. The grid shows the item once a data change is notified.
	 */
	public void addView(ImgTitleInformation imgTitleInformation) {
		this.imgList.add(imgTitleInformation);
	}

	/**
	 * One instance is created per inflated cell and stored as its tag, so the view lookups happen
	 * once per cell.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView tv, tv_price;
	}

}
