/*
 * Plays a gift-sent animation over a RelativeLayout inside the given view. First the gift icon
 * scales up at a bottom corner, then a frame-by-frame burst and a row of digit images showing the
 * sent count appear at screen centre. The constructor adds the overlay views once, and animate()
 * is the entry point, which first calls free() to hide every overlay and stop whatever is running.
 * Orientation picks the corner, and the icon animation's end listener calls bubble(). bubble()
 * lays out the count row, restarts its pop animator and schedules the burst to hide once its
 * frames finish. A preference flag limits the whole sequence to the first animate() call that
 * finds it unset.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.yylive.R;

public class MobileLiveGiftAnimationManager {
    /**
     * Preference key read and set by animate(). Once it holds true, later calls only stop running
     * animations and start nothing new, and because it is stored in preferences the flag outlives
     * this object.
     */
    public static final String KEY_ONLY = "gift_animation_only";
    
    
    /**
     * Burst frames shown in mBubbleImageView. They are built on the first bubble() call and reused
     * afterwards, so the frame list is fixed from then on.
     */
    AnimationDrawable mAnimationDrawable;
    /**
     * Portrait and landscape icon scale animations, each created lazily on first use. Later runs
     * only replace their listener.
     */
    AnimationSet mAnimationSet;
    AnimationSet mLandScapeAnimationSet;
    AnimatorSet mAnimationFlowerSet;
    AnimatorSet mAnimationFlower;
    AnimatorSet mAnimationGiftPlus;
    AnimatorSet mAnimationBowknot;
    AnimatorSet mAnimationBowknotSet;
    /**
     * Gift icon view, sized from the channel_gift_grid_image_scale dimension and anchored to the
     * bottom and one side of the parent by setmIvAnimationLayoutParam.
     */
    RecycleImageView mIvAnimation;
    /**
     * Screen size in pixels, read in the constructor and read again at the start of each
     * animation.
     */
    private float mScreenWidth;
    private float mScreenHeight;
    
    /**
     * Digit images indexed by decimal digit value, so combo_nums[7] draws a 7. Used with
     * combo_plus to spell out the sent count.
     */
    int[] combo_nums = {R.drawable.combo_0,R.drawable.combo_1,R.drawable.combo_2,R.drawable.combo_3,R.drawable.combo_4,R.drawable.combo_5,R.drawable.combo_6,R.drawable.combo_7,R.drawable.combo_8,R.drawable.combo_9};
    int combo_plus = R.drawable.combo_plus;
    
    /**
     * Hosts the burst drawable. It has no alignment rules, so bubble() places it with left and top
     * margins.
     */
    ImageView mBubbleImageView;
    
    ImageView mPlusImageView;
    /**
     * Row of plus and digit images, filled by setGiftPlusLayout and scaled and faded in by
     * mAnimationGiftPlus.
     */
    LinearLayout mGiftPlusLayout;

    
    /**
     * Count to display, stored by animate() before the icon animation starts and read by bubble()
     * when it ends.
     */
    int mHasSendGiftNumber;
    FragmentActivity mContext;
    /**
     * Runs the delayed task that stops and hides the burst after its last frame.
     */
    Handler mHandler = new SafeDispatchHandler();
    /**
     * Captures the screen size and adds the overlay views at once. free() and animate() therefore
     * rely on the given view containing the mobilelive_gift_animation_parent layout.
     */
    public MobileLiveGiftAnimationManager(FragmentActivity context,View view){
        mContext = context;
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        addGiftAnimationLayout(view);
    }
    
    /**
     * Adds the four overlay views to the parent RelativeLayout in order, so later ones draw above
     * earlier ones, and leaves all of them hidden. Nothing is added when the activity is absent or
     * finishing.
     */
    private void addGiftAnimationLayout(View view) {
        if (mContext == null) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        mIvAnimation = new RecycleImageView(mContext);
        float scale = mContext.getResources().getDimension(R.dimen.channel_gift_grid_image_scale);
        LayoutParams lp = new LayoutParams((int)scale,(int)scale);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The cast requires this id to name a RelativeLayout, because every LayoutParams built
        // here is RelativeLayout's.
        RelativeLayout component = (RelativeLayout) view.findViewById(R.id.mobilelive_gift_animation_parent);
        component.addView(mIvAnimation, lp);
        
        mBubbleImageView = new ImageView(mContext);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        component.addView(mBubbleImageView, lp);
        
        mPlusImageView = new ImageView(mContext);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        component.addView(mPlusImageView, lp);
        mPlusImageView.setImageResource(R.drawable.vote_plus);
        mPlusImageView.setVisibility(View.INVISIBLE);
        //gift plus layout
        mGiftPlusLayout = new LinearLayout(mContext);
        mGiftPlusLayout.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        component.addView(mGiftPlusLayout, lp);
        // bind animation
        bindGiftPlusAnimtaion();
        
        // Hidden until an animation's start listener or bubble() shows them.
        mIvAnimation.setVisibility(View.INVISIBLE);
        mBubbleImageView.setVisibility(View.INVISIBLE);
        mGiftPlusLayout.setVisibility(View.INVISIBLE);
    }
    
    
    
    /**
     * Builds the pop effect for the count row once: the row grows from 1x to 1.3x while fading
     * from 0.3 to full alpha. The listener shows the row at start and hides it at end, so it
     * appears only for the 800 ms run that follows the 300 ms delay.
     */
    private void bindGiftPlusAnimtaion() {
        mAnimationGiftPlus = new AnimatorSet();
        mAnimationGiftPlus.playTogether(
                ObjectAnimator.ofFloat(mGiftPlusLayout, "scaleX", 1f, 1.3f),
                ObjectAnimator.ofFloat(mGiftPlusLayout, "scaleY", 1f, 1.3f),
                ObjectAnimator.ofFloat(mGiftPlusLayout, "alpha", 0.3f, 1f)
            );
        mAnimationGiftPlus.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mGiftPlusLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mGiftPlusLayout.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mAnimationGiftPlus.setDuration(800);
        mAnimationGiftPlus.setStartDelay(300);
    }

	/**
	 * The fulScreen flag is ignored. Every configuration change only stops and hides all
	 * animations, and nothing here restarts them.
	 */
	public void onConfigurationChanged(boolean fulScreen) {
	    //将所有动画停止
	    free();
	}
    
    /**
     * 对外接口,礼物动画
     * @param giftItem
     * @param isLandScape
     * @param giftItemNumber
     */
    
    public void animate(GiftConfigItemBase giftItem,boolean isLandScape,int giftItemNumber) {
        // Clears any previous run first, so a new call never overlaps an old one, even when it
        // ends up playing nothing.
        free();
        
        MLog.debug("zy", "zy--animate:"+isLandScape+",giftItem="+giftItemNumber);
        // Both branches follow the same rule and differ only in which corner the icon uses. The
        // flag is set on the first call whatever the gift type. So if that first gift is a free
        // flower or bowknot item, no animation ever plays; if it is another gift, it plays and
        // every later call plays nothing.
        if(isLandScape){
            if(!CommonPref.instance().getBoolean(KEY_ONLY,false)){
            if(!(giftItem instanceof GiftConfigParser.FolwerFreeGiftConfigItem)
                    && !(giftItem instanceof GiftConfigParser.BowknotFreeGiftConfigItem)){
                // Stored before starting so bubble() can read it when the scale animation ends.
                mHasSendGiftNumber = giftItemNumber;
                bindLandScaleBezierAnimation(giftItem);
            }
            CommonPref.instance().putBoolean(KEY_ONLY, true);
            }

        }else{
            if(!CommonPref.instance().getBoolean(KEY_ONLY,false)){
            if(!(giftItem instanceof GiftConfigParser.FolwerFreeGiftConfigItem)
                    && !(giftItem instanceof GiftConfigParser.BowknotFreeGiftConfigItem)){
                mHasSendGiftNumber = giftItemNumber;
                bindBezierAnimation(giftItem);
            }
            CommonPref.instance().putBoolean(KEY_ONLY, true);
            }


        }
    }
    /*
     * 把所有动画停止
     */
   private void free(){
       // Hides every overlay view first, then stops each animation that exists. The animator and
       // drawable ones are stopped only while running.
       mIvAnimation.setVisibility(View.INVISIBLE);
       mPlusImageView.setVisibility(View.INVISIBLE);
       mBubbleImageView.setVisibility(View.INVISIBLE);
       mGiftPlusLayout.setVisibility(View.INVISIBLE);
       // 上一次动画未结束，无法开始新的动画
       if(mAnimationSet!=null) {
           mAnimationSet.cancel();
       }
       if(mLandScapeAnimationSet!=null) {
    	   mLandScapeAnimationSet.cancel();
       }
       if(mAnimationFlowerSet!=null&&mAnimationFlowerSet.isRunning()){
           mAnimationFlowerSet.cancel();
       }
        if(mAnimationFlower!=null&&mAnimationFlower.isRunning()){
            mAnimationFlower.cancel();
        }
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
        	mAnimationDrawable.stop();
        }
        if (mAnimationGiftPlus != null && mAnimationGiftPlus.isRunning()) {
          mAnimationGiftPlus.cancel();
      }
       if(mAnimationBowknot!=null&&mAnimationBowknot.isRunning()){
           mAnimationBowknot.cancel();
       }
       if(mAnimationBowknotSet!=null&&mAnimationBowknotSet.isRunning()){
           mAnimationBowknotSet.cancel();
       }
   
   }
    /**
     * Portrait path: anchors the icon bottom-right, loads the gift icon into it, and scales it
     * from 0.4x to 1.2x about its centre over 2000 ms. When that ends, the icon is hidden and
     * cleared, and bubble() runs at the screen centre; for example, a 1080x1920 screen gives dl =
     * {540, 960}.
     */
    private void bindBezierAnimation(final GiftConfigItemBase giftItem){
        setmIvAnimationLayoutParam(false);
        MLog.debug(this, "zy--bindBezierAnimation:"+giftItem);
        ImageManager.instance().loadImage(giftItem.iconPath, mIvAnimation, ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
        int loc[] = new int[2];
        int locBezier[] = new int[2];
        // Re-read here so that a size change since construction is used for the centre.
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float screenWidth = mScreenWidth;
        float screenHeight = mScreenHeight;
        loc[0] = (int) (screenWidth / 2.0f);
        loc[1] = (int) (screenHeight / 2.0f);
        locBezier[0] = (int) (screenWidth + 10.0f);
        locBezier[1] = (int) (screenHeight + 10.0f);
        float fromXDelta = 0;
        float fromYDelta = 0;
        float toXDelta = -screenWidth / 2f +(screenWidth/7f);
        float toYDelta = -screenHeight / 2f+(screenHeight/13f);
        float bezierXDelta = -screenWidth/3f;
        float bezierYDelta = -screenHeight*4f/5f;
        // Final copy of the centre so the anonymous listener can read it.
        final int[] dl = {loc[0],loc[1]};
        MLog.info(this, "zy BezierTranslateAnimation " + "fromXDelta ==" + fromXDelta + ",toXDelta ==" + toXDelta + ",fromYDelta ==" + fromYDelta + ",toYDelta ==" + toYDelta + ",bezierXDelta ==" + bezierXDelta + ",bezierYDelta ==" + bezierYDelta + ",mScreenWidth ="+mScreenWidth+",mScreenHeight ="+mScreenHeight);
        // The set is built once and kept, so its scale values and duration stay the same across
        // runs.
        if (mAnimationSet == null) {
            mAnimationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.2f, 0.4f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimationSet.setDuration(2000);
            mAnimationSet.addAnimation(scaleAnimation);
        }
        // Replaced on every call so the end handler uses this run's centre.
        mAnimationSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIvAnimation.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mIvAnimation.setVisibility(View.INVISIBLE);
                mIvAnimation.setImageDrawable(null);
                mBubbleImageView.setVisibility(View.VISIBLE);
                bubble(dl[0], dl[1]);
            }
        });
        mIvAnimation.startAnimation(mAnimationSet);
    }
    /**
     * Anchors the icon bottom-left for landscape and bottom-right otherwise. The opposite side's
     * rule is cleared first so it does not linger from an earlier call. removeRule needs API 17;
     * below that, adding the rule with anchor 0 clears it instead.
     */
    public void setmIvAnimationLayoutParam(boolean isLandScape){
        LayoutParams lp = (LayoutParams) mIvAnimation.getLayoutParams();
        if(isLandScape){
            
            if(Build.VERSION.SDK_INT>=17){
            MLog.debug("ly", "sdk>=17");
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else {
            
            if(Build.VERSION.SDK_INT>=17){
            MLog.debug("ly", "sdk>=17");
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIvAnimation.setLayoutParams(lp);
    }
    
    /**
     * Landscape path, like bindBezierAnimation but anchored bottom-left and using its own lazily
     * built set. Both sets can therefore exist at once, and free() cancels each of them.
     */
    private void bindLandScaleBezierAnimation(final GiftConfigItemBase giftItem){
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        setmIvAnimationLayoutParam(true);
        MLog.debug(this, "ly--bindBezierAnimation:"+giftItem);
        ImageManager.instance().loadImage(giftItem.iconPath, mIvAnimation, ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
        int loc[] = new int[2];
        int locBezier[] = new int[2];
        float screenWidth = mScreenWidth;
        float screenHeight = mScreenHeight;
        loc[0] = (int) (screenWidth / 2.0f);
        loc[1] = (int) (screenHeight / 2.0f);
        locBezier[0] = (int) (screenWidth + 10.0f);
        locBezier[1] = (int) (screenHeight + 10.0f);
        float fromXDelta = 0;
        float fromYDelta = 0;
        float toXDelta =screenWidth / 2f-(screenWidth/13f) ;
        float toYDelta = -screenHeight / 2f+(screenHeight/9f);
        float bezierXDelta = screenWidth /3f ;
        float bezierYDelta = -screenHeight * 4f / 5f;
        final int[] dl = {loc[0],loc[1]};
        MLog.info(this, "zy BezierTranslateAnimation " + "fromXDelta ==" + fromXDelta + ",toXDelta ==" + toXDelta + ",fromYDelta ==" + fromYDelta + ",toYDelta ==" + toYDelta + ",bezierXDelta ==" + bezierXDelta + ",bezierYDelta ==" + bezierYDelta + ",mScreenWidth ="+mScreenWidth+",mScreenHeight ="+mScreenHeight);
        if (mLandScapeAnimationSet == null) {
            mLandScapeAnimationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.2f, 0.4f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLandScapeAnimationSet.setDuration(2000);
            mLandScapeAnimationSet.addAnimation(scaleAnimation);
        }
        // Same end handling as the portrait path: hide and clear the icon, then show the burst at
        // the screen centre.
        mLandScapeAnimationSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIvAnimation.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mIvAnimation.setVisibility(View.INVISIBLE);
                mIvAnimation.setImageDrawable(null);
                mBubbleImageView.setVisibility(View.VISIBLE);
                bubble(dl[0], dl[1]);
              
            }
        });
        if (mIvAnimation == null) {
			mIvAnimation = new RecycleImageView(mContext);
		}
        mIvAnimation.startAnimation(mLandScapeAnimationSet);
    }
    /**
     * Fills the row with a plus image followed by one image per decimal digit of number; for
     * example, 25 gives plus, combo_2, combo_5. The number must be non-negative, because a '-'
     * character would make Integer.parseInt throw. The final measure gives bubble() the row's size
     * for centring.
     */
    private void setGiftPlusLayout(LinearLayout obj,int number){
        obj.setVisibility(android.view.View.VISIBLE);
        // Clears the digits of the previous run before adding new ones.
        obj.removeAllViews();
        ImageView iv_plus = new ImageView(mContext);
        iv_plus.setImageResource(combo_plus);
        obj.addView(iv_plus);
        MLog.debug("ly", "setGiftPlusLayout--number="+number);
        char[]chars = String.valueOf(number).toCharArray();
        for(int i=0;i<chars.length;i++){
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(combo_nums[Integer.parseInt(""+chars[i])]);
            obj.addView(iv);
        }
        obj.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Centres the count row and the burst on (x, y) through their left and top margins, restarts
     * the row's pop animator, and plays the burst once. For example, a row measured 120 px wide at
     * x = 540 gets leftMargin 480.
     */
    private void bubble(int x,int y) {
        setGiftPlusLayout(mGiftPlusLayout, mHasSendGiftNumber);
        MLog.info("zy", "zy--mGiftPlusLayout.getMeasuredWidth()="+mGiftPlusLayout.getMeasuredWidth()+",mGiftPlusLayout.getMeasuredHeight()="+mGiftPlusLayout.getMeasuredHeight());
        LayoutParams lp2 = (LayoutParams) mGiftPlusLayout.getLayoutParams();
        lp2.leftMargin = x-mGiftPlusLayout.getMeasuredWidth()/2;
        lp2.topMargin = y-mGiftPlusLayout.getMeasuredHeight()/2;
        mGiftPlusLayout.setLayoutParams(lp2);
        // The seven 100 ms frames are decoded only on the first call. Later calls reuse them and
        // only recompute the margins from the drawable's intrinsic size.
        if (mAnimationDrawable == null) {
            mAnimationDrawable = new AnimationDrawable();
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_1, ImageConfig.defaultImageConfig()), 100);
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_3, ImageConfig.defaultImageConfig()), 100);
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_5, ImageConfig.defaultImageConfig()), 100);
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_7, ImageConfig.defaultImageConfig()), 100);
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_9, ImageConfig.defaultImageConfig()), 100);
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_11, ImageConfig.defaultImageConfig()), 100);
            mAnimationDrawable.addFrame(ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_flower_diffuse_13, ImageConfig.defaultImageConfig()), 100);
            // One-shot, so it stops on the last frame instead of looping.
            mAnimationDrawable.setOneShot(true);
            
            LayoutParams lp = (LayoutParams) mBubbleImageView.getLayoutParams();
            lp.leftMargin = x-mAnimationDrawable.getIntrinsicWidth()/2;
            lp.topMargin = y-mAnimationDrawable.getIntrinsicHeight()/2;
            mBubbleImageView.setLayoutParams(lp);
        }else {
            LayoutParams lp =(LayoutParams) mBubbleImageView.getLayoutParams();
            lp.leftMargin = x-mAnimationDrawable.getIntrinsicWidth()/2;
            lp.topMargin = y-mAnimationDrawable.getIntrinsicHeight()/2;
            mBubbleImageView.setLayoutParams(lp);
            
        }
        // A running pop is ended first, jumping it to its final state and firing its end listener,
        // before it is started again.
        if (mAnimationGiftPlus != null && mAnimationGiftPlus.isRunning()) {
          mAnimationGiftPlus.end();
        }
        if (mAnimationGiftPlus != null) {
          mAnimationGiftPlus.start();
        }
        // The drawable is attached before start() so the first frame is visible.
        mBubbleImageView.setImageDrawable(mAnimationDrawable);
        // The hide task is scheduled for the burst's full length.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.stop();
                // On API 10 and below, the digit images are also removed here.
                if(Build.VERSION.SDK_INT <= 10){
                    MLog.debug("ly", "sdk==10");
                    mGiftPlusLayout.removeAllViews();
                }
                mBubbleImageView.setVisibility(View.INVISIBLE);
            }
        }, mAnimationDrawable.getNumberOfFrames()*mAnimationDrawable.getDuration(0));
        // Started last, after the view holds the drawable and the hide task is queued.
        mAnimationDrawable.start();
       
    }

}
