/*
 * Draws the normal ImageView content and then up to four border lines on top, one per edge, each
 * with its own width and colour read from XML attributes. readAttributes fills the eight fields,
 * defaulting to zero width and transparent. initPaint creates one anti-aliased Paint, and onDraw
 * reconfigures that Paint for each edge. An edge with zero width is skipped, so a view made with
 * the one-argument constructor draws no borders.
 */
package com.duowan.kiwihelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duowan.kiwihelper.R;

public class BorderImageView extends ImageView {

    private Paint borderPaint;
    private float leftBorderWidth;
    private float topBorderWidth;
    private float rightBorderWidth;
    private float bottomBorderWidth;
    private int leftBorderColor;
    private int topBorderColor;
    private int rightBorderColor;
    private int bottomBorderColor;
    private boolean drawBorders = true;

    public BorderImageView(Context context) {
        super(context);
        initPaint();
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderImageView);
        // Dimensions come back in pixels as floats, and a missing attribute gives 0, which turns
        // that edge off in onDraw.
        leftBorderWidth = typedArray.getDimension(R.styleable.BorderImageView_left_border_width, 0);
        topBorderWidth = typedArray.getDimension(R.styleable.BorderImageView_top_border_width, 0);
        rightBorderWidth = typedArray.getDimension(R.styleable.BorderImageView_right_border_width, 0);
        bottomBorderWidth = typedArray.getDimension(R.styleable.BorderImageView_bottom_border_width, 0);
        leftBorderColor = typedArray.getColor(R.styleable.BorderImageView_left_border_color, Color.TRANSPARENT);
        topBorderColor = typedArray.getColor(R.styleable.BorderImageView_top_border_color, Color.TRANSPARENT);
        rightBorderColor = typedArray.getColor(R.styleable.BorderImageView_right_border_color, Color.TRANSPARENT);
        bottomBorderColor = typedArray.getColor(R.styleable.BorderImageView_bottom_border_color, Color.TRANSPARENT);
        typedArray.recycle();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBorders) {
            if (leftBorderWidth > 0) {
                borderPaint.setColor(leftBorderColor);
                borderPaint.setStrokeWidth(leftBorderWidth);
                // Strokes are centred on the line, so each edge is drawn half its width in from
                // the side: a left width of 4 puts the line at x = 2, covering 0 to 4. The left
                // line stops at the bottom border, so the bottom line alone paints that corner.
                canvas.drawLine(leftBorderWidth / 2, 0, leftBorderWidth / 2, getHeight() - bottomBorderWidth, borderPaint);
            }

            if (topBorderWidth > 0) {
                borderPaint.setColor(topBorderColor);
                borderPaint.setStrokeWidth(topBorderWidth);
                // The top line spans the full width and so paints both top corners.
                canvas.drawLine(0, topBorderWidth / 2, getWidth(), topBorderWidth / 2, borderPaint);
            }

            if (rightBorderWidth > 0) {
                borderPaint.setColor(rightBorderColor);
                borderPaint.setStrokeWidth(rightBorderWidth);
                // The right line starts below the top border and runs to the bottom, painting the
                // bottom-right corner.
                canvas.drawLine(getWidth() - rightBorderWidth / 2, topBorderWidth, getWidth() - rightBorderWidth / 2, getHeight(), borderPaint);
            }

            if (bottomBorderWidth > 0) {
                borderPaint.setColor(bottomBorderColor);
                borderPaint.setStrokeWidth(bottomBorderWidth);
                // The bottom line stops at the right border, so it paints only the bottom-left
                // corner.
                canvas.drawLine(0, getHeight() - bottomBorderWidth / 2, getWidth() - rightBorderWidth, getHeight() - bottomBorderWidth / 2, borderPaint);
            }
        }
    }

}
