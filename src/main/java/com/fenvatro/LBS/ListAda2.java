/*
 * Supplies the rows of a category list. The constructor loads category names and keywords from
 * string-array resources into static arrays. Each row shows the name at its position, the icon at
 * the same position in headImage, and a top, bottom or middle background selector chosen by where
 * the row sits.
 */
package com.fenvatro.LBS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;

public class ListAda2 extends BaseAdapter{

	Context context;
	LayoutInflater lisIn;
	
	//定义根据搜索类别获取的列表中显示的基本信息
	public static String [] list2_Class;
	/**
	 * Static, so every instance and any other class share the arrays last loaded by a constructor;
	 * list2_KeyWord is filled here but not read by this adapter.
	 */
	public static String [] list2_KeyWord;
	
	//根据不同类别显示不同的缩略图片
	Integer [] headImage={
		R.drawable.lbs_food_icon,R.drawable.lbs_snacks_icon,R.drawable.lbs_coffee_icon,
		R.drawable.lbs_mall_icon,R.drawable.lbs_life_icon,R.drawable.lbs_parking_icon};
	
	public ListAda2(Context context){
		this.context=context;
		
		list2_Class=context.getResources().getStringArray(R.array.lbs_cls);
		list2_KeyWord=context.getResources().getStringArray(R.array.lbs_keyword);
		
		lisIn=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list2_Class.length;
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
		View view=lisIn.inflate(R.layout.lbs_list2_item, null);
		//找到布局控件并且为其赋值。
		TextView textview=(TextView) view.findViewById(R.id.list2_text);
		ImageView imageview=(ImageView) view.findViewById(R.id.list2_head_image);
		//对ListView的首部、尾部、中间部分的背景进行设置。
		if(position==0){							//首部
			view.setBackgroundResource(R.drawable.lbs_list_top_selector);
			imageview.setBackgroundResource(headImage[position]);
			textview.setText(list2_Class[position]);
		}
		else if(position==list2_Class.length-1){	//尾部
			view.setBackgroundResource(R.drawable.lbs_list_bottom_selector);
			imageview.setBackgroundResource(headImage[position]);
			textview.setText(list2_Class[position]);
		}
		else{										//中间
			view.setBackgroundResource(R.drawable.lbs_list_mid_selector);
			imageview.setBackgroundResource(headImage[position]);
			textview.setText(list2_Class[position]);
		}
		return view;
	}

}
