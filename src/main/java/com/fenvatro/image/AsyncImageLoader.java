/*
 * Loads drawables from URLs. A cached drawable is returned at once while its soft reference still
 * holds it; otherwise a new thread downloads the image and a Handler passes the result to the
 * callback. The synchronized URL-to-SoftReference map is shared by callers and download threads,
 * and the garbage collector may clear its entries.
 */
package com.fenvatro.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {  
      
    private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());  
  
    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {  
        // 如果缓存过就从缓存中取出数据  
        if (imageCache.containsKey(imageUrl)) {  
            SoftReference<Drawable> softReference = imageCache.get(imageUrl);  
            // A key whose drawable was collected falls through to a fresh download, which
            // overwrites the entry.
            if (softReference.get() != null) {  
                return softReference.get();  
            }  
        }  
  
        // The Handler binds to the calling thread's Looper, so loadDrawable must run on a thread
        // with one, such as the UI thread, where imageLoaded is then delivered.
        final Handler handler = new Handler() {  
            @Override  
            public void handleMessage(Message message) {  
                callback.imageLoaded((Drawable) message.obj, imageUrl);  
            }  
        };  
  
        new Thread() {  
            @Override  
            public void run() {  
                Drawable drawable = loadImageFromUrl(imageUrl);  
                // A failed download stores a reference to null, so the next call for that URL
                // downloads again.
                imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));  
                Message message = handler.obtainMessage(0, drawable);  
                handler.sendMessage(message);  
            }  
        }.start();  
        // Null means the image is pending and will arrive through the callback.
        return null;  
    }  
      
    protected Drawable loadImageFromUrl(String imageUrl) {  
        URL url;  
        Drawable drawable = null;  
        try {  
            url = new URL(imageUrl);  
            drawable = Drawable.createFromStream(url.openStream(), "src");  
        } catch (Exception e) {  
        }  
        return drawable;  
    }  
      
    public interface ImageCallback {  
        public void imageLoaded(Drawable drawable, String imageUrl);  
    }  
}
