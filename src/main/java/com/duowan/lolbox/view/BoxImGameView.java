/*
 * Plays a looping frame animation as the view background for a set time, then shows a chosen
 * result drawable. Subclasses fill frames, results and interval in their constructors. Callers
 * then call init, setResult and start(duration). A start before attachment is deferred to
 * onAttachedToWindow, and detaching stops the run.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 游戏公共父类，主要是为了公用但不同资源的代码，
 */
public abstract class BoxImGameView extends ImageView {
	protected Drawable[] frames;
	protected int interval;
	protected Drawable[] results;
	private int result;
	private AnimationDrawable animation;
	private boolean started;
	private boolean attached;
	private long duration;
	private Runnable stopTask = new Runnable() {
		@Override
		public void run() {
			stop();
			showResult();
		}
	};

	public BoxImGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected final void initDrawables(Drawable[] frames, Context context,
			int[] frameIds) {
		// A filled first slot means an earlier instance already loaded this shared array, so
		// loading is skipped.
		if (frames[0] != null) {
			return;
		}
		for (int i = 0; i < frameIds.length; i++) {
			Drawable d = context.getResources().getDrawable(frameIds[i]);
			if (d != null) {
				frames[i] = d;
			}
		}
	}

	public void init() {
		animation = new AnimationDrawable();
		animation.setOneShot(false);
		// init must run before start or stop, since both use animation.
		for (int i = 0; i < frames.length; i++) {
			animation.addFrame(frames[i], interval);
		}
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void showResult() {
		// An index at or past the end is ignored, e.g. 6 on the dice view, which leaves the last
		// background shown.
		if (result < results.length) {
			setBackgroundDrawable(results[result]);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		if (started) {
			start();
		}
	}

	/**
	 * When not yet attached, only the flag is set, and onAttachedToWindow later runs it with this
	 * stored duration.
	 */
	public void start(long duration) {
		this.duration = duration;
		if (attached) {
			start();
		} else {
			started = true;
		}
	}

	private void start() {
		// Calling stop first cancels any pending stopTask, so a restart gets its full duration
		// instead of ending early.
		stop();
		setBackgroundDrawable(animation);
		animation.start();
		postDelayed(stopTask, duration);
	}

	public void stop() {
		removeCallbacks(stopTask);
		animation.stop();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}
}
