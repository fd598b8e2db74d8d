/*
 * Draws a recording progress bar: each recorded segment as a filled block, a thin breakpoint
 * marker after each block, and, in record mode, a cursor marker. Colors and durations are read
 * from styled attributes when the view is built, and the bar height is read once after the first
 * layout. loadSegments hands the caller's RecordSegment list to a task. The task turns frame
 * counts into pixel positions, replaces the segment list and cursor position, then asks for a
 * redraw. onDraw reads only that laid-out state.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.R;
import com.duowan.lolbox.quickcamrecord.RecordSegment;

import java.util.ArrayList;

public class MediaRecordProgressView extends View {

	/**
	 * Only mode 0 draws the cursor in onDraw; any other value hides it.
	 */
	private int mode = 0; // 0 record  1 edit
	ArrayList<Segment> segments;

	float duration = 50;
	float maxDuration = 180;	// 最大录制时间
	int barHeight = 0;	// 进度条高度
	/**
	 * -1 as an ARGB int is opaque white; the cursor color is not read from attributes, so it stays
	 * white.
	 */
	private int cursorColor = -1;	// 当前光标色
	private int selectedColor = -1;	// 被选中段的颜色
	private int normalColor = -1;	// 视频段颜色
	private int backgroundColor = -1;	// 背景色
	private int breakpointColor = -1;	// 断点颜色
	private Paint cursorPaint;	// 当前光标画笔
	private Paint normalPaint;	// 正常段落画笔
	private Paint breakpointPaint;	// 段间断点画笔
	private Paint selectedPaint;	// 被选中段的画笔
	int currentProgress = 0;		// 当前时间

	public final void clearSegments() {
		segments.clear();
		postInvalidate();
	}

	/**
	 * 设置当前模式
	 * @param mode 0 record 1 edit
	 */
	public final void setMode(int mode)
	{
	    this.mode = mode;
	    postInvalidate();
	}

   /**
    * Percentage of maxDuration reached by currentProgress, set in setMaxDuration.
    */
   float progressRatio;
   /**
    * Left edge of the cursor in pixels, set by SegmentsLoadTask to the right edge of the last
    * segment.
    */
   float leftPosition; // 光标位置
   /**
    * Cursor width is 2 dp converted to pixels, e.g. 6 px at density 3; markerWidthCopy is the same
    * width, used for breakpoints.
    */
   final private int markerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
         2, getResources().getDisplayMetrics());
   final private int markerWidthCopy = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	         2, getResources().getDisplayMetrics());
   
   /**
    * 初始化
    */
   public MediaRecordProgressView(Context context, AttributeSet attrs) {
       super(context, attrs);
       // Attributes are read by index: 0 max duration, 1 duration, 2 to 4 background, normal and
       // breakpoint colors, 6 selected color. Colors that are missing fall back to fully
       // transparent.
       TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MediaRecordProgressViewStyleable);
       duration = ta.getInteger(1, 5000);	// 05s
       maxDuration = ta.getInt(0, 18000);
       backgroundColor = ta.getColor(2, 0x00000000);
       normalColor = ta.getColor(3, 0x00000000);
       breakpointColor = ta.getColor(4, 0x00000000);
       selectedColor = ta.getColor(6, 0x00000000);
       // The TypedArray must be recycled after reading; every value needed is already held in
       // fields.
       ta.recycle();

       segments = new ArrayList<Segment>();
       cursorPaint = new Paint();
       cursorPaint.setStyle(Paint.Style.FILL);
       cursorPaint.setColor(cursorColor);
       normalPaint = new Paint();
       normalPaint.setStyle(Paint.Style.FILL);
       normalPaint.setColor(normalColor);
       breakpointPaint = new Paint();
       breakpointPaint.setStyle(Paint.Style.FILL);
       breakpointPaint.setColor(breakpointColor);
       selectedPaint = new Paint();
       selectedPaint.setStyle(Paint.Style.FILL);
       selectedPaint.setColor(selectedColor);

       ViewTreeObserver vto = getViewTreeObserver();
       // Height isn't known until layout, so it is captured in the first global layout callback;
       // until then barHeight is 0 and every rectangle drawn has zero height.
       vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		
    	   @Override
    	   public void onGlobalLayout() {
    		   MediaRecordProgressView.this.barHeight = MediaRecordProgressView.this.getHeight();
    		   // Removing the listener makes this a one-shot read, so a later height change will
    		   // not update barHeight.
    		   MediaRecordProgressView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    	   }
       });
   }

    /**
     * 设置真实录制时长
     */
   public final void setMaxDuration(long duration) {
       this.maxDuration = duration;
       if (currentProgress != 0) {
           // Example: currentProgress 4500 with maxDuration 18000 gives 25. When currentProgress
           // is 0 the previous ratio is kept.
           progressRatio = currentProgress * 100.0F / this.maxDuration; 
        }
   }
   
   @Override
