/*
 * Draws emoticon animations and a combo counter directly onto a surface, clearing it to
 * transparent before each frame. The surface callbacks record whether the surface exists and its
 * size, and every drawing method returns early while it does not. draw paints a background bitmap
 * and an emoticon centered on the surface, an optional caption below them and a "+count" label
 * whose size shrinks over successive calls after resetScaleCount. right2CenterAnim and
 * center2LeftAnim post frames on the application handler every 40 ms, sliding a bitmap
 * horizontally through handleAnim.
 */
package com.duowan.lolbox.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.duowan.lolbox.LolBoxApplication;

public class BoxSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder holder;
	int width;
	int height;
	/**
	 * True between surfaceCreated and surfaceDestroyed; drawing requires it.
	 */
	boolean isCreate = false;
	int sp3;
	int dp10;
    int scaleCount = 0;
    int sp30;
	int sp20;
    public BoxSurfaceView(Context context) {
	    super(context);
    }

    public BoxSurfaceView(Context context, AttributeSet attri) {
	    super(context, attri);
        // Only this constructor registers the surface callback and computes the pixel sizes.
        init();
    }

	public void init() {
		holder = getHolder();
		holder.addCallback(this);
		sp3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3,getResources().getDisplayMetrics());
 		dp10 =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics());
		sp30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,getResources().getDisplayMetrics());
		sp20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,getResources().getDisplayMetrics());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isCreate = true;
		// The first size comes from measurement; surfaceChanged overwrites it with the size the
		// surface reports.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        isCreate = false;
	}
    public void resetScaleCount(){
        // Makes the next two draw calls show the count label larger before it settles at sp30.
        scaleCount = 2;
    }

    public void draw(Bitmap back,Bitmap danmaku,String str,int count){
        if(!isCreate){
            return;
        }
        if(holder == null){
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if(canvas == null){
            return;
        }

            // CLEAR mode wipes the previous frame to transparent, whatever the color.
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(sp20);
        paint.setAntiAlias(true);
        int width2 = back.getWidth();
        int height2 = back.getHeight();
        int left = (width-width2)/2;
        int top = (height-height2)/2;
        canvas.drawBitmap(back, left, top, paint);
        width2 = danmaku.getWidth();
        height2 = danmaku.getHeight();
        // Both bitmaps are centered; left, top and height2 end up holding the emoticon's values,
        // which the caption and label positions below use.
        left = (width-width2)/2;
        top = (height-height2)/2;
        canvas.drawBitmap(danmaku, left, top, paint);
        if(!TextUtils.isEmpty(str)){
            Rect rect = new Rect();
            paint.setTextSize(sp20/2);
            paint.getTextBounds(str, 0, str.length(), rect);
            canvas.drawText(str, (width-rect.width())/2, (height/2)+(height2/2)+dp10, paint);
        }
        // The label size drops by sp20 per call: after resetScaleCount it is sp30 + 2·sp20, then
        // sp30 + sp20, then sp30 from then on.
        paint.setTextSize(sp30 + (sp20*scaleCount));
		// The label's baseline sits at the emoticon's top edge, and the text starts at its right
		// edge.
		canvas.drawText("+"+String.valueOf(count), left+width2, top, paint);
        if(scaleCount > 0){
            scaleCount --;
        }

        holder.unlockCanvasAndPost(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Touches are not consumed by this view.
      return false;
    }

    int currentCount;
    public void right2CenterAnim(final Bitmap bitmap){
        final Paint paint = new Paint();
	    // Frames use current values 10 down to 6 against count 5, so x moves from 2·left to
	    // 1.2·left; with left = 100 the frames are at 200, 180, 160, 140 and 120.
	    currentCount = 10;
        paint.setColor(Color.WHITE);
        paint.setTextSize(sp20);
        paint.setAntiAlias(true);
        LolBoxApplication.getHandler().post(new Runnable() {
	        @Override
	        public void run() {

		        handleAnim(bitmap, paint, 5, currentCount);
		        currentCount--;
		        // The animation stops after the frame drawn with 6, once the counter reaches 5.
		        if(currentCount > 5){
			        LolBoxApplication.getHandler().postDelayed(this, 40);
		        }
	        }
        });
    }
    public void handleAnim(Bitmap bitmap,Paint paint,int count,int current){
	    if(!isCreate){
		    return;
	    }
	    if(bitmap == null){
		    return;
	    }
	    Canvas canvas = holder.lockCanvas();
	    if(canvas == null){
		    return;
	    }
	    canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
	    int width2 = bitmap.getWidth();
	    int left = (width-width2)/2;
	    // The vertical offset uses the bitmap's width in place of its height.
	    int top = (height-width2)/2;
	    // x is left scaled by current/count, multiplied before the integer division.
	    int offsetX = left*current/count;
	    canvas.drawBitmap(bitmap, offsetX, top, paint);
	    paint.setTextSize(sp30);

	    holder.unlockCanvasAndPost(canvas);
    }

    int center2LeftCurrentCount ;
    public void center2LeftAnim(final Bitmap bitmap){
	  setVisibility(View.VISIBLE);
        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(sp20);
        paint.setAntiAlias(true);
	    // Frames use 5 down to 1, so x moves from left to left/5 in five steps; after the last
	    // frame the view is hidden.
	    center2LeftCurrentCount = 5;
        LolBoxApplication.getHandler().post(new Runnable() {
	        @Override
	        public void run() {

		        handleAnim(bitmap, paint, 5, center2LeftCurrentCount);
		        center2LeftCurrentCount--;
		        if(center2LeftCurrentCount > 0){
			        LolBoxApplication.getHandler().postDelayed(this, 40);
		        }else{
			        setVisibility(View.GONE);
		        }
	        }
        });
    }

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


}
