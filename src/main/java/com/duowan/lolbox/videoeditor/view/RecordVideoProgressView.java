/*
 * Draws a horizontal recording progress bar whose filled width grows with elapsed time and is
 * split into segments separated by 5-pixel divider strips. Callers drive it through setNextState,
 * which only records the wanted state and asks for a redraw. onDraw then compares the current
 * state with the wanted one, makes the transition, and updates the shared segment lists and timing
 * fields. Each frame first repaints every finished segment from segmentWidths, then draws whatever
 * the current state adds. While running, onDraw keeps invalidating itself, so the live bar
 * animates until the wanted state changes.
 */
package com.duowan.lolbox.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;

import java.util.ArrayList;
import java.util.List;

public class RecordVideoProgressView extends View {


	private Paint strokePaint = null;
	private Paint selectPaint = null;
	private Paint dividerPaint = null;
	// 每毫秒绘制的像素数
	private float pixelsPerMillis = 0;
	// 记录状态
	private RecordVideoState state = RecordVideoState.BEGIN;
	/**
	 * Wanted state set by callers; it takes effect only on the next onDraw, which moves state
	 * toward it.
	 */
	private RecordVideoState nextState = RecordVideoState.BEGIN;
	/**
	 * Left edge for the next drawing, in pixels; each frame recomputes it as the sum of finished
	 * segment widths plus 5 for each divider.
	 */
	private int progressX = 0;
	private long segmentStartTime = 0;
	/**
	 * Time of the latest running frame; the width stored on pause is measured up to this tick, not
	 * up to the pause moment.
	 */
	private long lastTickTime;

	private int backgroundColor;
	private int progressColor;
	private int dividerColor;
	private int selectColor;

	// 最大时间长度
	private float maxDuration;

	// 分段宽度与分段时间
	private List<Float> segmentWidths = new ArrayList<Float>();
	/**
	 * Gets a 0 when recording first starts and one more entry on each pause, so it normally holds
	 * one more element than segmentWidths.
	 */
	private List<Long> segmentTimes = new ArrayList<Long>();

	/**
	 * Milliseconds added to the elapsed time of the running segment; loaded from the last
	 * segmentTimes entry on each resume.
	 */
	private long offsetTime = 0;

	public enum RecordVideoState {
		BEGIN(0), RUN(1), PAUSE(2), SELECT(3), END(4), QUIT(5);
		private int value;

		private RecordVideoState(int value) {
			this.value = value;
		}

		public final int getValue() {
			return value;
		}
	};

	/**
	 * Changes the state at once without a redraw, unlike setNextState.
	 */
	public final void setState(RecordVideoState state) {
		this.state = state;
	}

	public final void setNextState(RecordVideoState nextState) {
		this.nextState = nextState;
		this.invalidate();
	}

	public RecordVideoProgressView(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public RecordVideoProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public RecordVideoProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		strokePaint = new Paint();
		dividerPaint = new Paint();
		selectPaint = new Paint();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RecordVideoProgressView);

		// 属性下标：0 时长，1 背景色，2 进度色，3 分隔色，4 选中色
		maxDuration = a.getInt(0, 15000);
		backgroundColor = a.getColor(1, 0);
		progressColor = a.getColor(2, 0);
		dividerColor = a.getColor(3, 0);
		selectColor = a.getColor(4, 0);

		setBackgroundColor(backgroundColor);

		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(progressColor);

		dividerPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setColor(dividerColor);

		selectPaint.setStyle(Paint.Style.FILL);
		selectPaint.setColor(selectColor);

		// Maps the full duration to the screen width: a 1080-pixel-wide display with the default
		// 15000 ms gives 0.072 pixels per millisecond, so 2000 ms fills 144 pixels.
		pixelsPerMillis = (context.getResources().getDisplayMetrics().widthPixels)
				/ maxDuration;

		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		BoxLog.debug(this, "on draw");
		if (segmentWidths.size() != 0) {
			progressX = 0;
			// 绘制已记录的进度部分
	        for (Float curWidth : segmentWidths) {
	        	canvas.drawRect(progressX, 0, progressX + curWidth, getMeasuredHeight(), strokePaint);
	        	progressX += curWidth;
	        	// 绘制分隔线
	        	canvas.drawRect(progressX, 0, progressX + 5, getMeasuredHeight(), dividerPaint);
	        	progressX += 5;
	        }
		}


