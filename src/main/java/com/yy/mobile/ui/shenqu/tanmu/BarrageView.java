/*
 * Shows scrolling text barrages on a fixed set of horizontal lines, drawn above other views. Each
 * incoming message becomes a GunPowder and waits in mShells. fireReal starts one message on every
 * unlocked line: ShellBuilder turns it into a bitmap Shell, and a ShellAnimation moves that bitmap
 * from the right edge of the range until it is fully off the left side. Starting an animation
 * locks its line in mLockers. When the animation ends, the line's AnimationListenerImpl either
 * chains the next queued message on the same line or, if the queue is empty, unlocks the line.
 * frameDrew can also launch a waiting shell early, either into a free line or behind a shell that
 * will leave in time.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.util.DimenConverter;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 弹幕视图
 */
public class BarrageView extends IconAnimationView {

    private static final String TAG = "BarrageView";

    /**
     * Default vertical offset of the first line: 4dp converted to pixels. setTopMargin replaces
     * it.
     */
    private static final int DEFAULT_TOP_MARGIN = DimenConverter.dip2px(GarvaToApp.gContext, 4f);

    /**
     * Horizontal space, 10dp in pixels, that a shell's right end must have cleared from the right
     * edge before frameDrew launches another shell after it.
     */
    private static final int KShellSpace = DimenConverter.dip2px(GarvaToApp.gContext, 10);

    /**
     * Sentinel y for createShellAnimation meaning "leave y unset". It is used for the cached
     * shell, whose line is not chosen yet, so a real y of -1 cannot be requested.
     */
    private static final float KInValid = -1;

    private static final int KMaxTextLength = 20; // 弹幕显示多少文字后，会把后面的过滤掉，用省略号代替

    private Context mContext;

    /**
     * Number of barrage lines. mAnimationListenerImpl and mLockers must both have exactly this
     * length, which is why setLines rebuilds both arrays before init fills them.
     */
    private int KShellLineCount = 8;

    /**
     * 从上到下
     */
    public static final int SHELL_ORDER_ASC = 1;
    /**
     * 从下到上
     */
    public static final int SHELL_ORDER_DESC = 2;

    /**
     * Offset of the first line in pixels. Every line's y is this value plus (shell height +
     * mShellGap) times the line index.
     */
    private int KTopMargin = DEFAULT_TOP_MARGIN;

    /**
     * power text 默认大小
     */
    private int mPowerTextSize = 18;

    /**
     * 行间距
     */
    private int mShellGap;

    /**
     * 头像模式
     */
    private boolean mAvatarMode = false;

    /**
     * 礼物模式
     */
    private boolean mGiftMode = false;

    /**
     * 待发射的子弹
     */
    private ShellQueue mShells = null;

    /**
     * Converts queued GunPowder into drawable Shells. Its getRange is the horizontal travel
     * distance, taken from the display width in init and onConfigurationChanged.
     */
    private ShellBuilder mShellBuilder = null;

    /**
     * One shell taken from the queue by frameDrew but not yet placed. It keeps waiting across
     * frames until a line frees up or a slot behind a moving shell opens.
     */
    private ShellAnimation mShellCache = null;

    /**
     * 动画监听器
     */
    private AnimationListenerImpl[] mAnimationListenerImpl = new AnimationListenerImpl[KShellLineCount];

    /**
     * 当前发射线各线发射锁
     */
    private AtomicBoolean[] mLockers = new AtomicBoolean[KShellLineCount];

    /**
     * 弹幕功能总开关
     */
    private AtomicBoolean mOnOff = new AtomicBoolean(false);

    /**
     * 弹幕出现顺序，默认为从上到下顺序出现
     */
    private int mShellOrder = SHELL_ORDER_ASC;

    /**
     * init replaces mShellBuilder, so after setLines this type has to be set again. Settings made
     * on the previous builder are not carried over.
     */
    public void setCurruntDanmuType(ShellBuilder.DanmuType type) {
        if (mShellBuilder != null) {
            mShellBuilder.setCurruntDanmuType(type);
        }
    }

