/*
 * Starts and stops the app's core service layer. The static init call records the context and
 * prepares logging, IM caching and file requests. It then maps each core interface to its
 * implementation class in CoreFactory, brings up the SDK and database, and fetches a fixed set of
 * cores so their setup runs during startup. onTerminate undoes much of this in a fixed order: it
 * stops the cores first, then the request, database, logging and SDK layers. onForceUpdate and
 * onKickOffTerminate do narrower teardowns. The three getters lazily cache cores that callers use
 * often.
 */
package com.garvato.core;

import android.content.Context;

import com.privonix.smartdns.SmartDns;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.richtext.media.ImCacheSetting;
import com.yy.mobile.ui.anchorInfoCard.uicore.AnchorInfoCardCoreImpl;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.commontip.core.CommonTipCoreImpl;
import com.yy.mobile.ui.commontip.core.ICommonTipCore;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.likelamp.core.LikeLampCoreImpl;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.richtop.core.RichTopCoreImpl;
import com.yy.mobile.ui.sharebroadcast.IShareBroadcastCore;
import com.yy.mobile.ui.sharebroadcast.ShareBroadCastCoreImpl;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCoreImpl;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.touch.uicore.TouchCoreImpl;
import com.yy.mobile.ui.weekstar.core.IWeekStarCore;
import com.yy.mobile.ui.weekstar.core.WeekStarImpl;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.alertmonitor.ProxyAlertManager;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthCoreImpl;
import com.garvato.core.anchorlunmaiauth.IAnchorLunMaiAuthCore;
import com.garvato.core.anchortag.AnchorTagImpl;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.artist.ArtistImpl;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.AuthDb;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.auth.IAuthDbCore;
import com.garvato.core.auth.bind.IAuthBindCoreImpl;
import com.garvato.core.auth.bind.IBindStateCore;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.authv.IAuthVCoreImpl;
import com.garvato.core.basechannel.ChannelLinkCoreImp;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basicgunview.IDanmuConfigCore;
import com.garvato.core.basicgunview.IDanmuConfigCoreImp;
import com.garvato.core.broadcast.BroadCastCoreImpl;
import com.garvato.core.broadcast.IBroadCastCore;
import com.garvato.core.broadcast.broadcase.BroadCastCaseCoreImpl;
import com.garvato.core.broadcast.broadcase.IBroadCastCaseCore;
import com.garvato.core.camera.ICameraCore;
import com.garvato.core.channel.audience.AudienceCoreImpl;
import com.garvato.core.channel.audience.IAudienceCore;
import com.garvato.core.channel.channelartist.ChannelArtistCoreImp;
import com.garvato.core.channel.channelartist.IChannelArtistCore;
import com.garvato.core.channel.channelout.ChannelOutCoreImpl;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.channel.devicelottery.IDeviceLotteryCore;
import com.garvato.core.channel.devicelottery.IDeviceLotteryCoreImpl;
import com.garvato.core.channel.miccard.IMicCardCore;
import com.garvato.core.channel.miccard.MicCardCoreImpl;
import com.garvato.core.channel.micinfo.ChannelMicCoreImpl;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.revenue.ChannelRevenueCoreImpl;
import com.garvato.core.channel.revenue.IChannelRevenueCore;
import com.garvato.core.channel.richesttop.ChannelRichestTopCoreImpl;
import com.garvato.core.channel.richesttop.IChannelRichestTopCore;
import com.garvato.core.channelofficialInfo.ChannelOfficialInfoCoreImp;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.commomscreen.ICommonScreenCore;
import com.garvato.core.commonscreen.CommonScreenImpl;
import com.garvato.core.commonsubscribe.CommonSubscribeImpl;
import com.garvato.core.commonsubscribe.ICommonsubscribeCore;
import com.garvato.core.config.ConfigImpl;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.dispensechannel.DispenseChannelCoreImpl;
import com.garvato.core.dispensechannel.IDispenseChannelCore;
import com.garvato.core.download.DownLoadCoreImpl;
import com.garvato.core.download.IDownLoadCore;
import com.garvato.core.dynamicload.datacollecter.DynamicLoadDataCollecter;
import com.garvato.core.ent.EntCoreImpl;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.ent.v2.EntChannelInfoUtilCoreImp;
import com.garvato.core.ent.v2.EntCoreFactoryImpl;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.IEntChannelInfoUtilCore;
import com.garvato.core.flower.FlowerCoreImpl;
import com.garvato.core.flower.IFlowerCore;
import com.garvato.core.forebackground.ForeBackgroundCoreImpl;
import com.garvato.core.forebackground.IForeBackgroundCore;
import com.garvato.core.forebackground.ISdkBackgroundCore;
import com.garvato.core.forebackground.SdkBackgroundCoreImpl;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.im.IIm1v1Core;
import com.garvato.core.im.IImDbCore;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.im.IImGroupCore;
import com.garvato.core.im.IImGroupMsgCore;
import com.garvato.core.im.IImLoginCore;
import com.garvato.core.im.IImMineMessageCore;
import com.garvato.core.im.Im1v1CoreImpl;
import com.garvato.core.im.ImDb;
import com.garvato.core.im.ImFriendCoreImpl;
import com.garvato.core.im.ImGroupCoreImpl;
import com.garvato.core.im.ImGroupMsgCoreImpl;
import com.garvato.core.im.ImLoginCore;
import com.garvato.core.im.ImMineMessageCoreImpl;
import com.garvato.core.jsonp.EntJSONPCoreImpl;
import com.garvato.core.jsonp.IEntJSONPCore;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lianmai.LianMaiCoreImpl;
import com.garvato.core.live.HomeCoreImpl;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreImpl;
import com.garvato.core.livemusic.MobileLiveMusicDb;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.livepush.LivePushCoreImpl;
import com.garvato.core.logincheck.ILoginDayCore;
import com.garvato.core.logincheck.IUserLoginNotifyCore;
import com.garvato.core.logincheck.LoginDayCoreImpl;
import com.garvato.core.logincheck.UserLoginNotifyCoreImpl;
import com.garvato.core.logupload.ILogUploadCore;
import com.garvato.core.logupload.LogUploadCoreImpl;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IMediaMicFreeCore;
import com.garvato.core.media.IMediaStatisticCore;
import com.garvato.core.media.IMediaVideoCropCore;
import com.garvato.core.media.MediaCoreImpl;
import com.garvato.core.media.MediaMicFreeCoreImpl;
import com.garvato.core.media.MediaStatisticCoreImpl;
import com.garvato.core.media.MediaVideoCropCoreImpl;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDb;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDbCore;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterCoreImpl;
import com.garvato.core.mic.IMicCore;
import com.garvato.core.mic.MicCoreImpl;
import com.garvato.core.mobilelive.AudienceSimulationImpl;
import com.garvato.core.mobilelive.IAudienceSimulation;
import com.garvato.core.mobilelive.IMobileLiveChannelOnlineUserCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveFilterCore;
import com.garvato.core.mobilelive.IMobileLiveInvitePushCore;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileLiveMusicDb;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.core.mobilelive.IMobileLiveRequestVirtualUserInfoCore;
import com.garvato.core.mobilelive.IMobileLiveSoundEffectCore;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.core.mobilelive.MobileLiveChannelOnlineUserCoreImpl;
import com.garvato.core.mobilelive.MobileLiveCoreImpl;
import com.garvato.core.mobilelive.MobileLiveFilterCoreImpl;
import com.garvato.core.mobilelive.MobileLiveInvitePusCoreImpl;
import com.garvato.core.mobilelive.MobileLiveMusicCoreImpl;
import com.garvato.core.mobilelive.MobileLiveReplayCoreImpl;
import com.garvato.core.mobilelive.MobileLiveRequestVirtualUserInfoCoreImpl;
import com.garvato.core.mobilelive.MobileLiveSoundEffectImp;
import com.garvato.core.mobilelive.MobileLiveStickerCoreImpl;
import com.garvato.core.noble.EntIdentityImpl;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.override.IOverrideCore;
import com.garvato.core.override.OverrideCoreImpl;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.PayCoreImpl;
import com.garvato.core.pcu.IMediaVideoPcuCore;
import com.garvato.core.pcu.ITerminalAPPReportCore;
import com.garvato.core.pcu.ITerminalChannelReportCore;
import com.garvato.core.pcu.MediaVideoPcuCoreImpl;
import com.garvato.core.pcu.TerminalAPPReportImpl;
import com.garvato.core.pcu.TerminalChannelReportImpl;
import com.garvato.core.phonetype.PhoneTypeCore;
import com.garvato.core.phonetype.PhoneTypeCoreImpl;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.profile.ProfileImpl;
import com.garvato.core.push.IPushHandlerCore;
import com.garvato.core.push.PushHandlerCoreImpl;
import com.garvato.core.report.IReportCore;
import com.garvato.core.report.ReportCoreImpl;
import com.garvato.core.sdkadapt.SdkAdapter;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.sensitivewords.SensitiveWordsCoreImpl;
import com.garvato.core.setting.DontDisturbCoreImpl;
import com.garvato.core.setting.IDontDisturbCore;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.SettingCoreImpl;
import com.garvato.core.setting.SuggestImpl;
import com.garvato.core.shenqu.alertmonitor.AlertEventManager;
import com.garvato.core.signin.ISignInCore;
import com.garvato.core.signin.SignInCoreImp;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.slipchannel.SlipChannelImp;
import com.garvato.core.statistic.HiidoStatisticImpl;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribeCoreImpl;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveImpl;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.UpdateCoreImpl;
import com.garvato.core.updateversion.IUpdateVersionCore;
import com.garvato.core.updateversion.UpdateVersionCoreImpl;
import com.garvato.core.uriprovider.IUriProviderCore;
import com.garvato.core.uriprovider.UriProviderCoreImp;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.IUserDbCore;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserCoreImpl;
import com.garvato.core.user.UserDb;
import com.garvato.core.user.UserInfoCoreImpl;
import com.garvato.core.userproduct.IUserProductCore;
import com.garvato.core.userproduct.UserProductCoreImpl;
import com.garvato.core.utils.ConnectivityCoreImpl;
import com.garvato.core.utils.HandlerCoreImpl;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.utils.Logger;
import com.garvato.core.verification.IVerificationCore;
import com.garvato.core.verification.VerificationCoreImp;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;

