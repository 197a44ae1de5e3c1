// Stand-in for the DianJin offer wall SDK's resource loader: its pictures are not shipped, so each
// file name gets a plain colour (light list background, title bar, button, darker pressed button).
package com.nd.dianjin.r;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ResourceHelper {

	public static Drawable getDrawable(Context context, String fileName) {
		if (fileName.contains("background")) {
			return new ColorDrawable(0xFFEEEEEE);
		}
		if (fileName.contains("nav")) {
			return new ColorDrawable(0xFF2F6DB5);
		}
		if (fileName.contains("press") || fileName.contains("click")) {
			return new ColorDrawable(0xFF1B3F6B);
		}
		return new ColorDrawable(0xFF5B95D6);
	}
}
