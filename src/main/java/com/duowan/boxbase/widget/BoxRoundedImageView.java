/*
 * Clips the drawn image to a rounded rectangle or an oval and strokes the same outline as a
 * border. Layout attributes or the setters fill in the corner radii, the oval flag and the border;
 * each setter invalidates, and onDraw rebuilds the path from the current size on every draw, so a
 * size change needs no extra handling.
 */
package com.duowan.boxbase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duowan.boxbase.R;

/**
 * Image view with rounded corners (each its own radius) or an oval shape, and an optional
 * border; the boxRoundedImageView attributes set them from a layout.
 */
public class BoxRoundedImageView extends ImageView {

	/**
	 * Eight values, an x and a y radius per corner, in the order Path.addRoundRect reads them: top
	 * left, top right, bottom right, bottom left; both values of a corner are kept equal.
	 */
	private final float[] mRadii = new float[8];
	private boolean mOval;
	private float mBorderWidth;
	/**
	 * Opaque black unless the layout or a setter gives another colour.
	 */
	private ColorStateList mBorderColor = ColorStateList.valueOf(0xff000000);

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BoxRoundedImageView(Context context) {
		this(context, null);
	}

	public BoxRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BoxRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.boxRoundedImageView, defStyle, 0);
		// android:radius is the default for any corner whose own attribute is missing.
		float radius = a.getDimension(R.styleable.boxRoundedImageView_android_radius, 0);
		setCornerRadius(a.getDimension(R.styleable.boxRoundedImageView_android_topLeftRadius, radius),
				a.getDimension(R.styleable.boxRoundedImageView_android_topRightRadius, radius),
				a.getDimension(R.styleable.boxRoundedImageView_android_bottomRightRadius, radius),
				a.getDimension(R.styleable.boxRoundedImageView_android_bottomLeftRadius, radius));
		mBorderWidth = a.getDimension(R.styleable.boxRoundedImageView_borderWidth, 0);
		ColorStateList borderColor = a.getColorStateList(R.styleable.boxRoundedImageView_borderColor);
		if (borderColor != null) {
			mBorderColor = borderColor;
		}
		mOval = a.getBoolean(R.styleable.boxRoundedImageView_oval, false);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Pixels from dp: with density 2, a value of 5 gives 10.
	 */
	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	private void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		mRadii[0] = mRadii[1] = topLeft;
		mRadii[2] = mRadii[3] = topRight;
		mRadii[4] = mRadii[5] = bottomRight;
		mRadii[6] = mRadii[7] = bottomLeft;
		invalidate();
	}

	/** Radii in dp, clockwise from the top left corner. */
	public void setCornerRadiusDp(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		setCornerRadius(dp(topLeft), dp(topRight), dp(bottomRight), dp(bottomLeft));
	}

	public void setOval(boolean oval) {
		mOval = oval;
		invalidate();
	}

	public void setBorderWidthDP(float width) {
		mBorderWidth = dp(width);
		invalidate();
	}

	public void setBorderColor(int color) {
		setBorderColor(ColorStateList.valueOf(color));
	}

	public void setBorderColor(ColorStateList colors) {
		mBorderColor = colors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline is inset by half the stroke so the border, centred on the path, stays inside
		// the view: with width 4 the rect runs from 2 to the view's size minus 2.
		float half = mBorderWidth / 2;
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		mPath.reset();
		if (mOval) {
			mPath.addOval(mRect, Path.Direction.CW);
		} else {
			mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
		}
		int save = canvas.save();
		// Only the image is clipped; restoring the saved state removes the clip before the border
		// is stroked.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// The colour follows the view's drawable state, falling back to the list's default
			// colour.
			mBorderPaint.setColor(mBorderColor.getColorForState(getDrawableState(), mBorderColor.getDefaultColor()));
			canvas.drawPath(mPath, mBorderPaint);
		}
	}
}