/**
 * Has only static members: init, three teardown entry points, and three cached core getters. The
 * context field, the IM cache directory constants, getCore, getEntCore, getAuthCore and
 * getChannelLinkCore are inherited from ICoreManager. Nothing here creates an instance. Every
 * interface this class hands to CoreFactory is registered inside init, so CoreFactory lookups for
 * those interfaces depend on init having run first.
 */
public class CoreManager extends ICoreManager {

	/**
	 * Must run before any core is fetched through CoreFactory, because the registrations below are
	 * what map each interface to a class. Phases: global helpers first, then interface
	 * registrations, then SDK and database startup, then eager fetches of selected cores. The
	 * eager fetches come last because they need both their own registrations and the SDK and
	 * database to be ready. Calling init again re-runs the helper setup. The registration guards
	 * stop earlier mappings from being replaced.
	 */
	public static void init(Context context) {
		// Stored before every other step, in the static field inherited from ICoreManager, so
		// later code in this class and its base can reach the application context.
		CoreManager.context = context;
		// Installs the concrete alert event manager into the alert proxy. Alerts raised through
		// ProxyAlertManager after this point go to this instance.
		ProxyAlertManager.setAlertEventManager(new AlertEventManager());
		// Gives the handler manager the context now. Its SDK handler manager is attached only
		// later, after SdkAdapter has been initialised further down.
		BasicYYHandlerMgr.getInstance().setAppContext(context);
		// The image and voice cache directories come from constants inherited from ICoreManager.
		// This line sets where IM media is cached before any IM core is registered or used.
		ImCacheSetting.instance().init(CoreManager.IM_IMG_CACHE_DIR, CoreManager.IM_VOICE_CACHE_DIR);
		FileRequestManager.instance().init(context);
		// Marks the start of core initialisation in the log, so a maintainer can see where one
		// startup sequence begins when reading logs.
		MLog.info("CoreManager", "--------------------------------CoreManager init--------------------------------");
		GuidFactory.getInstance().init();
		// The returned instance is discarded. The call is made only to obtain the data collector
		// singleton at this point in startup.
		DynamicLoadDataCollecter.instance();
		// Every registration below follows the same guard: map the interface to its implementation
		// only if nothing is registered for it yet. A mapping installed earlier, whether by a
		// previous init call or by other code that runs before init, is kept rather than
		// overwritten. Removing a guard would let this method replace such a mapping. The handler
		// core comes first in the list.
		if (!CoreFactory.hasRegisteredCoreClass(IHandlerCore.class)) {
			CoreFactory.registerCoreClass(IHandlerCore.class, HandlerCoreImpl.class);
		}

		// Auth, connectivity and phone-type cores are registered near the top. The registration
		// order itself does not create objects. Only the getCore calls later in init (and calls
		// made by other code) fetch instances.
		if (!CoreFactory.hasRegisteredCoreClass(IAuthCore.class)) {
			CoreFactory.registerCoreClass(IAuthCore.class, AuthCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IConnectivityCore.class)) {
			CoreFactory.registerCoreClass(IConnectivityCore.class, ConnectivityCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(PhoneTypeCore.class)) {
			CoreFactory.registerCoreClass(PhoneTypeCore.class, PhoneTypeCoreImpl.class);
		}
		
		if (!CoreFactory.hasRegisteredCoreClass(ICommonsubscribeCore.class)) {
			CoreFactory.registerCoreClass(ICommonsubscribeCore.class, CommonSubscribeImpl.class);
		}

		// Media-related cores (media, mic-free, live push) are registered together here. Video
		// statistics, crop and PCU cores are registered further down, still before any media core
		// is fetched in this method.
		if (!CoreFactory.hasRegisteredCoreClass(IMediaCore.class)) {
			CoreFactory.registerCoreClass(IMediaCore.class, MediaCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMediaMicFreeCore.class)) {
			CoreFactory.registerCoreClass(IMediaMicFreeCore.class, MediaMicFreeCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ILivePushCore.class)) {
			CoreFactory.registerCoreClass(ILivePushCore.class, LivePushCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IUserCore.class)) {
			CoreFactory.registerCoreClass(IUserCore.class, UserCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IProfileCore.class)) {
			CoreFactory.registerCoreClass(IProfileCore.class, ProfileImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IEntCore.class)) {
			CoreFactory.registerCoreClass(IEntCore.class, EntCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IHomeCore.class)) {
			CoreFactory.registerCoreClass(IHomeCore.class, HomeCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ISubscribeCore.class)) {
			CoreFactory.registerCoreClass(ISubscribeCore.class, SubscribeCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ISubscribeBroadcastCore.class)) {
			CoreFactory.registerCoreClass(ISubscribeBroadcastCore.class, SubscribeBroadcastCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IShareBroadcastCore.class)) {
			CoreFactory.registerCoreClass(IShareBroadcastCore.class, ShareBroadCastCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IUpdateVersionCore.class)) {
			CoreFactory.registerCoreClass(IUpdateVersionCore.class, UpdateVersionCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IUserLoginNotifyCore.class)) {
			CoreFactory.registerCoreClass(IUserLoginNotifyCore.class, UserLoginNotifyCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IAudienceCore.class)) {
			CoreFactory.registerCoreClass(IAudienceCore.class, AudienceCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IPayCore.class)) {
			CoreFactory.registerCoreClass(IPayCore.class, PayCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IFlowerCore.class)) {
			CoreFactory.registerCoreClass(IFlowerCore.class, FlowerCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ISuggestCore.class)) {
			CoreFactory.registerCoreClass(ISuggestCore.class, SuggestImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IGiftCore.class)) {
			CoreFactory.registerCoreClass(IGiftCore.class, GiftCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IChannelMicCore.class)) {
			CoreFactory.registerCoreClass(IChannelMicCore.class, ChannelMicCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMicCardCore.class)) {
			CoreFactory.registerCoreClass(IMicCardCore.class, MicCardCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IUpdateCore.class)) {
			CoreFactory.registerCoreClass(IUpdateCore.class, UpdateCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ISettingCore.class)) {
			CoreFactory.registerCoreClass(ISettingCore.class, SettingCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IHiidoStatisticCore.class)) {
			CoreFactory.registerCoreClass(IHiidoStatisticCore.class, HiidoStatisticImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IDontDisturbCore.class)) {
			CoreFactory.registerCoreClass(IDontDisturbCore.class, DontDisturbCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IPushHandlerCore.class)) {
			CoreFactory.registerCoreClass(IPushHandlerCore.class, PushHandlerCoreImpl.class);
		}
		// The IM cores (friend, group, mine-message, login, one-to-one and group message) are all
		// registered before the IM database core further down. Nothing here fetches them during
		// init. They are created only when other code asks for them, for example through
		// getImLoginCore below.
		if (!CoreFactory.hasRegisteredCoreClass(IImFriendCore.class)) {
			CoreFactory.registerCoreClass(IImFriendCore.class, ImFriendCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IImGroupCore.class)) {
			CoreFactory.registerCoreClass(IImGroupCore.class, ImGroupCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IChannelRevenueCore.class)) {
			CoreFactory.registerCoreClass(IChannelRevenueCore.class, ChannelRevenueCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IImMineMessageCore.class)) {
			CoreFactory.registerCoreClass(IImMineMessageCore.class, ImMineMessageCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IImLoginCore.class)) {
			// Unlike most entries, the implementation class for IM login does not follow the Impl
			// naming of its neighbours. It is still just the class CoreFactory is told to use for
			// IImLoginCore.
			CoreFactory.registerCoreClass(IImLoginCore.class, ImLoginCore.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IIm1v1Core.class)) {
			CoreFactory.registerCoreClass(IIm1v1Core.class, Im1v1CoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IImGroupMsgCore.class)) {
			CoreFactory.registerCoreClass(IImGroupMsgCore.class, ImGroupMsgCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(ILoginDayCore.class)) {
			CoreFactory.registerCoreClass(ILoginDayCore.class, LoginDayCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IOverrideCore.class)) {
			CoreFactory.registerCoreClass(IOverrideCore.class, OverrideCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IChannelRichestTopCore.class)) {
			CoreFactory.registerCoreClass(IChannelRichestTopCore.class, ChannelRichestTopCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IEntIdentityCore.class)) {
			CoreFactory.registerCoreClass(IEntIdentityCore.class, EntIdentityImpl.class);
		}

		// The two terminal report cores are registered here and used again later. The app report
		// core is fetched and its statistic started at the end of init, and stopped in
		// onTerminate.
		if (!CoreFactory.hasRegisteredCoreClass(ITerminalAPPReportCore.class)) {
			CoreFactory.registerCoreClass(ITerminalAPPReportCore.class, TerminalAPPReportImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(ITerminalChannelReportCore.class)) {
			CoreFactory.registerCoreClass(ITerminalChannelReportCore.class, TerminalChannelReportImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IArtistCore.class)) {
			CoreFactory.registerCoreClass(IArtistCore.class, ArtistImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IAnchorTagCore.class)) {
			CoreFactory.registerCoreClass(IAnchorTagCore.class, AnchorTagImpl.class);
		}

		// The log upload core must be registered here because init fetches it right after
		// DbManager starts and later asks it for its log switch flag. onTerminate also cancels its
		// upload.
		if (!CoreFactory.hasRegisteredCoreClass(ILogUploadCore.class)) {
			CoreFactory.registerCoreClass(ILogUploadCore.class, LogUploadCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IMessageNotifyCenterCore.class)) {
			CoreFactory.registerCoreClass(IMessageNotifyCenterCore.class, MessageNotifyCenterCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(ISensitiveWordsCore.class)) {
			CoreFactory.registerCoreClass(ISensitiveWordsCore.class, SensitiveWordsCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(ITrueLoveCore.class)) {
			CoreFactory.registerCoreClass(ITrueLoveCore.class, TrueLoveImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IDeviceLotteryCore.class)) {
			CoreFactory.registerCoreClass(IDeviceLotteryCore.class, IDeviceLotteryCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IDownLoadCore.class)) {
			CoreFactory.registerCoreClass(IDownLoadCore.class, DownLoadCoreImpl.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IVerificationCore.class)) {
			CoreFactory.registerCoreClass(IVerificationCore.class, VerificationCoreImp.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IEntJSONPCore.class)) {
			CoreFactory.registerCoreClass(IEntJSONPCore.class, EntJSONPCoreImpl.class);
		}

		// The database-backed cores for auth, IM, the message notify center and users are
		// registered as plain interface-to-class mappings. DbManager itself is not initialised
		// until after the SDK step further down, and no core in this group is fetched inside init.
		if (!CoreFactory.hasRegisteredCoreClass(IAuthDbCore.class)) {
			CoreFactory.registerCoreClass(IAuthDbCore.class, AuthDb.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IImDbCore.class)) {
			CoreFactory.registerCoreClass(IImDbCore.class, ImDb.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IMessageNotifyCenterDbCore.class)) {
			// The implementation class registered for the notify center database core carries an
			// interface-style name. The registration uses it exactly as written.
			CoreFactory.registerCoreClass(IMessageNotifyCenterDbCore.class, IMessageNotifyCenterDb.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IUserDbCore.class)) {
			CoreFactory.registerCoreClass(IUserDbCore.class, UserDb.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IUserInfoCore.class)) {
			CoreFactory.registerCoreClass(IUserInfoCore.class, UserInfoCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IChannelArtistCore.class)) {
			CoreFactory.registerCoreClass(IChannelArtistCore.class, ChannelArtistCoreImp.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveCore.class, MobileLiveCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveFilterCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveFilterCore.class, MobileLiveFilterCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IReportCore.class)) {
			CoreFactory.registerCoreClass(IReportCore.class, ReportCoreImpl.class);
		}
		
		// The audience simulation and sign-in cores are registered like the others. None of them
		// is fetched during init.
		if (!CoreFactory.hasRegisteredCoreClass(IAudienceSimulation.class)) {
			CoreFactory.registerCoreClass(IAudienceSimulation.class, AudienceSimulationImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ISignInCore.class)) {
            CoreFactory.registerCoreClass(ISignInCore.class, SignInCoreImp.class);
        }
		if (!CoreFactory.hasRegisteredCoreClass(IDispenseChannelCore.class)) {
			CoreFactory.registerCoreClass(IDispenseChannelCore.class, DispenseChannelCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IAuthVCore.class)) {
		    CoreFactory.registerCoreClass(IAuthVCore.class, IAuthVCoreImpl.class);
		}
		// The broadcast core registered here is fetched near the end of init, after the SDK and
		// database steps.
		if (!CoreFactory.hasRegisteredCoreClass(IBroadCastCore.class)) {
			CoreFactory.registerCoreClass(IBroadCastCore.class, BroadCastCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IBroadCastCaseCore.class)) {
		    CoreFactory.registerCoreClass(IBroadCastCaseCore.class, BroadCastCaseCoreImpl.class);
		}
        // The channel link core registered here is fetched by getChannelLinkCore near the end of
        // init. onTerminate relies on it to leave the channel.
        if (!CoreFactory.hasRegisteredCoreClass(IChannelLinkCore.class)) {
            CoreFactory.registerCoreClass(IChannelLinkCore.class, ChannelLinkCoreImp.class);
        }
        // The URI provider core is registered here so the eager getCore call after DbManager.init
        // can find it.
        if (!CoreFactory.hasRegisteredCoreClass(IUriProviderCore.class)) {
			CoreFactory.registerCoreClass(IUriProviderCore.class, UriProviderCoreImp.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IEntChannelInfoUtilCore.class)) {
			CoreFactory.registerCoreClass(IEntChannelInfoUtilCore.class, EntChannelInfoUtilCoreImp.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ILiveCore.class)) {
			CoreFactory.registerCoreClass(ILiveCore.class, ILiveCoreImpl.class);
		}
		
		if (!CoreFactory.hasRegisteredCoreClass(ICommonScreenCore.class)) {
			CoreFactory.registerCoreClass(ICommonScreenCore.class, CommonScreenImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IChannelOutCore.class)) {
			CoreFactory.registerCoreClass(IChannelOutCore.class, ChannelOutCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMediaVideoPcuCore.class)) {
			CoreFactory.registerCoreClass(IMediaVideoPcuCore.class, MediaVideoPcuCoreImpl.class);
		}
		// Runs a separate registration step in the middle of the list. Any mappings it installs
		// that match interfaces registered after this point take precedence over the guarded
		// entries below, because those guards then see an existing registration.
		CoreLinkInit.registerCoreClass();
		if (!CoreFactory.hasRegisteredCoreClass(IMediaStatisticCore.class)) {
			CoreFactory.registerCoreClass(IMediaStatisticCore.class, MediaStatisticCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ITouchCore.class)) {
			CoreFactory.registerCoreClass(ITouchCore.class, TouchCoreImpl.class);
		}
			if (!CoreFactory.hasRegisteredCoreClass(ISlipChannelCore.class)) {
			CoreFactory.registerCoreClass(ISlipChannelCore.class, SlipChannelImp.class);
		}

		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveRequestVirtualUserInfoCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveRequestVirtualUserInfoCore.class, MobileLiveRequestVirtualUserInfoCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveChannelOnlineUserCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveChannelOnlineUserCore.class,
					MobileLiveChannelOnlineUserCoreImpl.class);
		}
		// Binding state is served by the auth bind implementation class. Callers asking for
		// IBindStateCore get that class.
		if (!CoreFactory.hasRegisteredCoreClass(IBindStateCore.class)) {
			CoreFactory.registerCoreClass(IBindStateCore.class, IAuthBindCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ILikeLampCore.class)) {
			CoreFactory.registerCoreClass(ILikeLampCore.class, LikeLampCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMediaVideoCropCore.class)) {
			CoreFactory.registerCoreClass(IMediaVideoCropCore.class, MediaVideoCropCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMediaVideoCropCore.class)) {
			CoreFactory.registerCoreClass(IMediaVideoCropCore.class, MediaVideoCropCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IAnchorInfoCardCore.class)) {
			CoreFactory.registerCoreClass(IAnchorInfoCardCore.class, AnchorInfoCardCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IRichTopCore.class)) {
			CoreFactory.registerCoreClass(IRichTopCore.class, RichTopCoreImpl.class);
		}
		// The lun-mai auth, mic, fore/background and SDK background cores registered from here on
		// are fetched eagerly at the end of init. That fetch only works because they are
		// registered here first.
		if (!CoreFactory.hasRegisteredCoreClass(IAnchorLunMaiAuthCore.class)) {
			CoreFactory.registerCoreClass(IAnchorLunMaiAuthCore.class, AnchorLunMaiAuthCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMicCore.class)) {
			CoreFactory.registerCoreClass(IMicCore.class, MicCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IForeBackgroundCore.class)) {
			CoreFactory.registerCoreClass(IForeBackgroundCore.class, ForeBackgroundCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(ISdkBackgroundCore.class)) {
			CoreFactory.registerCoreClass(ISdkBackgroundCore.class, SdkBackgroundCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IChannelOfficialInfoCore.class)) {
			CoreFactory.registerCoreClass(IChannelOfficialInfoCore.class, ChannelOfficialInfoCoreImp.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveSoundEffectCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveSoundEffectCore.class, MobileLiveSoundEffectImp.class);
		}
		// The lian-mai and mobile-live invite push cores registered here are also among those
		// fetched at the end of init.
		if (!CoreFactory.hasRegisteredCoreClass(ILianMaiCore.class)) {
			CoreFactory.registerCoreClass(ILianMaiCore.class, LianMaiCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveInvitePushCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveInvitePushCore.class, MobileLiveInvitePusCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveReplayCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveReplayCore.class, MobileLiveReplayCoreImpl.class);
		}
		// The danmu config, week star, sticker and music cores are registered. Of these, only the
		// sticker core is fetched during init, in its last statement.
		if (!CoreFactory.hasRegisteredCoreClass(IDanmuConfigCore.class)) {
			CoreFactory.registerCoreClass(IDanmuConfigCore.class, IDanmuConfigCoreImp.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IWeekStarCore.class)) {
			CoreFactory.registerCoreClass(IWeekStarCore.class, WeekStarImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveStickerCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveStickerCore.class, MobileLiveStickerCoreImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveMusicCore.class)) {
			CoreFactory.registerCoreClass(IMobileLiveMusicCore.class, MobileLiveMusicCoreImpl.class);
		}
		// Registers the mobile live music database core with the same guard. Like the other
		// database cores, it is only mapped here and not fetched inside init.
		if (!CoreFactory.hasRegisteredCoreClass(IMobileLiveMusicDb.class)) {
			CoreFactory.registerCoreClass(IMobileLiveMusicDb.class, MobileLiveMusicDb.class);
		}
		// The config and user product cores are the last registrations before the SDK step. The
		// only later registration is the common tip core, which happens conditionally below.
		if (!CoreFactory.hasRegisteredCoreClass(IConfigCore.class)) {
			CoreFactory.registerCoreClass(IConfigCore.class, ConfigImpl.class);
		}
		if (!CoreFactory.hasRegisteredCoreClass(IUserProductCore.class)) {
			CoreFactory.registerCoreClass(IUserProductCore.class, UserProductCoreImpl.class);
		}

		// The SDK is initialised only when no SDK handler manager exists yet. A second init call,
		// or an SDK already set up elsewhere, skips re-initialisation. The following line still
		// passes the current handler manager to BasicYYHandlerMgr either way.
		if (SdkAdapter.getSdkHandlerManager() == null) {
			SdkAdapter.initSdk(context);
		}
		// Runs after the SDK step so the handler manager passed in reflects the initialised SDK.
		// If the SDK was already set up, this passes the existing manager.
		BasicYYHandlerMgr.getInstance().setSdkHandlerManager(SdkAdapter.getSdkHandlerManager());
		// The database layer starts after the SDK and after all database core registrations. This
		// puts it ahead of the eager core fetches that follow, which may touch storage.
		DbManager.init(context);
		// The fetch results on this and the next few lines are discarded. Each call is made to
		// obtain that core during startup rather than leaving it to first use elsewhere. The log
		// upload core is fetched through the inherited getCore, the others directly through
		// CoreFactory.
		getCore(ILogUploadCore.class);
		CoreFactory.getCore(IUpdateVersionCore.class);
		CoreFactory.getCore(IUserLoginNotifyCore.class);
		CoreFactory.getCore(IUriProviderCore.class);
		// Gives the V2 ent core manager its factory class. This must come before the inherited
		// getEntCore call on the next line.
		EntCoreManagerV2.instance().init(EntCoreFactoryImpl.class);
		getEntCore();		
		Env.instance().init();
		// The statistics core is the one fetched core here that is also given the context
		// explicitly through its own init call.
		CoreFactory.getCore(IHiidoStatisticCore.class).init(context);
		getAuthCore();
		// Asks the log upload core for its switch flag only after the SDK, database, environment
		// and auth steps have run. The core itself was already fetched right after DbManager.init.
		getCore(ILogUploadCore.class).requestLogSwitchFlag();
		// Fetches the channel link core during startup. onTerminate later calls leaveChannel on
		// the core returned by the same getter.
		getChannelLinkCore();
		CoreFactory.getCore(IBroadCastCore.class);
		CoreFactory.getCore(ILikeLampCore.class);
		// The common tip core is registered and fetched only when no registration exists yet. If
		// some other code already registered ICommonTipCore, this method neither replaces it nor
		// fetches it here.
		if(!CoreFactory.hasRegisteredCoreClass(ICommonTipCore.class)) {
			CoreFactory.registerCoreClass(ICommonTipCore.class, CommonTipCoreImpl.class);
			CoreFactory.getCore(ICommonTipCore.class);
		}
		// These fetches obtain the lun-mai auth, mic, fore/background, SDK background, lian-mai,
		// invite push and mobile-live cores at the end of startup. Each relies on its registration
		// above, and the results are not kept.
		CoreFactory.getCore(IAnchorLunMaiAuthCore.class);
		CoreFactory.getCore(IMicCore.class);
		CoreFactory.getCore(IForeBackgroundCore.class);
		CoreFactory.getCore(ISdkBackgroundCore.class);
		CoreFactory.getCore(ILianMaiCore.class);
		CoreFactory.getCore(IMobileLiveInvitePushCore.class);
		CoreFactory.getCore(IMobileLiveCore.class);
		// The app report core is the only one fetched here whose method is called directly.
		// startAppStatistic is paired with endAppStatistic in onTerminate.
		ITerminalAPPReportCore terminalAppReportCore = CoreFactory.getCore(ITerminalAPPReportCore.class);
		terminalAppReportCore.startAppStatistic();
		CoreFactory.getCore(ITerminalChannelReportCore.class);
		// The last step of init fetches the sticker core through the inherited getCore, after all
		// registrations and the SDK and database setup.
		getCore(IMobileLiveStickerCore.class);
	}

	/**
	 * Full shutdown. The core-level stops run first, while request and database managers are still
	 * initialised. Then it deinitialises requests, the database, logging output, the SDK and
	 * SmartDns. It assumes init has run, because the channel link, log upload and app report cores
	 * are used without checks.
	 */
	public static void onTerminate() {
		// Leaves the current channel before the SDK is deinitialised further down this method.
		getChannelLinkCore().leaveChannel();
		getCore(ILogUploadCore.class).cancelUpload();
		// ICameraCore is not registered anywhere in init, so its lookup result is null-checked
		// before stopQueryTask is called.
		ICameraCore c = getCore(ICameraCore.class);
		if (c != null) {
			c.stopQueryTask();
		}
		ITerminalAPPReportCore terminalAppReportCore = getCore(ITerminalAPPReportCore.class);
		// Ends the app statistic that init started on the same core type, before the request and
		// database layers are torn down.
		terminalAppReportCore.endAppStatistic();
		BasicConfig.getInstance().stopWatchingExternalStorage();
		RequestManager.instance().deInit();
		// The database layer is uninitialised only after every core call above, so those calls run
		// while it is still up.
		DbManager.uninit();
		MLog.debug("zs", "zs---IProtoMgr.instance().deInit()--onTerminate()");
		// Flushes buffered log output before the SDK and SmartDns are released, so log lines
		// written during teardown are pushed out.
		MLog.flush();
		SdkAdapter.deInit();
		SmartDns.release();
	}

	/**
	 * Only deinitialises the SDK after logging the event. Cores, database and request managers are
	 * left as they are.
	 */
	public static void onForceUpdate() {
		MLog.info("CoreManager", "OnForceUpdate");
		SdkAdapter.deInit();
	}

	/**
	 * Lighter than onTerminate. It logs and calls Logger.onTerminate, but does not leave the
	 * channel, stop cores or deinitialise the SDK or database.
	 */
	public static void onKickOffTerminate() {
		MLog.debug("zs", "zs---IProtoMgr.instance().deInit()--onTerminate()");
		Logger.onTerminate();
	}

	/**
	 * Cache for getLoginNotifyCore. init also fetches this core but does not store it here, so the
	 * field stays null until the getter is first called.
	 */
	private static IUserLoginNotifyCore userLoginNotifyCore;

	/**
	 * Lazily fetches and caches the login notify core. A null result from CoreFactory is not
	 * cached, so the next call asks again. It is not synchronized, so two threads racing on the
	 * first call can each call CoreFactory.
	 */
	public static IUserLoginNotifyCore getLoginNotifyCore() {
		if (userLoginNotifyCore == null) {
			userLoginNotifyCore = CoreFactory.getCore(IUserLoginNotifyCore.class);
		}

		return userLoginNotifyCore;
	}

	/**
	 * Cache for getConnectivityCore. It is filled only by that getter, on the first call that gets
	 * a non-null core.
	 */
	private static IConnectivityCore connectivityCore;

	/**
	 * Same lazy pattern as getLoginNotifyCore: after the first non-null result, every call returns
	 * the cached core without asking CoreFactory again.
	 */
	public static IConnectivityCore getConnectivityCore() {
		if (connectivityCore == null) {
			connectivityCore = CoreFactory.getCore(IConnectivityCore.class);
		}

		return connectivityCore;
	}

	/**
	 * Cache for getImLoginCore. It is written only inside that synchronized getter.
	 */
	private static IImLoginCore imLoginCore;

	/**
	 * Static synchronized, so it locks on the CoreManager class. Concurrent first calls therefore
	 * fetch the IM login core from CoreFactory only once. A null result is not cached and is
	 * retried on the next call.
	 */
	public synchronized static IImLoginCore getImLoginCore() {
		if (imLoginCore == null) {
			imLoginCore = CoreFactory.getCore(IImLoginCore.class);
		}
		return imLoginCore;
	}
}
