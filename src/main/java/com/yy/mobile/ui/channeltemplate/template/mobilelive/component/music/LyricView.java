/*
 * Draws a fixed-height lyric strip with the current line in the highlight paint and the next line
 * below it. While a scroll animation runs, the previous line also slides out above.
 * updateCurrentLine shifts the three strings and starts a Scroller over SCROLL_TIME ms.
 * computeScroll copies the scroller's offset into mOffsetY and requests a redraw, and onDraw
 * positions every line from that offset. Lines wider than the view are split into two rows by
 * measureTextWidth, and while mHasLyric is false only a centered placeholder is drawn.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * 歌词View<br/>
 * 自定义属性：<br/>
 * -行数（lyricRows）<br/>
 * -当前歌词颜色（lyricTextCurrentColor）<br/>
 * -普通状态的歌词颜色（lyricTextNormalColor）<br/>
 * -Textsize（lyricTextSize）<br/>
 * -歌词间距（lyricHeightDivider）
 */
public class LyricView extends View {
    /* 默认的歌词大小(dp) */
    private static final int DEFAULT_LYRIC_TEXT_SIZE = 16;
    /* 当前的歌词颜色 */
    private static final int DEFAULT_CURRENT_LYRIC_TEXT_COLOR = 0xFFFFDD00;
    /* 普通的歌词颜色 */
    private static final int DEFAULT_NORMAL_LYRIC_TEXT_COLOR = 0xFFFFFFFF;
    /* 默认的歌词行数 */
    private static final int DEFAULT_LYRIC_ROWS = 2;
    /* 默认的行间距(DP) */
    private static final int DEFAULT_DIVIDER_HEIGHT = 6;
    /* 默认显示的占位词 */
    private static final String DEFAULT_TEXT = "暂不支持歌词";

    /**
     * Gap in dp between the two rows of one wrapped line, converted to pixels in
     * inflateAttributes.
     */
    private static final int TWO_LINES_DIVIDER_HEIGHT = 2;
    /**
     * Duration in milliseconds of the scroll after each line change.
     */
    private static final int SCROLL_TIME = 300;

    private boolean mHasLyric = true;

