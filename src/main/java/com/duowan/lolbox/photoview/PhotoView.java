/*
 * Shows a picture through one image matrix built from two parts: a base matrix that places the
 * unzoomed picture by the scale type, and a supplementary matrix that holds the user's zoom and
 * pan. The scale and gesture detectors change only the supplementary matrix and then call
 * applyMatrix, which keeps the picture in bounds and sets base times supplement on the view.
 * resetMatrix rebuilds the base and clears the zoom whenever the picture, the size or the scale
 * type changes.
 */
package com.duowan.lolbox.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms: pinch between 1x and 3x, double tap to switch 1x/2x, drag the zoomed
 * picture; single taps reach the tap listeners (the click listener when there is none), a long
 * press the long-click listener. The scale type places the unzoomed picture
 * (FIT_CENTER, CENTER or CENTER_CROP).
 */
public class PhotoView extends ImageView {

	/**
	 * Zoom factors are relative to the base placement, so 1x is the picture as the scale type lays
	 * it out.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	/** Set before the fields below exist when the layout gives a scale type. */
	private ScaleType mScaleType;

	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
	private PhotoViewAttacher.OnViewTapListener mViewTapListener;
	private OnSingleTapListener mTapListener;
	private PhotoViewController.PhotoViewTapListener mBarsListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ImageView constructor may call setScaleType before this line runs; because the field
		// has no initializer, that value survives, and only a missing one falls back to
		// FIT_CENTER.
		if (mScaleType == null) {
			mScaleType = ScaleType.FIT_CENTER;
		}
		// Drawing always uses the matrix; the chosen type is kept in mScaleType and only shapes
		// the base matrix.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				if (scale * factor > MAX_SCALE) {
					// Clamps the product into the range 1x to 3x; for example, at 2.5x a pinch of
					// 1.5 would reach 3.75, so the factor becomes 3 / 2.5 = 1.2.
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > 1f) {
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom goes back to 1x, and otherwise the picture zooms to 2x around the tap;
				// for example, at 2.7x the factor is 1 / 2.7.
				float target = getScale() > 1f ? 1f : DOUBLE_TAP_SCALE;
				float factor = target / getScale();
				mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
				applyMatrix();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}
		});
		resetMatrix();
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/** Hears every single tap. */
	public void setOnSingleTapListener(OnSingleTapListener listener) {
		mTapListener = listener;
	}

	/** The screen's bars are toggled on every single tap. */
	public void setPhotoViewTapListener(PhotoViewController.PhotoViewTapListener listener) {
		mBarsListener = listener;
	}

	private void onTap(float x, float y) {
		if (mViewTapListener != null) {
			mViewTapListener.onViewTap(this, x, y);
		}
		if (mPhotoTapListener != null && displayRect() && mRect.contains(x, y)) {
			// Passes the tap as fractions of the drawn picture; for example, a picture drawn from
			// 100 to 900 and tapped at x 500 gives 0.5.
			mPhotoTapListener.onPhotoTap(this, (x - mRect.left) / mRect.width(), (y - mRect.top) / mRect.height());
		}
		if (mTapListener != null) {
			mTapListener.onSingleTap();
		}
		if (mBarsListener != null) {
			mBarsListener.toggleBars();
		}
		// The plain click fires only when neither coordinate listener is set.
		if (mViewTapListener == null && mPhotoTapListener == null) {
			performClick();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Every event is taken so that the detectors always get whole gestures.
		return true;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == ScaleType.MATRIX) {
			// MATRIX is what this view draws with itself, so it is ignored here and the former
			// type stays.
			return;
		}
		mScaleType = scaleType;
		resetMatrix();
	}

	@Override
	public ScaleType getScaleType() {
		return mScaleType;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** Places the unzoomed picture by the scale type and drops the zoom. */
	private void resetMatrix() {
		// This is null only while the ImageView constructor calls setScaleType, before this
		// class's final fields are assigned.
		if (mSuppMatrix == null) {
			return;
		}
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		// Without a picture, a laid-out view or an intrinsic size, the base matrix stays the
		// identity.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			if (mScaleType == ScaleType.CENTER) {
				mBaseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
			} else if (mScaleType == ScaleType.CENTER_CROP) {
				// Fills the view and crops the rest; for example, a 1000x500 view and a 500x500
				// picture give scale 2, and the 1000x1000 result moves up by 250.
				float scale = Math.max(vw / dw, vh / dh);
				mBaseMatrix.postScale(scale, scale);
				mBaseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
			} else {
				mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
			}
		}
		applyMatrix();
	}

	/** Keeps a zoomed picture covering the view (or centred where it is smaller) and draws it. */
	private void applyMatrix() {
		if (displayRect()) {
			float dx = 0;
			float dy = 0;
			int vw = getWidth();
			int vh = getHeight();
			if (mRect.width() <= vw) {
				// A picture no wider than the view is centred; a wider one moves only to close a
				// gap at the left or right edge, so a width of 1500 at left 100 moves by −100.
				dx = (vw - mRect.width()) / 2 - mRect.left;
			} else if (mRect.left > 0) {
				dx = -mRect.left;
			} else if (mRect.right < vw) {
				dx = vw - mRect.right;
			}
			if (mRect.height() <= vh) {
				dy = (vh - mRect.height()) / 2 - mRect.top;
			} else if (mRect.top > 0) {
				dy = -mRect.top;
			} else if (mRect.bottom < vh) {
				dy = vh - mRect.bottom;
			}
			if (getScale() > 1f) {
				mSuppMatrix.postTranslate(dx, dy);
			} else {
				// At 1x the zoom is dropped entirely, so the picture returns to its base
				// placement.
				mSuppMatrix.reset();
			}
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}

	/** Fills mRect with where the picture is drawn; false without a picture. */
	private boolean displayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(mRect);
		return true;
	}
}
