/*
 * Drives the gift banners and the landscape gift-message ticker drawn over a live-room view.
 * onResume starts a handler tick that runs every second and reposts itself. Each tick calls
 * animateGift, which takes a queued gift item from the gift core (big items first) and a free view
 * from the animatingViews pool, then plays slide-in, flash and slide-out through chained listeners
 * that hand the view back to the pool. Each tick also calls animateGiftMessageBeizhu, which in
 * landscape fills a hidden message row and starts that row's own animator. onLandscape and
 * onPortrait swap the pool contents and add or remove the message rows, so createLandView must run
 * before any landscape use. onDestroy stops the tick and unregisters from CoreManager.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget.MaskImageView;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget.MobileLiveGiftView;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileLiveGiftAnimationController {
    private ViewGroup mRoot;
    private LinearInterpolator linearInterpolator;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;
    private MobileLiveGiftView giftPortView1;
    private MobileLiveGiftView giftPortView2;
    private MobileLiveGiftView giftLandView1;
    private boolean portrait = true;
    Context context;
    /**
     * Pool of gift views that are free to show a gift; animateGift polls the head. A view handed
     * back with index 0 goes to the front, so the top slot is reused first. The pool is rebuilt on
     * each orientation change.
     */
    private LinkedList<MobileLiveGiftView> animatingViews = new LinkedList<MobileLiveGiftView>();
    /**
     * Landscape message rows, each tagged with a Holder that owns its animator. Rows stay in this
     * list while they animate; animateGiftMessageBeizhu treats an INVISIBLE row as free, while
     * animateGiftMessage polls rows out and adds them back when they finish.
     */
    private LinkedList<LinearLayout> animatingMessageViews = new LinkedList<LinearLayout>();
    /**
     * Finished animators that animateGiftMessage can reuse; each is added back when its animation
     * ends or is cancelled.
     */
    private LinkedList<ValueAnimator> objectAnimations = new LinkedList<ValueAnimator>();
    /**
     * 横屏礼物消息的容器
     */
    private RelativeLayout messageLayout;
    /**
     * Pixel size of the gift and fallback icons in landscape message rows, read once from a
     * dimension resource.
     */
    private int mGiftLandMessageImgSize;

    /**
     * MARGIN_TOP converted to pixels; the lowered topMargin that onChangePosition moves the first
     * portrait view to and compares against.
     */
    int top_margin = 0;
    /**
     * Bottom margin for the landscape gift view; it must be set before getLandscapeParams1 reads
     * it.
     */
    private int bottomHeight=0;
    /**
     * Raw pixel spacing used by getPortraitParams: index 1 gives 1 * 110 + 10 = 120.
     */
    private static final int ANIMATION_VIEW_GAP = 110;
    static final int MARGIN_TOP = 60;
    /**
     * Fixed view IDs let RelativeLayout rules point at these views: the second portrait view is
     * laid out BELOW ID_1, and getLandscapeParams2 places a view ABOVE LAND_ID_1.
     */
    private static final int GIFT_VIEW_ID_1 = 54321231;
    private static final int GIFT_VIEW_ID_2 = 54321232;
    private static final int GIFT_LAND_VIEW_ID_1 = 54321235;
    private static final int GIFT_LAND_VIEW_ID_2 = 54321236;

    /**
     * Handler message codes. Only SLIDE_IN_WHAT is ever posted, and the handler reposts it on
     * every tick.
     */
    private static final int SLIDE_IN_WHAT = 1;
    private static final int SLIDE_OUT_WHAT = 2;

    private Handler handler;

    private IGiftCore mGiftCore;

    /**
     * Views of one landscape message row, stored in the row's tag so setMessage can refill the row
     * without searching for views. animator is the row's ticker animation, set by bindAnimation.
     */
    static class Holder {
        ImageView iv;
        TextView tv1;
        TextView tv2;
        ObjectAnimator animator;
    }

    public MobileLiveGiftAnimationController(Context context, ViewGroup root) {
        handler = new MyHandler(this);
        mGiftCore = CoreManager.getCore(IGiftCore.class);
        this.context = context;
        // Example: with a display density of 2.0, 60dp becomes 120 px.
        top_margin = (int) ResolutionUtils.convertDpToPixel(MARGIN_TOP, context);

        mRoot = root;
        giftPortView1 = new MobileLiveGiftView(context);
        giftPortView1.setId(GIFT_VIEW_ID_1);
        // Visibility marks whether a view is in use: the check task and animateGiftMessageBeizhu's
        // row search both test for VISIBLE or INVISIBLE. The index decides where the view goes
        // back into the pool.
        giftPortView1.setVisibility(View.INVISIBLE);
        giftPortView1.setPortrait(true);
        giftPortView1.setIndex(0);
        // The first view has no placement rule, so it sits at the top with topMargin 0. The second
        // is placed below it by ID, so changing only the first view's margin moves both.
        root.addView(giftPortView1, getPortraitParams1());

        giftPortView2 = new MobileLiveGiftView(context);
        giftPortView2.setId(GIFT_VIEW_ID_2);
        giftPortView2.setVisibility(View.INVISIBLE);
        giftPortView2.setPortrait(true);
        giftPortView2.setIndex(1);
        root.addView(giftPortView2, getPortraitParams2());

        messageLayout = new RelativeLayout(context);
        messageLayout.setVisibility(View.INVISIBLE);
        messageLayout.setBackgroundResource(R.drawable.gift_pop_up_bg);
        messageLayout.setGravity(Gravity.CENTER_VERTICAL);

        root.addView(messageLayout, getLandscapeGiftMessageParams());
        // The pool starts with the portrait views because portrait starts as true.
        animatingViews.add(giftPortView1);
        animatingViews.add(giftPortView2);
        animatingMessageViews.clear();

        linearInterpolator = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();

        mGiftLandMessageImgSize = context.getResources().getDimensionPixelSize(R.dimen.gift_channel_message_image_size_full_screen);

        CoreManager.addClient(this);
    }


    /**
     * Must run before onLandscape or onPause, both of which use giftLandView1. bottomHeight is
     * stored first because getLandscapeParams1 reads it while building the layout params.
     */
    public void createLandView(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        if (mRoot != null) {
            giftLandView1 = new MobileLiveGiftView( context );
            giftLandView1.setVisibility( View.INVISIBLE );
            giftLandView1.setPortrait( false );
            giftLandView1.setId( GIFT_LAND_VIEW_ID_1 );
            mRoot.addView(giftLandView1, getLandscapeParams1(context) );
        }
    }


    /**
     * Removes pending ticks before posting a new one 1000 ms later, so repeated onResume calls
     * never stack parallel tick loops. The handler then keeps reposting the tick itself.
     */
    public void onResume() {
        removeAllRunnable();
        Message msg =handler.obtainMessage();
        msg.what = SLIDE_IN_WHAT;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Only stops future ticks; animations already running carry on. Because it calls giftLandView1
     * directly, createLandView must have run first.
     */
    public void onPause() {
        removeAllRunnable();
        if (giftLandView1.getVisibility() == View.VISIBLE){
            giftLandView1.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * 竖屏礼物view上下移动
     */
    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onChangePosition(boolean isDown) {
        // Acts only when the first view's topMargin sits exactly at the opposite end. For example,
        // isDown with topMargin 0 animates 0 → top_margin, and a second isDown then does nothing.
        // Values in the middle of the 300 ms animation match neither end, so events that arrive
        // during it are ignored.
        if(giftPortView1 != null && giftPortView2 != null){
            if(isDown){
                if(((RelativeLayout.LayoutParams)giftPortView1.getLayoutParams()).topMargin == 0){
                    showAnim(0,top_margin);
                }
            }else{
                if(((RelativeLayout.LayoutParams)giftPortView1.getLayoutParams()).topMargin == top_margin){
                    showAnim(top_margin,0);
                }
            }
        }
    }



    /**
     * Animates only the first portrait view's topMargin. The second view follows through its BELOW
     * rule, which is why both views request layout on every frame.
     */
    private void showAnim(int value1, int value2) {

        ValueAnimator va = ValueAnimator.ofInt(value1, value2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                if(giftPortView1 != null && giftPortView2 != null){
                    RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)giftPortView1.getLayoutParams();
                    lp.topMargin =  currentValue;
                    giftPortView1.requestLayout();
                    giftPortView2.requestLayout();
                }
            }
        });
        long duration = 300;
        va.setDuration(duration).start();
    }

    /**
     * Removes every queued handler message, which ends the tick loop, and unregisters from
     * CoreManager.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        CoreManager.removeClient(this);
    }

    /**
     * Stops the portrait gifts and makes the single landscape view the whole pool. The list is
     * cleared just before the size check, so four fresh message rows are added on every call, and
     * onPortrait removes them again. Message recording in the container is switched on here and
     * off in onPortrait.
     */
    public void onLandscape() {
        portrait = false;
        cancelAnimation(giftPortView1);
        cancelAnimation(giftPortView2);
        animatingViews.clear();
        animatingViews.add(giftLandView1);
        MLog.verbose( this,"onLandscape = "+animatingViews.size() );
        animatingMessageViews.clear();
        if (animatingMessageViews.size() == 0) {
            addMessageView();

        }
        mGiftCore.getGiftContainer().setMyGiftMessageNeedRecord(true);
    }

    /**
     * The four rows use one shared params object that pins them all to the top-right of root, so
     * they overlap in a single 28dp strip and up to four messages can move across it at once.
     */
    private void addMessageView() {

        // Example: at a density of 3.0, 28dp becomes 84 px.
        int height1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height1);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRoot.addView(generateLinearLayout(), param);
        mRoot.addView(generateLinearLayout(), param);
        mRoot.addView(generateLinearLayout(), param);
        mRoot.addView(generateLinearLayout(), param);
    }

    /**
     * Builds a row in the order prefix text, gift icon, suffix text, stores the views in its
     * Holder, adds the row to animatingMessageViews and binds its animator. Every Holder built
     * here has non-null tv1, iv and tv2, which setMessage relies on.
     */
    private LinearLayout generateLinearLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setVisibility(View.INVISIBLE);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Holder holder = new Holder();
        layout.setTag(holder);

        TextView tv1 = new TextView(context);
        tv1.setSingleLine();
        tv1.setTextColor(context.getResources().getColor(R.color.common_color_11));
        layout.addView(tv1);
        holder.tv1 = tv1;

        ImageView iv = new ImageView(context);
        layout.addView(iv);
        holder.iv = iv;

        TextView tv2 = new TextView(context);
        tv2.setSingleLine();
        tv2.setTextColor(context.getResources().getColor(R.color.common_color_11));
        layout.addView(tv2);
        holder.tv2 = tv2;

        animatingMessageViews.add(layout);

        // MeasureSpec value 0 means UNSPECIFIED, so the row is measured to fit its content.
        layout.measure(0, 0);

        bindAnimation(layout, holder);
        return layout;
    }

    /**
     * Returns true only when both message queues in the gift container are empty and no other
     * row's animator is running. The animator passed in, which is the one just finishing, is
     * skipped so it does not count against itself. Rows whose tag is not a Holder are ignored.
     */
    boolean isAllAnimationEnd(Animator animator) {
        boolean end = CoreFactory.getCore(IGiftCore.class).getGiftContainer().getMyGiftMessages().isEmpty() && CoreFactory.getCore(IGiftCore.class).getGiftContainer().getMyselfGiftMessages().isEmpty();
        for (LinearLayout layout : animatingMessageViews) {
            Object object = layout.getTag();
            if (!(object instanceof Holder)) {
                continue;
            }
            Holder holder = (Holder) object;
            if (holder.animator != null && holder.animator != animator) {
                if (holder.animator.isRunning()) {
                    end = false;
                    break;
                }
            }
        }
        return end;
    }

    /**
     * Moves the row along translationX from a third of messageLayout's width to minus its full
     * width over 3500 ms at a steady speed. The width is read when the animator is bound, so for a
     * 900 px container the values are fixed at 300 → -900. On end or cancel the row goes back to
     * its start offset and INVISIBLE, which marks it free for animateGiftMessageBeizhu. The shared
     * container is hidden once nothing else is queued or running.
     */
    void bindAnimation(View view, Holder holder) {
        ObjectAnimator animator = null;

        // 动画
        animator = ObjectAnimator
                .ofFloat(view, "translationX",  messageLayout.getWidth()/3, -messageLayout.getWidth());
        View layout = view;
        long duration = 3500;
        animator.setDuration(duration);

        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the offset here means the row starts from the same place when its
                // animator is started again.
                layout.setTranslationX(messageLayout.getWidth()/3);
                layout.setVisibility(View.INVISIBLE);
                if (isAllAnimationEnd(animation)) {
                    messageLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layout.setTranslationX(messageLayout.getWidth()/3);
                layout.setVisibility(View.INVISIBLE);
                if (isAllAnimationEnd(animation)) {
                    messageLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        holder.animator = animator;
    }

    /**
     * 设为竖屏状态
     */
    public void onPortrait() {
        // Rebuilds the portrait pool with view 1 before view 2, so index 0 is polled first.
        // Message animators are cancelled while the rows are still listed, so their cancel
        // callbacks reset and hide them before they are taken off root. The container's recorded
        // gift messages are then cleared.
        portrait = true;
        cancelAnimation(giftLandView1);
        animatingViews.clear();
        animatingViews.add(giftPortView1);
        animatingViews.add(giftPortView2);
        MLog.verbose( this,"onPortrait"+animatingViews.size() );
        clearMessageAnimation();
        messageLayout.setVisibility(View.INVISIBLE);
        for(LinearLayout item: animatingMessageViews) {
            if( item != null ) {
                mRoot.removeView( item );
            }
        }
        animatingMessageViews.clear();
        mGiftCore.getGiftContainer().setMyGiftMessageNeedRecord(false);
        mGiftCore.getGiftContainer().clearMyGiftMessage();
    }

    /**
     * Calls cancel on each row's animator, which runs the cancel callback set in bindAnimation for
     * that row.
     */
    private synchronized void clearMessageAnimation() {
        for (LinearLayout items : animatingMessageViews) {
            Object object = items.getTag();
            if (object instanceof Holder) {
                Holder holder = (Holder) object;
                if (holder.animator != null) {
                    holder.animator.cancel();
                }
            }
        }
    }

    /**
     * 移除所有Runnable
     */
    private void removeAllRunnable() {
        // Clears only queued handler messages. Check tasks posted on gift views with postDelayed
        // are separate and are not removed here.
        handler.removeMessages(SLIDE_IN_WHAT);
        handler.removeMessages(SLIDE_OUT_WHAT);
    }

    /**
     * Holds the controller through a weak reference so that queued delayed messages do not keep it
     * alive. Each SLIDE_IN tick runs one gift step (only while the pool has a view) and one
     * message step, then posts the next tick 1000 ms later. The loop ends only when the messages
     * are removed or the controller has been collected.
     */
    private static class MyHandler extends SafeDispatchHandler {

        private WeakReference<MobileLiveGiftAnimationController> mHost;

        public MyHandler(MobileLiveGiftAnimationController host) {
            mHost = new WeakReference<MobileLiveGiftAnimationController>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHost != null) {
                MobileLiveGiftAnimationController controller = mHost.get();
                if (controller != null) {
                    LinkedList<MobileLiveGiftView> animatingViews = controller.animatingViews;
                    if (animatingViews != null) {
                        if (msg.what == SLIDE_IN_WHAT) {

                                if (animatingViews.size() > 0 ) {
                                    controller.animateGift();
                                }
                                // The message step runs even when no gift view is free, because
                                // landscape messages use their own rows.
                                controller.animateGiftMessageBeizhu();

                        }

                        if (msg.what == SLIDE_IN_WHAT) {
                            Message sendMsg = this.obtainMessage();
                            sendMsg.what = SLIDE_IN_WHAT;
                            this.sendMessageDelayed(sendMsg, 1000);

                        } else if (msg.what == SLIDE_OUT_WHAT) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the fallback check task, hides the view and clears the view animations on its inner
     * layout and flash image. The view is not put back into the pool here; callers rebuild the
     * pool themselves.
     */
    private void cancelAnimation(MobileLiveGiftView giftView) {
        if (giftView != null) {
            removeGiftViewCheckTask(giftView);
            giftView.setVisibility(View.INVISIBLE);
            View layout = giftView.findViewById(R.id.gift_layout);
            layout.clearAnimation();
            View flash = giftView.findViewById(R.id.flash_image);
            flash.clearAnimation();
        }

    }

    /**
     * 礼物闪闪闪
     */
    private void animateGift() {
        // Big gift items take priority over small ones. bigGiftItem decides later whether
        // SlideInListener runs the mask flash or the plain one-second still phase.
        boolean bigGiftItem = true;
        GiftContainer.GiftItem info = CoreFactory.getCore(IGiftCore.class).getGiftContainer().pollFirstBigGiftItem();
        if (info == null) {
            info = CoreFactory.getCore(IGiftCore.class).getGiftContainer().pollFirstSmallGiftItem();
            bigGiftItem = false;
        }

        if (info != null) {
            MobileLiveGiftView giftView = animatingViews.poll();
            if (giftView != null) {
                giftView.setVisibility(View.VISIBLE);
                updateGiftView(giftView, info);


                // The portrait slide-in starts one parent width to the right; the landscape one
                // starts one own width to the right.
                Animation slideInAnimation = null;
                if (giftView.isPortrait()) {
                    slideInAnimation = getSlideInAnimation();
                } else {
                    slideInAnimation = getLandscapeSlideInAnimation();
                }
                SlideInListener slideInListener = new SlideInListener(giftView, bigGiftItem);
                slideInAnimation.setAnimationListener(slideInListener);
                View layout = giftView.findViewById(R.id.gift_layout);
                layout.startAnimation(slideInAnimation);
                // Fallback: if the slide-out has not handed the view back within 3000 ms, the
                // check task hides it and returns it to the pool.
                startGiftViewCheckTask(giftView);
            }
        }
    }

    /**
     * Stores the task in the view's tag so removeGiftViewCheckTask can find and cancel it,
     * replacing any earlier task. When the task fires on a view that is still visible, it hides
     * the view and returns it to the pool, at the front for index 0 and at the end otherwise. It
     * does this only if the view's orientation matches the current one, so views from the other
     * orientation never re-enter the pool.
     */
    private void startGiftViewCheckTask(final MobileLiveGiftView view) {
        if (view != null) {
            removeGiftViewCheckTask(view);
            Runnable mTask = new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        if (view.getVisibility() == View.VISIBLE) {
                            removeGiftViewCheckTask(view);
                            view.setVisibility(View.INVISIBLE);
                            if (portrait == view.isPortrait()) {
                                if (view.getIndex() == 0) {
                                    animatingViews.add(0, view);
                                } else {
                                    animatingViews.add(view);
                                }
                            }
                        }
                    }
                }
            };
            view.setTag(mTask);
            view.postDelayed(mTask, 3000);
        }
    }

    /**
     * Reads the Runnable stored by startGiftViewCheckTask from the tag and removes it from the
     * view's queue.
     */
    private void removeGiftViewCheckTask(MobileLiveGiftView view) {
        if (view != null && view.getTag() != null) {
            Runnable mTask = (Runnable) view.getTag();
            if (mTask != null) {
                view.removeCallbacks(mTask);
            }
        }
    }

    /**
     * 解析消息，搜索接受者、礼物图片、图片前缀、图片后缀
     *
     * @param message
     */
    private LinearLayout generateLinearLayout(String message) {
        // Builds a new row from a message with {n} gift placeholders and returns null for an empty
        // message. Example: for "abc {12} x", the match spans 4..8, the type is 12, the prefix is
        // subSequence(0, 3) = "abc" and the suffix is subSequence(9, len) = "x". The character on
        // each side of the braces is dropped. Each match adds another set of views, and the Holder
        // keeps the last set.
        if (FP.empty(message)) {
            return null;
        }


        SpannableString ss = new SpannableString(message);
        Pattern p = Pattern.compile("\\{\\d+\\}");
        Matcher m = p.matcher(message);

        LinearLayout layout = new LinearLayout(context);
        layout.setVisibility(View.INVISIBLE);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Holder holder = new Holder();
        layout.setTag(holder);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String isLight = message.substring(start + 1, end - 1);
            int type = Integer.valueOf(isLight);

            // The load call targets a throwaway view. The icon actually shown comes from
            // getCachedImage, and the default gift drawable is used when nothing is cached for the
            // URL.
            final String url = GiftConfigParser.getInstance().getGiftIconPath(type);
            if (!FP.empty(url)) {
                ImageManager.instance().loadImage(url, new RecycleImageView(context), ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
            }
            BitmapDrawable item = ImageManager.instance().getCachedImage(url, ImageConfig.smallImageConfig());
            if (item == null) {
                item = ImageManager.instance().getBitmapDrawableFromResource(mGiftLandMessageImgSize, mGiftLandMessageImgSize, R.drawable.ic_default_gift);
            }
            // Forces every icon to the same square size, whatever the source image's dimensions.
            item.setBounds(0, 0, mGiftLandMessageImgSize, mGiftLandMessageImgSize);

            CharSequence text1 = ss.subSequence(0, start - 1); // 前缀
            TextView tv1 = new TextView(this.context);
            tv1.setTextColor(this.context.getResources().getColor(R.color.common_color_11));
            tv1.setText(text1);
            layout.addView(tv1);
            holder.tv1 = tv1;

            ImageView iv = new ImageView(this.context);
            iv.setImageDrawable(item);
            layout.addView(iv);
            holder.iv = iv;
            CharSequence text2 = ss.subSequence(end + 1, ss.length()); // 后缀

            if (!FP.empty(text2)) {
                TextView tv2 = new TextView(this.context);
                tv2.setTextColor(this.context.getResources().getColor(R.color.common_color_11));
                tv2.setText(text2);
                layout.addView(tv2);
                holder.tv2 = tv2;
            }

        }
        return layout;
    }

    /**
     * Fills an existing row's views from a channel message. Unlike generateLinearLayout, the
     * placeholder pattern here also accepts negative numbers. Two negative codes select bundled
     * drawables, and any other code is looked up as a gift icon path. The views are reused rather
     * than recreated, so the row keeps its bound animator.
     */
    private void setMessage(Holder holder, GiftChannelMessage giftChannelMessage) {
        final String message = giftChannelMessage.text;
        MLog.debug("ly","ly--msg:text="+message);
        if (FP.empty(message)) {
            return;
        }


        SpannableString ss = new SpannableString(message);


        // Matches a brace pair around an optional minus sign and digits, such as {25} or {-1000}.
        Pattern p = Pattern.compile("\\{-?\\d+\\}");
        Matcher m = p.matcher(message);

        // 设置直播间礼物信息
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String isLight = message.substring(start + 1, end - 1);
            int type = Integer.valueOf(isLight);
            MLog.debug("ly","ly--type="+type);
            BitmapDrawable item = null;
            if (type == -1000) {
                item = ImageManager.instance().getBitmapDrawableFromResource(mGiftLandMessageImgSize, mGiftLandMessageImgSize, R.drawable.flower_gif);

            }else if (type == -1001) {
                item = ImageManager.instance().getBitmapDrawableFromResource(mGiftLandMessageImgSize, mGiftLandMessageImgSize, R.drawable.liwu_hudiejie);

            } else {
                final String url = GiftConfigParser.getInstance().getGiftIconPath(type);
                if (!FP.empty(url)) {
                    ImageManager.instance().loadImage(url, new RecycleImageView(context), ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
                }
                item = ImageManager.instance().getCachedImage(url, ImageConfig.smallImageConfig());
            }

            if (item == null) {
                item = ImageManager.instance().getBitmapDrawableFromResource(mGiftLandMessageImgSize, mGiftLandMessageImgSize, R.drawable.ic_default_gift);
            }
            item.setBounds(0, 0, mGiftLandMessageImgSize, mGiftLandMessageImgSize);
            String text1 = "";
            TextView tv1 = holder.tv1;
            // Without a medal, the prefix is all the text before the brace. Example: "alice {5} x"
            // gives "alice " (6 chars), which stays unshortened. A 7-char prefix such as "abcdefg"
            // becomes "abcdef..送". The 送 character is added only when the text is shortened.
            if(StringUtils.isNullOrEmpty(giftChannelMessage.medalUrl)){
                MLog.debug("ly","ly--text1:"+ss.subSequence(0, start));
                text1 = ss.subSequence(0, start).toString(); // 前缀
                if(text1.length() > 6){
                    text1 = text1.substring(0,6)+"..";
                    text1+="送";
                }
                tv1.setText(text1);
            }else{
                MLog.debug("ly","ly--有勋章："+giftChannelMessage.medalUrl);
                // With a medal, the first character and the character just before the brace are
                // dropped. Example: "#alice {5} x" has its brace at 7, so subSequence(1, 6) =
                // "alice".
                text1 = ss.subSequence(1, start-1).toString();
                if(text1.length() > 6){
                    text1 = text1.substring(0,6)+"..";
                    text1+="送";
                }
                tv1.setText(text1);
                ImageManager.instance().loadImage(giftChannelMessage.medalUrl, new RecycleImageView(context), ImageConfig.fullImageConfig(),R.drawable.xunzhang_default_bitmap);
                BitmapDrawable drawable = ImageManager.instance().getCachedImage(giftChannelMessage.medalUrl, ImageConfig.fullImageConfig());
                if (drawable == null) {
                    drawable = ImageManager.instance().getBitmapDrawableFromResource(
                            mGiftLandMessageImgSize, mGiftLandMessageImgSize, R.drawable.xunzhang_default_bitmap );
                }
                // The medal keeps its own minimum size as bounds and is drawn left of the name
                // text, with 14 px of padding.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv1.setCompoundDrawables(drawable, null, null, null);
                tv1.setCompoundDrawablePadding(14);
            }
            ImageView iv = holder.iv;
            iv.setImageDrawable(item);
            // The suffix skips the one character right after the closing brace, mirroring the
            // prefix rule.
            CharSequence text2 = ss.subSequence(end + 1, ss.length()); // 后缀

            if (!FP.empty(text2)) {
                TextView tv2 = holder.tv2;
                tv2.setTextColor(context.getResources().getColor(R.color.common_color_11));
                tv2.setText(text2);
            }

        }
    }

    /**
     * Polls both queues on every tick, and at most one message is shown per tick. A message of the
     * user's own takes priority, and the other polled message is pushed back to the front of its
     * queue. The first INVISIBLE row is used. If every row is busy, the chosen message goes back
     * to the container's front to be tried on the next tick.
     */
    private void animateGiftMessageBeizhu() {
        GiftChannelMessage msg = CoreFactory.getCore(IGiftCore.class).getGiftContainer().pollMyGiftMessage();
        GiftChannelMessage msgMy = CoreFactory.getCore(IGiftCore.class).getGiftContainer().pollMySelfGiftMessage();
        if ((msgMy == null && msg == null) || portrait) {
            return;
        }
        if (msgMy != null) {
            CoreFactory.getCore(IGiftCore.class).getGiftContainer().getMyGiftMessages().addFirst(msg);
            msg = msgMy;
        }
        messageLayout.setVisibility(View.VISIBLE);
        LinearLayout layout = null;
        for (LinearLayout items : animatingMessageViews) {
            if (items.getVisibility() == View.INVISIBLE) {
                layout = items;
                break;
            }
        }
        if (layout == null) {
            CoreFactory.getCore(IGiftCore.class).getGiftContainer().addFirst(msg);
            return;
        }
        Object object = layout.getTag();
        if (object instanceof Holder) {
            Holder holder = (Holder) object;
            setMessage(holder, msg);
            // Restarts the row's bound animator, whose start callback makes the row visible.
            holder.animator.start();
        }

    }

    /**
     * An alternative ticker path. It takes a row from the pool, or builds one from the message
     * text when the pool is empty, adds the row to messageLayout and slides it from the
     * container's right edge to minus the row's width over 2500 ms. When the animation ends or is
     * cancelled, the row leaves the container and the row and its animator go back into their
     * pools. The container is hidden once it has no children.
     */
    private void animateGiftMessage() {
        GiftChannelMessage msg = CoreFactory.getCore(IGiftCore.class).getGiftContainer().pollMyGiftMessage();
        if (msg == null || portrait) {
            return;
        }
        messageLayout.setVisibility(View.VISIBLE);
        LinearLayout layout = animatingMessageViews.poll();
        if (layout == null) {
            layout = generateLinearLayout(msg.text);
        } else {
            Object object = layout.getTag();
            if (object instanceof Holder) {
                setMessage((Holder) object, msg);
            }
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        messageLayout.addView(layout, lp);

        // 动画
        ValueAnimator animator = null;

        // A pooled animator is reused only if it is not running; otherwise a new one is built with
        // its own listener tied to this row.
        animator = objectAnimations.poll();
        if (animator == null || animator.isRunning()) {
            animator = ObjectAnimator.ofFloat(layout, "translationX", messageLayout.getWidth(), -layout.getWidth());
            long duration = 2500;
            animator.setDuration(duration);

            animator.setInterpolator(new LinearInterpolator());
            final LinearLayout temp = layout;
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    temp.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    temp.clearAnimation();
                    messageLayout.removeView(temp);
                    animatingMessageViews.add(temp);
                    objectAnimations.add((ObjectAnimator) animation);

                    if (messageLayout.getChildCount() == 0) {
                        messageLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    temp.clearAnimation();
                    messageLayout.removeView(temp);
                    animatingMessageViews.add(temp);
                    objectAnimations.add((ObjectAnimator) animation);

                    if (messageLayout.getChildCount() == 0) {
                        messageLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // A reused animator is pointed at the new row and given fresh values, because the row
            // and container widths can differ from last time.
            animator.setTarget(layout);
            ((ObjectAnimator) animator).setPropertyName("translationX");
            animator.setFloatValues(messageLayout.getWidth(), -layout.getWidth());
        }
        animator.start();

    }

    private void updateGiftView(MobileLiveGiftView giftView, GiftContainer.GiftItem info) {
        giftView.updateInfo(info);

    }

    /**
     * 竖屏view位置
     *
     * @param index
     * @return
     */
    private RelativeLayout.LayoutParams getPortraitParams(int index) {
        // topMargin is index * 110 + 10 raw pixels: index 0 gives 10, and index 1 gives 120.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        param.topMargin = index * ANIMATION_VIEW_GAP + 10;
        return param;
    }

    /**
     * 第一个竖屏view的位置
     * @return
     */
    private RelativeLayout.LayoutParams getPortraitParams1() {
        // With no rules and a topMargin of 0, this is the resting state that onChangePosition
        // checks for before moving the view down.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        return param;
    }

    /**
     * 第一个竖屏view下面的位置
     * @return
     */
    private RelativeLayout.LayoutParams getPortraitParams2() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Ties the second view below the first by ID, which is why showAnim only needs to move the
        // first view.
        param.addRule(RelativeLayout.BELOW, GIFT_VIEW_ID_1);
        return param;
    }

    /**
     * 横屏view位置
     * @return
     */
    private RelativeLayout.LayoutParams getLandscapeParams1(Context context) {
        // Pins the view to the bottom of root, lifted by bottomHeight from createLandView.
        // leftMargin is 5 raw pixels, not dp.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

           param.bottomMargin = bottomHeight;
        param.leftMargin = 5 ;
        param.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        param.addRule( RelativeLayout.CENTER_IN_PARENT  );
        return param;
    }

    private RelativeLayout.LayoutParams getLandscapeParams2(Context context) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 5dp converted to pixels gives the gap above the first landscape gift view.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        param.bottomMargin = height ;
        param.leftMargin = 5;
        param.addRule(RelativeLayout.ABOVE, GIFT_LAND_VIEW_ID_1 );
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return param;
    }

    private RelativeLayout.LayoutParams getLandscapeGiftMessageParams() {
        // The message container fills the full width of a 28dp strip at the top of root.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, this.context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return param;
    }

    /**
     * Runs the middle of the gift chain. Big gifts run the MaskImageView flash for 1900 ms and
     * finish through MaskFinishListener. Small gifts run the one-second still animation on the
     * flash image and finish through FlashListener. Both paths end in the orientation-matched
     * slide-out.
     */
    private class SlideInListener implements Animation.AnimationListener {
        private MobileLiveGiftView gift;

        private boolean mNeedFlashEffect;

        public SlideInListener(MobileLiveGiftView giftView, boolean needFlashEffect) {
            gift = giftView;
            mNeedFlashEffect = needFlashEffect;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            gift.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mNeedFlashEffect) {
                MaskImageView imageView = (MaskImageView) gift.findViewById(R.id.layout_bg);
                imageView.setOnFinishListener(new MaskFinishListener(gift));
                imageView.start(1900);
            } else {
                View flash = gift.findViewById(R.id.flash_image);
                FlashListener flashListener = new FlashListener(flash, gift);
                Animation effectAnimation = getStillAnimation();
                effectAnimation.setAnimationListener(flashListener);
                flash.startAnimation(effectAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * When the small-gift still phase ends, starts the slide-out that matches the view's
     * orientation and attaches SlideOutListener.
     */
    private class FlashListener implements Animation.AnimationListener {
        public FlashListener(View flash, MobileLiveGiftView giftView) {
            gift = giftView;
        }

        private MobileLiveGiftView gift;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Animation slideOutAnimation = null;
            if (gift.isPortrait()) {
                slideOutAnimation = getSlideOutAnimation();
            } else {
                slideOutAnimation = getLandscapeSlideOutAnimation();
            }
            SlideOutListener slideOutListener = new SlideOutListener(gift);
            slideOutAnimation.setAnimationListener(slideOutListener);
            View layout = gift.findViewById(R.id.gift_layout);
            layout.startAnimation(slideOutAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * When the big-gift mask flash finishes, starts the slide-out in the same way as
     * FlashListener.
     */
    private class MaskFinishListener implements MaskImageView.OnFlashFinishListener {
        public MaskFinishListener(MobileLiveGiftView giftView) {
            gift = giftView;
        }

        private MobileLiveGiftView gift;

        @Override
        public void onFinish() {
            Animation slideOutAnimation = null;
            if (gift.isPortrait()) {
                slideOutAnimation = getSlideOutAnimation();
            } else {
                slideOutAnimation = getLandscapeSlideOutAnimation();
            }
            SlideOutListener slideOutListener = new SlideOutListener(gift);
            slideOutAnimation.setAnimationListener(slideOutListener);
            View layout = gift.findViewById(R.id.gift_layout);
            layout.startAnimation(slideOutAnimation);
        }
    }

    /**
     * End of the gift chain. It cancels the fallback check before handing the view back, so the
     * same view is not returned to the pool twice. It also resets the mask so the next big gift
     * starts from its initial state.
     */
    private class SlideOutListener implements Animation.AnimationListener {
        private MobileLiveGiftView giftView;

        public SlideOutListener(MobileLiveGiftView giftView) {
            this.giftView = giftView;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            removeGiftViewCheckTask( giftView );
            giftView.setVisibility(View.INVISIBLE);
            // A view from the other orientation is hidden but left out of the pool.
            if (portrait == giftView.isPortrait()) {
                if (giftView.getIndex() == 0) {
                    animatingViews.add(0, giftView);
                } else {
                    animatingViews.add(giftView);
                }

            }

            MaskImageView imageView = (MaskImageView) giftView.findViewById(R.id.layout_bg);
            imageView.reset();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * Slides in from one own width to the right over 200 ms with an accelerating curve, fading in
     * over the same 200 ms. AnimationSet(false) lets each child keep its own interpolator.
     */
    private Animation getLandscapeSlideInAnimation() {
        Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(200);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setInterpolator(accelerateInterpolator);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(linearInterpolator);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(slideInAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    /**
     * Slides in from one parent width to the right over 200 ms, while the fade-in finishes after
     * only 50 ms.
     */
    private Animation getSlideInAnimation() {
        Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(200);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setInterpolator(accelerateInterpolator);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(50);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(linearInterpolator);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(slideInAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    /**
     * Slides out by one own width to the left over 100 ms with a decelerating curve while fading
     * out. fillAfter keeps the view off-screen and transparent until another animation starts or
     * the animation is cleared.
     */
    private Animation getLandscapeSlideOutAnimation() {
        Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation.setDuration(100);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setInterpolator(decelerateInterpolator);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(linearInterpolator);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(slideOutAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    /**
     * Same as the landscape slide-out, but the distance is one parent width.
     */
    private Animation getSlideOutAnimation() {
        Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation.setDuration(100);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setInterpolator(decelerateInterpolator);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(linearInterpolator);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(slideOutAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    /**
     * Alpha stays at 0 for the whole 1000 ms, so nothing changes on screen; the animation acts
     * only as a one-second timer for small gifts.
     */
    private Animation getStillAnimation() {
        Animation stillAnimation = new AlphaAnimation(0.0f, 0.0f);
        stillAnimation.setDuration(1000);
        stillAnimation.setInterpolator(linearInterpolator);
        return stillAnimation;
    }

    /**
     * 横屏滑出状态
     */
    private class GiftMessageSlideOutAnimationListener implements Animation.AnimationListener {
        /**
         * Hides the text view when its slide-out ends.
         */
        private TextView mView;

        public GiftMessageSlideOutAnimationListener(TextView view) {
            mView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 横屏滑入状态
     */
    private class GiftMessageSlideInAnimationListener implements Animation.AnimationListener {
        /**
         * Shows the text view when its slide-in starts. When the slide-in ends, it queues the
         * landscape slide-out with a 1900 ms start offset, so the text stays on screen for about
         * 200 + 1900 + 100 ms.
         */
        private TextView mView;

        public GiftMessageSlideInAnimationListener(TextView view) {
            mView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Animation slideOutAnimation = getLandscapeSlideOutAnimation();
            slideOutAnimation.setStartOffset(1900);
            slideOutAnimation.setAnimationListener(new GiftMessageSlideOutAnimationListener(mView));
            mView.startAnimation(slideOutAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
