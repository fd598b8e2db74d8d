/*
 * Draws a recording progress bar as a row of segments, each a pixel span with a start and end
 * time, plus optional breakpoint marks and a tag at the minimum-duration position. A background
 * HandlerThread runs a 50 ms tick while recording. Each tick stretches the current segment's right
 * edge to match elapsed wall-clock time, posts a redraw and schedules the next tick. After every
 * tick the durations of all segments are summed, and once the total passes the maximum the ticks
 * stop and the completion listener fires. progFragmentList is the lock shared by the timer thread
 * and the UI-thread mutators, while onDraw reads it without the lock. Pixel positions depend on
 * the width captured after the first non-zero layout, and the timer looper is quit on detach and
 * rebuilt on reattach.
 */
package com.duowan.lolbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;

import java.util.ArrayList;

/**
 * desc: 录制进度条View，绘制出录制进度动画，剪切点 <br/>
 */
public class MediaRecordProgressView2 extends View {
    /**
     * 进度刷新间隔（毫秒）
     */
    private static final int PROG_UPDATE_STEP = 50;
    /**
     * 定时器Handler
     */
    private Handler handler;
    /**
     * Whether the timer thread's looper has been quit after detaching from the window
     */
    private boolean looperQuit = false;
    /**
     * 是否正在录制
     */
    private boolean isRecording = false;
    /**
     * 最小可录制时间
     */
    private float minTimeDuration = 5000;
    /**
     * 最大可录制时间
     */
    private float maxTimeDuration = 18000;
    /**
     * 控件的最小可完成录制进度
     */
    private float minProgPos;
    /**
     * 进度分段
     */
    private ArrayList<ProgFragment> progFragmentList;
    /**
     * 当前进度位置
     */
    private ProgFragment currProgFrag;
    /**
     * 控件高度
     */
    private int VIEW_HEIGHT = 0;
    /**
     * 控件宽度
     */
    private int VIEW_WIDTH = 0;
    /**
     * 控件背景颜色
     */
    private int colorBackground;
    /**
     * 进度颜色
     */
    private int colorProgress;
    /**
     * 最小可完成录制提示颜色
     */
    private int colorMinTag = Color.WHITE;
    /**
     * 断点提示颜色
     */
    private int colorBreakpoint;
    /**
     * 正在删除进度的提示颜色
     */
    private int colorSelected;
    /**
     * 最小可完成录制是否可见
     */
    private int minTagVisibility = 0;
    /**
     * One paint per drawn element; colors are fixed once in init, so later color changes need new
     * paint colors.
     */
    private Paint mPaintMinTag, mPaintProgress, mPaintSelected, mPaintBreakpoint;
    /**
     * 录制完成的Listener，在录制时间超过设定的最大时间时才回调
     */
    private Method.Func1<Integer, Void> recordCompleteListener = null;
    /**
     * 最小录制时间提示宽度
     */
    private final int MIN_TAG_WIDTH = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
            .getDisplayMetrics());
    /**
     * 断点提示宽度
     */
    private final int BREAKPOINT_TAG_WIDTH = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
            .getDisplayMetrics());

    /**
     * init must run before startHandler, because every tick synchronizes on progFragmentList,
     * which init creates.
     */
    public MediaRecordProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        startHandler();
    }

    /**
     * Starts the timer thread and its Handler.
     */
    private void startHandler() {
        looperQuit = false;
        // Every call creates a new thread and Handler; the previous thread's looper was quit in
        // onDetachedFromWindow.
        HandlerThread ht = new HandlerThread("progress_view");
        ht.start();
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Same lock as reset, deleteLastestProgFrag and getRecordDuration, so a segment is
                // never stretched while it is being removed.
                synchronized (progFragmentList) {
                    if (currProgFrag != null && isRecording) {
                        currProgFrag.endTime = System.currentTimeMillis();
                        int currVideoFragDuration = (int) (currProgFrag.endTime - currProgFrag.startTime);
                        // Pixel width scales elapsed time against the maximum: with VIEW_WIDTH
                        // 1080, maxTimeDuration 18000 and 9000 ms elapsed from left 0, right
                        // becomes 540.
                        currProgFrag.right = (int) (currProgFrag.left + VIEW_WIDTH * currVideoFragDuration / maxTimeDuration);
                        postInvalidate();
                        // The tick reschedules itself only while recording with a current segment,
                        // so clearing either one ends the loop after this tick.
                        handler.sendEmptyMessageDelayed(0, PROG_UPDATE_STEP);
                    }
                }
                // Runs on every tick, even when not recording, and totals every segment, not just
                // the current one.
                int duration = getRecordDuration();
                if (duration > maxTimeDuration) {
                    // The total must strictly exceed the maximum: with 18000, 18040 fires but
                    // 18000 does not. Clearing the queue drops the tick just scheduled, and the
                    // listener is called on the timer thread.
                    handler.removeCallbacksAndMessages(null);
                    if (recordCompleteListener != null) {
                        recordCompleteListener.invoke(duration);
                    }
                }
            }
        };
    }

    /**
     * desc: 设置参数<br/>
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MediaRecordProgressViewStyleable);
        // Attributes are read by index into the styleable array; durations default to 5000 and
        // 18000 ms and all colors default to 0.
        minTimeDuration = ta.getInteger(2, 5000);
        maxTimeDuration = ta.getInt(1, 18000);
        colorBackground = ta.getColor(3, 0);
        colorProgress = ta.getColor(4, 0);
        colorBreakpoint = ta.getColor(5, 0);
        colorSelected = ta.getColor(0, 0);
        ta.recycle();

        // Created here and never reassigned, so it can serve as the lock for the lifetime of the
        // view.
        progFragmentList = new ArrayList<ProgFragment>();

        mPaintMinTag = new Paint();
        mPaintMinTag.setStyle(Paint.Style.FILL);
        mPaintMinTag.setColor(colorMinTag);

        mPaintProgress = new Paint();
        mPaintProgress.setStyle(Paint.Style.FILL);
        mPaintProgress.setColor(colorProgress);

        mPaintBreakpoint = new Paint();
        mPaintBreakpoint.setStyle(Paint.Style.FILL);
        mPaintBreakpoint.setColor(colorBreakpoint);

        mPaintSelected = new Paint();
        mPaintSelected.setStyle(Paint.Style.FILL);
        mPaintSelected.setColor(colorSelected);

        // Waits for the first layout with a non-zero size, then removes itself, so later size
        // changes do not update VIEW_WIDTH or minProgPos.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        VIEW_HEIGHT = getHeight();
                        VIEW_WIDTH = getWidth();
                        if (VIEW_HEIGHT != 0 && VIEW_WIDTH != 0) {
                            // API levels above 15 use removeOnGlobalLayoutListener; older levels
                            // only have removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT > 15) {
                                getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                            // Example: min 5000, max 18000, width 1080 gives a tag at 300 px.
                            minProgPos = (minTimeDuration * VIEW_WIDTH)
                                    / maxTimeDuration;
                            postInvalidate();
                        }
                    }
                });
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Cleared under the lock so a pending tick cannot stretch a segment that is being dropped.
        synchronized (progFragmentList) {
            progFragmentList.clear();
            currProgFrag = null;
        }
        postInvalidate();
    }

    /**
     * desc: 设置是否可见 <br/>
     */
    public void setMinTagVisibility(int visibility) {
        // onDraw draws the tag only when this equals 0, which is View.VISIBLE; any other value
        // hides it.
        minTagVisibility = visibility;
        postInvalidate();
    }

    /**
     * desc: 录制最大时间<br/>
     */
    public void setMaxDuration(long duration) {
        // Before the first layout VIEW_WIDTH is 0, so minProgPos stays 0 until the layout listener
        // recomputes it. Existing segments keep their pixel widths, and no redraw is posted.
        this.maxTimeDuration = duration;
        minProgPos = (minTimeDuration * VIEW_WIDTH) / maxTimeDuration;
    }

    /**
     * desc: 设置录制完成的监聼 <br/>
     */
    public void setRecordCompleteListener(
            Method.Func1<Integer, Void> listener) {
        this.recordCompleteListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach uses the handler built in the constructor; a new one is built only
        // after a detach has quit the old looper.
        if (looperQuit) {
            startHandler();
            if (isRecording) {
                // Restarts ticking if recording was still on when the view was detached.
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Quitting the looper ends the thread and discards any queued ticks.
        handler.getLooper().quit();
        looperQuit = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CLEAR mode wipes the canvas to transparent before each frame is drawn.
        canvas.drawColor(colorBackground, PorterDuff.Mode.CLEAR);
        // 绘制出Progress
        int SIZE = progFragmentList.size();
        // Each segment fills the full height from left to right; a breakpoint mark, when set, sits
        // just past the segment's right edge.
        for (int i = SIZE - 1; i >= 0; i--) {
            ProgFragment pf = progFragmentList.get(i);
            if (pf.isSelected) {
                canvas.drawRect(pf.left, 0, pf.right, VIEW_HEIGHT,
                        mPaintSelected);
            } else {
                canvas.drawRect(pf.left, 0, pf.right, VIEW_HEIGHT,
                        mPaintProgress);
            }

            if (pf.needDrawBreakpointTag) {
                canvas.drawRect(pf.right, 0, pf.right + BREAKPOINT_TAG_WIDTH,
                        VIEW_HEIGHT, mPaintBreakpoint);
            }
        }
        // Drawn after the segments so the tag stays on top.
        if (minTagVisibility == 0) {
            canvas.drawRect(minProgPos, 0, minProgPos + MIN_TAG_WIDTH,
                    VIEW_HEIGHT, mPaintMinTag);
        }
    }

    /**
     * desc: 更改最新的进度片段的视图样式 <br/>
     */
    public void setLastestProgFragDelState() {
        // Only the current, last segment gets the deletion style; deleteLastestProgFrag then
        // removes that same segment.
        if (currProgFrag != null) {
            currProgFrag.isSelected = true;
            postInvalidate();
        }
    }

    /**
     * desc: 删除最新的进度片段<br/>
     */
    public void deleteLastestProgFrag() {
        synchronized (progFragmentList) {
            // With no current segment nothing is removed, even if the list still holds entries.
            if (currProgFrag == null) {
                return;
            }
            if (progFragmentList.size() > 0) {
                progFragmentList.remove(progFragmentList.size() - 1);
                if (progFragmentList.size() > 0) {
                    // The previous segment becomes current and keeps its own isSelected value.
                    currProgFrag = progFragmentList.get(progFragmentList.size() - 1);
                } else {
                    currProgFrag = null;
                }
                postInvalidate();
            }
        }
    }

    /**
     * desc: 暂停录制 <br/>
     */
    public void pauseRecord() {
        // Calling it again while paused does nothing. Otherwise it stops pending ticks, then
        // freezes the current segment's end time and right edge at the moment of the call.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        handler.removeCallbacksAndMessages(null);
        if (currProgFrag != null) {
            currProgFrag.endTime = System.currentTimeMillis();
            currProgFrag.right = (int) (currProgFrag.left + (VIEW_WIDTH * (currProgFrag.endTime - currProgFrag.startTime))
                    / maxTimeDuration);
        }
        postInvalidate();
    }

    /**
     * desc: 获取已经录制的时间<br/>
     */
    private int getRecordDuration() {
        int duration = 0;
        // Each segment adds endTime minus startTime; an empty list gives 0.
        if (progFragmentList != null) {
            synchronized (progFragmentList) {
                for (ProgFragment progFrag : progFragmentList) {
                    duration += (int) (progFrag.endTime - progFrag.startTime);
                }
            }
        }
        return duration;
    }

    /**
     * desc: 是否可完成<br/>
     */
    public boolean canComplete() {
        // The total must strictly exceed the minimum, so exactly 5000 ms cannot yet complete.
        return getRecordDuration() > minTimeDuration;
    }

    /**
     * Holds one recorded stretch, both as a pixel span (left to right) and as a time span in
     * milliseconds (startTime to endTime).
     */
    private class ProgFragment {
        public int left = 0;
        public int right = 0;
        // 开始录制时间
        public long startTime = 0;
        // 结束时间
        public long endTime = 0;
        public boolean needDrawBreakpointTag = false;
        // 是否删除（true：进度以删除的样式显示）
        public boolean isSelected = false;

        @Override
        public String toString() {
            return "left: " + left + "; right: " + right + "; breakpoint: "
                    + needDrawBreakpointTag;
        }
    }
}
