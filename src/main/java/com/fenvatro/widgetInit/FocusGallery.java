/*
 * A Gallery whose fling moves exactly one item: onFling ignores velocity and turns the swipe
 * direction into a simulated left or right D-pad key press.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FocusGallery extends Gallery {

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 判断画廊滑动的方向
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// A finger moving right counts as scrolling left, toward the previous item.
		return e2.getX() > e1.getX();
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);// 模拟方向键，每次只滑动一项
		return true;
	}

}
