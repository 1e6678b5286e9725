/*
 * A LinearLayout whose first child, an ImageView, is resized by vertical drags: it grows on
 * downward drags and shrinks on upward ones, never below heightMin (250dp in pixels).
 * onInterceptTouchEvent keeps gestures here while the image is above that minimum. DemoActivity's
 * scroll listener calls setListViewScrollTop, and onTouchEvent sets mIsTop when the image reaches
 * the minimum. While mIsTop is set, dispatchTouchEvent rewrites every incoming action to
 * ACTION_DOWN. The next interception check then clears mIsTop and lets that event through to the
 * children.
 */
package com.jz.bincar.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.bincar.utils.Utils;

public class ILinearLayout extends LinearLayout {
	private boolean isIntercept = false;
	String TAG = "ILinearLayout";
	int ivHight;
	private boolean start = false;//手指是否开始点击屏幕
	float posY;
	float curPosY;
	private ImageView ivTop;
	ViewGroup.LayoutParams layoutParams;
	private int heightIv;
	private int heightMin;
	private boolean mIsTop = false;
	private Context context;

	public ILinearLayout(Context context) {
		super(context);
		this.context = context;
		this.heightMin = Utils.dip2px(context, 250.0F);
		Log.e(TAG, "heightMin: " + heightMin);
	}

	public ILinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.heightMin = Utils.dip2px(context, 250.0F);
		Log.e(TAG, "heightMin: " + heightMin);
	}

	public ILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.heightMin = Utils.dip2px(context, 250.0F);
		Log.e(TAG, "heightMin: " + heightMin);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

		// Assumes child 0 is an ImageView. A MATCH_PARENT or WRAP_CONTENT height is negative, so
		// it never exceeds heightMin.
		ivTop = (ImageView) getChildAt(0);
		layoutParams = ivTop.getLayoutParams();
		heightIv = layoutParams.height;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mIsTop) {
			ev.setAction(MotionEvent.ACTION_DOWN);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//根据滑动返回判断是否处理滑动事件
		Log.e(TAG, "heightIv: " + heightIv);
		Log.e(TAG, "heightMin: " + heightMin);
		// While the image is taller than the minimum, every gesture is taken here so drags resize
		// the image instead of scrolling the list.
		if (heightIv > heightMin) {
			Log.e(TAG, "onInterceptTouchEvent: heightIv > heightMin");
			isIntercept = true;
		} else {
			Log.e(TAG, "onInterceptTouchEvent: heightIv < heightMin");

			// At or below the minimum, a single intercept check passes the gesture to the children
			// and consumes the flag.
			if (mIsTop) {
				isIntercept = false;
				mIsTop = false;
			} else {
				isIntercept = true;
			}
		}
		Log.e(TAG, "onInterceptTouchEvent: isIntercept : " + isIntercept);

		return isIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!start) {
			start = true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				layoutParams = ivTop.getLayoutParams();
				// Heights are computed from this snapshot taken at press time plus the total drag
				// since posY, not from per-move deltas.
				ivHight = layoutParams.height;
				Log.e(TAG, "ivHight: " + ivHight);
				posY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				curPosY = event.getY();

				// Moves of 10px or less are ignored as a dead zone.
				if (curPosY - posY > 0 && (Math.abs(curPosY - posY) > 10)) {
					//向下滑动
					float v = Math.abs((curPosY - posY));
					int h = ivHight + (int) v;
					layoutParams.height = h;
					ivTop.setLayoutParams(layoutParams);

				} else if (curPosY - posY < 0 && (Math.abs(curPosY - posY) > 10)) {
					//向上滑动
					float v = Math.abs((curPosY - posY));
					int h = ivHight - (int) v;
					// For example, ivHight 900 with a 200px upward drag gives h 700. With
					// heightMin 750, the height is clamped to 750 and mIsTop is set.
					if (h <= heightMin) {
						//滑动到顶部
						layoutParams.height = heightMin;
						ivTop.setLayoutParams(layoutParams);
						Log.e(TAG, "onTouchEvent: ");
						Log.e(TAG, "h" + h);
						mIsTop = true;
					} else {
						layoutParams.height = h;
						ivTop.setLayoutParams(layoutParams);
					}
				}

				break;
		}

		// Every event is consumed, so the rest of the gesture keeps arriving here.
		return true;
	}

	public void setListViewScrollTop(boolean isTop) {

		// start only becomes true after this layout has handled a touch, so reports from the list
		// made before that leave mIsTop false.
		this.mIsTop = isTop && start;

	}
}
