/*
 * A Gallery that tilts each child about its Y axis and pushes it along Z according to how far its
 * center lies from the gallery's center, giving a cover-flow look. The constructors enable static
 * transformations, so the framework asks getChildStaticTransformation for a matrix for each child.
 * That method compares the child's center with mCoverflowCenter, which onSizeChanged caches, and
 * transformImageBitmap builds the matrix with one shared Camera. Children must be ImageViews. A
 * fling moves one item at a time.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

// 自定义画廊，带立体旋转效果
public class GalleryFlow  extends Gallery {// 继承Gallery
	
	/**
	 * One Camera serves all children; save and restore around each use stop one child's transforms
	 * from carrying into the next.
	 */
	private Camera mCamera = new Camera();// 当前摄像机对象
	private int mMaxRotationAngle = 65; // 最大倾斜角度

	// 最大缩放量（沿Z轴的平移量）
	private int mMaxZoom = -250;
	
	/**
	 * Zero until the first onSizeChanged.
	 */
	private int mCoverflowCenter;// 中心点坐标
	
	// 以下为构造函数，均启用静态变换，使getChildStaticTransformation生效

	public GalleryFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return mMaxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	private int getCenterOfCoverflow() {
		// The center of the area inside the padding: width 480, left padding 10 and right padding
		// 30 give (480 - 40) / 2 + 10 = 230.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2+getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		// 返回子视图中心的X坐标
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Example: center 240, child center 200, width 100 gives (40 / 100) * 65 = 26 degrees; a
		// child centered at 120 gives 78, clamped to 65. Children left of center get positive
		// angles.
		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();

		t.clear();// 操作前先清空原有的变换矩阵
		// 设置变换类型为矩阵
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// 判断是否在中心点
		if (childCenter == mCoverflowCenter) {
			// 在布局中心时不旋转
			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// 计算旋转角度
			// (mCoverflowCenter - childCenter) 中心偏移量
			// mMaxRotationAngle 最大旋转角度
			int rotationAngle = (int) (((float) (mCoverflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			
			// 判断是否转向极限
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				// 设定为最大转向角度
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle: mMaxRotationAngle;
			}
			transformImageBitmap((ImageView) child, t, rotationAngle);
		}
		// Returning true makes the framework apply t when drawing the child.
		return true;
	}

	// 对子项应用3D变换
	private void transformImageBitmap(ImageView child, Transformation t,int rotationAngle) {
		mCamera.save();// 保存当前摄像机对象参数等
		final Matrix imageMatrix = t.getMatrix();
		// The pivot comes from the layout params width and height, not the measured size.
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);// 旋转角度的绝对值
		mCamera.translate(-2.0f, -8.0f, 10.0f);// 沿X、Y、Z轴平移
		if (rotation < mMaxRotationAngle) {
			// Rotation 0 gives a Z offset of -250 and 26 gives -211; at the full 65 degrees this
			// step is skipped.
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			// 沿z轴方向平移
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}
		mCamera.rotateY(rotationAngle);// 沿Y轴方向旋转
		mCamera.getMatrix(imageMatrix);
		// With a 200 by 100 image, pre-translating by (-100, -50) and post-translating by (100,
		// 50) makes the rotation pivot the image center.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));// 以图片中心为变换中心
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stored before the super call so the next layout and draw already see the new center.
		mCoverflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	// 判断画廊滑动的方向
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT: KeyEvent.KEYCODE_DPAD_RIGHT, null);// 模拟方向键，每次只滑动一项
		return true;
	}
}
