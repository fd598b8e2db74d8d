package com.duowan.lolbox.live.view;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * One heart of HeartSurfaceView: it rises from its start point to its target in DURATION ms,
 * swaying sideways and fading out, then stays idle until reset for the next heart.
 */
class HeartSprite {

	private static final long DURATION = 3000;

	private Drawable drawable;
	private final PointF from = new PointF();
	private final PointF to = new PointF();
	private long startTime;
	private boolean idle;

	HeartSprite(Drawable drawable, PointF from, PointF to) {
		reset(drawable, from, to);
	}

	void reset(Drawable drawable, PointF from, PointF to) {
		this.drawable = drawable;
		this.from.set(from);
		this.to.set(to);
		startTime = SystemClock.uptimeMillis();
		idle = false;
	}

	boolean isIdle() {
		return idle;
	}

	void draw(Canvas canvas, long now) {
		if (idle) {
			return;
		}
		float t = (now - startTime) / (float) DURATION;
		if (t >= 1f) {
			idle = true;
			return;
		}
		float x = from.x + (to.x - from.x) * t + (float) Math.sin(t * Math.PI * 2) * drawable.getIntrinsicWidth() / 2;
		float y = from.y + (to.y - from.y) * t;
		canvas.save();
		canvas.translate(x, y);
		drawable.setAlpha((int) (255 * (1f - t)));
		drawable.draw(canvas);
		canvas.restore();
	}
}
