/*
 * Shows a video as a horizontally scrollable strip of frame thumbnails, one per second at
 * PIC_WIDTH pixels, padded by half a screen on each side so any moment can be scrolled under the
 * screen centre, where a thin marker shows the previewed time. setFrameList fills the strip and
 * sets trackDuration and trackLength, which every conversion between pixels and milliseconds
 * divides by, so it has to be called before scrolling or previewing. Swipes go through the
 * GestureDetector to onScroll, which moves currScrollPos. While a chartlet is being edited,
 * onTouch drags its two handles and writes new start and end times back into it. Both paths report
 * the new millisecond position through onTrackDragListener only when it differs from
 * currPreviewImgIndex.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.videoeditor.bean.ChartletBase;

import java.util.ArrayList;

public class VideoTrackLayout1 extends ViewGroup implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	/** 单帧宽度（表示一秒） */
	private final int PIC_WIDTH;
	/** 单帧高度 */
	private final int PIC_HEIGHT;
	/** 贴纸所在容器条高度 */
	private final int CHARTLET_LAYOUT_LENGTH;
	/** 贴纸素材长度 */
	private final int CHARTLET_LENGTH;
	/** 贴纸两端拖动柄宽度 */
	private final int HANDLE_WIDTH;
	/** 手机半个屏幕宽度（左右填充空白用） */
	private final int HALF_SCREEN_WIDTH;
	/**
	 * Scrolling is clamped to MIN_SCROLL..MAX_SCROLL. setFrameList sets MAX_SCROLL to trackLength,
	 * so the track's last pixel can reach the screen centre.
	 */
	private final int MIN_SCROLL = 0;
	/** 最大滑动距离（等于卷帧条长度） */
	private int MAX_SCROLL;

	/** 手势 */
	private GestureDetector gestureDetector;
	/** 当前滑动相对卷帧条的起始点位置 */
	private int currScrollPos = 0;
	/** 当前预览位置（毫秒） */
	private int currPreviewImgIndex = 0;
	/** 卷帧图片路径集合 */
	private ArrayList<String> frameList;
	/** 卷帧条总长度 */
	private int trackLength = 1;
	/** 卷帧条总时长(毫秒) */
	private int trackDuration = 0;

	/** 当前预览位置标识条 */
	private View currPosTag;
	/** 贴纸时长显示层 */
	private View chartletDurationLayout;
	/** 左边拖动柄 */
	private ImageView leftDragHandle;
	/** 右边拖动柄 */
	private ImageView rightDragHandle;
	/** 当前编辑的贴图预览 */
	private ImageView selectChartlet;
	/** 卷帧条背景层 */
	private View trackBgLayout;

	/** 当前编辑的贴图素材 */
	private ChartletBase currEditChartlet;

	/** 当前拖动柄可移动的最小X */
	int dragMinX;
	/** 当前拖动柄可移动的最大X */
	int dragMaxX;
	/** 右拖动柄最大位置 */
	private int rightHandleMaxPos;
	/** 上次触点相对屏幕的X坐标 */
	int lastX;
	/** 上次触点相对屏幕的Y坐标 */
	int lastY;
	/** 是否正在拖动拖动柄 */
	private boolean isTouchDragHandle;

	/** 监听滑动产生后结果 */
	private Method.Func1<Integer, Void> onTrackDragListener;
	/** 监听编辑标识图片位置回调 */
	private Method.Func<Void> onEditListener;

	/**
	 * Converts the fixed dp sizes to pixels once, builds the overlay children and starts with an
	 * empty frame list. Because trackLength starts at 1, measuring before setFrameList gives a
	 * width of one screen plus one pixel.
	 */
	public VideoTrackLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		PIC_WIDTH = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		PIC_HEIGHT = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		CHARTLET_LAYOUT_LENGTH = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		CHARTLET_LENGTH = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		HANDLE_WIDTH = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		HALF_SCREEN_WIDTH = dm.widthPixels / 2;

		// initView must run before any frames are added: setFrameList inserts thumbnails at index
		// 1, right after the background that initView puts at index 0.
		initView();
		gestureDetector = new GestureDetector(this);

		frameList = new ArrayList<String>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is both half-screen pads plus the track, e.g. a 1080 px screen and a 900 px track
		// give 1980 px. The right handle's limit, the track end, is recomputed on each measure, so
		// it follows setFrameList.
		int measureWidth = HALF_SCREEN_WIDTH * 2 + trackLength;
		int measureHeight = CHARTLET_LAYOUT_LENGTH + PIC_HEIGHT;
		rightHandleMaxPos = HALF_SCREEN_WIDTH + trackLength;

		// 根据测量的宽高设定组件的宽高
		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int paddingLength = 0;

		int childCount = getChildCount();
		View child;
		/** 单帧左点位置 */
		int left;
		/** 帧图顶部位于贴纸层下方 */
		int top = CHARTLET_LAYOUT_LENGTH;
		/** 帧图底部 */
		int bottom = CHARTLET_LAYOUT_LENGTH + PIC_HEIGHT;
		/** 卷帧图片个数 */
		int picCount = 0;

		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			if (child instanceof PictureView) {
				// picCount counts only PictureViews, so the overlay children mixed in among them
				// do not shift the thumbnails.
				left = HALF_SCREEN_WIDTH + picCount * PIC_WIDTH;
				int right = HALF_SCREEN_WIDTH + (picCount + 1) * PIC_WIDTH;

				// 最后一帧按剩余时长截短
				if (picCount == frameList.size() - 1) {
					// Frames are one second each, so the last one covers only the remainder: with
					// 3 frames and trackDuration 2500, paddingLength is 500 and the frame loses
					// half of PIC_WIDTH on its right.
					paddingLength = ((picCount + 1) * 1000 - trackDuration);
					right -= (int) (((float) paddingLength / 1000) * PIC_WIDTH);
				}

				child.layout(left, top, right, bottom);
				picCount++;
			} else if (child == trackBgLayout) {
				// The background sits at frame height behind the thumbnails and starts at x 0, so
				// it also fills the left pad.
				child.layout(0, top, HALF_SCREEN_WIDTH * 2 + trackDuration
						* PIC_WIDTH + MAX_SCROLL, bottom);
			} else
				refreshChartletLayout(child);
		}
	}

	/**
	 * Creates the marker, the chartlet overlays and the strip background. The chartlet views stay
	 * GONE until setEditChartlet receives a chartlet.
	 */
	private void initView() {
		currPosTag = new View(getContext());
		currPosTag.setBackgroundColor(Color.WHITE);

		chartletDurationLayout = new View(getContext());
		chartletDurationLayout.setBackgroundColor(0x8F3388AA);

		leftDragHandle = new ImageView(getContext());
		leftDragHandle.setImageResource(R.drawable.icon_left_drag_handle);
		leftDragHandle.setScaleType(ImageView.ScaleType.FIT_XY);
		leftDragHandle.setOnTouchListener(this);

		rightDragHandle = new ImageView(getContext());
		rightDragHandle.setImageResource(R.drawable.icon_right_drag_handle);
		rightDragHandle.setScaleType(ImageView.ScaleType.FIT_XY);
		rightDragHandle.setOnTouchListener(this);

		selectChartlet = new ImageView(getContext());
		selectChartlet.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		trackBgLayout = new View(getContext());
		trackBgLayout.setBackgroundColor(0xFF3C444D);

		addView(leftDragHandle, new ViewGroup.LayoutParams(HANDLE_WIDTH,
				PIC_HEIGHT));
		addView(rightDragHandle, new ViewGroup.LayoutParams(HANDLE_WIDTH,
				PIC_HEIGHT));
		addView(chartletDurationLayout);
		// The drawn size comes from the layout() calls in refreshChartletLayout, not from these
		// params, since onMeasure measures no children.
		addView(currPosTag, new ViewGroup.LayoutParams(15, PIC_HEIGHT));
		addView(selectChartlet, new ViewGroup.LayoutParams(CHARTLET_LENGTH,
				CHARTLET_LENGTH));
		// Index 0 makes the background the first child, so it is drawn under every other view.
		addView(trackBgLayout, 0, new ViewGroup.LayoutParams(CHARTLET_LENGTH,
				CHARTLET_LENGTH));

		leftDragHandle.setVisibility(View.GONE);
		rightDragHandle.setVisibility(View.GONE);
		selectChartlet.setVisibility(View.GONE);
		chartletDurationLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置滑动及编辑时回调
	 * 
	 * @param onTrackDragListener
	 * @param onEditListener
	 */
	public void setOnTrackDragAndEditListener(
			Method.Func1<Integer, Void> onTrackDragListener,
			Method.Func<Void> onEditListener) {
		// Either listener may be null; each call site checks before invoking.
		this.onTrackDragListener = onTrackDragListener;
		this.onEditListener = onEditListener;
	}

	/**
	 * 设置卷帧条相关参数数据
	 * 
	 * @param frameList
	 *            卷帧条图片路径
	 * @param duration
	 *            视频时间总长度
	 */
	public void setFrameList(ArrayList<String> frameList, int duration) {
		trackDuration = duration;

		this.frameList.clear();
		this.frameList.addAll(frameList);

		// One second maps to PIC_WIDTH pixels: 2500 ms at 90 px per second gives a 225 px track,
		// truncated by integer division.
		trackLength = trackDuration * PIC_WIDTH / 1000;
		MAX_SCROLL = trackLength;

		int childCount = getChildCount();
		View child;
		// Old thumbnails are removed from the highest index down, so each removal does not shift
		// the indices still to be visited.
		for (int i = childCount - 1; i >= 0; i--) {
			child = getChildAt(i);
			if (child instanceof PictureView)
				this.removeView(child);
		}

		Bitmap bm;
		for (int i = this.frameList.size() - 1; i >= 0; i--) {
			PictureView iv = new PictureView(getContext());
			/** 插在背景层之后，倒序插入使帧图按顺序排列 */
			this.addView(iv, 1);
			bm = getFrameBm(this.frameList.get(i), PIC_WIDTH);
			iv.setImageBitmap(bm);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	/**
	 * Decodes in two passes. The first reads only the size; the second uses the smallest integer
	 * sample size for which width / sampleSize is at most length. For example, a 640 px frame and
	 * a 90 px length give 8, because 640 / 7 is 91. A width at or below length keeps size 1.
	 */
	private Bitmap getFrameBm(String path, int length) {
		Bitmap bitmap;
		// 先只读取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		int width = options.outWidth;

		while (width / sampleSize > length) {
			sampleSize++;
		}

		if (sampleSize < 1)
			sampleSize = 1;

		// 设置要缩放的比例
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/**
	 * 设置预览时，卷帧条与播放位置同步
	 * 
	 * @param position
	 *            当前播放位置（毫秒）
	 */
	public void setCurrPreviewPosition(int position) {

		// Milliseconds to pixels: 1250 ms of a 2500 ms, 225 px track gives 112. This only moves
		// the view; it neither updates currPreviewImgIndex nor calls any listener.
		currScrollPos = (int) (((float) position / trackDuration) * trackLength);

		scrollTo(currScrollPos, 0);
		/** 标识条随滚动距离平移，保持在屏幕中间 */
		currPosTag.layout(HALF_SCREEN_WIDTH + currScrollPos,
				currPosTag.getTop(), HALF_SCREEN_WIDTH + currScrollPos
						+ currPosTag.getWidth(), currPosTag.getBottom());

	}

	/**
	 * 获取当前预览卷帧条位置
	 * 
	 * @return 当前预览位置（毫秒）
	 */
	public int getCurrPreviewPosition() {
		// Pixels back to milliseconds without clamping, e.g. 112 px of 225 over 2500 ms gives
		// 1244, so a round trip can lose a few milliseconds.
		return (int) (((float) currScrollPos / trackLength) * trackDuration);
	}

	/**
	 * 根据滑动位置计算出对应的播放位置
	 * 
	 * @param currScrollPos
	 *            相对卷帧图片左边起始点的距离
	 * @return 对应的播放位置（毫秒），限定在0到总时长之间
	 */
	private int calculateCurrPreviewPosition(int currScrollPos) {
		/** 每PIC_WIDTH长度表示一秒 */
		int currPreviewPosition = (int) (((float) currScrollPos / trackLength) * trackDuration);
		// The clamp keeps the result within 0..trackDuration. The parameter shadows the field of
		// the same name.
		currPreviewPosition = Math.max(0, currPreviewPosition);
		currPreviewPosition = Math.min(trackDuration, currPreviewPosition);
		return currPreviewPosition;
	}

	/**
	 * 设置正在编辑的素材
	 * 
	 * @param chartlet
	 *            当前编辑的素材，为null时隐藏拖动柄及素材标识
	 */
	public void setEditChartlet(ChartletBase chartlet) {
		// Views are only shown or hidden here; their positions come from refreshChartletLayout
		// during the next layout pass.
		currEditChartlet = chartlet;

		chartletDurationLayout.setVisibility(View.GONE);
		if (null != currEditChartlet) {
			leftDragHandle.setVisibility(View.VISIBLE);
			rightDragHandle.setVisibility(View.VISIBLE);
			selectChartlet.setVisibility(View.VISIBLE);
			chartletDurationLayout.setVisibility(View.VISIBLE);
			// The chartlet's mDrawable must be a BitmapDrawable, or this cast throws
			// ClassCastException.
			Bitmap consequentDrawBitmap = ((BitmapDrawable) currEditChartlet.mDrawable)
					.getBitmap();
			selectChartlet.setImageBitmap(consequentDrawBitmap);
		} else {
			leftDragHandle.setVisibility(View.GONE);
			rightDragHandle.setVisibility(View.GONE);
			selectChartlet.setVisibility(View.GONE);
			chartletDurationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据当前素材的起止时间重新布局标识条、拖动柄、时长层及素材预览
	 * 
	 * @param view
	 *            用以重新规划位置的视图
	 */
	private void refreshChartletLayout(View view) {
		// The marker is laid out even when no chartlet is edited; the other overlays keep their
		// old positions when currEditChartlet is null.
		if (view == currPosTag) {
			// 标识条宽3像素，跟随当前滚动位置
			view.layout(HALF_SCREEN_WIDTH + currScrollPos, CHARTLET_LAYOUT_LENGTH,
					HALF_SCREEN_WIDTH + currScrollPos + 3, CHARTLET_LAYOUT_LENGTH
							+ PIC_HEIGHT);
		} else if (null != currEditChartlet) {
			/** 素材开始时间对应的卷帧条位置 */
			int startPos = (int) (((float) currEditChartlet.getStartTime() / trackDuration) * trackLength);
			/** 素材结束时间对应的卷帧条位置 */
			int endPos = (int) (((currEditChartlet.getEndTime() + 1.0F) / trackDuration) * trackLength);
			// Example: with start 1000, end 2000, duration 2500 and a 225 px track, startPos is 90
			// and endPos is 180, so the chartlet spans HALF_SCREEN_WIDTH + 90 to + 180.
			int CHARTLET_LEFT = HALF_SCREEN_WIDTH + startPos;
			int CHARTLET_RIGHT = HALF_SCREEN_WIDTH + endPos;

			if (view == leftDragHandle) {
				// The handles sit outside the span: the left one ends at the chartlet start and
				// the right one begins at its end.
				leftDragHandle.layout(CHARTLET_LEFT - HANDLE_WIDTH,
						CHARTLET_LAYOUT_LENGTH, CHARTLET_LEFT,
						CHARTLET_LAYOUT_LENGTH + PIC_HEIGHT);
			} else if (view == rightDragHandle) {
				rightDragHandle.layout(CHARTLET_RIGHT, CHARTLET_LAYOUT_LENGTH,
						CHARTLET_RIGHT + HANDLE_WIDTH,
						CHARTLET_LAYOUT_LENGTH + PIC_HEIGHT);
			} else if (view == chartletDurationLayout) {
				chartletDurationLayout.layout(CHARTLET_LEFT,
						CHARTLET_LAYOUT_LENGTH, CHARTLET_RIGHT,
						CHARTLET_LAYOUT_LENGTH + PIC_HEIGHT);
			} else if (view == selectChartlet) {
				// The preview image sits in the bar above the frames, aligned with the chartlet
				// start and inset 10 px from the bar's top and bottom.
				selectChartlet.layout(CHARTLET_LEFT, 10, CHARTLET_LEFT
						+ CHARTLET_LENGTH, CHARTLET_LAYOUT_LENGTH - 10);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the strip itself go to the gesture detector; handle touches reach onTouch
		// through the handles' own listeners.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Declining the down event during a handle drag keeps the strip from starting its own
		// scroll gesture.
		return !isTouchDragHandle;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the previous x minus the current x, so a leftward swipe is positive and
		// moves the track toward later times.
		currScrollPos = (int) (currScrollPos + distanceX);

		if (currScrollPos < MIN_SCROLL)
			currScrollPos = MIN_SCROLL;
		else if (currScrollPos > MAX_SCROLL)
			currScrollPos = MAX_SCROLL;

		scrollTo(currScrollPos, 0);
		/** 标识条随滚动距离平移，保持在屏幕中间 */
		int left = HALF_SCREEN_WIDTH + currScrollPos;
		currPosTag.layout(left, currPosTag.getTop(),
				left + currPosTag.getWidth(), currPosTag.getBottom());

		// The callback fires only when the millisecond value changes, so moves that round to the
		// same value are not reported.
		int selectImgIndex = calculateCurrPreviewPosition(currScrollPos);
		if (currPreviewImgIndex != selectImgIndex) {
			if (null != onTrackDragListener)
				onTrackDragListener.invoke(selectImgIndex);
			currPreviewImgIndex = selectImgIndex;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * 帧图专用View，布局时用以与其它子View区分
	 */
	class PictureView extends ImageView {
		@SuppressWarnings("unused")
		public PictureView(Context context) {
			super(context);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Handle drags bypass the gesture detector. DOWN fixes the allowed range, MOVE shifts the
		// handle and updates the chartlet times, and UP snaps the views back to those times.
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) { // 按下
			isTouchDragHandle = true;
			lastX = (int) event.getRawX(); // 获取按下点相对屏幕的坐标X
			lastY = (int) event.getRawY(); // 获取按下点相对屏幕的坐标Y

			// The limits apply to the handle's left edge, which is why the left handle subtracts
			// its own width.
			if (v == leftDragHandle) {
				/** 左拖动柄：不超出卷帧条起点，且不越过右拖动柄 */
				dragMinX = HALF_SCREEN_WIDTH - leftDragHandle.getWidth();

				dragMaxX = rightDragHandle.getLeft()
						- currPosTag.getWidth() - leftDragHandle.getWidth();
			} else {
				/** 右拖动柄：不越过左拖动柄，且不超出卷帧条终点 */
				dragMinX = leftDragHandle.getRight()
						+ currPosTag.getWidth();
				// rightHandleMaxPos is HALF_SCREEN_WIDTH plus trackLength, so the right handle's
				// left edge stops at the track end.
				dragMaxX = rightHandleMaxPos;
			}

		} else if (action == MotionEvent.ACTION_MOVE) {
			// onEditListener fires on every move event, before any view is repositioned.
			if (null != onEditListener)
				onEditListener.invoke();

			// getRawX是触点相对于屏幕的坐标，getX是相对于按钮的坐标
			int dx = (int) event.getRawX() - lastX /* 偏移量 */;
			// lastX is reset after each move, so dx is the change since the previous event, not
			// since the press.
			int left = v.getLeft() + dx; // 移动后按钮距离父view左边距离

			if (left < dragMinX)
				left = dragMinX;
			else if (left > dragMaxX)
				left = dragMaxX;

			int right = left + v.getWidth();

			v.layout(left, v.getTop(), right, v.getBottom());

			// The marker follows the edge being dragged: just right of the left handle for the
			// start, just left of the right handle for the end.
			if (v == leftDragHandle) {
				// 标识条与素材预览跟随左拖动柄右侧
				currPosTag.layout(right, currPosTag.getTop(),
						right + currPosTag.getWidth(),
						currPosTag.getBottom());
				right = v.getRight();
				selectChartlet.layout(right, selectChartlet.getTop(),
						right + selectChartlet.getWidth(),
						selectChartlet.getBottom());
			} else {
				currPosTag.layout(left - currPosTag.getWidth(),
						currPosTag.getTop(), left, currPosTag.getBottom());
			}
			// The duration overlay is stretched between the two handles after either one moves.
			chartletDurationLayout.layout(leftDragHandle.getRight(),
					chartletDurationLayout.getTop(),
					rightDragHandle.getLeft(),
					chartletDurationLayout.getBottom());

			lastX = (int) event.getRawX();// 记录触点相对屏幕的坐标X
			lastY = (int) event.getRawY();// 记录触点相对屏幕的坐标Y

			// This value is kept as is only when no chartlet is edited; otherwise one of the
			// branches below replaces it.
			int playIndex = calculateCurrPreviewPosition(currPosTag.getLeft()
					- HALF_SCREEN_WIDTH);
			if (null != currEditChartlet) {
				if (v == leftDragHandle) {
					// The start comes from the marker's left edge and is capped at endTime minus
					// 1000 to keep the chartlet at least one second long, e.g. a marker at 1900 ms
					// with end 2500 gives start 1500.
					playIndex = calculateCurrPreviewPosition(currPosTag
							.getLeft() - HALF_SCREEN_WIDTH);
					/** 调整拖动柄后联动修改時間 */
					playIndex = Math.min(playIndex,
							currEditChartlet.getEndTime() - 1000);
					currEditChartlet.setStartTime(playIndex);
				} else {
					// The end comes from the marker's right edge and is floored at startTime plus
					// 1000, for the same one-second minimum.
					playIndex = calculateCurrPreviewPosition(currPosTag
							.getRight() - HALF_SCREEN_WIDTH);
					playIndex = Math.max(playIndex,
							currEditChartlet.getStartTime() + 1000);
					currEditChartlet.setEndTime(playIndex);
				}
			}

			if (currPreviewImgIndex != playIndex) {
				currPreviewImgIndex = playIndex;
				if (null != onTrackDragListener)
					onTrackDragListener.invoke(playIndex);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Clearing the flag lets onDown accept strip scrolls again.
			isTouchDragHandle = false;

			// 松开后按素材时间重新对齐各视图，并滚动到拖动柄所在位置
			if (v == leftDragHandle) {
				// Relaying out from the stored start snaps the handle to the clamped time. The
				// handle's right edge then sits at HALF_SCREEN_WIDTH plus startPos, so the scroll
				// becomes startPos.
				refreshChartletLayout(leftDragHandle);
				refreshChartletLayout(selectChartlet);
				currScrollPos = v.getRight() - HALF_SCREEN_WIDTH;
			} else {
				refreshChartletLayout(rightDragHandle);
				// Likewise, the right handle's left edge yields endPos, which brings the chartlet
				// end under the screen centre.
				currScrollPos = v.getLeft() - HALF_SCREEN_WIDTH;
			}
			scrollTo(currScrollPos, 0);

			refreshChartletLayout(chartletDurationLayout);
			refreshChartletLayout(currPosTag);
		}
		// This is true from DOWN until UP, so the handle keeps the whole gesture; UP returns
		// false.
		return isTouchDragHandle;
	}

}
