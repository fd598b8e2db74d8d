/*
 * Plays noble effects for messages from the "noble_growup" queue. onExecute maps each queued info
 * object to an effect type and calls show. show either fills an entry bar with two icons and the
 * nick, or fills the light layout with the nick, level text, icon and looping rotation and alpha
 * animations. The message delay is both the animation cycle length and the time until the over
 * runnable hides the overlay. onViewCreated starts the queue, and onDestroy ends the animators,
 * cancels the pending hide and destroys the queue.
 */
package com.yy.mobile.ui.noble;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.channel.userinterfaceQueue.IQueueClient;
import com.garvato.core.channel.userinterfaceQueue.QueueFactory;
import com.garvato.core.channel.userinterfaceQueue.QueueMessage;
import com.garvato.core.noble.EntIdentity;
import com.garvato.yylive.R;

/**
 * 贵族荣耀特效播放控制器
 */
public class NobleEffectController extends AbstractViewController{

	/**
	 * These are the effect types passed to show and stored in type. getText picks its level text
	 * from them and returns an empty string for EFFECT_ENTER.
	 */
	public static final int EFFECT_OPEN = 0;
	public static final int EFFECT_FENGDING = 1;
	public static final int EFFECT_ENTER = 2;
	public static final int EFFECT_TASK = 3;

	private int type = EFFECT_OPEN; //0 开通贵族  1 本月荣耀值封顶  2 VIP用户进场特效 3 贵族通过任务晋升


	/** 光效布局*/
	private RelativeLayout nobleLightLayout;
	/** 进场布局*/
	private RelativeLayout nobleApproachLayout;
	/** 动画背景*/
	private RelativeLayout nobleLight;
	/** 动画背景 旋转动画*/
	private RecycleImageView nobleLight_one;
	/** 动画背景 渐渐显示*/
	private RecycleImageView nobleLight_two;
	/** 图标 */
	private RecycleImageView nobleIcon;
	/**
	 * These are the entry-bar views: approachIcon gets a fixed badge chosen by showApproach,
	 * approachNobleIcon gets the level icon, and approachName gets the nick.
	 */
	private RecycleImageView approachIcon;
	private RecycleImageView approachNobleIcon;
	/** 用户名字 */
	private TextView nobleName;
	/** 贵族等级*/
	private TextView otherText;
	/** 最下面提示 */
	private TextView gongxiText;
	private TextView approachName;
	/** 所在的view */
	private View view;

	/** 旋转动画 */
	ObjectAnimator animator;
	/**
	 * The alpha animator for nobleLight_two. Like animator, it is built lazily on the first
	 * light-layout show and reused afterwards, so it stays bound to the view it was given then.
	 */
	ObjectAnimator animator2;

	@Override
	protected void onCreatePrepare(Bundle savedInstanceState) {
		// Starts the controller hidden; show makes it visible.
		isInitHidden = true;
	}

