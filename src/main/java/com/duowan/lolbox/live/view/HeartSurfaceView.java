/*
 * Draws heart images that float over other content on a transparent surface layered on top of the
 * window. addHeart picks one of five heart images, never the one used by the previous call. It
 * then either reuses an idle sprite or appends a new one to a list shared with the draw thread. A
 * DrawThread is started each time the surface is created, and is stopped and joined when the
 * surface is destroyed. While it runs, it clears the canvas and asks every sprite in the list to
 * draw itself at the current uptime.
 */
package com.duowan.lolbox.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.lolbox.R;

import java.util.ArrayList;
import java.util.Random;

public class HeartSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private DrawThread drawThread = null;

	/**
	 * Each heart image is bounded at its own intrinsic size from the origin in init, so it draws
	 * at natural size wherever the canvas is translated.
	 */
	private Drawable heartDrawable1 = null;
	private Drawable heartDrawable2 = null;
	private Drawable heartDrawable3 = null;
	private Drawable heartDrawable4 = null;
	private Drawable heartDrawable5 = null;

	/**
	 * Only grows: sprites are never removed, and idle ones are reused by addHeart instead.
	 */
	private ArrayList<HeartSprite> heartSprites = new ArrayList<HeartSprite>();

	public HeartSurfaceView(Context context) {
		super(context);
		init();
	}

	public HeartSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HeartSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 设置面板为顶层
		setZOrderOnTop(true);
		getHolder().addCallback(this);
		// 使面板为透明
		getHolder().setFormat(PixelFormat.TRANSPARENT);

		//加载爱心图片
		heartDrawable1 = getResources().getDrawable(R.drawable.box_live_heart1);
		heartDrawable1.setBounds(0, 0, heartDrawable1.getIntrinsicWidth(), heartDrawable1.getIntrinsicHeight());
        heartDrawable2 = getResources().getDrawable(R.drawable.box_live_heart2);
        heartDrawable2.setBounds(0, 0, heartDrawable2.getIntrinsicWidth(), heartDrawable2.getIntrinsicHeight());
        heartDrawable3 = getResources().getDrawable(R.drawable.box_live_heart3);
        heartDrawable3.setBounds(0, 0, heartDrawable3.getIntrinsicWidth(), heartDrawable3.getIntrinsicHeight());
        heartDrawable4 = getResources().getDrawable(R.drawable.box_live_heart4);
        heartDrawable4.setBounds(0, 0, heartDrawable4.getIntrinsicWidth(), heartDrawable4.getIntrinsicHeight());
        heartDrawable5 = getResources().getDrawable(R.drawable.box_live_heart5);
        heartDrawable5.setBounds(0, 0, heartDrawable5.getIntrinsicWidth(), heartDrawable5.getIntrinsicHeight());
	}

	/**
	 * Index of the image chosen by the previous addHeart call; it starts at 0, so the first heart
	 * never uses heartDrawable1.
	 */
	int lastIndex = 0;

	public void addHeart(PointF from, PointF to) {
	    Drawable drawable = null;
	    int index = (new Random()).nextInt(5);
	    // Redraws until the index differs from the last one, so consecutive hearts never repeat an
	    // image; e.g. last 2, draw 2 is rejected, draw 4 is accepted.
	    while (lastIndex == index) {
	        index = (new Random()).nextInt(5);
	    }
	    lastIndex = index;
	    if (index == 0) {
	        drawable = heartDrawable1;
	    } else if (index == 1) {
            drawable = heartDrawable2;
        } else if (index == 2) {
            drawable = heartDrawable3;
        } else if (index == 3) {
            drawable = heartDrawable4;
        } else if (index == 4) {
            drawable = heartDrawable5;
        }

		HeartSprite heartSprite = null;
		// Takes the first sprite that reports itself idle; a new sprite is created only when none
		// is.
		for (int i = 0; i < heartSprites.size(); i++) {
			HeartSprite sprite = heartSprites.get(i);
			if (sprite.isIdle()) {
				// 找到一个没用的就直接拿来用
				heartSprite = sprite;
				break;
			}
		}

		// Shifts the caller's start point in place by half the image size, so the heart is centred
		// on it; e.g. a 40x36 image at (100,200) starts at (80,182).
		from.x = from.x - drawable.getIntrinsicWidth() / 2;
		from.y = from.y - drawable.getIntrinsicHeight() / 2;

		if (heartSprite != null) {
			// 如果有建好但是没用的heartsprite可以直接使用
			heartSprite.reset(drawable, from, to);
		} else {

			HeartSprite newSprite = new HeartSprite(drawable, from, to);
			heartSprites.add(newSprite);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh thread is built for every created surface, because a finished Thread cannot be
		// started again.
		drawThread = new DrawThread(holder);
		drawThread.setRunning(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (drawThread != null) {
			drawThread.setRunning(false);
			try {
				// Blocks until run leaves its loop, so no frame is drawn after the surface is
				// gone.
				drawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	class DrawThread extends Thread {

		private SurfaceHolder holder = null;
		/**
		 * Volatile so that the flag written from the UI thread is seen by the loop in run.
		 */
		private volatile boolean isRunning = false;

		public DrawThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}

		@Override
		public void run() {
			super.run();
			while (isRunning) {
				// The canvas is locked only once a sprite exists; since the list never shrinks,
				// every later pass redraws.
				if (heartSprites.size() > 0) {
					Canvas c = holder.lockCanvas();
					try {
						synchronized (c) {
							// 擦除画布
							c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
							long now = SystemClock.uptimeMillis();
							for (int i = 0; i < heartSprites.size(); i++) {
								heartSprites.get(i).draw(c, now);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Posts only a canvas that lockCanvas actually returned.
						if (c != null) {
							holder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		}
	}
}
