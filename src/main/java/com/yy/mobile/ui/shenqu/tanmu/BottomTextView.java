/*
 * Draws TextView text in one of two styles chosen by mIsDrawSide. The outline style uses two
 * passes: a thick stroke in mOuterColor, then a fill in mInnerColor drawn on top. The other style
 * draws the text in mDefaultColor with a drop shadow. Colors are forced through TextView's private
 * mCurTextColor field, because TextView's own drawing applies that field to the paint and would
 * override a color set only on the paint. Every constructor sets an 18sp text size on the shared
 * paint.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvato.yylive.R;

import java.lang.reflect.Field;

/**
 * 扩展文本，设置文本边框颜色或边框阴影
 * 
 */
public class BottomTextView extends TextView {

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// ATTRIBUTES
    TextPaint m_TextPaint = getPaint();
    public int mInnerColor;
    public int mOuterColor;
    public boolean mIsDrawSide;
    public int mDefaultColor;

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// CONSTRUCTORS
    public BottomTextView(Context context,int outerColor, int innnerColor, boolean isdrawside,  int defaultColor) {
        super(context);
        m_TextPaint.setTextSize(sp2px(context, 18));// 18sp
        mInnerColor = innnerColor;
        mOuterColor = outerColor;
        mIsDrawSide = isdrawside;
        mDefaultColor = defaultColor;
    }

    public BottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_TextPaint.setTextSize(sp2px(context, 18));// 18sp
        // Attributes come from the BottomTextView styleable. The array is recycled in finally even
        // if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomTextView);
        
        try {
            mInnerColor = ta.getColor(R.styleable.BottomTextView_innnerColor, 0xffffff);
            mOuterColor = ta.getColor(R.styleable.BottomTextView_outerColor, 0xffffff);
            mDefaultColor = ta.getColor(R.styleable.BottomTextView_defaultColor, 0xFFFFFFFF);
            mIsDrawSide = ta.getBoolean(R.styleable.BottomTextView_isDrawSide, false);
        } finally {
            ta.recycle();
        }
    }

    public BottomTextView(Context context, AttributeSet attrs, int defStyle,int outerColor, int innnerColor, boolean isdrawside, int defaultColor) {
        super(context, attrs, defStyle);
        m_TextPaint.setTextSize(sp2px(context, 18));// 18sp
        mInnerColor = innnerColor;
        mOuterColor = outerColor;
        mIsDrawSide = isdrawside;
        mDefaultColor = defaultColor;
    };

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// OVERRIDE METHOD
    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsDrawSide) {
            // The shadow set by the other style stays on the paint, so it is cleared before
            // outlining.
            m_TextPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT); // 清除阴影
            setTextColorUseReflection(mOuterColor);// 设置边框字体为指定颜色及宽度
            m_TextPaint.setStrokeWidth(2); // 边框宽度
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(true);
            // This pass draws the outline. The inner fill is drawn by the super.onDraw after the
            // if/else.
            super.onDraw(canvas);
            setTextColorUseReflection(mInnerColor);// 设置内部字体为指定颜色
            m_TextPaint.setStrokeWidth(0);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(false);
        } else {
            setTextColorUseReflection(mDefaultColor);
            // The shadow stays on the paint until the outline style clears it.
            m_TextPaint.setShadowLayer(2.0f, 3.0f, 3.0f, 0x5A000000);// 设置阴影效果
        }
        super.onDraw(canvas);
    }

    private void setTextColorUseReflection(int color) {
        
        Field textColor;
        try {
            // If reflection fails, the stack trace is printed and only the paint color below
            // changes.
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        m_TextPaint.setColor(color);
    }

    /**
     * sp转px的方法。
     */
    public static int sp2px(Context context, float spValue) {
        final float SCALED_DENSITY = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 18sp at scaledDensity 2.75
        // gives 49.5 + 0.5 = 50.
        return (int) (spValue * SCALED_DENSITY + 0.5f);
    }
}