    /* 歌词大小 */
    private float mTextSize;
    /* 歌词文字高度 */
    private int mLineHeight;
    /* 总共多少行 */
    private int mRows;
    /* 总共的高度 */
    private float mLyricHeight;
    /* 两侧歌词之间的距离 */
    private float mDividerHeight;
    /* 两行歌词之间的距离 */
    private int mTwoLinesDivider;
    /**
     * Linear scroller that animates the vertical offset from 0 to mMaxScroll after each line
     * change.
     */
    private Scroller mScroller;
    /* 当前Y轴上的偏移高度 */
    private int mOffsetY;
    /* 最大的偏移高度 */
    private int mMaxScroll;
    /* 两边的歌词 */
    private Paint mNormalPaint;
    /* 中间当前的歌词画笔 */
    private Paint mCurrentPaint;
    /* 三行歌词 */
    private String mCurrentLine;
    /**
     * mLastLine holds the line that was current before the latest update, and onDraw draws it only
     * while the scroller is unfinished.
     */
    private String mLastLine;
    private String mNextLine;

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context, new LinearInterpolator());
        inflateAttributes(attrs);
    }

    private void inflateAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LyricView);

        // Each attribute falls back to a default when it is absent from XML; text size and spacing
        // defaults are given in dp and converted to pixels.
        mTextSize = ta.getDimension(R.styleable.LyricView_lyricTextSize, ResolutionUtils.convertDpToPixel(DEFAULT_LYRIC_TEXT_SIZE, getContext()));
        mRows = ta.getInteger(R.styleable.LyricView_lyricRows, DEFAULT_LYRIC_ROWS);
        mDividerHeight = ta.getDimension(R.styleable.LyricView_lyricHeightDivider, ResolutionUtils.convertDpToPixel(DEFAULT_DIVIDER_HEIGHT, getContext()));
        int normalTextColor = ta.getColor(R.styleable.LyricView_lyricTextNormalColor, DEFAULT_NORMAL_LYRIC_TEXT_COLOR);
        int currentTextColor = ta.getColor(R.styleable.LyricView_lyricTextCurrentColor, DEFAULT_CURRENT_LYRIC_TEXT_COLOR);

        ta.recycle();

        mTwoLinesDivider = (int) ResolutionUtils.convertDpToPixel(TWO_LINES_DIVIDER_HEIGHT, getContext());
        mNormalPaint = new Paint();
        mCurrentPaint = new Paint();
        mNormalPaint.setTextSize(mTextSize);
        mNormalPaint.setColor(normalTextColor);
        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setTextSize(mTextSize);
        mCurrentPaint.setColor(currentTextColor);
        mCurrentPaint.setAntiAlias(true);
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = mCurrentPaint.getFontMetrics();
        // Line height is the font's ascent-to-descent span rounded up. The view height is mRows
        // lines plus mRows-1 dividers. For example, with a 40px line, a 12px divider and 2 rows,
        // the height is 92px and the first scroll distance is 52px.
        mLineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        mMaxScroll = (int) (mLineHeight + mDividerHeight);
        mLyricHeight = mLineHeight * mRows + mDividerHeight * (mRows - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the computed lyric height whatever the parent asks; width is
        // measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) mLyricHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Returns one element when the text fits the measured width, two when it wraps, and [""] for
     * null or empty text, and callers detect wrapping from the length. For the split,
     * per-character widths are summed until the sum passes the width at index i. The first row
     * then ends before index i-1; for example, overflow at i=10 puts indexes 0-8 in the first row
     * and the rest in the second row, which is not split again. If the summed widths never pass
     * the width, the result stays {text, ""}.
     */
    private String[] measureTextWidth(Paint paint, String text) {
        String[] result;
        if (!StringUtils.isNullOrEmpty(text)) {
            float width = paint.measureText(text);
            MLog.debug(this, "width = " + width + " getMeasuredWidth() = " + getMeasuredWidth());
            if (width <= getMeasuredWidth()) {
                result = new String[] {text};
            } else {
                result = new String[] {text, ""};
                float sum = 0;
                for (int i = 0; i < text.length(); i++) {
                    sum += paint.measureText(String.valueOf(text.charAt(i)));
                    if (sum > getMeasuredWidth()) {
                        result[0] = text.substring(0, Math.max(i - 1, 0));
                        result[1] = text.substring(Math.max(i - 1, 0));
                        break;
                    }
                }
            }
        } else {
            result = new String[] {""};
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mHasLyric) {
            // The baseline sits at half of the strip height plus one line height, minus the
            // descent, which centers one line vertically.
            canvas.drawText(DEFAULT_TEXT, getMeasuredWidth() / 2, (mLyricHeight + mLineHeight) / 2f - mNormalPaint.getFontMetrics().descent, mNormalPaint);

        } else {
            /* 画当前行 */
            float x = getMeasuredWidth() / 2;
            // y is the baseline of the top row. headY starts one scroll distance lower and rises
            // as mOffsetY grows, so the current line reaches the top row when the offset equals
            // mMaxScroll. For example, with a scroll distance of 52px it starts 52px down and
            // arrives after 300 ms.
            float y = mLineHeight - mCurrentPaint.getFontMetrics().descent;
            float headY = y + mMaxScroll - mOffsetY;
            boolean currentTwoLines = false;
            if (!StringUtils.isNullOrEmpty(mCurrentLine)) {
                String[] result = measureTextWidth(mCurrentPaint, mCurrentLine);
                currentTwoLines = result.length == 2;
                if (currentTwoLines) {
                    canvas.drawText(result[0], x, headY, mCurrentPaint);
                    canvas.drawText(result[1], x, headY + mLineHeight + mTwoLinesDivider, mCurrentPaint);
                } else {
                    canvas.drawText(mCurrentLine, x, headY, mCurrentPaint);
                }
            }

            /* 画上一行 */
            if (!mScroller.isFinished() && !StringUtils.isNullOrEmpty(mLastLine)) {
                x = getMeasuredWidth() / 2;
                // The previous line starts on the top row at offset 0 and moves up by the offset,
                // so it leaves the view as the scroll completes.
                float lastY = y - mOffsetY;
                String[] result = measureTextWidth(mNormalPaint, mLastLine);
                boolean lastTwoLines = result.length == 2;
                if (lastTwoLines) {
                    canvas.drawText(result[0], x, lastY, mNormalPaint);
                    canvas.drawText(result[1], x, lastY + mLineHeight + mTwoLinesDivider, mNormalPaint);
                } else {
                    canvas.drawText(mLastLine, x, lastY, mNormalPaint);
                }
            }

            /* 画下一行（需要下一行不为空且当前行也只有一行的情况再画） */
            if (!StringUtils.isNullOrEmpty(mNextLine) && !currentTwoLines) {
                x = getMeasuredWidth() / 2;
                // The next line is drawn one line plus one divider below the current line. It is
                // skipped when the current line wraps, and a wrapped next line shows only its
                // first row.
                headY = headY + mDividerHeight + mLineHeight;
                String[] result = measureTextWidth(mNormalPaint, mNextLine);
                if (result.length == 2) {
                    canvas.drawText(result[0], x, headY, mNormalPaint);
                } else {
                    canvas.drawText(mNextLine, x, headY, mNormalPaint);
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each call that finds the scroller still running
        // copies its position and requests another frame, which keeps the animation going until it
        // ends.
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            postInvalidate();
        }
    }

    /**
     * Only stores the flag; the change shows at the next redraw.
     */
    public void setHasLyric(boolean hasLyric) {
        this.mHasLyric = hasLyric;
    }

    /**
     * 更新当前歌词
     *
     * @param newLine  当前行歌词
     * @param nextLine 下一行歌词
     */
    public void updateCurrentLine(String newLine, String nextLine) {
        mLastLine = mCurrentLine;
        mCurrentLine = newLine;
        mNextLine = nextLine;

        // An unfinished scroll is dropped so that every line change starts again from offset 0.
        mScroller.abortAnimation();

        // When the outgoing line wrapped, the scroll distance adds one more line and the in-line
        // gap so that both of its rows leave the top. For example, a 40px line, a 12px divider and
        // a 3px gap give 95px instead of 52px. The current line also starts that much lower,
        // because headY uses the same value.
        boolean lastLineTwo = measureTextWidth(mCurrentPaint, mLastLine).length == 2;
        if (lastLineTwo) {
            mMaxScroll = (int) (mLineHeight + mDividerHeight + mLineHeight + mTwoLinesDivider);
        } else {
            mMaxScroll = (int) (mLineHeight + mDividerHeight);
        }

        mScroller.startScroll(0, 0, 0, mMaxScroll, SCROLL_TIME);
        postInvalidate();

    }

    /**
     * 清除歌词
     */
    public void clearLyric() {
        // Empty strings make every drawing branch skip, leaving a blank strip; the scroller and
        // offset are left as they are.
        mCurrentLine = "";
        mLastLine = "";
        mNextLine = "";
        postInvalidate();
    }
}
