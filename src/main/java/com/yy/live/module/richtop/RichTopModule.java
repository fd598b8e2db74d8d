/*
 * Once the user is in a channel, this module attaches a RichTopAccess view to its first view
 * container. That happens at init if the user is already in the channel, or later on the
 * join-success event. Orientation changes and disposal are forwarded to that view. When the
 * rich-top client asks for gifts, the module opens the gift module's gift panel, and each click on
 * the view sends a statistic event.
 */
package com.yy.live.module.richtop;

import android.view.View;
import android.view.ViewGroup;

import com.yy.live.basic.ELAbsModule;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.module.giftmodule.GiftModule;
import com.yy.mobile.ui.richtop.RichTopAccess;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.weekstar.WeekStarController;
import com.yy.mobile.ui.weekstar.core.IWeekStarCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class RichTopModule extends ELBasicModule {
	private ViewGroup parent;
	/**
	 * Stays null until initRichTop runs, so every use below is null-checked.
	 */
	RichTopAccess richTopAccess;
	private WeekStarController weekStarController;

	public RichTopModule() {

	}

	@Override
	public void init(ELModudleContext context, String name) {
		super.init(context, name);
		// The container is stored before initRichTop, because create() builds the view into it.
		this.parent = context.getView(0);

		// When not yet in a channel, creation waits for onJoinChannelSuccess.
		if (ICoreManager.getCore(IChannelLinkCore.class).getChannelState() == ChannelState.In_Channel)
		{
			initRichTop();
		}
	}

	@Override
	public void onOrientationChanges(boolean bIsLandscape) {
		// Orientation changes that arrive before the view exists are dropped.
		if (null != richTopAccess) {
			richTopAccess.orientationChanged(bIsLandscape);
		}
	}

	@Override
	public void onDispose() {
		super.onDispose();

		// Skipped when the channel was never joined and the view was never created.
		if (null != richTopAccess) {
			richTopAccess.destroy();
		}
	}

	@CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void onJoinChannelSuccess(ChannelInfo channelInfo) {
		// Each join switches the week-star core out of live mode before the rich-top view is set
		// up.
		ICoreManager.getCore(IWeekStarCore.class).setLiveMode(false);
		initRichTop();
	}

	@CoreEvent(coreClientClass = IRichTopClient.class)
	public void showGift() {
		// The sibling is looked up by name; if none exists or it is another type, the instanceof
		// check makes this a no-op.
		ELAbsModule giftModudle = getModudleByName("giftmodule.GiftModule");
		if (giftModudle instanceof GiftModule) {
			((GiftModule) giftModudle).loadGift();
		}
	}

    private void initRichTop() {
		// Creation happens only once, and later joins reuse the instance, but addClickListener
		// below runs on every call.
		if (null == richTopAccess)
		{
			richTopAccess = new RichTopAccess(RichTopAccess.EnvType.LIVE);
			richTopAccess.setMobileType("");
			richTopAccess.attach(mContext);
			// The view is attached to the context first, then created from the module's saved
			// instance state inside parent.
			richTopAccess.create(modudleContext.getSaveInstance(), parent);
		}
		richTopAccess.addClickListener(clickListener);
    }


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a context the click is logged and no statistic is sent.
			if(mContext == null) {
				MLog.error("myf", "RichTopModule mContext is null");
				return;
			}

			// The event carries the current user id from the auth core and fixed event codes.
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51001", "0018", LiveComponent.HIIDO_CHANNEL_PROPERTY);
		}
	};
}
