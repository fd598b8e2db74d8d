/*
 * Floating download indicator built from an inflated layout: an ImageView that plays a frame
 * animation and a hidden red-dot ImageView. Callers attach it to a container through the
 * attachToViewGroup overloads or attachToRoot, which pick layout params for the container type.
 * They then drive the animation with the start, finish and stop methods. A touch listener lets the
 * user drag the view inside its parent and turns a near-stationary tap into performClick.
 */
package com.duowan.lolbox.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.lolbox.R;

/**
 * @ClassName: DownloadAnimView
 * @Description: 下载动画显示控件
 * 
 */
public class DownloadAnimView extends FrameLayout {

    /**
     * Drag bounds: they start as the display size and are replaced by the parent's size on every
     * touch event once the view has a parent.
     */
    private int screenWidth;
    private int screenHeight;
    
    /** 动画播放控件*/
    private ImageView downView;
    /** 提醒用的红点*/
    private ImageView downRedDot;
    private AnimationDrawable animDrawable;

    // 用来纪录按下的位置
    private int beginX, beginY;
    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the delta
     * since then.
     */
    private int lastX;
    private int lastY;
    
    private ViewGroup mLayoutGroup;
    
    /**
     * Returns true for the events it handles, so the view's own onTouchEvent does not run for
     * them, and performClick on ACTION_UP is the only way a click is delivered.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                mLayoutGroup = (ViewGroup) getParent();
                if (mLayoutGroup != null) {
                    screenWidth = mLayoutGroup.getWidth();
                    screenHeight = mLayoutGroup.getHeight();
                }
                switch (event.getAction()) {
                    // 捕获手指触摸按下动作
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        beginX = lastX;
                        beginY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are used because the view itself moves, which would
                        // shift view-relative coordinates.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // 设置位置
                        if (left < 0) {
                            // Each clamp keeps the size constant by moving the opposite edge; e.g.
                            // a 100 px wide view dragged to left -20 becomes left 0, right 100.
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        // Bottom and right are clamped after top and left, so a view larger than
                        // its parent ends up aligned to the bottom-right edge.
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Positions the view directly with layout rather than through its layout
                        // params; a later layout pass of the parent places it from its layout
                        // params again.
                        v.layout(left, top, right, bottom);

                        // 记录上一次的位置
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Total displacement since ACTION_DOWN; e.g. down at (100, 200) and up at
                        // (103, 198) gives 3 and -2, both under 5 pixels, so it counts as a tap
                        // and triggers performClick.
                        int atleft = (int) event.getRawX() - beginX;
                        int attop = (int) event.getRawY() - beginY;
                        //若移动小于5，触发对应点击效果
                        if (Math.abs(atleft) < 5 && Math.abs(attop) < 5) {
                            performClick();
                            return true;
                        }
                        // Longer drags end without a click.
                        break;
                }
                return true;
            } catch (Exception e) {
                // Any exception is printed and the event is reported as unhandled.
                e.printStackTrace();
            }
            return false;
        }
    };
    

    public DownloadAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
         init(context);
    }

    public DownloadAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadAnimView(Context context) {
        super(context);
        init(context);
    }

    
    /**
     * Reached only when the touch listener returns false, which happens after an exception inside
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    public void init(Context context){
        // Inflated without a root and then added as the single child, so the layout file's root
        // layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.down_anim_view, null);
        downView = (ImageView) view.findViewById(R.id.down_anim_view_iv);
        downRedDot = (ImageView) view.findViewById(R.id.down_anim_reddot_iv);
        // The red dot stays hidden until setFinishDownloadAnim or setDownRedDot(true).
        downRedDot.setVisibility(View.GONE);
        addView(view);
        
        //获取屏幕的宽度和高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        this.setOnTouchListener(touchListener);
        downView.setBackgroundResource(R.drawable.down_view_anim);
        // The cast needs the down_view_anim drawable to be an animation list; the start and stop
        // methods then control this drawable.
        animDrawable = (AnimationDrawable) downView.getBackground();

    }
    
    /**
     * 设置开始下载时的动画
     */
    public void setStartDownloadAnim(){
        try {
            animDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置完成下载时的动画
     */
    public void setFinishDownloadAnim(){
        try {
            animDrawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The red dot is shown even if stopping fails, since this line sits outside the try.
        downRedDot.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * 设置右上角的红点是否显示
     * @param isShow 显示为true
     */
    public void setDownRedDot(boolean isShow) {
        if (isShow) {
            downRedDot.setVisibility(View.VISIBLE);
        } else {
            downRedDot.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置停止，暂停和下载失败的动画
     */
    public void setStopPauseErrorDownloadAnim(){
        // Stops the frames without touching the red dot, unlike setFinishDownloadAnim.
        try {
            animDrawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 吸附于挂载在的父控件
     * @param viewGroup
     */
    public void attachToViewGroup(ViewGroup viewGroup) {
        // FrameLayout is tested first, so its subclasses take that branch; any other container
        // type is ignored and the view is not added.
        if (viewGroup instanceof FrameLayout) {
            attachToViewGroup((FrameLayout) viewGroup);
        } else if (viewGroup instanceof RelativeLayout) {
            attachToViewGroup((RelativeLayout) viewGroup);
        } else if (viewGroup instanceof LinearLayout) {
            attachToViewGroup((LinearLayout) viewGroup);
        }
    }
    
    /**
     * 吸附于挂载在的父控件
     * @param viewGroup
     */
    public void attachToViewGroup(FrameLayout viewGroup) {
        // Centred in the FrameLayout at wrap_content size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
                Gravity.CENTER);
        lp.gravity = Gravity.CENTER;
        attachToViewGroup(viewGroup, lp);
    }
    
    /**
     * Does nothing when the view has no parent; call it before attaching to another container.
     */
    public void detachFromParent() {
        ViewParent vp = getParent();
        if (vp != null && vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(this);
        }
    }

    /**
     * 吸附于挂载在的父控件
     * @param viewGroup
     */
    public void attachToViewGroup(RelativeLayout viewGroup) {
        try {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Pinned to the parent's bottom-right corner with 10 pixel margins, given in raw
            // pixels.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.setMargins(0, 0, 10, 10);
            attachToViewGroup(viewGroup, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 吸附于挂载在的父控件
     * @param viewGroup
     */
    public void attachToViewGroup(LinearLayout viewGroup) {
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The same bottom-right placement and 10 pixel margins, expressed as LinearLayout
            // gravity.
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(0, 0, 10, 10);
            attachToViewGroup(viewGroup, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 吸附于Activity的根布局右下角
     * @param activity
     */
    public void attachToRoot(Activity activity) {
        try {
            // android.R.id.content is looked up in the decor view and cast to FrameLayout; a
            // failed cast or lookup is caught below and printed. Right and bottom margins come
            // from ViewUtils.dp2px of 18 and 25.
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
                    Gravity.BOTTOM | Gravity.RIGHT);
            lp.setMargins(0, 0, (int) ViewUtils.dp2px(activity, 18), (int) ViewUtils.dp2px(activity, 25));
            attachToViewGroup(rootView, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * All attach paths end here; adding a view that already has a parent throws, which is caught
     * and printed, so detachFromParent must come first when moving it.
     */
    private void attachToViewGroup(ViewGroup viewGroup, ViewGroup.LayoutParams lp) {
        try {
            viewGroup.addView(this, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
