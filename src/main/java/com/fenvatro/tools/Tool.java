/*
 * Static helpers for images and screen units. GetInternetImg returns a bitmap for a URL: it reads
 * a cached file when one exists, and otherwise downloads the image over HTTP into that file and
 * then decodes it. The dp/px pair converts between density-independent and physical pixels using
 * the display density, and GetFileName cuts the last segment from a path.
 */
package com.fenvatro.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenvatro.e201210121430460312.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tool
{

	/**
	 * 获取网络图片
	 * @param imgUrl 图片地址
	 * @return 图片数据
	 */
	public static Bitmap GetInternetImg(String imgUrl, String imgFileName,
			Context context)
	{
		// The cache file is named after the text following the last '/', so two URLs that end in
		// the same name share one cached file.
		String PicName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
		Bitmap bmp = null;
		File file = new File(MyApp.getInstance().ImageCache(imgFileName),
				PicName);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// 如果图片已经存在
		if (file.exists())
		{
			if (MyApp.getInstance().isDebug_State())
				Log.v(MyApp.getInstance().getDebug_Tag(), "图片已在SD卡中");
			bmp = BitmapFactory.decodeFile(file.getPath(), options);
		} else
		{
			try
			{
				if (MyApp.getInstance().isDebug_State())
					Log.v(MyApp.getInstance().getDebug_Tag(), "图片不在SD卡中");
				URL url = new URL(imgUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// A status other than 200 skips the download without throwing, so the method
				// returns null rather than the fallback drawable.
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK)
				{
					InputStream in = conn.getInputStream();
					// 文件输出流
					FileOutputStream outStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					// 每次读取的字节长度，如果为-1，代表全部读取完毕
					int len = 0;
					// 从输入流读取数据到buffer
					while ((len = in.read(buffer)) != -1)
					{
						outStream.write(buffer, 0, len);
					}
					// 关闭流
					in.close();
					outStream.close();
					bmp = BitmapFactory.decodeFile(file.getPath(), options);
				}
			} catch (Exception e)
			{
				// 删除下载了一半的文件，下次重新下载
				file.delete();
				// If an exception is thrown after the file was decoded, bmp is non-null and is
				// still returned; otherwise the bundled drawable stands in.
				if (bmp == null)
					bmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.fenvatro_img);
				Log.e(MyApp.getInstance().getDebug_Tag(), "网络图片获取失败", e);
			}
		}
		return bmp;
	}
	
	public static int dp2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds to nearest: 7dp at density 1.5 is 10.5, plus 0.5
        // gives 11.
        return (int) (dpValue * scale + 0.5f);  
    }  
    public static int px2dp(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
	
    public static String GetFileName(String path){
		// The result keeps the leading '/': "a/b.png" gives "/b.png". A path without '/' makes
		// lastIndexOf return -1, and substring then throws.
		return path.substring(path.lastIndexOf("/"));
    }
}