	/** 初始化view */
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.noble_effect_layout_corelink, null);
		return view;
	}

	@Override
	protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		//设置宽高
		setEffectView();
		// 动画背景
		nobleLight = (RelativeLayout) findViewById(R.id.layout_light);
		nobleLight_one = (RecycleImageView) findViewById(R.id.noble_light_one);
		nobleLight_two = (RecycleImageView) findViewById(R.id.noble_light_two);
		nobleIcon = (RecycleImageView) findViewById(R.id.noble_icon);
		nobleName = (TextView) findViewById(R.id.noble_name_new);
		otherText = (TextView) findViewById(R.id.other_level);
		gongxiText = (TextView) findViewById(R.id.other_gongxi);
		nobleLightLayout =  (RelativeLayout)findViewById(R.id.layout_light_relative);



		nobleApproachLayout =  (RelativeLayout)findViewById(R.id.noble_approach_layout);
		approachIcon = (RecycleImageView) findViewById(R.id.approach_icon);
		approachNobleIcon = (RecycleImageView) findViewById(R.id.approach_noble_icon);
		approachName = (TextView) findViewById(R.id.approach_name);


		// Un-stops and starts the named queue whose messages arrive in onExecute; onDestroy
		// destroys the queue by the same name.
		QueueFactory.createQueueManager("noble_growup").setStop(false);
		QueueFactory.createQueueManager("noble_growup").start();
	}

	@Override
	protected Animation onCreateAnimation(boolean enter) {
		return null;
	}

	/**
	 * show posts this with the message delay. It hides the controller and also sets the root to
	 * GONE so the root takes no layout space.
	 */
	private Runnable over = new Runnable() {
		@Override public void run() {
			hide();
			mRootView.setVisibility(View.GONE);
		}
	};

	@CoreEvent(coreClientClass = IQueueClient.class)
	public void onExecute(QueueMessage message) {
		// Null messages and objects of any other type are ignored.
		if(message!=null){
			if(message.object instanceof EntIdentity.NobleGrowthInfo){
				EntIdentity.NobleGrowthInfo nobleGrowthInfo = (EntIdentity.NobleGrowthInfo) message.object;
				// Honour-cap effect: passes -1 as showApproach, which always selects the light
				// layout.
				show(nobleGrowthInfo.nobelLevel, nobleGrowthInfo.nick, message.delay, EFFECT_FENGDING, -1);
			}else if(message.object instanceof EntIdentity.NobleVipEnterChannelInfo){
				EntIdentity.NobleVipEnterChannelInfo nobleVipEnterChannelInfo = (EntIdentity.NobleVipEnterChannelInfo) message.object;
				// VIP entry effect: showInChn is passed as showApproach. A value of 2 or 3 shows
				// the entry bar; any other value shows the light layout with empty level text.
				show(nobleVipEnterChannelInfo.grade, nobleVipEnterChannelInfo.nick, message.delay, EFFECT_ENTER, nobleVipEnterChannelInfo.showInChn);
			}else if(message.object instanceof EntIdentity.BuyNobleBcInfo){
				EntIdentity.BuyNobleBcInfo buyNobleBcInfo = (EntIdentity.BuyNobleBcInfo) message.object;
				// Type 0 plays the open effect and type 1 the task-promotion effect; any other
				// type plays nothing. Passing -2 keeps the light layout.
				if(buyNobleBcInfo.type == 0) {
					show(buyNobleBcInfo.level, buyNobleBcInfo.nick, message.delay, EFFECT_OPEN, -2);
				}else if(buyNobleBcInfo.type ==1){
					show(buyNobleBcInfo.level, buyNobleBcInfo.nick, message.delay, EFFECT_TASK, -2);
				}
			}
		}
	}

	/**
	 * 贵族特效播放
	 * @param nobelLevel
	 * @param nick
	 * @param delay
	 * @param type
	 * @param showApproach	(进场特效时为 2 或 3 显示进场条，其他显示贵族光效)
	 */
	public void show(int nobelLevel, String nick, long delay, int type, int showApproach) {
		// This must be stored before getText runs below, because getText switches on this field
		// rather than on an argument.
		this.type = type;
		// 显示所有view
		view.setVisibility(View.VISIBLE);
		MLog.debug(this,"nobelLevel==" + nobelLevel + ",nick==" + nick + ",delay==" + delay + ",type==" + type
				+ ",showApproach==" + showApproach);

		// Example: type 2 with showApproach 2 shows the bar with the dragon_icon badge, and
		// showApproach 3 uses tige_icon. Type 2 with showApproach 1 reaches the else branch.
		if(type == EFFECT_ENTER && showApproach == 2){
			nobleLightLayout.setVisibility(View.INVISIBLE);
			nobleApproachLayout.setVisibility(View.VISIBLE);
			ImageManager.instance().loadImageResource(R.drawable.dragon_icon, approachIcon, ImageConfig.defaultImageConfig());
			ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(nobelLevel), approachNobleIcon, ImageConfig.defaultImageConfig());
			approachName.setText(nick == null ? "" : nick);
		}else if(type == EFFECT_ENTER && showApproach == 3){
			nobleLightLayout.setVisibility(View.INVISIBLE);
			nobleApproachLayout.setVisibility(View.VISIBLE);
			ImageManager.instance().loadImageResource(R.drawable.tige_icon, approachIcon, ImageConfig.defaultImageConfig());
			ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(nobelLevel), approachNobleIcon, ImageConfig.defaultImageConfig());
			approachName.setText(nick == null ? "" : nick);
		}else{
			nobleLightLayout.setVisibility(View.VISIBLE);
			nobleApproachLayout.setVisibility(View.INVISIBLE);

			// 显示文字
			nobleName.setText(nick == null ? "" : nick);
			// Example: type EFFECT_TASK yields "通过任务晋升" followed by the noble name for nobelLevel.
			otherText.setText(getText(nobelLevel));
			// 显示图标
			ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(nobelLevel), nobleIcon, ImageConfig.defaultImageConfig());
			// 设置动画
			animRotate(nobleLight_one, delay);
			// Both loops use delay as their cycle length, so one cycle spans the time before over
			// hides the view.
			animApha(nobleLight_two, delay);
		}

		show();
		// 动画结束动画层隐藏移除
		getHandler().removeCallbacks(over);
		getHandler().postDelayed(over, delay);
	}

	@Override
	protected void onOrientationChanged(boolean isLandscape) {
		super.onOrientationChanged(isLandscape);
		MLog.debug(this, "[onOrientationChanged],isLandscape==" + isLandscape);
		if (mRootView != null) {
			// Landscape pins the root 120dp from the right edge and portrait 35dp, both 5dp from
			// the top. The params are replaced only while the root has a parent.
			if (isLandscape) {
				RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rightLineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightLineParams.rightMargin = (int) ResolutionUtils.convertDpToPixel(120, getActivity());
				rightLineParams.topMargin = (int) ResolutionUtils.convertDpToPixel(5, getActivity());
				if (mRootView.getParent() != null)
				mRootView.setLayoutParams(rightLineParams);
			} else {
				RelativeLayout.LayoutParams leftLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				leftLineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				leftLineParams.topMargin = (int) ResolutionUtils.convertDpToPixel(5, getActivity());
				leftLineParams.rightMargin = (int) ResolutionUtils.convertDpToPixel(35, getActivity());
				if (mRootView.getParent() != null)
				mRootView.setLayoutParams(leftLineParams);
			}
		}
	}

	private void animRotate(View view, long delay) {
		if (animator == null) {
			// The keyframes swing half a turn one way, come back, swing half a turn the other way
			// and return, all within one duration.
			animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f, 0f, -180f,
					0f);
		}
		animator.setDuration(delay);
		animator.setRepeatMode(ValueAnimator.INFINITE);
		animator.setRepeatCount(Integer.MAX_VALUE);
		// Ending a running animation first makes start replay it from its first keyframe.
		if (animator.isRunning()) {
			animator.end();
		}
		animator.start();
	}

	private void animApha(View view, long delay) {
		if (animator2 == null) {
			// Fades from 25% to full opacity and back within each cycle.
			animator2 = ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1f,
					0.25f);
		}
		animator2.setDuration(delay);
		animator2.setRepeatMode(ValueAnimator.INFINITE);
		animator2.setRepeatCount(Integer.MAX_VALUE);
		if (animator2.isRunning()) {
			animator2.end();
		}
		animator2.start();
	}

	private String getText(int level) {
		String text = "";
		// Switches on the type field set by show. The level argument only feeds the noble name for
		// the open and task effects.
		switch (type) {
			case EFFECT_FENGDING:
				text = "本月荣耀值封顶!";
				break;
			case EFFECT_OPEN:
				text ="荣升"+EntIdentity.getNobleName(level)+"!";
				break;
			case EFFECT_TASK:
				text ="通过任务晋升"+EntIdentity.getNobleName(level);
				break;
			default:
				break;
		}
		return text;
	}

	/**
	 * Applies the portrait placement: right-aligned with a 35dp right margin and a 5dp top margin.
	 * Does nothing if the root is null or has no parent.
	 */
	private void setEffectView(){
		if (mRootView!=null) {
			RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rightLineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLineParams.topMargin = (int) ResolutionUtils.convertDpToPixel(5, getActivity());
			rightLineParams.rightMargin = (int) ResolutionUtils.convertDpToPixel(35, getActivity());
			if (mRootView.getParent() != null)
				mRootView.setLayoutParams(rightLineParams);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRootView!=null&&mRootView instanceof ViewGroup){
            ((ViewGroup) mRootView).removeAllViews();
        }
        // Both animators repeat up to Integer.MAX_VALUE times, so they are ended explicitly here.
        if (animator != null) {
            animator.end();
        }
        if (animator2 != null) {
            animator2.end();
        }
		// Drops the pending hide so over cannot run after destruction, then destroys the queue
		// started in onViewCreated.
		getHandler().removeCallbacks(over);
		QueueFactory.destory("noble_growup");
	}
}
