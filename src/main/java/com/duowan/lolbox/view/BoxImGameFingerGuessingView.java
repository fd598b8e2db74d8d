/*
 * Rock, scissor and paper animation for the chat game panel. The same three drawables are both the
 * cycling frames and the results, so setResult(0), (1) or (2) shows rock, scissor or paper. Each
 * frame lasts 200 ms.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.duowan.lolbox.R;

public class BoxImGameFingerGuessingView extends BoxImGameView {

	private static final int[] fingerGuessingFrameIds = {
			R.drawable.box_im_game_panel_finger_guessing_rock,
			R.drawable.box_im_game_panel_finger_guessing_scissor,
			R.drawable.box_im_game_panel_finger_guessing_paper };
	/**
	 * The static array is shared by every instance, and initDrawables fills it only once, on first
	 * construction.
	 */
	private static Drawable[] fingerGuessingFrames = new Drawable[fingerGuessingFrameIds.length];

	public BoxImGameFingerGuessingView(Context context) {
		super(context, null);
		initDrawables(fingerGuessingFrames, context, fingerGuessingFrameIds);
		frames = fingerGuessingFrames;
		results = fingerGuessingFrames;
		interval = 200;
	}

	public BoxImGameFingerGuessingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(fingerGuessingFrames, context, fingerGuessingFrameIds);
		frames = fingerGuessingFrames;
		results = fingerGuessingFrames;
		interval = 200;
	}

}
