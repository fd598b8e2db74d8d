/*
 * Dice-shaking animation: four shaking drawables cycle at 100 ms each while the game runs, and six
 * face drawables are the results. setResult(0) shows face 1 and setResult(5) shows face 6. Both
 * arrays are static, filled on first construction and reused by every later instance.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.duowan.lolbox.R;

public class BoxImGameShakeDiceView extends BoxImGameView {
	private static final int[] shakeDiceFrameIds = {
			R.drawable.box_im_game_panel_shake_dice_1_shaking,
			R.drawable.box_im_game_panel_shake_dice_3_shaking,
			R.drawable.box_im_game_panel_shake_dice_4_shaking,
			R.drawable.box_im_game_panel_shake_dice_5_shaking, };
	private static final int[] shakeDiceResultIds = {
			R.drawable.box_im_game_panel_shake_dice_1,
			R.drawable.box_im_game_panel_shake_dice_2,
			R.drawable.box_im_game_panel_shake_dice_3,
			R.drawable.box_im_game_panel_shake_dice_4,
			R.drawable.box_im_game_panel_shake_dice_5,
			R.drawable.box_im_game_panel_shake_dice_6, };
	/**
	 * With four frames at 100 ms, one full shaking cycle lasts 400 ms before it loops.
	 */
	private static Drawable[] shakeDiceFrames = new Drawable[shakeDiceFrameIds.length];
	private static Drawable[] shakeDiceResults = new Drawable[shakeDiceResultIds.length];

	public BoxImGameShakeDiceView(Context context) {
		// This constructor passes a null AttributeSet to the parent, as it is for views created in
		// code.
		super(context, null);
		
		initDrawables(shakeDiceFrames, context, shakeDiceFrameIds);
		initDrawables(shakeDiceResults, context, shakeDiceResultIds);
		frames = shakeDiceFrames;
		results = shakeDiceResults;
		interval = 100;
	}

	public BoxImGameShakeDiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(shakeDiceFrames, context, shakeDiceFrameIds);
		initDrawables(shakeDiceResults, context, shakeDiceResultIds);
		frames = shakeDiceFrames;
		results = shakeDiceResults;
		interval = 100;
	}

}