    /**
     * 设置显示弹幕行数
     * 
     * @param size 显示弹幕行数
     */
    public void setLines(int size) {
        // Running animations are detached from their line listeners and ended first, then the
        // listener and lock arrays are rebuilt at the new size before init fills them.
        for (AnimationListenerImpl listener : mAnimationListenerImpl) {
            if (listener != null) {
                listener.setTarget(null);
            }
        }
        endAllAnimation();
        // With a size of 0 there are no lines, so fireReal and frameDrew start nothing. init also
        // replaces the queue and the ShellBuilder, which drops any queued messages. In landscape,
        // init starts firing again.
        KShellLineCount = size;
        mAnimationListenerImpl = new AnimationListenerImpl[KShellLineCount];
        mLockers = new AtomicBoolean[KShellLineCount];
        init(mContext);
    }

    /**
     * 设置power text大小
     * 
     * @param powerTextSize
     */
    public void setPowerTextSize(int powerTextSize) {
        mPowerTextSize = powerTextSize;
    }

    /**
     * 设置行与行之间的间隔
     * 
     * @param shellGap 行与行之间的间隔
     */
    public void setShellGap(int shellGap) {
        // The argument is in dp and is stored in pixels. The field starts at 0, so lines touch
        // until this is called.
        mShellGap = DimenConverter.dip2px(getContext(), shellGap);
    }

    /**
     * 设置弹幕出现顺序
     * 
     * @param shellOrder 弹幕出现顺序
     * @see {@link BarrageView#SHELL_ORDER_ASC}, {@link BarrageView#SHELL_ORDER_DESC}
     */
    public void setShellOrder(int shellOrder) {
        // Any value other than the two constants is ignored, and the current order is kept.
        if (shellOrder == SHELL_ORDER_ASC || shellOrder == SHELL_ORDER_DESC) {
            mShellOrder = shellOrder;
        }
    }

    /**
     * 设置首行距离顶部的距离
     * 
     * @param topMargin
     */
    public void setTopMargin(int topMargin) {
        KTopMargin = DimenConverter.dip2px(getContext(), topMargin);
    }

    /**
     * 设置头像模式
     * 
     * @param avatarMode
     */
    public void setAvatarMode(boolean avatarMode) {
        mAvatarMode = avatarMode;
    }

    /**
     * 设置礼物模式
     * 
     * @param giftMode
     */
    public void setGiftMode(boolean giftMode) {
        mGiftMode = giftMode;
    }

    /**
     * End handler for one line. Each line owns one instance whose mLineIndex is fixed in init. It
     * keeps only a weak link to the latest animation started on that line.
     */
    public class AnimationListenerImpl implements OnAnimationListener {

        private WeakReference<IconAnimation> mTarget = null;

        private int mLineIndex;

        public void setTarget(IconAnimation target) {

            // Rebinding detaches this listener from the animation it was bound to, so only the
            // newest animation on the line reports here. Passing null stores a reference that
            // yields null, which makes a later onAnimationEnd start nothing.
            if (mTarget != null) {

                IconAnimation animation = mTarget.get();

                // 先置空?
                if (animation != null) {
                    animation.setListener(null);
                }
            }

            mTarget = new WeakReference<IconAnimation>(target);
        }

        @Override
        public void onAnimationEnd(IconAnimation animation) {

            // 清除目标
            if (animation != null) {
                // The finished shell's bitmap is recycled here, so nothing may draw or reuse it
                // after the end callback.
                if (animation.target != null && !animation.target.isRecycled()) {
                    animation.target.recycle();
                }
            }

            // 解锁
            IconAnimation target = mTarget.get();

            // A null target means the listener was detached, as setLines does, or the animation is
            // no longer reachable. In that case nothing is chained and the line's lock is left
            // unchanged.
            if (target != null) {
                // 计算当前行
                int index = mLineIndex;

                GunPowder gunpowder = mShells.poll();

                if (gunpowder != null) {
                    ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(gunpowder);
                    // The next message reuses the y of the finished shell, so it stays on the same
                    // line, and start() locks that line again.
                    ShellAnimation shellAnimation = createShellAnimation(shell, target.getY()[0]);
                    if (shellAnimation != null) {
                        shellAnimation.setListener(mAnimationListenerImpl[index]).start();
                    }
                } else {
                    // The queue is empty, so the line is freed for the next fireReal or frameDrew.
                    mLockers[index].set(false);
                }
            }
        }
    }

