/*
 * Drives one gift banner slot: it inflates a banner layout, adds a row of combo digit images and a
 * star image to a parent layout passed in by the caller, and animates them for one
 * GiftContainer.GiftItem at a time. RunAnimation fills in the banner and, 200 ms later,
 * DelayShowStreamLightTast starts one of two paths: the grade-0 combo path, or for higher grades
 * the mask sweep in StreamLightFadeIn plus the three-step BigStreamLightRunnable. On the grade-0
 * path, scaleAnimator, onAnimEnd and DelayRunnable loop on a main-thread handler. The loop pulls
 * newer counts from the listener's queue, keyed by sender uid and gift type, and adds them to
 * GiftNumber until about 800 ms pass with nothing new. The banner ends in fadeOutLayout, which
 * frees its slot in AreaStateArray and reports to the listener; stopInShow and deInit cut it
 * short.
 */
package com.yy.mobile.ui.streamlight.effectAnimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.streamlight.StreamLightController;
import com.yy.mobile.ui.streamlight.StreamLightListener;
import com.yy.mobile.ui.streamlight.core.IStreamLightClient;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 动画
 *
 */
public class StreamLightView extends View {

	/**
	 * Supplies the per-sender combo queues and receives start and end events; deInit sets it to
	 * null, so every use is null-checked.
	 */
	private StreamLightListener streamLightListener; // 流光动画回调接口

	/**
	 * initItem loads backgrounds and cached masks only for grades 0 through MaxGiftLevel - 1.
	 */
	private static final int MaxGiftLevel = 7; // 最大动画等级
	/**
	 * Reset to 0 whenever the banner ends or is stopped, so the next big gift's count text is
	 * always written once.
	 */
	private int bigSLComboSendNumber = 0; // 上一个大道具连击次数
	/**
	 * Step counts for the mask sweep in StreamLightFadeIn: phoneType 1 uses 10 steps, and other
	 * non-zero phone types use 24.
	 */
	private static final float MIDEVALUTORTIMES = 10.0f;
	private static final float HIGHTEVALUTORTIMES = 24.0f;
	
	/**
	 * Current sweep step count; it is also the end value handed to the ValueAnimator.
	 */
	float EvalutorTimes = 0f;
	private Context mContext;
	/**
	 * Slot in AreaStateArray taken by the running banner; fadeOutLayout and stopInShow write 0
	 * back into it.
	 */
	private int tagIdx;
	private int roundRadus = 0;
	/**
	 * Set in dp through ResolutionUtils in the constructor; maskWidth is the distance the mask
	 * slides in.
	 */
	int maskWidth = 0;
	int maskHeight = 0  ;
	/**
	 * Value written into the occupied slot and passed to EndAnimation; set by setIndex.
	 */
	private int index;
	/**
	 * Last sweep offset applied, so updates that round to the same offset skip setTranslationX;
	 * anim resets it to 0.
	 */
	private int oldEvalutorValue = 0;

	private boolean isLandscape = false;

	private IntEvaluator mIntEvaluator; // 比例估值器。

	/**
	 * dp added to ParentBottom for the number row's bottom margin on big banners;
	 * General_Left_Move does the same for grade 0.
	 */
	private static final int BigStreamLight_Move = 6; // 大流光往上方移动值
	private static final int General_Left_Move = 12;
	private RecycleImageView streamlight_bg, star_iv;
	private ImageView mask_area;
	private TextView tv_nickName;
	private TextView tv_giftName;
	private TextView bigStreamLight_number;
	private RecycleImageView bigStreamLight_tip_text;
	private RecycleImageView img_giftIcon;
	private ValueAnimator animator;
	private int ParentBottom;
	/**
	 * Five digit slots, so any count shown must have at most five digits; every total is capped at
	 * 99999 before display.
	 */
	private RecycleImageView NumberImageViews[] = new RecycleImageView[5];


	
	/**
	 * The caller owns this array and must set it before RunAnimation, which writes into it.
	 */
	public void setAreaStateArray(int[] areaStateArray) {
		AreaStateArray = areaStateArray;
	}

	protected int[] AreaStateArray;
	/**
	 * Bound to the main looper, so every runnable and repost below runs on the UI thread.
	 */
	private Handler handler = null;
	private RecycleImageView plus_x_ImageView;
	private AnimationSet set;
	private RelativeLayout numberLayoutParent;

	private RelativeLayout.LayoutParams  star_lp;
	private LinearLayout.LayoutParams plus_lp;	

	/**
	 * Left margins in dp, each raised by addOffsetMove; StarMargin_Offset is added to ParentBottom
	 * for the star's bottom margin.
	 */
	private static final int General_Margin_Left = 150;
	private static final int BigStreamLight_Margin_left = 174; // 大流光左边Margin
	private static final int StarMargin_Left = 180; // 起星左边Margin
	private static final int StarMargin_Offset = -10;

	/**
	 * One shared params object; its margins are rewritten when the banner switches between grade 0
	 * and a higher grade.
	 */
	private RelativeLayout.LayoutParams number_lp; // 连击数字在父Layout里的Margin设置
	/**
	 * Current item; RunAnimation compares the new item against it before replacing it, to decide
	 * what to reload.
	 */
	private GiftContainer.GiftItem giftItem;

	/**
	 * RunAnimation sets 200 for grade 0 and 1100 for higher grades; it is both the repost delay
	 * and the step added to DelayTimeCount.
	 */
	protected int DelayTime = 1000; // 礼物动画播放 延迟时间
	/**
	 * Idle budget for grade 0: with DelayTime 200, DelayRunnable counts 200, 400, 600, then ends
	 * the banner at 800.
	 */
	private final int GENERAL_STREAM_LIGHT_DELAYTIME = 800;
	private int DelayTimeCount = 0; // 普通礼物图标播放计时器
	private Runnable DelayRunnable = null; // 普通礼物 延迟加 combo 时间Runnable
	private HashMap<String, LinkedList<RecycleImageView>> numberLinkedMap = new HashMap<String, LinkedList<RecycleImageView>>();
	/**
	 * Set when margins change; the next RunAnimation applies number_lp once and clears it.
	 */
	private boolean isNeedSetNumberLayoutParmas = true; 
	private Paint maskPaint;
	/**
	 * Extra dp added to every left margin; set through setAddOffsetMove.
	 */
	private int addOffsetMove = 0;
	private int maskOffsetMove = 5;
	
