/*
 * Hands zoom, drag and taps to a PhotoViewAttacher built in the constructor, and passes the scale,
 * scale-type and listener calls on to it. Each way of setting a new image makes the attacher place
 * the picture afresh, unzoomed. The attacher does not exist yet while the super constructor runs,
 * so scale-type and image calls made during that time are guarded.
 */
package com.yy.mobile.ui.widget.photoView;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;

/**
 * An image view the user can zoom and drag (see PhotoViewAttacher), loadable by the image
 * manager like any RecycleImageView. The scale type places the unzoomed picture.
 */
public class PhotoView extends RecycleImageView {

    private PhotoViewAttacher mAttacher;
    /**
     * A scale type set before the attacher exists, waiting to be passed on.
     */
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new PhotoViewAttacher(this);
        // The attacher itself ignores MATRIX, so a pending MATRIX left by its own setup changes
        // nothing.
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null) {
            // From the super constructor (a layout's scaleType): kept until the attacher exists.
            mPendingScaleType = scaleType;
            super.setScaleType(scaleType);
        } else if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Once attached, this returns the placement type, which the attacher never sets to MATRIX,
        // even though the view itself draws with MATRIX.
        return mAttacher == null ? super.getScaleType() : mAttacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers images set by the super constructor before the attacher exists;
        // the attacher's constructor places whatever picture is there at that point.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    /**
     * Hands back the attacher's own rectangle, which it overwrites on every call; copy it to keep
     * it.
     */
    public RectF getDisplayRect() {
        return mAttacher.getDisplayRect();
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public void setScale(float scale) {
        mAttacher.setScale(scale);
    }

    public float getMinimumScale() {
        return mAttacher.getMinimumScale();
    }

    public float getMediumScale() {
        return mAttacher.getMediumScale();
    }

    public float getMaximumScale() {
        return mAttacher.getMaximumScale();
    }

    public void setMinimumScale(float minimumScale) {
        mAttacher.setMinimumScale(minimumScale);
    }

    public void setMediumScale(float mediumScale) {
        mAttacher.setMediumScale(mediumScale);
    }

    /** Raise the maximum before the medium scale, since medium must stay below maximum. */
    public void setMaximumScale(float maximumScale) {
        mAttacher.setMaximumScale(maximumScale);
    }

    public void setZoomable(boolean zoomable) {
        mAttacher.setZoomable(zoomable);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long presses are reported by the attacher's gesture detector, so the listener goes to
        // the attacher instead of the view.
        mAttacher.setOnLongClickListener(l);
    }
}
