/*
 * The constructor takes the target's place in its parent: it removes the target, puts a
 * FrameLayout at the same index with the target's layout params, and adds the target and then the
 * badge, so the badge is drawn above it. The target must already be in a ViewGroup, or the
 * constructor throws. Position and margins are only applied in show(), while hide() just makes the
 * badge gone.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count shown over a view: the target is wrapped, in its place, in a frame that also holds the
 * badge; the badge starts hidden.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Indexed by the POSITION constants 1 to 5, with index 0 giving no gravity; a value above 5
	 * throws in show().
	 */
	private static final int[] GRAVITY = { 0, Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
			Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER };

	private int position = POSITION_TOP_RIGHT;
	/**
	 * Left, top, right and bottom in pixels, in setMargins order.
	 */
	private final int[] margins = new int[4];

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		// The frame takes the target's index and params, so the parent lays it out where the
		// target was.
		parent.addView(frame, index, params);
		frame.addView(target);
		frame.addView(this);
		// Starts gone until show() is called.
		hide();
	}

	/**
	 * Takes effect on the next show().
	 */
	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void setBadgeBackgroundDrawable(int resId) {
		setBackgroundResource(resId);
	}

	public void setBadgeMargin(int left, int top, int right, int bottom) {
		margins[0] = left;
		margins[1] = top;
		margins[2] = right;
		margins[3] = bottom;
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY[position]);
		lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