	private final static int StreamLight_Offset = 5; // 流光偏移距离
	/**
	 * State of BigStreamLightRunnable: 100 shows the banner, 300 shows the count, 500 flashes the
	 * star and resets to 100.
	 */
	private int TimeCount = 100; // 礼物动画播放大流光 任务时间
	private static final int NumberLayoutID = 3;

	private static final int StarViewID = 1;
	/**
	 * Decoded mask bitmaps keyed by grade, filled once per grade by initItem and recycled in
	 * deInit.
	 */
	private LinkedHashMap<Integer, Bitmap> StreamLightEffectMap = new LinkedHashMap<Integer, Bitmap>(6);

	private static final int MashAreaID = 2;
	private PorterDuffXfermode dst_in_Mode;
	
	private boolean isNeedNobleIcon = false;
	private RecycleImageView nobleIcon;
	private Canvas canvas;
	
	private View mRootView;

	private LinearLayout numberLayout;

	private Runnable BigStreamLightRunnable;

	/**
	 * Builds every child view once; later banners reuse them and only change contents, visibility
	 * and margins.
	 */
	public StreamLightView(Context context, RelativeLayout numberLayoutParent){
		super(context);
		this.mContext = context;
		
		roundRadus =  (int) ResolutionUtils.convertDpToPixel(25, getContext());
		maskWidth =  (int) ResolutionUtils.convertDpToPixel(240, getContext());
		maskHeight =  (int) ResolutionUtils.convertDpToPixel(40, getContext());


		this.numberLayoutParent = numberLayoutParent;
		// Inflated with no parent; the caller attaches it through getStreamLightRootView.
		mRootView = LayoutInflater.from(context).inflate(R.layout.ent_streamlight_corelink_layout, null);
		
		streamlight_bg = (RecycleImageView) mRootView.findViewById(R.id.streamlight_bg);
		mask_area = 	(ImageView) mRootView.findViewById(R.id.mask_area);
		tv_nickName = (TextView) mRootView.findViewById(R.id.general_nickName_item);
		tv_giftName = (TextView) mRootView.findViewById(R.id.general_giftName_item);
		img_giftIcon = (RecycleImageView) mRootView.findViewById(R.id.general_gift_icon);
		nobleIcon = (RecycleImageView)mRootView.findViewById(R.id.noble_icon);

        //大流光
		bigStreamLight_number = (TextView)mRootView.findViewById(R.id.bigStreamLight_number);
		bigStreamLight_tip_text = (RecycleImageView)mRootView.findViewById(R.id.bigStreamLight_tip_text);



        //流光中的起星
		star_iv = new RecycleImageView(context);
		// The fixed ids let RunAnimation test with findViewById whether the star and number row
		// were already added to numberLayoutParent.
		star_iv.setId(R.id.streamlight_star_view_id);
		
		ImageManager.instance().loadImageBackgroundResource(R.drawable.streamlight_star_spark, star_iv, ImageConfig.defaultImageConfig());
		numberLayout = new LinearLayout(context);
		numberLayout.setId(R.id.streamlight_number_layout_id);

		LinearLayout.LayoutParams	lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		numberLayout.setLayoutParams(lp);
		numberLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Both params pin their view to the parent's bottom; the margins are filled in later from
		// ParentBottom and addOffsetMove.
		number_lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		number_lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
		star_lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		star_lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		plus_lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		dst_in_Mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

		handler = new SafeDispatchHandler(Looper.getMainLooper());
		// Idle timer that keeps a grade-0 banner alive while combos may still arrive, and ends any
		// other banner on its first run.
		DelayRunnable = new Runnable() {
			public void run() {
				// For a missing item or a grade above 0, this run only ends the banner; it is how
				// the big path finishes after the sweep.
				if ((null == giftItem) || (null != giftItem && 0 != giftItem.grade)) {
					hideGiftStream();
					handler.removeCallbacks(this);
					return;
				}
				// DelayTimeCount resets to 0 whenever a new combo is shown, so the 800 ms budget
				// counts from the last increment.
				DelayTimeCount += DelayTime;
				if (DelayTimeCount < GENERAL_STREAM_LIGHT_DELAYTIME) {
					GiftContainer.GiftItem tempItem = null;
					// Queue key is sender uid and gift type joined by an underscore; the boolean
					// picks the queue for the signed-in user's own gifts or for others.
					String key = String.valueOf(giftItem.from_uid) + "_" + String.valueOf(giftItem.type);
					if (null != streamLightListener) {
						if (giftItem.from_uid == ICoreManager.getAuthCore().getUserId())
							tempItem = streamLightListener.GetSmallSLQueue(key, true);
						else
							tempItem = streamLightListener.GetSmallSLQueue(key, false);

					}
					if (tempItem != null) {
						// Nothing new yet: shouldShowNum is how many steps are queued and
						// AnimationTimes how many were shown, so poll and check again after
						// DelayTime.
						if (tempItem.shouldShowNum <= AnimationTimes) {
							if (null != streamLightListener) {
								streamLightListener.PollStreamLight();
							}
							handler.postDelayed(DelayRunnable, DelayTime);
						} else {
							// New step: count it, then add firstNum, unless numList holds an
							// override for this exact step number.
							DelayTimeCount = 0;
							handler.removeCallbacks(this);
							AnimationTimes++;
							Integer value = tempItem.firstNum;
							if (giftItem.numList.size() > 0) {
								// Only the first key from numList's key iterator is checked; when
								// it matches the step, its value is copied into the queued item's
								// firstNum and removed.
								Integer valueKey = giftItem.numList.keySet().iterator().next();
								if (valueKey.intValue() == AnimationTimes) {
									value = giftItem.numList.get(AnimationTimes);
									if (null != streamLightListener) {
										if (giftItem.from_uid == ICoreManager.getAuthCore().getUserId())
											streamLightListener.GetSmallSLQueue(key, true).firstNum = value;
										else
											streamLightListener.GetSmallSLQueue(key, false).firstNum = value;

									}
									giftItem.numList.remove(valueKey);
								}
							}
							// Example: 99990 + 20 = 100010, which is stored as 99999 so it fits
							// the five digit slots.
							int tempNumber = getGiftNumber() + value;
							if (tempNumber > 99999)
								setGiftNumber(99999);
							else
								setGiftNumber(tempNumber);
							// When the scale ends, onAnimEnd either chains the next queued step or
							// posts this runnable again.
							scaleAnimator();
						}
					} else {
						handler.postDelayed(DelayRunnable, DelayTime);
					}
				} else {
					DelayTimeCount = 0;
					hideGiftStream();
					handler.removeCallbacks(this);
				}
			} 
		};
		
		// Three runs 300 ms apart, stepped by TimeCount, reveal a big banner after the mask sweep
		// has started.
		BigStreamLightRunnable = new Runnable() {
            @Override
            public void run() {
                    if (TimeCount == 100) {
                            isBigStreamLight(giftItem.grade, true); // 显示大流光出现
                            TimeCount = 300;
                            handler.postDelayed(this, 300); // 然后调用一次计时
                    }else if (TimeCount == 300) {
                            // The "x" count text is rewritten only when the combo differs from the
                            // last value shown.
                            if(giftItem.num != bigSLComboSendNumber) {
                                    bigSLComboSendNumber = giftItem.num; //  记录上一个大礼物连击次数
                                    bigStreamLight_number.setText("x"+String.valueOf(giftItem.num)); // 显示连击次数
                                    bigStreamLight_number.setVisibility(View.VISIBLE);
                            }
                            if(getGiftNumber() > 99999) // 显示礼物总的个数，最多5位
                            setGiftNumber(99999);
                            // Digits are drawn before scaleAnimator; onAnimEnd returns at once for
                            // grades above 0, so this scale never chains.
                            setCombo_number(getGiftNumber(), numberLayout, false); // 用图片一个一个压人礼物数量
                            scaleAnimator(); // 启动动画 
                            TimeCount = 500;
                            handler.postDelayed(this, 300); // 然后调用一次计时
                    }	
                    else if (TimeCount == 500) {
                            // The star flashes only when phoneType is non-zero and is hidden 400
                            // ms later.
                            if (BasicConfig.getInstance().phoneType != 0) {
                            	star_iv.setVisibility(View.VISIBLE); //星星隐现
                            	handler.postDelayed(hideStartIv, 400);
                            }
                            // Ready for the next banner; StreamLightFadeIn also sets 100 before
                            // each post.
                            TimeCount = 100;
                            handler.removeCallbacks(this);
                    }
            }
        };
		mIntEvaluator = new IntEvaluator();
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	}


