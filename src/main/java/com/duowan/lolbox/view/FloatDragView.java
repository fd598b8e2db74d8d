/*
 * Image view the user can drag inside its parent and also tap. A touch listener set in init
 * handles the gesture. On down it records the raw start point, and on each move it shifts the view
 * by the raw delta since the last event, clamped to the parent's size, using layout. On up it
 * counts as a click when the finger moved less than 5 pixels on both axes. The bounds start as the
 * display size and are replaced by the parent's size on each touch once a parent exists.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FloatDragView extends ImageView {

	/**
	 * Raw screen coordinates of the previous touch event, used to get each move's delta.
	 */
	private int lastX, lastY;
	private int screenWidth, screenHeight;
	private OnTouchListener touchListener;
	private ViewGroup mLayoutGroup;

	public FloatDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FloatDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatDragView(Context context) {
		super(context);
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void init() {
		touchListener = new OnTouchListener() {
			// Raw point of the last down event, kept separately so tap detection measures the
			// whole gesture.
			int beginX,beginY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					mLayoutGroup = (ViewGroup) FloatDragView.this.getParent();
					if (mLayoutGroup != null) {
						// 获得容器的宽高
						screenWidth = mLayoutGroup.getWidth();
						screenHeight = mLayoutGroup.getHeight();
					}
					// 获取Action
					int action = event.getAction();
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							// 记录刚刚按下的位置
							lastX = (int) event.getRawX();
							lastY = (int) event.getRawY();
							beginX = lastX;
							beginY = lastY;
							break;
						case MotionEvent.ACTION_MOVE:
							// 求出手指拖动位移
							int dx = (int) event.getRawX() - lastX;
							int dy = (int) event.getRawY() - lastY;

							int widthDpi = v.getWidth();
							int heightDpi = v.getHeight();

							// Here b holds the new top edge and t the new bottom edge. When
							// clamping, the far edge is recomputed from the size; for example, a
							// 100-wide view at l = -20 becomes l = 0, r = 100.
							int l = v.getLeft() + dx;
							int b = v.getTop() + dy;
							int r = v.getRight() + dx;
							int t = v.getBottom() + dy;
							// 下面判断移动是否超出屏幕
							if (l < 0) {
								l = 0;
								r = l + widthDpi;
							}
							if (r > screenWidth) {
								r = screenWidth;
								l = r - widthDpi;
							}
							if (b < 0) {
								b = 0;
								t = b + heightDpi;
							}
							if (t > screenHeight) {
								t = screenHeight;
								b = t - heightDpi;
							}
							v.layout(l, b, r, t);

							// 记录当前坐标
							lastX = (int) event.getRawX();
							lastY = (int) event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
							int xDir = (int)event.getRawX()-beginX;
							int yDir = (int)event.getRawY()-beginY;
							// For example, down at (100,100) and up at (103,98) moved 3 and 2
							// pixels, so it is a click.
							if(Math.abs(xDir) < 5&&Math.abs(yDir) < 5){
								performClick();
								return true;
							}
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception leaves the event unconsumed.
					return false;
				}
				return true;
			}
		};
		// Bounds used until the first touch finds a parent.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.setOnTouchListener(touchListener);
	}
}
