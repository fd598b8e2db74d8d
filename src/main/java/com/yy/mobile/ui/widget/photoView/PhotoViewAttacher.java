/*
 * Draws the picture through three matrices: a base matrix placing it unzoomed by scale type and
 * view size, a supplementary matrix holding the user's zoom and pan, and their product, which is
 * set on the view. Touches go to a scale detector and a gesture detector, which change the
 * supplementary matrix; checkAndApply then pulls the picture back into the view and applies the
 * product. A new picture, a new scale type, a zoom toggle or a change in the view's bounds
 * rebuilds the base matrix and drops any zoom. The constructor installs this object as the view's
 * touch and layout listener.
 */
package com.yy.mobile.ui.widget.photoView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zooming for an ImageView: pinch between the minimum and maximum scale, double tap through
 * minimum, medium and maximum, drag a zoomed picture (the parent may take the drag once an edge is
 * reached). The picture's unzoomed place follows the scale type set here (FIT_CENTER, CENTER,
 * CENTER_CROP, FIT_XY...); the view itself draws with a matrix.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * The defaults pass checkZoomLevels: 1 < 1.75 < 3.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    /** A tap on the picture: x and y are where, as fractions (0..1) of the picture's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap anywhere on the view, in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Identity when unzoomed, so its scale is the zoom that getScale reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch space for the product, reused by apply and getDisplayRect.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Returned by getDisplayRect and overwritten on each call.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    /**
     * Placement type for the unzoomed picture; never MATRIX, because both the constructor and
     * setScaleType skip it.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean mZoomEnabled = true;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // Read before the view is switched to MATRIX; otherwise the view's own type would be lost.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            mScaleType = imageView.getScaleType();
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Scaling goes ahead unless it would push past a bound: at scale 3 with a maximum
                // of 3, a factor of 1.1 is skipped but 0.9 goes ahead.
                if ((scale < mMaxScale || factor < 1f) && (scale > mMinScale || factor > 1f)) {
                    // Example: at 2.9 with factor 1.1, the target 3.19 is clamped to 3, so the
                    // matrix is scaled by 3 / 2.9 ≈ 1.034 about the pinch focus.
                    float target = Math.max(mMinScale, Math.min(mMaxScale, scale * factor));
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                // Returning true makes the detector measure the next factor from this event.
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // With the defaults, a double tap steps 1 → 1.75 → 3 → 1, zooming about the tapped
                // point.
                if (scale < mMidScale) {
                    target = mMidScale;
                } else if (scale < mMaxScale) {
                    target = mMaxScale;
                } else {
                    target = mMinScale;
                }
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A drag during a pinch is left to the scale detector.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // dx and dy are the distance scrolled, opposite to the finger's motion, hence the
                // negation.
                mSuppMatrix.postTranslate(-dx, -dy);
                checkAndApply();
                RectF rect = getDisplayRect();
                ViewParent parent = mImageView.getParent();
                if (parent != null && rect != null) {
                    // After clamping, a left edge at or inside the view while the finger moves
                    // right (or the right edge while it moves left) means the picture can go no
                    // further. The parent is then allowed to intercept, e.g. a pager turning the
                    // page.
                    boolean atEdge = (dx < 0 && rect.left >= 0) || (dx > 0 && rect.right <= mImageView.getWidth());
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
        update();
    }

    private boolean onTap(float x, float y) {
        // The view-tap listener hears every tap, on or off the picture.
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(mImageView, x, y);
        }
        RectF rect = getDisplayRect();
        if (mPhotoTapListener != null && rect != null && rect.contains(x, y)) {
            // Coordinates become fractions of the shown picture: with the picture at 100..500
            // across, a tap at x 300 gives 0.5.
            mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return true;
        }
        // Past that point, with neither listener set the tap becomes a normal click of the view;
        // otherwise it counts as handled only when a view-tap listener exists.
        if (mPhotoTapListener == null && mViewTapListener == null) {
            return mImageView.performClick();
        }
        return mViewTapListener != null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touches to the view's usual handling.
        if (!mZoomEnabled || mImageView.getDrawable() == null) {
            return false;
        }
        // Asking the parent not to intercept from the first touch keeps it from taking a pinch or
        // drag; onScroll gives this back at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event goes to both detectors, the scale detector first.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The zoom starts at 1 after each reset, so with a minimum set above 1, lifting the
            // finger brings the zoom up to that minimum.
            if (getScale() < mMinScale) {
                setScale(mMinScale);
            }
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only real changes in bounds rebuild the base; a picture set while the view had no size
        // gets placed here once the view is laid out.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(mImageView.getDrawable());
        }
    }

    /** Takes the view's current picture: unzoomed, placed by the scale type. */
    public void update() {
        // Both branches rebuild the base matrix and drop the zoom; only with zoom enabled is the
        // view switched back to MATRIX.
        if (mZoomEnabled) {
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            updateBaseMatrix(mImageView.getDrawable());
        } else {
            updateBaseMatrix(mImageView.getDrawable());
        }
    }

    private void updateBaseMatrix(Drawable d) {
        // The picture is fitted to the area inside the padding.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        // With no picture or no room, the base stays identity and the zoom is cleared.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            resetMatrix();
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Drawables without an intrinsic size (zero or negative) can't be fitted, so they also get
        // the identity.
        if (dw <= 0 || dh <= 0) {
            resetMatrix();
            return;
        }
        float widthScale = viewWidth / (float) dw;
        float heightScale = viewHeight / (float) dh;
        // Example: view 1000 by 500, picture 500 by 500, so widthScale is 2 and heightScale is 1.
        // CENTER moves it by (250, 0) unscaled. CENTER_CROP scales by 2 and moves by (0, −250).
        // CENTER_INSIDE takes min(1, 1) = 1, so it never enlarges. FIT_CENTER scales by 1 and
        // centres. FIT_XY stretches by 2 across and 1 down.
        switch (mScaleType) {
            case CENTER:
                mBaseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
                break;
            case CENTER_CROP: {
                float scale = Math.max(widthScale, heightScale);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit;
                switch (mScaleType) {
                    case FIT_START:
                        fit = Matrix.ScaleToFit.START;
                        break;
                    case FIT_END:
                        fit = Matrix.ScaleToFit.END;
                        break;
                    case FIT_XY:
                        fit = Matrix.ScaleToFit.FILL;
                        break;
                    default:
                        fit = Matrix.ScaleToFit.CENTER;
                        break;
                }
                mBaseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
        // Any new placement drops the user's zoom and pan.
        resetMatrix();
    }

    private void resetMatrix() {
        mSuppMatrix.reset();
        apply();
    }

    /** Keeps a zoomed picture covering the view (or centred when smaller), then shows it. */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth();
            int viewHeight = mImageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Example: view 1000 high, picture 600 high at top 100: dy = 200 − 100 = 100, centring
            // it at 200..800. A picture 1500 high at top 50 gets dy = −50, so no gap shows above
            // it.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the zoom after the base, so focal points and offsets in the
        // supplementary matrix are in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /** Where the picture is drawn now, in view pixels; null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's intrinsic bounds through the base and then the zoom; the draw matrix
        // is refreshed here too, matching apply.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** The zoom over the unzoomed picture (1 when not zoomed). */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // The length of the matrix's first column, so a plain scale of 2 with no skew gives 2.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        // Zooms about the view's centre.
        setScale(scale, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
    }

    public void setScale(float scale, float focalX, float focalY) {
        scale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float current = getScale();
        // Scales by the ratio to the current zoom: going from 1.75 to 3 multiplies by about 1.714
        // about the focal point.
        mSuppMatrix.postScale(scale / current, scale / current, focalX, focalY);
        checkAndApply();
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public float getMaximumScale() {
        return mMaxScale;
    }

    /** Scales must stay minimum &lt; medium &lt; maximum. */
    public void setMinimumScale(float minimumScale) {
        // Each setter checks the new value against the other two current ones and throws
        // IllegalArgumentException before storing, which leaves the old value in place. With the
        // defaults, setMediumScale(3) throws because 3 is not below the maximum of 3. Changing a
        // bound does not change the current zoom.
        checkZoomLevels(minimumScale, mMidScale, mMaxScale);
        mMinScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        checkZoomLevels(mMinScale, mediumScale, mMaxScale);
        mMidScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        checkZoomLevels(mMinScale, mMidScale, maximumScale);
        mMaxScale = maximumScale;
    }

    private static void checkZoomLevels(float min, float mid, float max) {
        if (min >= mid) {
            throw new IllegalArgumentException("minimum scale must be less than the medium scale");
        } else if (mid >= max) {
            throw new IllegalArgumentException("medium scale must be less than the maximum scale");
        }
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Null, MATRIX and the current type are ignored; any other type re-places the picture and
        // clears the zoom.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public void setZoomable(boolean zoomable) {
        // Either way, update clears the zoom; with zoom off, onTouch lets touches through.
        mZoomEnabled = zoomable;
        update();
    }

    public boolean isZoomable() {
        return mZoomEnabled;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }
}