	/**
	 * The caller must add this view to its hierarchy; this class never attaches it.
	 */
	public View getStreamLightRootView() {
		return mRootView;
	}

	/**
	 * Shows a new item in slot pos. AreaStateArray must be set and info must be non-null, because
	 * initItem and UpdateInfo read it first.
	 */
	public void RunAnimation(final int pos, GiftContainer.GiftItem info, boolean isLandSpace) {
		this.isLandscape = isLandSpace;
		mRootView.setVisibility(View.VISIBLE);
		numberLayoutParent.setVisibility(View.VISIBLE);
		numberLayout.setVisibility(View.INVISIBLE);
		AreaStateArray[pos] = index;
		tagIdx = pos;
		// initItem, UpdateInfo and the grade checks below compare against the previous giftItem,
		// so setGiftItem must stay last.
		initItem(info);
		UpdateInfo(info);
		// Hides texts, icon and background; DelayShowStreamLightTast shows them for grade 0,
		// BigStreamLightRunnable for higher grades.
		isBigStreamLight(info.grade, false); // 隐藏大流光出现

		// 初始化数字
		if (null != info) {
			if (0 == info.grade) {
				// 设置礼物状态
				String key = String.valueOf(info.from_uid) + "_" + String.valueOf(info.type);
				if (null != streamLightListener) {
					// Tells the listener this sender-and-type queue is now on screen.
					if (info.from_uid == ICoreManager.getAuthCore().getUserId())
						streamLightListener.RuningStateChange(key, true, true);
					else
						streamLightListener.RuningStateChange(key, false, true);
				}
				DelayTime = 200;
			} else {
				DelayTime = 1100;
			}

			if (0 == info.grade) {
				// Grade 0 starts from num capped at 99999; higher grades start from combo.
				setGiftNumber(Math.min(info.num, MAXGENERALGIFTCOUNT));
			} else {
				setGiftNumber(info.combo);
			}

		}

		if ((null != numberLayout)) {
			// First banner on this parent: set margins, build one "x" image and five digit images,
			// all invisible until setCombo_number.
			if (null == numberLayoutParent.findViewById(numberLayout.getId())) {
				if (0 == info.grade) {
					int left = General_Margin_Left + addOffsetMove;
					int bottom = ParentBottom + General_Left_Move;
					number_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
					number_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
				} else {
					int left = BigStreamLight_Margin_left + addOffsetMove;
					int bottom = ParentBottom + BigStreamLight_Move;
					number_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
					number_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
				}

                plus_x_ImageView = new RecycleImageView(mContext); // 显示"x"的图片
                ImageManager.instance().loadImageBackgroundResource(R.drawable.streamlight_vip_plus, plus_x_ImageView,
                        ImageConfig.fullImageConfig());
                plus_lp.gravity = Gravity.BOTTOM;
                numberLayout.addView(plus_x_ImageView, plus_lp); // 显示"x"的图片在父布局
                plus_x_ImageView.setVisibility(View.INVISIBLE);

                for (int idx = 0; idx < 5; idx++) {
                    NumberImageViews[idx] = new RecycleImageView(mContext);
                    ImageManager.instance().loadImageBackgroundResource(R.drawable.streamlight_white_0, NumberImageViews[idx],
                            ImageConfig.fullImageConfig());
                    numberLayout.addView(NumberImageViews[idx], plus_lp);
                    NumberImageViews[idx].setVisibility(View.INVISIBLE);
                }
                numberLayoutParent.addView(numberLayout, number_lp);
			} else {
				numberLayout.setVisibility(View.VISIBLE);
				// Margins change only when switching between grade 0 and a higher grade; going
				// from one grade above 0 to another keeps them.
				if ((null != giftItem && giftItem.grade != info.grade) || (null == giftItem)) {
					if (0 == info.grade) {
						isNeedSetNumberLayoutParmas = true;
						int left = General_Margin_Left + addOffsetMove;
						int bottom = ParentBottom + General_Left_Move;
						number_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
						number_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
					} else if ((null != giftItem && 0 == giftItem.grade) || (null == giftItem)) {
						isNeedSetNumberLayoutParmas = true;
						int left = BigStreamLight_Margin_left + addOffsetMove;
						int bottom = ParentBottom + BigStreamLight_Move;
						number_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
						number_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
					}
				}
				if (isNeedSetNumberLayoutParmas) {
					isNeedSetNumberLayoutParmas = false;
					numberLayout.setLayoutParams(number_lp);
				}

			}
		}
		if ((null != star_iv)) {
			// The star is added only once and only by a banner above grade 0; it stays hidden
			// until BigStreamLightRunnable or StarAnimation shows it.
			if (null == numberLayoutParent.findViewById(star_iv.getId()) && info.grade > 0) {
				int bottom = ParentBottom + StarMargin_Offset;
				int left = StarMargin_Left + addOffsetMove;
				star_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
				star_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
				 numberLayoutParent.addView(star_iv, star_lp);
			}
			star_iv.setVisibility(View.INVISIBLE);
		}

		// The grade's mask drawable is loaded only when the grade differs from the previous
		// item's, or when there was none.
		if (null != giftItem && giftItem.grade != info.grade || (null == giftItem)) {
			mask_area.setBackgroundResource(StreamLightController.streamlight_effect_mask[info.grade]);
			mask_area.setVisibility(View.INVISIBLE);
		}
		setGiftItem(info);
		// Content is shown 200 ms later by DelayShowStreamLightTast.
		handler.postDelayed(DelayShowStreamLightTast, 200);
	}