		// Only the listed state and nextState pairs act; any other pair leaves state unchanged and
		// draws nothing more this frame, and END and QUIT ignore every request.
		switch (state) {
		case BEGIN:
			if (nextState == RecordVideoState.RUN) {
				progressX = 0;
				segmentStartTime = System.currentTimeMillis();
				state = RecordVideoState.RUN;
				segmentTimes.add(new Long(0));
				invalidate();
			}
			break;
		case RUN:
			if (nextState == RecordVideoState.RUN) {
				// The live bar spans from progressX for (now + offsetTime - segmentStartTime)
				// times pixelsPerMillis, and invalidating keeps frames coming while nextState
				// stays RUN.
				lastTickTime = System.currentTimeMillis();
				float progressWidth = (lastTickTime + offsetTime
						- segmentStartTime) * pixelsPerMillis;
				canvas.drawRect(progressX, 0, progressX + progressWidth,
						getMeasuredHeight(), strokePaint);

				state = RecordVideoState.RUN;
				invalidate();
			} else if (nextState == RecordVideoState.END) {
				state = RecordVideoState.END;
			} else if (nextState == RecordVideoState.PAUSE) { // 暂停时记录一节，刷新对应的时间
																// 并绘制一段进度
				long tickTime = System.currentTimeMillis();
				BoxLog.debug("mOffsetTime", ""+ offsetTime);
				float progressWidth = (lastTickTime + offsetTime
						- segmentStartTime) * pixelsPerMillis;
				// The frozen width joins segmentWidths, so later frames repaint it, with its
				// divider, in the loop above.
				segmentWidths.add(progressWidth);
				canvas.drawRect(progressX, 0, progressX + progressWidth,
						getMeasuredHeight(), strokePaint);
				progressX += progressWidth;
				// 绘制分隔线
				canvas.drawRect(progressX, 0, progressX + 5,
						getMeasuredHeight(), dividerPaint);
				progressX += 5;
				state = RecordVideoState.PAUSE;
				segmentTimes.add(new Long(tickTime - lastTickTime));
			}
			break;
		case PAUSE:
			if (nextState == RecordVideoState.RUN) {
				// 再次启动获取暂停前那段时长
				segmentStartTime = System.currentTimeMillis();
				int segmentsTimeSize = segmentTimes.size();
				// Reads the newest entry; an empty list here would throw
				// IndexOutOfBoundsException.
				offsetTime = segmentTimes.get(segmentsTimeSize - 1);
				state = RecordVideoState.RUN;
				invalidate();
			} else if (nextState == RecordVideoState.SELECT) {
				int lastSegmentsSize = segmentWidths.size();
				if (lastSegmentsSize > 0) {
					float lastSegmentsWidth = segmentWidths
							.get(lastSegmentsSize - 1);
					// Highlights the last segment and its trailing divider, since progressX
					// already stands past that divider.
					canvas.drawRect(progressX - lastSegmentsWidth - 5, 0,
							progressX, getMeasuredHeight(), selectPaint);
					segmentStartTime = System.currentTimeMillis();
					state = RecordVideoState.SELECT;
				}
			} else if (nextState == RecordVideoState.END) {
				state = RecordVideoState.END;
			}
			break;
		case SELECT:
			if (nextState == RecordVideoState.BEGIN) {
				state = RecordVideoState.BEGIN;
				// clear all variable
				segmentWidths.clear();
				segmentTimes.clear();
				invalidate();
			} else if (nextState == RecordVideoState.RUN) { // 再次启动获取暂停前那段时长
				segmentStartTime = System.currentTimeMillis();
				int segmentsTimeSize = segmentTimes.size();
				offsetTime = segmentTimes.get(segmentsTimeSize - 1);
				state = RecordVideoState.RUN;
				invalidate();
			} else if (nextState == RecordVideoState.PAUSE) {
				int lastSegmentsSize = segmentWidths.size();
				if (lastSegmentsSize > 0) {
					float lastSegmentsWidth = segmentWidths
							.get(lastSegmentsSize - 1);
					// Paints over the highlighted segment in the divider color, then drops it from
					// the width list and moves progressX back by its width plus 5, so the next
					// frame leaves it out.
					canvas.drawRect(progressX - lastSegmentsWidth - 5, 0,
							progressX, getMeasuredHeight(), dividerPaint);
					segmentStartTime = System.currentTimeMillis();
					progressX -= lastSegmentsWidth + 5;
					segmentWidths.remove(lastSegmentsSize - 1);
					int lastTimeIndex = segmentTimes.size() - 1;
					// Removes the entry just before the newest one from segmentTimes, leaving the
					// latest value in place.
					segmentTimes.remove(lastTimeIndex - 1);
					state = RecordVideoState.PAUSE;
					invalidate();
				}
			} else if (nextState == RecordVideoState.END) {
				state = RecordVideoState.END;
			}
			break;
		case END:
			break;
		case QUIT:
			break;
		default:
			break;
		}
	}
}
