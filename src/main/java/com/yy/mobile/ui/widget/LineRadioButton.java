/*
 * Draws a filled bar centred along the bottom of a RadioButton while it is checked and showLine is
 * true. Colour, height, width and width fraction come from XML attributes or setters, and each
 * setter invalidates. A width of zero or less is filled in by onMeasure as widthPercent times the
 * measured width.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.garvato.yylive.R;

public class LineRadioButton extends RadioButton {

    static final int color = 0xfffac200;
    private Rect mRect;
    private Paint mPaint;
    private int lineColor;
    private boolean showLine;
    private int lineWidth;
    private int lineHeight;
    private float widthPercent;  //控制下划线的宽度，比例值

    public LineRadioButton(Context context) {
        this(context, null);
    }

    public LineRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes, colour, height and fraction stay 0, so no visible bar appears until
        // setters are called.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineRadioButton);
            lineColor = typedArray.getColor(R.styleable.LineRadioButton_line_color, color);
            showLine = typedArray.getBoolean(R.styleable.LineRadioButton_isShowLine, false);
            // Width 0 means derive it from widthPercent; the height default 5 is in pixels, since
            // getDimension returns its default unconverted.
            lineWidth = (int) typedArray.getDimension(R.styleable.LineRadioButton_line_width, 0);
            lineHeight = (int) typedArray.getDimension(R.styleable.LineRadioButton_line_height, 5);
            widthPercent = typedArray.getFloat(R.styleable.LineRadioButton_line_width_percent, 3 / 4f);
            typedArray.recycle();
        }

        // Runs after the attributes are read so the paint takes lineColor.
        init();
    }

    private void init() {

        mRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        if (mPaint != null) {
            mPaint.setColor(lineColor);
        }
        invalidate();
    }

    /**
     * Overrides TextView.setLineHeight without calling super, so this sets bar thickness, not text
     * line spacing.
     */
    @Override
    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineWidthPercent(float percent) {
        // Uses the current measured width, so a call before the first measure gives 0, which the
        // next onMeasure then replaces using this percent.
        this.widthPercent = percent;
        this.lineWidth = (int) (getMeasuredWidth() * percent);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only computed while unset, so later size changes keep the first value: 200 px at 0.75
        // gives 150.
        if (lineWidth <= 0) {
            lineWidth = (int) (getMeasuredWidth() * widthPercent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showLine && isChecked()) {  //需要显示下划线且被选中时，绘制下划线
            int saveCount = canvas.save();
            int startX, stopX;
            // With width 200 and lineWidth 150, startX is 25 and stopX 175.
            startX = (getMeasuredWidth() - lineWidth) / 2;
            stopX = getMeasuredWidth() - startX;
            mRect.left = startX;
            // getHeight is the bottom edge in this view's own canvas coordinates.
            mRect.top = getHeight() - lineHeight;
            mRect.right = stopX;
            mRect.bottom = getHeight();
            canvas.drawRect(mRect, mPaint);
            canvas.restoreToCount(saveCount);
        }
    }
}
