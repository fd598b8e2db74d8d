/*
 * Lays its children out as a fixed grid of row × columns equal cells separated by divider gaps,
 * and draws separator lines in those gaps after the children are drawn. onMeasure takes the view's
 * own size, splits it into cell sizes through caculate, and measures each child to exactly one
 * cell. onLayout then places the children row by row in child order. Children beyond row × columns
 * are neither measured nor laid out.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class BagLayout extends ViewGroup {
    
    /**
     * Grid defaults of 5 columns by 2 rows, replaced by the row and column styleable attributes
     * when the view is inflated with attributes.
     */
    int columns = 5;
    int row = 2;
    

    Paint paint;
    
    /**
     * Gap between cells in pixels, also used as the paint's stroke width; the constructor resets
     * it from 0.5 dp.
     */
    int divider = 2;
    
    int dividerColor;
    
    
    /**
     * 每个item的宽高
     */
    int gridWidth = 0;
    /**
     * Cell size computed in onMeasure; onLayout and dispatchDraw reuse it, so they depend on a
     * measure pass having run first.
     */
    int gridHeight = 0;
    
    public BagLayout(Context context) {
        this(context, null);
    }

    public BagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            //get row and col
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BagLayout);
            row = a.getInteger(R.styleable.BagLayout_row, 2);
            columns = a.getInteger(R.styleable.BagLayout_column, 5);
            a.recycle();
        }
        
        // The int cast truncates 0.5 dp to whole pixels; if that yields 0, no gaps are left
        // between cells and dispatchDraw draws no lines.
        divider = (int) ResolutionUtils.convertDpToPixel(0.5f, getContext());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		dividerColor = getResources().getColor(R.color.common_color_10);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(divider);
        paint.setStyle(Paint.Style.FILL);
    }
    
    public void setColumns(int col) {
    	// Values below 1 are clamped to 1, so caculate never divides by zero.
    	columns = col <= 1 ? 1 : col;
        requestLayout();
    }
    
    public void setRow(int r) {
    	row = r <= 1 ? 1 : r;
        requestLayout();
    }

    public void setDivider(int div) {
        divider = div;
    }
    
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        paint.setColor(dividerColor);
        invalidate();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = gridHeight;
        int width = gridWidth;
        int childCount = getChildCount();
        //lay out no more children than the grid can hold
        if (childCount > row * columns) {
            childCount = row * columns;
        }
        // Example: with columns 5, gridWidth 99 and divider 1, child index 7 lands in row 1,
        // column 2, at left 2 × 100 = 200 and top gridHeight + 1.
        for (int i = 0; i < row; ++i) {
            int top = i * (height + divider);
            for (int j = 0; j < columns; ++j) {
                int index = i * columns + j;
                if (index < childCount) {
                    //get the view
                    View child = getChildAt(index);
                    //caculate the view's left
                    int left = j * (width + divider);
                    //layout the view
                    child.layout(left, top, width + left, height + top);
                }
            }
        }
    }
    
    private void caculate() {
        // Example: a measured width of 500 with columns 5 and divider 1 gives (500 − 4) / 5 = 99;
        // integer division leaves the 1 px remainder unused at the right edge.
        gridWidth = (getMeasuredWidth() - (columns - 1) * divider) / columns;
        gridHeight  = (getMeasuredHeight() - (row - 1) * divider) / row;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        caculate();
        // EXACTLY forces every child to one cell's size, whatever its own layout params ask for.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
        int childCount = getChildCount();
        if (childCount > row * columns) {
            childCount = row * columns;
        }
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        MLog.debug(this, "dispatchDraw");
        if (divider != 0) {
            for (int i = 0; i < (row - 1); ++i) {
                // Row i's separator starts just below row i, after (i+1) cells plus the i gaps
                // above them. For example, gridHeight 80 and divider 1 give y = 80 and then 161.
                int startY = (i + 1) * gridHeight + divider * i;
                canvas.drawLine(0, startY, getMeasuredWidth(), startY + divider, paint);
            }
            for (int i = 0; i < (columns - 1); ++i) {
                // Vertical separators use the same formula across the columns, one for each gap
                // between neighbouring columns.
                int startX = (i + 1) * gridWidth + divider * i;
                canvas.drawLine(startX, 0, startX + divider, getBottom(), paint);
            }
        }
    }
}
