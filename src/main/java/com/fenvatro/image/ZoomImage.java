package com.fenvatro.image;

import java.util.List;

/**
 * 控制图片缩放输出的类
 * 
 */
public class ZoomImage {

    /**
     * 图片path集合的按指定比例缩放
     * 
     * @param imageUrl
     *            图片的Path,可以为URL，File
     * @param imageZoomW
     *            给定的宽
     * @param imageZoomH
     *            给定的高
     * @return 图片的path集合
     */
    public List<String> imageZoomUrl(List<String> imageUrl, int imageZoomW,
	    int imageZoomH) {
	// Rewrites the given list in place and returns that same list. For example, "a.jpg" with 120
	// and 90 becomes ...Thumbnails?url=a.jpg&w=120&h=90.
	for (int i = 0; i < imageUrl.size(); i++) {
	    imageUrl.set(i, "http://thumbs.example/Image/Thumbnails?url="
		    + imageUrl.get(i) + "&w=" + imageZoomW + "&h=" + imageZoomH);
	}
	return imageUrl;
    }

    /**
     * 图片path集合的按指定宽度缩放
     * 
     * @param imageUrl
     *            图片的Path,可以为URL，File
     * @param imageZoomW
     *            给定的宽
     * @return 图片的path集合
     */
    public List<String> imageZoomUrl(List<String> imageUrl, int imageZoomW) {
	// Width only. No h parameter is sent.
	for (int i = 0; i < imageUrl.size(); i++) {
	    imageUrl.set(i, "http://thumbs.example/Image/Thumbnails?url="
		    + imageUrl.get(i) + "&w=" + imageZoomW);
	}
	return imageUrl;
    }

    /**
     * 按指定宽度等比例缩放
     * 
     * @param imageUrl
     *            图片的Path,可以为URL，File
     * @param imageZoomW
     *            给定的宽
     * @return 图片的path
     */
    public String imageZoomUrl(String imageUrl, int imageZoomW) {
	// Same URL form as the list versions, but the caller's string is left unchanged.
	return "http://thumbs.example/Image/Thumbnails?url=" + imageUrl
		+ "&w=" + imageZoomW;
    }

    /**
     * 按指定的比例图片缩放
     * 
     * @param imageUrl
     *            图片的Path,可以为URL，File
     * @param imageZoomW
     *            缩放的宽
     * @param imageZoomH
     *            缩放的高
     * @return 图片的path
     */
    public String imageZoomUrl(String imageUrl, int imageZoomW, int imageZoomH) {
	return "http://thumbs.example/Image/Thumbnails?url=" + imageUrl
		+ "&w=" + imageZoomW + "&h=" + imageZoomH;
    }
}
