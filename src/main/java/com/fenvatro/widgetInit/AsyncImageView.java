/*
 * An ImageView that loads a picture from a URL on a background AsyncTask and shows it when it
 * arrives. Each picture is cached as a file under the app's image cache directory, so a later load
 * reads that file instead of downloading again. startLoad cancels the previous task and starts a
 * new AsyncLoad, and every image setter also cancels the pending task, so a late result cannot
 * replace an image set since. doInBackground decodes from the cache or downloads over HTTP GET,
 * and onPostExecute runs on the main thread to show the bitmap or the default resource.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvatro.tools.MyApp;
import com.fenvatro.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageView extends ImageView {

	/**
	 * The task started by the most recent startLoad call, or null before the first one; the
	 * setters below cancel it.
	 */
	private AsyncLoad load;
	private static String Tag = "com.fenvatro.definedWidget.AsyncImageView";

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AsyncImageView(Context context) {
		super(context);
	}
	 
    
	@Override
	public void setImageBitmap(Bitmap bm) {// 当重新设置图片，或者改变图片的时候，取消异步加载
		super.setImageBitmap(bm);
		if(load!=null)
			load.cancel(true);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {// 当重新设置图片，或者改变图片的时候，取消异步加载
		super.setImageDrawable(drawable);
		if(load!=null)
			load.cancel(true);
	}

	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		if(load!=null)
			load.cancel(true);
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		if(load!=null)
			load.cancel(true);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if(load!=null)
			load.cancel(true);
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
		if(load!=null)
			load.cancel(true);
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if(load!=null)
			load.cancel(true);
	}
	
	/**
	 * 开始执行异步加载
	 * @param imgUrl 待加载图片的URL地址
	 * @param sampleSize 缩放比例(利用这个参数可压缩图片,如2为原来的1/2)
	 * @param defaultImg 默认图片的ID,图片加载失败时显示
	 */
	public void startLoad(String imgUrl,int sampleSize,int defaultImg){
		
		if(load!=null)// 防止重复异步加载，先取消上次的加载
			load.cancel(true);
		
		// Only errors while creating or starting the task are caught here; download and decode
		// errors are handled inside doInBackground.
		try{
			load = new AsyncLoad();
			// Arguments travel as Objects in this order: URL, sample size, default image id.
			// doInBackground reads them back by position and parses the two numbers from their
			// string form.
			load.execute(imgUrl ,sampleSize ,defaultImg);
		}catch(Exception e){
			Log.e(Tag, "网络图片获取失败", e);
		}
	}

	/**
	 * 异步加载图片的私有类 
	 */
	private class AsyncLoad extends AsyncTask<Object ,Void ,Bitmap>{

		/**
		 * Set on the main thread by onCancelled and read by onPostExecute, so a cancelled task
		 * never touches the view.
		 */
		private boolean cancel = false;// 任务是否被取消
		/**
		 * Filled in doInBackground from the third argument and read later by onPostExecute when no
		 * bitmap was produced.
		 */
		private int defaultImg = 0;// 默认图片的ID
		
		@Override
		protected Bitmap doInBackground(Object... params) {
			
			String imgUrl = params[0].toString();// 待加载图片的URL地址
			String imgName = "";// 调用Tool中的方法切割URL地址，获得图片的名称
			// Only a non-empty URL containing a slash goes to Tool.GetFileName; anything else
			// leaves the name empty, so the method returns null and the default image is shown.
			if(imgUrl!=null && !imgUrl.equals("") && imgUrl.contains("/"))
				imgName = Tool.GetFileName(imgUrl);
			Bitmap bitmap = null;
			int sampleSize = Integer.parseInt(params[1].toString());
			defaultImg = Integer.parseInt(params[2].toString());
			
			if(imgName.equals("") || imgName.equals("null")){
				Log.d(Tag, "网络图片的URL地址为空");
				return bitmap;
			}
			Log.d(Tag, "网络图片的URL地址为："+imgUrl);
			// The cache key is the file name alone, so two URLs that give the same name share one
			// cached file.
			File imgFile = new File(MyApp.getInstance().ImageCache(MyApp.getInstance().getAppId()), imgName);
			Log.d(Tag, "图片保存的目录为："+imgFile.getPath());
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes half the width and half the height, a quarter of the
			// pixels.
			options.inSampleSize = sampleSize;// 缩放比例
			
			if(imgFile.exists()){// 文件存在说明图片已在SD卡中
				Log.d(Tag, "图片已在SD卡中");
				bitmap = BitmapFactory.decodeFile(imgFile.getPath() ,options);
			}else{// 图片不在SD卡中，通过网络获取图片
				try{
					Log.d(Tag, "图片不在SD卡中");
					URL url = new URL(imgUrl);// 声明URL，在网络中被访问
					HttpURLConnection huc = (HttpURLConnection) url.openConnection();// 打开远程连接
					huc.setConnectTimeout(5000);// 设置网络连接请求超时时间为5秒
					huc.setRequestMethod("GET");// 设置网络连接请求方式为GET
					huc.setDoInput(true);// 打开输入流
					// Any status other than 200 writes no file and leaves bitmap null, which leads
					// to the default image.
					if(huc.getResponseCode()==HttpURLConnection.HTTP_OK){// 请求状态返回码为200，连接成功
						InputStream is = huc.getInputStream();// 得到网络返回的输入流
						// The response is streamed straight into the cache file, and the bitmap is
						// then decoded from that file so both paths use the same options.
						FileOutputStream out = new FileOutputStream(imgFile);
						int temp = 0;
						byte[] bytes = new byte[1024];
						while((temp = is.read(bytes))!=-1)// 未读完
							out.write(bytes, 0, temp);
						is.close();
						out.close();
						// decodeFile returns null for data it cannot decode, which also ends in
						// the default image.
						bitmap = BitmapFactory.decodeFile(imgFile.getPath(), options);
					}
				}catch(Exception e){
					imgFile.delete();// 图片加载失败后，删除刚刚已生成的图片文件，防止以后图片显示不完整
					Log.e(Tag, "网络图片获取失败", e);
				}
			}
			
			return bitmap;
		}

		@Override
		protected void onCancelled() {// 如果任务未执行完就被取消，会调用这个方法，
			super.onCancelled();
			cancel = true;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 运行在主线程，可以操作控件
			
			if(cancel){// 当前任务被取消，不再执行
				return ;
			}else{
				try {
					if(result != null){
						// The cast needs the view to sit in a RelativeLayout; otherwise the
						// exception is caught below and the bitmap is not set.
						RelativeLayout.LayoutParams laParams=(RelativeLayout.LayoutParams)getLayoutParams();
					    // The view is given a fixed size of 146 by 86 dp, turned into pixels by
					    // Tool.dp2px.
					    laParams.width= Tool.dp2px(getContext(), 146);
					    laParams.height= Tool.dp2px(getContext(), 86);
						setImageBitmap(result);// 链接网络成功，设置获取到的bitmap到控件中
						
						// Reassigning the changed params makes the new width and height take
						// effect.
						setLayoutParams(laParams);
					}else{
						setImageResource(defaultImg);// 链接网络失败，设置默认图片的bitmap到控件中
					}
					
				} catch (Exception e) {
					Log.e(Tag, "修改图片失败", e);
				}
			}
		}
	}
}