    public BarrageView(Context context) {
        super(context);

        mContext = context;

        init(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init(context);
    }

    @Override
    public IconAnimation createAnimation(Bitmap target) {
        // Every animation of this view is a ShellAnimation, which the cast in createShellAnimation
        // relies on.
        return new ShellAnimation(target);
    }

    @Override
    protected void frameDrew(IconAnimation animation, IconFrameHolds currentFramHolds) {

        if (animation instanceof ShellAnimation) {
            ShellAnimation othersAnimation = (ShellAnimation) animation;

            if (othersAnimation == null || othersAnimation.target == null) {
                return;
            }

            // 计算其他线路信息
            if (mShellBuilder.getRange() - othersAnimation.target.getWidth() > currentFramHolds.x + KShellSpace) {
                if (othersAnimation.mWholeDraw) {
                    return;
                }
            } else {
                return;
            }

            // Only one shell is prepared at a time. Its y stays unset until a line is picked.
            if (null == mShellCache) {
                // 从火药库中弹出一枚子弹
                GunPowder gunPowder = mShells.poll();
                if (gunPowder != null) {
                    ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(gunPowder);
                    mShellCache = createShellAnimation(shell, KInValid);
                }
            }

            if (null != mShellCache) {
                Bitmap selfTarget = null;
                // Lines are tried top-down for ASC and bottom-up for DESC, as in fireReal. The
                // first unlocked line gets the shell, at the same y formula fireReal uses.
                for (int i = 0; i < mLockers.length; ++i) {

                    int index = 0;
                    if (mShellOrder == SHELL_ORDER_ASC) {
                        index = i;
                    } else {
                        index = mLockers.length - i - 1;
                    }

                    if (mLockers[index].get()) {
                        continue;
                    }

                    // 发射一枚
                    mShellCache.y( (mShellCache.target.getHeight() + mShellGap) * index + KTopMargin)//
                        .setListener(mAnimationListenerImpl[index]).start();

                    mShellCache = null;

                    selfTarget = othersAnimation.target;

                    break;
                }

                // No line is free, so the shell may go behind this one on its own line.
                if (selfTarget == null) {

                    // 计算哪条弹幕发射线更快被射中
                    if (1f * othersAnimation.duration * (othersAnimation.frameCount - othersAnimation.frameIndex)
                        / othersAnimation.frameCount < (1f * mShellCache.duration
                            * (mShellBuilder.getRange() - KShellSpace) / (mShellBuilder.getRange() + mShellCache.target.getWidth()))) {

                        // The follower takes this line's listener, and rebinding detaches the
                        // listener from the animation it held before. Setting mWholeDraw keeps
                        // this shell from triggering a second follower.
                        int index = othersAnimation.mLineIndex;
                        // 联发阻塞的队列

                        mShellCache.y(currentFramHolds.y).setListener(mAnimationListenerImpl[index]).start();

                        mShellCache = null;

                        othersAnimation.mWholeDraw = true;
                    }
                }
            }
        }

    }

    private void init(Context context) {

        // Z轴设置在顶端
        // 默认情况下，子View的Z序是同在父View所在的Z序上的，即下层。 设置该方法后，该SurfaceView会显示在上层，即及时放弹幕时被别的View盖住也不会被盖住
        setZOrderOnTop(true);

        setUpdateModel(1);

        // 初始化锁
        for (int i = 0; i < KShellLineCount; ++i) {
            // All lines start unlocked. Each listener's line index matches its slot in the arrays.
            mLockers[i] = new AtomicBoolean(false);
            mAnimationListenerImpl[i] = new AnimationListenerImpl();
            mAnimationListenerImpl[i].mLineIndex = i;
        }

        // 待发射弹幕
        mShells = new ShellQueue();

        // The travel range starts as the display width in pixels.
        mShellBuilder = new ShellBuilder(getResources().getDisplayMetrics().widthPixels);

        // 初始化
        initBarrage();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mShellBuilder != null) {
            // Keeps the travel range equal to the new screen width after rotation. The line count
            // and the view height are not recomputed here.
            mShellBuilder.setRange(getResources().getDisplayMetrics().widthPixels);
        }
    }

