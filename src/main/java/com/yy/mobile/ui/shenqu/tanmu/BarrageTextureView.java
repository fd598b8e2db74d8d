/*
 * Scrolls text items across a fixed number of horizontal lines on an animated texture view.
 * Incoming text is wrapped as a GunPowder and queued in mShells; fireReal starts one item on each
 * free line, and ShellBuilder turns each item into a bitmap Shell that a ShellAnimation moves from
 * the right edge to fully off the left. Each line owns one AtomicBoolean lock and one
 * AnimationListenerImpl: starting an animation locks its line, and when it ends the listener
 * starts the next queued item at the same height or unlocks the line. frameDrew lets a following
 * item enter behind a shell once its tail has cleared the right edge. mOnOff decides whether newly
 * queued text is started at once.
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

public class BarrageTextureView extends IconAnimationTextureView {
	/**
	 * Length limit passed to the emoticon replacement; plain text is cut by a resource integer
	 * instead.
	 */
	private final static int KMaxTextLength = 20;

	/**
	 * 弹幕显示的升降序(从上到下----1 , 从下到上 -----2)
	 */
	public final static int SHELL_ORDER_ASC = 1;
	public final static int SHELL_ORDER_DESC = 2;

	private final static String TAG = "BarrageTextureView";
	private final static int DEFAULT_TOP_MARGIN = DimenConverter.dip2px(
		GarvaToApp.gContext, 4F);
	/**
	 * Sentinel y meaning no height is set yet; createShellAnimation skips y for it, so frameDrew
	 * can place the shell on a line later.
	 */
	private final static float KInValid = -1F;
	//控制弹幕的前后距离
	private final static int KShellSpace = DimenConverter.dip2px(
		GarvaToApp.gContext, 10F);

	/**
	 * Kept so setLines can rerun init with the constructor's context.
	 */
	private Context mContext;

	/**
	 * 弹幕播放行数
	 */
	private int KShellLineCount = 8;
	/**
	 * 上边界
	 */
	private int KTopMargin = DEFAULT_TOP_MARGIN;
	/**
	 * 弹幕上下间的间隙
	 */
	private int mShellGap;
	/**
	 * 弹幕的字号
	 */
	private int mPowerTextSize = 18;
	/**
	 * 弹幕是否为用户头像模式
	 */
	private boolean mAvatarMode = false;
	/**
	 * 弹幕是否为礼物模式
	 */
	private boolean mGiftMode = false;

	private ShellQueue mShells = null;
	private ShellBuilder mShellBuilder = null;
	private ShellAnimation mShellCache = null;
	
	

	/**
	 * One listener per line, and its mLineIndex ties each animation started with it to that line.
	 * It is sized from the initial 8 because field initializers run in declaration order; setLines
	 * replaces it.
	 */
	private AnimationListenerImpl[] mAnimationListenerImpl = new AnimationListenerImpl[KShellLineCount];

	/**
	 * True while a shell runs on that line; fireReal and frameDrew only start shells on lines
	 * whose lock is false.
	 */
	private AtomicBoolean[] mLockers = new AtomicBoolean[KShellLineCount];
	/**
	 * While false, queued text waits until the next fire.
	 */
	private AtomicBoolean mOnOff = new AtomicBoolean(false);

	/**
	 * 弹幕显示的模式(从上到下 , 从下到上)。
	 * 
	 * 默认从上到下
	 */
	private int mShellOrder = SHELL_ORDER_ASC;

	/**
	 * 设置当前的弹幕类型
	 * @param curruntDanmuType 将当前的弹幕设置进去
	 */
	public void setCurruntDanmuType(ShellBuilder.DanmuType curruntDanmuType) {
		// init makes a new builder, so a type set before setLines is not carried over.
		if(mShellBuilder != null){
			this.mShellBuilder.setCurruntDanmuType(curruntDanmuType);
		}
		
	}
	/**
	 * 设置有效行数并为 AtomicBoolean(false)
	 *
	 */
	public void setLines(int number) {
		// Running shells are detached from their line listeners first. The arrays have to be
		// replaced before init, because init fills every slot up to KShellLineCount. init also
		// builds a new queue, which drops any shells still waiting.
		for (AnimationListenerImpl impl : mAnimationListenerImpl) {
			// setTarget(null) clears the listener of each line's latest animation, so its end no
			// longer chains a new shell onto the old line.
			if (impl != null) {
				impl.setTarget(null);
			}
		}
		KShellLineCount = number;
		mAnimationListenerImpl = new AnimationListenerImpl[KShellLineCount];
		mLockers = new AtomicBoolean[KShellLineCount];
		init(mContext);
	}

	/**
	 * 弹幕的字号
	 * 
	 * @param powerTextSize
	 */
	public void setPowerTextSize(int powerTextSize) {
		this.mPowerTextSize = powerTextSize;
	}

	/**
	 * 弹幕上下间的间隙
	 * 
	 * @param shellGap
	 */
	public void setShellGap(int shellGap) {
		// Stored in pixels; set it before setLayoutParams, which uses it for the view height.
		this.mShellGap = DimenConverter.dip2px(getContext(), shellGap);
	}

	/**
	 * 弹幕显示的类型(默认从上到下 , 从下到上)。
	 * 
	 * @param shellOrder
	 */
	public void setShellOrder(int shellOrder) {
		// Any other value is ignored and the current order kept.
		if (shellOrder == SHELL_ORDER_ASC || shellOrder == SHELL_ORDER_DESC) {
			this.mShellOrder = shellOrder;
		}
	}

	public BarrageTextureView(Context context) {
		super(context);
		mContext = context;
		// init ends by switching the view on through fire.
		init(context);
	}

	public BarrageTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public void setTopMargin(int topMargin) {
		// Converted to pixels; like the gap, it affects the height only if set before
		// setLayoutParams.
		KTopMargin = DimenConverter.dip2px(getContext(), topMargin);
	}
	/**
	 * 弹幕是否为用户头像模式。
	 * @param avatar
	 */
	public void setAvatarMode(boolean avatar){
		this.mAvatarMode = avatar;
	}

	/**
	 * 弹幕是否为礼物模式。
	 * 
	 * @param avatar
	 */
	public void setGiftMode(boolean avatar) {
		this.mGiftMode = avatar;
	}

	public void clear() {
		// Drops waiting items only; shells already on screen run to their end.
		if (mShells != null) {
			mShells.clear();
		}
	}

	public void fire() {
		// Stopping first ends running animations and frees every line, so fireReal starts from an
		// empty screen.
		ceaseFire();
		mOnOff.set(true);
		fireReal();
	}

	public void ceaseFire() {
		mOnOff.set(false);
		endAllAnimation();
		// The queue is kept, so waiting items are drawn on the next fire.
		resetLockers();
	}

	@Override
	public IconAnimation createAnimation(Bitmap target) {
		return new ShellAnimation(target);
	}

	@Override
	protected void frameDrew(IconAnimation animation, IconFrameHolds currentFrame) {
		if (animation instanceof ShellAnimation) {
			ShellAnimation an = (ShellAnimation) animation;
			if (an == null || an.target == null) {
				return;
			}
			// Returns until this shell's tail has cleared the right edge by more than KShellSpace,
			// or once a follower was already started behind it. With range 1080, width 300 and
			// space 30 it returns while x >= 750 and goes on once x < 750.
			if ((mShellBuilder.getRange() - an.target.getWidth()) <= (currentFrame.x + KShellSpace)
				|| an.mWholeDraw) {
				return;
			}

			// The next item is built once and held in mShellCache across frames until a line takes
			// it.
			if (mShellCache == null) {
				final GunPowder ammo = mShells.poll();
				if (ammo != null) {
					final ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(ammo);
					mShellCache = createShellAnimation(shell, KInValid);
				}
			}

			if (mShellCache != null) {
				int n;
				// Free lines are searched from the top for ascending order and from the bottom for
				// descending; with 8 lines in descending order, i = 0 gives n = 7.
				for (int i = 0; i < mLockers.length; ++i) {
					n = (mShellOrder == SHELL_ORDER_ASC) ? i : mLockers.length
						- i - 1;
					if (mLockers[n].get()) {
						continue;
					}
					// y = (height + gap) * n + top margin puts the shell on line n; start then
					// locks that line.
					mShellCache.y(
						(mShellCache.target.getHeight() + mShellGap)
							* n + KTopMargin).setListener(mAnimationListenerImpl[n]).start();
					mShellCache = null;
					return;

				}
				/* 当前行全部占用。可能有必要提前画新的新的 */
				final float old = 1f * an.duration
					* (an.frameCount - an.frameIndex) / an.frameCount;
				// All lines are busy. old is the share of this shell's duration left by frame
				// count; news is the time the new shell's head needs to cover range - KShellSpace.
				// Duration 4000 at frame 60 of 100 gives old = 1600; a 4000 ms shell 200 wide with
				// range 1080 and space 30 gives news = 4000 * 1050 / 1280, about 3281, so the new
				// one starts.
				final float news = 1f * mShellCache.duration
					* (mShellBuilder.getRange() - KShellSpace)
					/ (mShellBuilder.getRange() + mShellCache.target
						.getWidth());
				// The new shell goes on this shell's line and height; binding the line's listener
				// detaches this shell's, and mWholeDraw stops this shell from scheduling again.
				if (old < news) {
					final int line = an.mLineIndex;
					mShellCache.y(currentFrame.y)
						.setListener(mAnimationListenerImpl[line]).start();
					mShellCache = null;
					an.mWholeDraw = true;
				}
			}
		}
	}

	private void init(Context context) {
		setUpdateModel(1);
		for (int i = 0; i < KShellLineCount; ++i) {
			mLockers[i] = new AtomicBoolean(false);
			mAnimationListenerImpl[i] = new AnimationListenerImpl();
			mAnimationListenerImpl[i].mLineIndex = i;
		}
		// A new queue drops waiting items, and the new builder's range is the screen width in
		// pixels.
		mShells = new ShellQueue();
		mShellBuilder = new ShellBuilder(getResources().getDisplayMetrics().widthPixels);
		// initBarrage calls fire, so init leaves the view on.
		initBarrage();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mShellBuilder != null) {
			// A rotation changes the screen width; range is both the start x of new shells and the
			// edge tested in frameDrew.
			mShellBuilder.setRange(getResources().getDisplayMetrics().widthPixels);
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (params == null) {
			throw new NullPointerException("Layout parameters cannot be null");
		}
		// Measures a sample "A" shell built for the current mode, so the view is just tall enough
		// for every line. A 45 pixel bitmap, gap 6, 8 lines and top 12 give (45 + 6) * 8 + 12 =
		// 420.
		if (mShellBuilder != null) {
			GunPowder gunPowder;
			if (mAvatarMode) {
				gunPowder = new GunPowder(
					GunPowder.EXPLOSIVE_LOW, "A", 4000,
					mPowerTextSize, Color.WHITE, mAvatarMode, null);
			} else if (mGiftMode) {
				gunPowder = new GunPowder(GunPowder.EXPLOSIVE_LOW, "A", 4000, mPowerTextSize,
					Color.WHITE, mGiftMode, null, null);
			} else {
				gunPowder = new GunPowder(
					GunPowder.EXPLOSIVE_LOW, "A", 4000,
					mPowerTextSize, Color.WHITE, (Vector<Bitmap>) null);
			}
			final ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(gunPowder);
		
			if (shell != null && shell.mBitmap != null) {
				params.height = (shell.mBitmap.getHeight() + mShellGap)
					* KShellLineCount + KTopMargin;
			} else {
				// Without a bitmap, 45 pixels is taken as the line height.
				params.height = (mShellGap + 45) * KShellLineCount
					+ KTopMargin;
			}
		}
		super.setLayoutParams(params);
	}
	/**
	 * 设置布局
	 * @param params
	 */
	public  void setBarrageViewLayoutParams(ViewGroup.LayoutParams params){
		
		if (params == null) {
			throw new NullPointerException("Layout parameters cannot be null");
		}
			// Sets the params unchanged, without the line-based height.
			super.setLayoutParams(params);
	}
	
	private int shellLineIndex(int y, int height) {
		// Inverse of the y formula: with top 12, gap 6 and height 45, y = 114 gives (114 - 12) /
		// 51 = 2.
		return (y - KTopMargin) / (mShellGap + height);
	}

	private void fireReal() {
		int n;
		// Each free line takes one queued item; a locked line or an empty queue leaves it as is.
		for (int i = 0; i < mLockers.length; ++i) {
			n = (mShellOrder == SHELL_ORDER_ASC) ? i : mLockers.length - i - 1;

			if (mLockers[n].get()) {
				continue;
			}
			final GunPowder ammo = mShells.poll();
			if (ammo != null) {
				final ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(ammo);
				if (shell.mBitmap != null) {
					final int position = (shell.mBitmap.getHeight() + mShellGap) * n
						+ KTopMargin;
					final ShellAnimation an = createShellAnimation(shell, position);
					if (an != null) {
						an.setListener(mAnimationListenerImpl[n]).start();
					}
				}
			}
		}
	}

	private ShellAnimation createShellAnimation(ShellBuilder.Shell shell, float y) {
		// No bitmap means no animation; callers skip such shells.
		if (shell.mBitmap == null) {
			return null;
		}
		ShellAnimation an = (ShellAnimation) createAnimation(shell.mBitmap);
		if (an == null) {
			return null;
		}
		an.mIsSelf = shell.mIsMySelf;
		// Moves from x = range to -width, so at its end the shell has fully left the view.
		an.x(mShellBuilder.getRange(), -shell.mBitmap.getWidth())
			.duration(shell.mDuration);
		if (KInValid != y) {
			an.y(y);
		}
		return an;
	}

	private void resetLockers() {
		// Frees every line; callers pair this with endAllAnimation.
		for (AtomicBoolean lock : mLockers) {
			lock.set(false);
		}
	}

	private void initBarrage() {
		final int screenOrientation = getResources().getConfiguration().orientation;
		fire();
	}
	
	/**
	 * 通过更新显示时间创建弹幕.
	 * 
	 * @param pubText
	 * @param time
	 */
	public void onPubText(String pubText, int time) {
		mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_NORMAL, pubText,
			time));
		// If isThreadStopped reports true, running animations are ended and all lines freed, so
		// lines locked by shells that will not end become usable again.
		if (mOnOff.get()) {
			if (isThreadStopped()) {
				endAllAnimation();
				resetLockers();
			}
			fireReal();
		}

	}

	/**
	 * 公屏弹幕
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 * @param backgroundColor
	 *            head背景色
	 * @param avatar
	 *            用户的头像
	 */
	public void onPubText(String pubText, int time, int backgroundColor,
			Bitmap avatar) {
		// Same flow as the two-argument form, with text size, background color and avatar carried
		// in the item.
		mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_NORMAL, pubText,
			time, mPowerTextSize, backgroundColor, avatar));

		if (mOnOff.get()) {
			if (isThreadStopped()) {
				endAllAnimation();
				resetLockers();
			}
			fireReal();
		}

	}

	/**
	 * 公屏弹幕(包含显示类型)
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 * @param backgroundColor
	 *            head背景色
	 * @param avatar
	 *            用户的头像
	 * @param intValue
	 *            显示的类型
	 */
	public void onPubText(String pubText, int time, int backgroundColor,
		Bitmap avatar, int intValue) {
		final GunPowder gunPowder;
		gunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, pubText, time,
			mPowerTextSize, backgroundColor, avatar);
		// mType carries intValue to the builder.
		gunPowder.mType = intValue;
		mShells.offer(gunPowder);
		if (mOnOff.get()) {
			if (isThreadStopped()) {
				endAllAnimation();
				resetLockers();
			}
			fireReal();
		}
	}

	/**
	 * 公屏弹幕(包含显示类型)
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 * @param backgroundColor
	 *            head背景色
	 * @param avatar
	 *            用户的头像
	 * @param intValue
	 *            显示的类型
	 */
	public void onPubText(String pubText, int time, int backgroundColor,
			Bitmap avatar, int intValue, boolean mIsMyself) {
		if (pubText != null) {
			// A time of 0 or less falls back to 4000.
			int showTime = 4000;
			if (time > 0) {
				showTime = time;
			}
			final GunPowder gunPowder;
			String res;
			// Text with emoticons is limited by the replacement; other text is cut to the resource
			// length plus "...". With a limit of 15, a 20 character text becomes its first 15
			// characters and "...".
			if (EmoticonFilter.isContainSmile(pubText, GarvaToApp.gContext)) {
				// 替换表情的代码
				res = EmoticonFilter.replaceEmoticonWithLimited2(pubText, KMaxTextLength, 1);
			} else {
				if (pubText.length() <= getResources().getInteger(R.integer.shenqu_maxtextlength)) {
					res = pubText;
				} else {
					res = pubText.substring(0,getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
				}
			}
			gunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, res,
				showTime, mPowerTextSize, backgroundColor, avatar);
			gunPowder.mTextSize = 10.0F;
			gunPowder.mType = intValue;
			// Own text is marked EXPLOSIVE_HIGH and drawn in a fixed orange.
			if (mIsMyself) {
				gunPowder.mExplosive = GunPowder.EXPLOSIVE_HIGH;// 高优先级
				gunPowder.mIsMyself = mIsMyself;
				gunPowder.mColor=0xFFFF8900;//弹幕主题的颜色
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
	 * 公屏弹幕
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 * @param backgroundColor
	 *            head背景色
	 * @param avatar
	 *            用户的头像
	 */
	public void onPubText(String pubText, int time, int backgroundColor,
			Bitmap avatar, Bitmap giftImage) {
		// Same flow, with a gift image added to the item.
		mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_NORMAL, pubText,
			time, mPowerTextSize, backgroundColor, avatar, giftImage));
		if (mOnOff.get()) {
			if (isThreadStopped()) {
				endAllAnimation();
				resetLockers();
			}
			fireReal();
		}
	}

	/**
	 * 公屏弹幕
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 * @param backgroundColor
	 *            head背景色
	 * @param iconList
	 *            图片信息
	 */
	public void onPubText(String pubText, int time, int backgroundColor,
		Vector<Bitmap> iconList) {
		// Same flow, but the item carries a list of icons and is queued as EXPLOSIVE_HIGH.
		mShells.offer(new GunPowder(GunPowder.EXPLOSIVE_HIGH, pubText,
			time, mPowerTextSize, backgroundColor, iconList));

		if (mOnOff.get()) {
			if (isThreadStopped()) {
				endAllAnimation();
				resetLockers();
			}
			fireReal();
		}
	}

	/**
	 * 评论弹幕
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 */
	public void onTextCommentToSend(String pubText, int time, boolean IsTylv,
			boolean IsVIP, String number) {
		if (pubText != null) {
			int showTime = 4000;
			// Integer math divides by 10 before multiplying by 1000: time 35 gives 3000, while any
			// time below 10 gives 0 and keeps the 4000 default.
			if (time / 10 * 1000 > 0) {
				showTime = time / 10 * 1000;
			}
			GunPowder gunPowder;
			String res = null;

			if (EmoticonFilter.isContainSmile(pubText, GarvaToApp.gContext)) {
				// 替换表情的代码
				res = EmoticonFilter.replaceEmoticonWithLimited2(pubText, KMaxTextLength, 2);
			} else {
				if (pubText.length() <= getResources().getInteger(R.integer.shenqu_maxtextlength)) {
					res = pubText;
				} else {
					res = pubText.substring(0,getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
				}
			}

			gunPowder = new GunPowder(GunPowder.EXPLOSIVE_NORMAL, res,
				showTime);
			
			// VIP sets yellow, but IsTylv is checked after it and overrides with orange.
			if (IsVIP) {
				gunPowder.mColor = 0xFFFFFF00;
			}
			if (IsTylv == true) {
				gunPowder.mColor = 0xFFFF8900;
			}

			// A count is set only for a non-empty number.
			if (number != null && number.length() > 0) {
				gunPowder.setCount(number);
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
	 * 本人弹幕高优先级
	 * 
	 * @param pubText
	 *            发送的内容
	 * @param time
	 *            显示的时间
	 */
	public void onTextAboutToSend(String pubText, int time, boolean IsTylv) {
		if (pubText != null) {
			String res;
			if (EmoticonFilter.isContainSmile(pubText, getContext())) {
				// 替换表情的代码
				res = EmoticonFilter.replaceEmoticonWithLimited2(pubText, KMaxTextLength, 2);
			} else {
				if (pubText.length() <= getResources().getInteger(R.integer.shenqu_maxtextlength)) {
					res = pubText;
				} else {
					res = pubText.substring(0,getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
				}
			}
			// time is used as given, without the 4000 default of the other text methods.
			final GunPowder ammo = new GunPowder(GunPowder.EXPLOSIVE_HIGH, res,
				time);// 高优先级
			// Red unless IsTylv, which overrides with orange.
			ammo.mColor = Color.RED;
			ammo.mIsMyself = true;// 自己发送的文字，用不同颜色进行显示
			// 如果是特殊者
			if (IsTylv == true) {
				ammo.mColor = 0xFFFF8900;
			}
			mShells.offer(ammo);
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
	 * 弹幕的开启和关闭管理
	 */
	public void onBarrageSwitch(Boolean isOnOff) {
		// On restarts through fire, which clears the screen first; off keeps queued items.
		if (isOnOff) {
			
			fire();
		} else {
			ceaseFire();
			
		}
	}

	/**
	 * One scrolling shell; it records the line it runs on and whether a follower was started
	 * behind it.
	 */
	public class ShellAnimation extends IconAnimation {
		/**
		 * Once true, frameDrew stops scheduling followers from this shell.
		 */
		private boolean mWholeDraw = false;
		private Boolean mIsSelf = false;// 是否是自己的弹幕
		private String mPower = "";
		/**
		 * Stays -1 until a line listener is set; start then computes the line from y.
		 */
		private int mLineIndex = -1;

		private ShellAnimation(Bitmap target) {
			super(target);
		}

		@Override
		public IconAnimation setListener(OnAnimationListener listener) {
			// Binding a line listener makes this the line's latest animation and copies the line
			// index.
			IconAnimation an = super.setListener(listener);
			if (listener instanceof AnimationListenerImpl) {
				AnimationListenerImpl impl = (AnimationListenerImpl) listener;
				impl.setTarget(an);
				mLineIndex = impl.mLineIndex;
			}
			return an;
		}

		@Override
		public void start() {
			// The line is locked only after the animation starts. The line is the listener's, so
			// the listener must already be set.
			super.start();
			// y is rounded to the nearest pixel before the line is computed.
			int line = mLineIndex >= 0 ? mLineIndex : shellLineIndex((int) (getY()[0] + 0.5), target.getHeight());
			mLockers[line].set(true);
		}
	}

	/**
	 * One per line; it chains queued shells on that line as each one ends.
	 */
	public class AnimationListenerImpl implements OnAnimationListener {
		/**
		 * Latest animation started on this line.
		 */
		private WeakReference<IconAnimation> mTarget = null;
		private int mLineIndex;

		public void setTarget(IconAnimation target) {
			// Clearing the previous animation's listener means only the latest animation on a line
			// reports its end.
			if (mTarget != null) {
				IconAnimation target0 = mTarget.get();
				if (target0 != null) {
					target0.setListener(null);
				}
			}
			mTarget = new WeakReference<IconAnimationTextureView.IconAnimation>(
				target);
		}

		@Override
		public void onAnimationEnd(IconAnimation animation) {
			// The ended shell's bitmap is recycled here, so each animation needs its own bitmap.
			if (animation != null && animation.target != null
				&& !animation.target.isRecycled()) {
				animation.target.recycle();
			}
			// If the target was cleared, as setLines does, nothing more is done for this line.
			final IconAnimation tg = mTarget.get();
			if (tg != null) {
				final int line = mLineIndex;
				GunPowder ammo = mShells.poll();
				if (ammo != null) {
					ShellBuilder.Shell shell = mShellBuilder.gunPowderToShell(ammo);
					// The next item reuses the height of the line's latest animation.
					ShellAnimation an = createShellAnimation(shell, tg.getY()[0]);
					if (an != null) {
						an.setListener(mAnimationListenerImpl[line]).start();
					}
				} else {
					// With the queue empty the line is freed for fireReal and frameDrew.
					mLockers[line].set(false);
				}
			}
		}

	}

}
