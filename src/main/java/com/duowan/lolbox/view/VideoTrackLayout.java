package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.videoeditor.bean.VideoOverlay;

import java.util.ArrayList;

/**
 * The photo-video editor's frame strip: every frame FRAME_DP wide, one picture each ten frames,
 * padded by half its width on each side so that the frame in the middle is the current one. The
 * user's scrolling tells the listener that frame; a shown sticker's frames are marked over the strip.
 */
public class VideoTrackLayout extends HorizontalScrollView {

	public interface OnTrackListener {
		void onFrameSelected(int index);
	}

	private static final int FRAME_DP = 4;
	private static final int FRAMES_PER_PICTURE = 10;

	private final int frameWidth;
	private final LinearLayout strip;
	private final View overlayMark;
	private int frameCount;
	private boolean dragging;
	private OnTrackListener listener;

	public VideoTrackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameWidth = (int) (FRAME_DP * getResources().getDisplayMetrics().density);
		setHorizontalScrollBarEnabled(false);
		FrameLayout content = new FrameLayout(context);
		strip = new LinearLayout(context);
		content.addView(strip);
		overlayMark = new View(context);
		overlayMark.setBackgroundColor(0x66FFCC00);
		overlayMark.setVisibility(View.GONE);
		content.addView(overlayMark);
		addView(content);
	}

	public void setTrackListener(OnTrackListener listener) {
		this.listener = listener;
	}

	/** videoFrom as the editor's: 0 photos, 1 a recording; the strip is drawn the same for both. */
	public void setFrames(ArrayList<String> frames, int videoFrom) {
		strip.removeAllViews();
		frameCount = frames.size();
		int pad = getWidth() / 2;
		strip.setPadding(pad, 0, pad, 0);
		for (int i = 0; i < frameCount; i += FRAMES_PER_PICTURE) {
			ImageView picture = new ImageView(getContext());
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			picture.setBackgroundColor(Color.BLACK);
			int width = Math.min(FRAMES_PER_PICTURE, frameCount - i) * frameWidth;
			strip.addView(picture, new LinearLayout.LayoutParams(width, FRAMES_PER_PICTURE * frameWidth));
			ImageLoader.getInstance().displayLocalImage(frames.get(i), picture);
		}
	}

	public void scrollToFrame(int index) {
		if (!dragging) {
			scrollTo(index * frameWidth, 0);
		}
	}

	/** Marks the sticker's frames, startIndex to endIndex; null clears the mark. */
	public void showOverlay(VideoOverlay overlay) {
		if (overlay == null) {
			overlayMark.setVisibility(View.GONE);
			return;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(overlay.endIndex - overlay.startIndex + 1) * frameWidth, strip.getHeight());
		lp.leftMargin = strip.getPaddingLeft() + overlay.startIndex * frameWidth;
		overlayMark.setLayoutParams(lp);
		overlayMark.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (dragging && listener != null && frameCount > 0) {
			listener.onFrameSelected(Math.min(frameCount - 1, Math.max(0, l / frameWidth)));
		}
	}
}