protected void onDraw(Canvas canvas) {
	   // CLEAR mode wipes the canvas to transparent whatever backgroundColor holds, so the bar is
	   // drawn on a clear surface.
	   canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
       Segment s = null;
	   
       // Segments are drawn from last to first, so where two overlap the earlier one ends up on
       // top.
       for (int i = segments.size() - 1; i >= 0; i--) {
           s = segments.get(i);
           if (s.selected)
        	   canvas.drawRect(s.left, 0, s.right, barHeight, selectedPaint);
           else 
        	   canvas.drawRect(s.left, 0, s.right, barHeight, normalPaint);
           if (s.breakpoint) {
        	   // The breakpoint starts at s.right and extends markerWidthCopy pixels past it,
        	   // rather than covering the end of the segment.
        	   canvas.drawRect(s.right, 0, s.right+markerWidthCopy, barHeight, breakpointPaint);
           }
        }
       
       if (this.mode == 0)
    	   canvas.drawRect(leftPosition, 0, leftPosition+markerWidth, barHeight, cursorPaint);
	}
   
   /**
    * 根据录制的视频段决定布局情况
    */
   public final void loadSegments(ArrayList<RecordSegment> list) {
	   // The task builds a fresh list and swaps it in whole, then redraws with postInvalidate,
	   // which may be called from any thread.
	   TaskExecutor.execute(new SegmentsLoadTask(this, list));
   }

   
   /**
    * Lays the recorded segments out on the bar, each frame 100 ms of maxDuration across the view's
    * width, each followed by a breakpoint; the cursor goes to the end of the last one.
    */
   private static final class SegmentsLoadTask implements Runnable {
       private final MediaRecordProgressView view;
       private final ArrayList<RecordSegment> list;

       SegmentsLoadTask(MediaRecordProgressView view, ArrayList<RecordSegment> list) {
           this.view = view;
           this.list = list;
       }

       @Override
       public void run() {
           // Pixels per unit of maxDuration across the current width, e.g. width 720 and
           // maxDuration 18000 give 0.04. Before layout the width is 0, so every segment collapses
           // to x = 0.
           float pxPerMs = view.getWidth() / view.maxDuration;
           ArrayList<Segment> laidOut = new ArrayList<Segment>();
           for (RecordSegment r : list) {
               Segment s = view.new Segment();
               // Example with 0.04: startFrame 30 gives 30 * 100 * 0.04 = 120 px; right is
               // computed the same way from totalFrames.
               s.left = (int) (r.startFrame * 100 * pxPerMs);
               s.right = (int) (r.totalFrames * 100 * pxPerMs);
               s.breakpoint = true;
               // Segments marked for deletion are drawn with the selected color.
               s.selected = r.markedForDelete;
               laidOut.add(s);
           }
           view.segments = laidOut;
           // An empty list puts the cursor back at 0.
           view.leftPosition = laidOut.isEmpty() ? 0 : laidOut.get(laidOut.size() - 1).right;
           view.postInvalidate();
       }
   }

   /* 一个视频段 */
   final private class Segment {
       public int left = 0;
       public int right = 0;
       public boolean breakpoint = false;
       public  boolean selected = false;
       
       @Override
	public final String toString() {
    	   return "left: " + left + "; right: " + right + "; breakpoint: " + breakpoint;
       }
   }
}