    /**
     * Applies the params as given, skipping the height that setLayoutParams would compute.
     */
    public void setBarrageViewLayoutParams(android.view.ViewGroup.LayoutParams params) {
        if (null == params) {
            throw new NullPointerException("Layout parameters cannot be null");
        }

        super.setLayoutParams(params);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {

        if (null == params) {
            throw new NullPointerException("Layout parameters cannot be null");
        }

        if (mShellBuilder != null) {
            // 获取一个子弹的高度
            GunPowder gunPowder = null;
            // A one-character placeholder in the current mode is built only so its bitmap height
            // can be measured. It is never queued.
            if (mAvatarMode) {
                gunPowder = new GunPowder(GunPowder.EXPLOSIVE_LOW, "A", 4000, mPowerTextSize, Color.WHITE, mAvatarMode,
                    null);// 占位用，过滤掉
            } else if (mGiftMode) {
                gunPowder = new GunPowder(GunPowder.EXPLOSIVE_LOW, "A", 4000, mPowerTextSize, Color.WHITE, mGiftMode,
                    null, null);// 占位用，过滤掉
            } else {
                gunPowder = new GunPowder(GunPowder.EXPLOSIVE_LOW, "A", 4000, mPowerTextSize, Color.WHITE, (Vector<Bitmap>) null);// 占位用，过滤掉
            }
            ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(gunPowder);

            // The height fits exactly KShellLineCount lines: top margin plus (gap + shell height)
            // per line, using 45 px as the shell height if no bitmap was built. Example: margin
            // 12, gap 10, height 40 and 8 lines give 12 + 50*8 = 412.
            params.height = (shell != null && shell.mBitmap != null) ? KTopMargin
                + (mShellGap + shell.mBitmap.getHeight()) * KShellLineCount
                : KTopMargin + (mShellGap + 45) * KShellLineCount; // 高度
        }

        super.setLayoutParams(params);
    }

    /**
     * 获取子弹行号
     * 
     * @param curruntY 子弹当前Y值
     * @param shellHeight 子弹高度
     * @return
     */
    private int shellLineIndex(int curruntY, int shellHeight) {
        // Inverse of the firing y formula. Example: y 112 with margin 12, gap 10 and height 40
        // gives (112-12)/50 = 2. start() uses it when no line listener supplied an index.
        return (curruntY - KTopMargin) / (mShellGap + shellHeight);
    }

    /**
     * 向各线发射，有空位时发射
     */
    private void fireReal() {

        // Polls at most one message per unlocked line. Locked lines are skipped; their listeners
        // drain the queue when their shells end.
        for (int i = 0; i < mLockers.length; ++i) {
            int index = 0;
            if (mShellOrder == SHELL_ORDER_ASC) {
                index = i;
            } else {
                index = mLockers.length - i - 1;
            }
            if (!mLockers[index].get()) {
                // 从火药库中弹出一枚子弹
                GunPowder gunPowder = mShells.poll();
                if (gunPowder != null) {
                    ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(gunPowder);

                    // A shell without a bitmap is dropped, and its message has already left the
                    // queue.
                    if (shell.mBitmap != null) {
                        int y = KTopMargin + (shell.mBitmap.getHeight() + mShellGap) * index;
                        ShellAnimation shellAnimation = createShellAnimation(shell, y);
                        if (shellAnimation != null) {
                            shellAnimation.setListener(mAnimationListenerImpl[index]).start();
                        }
                    }
                }
            }
        }
    }

    private ShellAnimation createShellAnimation(ShellBuilder.Shell shell, final float y) {
        if (shell.mBitmap == null) {
            return null;
        }
        ShellAnimation shellAnimation = (ShellAnimation) createAnimation(shell.mBitmap);
        if (shellAnimation == null) {
            return null;
        }
        shellAnimation.mIsSelf = shell.mIsMySelf;
        // Travels from the right edge of the range to minus its own width, so it ends fully off
        // the left side.
        shellAnimation.x(mShellBuilder.getRange(), -shell.mBitmap.getWidth()).duration(shell.mDuration);
        if (KInValid != y) {
            shellAnimation.y(y);
        }
        return shellAnimation;
    }

    /**
     * 重置行锁
     */
    private void resetLockers() {
        // Lets the next fireReal treat every line as free after the animations have been ended.
        for (AtomicBoolean locker : mLockers) {
            locker.set(false);
        }
    }

    /**
     * 横屏时开启弹幕
     */
    private void initBarrage() {
        int orientation = getResources().getConfiguration().orientation;
        // Portrait starts with barrage off.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            fire();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// PUBLIC_METHOD

    /**
     * 清空
     */
    public void clear() {
        if (mShells != null) {
            // Drops only queued messages. Shells already moving keep going.
            mShells.clear();
        }
    }

    /**
     * 发射子弹
     */
    public void fire() {
        // Ending running shells and freeing every line first gives fireReal a clean start, even
        // when fire is called while already on.
        ceaseFire();
        mOnOff.set(true);
        fireReal();
    }

    /**
     * 停止发射
     */
    public void ceaseFire() {
        mOnOff.set(false);

        // Queued messages are kept and start again on the next fire.
        endAllAnimation();
        resetLockers();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// PUBLIC_METHOD END

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // INTERFACES
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 无头像且无颜色弹幕接口
     * 
     * @param pubText
     * @param duration
     */
    public void onPubText(String pubText, int duration) {
        // Every onPubText variant queues the message and fires at once while the barrage is on. If
        // the drawing thread has stopped, running animations are ended and locks reset first, so
        // that lines still locked by shells that no longer advance do not block firing.
        mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_NORMAL, pubText, duration));

        if (mOnOff.get()) {
            if (isThreadStopped()) {
                endAllAnimation();
                resetLockers();
            }
            fireReal();
        }
    }

    /**
     * 普通弹幕接口
     * 
     * @param pubText
     * @param duration
     * @param color
     * @param iconBitmap
     */
    public void onPubText(String pubText, int duration, int color, Bitmap iconBitmap) {
        mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_NORMAL, //
            pubText, //
            duration, //
            mPowerTextSize, //
            color, //
            iconBitmap));

