/*
 * Adapter that draws one row per entry of LBSSearchActivity.mPoiInfo, showing each place's name
 * and address and the current search class; every row is inflated fresh.
 */
package com.fenvatro.LBSSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;

public class Search_ListAda extends BaseAdapter{

	Context context;
	LayoutInflater lisIn;
	
	public Search_ListAda(Context context){
		this.context=context;
		lisIn=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count follows the static list, so it changes whenever a new search result refills
		// it.
		return LBSSearchActivity.mPoiInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//将布局文件进行实例化。
		View view=lisIn.inflate(R.layout.lbs_search_list_item, null);
		//找到布局控件并且为其赋值。
		 TextView main1_list_item_name=(TextView) view.findViewById(R.id.main1_list_item_name);
		 TextView main1_list_item_class=(TextView) view.findViewById(R.id.main1_list_item_class);
		 TextView main1_list_item_address=(TextView) view.findViewById(R.id.main1_list_item_address);

		 main1_list_item_name.setText(LBSSearchActivity.mPoiInfo.get(position).name);
		 // The class label is the same for every row, taken from the search that produced the
		 // list.
		 main1_list_item_class.setText("【"+LBSSearchActivity.search_Class+"】");
		 main1_list_item_address.setText(LBSSearchActivity.mPoiInfo.get(position).address);
				
		return view;
	}

}
