/*
 * Image view that scales and pans a bitmap through matrices: baseMatrix fits the rotated bitmap
 * into the view, suppMatrix holds the user's zoom and pan on top, and their product is applied as
 * the image matrix. A bitmap set before the view has a size is kept as a pending action that
 * onLayout runs once, and each layout then recomputes the base matrix for the new size. Callers
 * zoom with zoomTo or animateZoom, pan with panBy, and center pulls the scaled image back inside
 * the view or centres it.
 */
package com.duowan.bbs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

	private ImageChangeListener listener;
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	protected final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by every getMatrixScale call.
	 */
	private final float[] matrixValues = new float[9];
	public final BitmapHolder bitmapDisplayed = new BitmapHolder((Bitmap) null);
	/**
	 * Layout size recorded by onLayout; -1 until the first layout.
	 */
	int viewWidth = -1;
	int viewHeight = -1;
	/**
	 * Zoom limits for callers, recomputed on each displayed-bitmap update.
	 */
	public float maxScale = 3.0F;
	public float minScale = 0.5F;
	public float baseScale;
	protected Handler handler = new Handler();
	private Runnable pendingLayoutAction = null;

	public ImageViewTouch(Context context) {
		super(context);
		this.setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Any exception while drawing is swallowed, so that frame ends without crashing the view.
	 */
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
		}

	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = right - left;
		this.viewHeight = bottom - top;
		// The pending action is cleared before it runs, so it runs only once even if it triggers
		// another layout.
		Runnable r = this.pendingLayoutAction;
		if (r != null) {
			this.pendingLayoutAction = null;
			r.run();
		}

		// The base fit is rebuilt on every layout so a resize refits the bitmap, while suppMatrix
		// and its zoom and pan are kept.
		if (this.bitmapDisplayed.getBitmap() != null) {
			this.computeBaseMatrix(this.bitmapDisplayed, this.baseMatrix);
			this.setImageMatrix(this.getImageViewMatrix());
		}

	}

	public void setImageBitmap(Bitmap bitmap) {
		this.setImageBitmapInternal(bitmap, 0);
	}

	private void setImageBitmapInternal(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = this.getDrawable();
		if (d != null) {
			d.setDither(true);
		}

		// bitmapDisplayed is what onLayout, center and the scale limits read, so it must track the
		// bitmap just set.
		Bitmap old = this.bitmapDisplayed.getBitmap();
		this.bitmapDisplayed.setBitmap(bitmap);
		this.bitmapDisplayed.setRotation(rotation);
		if (old != null && old != bitmap && this.listener != null) {
			ImageChangeListener listener = this.listener;
		}

	}

	public final void clear() {
		this.setBitmap((Bitmap) null);
	}

	public final void setBitmap(final Bitmap bitmap) {
		BitmapHolder holder = new BitmapHolder(bitmap);
		this.updateBitmapDisplayed(holder, true);
	}

	public final void updateBitmapDisplayed(BitmapHolder holder, boolean invalidate) {
		float fx;
		float fy;
		// Before the first layout the width is 0, so the update is stored for onLayout to run; a
		// second call before layout replaces the stored one.
		if (this.getWidth() <= 0) {
			this.pendingLayoutAction = new PendingLayoutRunnable(this, holder, invalidate);
		} else {
			if (holder.getBitmap() != null) {
				this.computeBaseMatrix(holder, this.baseMatrix);
				this.setImageBitmapInternal(holder.getBitmap(), holder.getRotation());
			} else {
				this.baseMatrix.reset();
				this.setImageBitmap((Bitmap) null);
			}

			// With invalidate true the user's zoom and pan are dropped.
			if (invalidate) {
				this.suppMatrix.reset();
			}

			this.setImageMatrix(this.getImageViewMatrix());
			if (this.bitmapDisplayed.getBitmap() == null) {
				this.maxScale = 1.0F;
			} else {
				// maxScale is four times the larger bitmap-to-view ratio: a 2000x1000 bitmap in a
				// 1000x1000 view gives fx 2, fy 1, maxScale 8.
				fx = (float) this.bitmapDisplayed.getWidth() / (float) this.viewWidth;
				fy = (float) this.bitmapDisplayed.getHeight() / (float) this.viewHeight;
				this.maxScale = Math.max(fx, fy) * 4.0F;
			}

			// minScale is 1 when the fit scale is below 1, else its inverse: a base scale of 2
			// gives 0.5, letting zoom-out reach the bitmap's pixel size.
			fy = this.getMatrixScale(this.baseMatrix);
			fx = fy < 1.0F ? 1.0F : 1.0F / fy;
			this.minScale = fx;
			this.baseScale = this.getMatrixScale(this.baseMatrix);
		}

	}

	public final void center() {
		if (this.bitmapDisplayed.getBitmap() != null) {
			Matrix m = this.getImageViewMatrix();
			RectF rect = new RectF(0.0F, 0.0F, (float) this.bitmapDisplayed.getBitmap().getWidth(), (float) this.bitmapDisplayed.getBitmap().getHeight());
			m.mapRect(rect);
			float height = rect.height();
			float width = rect.width();
			float deltaX = 0.0F;
			float deltaY = 0.0F;
			// A shorter image is centred: view height 1000, image height 600 with top at 100 moves
			// by 200 minus 100, so 100; a taller one is shifted so no gap shows at the top or
			// bottom.
			if (height < (float) this.getHeight()) {
				deltaY = ((float) this.getHeight() - height) / 2.0F - rect.top;
			} else if (rect.top > 0.0F) {
				deltaY = -rect.top;
			} else if (rect.bottom < (float) this.getHeight()) {
				deltaY = (float) this.getHeight() - rect.bottom;
			}

			// Same rule horizontally.
			if (width < (float) this.getWidth()) {
				deltaX = ((float) this.getWidth() - width) / 2.0F - rect.left;
			} else if (rect.left > 0.0F) {
				deltaX = -rect.left;
			} else if (rect.right < (float) this.getWidth()) {
				deltaX = (float) this.getWidth() - rect.right;
			}

			this.postTranslateSupp(deltaX, deltaY);
			this.setImageMatrix(this.getImageViewMatrix());
		}

	}

	/**
	 * Reads entry 0, the horizontal scale term, which equals the scale factor only while no
	 * rotation is applied.
	 */
	private float getMatrixScale(Matrix matrix) {
		matrix.getValues(this.matrixValues);
		return this.matrixValues[0];
	}

	public final float getSuppScale() {
		return this.getMatrixScale(this.suppMatrix);
	}

	/**
	 * Fits the bitmap inside the view keeping its aspect ratio but never enlarging past 3x, then
	 * centres it; a 100x100 bitmap in a 1080x1920 view gets scale 3 and offsets 390 and 810.
	 */
	private void computeBaseMatrix(BitmapHolder holder, Matrix matrix) {
		float viewWidth = (float) this.getWidth();
		float viewHeight = (float) this.getHeight();
		float w = (float) holder.getWidth();
		float h = (float) holder.getHeight();
		matrix.reset();
		float widthScale = Math.min(viewWidth / w, 3.0F);
		float heightScale = Math.min(viewHeight / h, 3.0F);
		float scale = Math.min(widthScale, heightScale);
		matrix.postConcat(holder.getRotateMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2.0F, (viewHeight - h * scale) / 2.0F);
	}

	/**
	 * Returns the shared displayMatrix, which the next call overwrites, so a caller that keeps it
	 * must copy it.
	 */
	public final Matrix getImageViewMatrix() {
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	/**
	 * scale is the target supp scale, not a factor: going from 2 to 3 applies 1.5 around the given
	 * point.
	 */
	public final void zoomTo(float scale, float centerX, float centerY) {
		float oldScale = this.getSuppScale();
		float deltaScale = scale / oldScale;
		this.suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		this.setImageMatrix(this.getImageViewMatrix());
	}

	/**
	 * Changes suppMatrix the same way but leaves the view's image matrix as it was until a later
	 * call applies it.
	 */
	public final void zoomInternal(float scale, float centerX, float centerY) {
		float oldScale = this.getSuppScale();
		float deltaScale = scale / oldScale;
		this.suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		this.getImageViewMatrix();
	}

	/**
	 * Plays a 300 ms view scale animation whose events go to a ZoomAnimationListener built on this
	 * view.
	 */
	public final void animateZoom(float from, float to, float x, float y) {
		ScaleAnimation an = new ScaleAnimation(from, to, from, to, x, y);
		an.setDuration(300L);
		an.setAnimationListener(new ZoomAnimationListener(this));
		this.startAnimation(an);
	}

	private void postTranslateSupp(float dx, float dy) {
		this.suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Pans with no bounds; center pulls the image back in afterwards.
	 */
	public final void panBy(float dx, float dy) {
		this.postTranslateSupp(dx, dy);
		this.setImageMatrix(this.getImageViewMatrix());
	}
}