        if (mOnOff.get()) {
            if (isThreadStopped()) {
                endAllAnimation();
                resetLockers();
            }

            fireReal();
        }
    }

    /**
     * 有头像普通弹幕接口
     * 
     * @param pubText
     * @param duration
     * @param color
     * @param iconBitmap
     * @param type 0--> 公屏 , 1-->bottom text
     * @param isMySelf
     */
    public void onPubText(String pubText, int duration, int color, Bitmap iconBitmap, int type, boolean isMySelf) {

        if (null != pubText) {
            // A duration of zero or less falls back to 4000 ms.
            if (duration <= 0) {
                duration = 4000;
            }

            // 过传进来的消息作处理
            String new_pubText = pubText;
            // Text with emoticons is shortened by EmoticonFilter to KMaxTextLength. Plain text is
            // cut at the shenqu_maxtextlength resource and ends in "...". For example, with a
            // limit of 10, a 14-character text becomes its first 10 characters plus "...".
            if (EmoticonFilter.isContainSmile(pubText, GarvaToApp.gContext)) {// 表情符号带到后面去处理，必须精确算准字符长度，否则会出现可能表情显示一半的情况
                new_pubText = EmoticonFilter.replaceEmoticonWithLimited2(pubText, KMaxTextLength, 1);
            } else {
                // 非表情符号
                if (pubText.length() > getResources().getInteger(R.integer.shenqu_maxtextlength)) {
                    new_pubText = pubText.substring(0, getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
                }
            }

            GunPowder mGunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, //
                new_pubText, //
                duration, //
                mPowerTextSize, //
                color, //
                iconBitmap);
            // The text size given to the constructor is overridden here with 10f.
            mGunPowder.mTextSize = 10f;
            mGunPowder.mType = type;
            // Own messages switch to EXPLOSIVE_HIGH, are flagged as the user's, and replace the
            // given color with a fixed one.
            if (isMySelf) {
                mGunPowder.mExplosive = GunPowder.EXPLOSIVE_HIGH;
                mGunPowder.mIsMyself = isMySelf;
                mGunPowder.mColor = 0xFFFF8900;

            }

            mShells.offer(mGunPowder);

            if (mOnOff.get()) {
                if (isThreadStopped()) {
                    endAllAnimation();
                    resetLockers();
                }

                fireReal();
            }
        }
    }

    /**
     * 有头像普通弹幕接口
     * 
     * @param pubText
     * @param duration
     * @param color
     * @param iconBitmap
     * @param type 0--> 公屏, 1--> live页 bottomtextview
     */
    public void onPubText(String pubText, int duration, int color, Bitmap iconBitmap, int type) {
        GunPowder mGunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, //
            pubText, //
            duration, //
            mPowerTextSize, //
            color, //
            iconBitmap);

        // Unlike the variant above, the text is queued as given, with no null check, truncation or
        // default duration.
        mGunPowder.mType = type;

        mShells.offer(mGunPowder);

        if (mOnOff.get()) {
            if (isThreadStopped()) {
                endAllAnimation();
                resetLockers();
            }
            fireReal();
        }
    }

    /**
     * 有礼物普通弹幕接口
     * 
     * @param pubText
     * @param duration
     * @param color
     * @param iconBitmap
     * @param giftIconBitmap
     */
    public void onPubText(String pubText, int duration, int color, Bitmap iconBitmap, Bitmap giftIconBitmap){
        // Carries a gift icon as well as the sender icon. Like the variant above, the text is
        // queued without truncation.
        GunPowder mGunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, //
            pubText, //
            duration, //
            mPowerTextSize, //
            color, //
            iconBitmap, giftIconBitmap);

        mShells.offer(mGunPowder);

        if (mOnOff.get()) {
            if (isThreadStopped()) {
                endAllAnimation();
                resetLockers();
            }
            fireReal();
        }
    }

    /**
     * 插入式弹幕接口
     * 
     * @param pubText
     * @param duration
     * @param color
     * @param iconBitmapList
     */
    public void onPubText(String pubText, int duration, int color, Vector<Bitmap> iconBitmapList) {
        // Queued with EXPLOSIVE_HIGH, unlike the other onPubText variants except own messages.
        mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_HIGH, //
            pubText, //
            duration, //
            mPowerTextSize, //
            color, //
            iconBitmapList));

        if (mOnOff.get()) {
            if (isThreadStopped()) {
                endAllAnimation();
                resetLockers();
            }

            fireReal();
        }
    }

    /**
     * 发送评论
     * 
     * @param pubText
     * @param duration
     * @param isTrueLove
     * @param isGod
     * @param src
     */
    public void onTextCommentToSend(String pubText, int duration, boolean isTrueLove, boolean isGod, String src) {

        if (null != pubText) {
            // Integer division comes first: 45 becomes 4 * 1000 = 4000 ms, and any value below 10
            // becomes 0, which then falls back to 4000 ms.
            duration = duration / 10 * 1000;
            if (duration <= 0) {
                duration = 4000;
            }

            // 过传进来的消息作处理
            String new_pubText = pubText;
            if (EmoticonFilter.isContainSmile(pubText, GarvaToApp.gContext)) {// 表情符号带到后面去处理，必须精确算准字符长度，否则会出现可能表情显示一半的情况
                new_pubText = EmoticonFilter.replaceEmoticonWithLimited2(pubText, KMaxTextLength, 2);
            } else {
                // 非表情符号
                if (pubText.length() > getResources().getInteger(R.integer.shenqu_maxtextlength)) {
                    new_pubText = pubText.substring(0, getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
                }
            }

            GunPowder gunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, new_pubText, duration);

            if (isGod) {
                gunPowder.mColor = 0xffffff00;
            }

            // Applied after the isGod color, so this color wins when both flags are set.
            if (isTrueLove) {
                gunPowder.mColor = 0xFFFF8900;
            }

            // Only a non-empty src is passed to setCount.
            if (src != null && src.length() > 0) {
                gunPowder.setCount(src);
            }

            mShells.offer(gunPowder);

            if (mOnOff.get()) {
                if (isThreadStopped()) {
                    endAllAnimation();
                    resetLockers();
                }

                fireReal();
            }
        }
    }

    /**
     * 发送评论
     * 
     * @param pubText
     * @param duration
     * @param isTrueLoveUser
     */
    public void onTextAboutToSend(String pubText, int duration, boolean isTrueLoveUser) {
        if (null != pubText) {

            // 过传进来的消息作处理
            String new_pubText = pubText;
            if (EmoticonFilter.isContainSmile(pubText, this.getContext())) {// 表情符号带到后面去处理，必须精确算准字符长度，否则会出现可能表情显示一半的情况
                new_pubText = EmoticonFilter.replaceEmoticonWithLimited2(pubText, KMaxTextLength, 2);
            } else {
                // 非表情符号
                if (pubText.length() > getResources().getInteger(R.integer.shenqu_maxtextlength)) {
                    new_pubText = pubText.substring(0, getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
                }
            }

            // Unlike onTextCommentToSend, the duration is used unchanged, with no scaling or
            // default.
            GunPowder gunPowder = new GunPowder(GunPowder.EXPLOSIVE_HIGH, new_pubText, duration);

            gunPowder.mColor = 0xffff0000;
            gunPowder.mIsMyself = true;

            // Replaces the color set just above.
            if (isTrueLoveUser) {
                gunPowder.mColor = 0xFFFF8900;
            }

            mShells.offer(gunPowder);

            if (mOnOff.get()) {
                if (isThreadStopped()) {
                    endAllAnimation();
                    resetLockers();
                }

                fireReal();
            }
        }
    }

    /**
     * 按钮开关设置
     * 
     * @param on
     */
    public void onBarrageSwitch(Boolean on) {
        if (on) {
            fire();
        } else {
            ceaseFire();
        }
    }

    /**
     * 一个弹幕动画封装类
     *
     */
    public class ShellAnimation extends IconAnimationView.IconAnimation {

        /**
         * mWholeDraw is set once a follower has been queued behind this shell, so frameDrew does
         * that only once. mLineIndex comes from the last line listener set and stays -1 until
         * then.
         */
        private boolean mWholeDraw = false;
        private Boolean mIsSelf = false;
        private String mPower = "";
        private int mLineIndex = -1;

        private ShellAnimation(Bitmap target) {
            super(target);
        }

        @Override
        public IconAnimation setListener(OnAnimationListener listener) {
            // Besides setting the listener, this binds a line listener to this animation and
            // adopts its line index, which start() then locks.
            IconAnimation iconAnimation = super.setListener(listener);
            if (listener instanceof AnimationListenerImpl) {
                AnimationListenerImpl implListener = (AnimationListenerImpl) listener;
                implListener.setTarget(iconAnimation);
                mLineIndex = implListener.mLineIndex;
            }
            return iconAnimation;
        }

        @Override
        public void start() {
            super.start();
            // 锁定该线
            int lineIndex = mLineIndex >= 0 ? mLineIndex : shellLineIndex((int) (getY()[0] + 0.5), target.getHeight());
            // The line of the listener is locked, so the listener must be set before start(). The
            // lock is released only by the line listener or by resetLockers.
            mLockers[lineIndex].set(true);
        }
    }

}