	/**
	 * Fades a view from transparent to opaque; setFillAfter keeps it opaque when the animation
	 * ends.
	 */
	private void fadeInLayout(int time, Animation.AnimationListener listener1, View Tempview) {
	        AlphaAnimation alphaAnimation_in = new AlphaAnimation( 0, 1 );
	        alphaAnimation_in.setDuration( time );
	                        alphaAnimation_in.setAnimationListener(listener1);
	        alphaAnimation_in.setFillAfter( true );
	        Tempview.startAnimation( alphaAnimation_in );
	}	


	/**
	 * Slides the mask from -maskWidth to 0 over 300 ms, then hides it after 200 ms and starts the
	 * idle timer after DelayTime + 200.
	 */
	private void PlayMaskTranslation(){

		mask_area.setTranslationX(-maskWidth);
		TranslateAnimator(mask_area, 300, new GiftStreamLightAnimatorListener() {
			public void onAnimationStart(Animator arg0) {

				mask_area.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				if (null != handler) {
					handler.postDelayed(hideMask, 200);
					handler.postDelayed(DelayRunnable, DelayTime + 200);
				}
			}
		}, -maskWidth, 0);
	}

	/**
	 * 流光淡入动画，低配置手机只用延时显示
	 */
	private void StreamLightFadeIn() {
		// Low-end phones skip the sweep; the banner ends through DelayRunnable after DelayTime +
		// 900, which is 2000 ms when DelayTime is 1100.
		if (BasicConfig.getInstance().phoneType == 0) {
			if (null != handler) {
                handler.postDelayed(DelayRunnable, DelayTime + 900); // 用延时来完成动画显示
			}
		} else if (null != animator && (null != animator &&  animator.isRunning())) {
            MLog.debug(this, "wwd StreamLightFadeIn is two callbacks！");
		} else {
            /**
             * 高配置手机的流光显示动画
             */
			if(BasicConfig.getInstance().phoneType == 1)
				EvalutorTimes = MIDEVALUTORTIMES;
			else 
				EvalutorTimes = HIGHTEVALUTORTIMES;
			// Start fully off to the left; anim resets oldEvalutorValue to 0, so the first update,
			// with value 0, leaves this position.
			mask_area.setTranslationX(-maskWidth);
			if (null != mask_area) {
				mask_area.setVisibility(View.VISIBLE);
			}
			anim(300, new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					final int value = (Integer) animation.getAnimatedValue();
					
					// Example: maskWidth 480, EvalutorTimes 10, value 3 gives 480*3/10 = 144 and
					// translationX -336; value 10 gives 0, fully in.
					final int evluatorValue = (int)(maskWidth*value/EvalutorTimes);
					if(evluatorValue != oldEvalutorValue) {
						oldEvalutorValue = evluatorValue;
						 final int pos = -maskWidth + evluatorValue;
						mask_area.setTranslationX(pos);
					}
				}
			}, new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Hide the mask after 100 ms and start DelayRunnable, which ends the big
					// banner on its first run.
					if (null != handler) {
						handler.postDelayed(hideMask, 100);
						handler.postDelayed(DelayRunnable, DelayTime + 200);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			},0,(int)EvalutorTimes);
		}
		// Runs on every path, low-end phones included, so the big banner's content always appears.
		TimeCount = 100; // 用来设置大流光的计时
		if(null != BigStreamLightRunnable)  
			handler.post(BigStreamLightRunnable); // 用来设置大流光的 计时器
	}

    /**
     * 起星显示动画
     */
	private void StarAnimation() {
		// Scales the star from 0 to full size over 200 ms, shows it on start and hides it 400 ms
		// after the end.
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(star_iv, "scaleX", 0, 1), ObjectAnimator.ofFloat(star_iv, "scaleY", 0, 1));
		set.setDuration(200);
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				if (null != star_iv) {
					star_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				
				handler.postDelayed(hideStartIv, 400);
				

			}

			@Override
			public void onAnimationCancel(Animator animator) {
				
			}
		});

		set.start();

	}

	/**
	 * Combo steps shown in the current grade-0 banner; it starts at 1 because the first count
	 * counts as step one.
	 */
	private int AnimationTimes = 1;
	/**
	 * Ends the banner: cancels its timers, hides every view, frees the slot, and reports
	 * EndStreamLight for grade 0 and EndAnimation for any grade.
	 */
	private void fadeOutLayout() {
		bigSLComboSendNumber=0;
		if (null != handler) {
			handler.removeCallbacks(DelayRunnable);
			handler.removeCallbacks(BigStreamLightRunnable);
		}
		
		setNumberImageVisibility(View.INVISIBLE);
		
		AreaStateArray[tagIdx] = 0;
		AnimationTimes = 1;
		if (null != mRootView) {
			if(null != mRootView.getParent())
				((ViewGroup)mRootView.getParent()).clearAnimation();
			mRootView.setVisibility(View.INVISIBLE);
		}
		DelayTimeCount = 0;

		if (null != numberLayout) {
			numberLayout.setVisibility(View.INVISIBLE);
		}

		if (null != mask_area)
			mask_area.setVisibility(View.INVISIBLE);
		if (null != star_iv)
			star_iv.setVisibility(View.INVISIBLE);
		
		if (null != numberLayoutParent) {
			numberLayoutParent.clearAnimation();
			numberLayoutParent.setVisibility(View.INVISIBLE);
		}
		
		// Resets AnimationTimes and, for grade 0, tells the listener this sender-and-type queue is
		// done.
		changeGeneralStreamLightState();
		if(null != streamLightListener)
			streamLightListener.EndAnimation(index);
	}

	private final int MAXGENERALGIFTCOUNT = 99999;
	private int GiftNumber = 0;
	/**
	 * Runs after each number scale ends or is cancelled; for grade 0 it chains the next queued
	 * step at once or hands over to the idle timer.
	 */
	public void onAnimEnd() {
		if (null == giftItem || (null != giftItem && 0 != giftItem.grade)) {
			return;
		}

		GiftContainer.GiftItem tempItem = null;
		String key = String.valueOf(giftItem.from_uid) + "_" + String.valueOf(giftItem.type);

		if (null != streamLightListener) {
			if (giftItem.from_uid == ICoreManager.getAuthCore().getUserId())
				tempItem = streamLightListener.GetSmallSLQueue(key, true);
			else
				tempItem = streamLightListener.GetSmallSLQueue(key, false);

		}
		if (tempItem != null) {
			// Caught up with the queue: wait DelayTime and let DelayRunnable poll.
			if (AnimationTimes >= tempItem.shouldShowNum) {
				if (null != handler) {
					handler.postDelayed(DelayRunnable, DelayTime);
				}
			} else {
				AnimationTimes++;
				Integer value = tempItem.firstNum;
				if (giftItem.numList.size() > 0) {
					Integer valueKey = giftItem.numList.keySet().iterator().next();
					// Same override as in DelayRunnable: the first numList key, when equal to the
					// new step number, replaces firstNum for this and later steps.
					if (valueKey.intValue() == AnimationTimes) {
						value = giftItem.numList.get(AnimationTimes);
						if (null != streamLightListener) {
							if (giftItem.from_uid == ICoreManager.getAuthCore().getUserId())
								streamLightListener.GetSmallSLQueue(key, true).firstNum = value;
							else
								streamLightListener.GetSmallSLQueue(key, false).firstNum = value;
						}
						giftItem.numList.remove(valueKey);
					}
				}
				int tempNumber = getGiftNumber() + value;
				if (tempNumber > MAXGENERALGIFTCOUNT)
					setGiftNumber(MAXGENERALGIFTCOUNT);
				else
					setGiftNumber(tempNumber);
				scaleAnimator();
			}
		} else {
			if (null != handler) {
				handler.postDelayed(DelayRunnable, DelayTime);
			}
		}
	}

	/**
	 * Hides the mask after the sweep; stopInShow removes it if pending.
	 */
	private Runnable hideMask = new Runnable() {

		@Override
		public void run() {
				mask_area.setVisibility(View.INVISIBLE);
		}

	};

	private Runnable hideStartIv =  new Runnable() {

		@Override
		public void run() {
			if (null != star_iv)
				star_iv.setVisibility(View.INVISIBLE);
		}
	};
	/**
	 * Wraps onAnimEnd; stopInShow removes any pending post of it.
	 */
	private Runnable task = new Runnable() {
		
		@Override
		public void run() {
		 onAnimEnd();
			
		}
	};
	/**
	 * Plays one 300 ms pop of the number row; its end calls onAnimEnd, which keeps the grade-0
	 * loop going.
	 */
	private void scaleAnimator() {
		if (null != streamLightListener) {
			// Every pop lets the listener advance its queue.
			streamLightListener.PollStreamLight();
		}
		numberLayout.clearAnimation();
		Animator.AnimatorListener listener = new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				// Step one's digits were drawn by the caller; later steps redraw here at the start
				// of the pop.
				if (AnimationTimes > 1) {
					setCombo_number(getGiftNumber(), numberLayout, false);
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				onAnimEnd();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				// A cancel takes the same path, so clearing the row's animation still moves the
				// loop on.
				onAnimationEnd(animator);
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		};

		AnimatorSet set = new AnimatorSet();
		set.addListener(listener);
		set.playTogether(ObjectAnimator.ofFloat(numberLayout, "scaleX", 1.4f, 1f), ObjectAnimator.ofFloat(numberLayout, "scaleY", 1.4f, 1f));
		set.setDuration(300).start();
	}

	/**
	 * Shows number as digit images after the "x" image, white for grade 0 and VIP style otherwise;
	 * number must be non-negative and at most five digits.
	 */
	protected void setCombo_number(int number, LinearLayout layout, boolean unusual) {
		if(null != layout){
			layout.setVisibility(View.VISIBLE);
			if (null != giftItem) {
				if (0 == giftItem.grade) {
					ImageManager.instance().loadImageBackgroundResource(R.drawable.streamlight_white_plus, plus_x_ImageView,
							ImageConfig.fullImageConfig());
				} else {
					ImageManager.instance().loadImageBackgroundResource(R.drawable.streamlight_vip_plus, plus_x_ImageView,
							ImageConfig.fullImageConfig());
				}
				if(null != plus_x_ImageView){
					plus_x_ImageView.setVisibility(View.VISIBLE);
				}
				
				// Example: 1234 fills slots 0 to 3 and leaves slot 4 as it was; fadeOutLayout and
				// stopInShow hide all slots between banners.
				char[] chars = String.valueOf(number).toCharArray();
				for (Integer i = 0; i < chars.length; i++) {
					if (NumberImageViews[i] != null) {
						if (0 == giftItem.grade) {
							ImageManager.instance().loadImageBackgroundResource(StreamLightController.number_white_arrays[Integer.parseInt("" + chars[i])],NumberImageViews[i],
									ImageConfig.fullImageConfig());
						} else {
							ImageManager.instance().loadImageBackgroundResource(StreamLightController.number_vip_arrays[Integer.parseInt("" + chars[i])],NumberImageViews[i],
									ImageConfig.fullImageConfig());
						}
						NumberImageViews[i].setVisibility(View.VISIBLE);
					}
				}
			} else {
				// With no item there is nothing to draw, so the banner is stopped.
				stopInShow();
			}

		}
	}

	private void setNumberImageVisibility(int  state) {

		if(null != plus_x_ImageView){
			plus_x_ImageView.setVisibility(state);
		}
		
		for (int idx = 0; idx < 5; idx++) {
			if(null != NumberImageViews[idx])
				NumberImageViews[idx].setVisibility(state);
		}
	}
	/**
	 * Keeps a single sweep animator: any earlier one is cancelled before a new int animator over
	 * values is started.
	 */
	private void anim(long time, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener, int... values) {

		if (null != animator) {
			animator.cancel();
			animator = null;
		}
		animator = ValueAnimator.ofInt(values).setDuration(time);
		animator.addUpdateListener(updateListener);
		animator.addListener(listener);
		// Reset so the first update, at offset 0, is skipped.
		oldEvalutorValue = 0;
		animator.start();
	}
	
	/**
	 * Animates translationX from start to end over duraction ms with the given listener.
	 */
	private void TranslateAnimator(final View view, int duraction, GiftStreamLightAnimatorListener listener, int start, int end) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", start, end);
	
		objectAnimator.addListener(listener);
		if(objectAnimator.isRunning())
		{
			objectAnimator.end();
		}
		objectAnimator.setDuration(duraction).start(); 
	}
	
	/**
	 * Clears canvas and draws the grade's cached mask bitmap shifted left by maskWidth - x; it
	 * only logs when that grade has no bitmap.
	 */
	private void updateIv(int x) {
		if(null != canvas){
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (StreamLightEffectMap.get(giftItem.grade) != null) {
				int pos = -maskWidth + x;
				canvas.drawBitmap(StreamLightEffectMap.get(giftItem.grade), pos, 0, null);
			} else {
				MLog.debug(this, "[wwd lightBitmap is null！]");
			}
		}
	}

	public GiftContainer.GiftItem getGiftItem() {
		return giftItem;
	}

	public void setGiftItem(GiftContainer.GiftItem giftItem) {
		this.giftItem = giftItem;
	}

	/**
	 * Ends the banner the same way as the idle timeout.
	 */
	public void stopAnimator() {
		hideGiftStream();
	}

	/**
	 * Cancels the banner without reporting EndAnimation; unlike fadeOutLayout it also removes
	 * pending task, hideMask and DelayShowStreamLightTast posts.
	 */
	public void stopInShow(){
		
		if(null != handler){
			handler.removeCallbacks(DelayRunnable);
			handler.removeCallbacks(task);
			handler.removeCallbacks(hideMask);
			handler.removeCallbacks(DelayShowStreamLightTast);
			handler.removeCallbacks(BigStreamLightRunnable);
		}
		setNumberImageVisibility(View.INVISIBLE);
		if(null != mRootView.getParent()){
			((ViewGroup)mRootView.getParent()).clearAnimation();
			mRootView.setVisibility(View.INVISIBLE);
		}
		if(null != numberLayoutParent){
			numberLayoutParent.clearAnimation();
			numberLayoutParent.setVisibility(View.INVISIBLE);
		}
		bigSLComboSendNumber = 0;
		changeGeneralStreamLightState();
		AreaStateArray[tagIdx] = 0;
		AnimationTimes = 1;
		DelayTimeCount = 0;
	}
	
	/**
	 * Has no body; calling it leaves animations running.
	 */
	public void pasueAnimator(){
    }

	/**
	 * Delayed reveal: grade 0 shows its content and first count, higher grades start the sweep;
	 * then paid gifts may be broadcast.
	 */
	private Runnable DelayShowStreamLightTast = new Runnable() {
		
		@Override
		public void run() {
			if(giftItem.grade == 0){
				tv_nickName.setVisibility(View.VISIBLE);
				tv_giftName.setVisibility(View.VISIBLE);
				img_giftIcon.setVisibility(View.VISIBLE);
				streamlight_bg.setVisibility(View.VISIBLE);
				if(isNeedNobleIcon)
					nobleIcon.setVisibility(View.VISIBLE);
				setCombo_number(getGiftNumber(), numberLayout, false);
				scaleAnimator();
			}else {
				StreamLightFadeIn();
			}
			if(null != streamLightListener){
				// A broadcast needs the listener to ask for it and a paid gift; pre-paid config
				// items and items priced over 100 are skipped.
				if(streamLightListener.isNeedSLNotify() && giftItem.isPaid){
					int price = 0;
					GiftConfigItemBase itemBase = GiftConfigParser.getInstance().getGiftConfigItemByType(giftItem.type);
					if(itemBase instanceof GiftConfigParser.PaidGiftConfigItem){
						GiftConfigParser.PaidGiftConfigItem paidGiftConfigItem = (GiftConfigParser.PaidGiftConfigItem)itemBase;
						// A missing price counts as 0, and any other config type keeps price 0, so
						// both are broadcast.
						price = paidGiftConfigItem.price == null ? 0 : paidGiftConfigItem.price;
					}else if(itemBase instanceof GiftConfigParser.PrePaidGiftConfigItem) {
						return;
					}
					if(price > 100){
						return;
					}
					ICoreManager.notifyClients(IStreamLightClient.class, "playStreamLightInfo", giftItem);
				}
			}
			
		}
	};

    /**
     * 用来更新 礼物的 昵称、贵族图标、礼物名称、礼物图标
     */
	public void UpdateInfo(GiftContainer.GiftItem info) {
		// Sender texts are rebuilt only when the name differs from the current item's name or
		// there is no current item.
		if (null != giftItem && false == giftItem.from_name.equals(info.from_name) || (null == giftItem)) {

			int subPos;
			// Names are cut to 5 chars for noble senders and 6 otherwise, e.g. "abcdefgh" becomes
			// "abcde"; info.from_name itself is changed.
			if (info.from_noble > 0)
				subPos = 5;
			else
				subPos = 6;
			if (null != info.from_name && info.from_name.length() > subPos)
				info.from_name = info.from_name.substring(0, subPos);
				// Runs on every sender change, whether or not the name was cut.
				nobleIcon.setVisibility(View.INVISIBLE);
				isNeedNobleIcon = false;
			if (info.from_noble > 0) {
				// A noble rank with an icon resource gets the icon and a 24 dp text inset; without
				// one, the inset is 10 dp.
				if (EntIdentityIconSet.getIconResId(info.from_noble) > 0) {
					isNeedNobleIcon = true;
					nobleIcon.setBackgroundResource(EntIdentityIconSet.getIconResId(info.from_noble));
					tv_nickName.setPadding((int) ResolutionUtils.convertDpToPixel(24, mContext), 0, 0, 0);
				} else {
					isNeedNobleIcon = false;
					tv_nickName.setPadding((int) ResolutionUtils.convertDpToPixel(10, mContext), 0, 0, 0);
				}
			} else {
				isNeedNobleIcon = false;
				tv_nickName.setPadding((int) ResolutionUtils.convertDpToPixel(10, mContext), 0, 0, 0);
			}
			tv_nickName.setText(info.from_name);
		} else {
			// Same sender: restore the 10 dp inset only if the noble icon is hidden.
			if (View.INVISIBLE == nobleIcon.getVisibility())
				tv_nickName.setPadding((int) ResolutionUtils.convertDpToPixel(10, mContext), 0, 0, 0);
		}
		// The gift name is replaced with the configured name when config has one, and shown after
		// a "送 " prefix.
		if (null != giftItem && false == giftItem.giftName.equals(info.giftName) || (null == giftItem)) {
			
			GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItemByType(info.type);
			
			if(null != giftConfigItemBase)
				info.giftName = giftConfigItemBase.name;
			
			tv_giftName.setPadding((int) ResolutionUtils.convertDpToPixel(10, mContext), 0, 0, 0);
			tv_giftName.setText("送 " + info.giftName);
		}
		// The gift icon is reloaded for every item, with ic_default_gift as the fallback image.
		ImageManager.instance().loadImage(GiftConfigParser.getInstance().getGiftIconPath(info.type), img_giftIcon, ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
		
	}

	/**
	 * Listener with empty callbacks, so callers override only the events they need.
	 */
	static class GiftStreamLightAnimatorListener implements Animator.AnimatorListener{

		@Override
		public void onAnimationStart(Animator arg0) {
			
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			
			
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
			
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
			
			
		}
		
	}
	
	/**
	 * isShow false hides the count text, tip, names, icon and background; true shows all of them
	 * except the count text, which BigStreamLightRunnable controls.
	 */
	private void isBigStreamLight(int Grade, boolean isShow)
	{
		
		if(!isShow){
			bigStreamLight_number.setVisibility(View.INVISIBLE);
			bigStreamLight_tip_text.setVisibility(View.INVISIBLE);
			tv_nickName.setVisibility(View.INVISIBLE);
			tv_giftName.setVisibility(View.INVISIBLE);
			img_giftIcon.setVisibility(View.INVISIBLE);
			streamlight_bg.setVisibility(View.INVISIBLE);
			return;
		}
		tv_nickName.setVisibility(View.VISIBLE);
		tv_giftName.setVisibility(View.VISIBLE);
		img_giftIcon.setVisibility(View.VISIBLE);
		bigStreamLight_tip_text.setVisibility(View.VISIBLE);
		streamlight_bg.setVisibility(View.VISIBLE);
		if(isNeedNobleIcon)
			nobleIcon.setVisibility(View.VISIBLE);
		
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getGiftNumber() {
		return GiftNumber;
	}

	public void setGiftNumber(int giftNumber) {
		GiftNumber = giftNumber;
	}

	
	/**
	 * Loads the background for a grade change and caches the grade's decoded mask; grades outside
	 * 0 to MaxGiftLevel - 1 are ignored.
	 */
	void initItem(GiftContainer.GiftItem info)
	{
		if (info.grade >= 0 && info.grade < MaxGiftLevel ) {
			if( null != giftItem && info.grade != giftItem.grade || (null == giftItem) ){

				// Priority: low-end phone above grade 0, then the special type, then the grade's
				// normal background.
				if (BasicConfig.getInstance().phoneType == 0 && info.grade > 0) {  // 如果是低配置手机 显示变形的流光背景图片
					ImageManager.instance().loadImageBackgroundResource(StreamLightController.streamlight_low_phone_effect_bg[info.grade], streamlight_bg,
						ImageConfig.fullImageConfig());
				}else if(info.SPECAIL_STREAMLIGHT_TYPE == 1) {  
					ImageManager.instance().loadImageBackgroundResource(R.drawable.special_sl_bg, streamlight_bg,
							ImageConfig.fullImageConfig());
				}else {
						ImageManager.instance().loadImageBackgroundResource(StreamLightController.streamlight_effect_bg[info.grade], streamlight_bg, ImageConfig.fullImageConfig());	
				}
			}
			// Decoded once per grade above 0 and kept until deInit.
			if (info.grade > 0 && !StreamLightEffectMap.containsKey(info.grade)) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), StreamLightController.streamlight_effect_mask[info.grade]);
				StreamLightEffectMap.put(info.grade, bitmap);
			}
		}
	}
	
	/**
	 * Always resets AnimationTimes; the EndStreamLight report is made only for a grade-0 item.
	 */
	private void changeGeneralStreamLightState() {
		AnimationTimes = 1;
		if (null == giftItem || (null != giftItem && 0 != giftItem.grade)) {
			return;
		}
		
		String key = String.valueOf(giftItem.from_uid) + "_" + String.valueOf(giftItem.type);
		if(null != streamLightListener){
			if (giftItem.from_uid == ICoreManager.getAuthCore().getUserId())
				streamLightListener.EndStreamLight(key, true);
			else
				streamLightListener.EndStreamLight(key, false);
		}
		
	}
	
	
	private void hideGiftStream()
	{
		
		fadeOutLayout();
		
	}
	
	/**
	 * Full teardown: clears every handler post, the listener and its queues, the current item and
	 * the cached bitmaps; a later RunAnimation decodes masks again.
	 */
	public void deInit() {

		bigSLComboSendNumber=0;
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		if(null != streamLightListener){
			streamLightListener.clearSmallSLHashMap();
			streamLightListener  = null;
		}
		
		giftItem = null;

		setNumberImageVisibility(View.INVISIBLE);
		
		if(null != mRootView.getParent()){
			((ViewGroup)mRootView.getParent()).clearAnimation();
			mRootView.setVisibility(View.INVISIBLE);
		}
		if (null != set) {
			set.cancel();
		}
		if (null != animator) {
			// Listeners are removed before cancel, so the sweep's end callback cannot post
			// hideMask or DelayRunnable again.
			animator.removeAllListeners();
			animator.cancel();
		}
		for (Bitmap bitmap: StreamLightEffectMap.values()) {
			freeBitmap(bitmap);
		}
		if(StreamLightEffectMap.size() > 0)
			StreamLightEffectMap.clear();

		if (null != numberLayoutParent) {
			numberLayoutParent.clearAnimation();
			numberLayoutParent.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Recycles only a non-null bitmap that is not yet recycled, so values freed twice are skipped.
	 */
	private void freeBitmap(Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Has no body.
	 */
	public void resumeAnimator() {
		
	}
	
	public void setAddOffsetMove(int addOffsetMove) {
		this.addOffsetMove = addOffsetMove; // 流光附加平移值
	}

	public void setParentBottom(int parentBottom) {
		this.ParentBottom = parentBottom;
	}	

	/**
	 * 用来重置 三个主要组件的位置 NumberLayout、Star、StreamLight
	 */
	public void resetPos(){
		// Reapplies margins from the current ParentBottom and addOffsetMove, e.g. grade 0 gets
		// left 150 + addOffsetMove dp and bottom ParentBottom + 12 dp.
		if (null != giftItem && null != numberLayout) {  //重置numberLayout组件的位置
			if (0 == giftItem.grade) {
				int left = General_Margin_Left + addOffsetMove;
				int bottom = ParentBottom + General_Left_Move;
				number_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
				number_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
			} else {
				int left = BigStreamLight_Margin_left + addOffsetMove;
				int bottom = ParentBottom + BigStreamLight_Move;
				number_lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, mContext);
				number_lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, mContext);
			}
			numberLayout.setLayoutParams(number_lp);
		}
		
		if((null != star_iv)){
			int bottom = ParentBottom + StarMargin_Offset;
			int left = StarMargin_Left + addOffsetMove;
			star_lp.bottomMargin = (int)ResolutionUtils.convertDpToPixel(bottom, mContext);
			star_lp.leftMargin = (int)ResolutionUtils.convertDpToPixel(left, mContext);
			star_iv.setLayoutParams(star_lp);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Background is fixed at 225 by 44 dp, converted through ResolutionUtils.
		layoutParams.width =  (int) ResolutionUtils.convertDpToPixel(225, mContext);
		layoutParams.height =  (int) ResolutionUtils.convertDpToPixel(44, mContext);
		if (null != streamlight_bg)
			streamlight_bg.setLayoutParams(layoutParams);
	}

	public void setMaskOffsetMove(int maskOffsetMove) {
		this.maskOffsetMove = maskOffsetMove;
	}

	public void setStreamLightListener(StreamLightListener streamLightListener) {
		this.streamLightListener = streamLightListener;
	}

	/**
	 * Hides every view at once but leaves timers, counters and the slot in AreaStateArray as they
	 * are.
	 */
	public void setLayoutVisiableFalse() {
		if (null != mRootView) {
			mRootView.setVisibility(View.INVISIBLE);
		}
		if (null != numberLayout) {
			numberLayout.setVisibility(View.INVISIBLE);
		}
		if (null != mask_area)
			mask_area.setVisibility(View.INVISIBLE);
		if (null != star_iv)
			star_iv.setVisibility(View.INVISIBLE);
		if (null != numberLayoutParent) {
			numberLayoutParent.setVisibility(View.INVISIBLE);
		}
	}

}
