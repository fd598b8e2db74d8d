/*
 * Lets the user pick a clip length by dragging a handle along a track, and reports that length in
 * seconds to a SeekBar listener. After the first layout with a nonzero width, a one-shot layout
 * callback sets the handle's travel bounds and places the handle 35% along that travel. The same
 * callback gives the two highlight views a matching width. Each drag then moves the handle within
 * those bounds, resizes both highlight views to the dragged distance and sends getCurrPos of that
 * distance to onProgressChanged.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.duowan.lolbox.R;

public class VideoSelectDurationView extends RelativeLayout{
	View btnDragHandle,selectedDurationView,durationLayer;
	/**
	 * Bounds for the handle's left margin. Both stay 0 until the layout callback fills them, and a
	 * zero minimum is part of that callback's run condition.
	 */
	int dragHandleMinMargin = 0, dragHandleMaxMargin = 0;
	//布局尺寸
	int totalLayoutWidth = 0;
	int maxVideoDuration = 15;//最长视频时间，默认15

	/**
	 * Receives onProgressChanged with a null SeekBar, so implementations must not use that
	 * argument.
	 */
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
	public VideoSelectDurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_video_select_duration, this);
		btnDragHandle = findViewById(R.id.btn_video_drag_handle);
		selectedDurationView = findViewById(R.id.selected_duration);
		durationLayer = findViewById(R.id.duration_layer);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean hasSet = false;
			@Override
			public void onGlobalLayout() {
				// Measured sizes are 0 before layout, so the work waits for a pass with a real
				// width; hasSet then stops later passes from moving the handle back.
				if(!hasSet && getMeasuredWidth() != 0) {
					if(dragHandleMinMargin == 0) {
						hasSet = true;
						totalLayoutWidth = findViewById(R.id.duration_layout).getMeasuredWidth();
						RelativeLayout.LayoutParams rlpDragHandler = (RelativeLayout.LayoutParams) btnDragHandle.getLayoutParams();
						// MARGIN1 is 30 dp in pixels, and subtracting half the handle width
						// centres the handle 30 dp inside each edge. At 2x density (60 px), a 40
						// px handle and a 720 px width give a minimum of 40 and a maximum of 720 -
						// 20 - 60 = 640.
						int MARGIN1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
						dragHandleMinMargin = MARGIN1 - btnDragHandle.getMeasuredWidth() / 2;
						dragHandleMaxMargin = getMeasuredWidth() - btnDragHandle.getMeasuredWidth() / 2 - MARGIN1;
						// With the numbers above, 40 + 600 * 0.35 = 250.
						rlpDragHandler.leftMargin = (int) (dragHandleMinMargin + (dragHandleMaxMargin - dragHandleMinMargin) * 3.5 / 10);
						btnDragHandle.setLayoutParams(rlpDragHandler);
						LayoutParams rlpDurationLayer = (RelativeLayout.LayoutParams) durationLayer.getLayoutParams();
						// Both highlights get 35% of the travel (210 px in the example), so they
						// end where the handle starts.
						rlpDurationLayer.width = (int) ((float)(dragHandleMaxMargin - dragHandleMinMargin) * 3.5f / 10);
						LayoutParams rlpDurationView = (RelativeLayout.LayoutParams) selectedDurationView.getLayoutParams();
						rlpDurationView.width = (int) ((float)(dragHandleMaxMargin - dragHandleMinMargin) * 3.5f / 10);
					}
				}
			}
		});
		btnDragHandle.setOnTouchListener(touchListener);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		this.onSeekBarChangeListener = onSeekBarChangeListener;
	}

	public void setVideoMaxDuration(int duration){
		maxVideoDuration = duration;
	}

	/**
	 * touchX, lastMargin and the cached LayoutParams are set only on ACTION_DOWN, so a move must
	 * follow a press on this handle.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		int touchX;
		int lastMargin;
		RelativeLayout.LayoutParams rlpDragHandle = null;
		RelativeLayout.LayoutParams rlpDurationView = null;
		RelativeLayout.LayoutParams rlpDurationLayer = null;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						rlpDragHandle = (RelativeLayout.LayoutParams) btnDragHandle.getLayoutParams();
						rlpDurationView = (RelativeLayout.LayoutParams) selectedDurationView.getLayoutParams();
						rlpDurationLayer = (RelativeLayout.LayoutParams) durationLayer.getLayoutParams();
						// Raw screen X is used because the handle itself moves, which would shift
						// coordinates taken relative to it.
						touchX = (int) event.getRawX();
						lastMargin = rlpDragHandle.leftMargin;
						break;
					case MotionEvent.ACTION_MOVE:
						int dx = (int) event.getRawX() - touchX;
						int leftMargin = lastMargin + dx;
						if (leftMargin < dragHandleMinMargin) {
							leftMargin = dragHandleMinMargin;
						} else if (leftMargin > dragHandleMaxMargin) {
							leftMargin = dragHandleMaxMargin;
						}
						rlpDragHandle.leftMargin = leftMargin;
						btnDragHandle.setLayoutParams(rlpDragHandle);
						rlpDurationView.width = leftMargin - dragHandleMinMargin;
						selectedDurationView.setLayoutParams(rlpDurationView);
						rlpDurationLayer.width = leftMargin - dragHandleMinMargin;
						durationLayer.setLayoutParams(rlpDurationLayer);
						if(onSeekBarChangeListener != null) {
							onSeekBarChangeListener.onProgressChanged(null,getCurrPos(leftMargin - dragHandleMinMargin), true);
						}
						break;
					case MotionEvent.ACTION_UP:
						int dirx = (int) event.getRawX() - touchX;
						// A release within 5 px of the press counts as a tap and becomes a click
						// on this whole view.
						if (Math.abs(dirx) < 5) {//执行点击事件
							performClick();
							return true;
						}
						break;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Scales a pixel distance to seconds against the measured duration_layout width, truncating.
	 * For example, 210 px of a 600 px layout with a maximum of 15 gives (int) 5.25 = 5.
	 */
	protected int getCurrPos(int i) {
		return (int) (maxVideoDuration * (i * 1.0f / totalLayoutWidth));//滑动比例
	}
}
