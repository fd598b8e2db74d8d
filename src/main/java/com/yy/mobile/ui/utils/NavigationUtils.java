/*
 * Static navigation helpers that turn a screen request into an Intent and start it. Most methods
 * build an explicit Intent with extras and pass it to one of four animated launchers at the top,
 * which start it inside a try block and only log a failure. Other screens are reached through the
 * Small plugin framework: an action name plus a KEY extra selects the target, and
 * Small.startAction starts it. URI strings go to the NavRestHandler singleton, and channel entry
 * goes to TemplateSelector. Several helpers check the network first and show a toast when offline,
 * many reuse the existing main screen by combining CLEAR_TOP with SINGLE_TOP, and most cast the
 * Context to Activity, so callers need to pass an Activity.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.android.small.Small;
import com.yy.mobile.ui.channel.SignDetailsActivity;
import com.yy.mobile.ui.channellinklist.ChannelLinkSubListActivity;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.MobileLiveChannelActivity;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.common.PhotoDisplayActivity;
import com.yy.mobile.ui.home.LivingSubNavActivity;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.home.label.LivingLabelPageActivity;
import com.yy.mobile.ui.home.navto.LivingMorePageActivity;
import com.yy.mobile.ui.home.navto.PreviewActivity;
import com.yy.mobile.ui.home.navto.TopicListActivity;
import com.yy.mobile.ui.lianmai.MobileLiveMultiMicActivity;
import com.yy.mobile.ui.login.CountrySelectActivity;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.login.MobilePhoneNumLoginActivity;
import com.yy.mobile.ui.login.MobilePhoneTokenAuthActivity;
import com.yy.mobile.ui.login.PolicyActivity;
import com.yy.mobile.ui.login.SMSDownVerificationActivity;
import com.yy.mobile.ui.login.SMSUpVerificationActivity;
import com.yy.mobile.ui.login.SetPasswordActivity;
import com.yy.mobile.ui.login.xiaomi.XiaoMiThirdPartyLoginActivity;
import com.yy.mobile.ui.messagenotifycenter.MessageCenterActivity;
import com.yy.mobile.ui.messagenotifycenter.MessageDetailActivity;
import com.yy.mobile.ui.messagenotifycenter.MessageHistoryActivity;
import com.yy.mobile.ui.mobilelive.MobileLiveLeaveActivity;
import com.yy.mobile.ui.mobilelive.MobileLivePersonalReplayActivity;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity;
import com.yy.mobile.ui.profile.anchor.AnchorFansListActivity;
import com.yy.mobile.ui.profile.anchor.NewPersonPageActivity;
import com.yy.mobile.ui.profile.personal.BindYYAccountActivity;
import com.yy.mobile.ui.profile.personal.ChannelListActivity;
import com.yy.mobile.ui.profile.personal.RecordActivity;
import com.yy.mobile.ui.profile.subscribe.SubscribeActivity;
import com.yy.mobile.ui.profile.subscribe.SubscribeYFriendActivity;
import com.yy.mobile.ui.profile.user.CommonPointActivity;
import com.yy.mobile.ui.profile.user.MyFansActivity;
import com.yy.mobile.ui.profile.user.UserCareActivity;
import com.yy.mobile.ui.profile.user.UserGalleryActivity;
import com.yy.mobile.ui.setting.AboutActivity;
import com.yy.mobile.ui.setting.AddFriendQuestionActivity;
import com.yy.mobile.ui.setting.AddFriendSettingActivity;
import com.yy.mobile.ui.setting.DeatailAnswerQuestionActivity;
import com.yy.mobile.ui.setting.MsgNoticeActivity;
import com.yy.mobile.ui.setting.PushSettingActivity;
import com.yy.mobile.ui.setting.SafeCenterActivity;
import com.yy.mobile.ui.setting.SettingActivity;
import com.yy.mobile.ui.setting.suggest.SuggestActivity;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.dispensechannel.IDispenseChannelCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.HashMap;

import welmetix.ZhimaCustomerCertifyActivity;

/**
 * Holds no fields and has only static methods, so calls share no state and can be made in any
 * order. The Context a caller passes decides which task and back stack the new screen joins.
 */
public class NavigationUtils {
    /**
     * 启动 Activity,从右侧滑入
     */
    public static void slideStartActivity(Context context, Intent intent) {
        // The options pair an enter animation for the new screen with an exit animation for the
        // current one. They are built outside the try, so only the launch itself is guarded.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                R.anim.slide_in_from_right,
                R.anim.slide_out_from_left);
        try {
            // The cast to Activity is inside the try. A non-Activity context, an unresolvable
            // intent or an oversized extras parcel is therefore caught as Throwable and only
            // logged. The caller gets no return value or exception telling it that nothing opened.
            ActivityCompat.startActivity((Activity) context, intent, options.toBundle());
        } catch (Throwable e) {
            MLog.error(context, "[navtrace][start activity exception] parcel data too large!", e);
        }
    }

    /**
     * 直播间跳转动画
     */
    public static void slideStartLiveTemplateActivity(Context context, Intent intent) {
        // Uses the same guarded launch path as slideStartActivity, but with the live room's own
        // pair of slide animation resources.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                R.anim.live_room_slide_in_from_right,
                R.anim.live_room_slide_out_from_left);
        try {
            ActivityCompat.startActivity((Activity) context, intent, options.toBundle());
        } catch (Throwable e) {
            MLog.error(context, "[navtrace][start activity exception] parcel data too large!", e);
        }
    }

    /**
     * 以 startActivityForResult 启动 Activity,从右侧滑入
     */
    public static void slideStartActivityForResult(Context context, Intent intent, int requestCode) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                R.anim.slide_in_from_right,
                R.anim.slide_out_from_left);
        try {
            // The result comes back to the passed Activity's onActivityResult under requestCode.
            // If the launch fails, the failure is only logged and no result will ever arrive.
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options.toBundle());
        } catch (Throwable e) {
            MLog.error(context, "[navtrace][start activity exception] parcel data too large!", e);
        }
    }

    /**
     * Fade in Fade out
     */
    public static void fadeStartActivity(Context context, Intent intent) {
        // Uses the same guarded launch as slideStartActivity, with fade resources for both the
        // entering and the leaving screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                R.anim.fade_in,
                R.anim.fade_out);
        try {
            ActivityCompat.startActivity((Activity) context, intent, options.toBundle());
        } catch (Throwable e) {
            MLog.error(context, "[navtrace][start activity exception] parcel data too large!", e);
        }
    }

    public static void navToBrower(Context context, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not check the string, so a malformed URL only shows up when the system
        // looks for a handler, and that failure is logged inside slideStartActivity.
        it.setData(Uri.parse(url));
        // Wrapping the view intent in a chooser with a null title makes the system ask the user
        // which app should open the link, instead of going straight to a default handler.
        it = Intent.createChooser(it, null);
        NavigationUtils.slideStartActivity(context, it);
    }

    public static void navTo(Activity context, String uriString) {
        // Each navTo overload passes the raw string or the parsed Uri to the NavRestHandler
        // singleton, which does the routing. The variants with others pass that extra object
        // through unchanged for the handler to use.
        NavRestHandler.getInstance().handleNavString(context, uriString);
    }

    public static void navTo(Activity context, Uri uri) {
        NavRestHandler.getInstance().handleNav(context, uri);
    }

    public static void navTo(Activity context, String uriString, Object others) {
        NavRestHandler.getInstance().handleNavString(context, uriString, others);
    }

    public static void navTo(Activity context, Uri uri, Object others) {
        NavRestHandler.getInstance().handleNav(context, uri, others);
    }

    public static void toRecordActivity(Context context, long uid, int navId) {
        // The uid and nav id travel under enter_uid and enter_navid, the same keys that the
        // care-list branch of toUserCareFansActivity uses.
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("enter_uid", uid);
        intent.putExtra("enter_navid", navId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toUserCareFansActivity(Context context, long uid, int navId, boolean isAnchor) {
        // navId chooses the screen. A value of 1 opens the fans list and sends only the uid, under
        // the plain key uid. Any other value, for example 2, opens the care list with enter_uid,
        // enter_navid=2 and is_anchor.
        if (navId == 1) { // 粉丝列表
            Intent intent = new Intent(context, MyFansActivity.class);
            intent.putExtra("uid", uid);
            NavigationUtils.slideStartActivity(context, intent);
        } else { // 粉丝关注列表
            Intent intent = new Intent(context, UserCareActivity.class);
            intent.putExtra("enter_uid", uid);
            intent.putExtra("enter_navid", navId);
            intent.putExtra("is_anchor", isAnchor);
            NavigationUtils.slideStartActivity(context, intent);
        }
    }

    public static void toVideoTopicGroupActivity(Context context, String topicName, int navId) {
        // The topic group page is found by action name and KEY value through the plugin framework,
        // not by class.
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
        intent.putExtra("KEY", "ToActivityVideoTopicGroup");
        // A blank topic name leaves out the group_topic extra altogether, so the receiving page
        // sees it as absent rather than as an empty string.
        if (!BlankUtil.isBlank(topicName)) {
            intent.putExtra("group_topic", topicName);
        }
        intent.putExtra("NAV_ID", navId);
        // CLEAR_TOP closes any screens stacked above an existing instance of the target, so the
        // topic page is not opened twice in the same task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The Activity cast happens here, outside any try block, so a non-Activity context throws
        // ClassCastException to the caller.
        Small.startAction(intent, (Activity) context);
    }

    public static void toTinyVideoTopicActivity(Context context, String topicName, int navId) {
        // Unlike the group page, this implicit action goes through slideStartActivity. The system
        // resolves it through intent filters, and a launch failure is only logged. A null topic
        // name is sent as a null extra.
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
        intent.putExtra("KEY", "ToActivityTinyVideoTopic");
        intent.putExtra("video_topic", topicName);
        intent.putExtra("NAV_ID", navId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toTinyVideoTopicActivity(Context context, String topicName) {
        // Identical to the three-argument form except that no NAV_ID extra is added, so the
        // receiver uses whatever default it has for a missing nav id.
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
        intent.putExtra("KEY", "ToActivityTinyVideoTopic");
        intent.putExtra("video_topic", topicName);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toVideoTopicGroupViaMain(Activity context, String topicName) {
        // From the web activity or the main activity, the group page opens directly with navId 0.
        // From any other Activity, a different KEY value is sent with NAV_ID 0. In that branch the
        // topic is sent even when it is blank.
        if (context instanceof JsSupportWebAcitivity || context instanceof MainActivity) {
            toVideoTopicGroupActivity(context, topicName, 0);
        } else {
            Intent mIntent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
            mIntent.putExtra("KEY", "ToActivivyVideoTopicGroupViaMain");
            mIntent.putExtra("group_topic", topicName);
            mIntent.putExtra("NAV_ID", 0);
            Small.startAction(mIntent, context);
        }
    }

    public static void toMobileLiveWithUid(Context context, long uid, String screenShootUrl, int toMobileLivePath) {
        // Channel routing is handed to TemplateSelector with the uid and a null final argument.
        TemplateSelector.getInstance().universalToChannelForMobileLive(context, uid, null);
    }


    public static void toMobileLiveWithCidAndCtype(Context context, long cid, long sid, int ctype, String programId, String screenShootUrl, boolean isCameraFront, long channelType) {
        // Opens the broadcast screen outside preview mode. The anchor id comes from the signed-in
        // user in the auth core rather than from a parameter, and the template id is fixed at 0.
        Intent intent = new Intent(context, MobileLiveChannelActivity.class);
        // cid is sent as channel_sid and sid as channel_ssid, so swapping the two arguments
        // quietly opens the wrong channel.
        intent.putExtra("channel_sid", cid);
        intent.putExtra("channel_ssid", sid);
        intent.putExtra("mobile_live_type", ctype);
        intent.putExtra("program_id", programId);
        intent.putExtra("anchor_id", CoreManager.getAuthCore().getUserId());
        intent.putExtra("template_id", 0);
        intent.putExtra("mobile_live_screen_shot", screenShootUrl);
        intent.putExtra("is_camera_front", isCameraFront);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("is_preview_mode", false);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMobileLiveMultiMicActivity(Context context, long cid, long sid, String programId, String screenShootUrl, boolean isCameraFront) {
        // Unlike toMobileLiveWithCidAndCtype, the live type extra is fixed at 3, and no anchor,
        // template, channel type or preview extras are added.
        Intent intent = new Intent(context, MobileLiveMultiMicActivity.class);
        intent.putExtra("channel_sid", cid);
        intent.putExtra("channel_ssid", sid);
        intent.putExtra("mobile_live_type", 3);
        intent.putExtra("program_id", programId);
        intent.putExtra("mobile_live_screen_shot", screenShootUrl);
        intent.putExtra("is_camera_front", isCameraFront);
        NavigationUtils.slideStartActivity(context, intent);
    }


    public static void toMobileLiveReplayWithTitle(Context context, String replayId, long uid, String playUrl, String imgUrl, String title, int toMobileLiveReplayPath) {
        // The play record is sent before the screen is built, so it is reported even if the launch
        // below then fails.
        CoreFactory.getCore(ILiveCore.class).sendPlayRecord(uid, replayId);

        Intent intent = new Intent(context, MobileLiveReplayActivity.class);
        intent.putExtra("data_replay_id", replayId);
        intent.putExtra("data_replay_uid", uid);
        intent.putExtra("data_replay_url", playUrl);
        intent.putExtra("data_replay_imgurl", imgUrl);
        intent.putExtra("data_replay_title", title);
        // CLEAR_TOP makes an existing replay screen in the task come back to the top with the
        // screens above it closed, instead of a second replay screen being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_mobile_live_replay_path", toMobileLiveReplayPath);
        // This is a plain startActivity, so there is no slide animation and no try block: a launch
        // failure reaches the caller, unlike with the slide helpers.
        context.startActivity(intent);
    }

    public static void toMobileReplayLeave(Context context,
                                           boolean isIntentReplay,
                                           long praiseNum,
                                           long guestNum,
                                           long guanzhuNum,
                                           long timeLength,
                                           long anchorId,
                                           int mobileType,
                                           String replayId,
                                           String playurl,
                                           String bgImgurl,
                                           String mobileLiveTitle,
                                           String title,
                                           String errorMsg,
                                           boolean isLiveTurn,
                                           int LeaveType,
                                           long tid, long sid, long timeStart) {
        // Keeps the portrait leave screen by passing isLandscape=false; every other argument is
        // forwarded in the same order.
        toMobileReplayLeaveWithLandscapeLive(context, isIntentReplay, praiseNum, guestNum, guanzhuNum, timeLength, anchorId, mobileType, replayId, playurl, bgImgurl, mobileLiveTitle, title, errorMsg, isLiveTurn, LeaveType, tid, sid, timeStart, false);
    }

    public static void toMobileReplayLeaveWithLandscapeLive(Context context,
                                                            boolean isIntentReplay,
                                                            long praiseNum,
                                                            long guestNum,
                                                            long guanzhuNum,
                                                            long timeLength,
                                                            long anchorId,
                                                            int mobileType,
                                                            String replayId,
                                                            String playurl,
                                                            String bgImgurl,
                                                            String mobileLiveTitle,
                                                            String title,
                                                            String errorMsg,
                                                            boolean isLiveTurn,
                                                            int LeaveType,
                                                            long tid, long sid, long timeStart, boolean isLandscape) {
        // Each argument maps to exactly one key constant declared on the leave activity. Adding a
        // field therefore needs a new constant there and a new putExtra line here.
        Intent intent = new Intent(context, MobileLiveLeaveActivity.class);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_REPLAY_LIVE_STYLE, isIntentReplay);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_PRAISE_NUM, praiseNum);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_GUESTNUM, guestNum);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_GUANZHUNUM, guanzhuNum);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_TIMELENGTH, timeLength);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_ANCHORUID, anchorId);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_STYLE, mobileType);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_REPLAY_ID, replayId);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_REPLAY_BGIMG, bgImgurl);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_REPLAY_URL, playurl);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_TITLE, mobileLiveTitle);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_REPLAY_TITLE, title);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_ERROR_MSG, errorMsg);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_TYPE_TURN, isLiveTurn);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_LEAVE_TYPE, LeaveType);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_TOPCHANNEL_ID, tid);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_SUBCHANNEL_ID, sid);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_START_TIME, timeStart);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_LANDSCAPE, isLandscape);
        context.startActivity(intent);
    }

    public static void toMobileReplayLeave(Context context,
                                           boolean isIntentReplay,
                                           long praiseNum,
                                           long guestNum,
                                           long guanzhuNum,
                                           long timeLength,
                                           long anchorId,
                                           int mobileType,
                                           String replayId,
                                           String playurl,
                                           String bgImgurl,
                                           String mobileLiveTitle,
                                           String title,
                                           String errorMsg,
                                           long tid, long sid, long timeStart) {
        // The shortest overload. It fills isLiveTurn=false and LeaveType=-1 and calls the
        // nineteen-argument form, which in turn adds isLandscape=false before the intent is built.
        toMobileReplayLeave(context, isIntentReplay, praiseNum, guestNum, guanzhuNum, timeLength, anchorId, mobileType, replayId, playurl, bgImgurl, mobileLiveTitle, title, errorMsg, false, -1, tid, sid, timeStart);
    }

    public static void toMobileLivePersonalReplayActivity(Context context, long uid) {
        Intent intent = new Intent(context, MobileLivePersonalReplayActivity.class);
        intent.putExtra("mobile_live_personal_replay_uid", uid);
        // The statistic event is sent for the signed-in user before the slide launch, so it is
        // counted even if the launch then fails and is only logged.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1910", "0002");
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMobileLivePersonalReplayActivity(Context context, long uid, int toMobileLiveReplayPath) {
        Intent intent = new Intent(context, MobileLivePersonalReplayActivity.class);
        intent.putExtra("mobile_live_personal_replay_uid", uid);
        intent.putExtra("to_mobile_live_replay_path", toMobileLiveReplayPath);
        // Sends the same statistic event as the two-argument form and adds the replay path extra,
        // but starts without animation and without the try block.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1910", "0002");
        context.startActivity(intent);
    }

    /**
     * 跳转到 直播间踢下播 的统一页面
     */
    public static void toMobileLivePricyLeave(Context context, int mobileType, boolean iskickoff, String errorMsg) {
        // Treats the kick-off as caused by the privacy reason by passing isPricyReason=true.
        toMobileLivePricyLeave(context, mobileType, iskickoff, true, errorMsg);
    }

    public static void toMobileLivePricyLeave(Context context, int mobileType, boolean iskickoff, boolean isPricyReason, String errorMsg) {
        MLog.info("toMobileLivePricyLeave", "toMobileLivePricyLeave =" + iskickoff);
        // Reuses the leave activity of the replay summary but fills only the kick-off keys, so
        // none of the replay statistics extras are present on this intent.
        Intent intent = new Intent(context, MobileLiveLeaveActivity.class);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_KICKOFFLEAVE, iskickoff);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_KICKOFFLEAVE_BY_PRICY, isPricyReason);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_STYLE, mobileType);
        intent.putExtra(MobileLiveLeaveActivity.MOBILE_LIVE_KICKOFF_ERRORMSG, errorMsg);
        context.startActivity(intent);
    }

    public static void toChannel(Context context, long sid, long ssid, String from) {
        // The numeric ids are converted with String.valueOf to fit the string-id routing method of
        // the selector, which also gets the from label and a null final argument.
        TemplateSelector.getInstance().universalToChannel(context,
                String.valueOf(sid), String.valueOf(ssid), from, null);
    }

    public static void toChannel(Context context, long sid, long ssid, String mianFlag, String otherfrom, String username, String password) {
        // Also takes the string-id route; only sid, ssid and otherfrom reach the selector.
        TemplateSelector.getInstance().universalToChannel(context, String.valueOf(sid), String.valueOf(ssid), otherfrom, null);
    }


    public static void toChannel(Context context, long sid, long ssid, String from, String templateId) {
        // Keeps the ids numeric and passes templateId to the numeric overload of the selector.
        TemplateSelector.getInstance().universalToChannel(context, sid, ssid, from, templateId, null);
    }

    public static void toSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    /**
     * The signed-in user's profile editor; uid is only accepted.
     */
    public static void toEditProfile(Context context, long uid) {
        ActivityNavigationUtil.toEditProfile(context);
    }

    public static void toLogin(Context act, long sid, long ssid) {
        MLog.verbose("login", "toLogin, act = " + act);

        // This intent has no flags, so calling it while a login screen is already open stacks a
        // second one.
        Intent intent = new Intent(act, LoginActivity.class);

        NavigationUtils.slideStartActivity(act, intent);
    }

    public static void toLogin(Context context, long yyid) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_yy_number", yyid);
        // CLEAR_TOP together with SINGLE_TOP means that if login is already in the task, the
        // screens above it are closed and that instance gets the yy number through onNewIntent
        // instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toLogin(Context context, long yyid, boolean bindingYY) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_yy_number", yyid);
        // Same launch as the two-argument form, plus the binding flag under key_yy_binding, so a
        // reused login instance receives both values.
        intent.putExtra("key_yy_binding", bindingYY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toLoginFrom(Context act, String tag) {
        MLog.verbose("login", "toLogin, act = " + act + " tag=" + tag);
        Intent intent = new Intent(act, LoginActivity.class);
        // The tag travels under key_login_succeed_by. No flags are set, so repeated calls stack
        // separate login screens.
        intent.putExtra("key_login_succeed_by", tag);
        NavigationUtils.slideStartActivity(act, intent);
    }

    public static void toLogin(Context act, boolean showBack, boolean isKicked) {
        MLog.verbose("login", "toLogin, act = " + act);

        // Opens the login screen with no extras and no flags.
        Intent intent = new Intent(act, LoginActivity.class);

        NavigationUtils.slideStartActivity(act, intent);
    }

    public static void toSubscribe(Context context, long uid) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        // The subscription page and the y-friend variant below both read the uid from the
        // extra_uid key.
        intent.putExtra("extra_uid", uid);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toSubscribeYFriend(Context context, long uid) {
        Intent intent = new Intent(context, SubscribeYFriendActivity.class);
        intent.putExtra("extra_uid", uid);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toShenquUserLikedList(Context context, String uid) {
        // The network check comes first. When offline, the user sees a long toast and nothing is
        // built or started.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
            intent.putExtra("KEY", "ToActivityShenquLikedList");
            intent.putExtra("uid", uid);
            // The list is reached through the plugin framework by action name and KEY. The uid is
            // a String here, while other helpers pass uids as long.
            Small.startAction(intent, (Activity) context);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unused")
    public static void toQuPaiProduction(Context context, long uid) {
        // Follows the same network gate as the liked list; the uid is sent as a long under
        // QuPaiUid.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
            intent.putExtra("KEY", "ToActivityProduction");
            intent.putExtra("QuPaiUid", uid);
            Small.startAction(intent, (Activity) context);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toAppMarket(Context context) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            // The market URI names this app's own package, so the store app opens on this app's
            // listing.
            it.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            // Null options mean no custom animation. If no store app is installed, the
            // ActivityNotFoundException is caught below, which shows a short toast and logs. A
            // ClassCastException from the cast is caught the same way.
            ActivityCompat.startActivity((Activity) context, it, null);
        } catch (Exception e) {
            Toast.makeText(context, "未检测到有安装应用市场", Toast.LENGTH_SHORT).show();
            MLog.error("toAppMarket", "no market installed");
        }
    }

    public static void toMainExit(Activity context, boolean exit) {
        Intent intent = new Intent(context, MainActivity.class);
        // Both flags bring an existing main screen to the top and hand MENU_EXIT to it through
        // onNewIntent, instead of creating a second main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MENU_EXIT", exit);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMain(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // overridePendingTransition(0, 0) directly after startActivity turns off the transition
        // for this launch. It has to come after the start call to apply.
        context.overridePendingTransition(0, 0);
    }

    public static void SplashAdToMain(Activity context, String linkUrl) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The splash link travels under SPlASH_GOTOCHANNEL with that exact spelling, so readers
        // need the same key.
        intent.putExtra("SPlASH_GOTOCHANNEL", linkUrl);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }


    public static void toLoginAndMain(Activity context, Intent intentLogin, boolean isClearTop) {
        Intent intentMain = new Intent(context, MainActivity.class);
        // The order of the array sets the back stack: main is placed below login, so pressing back
        // on login returns to main.
        Intent[] intents = new Intent[]{intentMain, intentLogin};

        // The flags are added only to the main intent; the login intent keeps whatever flags the
        // caller gave it.
        if (isClearTop) {
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // startActivities exists from API 11 onwards. On older systems the two intents are started
        // one after the other in the same order, so main is still started first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            context.startActivities(intents);
        } else {
            context.startActivity(intentMain);
            context.startActivity(intentLogin);
        }
    }

    public static void toMainLivingTab(Activity context, int menuId) {
        // Logs the menu id, then reuses the existing main screen and passes the id under
        // MAIN_MENU_ID.
        MLog.verbose("navlog", "navlog, toMain menuid = " + menuId);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_MENU_ID", menuId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMainTab(Activity context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MAIN_TAB_ID is also the key that toMainDiscoveryTab writes, so both methods have the
        // same effect for the same tabId.
        intent.putExtra("MAIN_TAB_ID", tabId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMainTabLiving(Activity context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_MOBILE_LIVE_TAB_ID", tabId);
        // The tab id is sent together with the fixed type value -100 under MAIN_MOBILE_LIVE_TYPE.
        intent.putExtra("MAIN_MOBILE_LIVE_TYPE", -100);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toNearByPeoplePage(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Sends only the marker value 1 under MAIN_NAER_BY_PEOPLE, with no other data.
        intent.putExtra("MAIN_NAER_BY_PEOPLE", 1);
        NavigationUtils.slideStartActivity(context, intent);
    }


    public static void toMainDiscoveryTab(Activity context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Writes the same key and flags as toMainTab.
        intent.putExtra("MAIN_TAB_ID", tabId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMainUpdate(Activity context, boolean update) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_UPDATE_ID", update);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toUrl(Activity context, String url) {
        // Unlike navToBrower, there is no chooser: a default handler opens the link directly if
        // the user has set one. Failures are logged inside slideStartActivity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toJSSupportedWebView(Activity context, String url) {
        // Defaults to feature 17, refresh allowed and no auto finish.
        toJSSupportedWebView(context, url, 17, false, false);
    }

    public static void toJSSupportedWebView(Activity context, String url, int requestCode, int isReurnRresh, int isReturnReshPart) {
        // Goes to the for-result variant with the same defaults, so the web page reports back to
        // this Activity under requestCode.
        toJSSupportedWebView(context, url, 17, false, false, requestCode, isReurnRresh, isReturnReshPart);
    }

    public static void toJSSupportedWebView(Activity context, String url, String title) {
        // Title form: refresh allowed, no auto finish. The feature value is set inside the
        // overload it calls.
        toJSSupportedWebView(context, url, title, false, false);
    }

    public static void toJSSupportedWebView(Activity context, String url, boolean disableRefresh, boolean autoFinish) {
        toJSSupportedWebView(context, url, 17, disableRefresh, autoFinish);
    }

    public static void toJSSupportedWebView(Activity context, String url, String title, boolean disableRefresh, boolean autoFinish) {
        // A null context is only logged as a warning and nothing is started. This check appears in
        // every full overload.
        if (context == null) {
            MLog.warn("toJSSupportedWebView", "context is null");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, JsSupportWebAcitivity.class);
            intent.putExtra("yyweburl", url);
            intent.putExtra("yywebtitle", title);
            // This title variant fixes the feature at 17 instead of taking it as a parameter.
            intent.putExtra("webviewFeature", 17);
            // disableRefresh and autoFinish are sent as string extras whose value repeats the key,
            // so receivers can only test whether they are present. Passing false leaves the key
            // out.
            if (disableRefresh) {
                intent.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinish) {
                intent.putExtra("autoFinish", "autoFinish");
            }

            NavigationUtils.slideStartActivity(context, intent);
        }
    }

    public static void toJSSupportedWebView(Activity context, String url, int feature, boolean disableRefresh, boolean autoFinish) {
        if (context == null) {
            MLog.warn("toJSSupportedWebView", "context is null");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, JsSupportWebAcitivity.class);
            intent.putExtra("yyweburl", url);
            // This feature overload carries no title extra, so the page has to get its title from
            // somewhere else.
            intent.putExtra("webviewFeature", feature);
            if (disableRefresh) {
                intent.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinish) {
                intent.putExtra("autoFinish", "autoFinish");
            }
            NavigationUtils.slideStartActivity(context, intent);
        }
    }

    public static void toJSSupportedWebView(Activity context, String url, int feature, boolean disableRefresh,
                                            boolean autoFinish, int requestCode, int isReturnResh, int isReturnReshPart) {
        if (context == null) {
            MLog.warn("toJSSupportedWebView", "context is null");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, JsSupportWebAcitivity.class);
            intent.putExtra("yyweburl", url);
            intent.putExtra("webviewFeature", feature);
            intent.putExtra("return_refresh", isReturnResh); // 是否需要返回刷新
            intent.putExtra("return_refresh_part", isReturnReshPart); // 是否需要返回局部刷新
            if (disableRefresh) {
                intent.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinish) {
                intent.putExtra("autoFinish", "autoFinish");
            }
            // Starts for a result so that the return-refresh values can act when the page
            // finishes. A failed launch is only logged and no result comes back.
            NavigationUtils.slideStartActivityForResult(context, intent, requestCode);
        }
    }

    public static void toJSSupportedWebView(Activity context, String url, int feature, boolean disableRefresh, boolean autoFinish, String pageBackStyle) {
        if (context == null) {
            MLog.warn("toJSSupportedWebView", "context is null");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, JsSupportWebAcitivity.class);
            intent.putExtra("yyweburl", url);
            intent.putExtra("webviewFeature", feature);
            if (disableRefresh) {
                intent.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinish) {
                intent.putExtra("autoFinish", "autoFinish");
            }
            // Only the exact, case-sensitive value history adds the back-style extra. null or any
            // other string leaves the page's default behaviour.
            if (pageBackStyle != null && pageBackStyle.equals("history")) {
                intent.putExtra("web_page_back_style", "history");
            }
            NavigationUtils.slideStartActivity(context, intent);
        }
    }


    public static void toFeedBack(Context context, String appId) {
        Intent intent = new Intent();
        intent.setClass(context, SuggestActivity.class);
        // The app id travels under extra_app_id to the suggestion screen.
        intent.putExtra("extra_app_id", appId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toProfile(Context context, long uid, int userType) {
        // Both toProfile overloads call the network-gated toPersonPage with only the context and
        // the uid.
        toPersonPage(context, uid);
    }

    public static void toProfile(Context context, long uid) {
        toPersonPage(context, uid);
    }

    public static void toPersonPage(Context context, long uid) {
        // All four toPersonPage overloads apply the same offline check and toast. They differ only
        // in whether the subscription and tab extras are added.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            NavigationUtils.slideStartActivity(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toPersonPage(Context context, long uid, boolean isSubscribed) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            // The subscription state is sent so the page starts with the caller's known value.
            intent.putExtra("extra_is_subscribed", isSubscribed);
            NavigationUtils.slideStartActivity(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toPersonPage(Context context, long uid, int tabId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            // extra_tab_id chooses which tab of the person page opens first.
            intent.putExtra("extra_tab_id", tabId);
            NavigationUtils.slideStartActivity(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toPersonPage(Context context, long uid, boolean isSubscribed, int tabId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            intent.putExtra("extra_is_subscribed", isSubscribed);
            // Combines both optional extras; the anchor uid key is the same in every overload.
            intent.putExtra("extra_tab_id", tabId);
            NavigationUtils.slideStartActivity(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 共同好友列表
     *
     * @param objectId 被操作人的Uid
     */
    public static void toCommonPointPage(Context context, long objectId) {
        Intent intent = new Intent(context, CommonPointActivity.class);
        intent.putExtra("objectUid", objectId);
        // The signed-in user's id comes from the auth core, so the page receives the other person
        // under objectUid and the current user under uid.
        intent.putExtra("uid", CoreManager.getAuthCore().getUserId());
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toPhotoDisplay(Context context, String photoUrl) {
        Intent intent = new Intent(context, PhotoDisplayActivity.class);
        // Sends only the photo URL, under photoUrl.
        intent.putExtra("photoUrl", photoUrl);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toUGCVideoViaMain(Activity context, long shenquId, String videoUrl) {
        MLog.verbose("navlog", "toUGCVideoViaMain,context=" + context);
        Intent intent = new Intent("SHENQU_ACTION_PLAY");
        // The URL and id are put into a Bundle first and merged into the intent with putExtras.
        // KEY is added afterwards.
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putLong("shenquId", shenquId);
        intent.putExtras(bundle);
        // From the web, main, message center or message history screens, the display page opens
        // directly. From any other Activity the via-main key is used. Both branches call
        // startAction the same way, so only the KEY value differs.
        if (context instanceof JsSupportWebAcitivity
                || context instanceof MainActivity
                || context instanceof MessageCenterActivity
                || context instanceof MessageHistoryActivity) {
            intent.putExtra("KEY", "ToActivityShortVideoDisplay");
            Small.startAction(intent, context);
        } else {
            intent.putExtra("KEY", "ToActivityUGCVideoViaMain");
            Small.startAction(intent, context);
        }
    }

    /**
     * 跳转到短视频播放页面
     */
    public static void toUGCVideoViaMain(Activity context, long shenquId, String videoUrl, String dpi) {
        MLog.verbose("navlog", "toUGCVideoViaMain,context=" + context);
        Intent mIntent = new Intent("SHENQU_ACTION_PLAY");
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putLong("shenquId", shenquId);
        // Adds the dpi string to the bundle; otherwise this matches the three-argument form.
        bundle.putString("dpi", dpi);
        mIntent.putExtras(bundle);
        if (context instanceof JsSupportWebAcitivity
                || context instanceof MainActivity
                || context instanceof MessageCenterActivity
                || context instanceof MessageHistoryActivity) {
            mIntent.putExtra("KEY", "ToActivityShortVideoDisplay");
            Small.startAction(mIntent, context);
        } else {
            mIntent.putExtra("KEY", "ToActivityUGCVideoViaMain");
            Small.startAction(mIntent, context);
        }
    }

    @SuppressWarnings("unused")
    public static void toMainShortVideo(Context context, String topicName, String videoUrl, long shenquId, Object dpi) {
        // A non-null topic sends only the topic to the main screen. A null topic sends the video
        // id and URL instead, so the two sets of extras never travel together.
        if (topicName != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("group_topic", topicName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.yy.mobile.ui.ugc.video_id", shenquId);
            intent.putExtra("com.yy.mobile.ui.ugc.video_url", videoUrl);
            // dpi is declared as Object, and only a String value is forwarded. A dpi of any other
            // type, or null, is dropped.
            if (dpi != null && dpi instanceof String) {
                intent.putExtra("com.yy.mobile.ui.ugc.video_dpi", (String) dpi);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    public static void toShenquMainActivity(Context context) {
        // Reached through the plugin framework by action and KEY; the context must be an Activity
        // for the cast.
        Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
        intent.putExtra("KEY", "ToActivityShenquMain");
        Small.startAction(intent, (Activity) context);
    }

    public static void toShenquVideoMainActivity(Context context) {
        // Uses the short-video list action with its own KEY value; the cast to Activity is not
        // guarded.
        Intent shortIntent = new Intent("SHENQU_ACTION_SHORTVIDEO_LIST");
        shortIntent.putExtra("KEY", "ToActivityShenquVideoSquare");
        Small.startAction(shortIntent, (Activity) context);
    }

    public static void toNewShenquViaMain(Context context) {
        // Inside the main screen, the list opens directly through the plugin. From anywhere else,
        // main is brought forward with extra_main_shenqu_tab, whose value repeats its key.
        if (context instanceof MainActivity) {
            toShenquMainActivity(context);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_main_shenqu_tab", "extra_main_shenqu_tab");
            NavigationUtils.slideStartActivity(context, intent);
        }
    }

    public static void toShenquDetailViaMain(Activity context, long shenquId, String videoUrl, String fromID) {
        MLog.verbose("navlog", "navlog, context = " + context);
        // From the web or main screens, the display page opens directly with a null extend map,
        // and fromID is not sent. Other screens pass the id, the source and the URL to the main
        // screen as extras.
        if (context instanceof JsSupportWebAcitivity || context instanceof MainActivity) {
            toShortVideoDisplayActivity(context, shenquId, videoUrl, null);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.yy.mobile.ui.shenqu.shenqu_id", shenquId);
            intent.putExtra("com.yy.mobile.ui.shenqu.come_from_id", fromID);
            intent.putExtra("param_video_url", videoUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到子渠道列表
     */
    public static void toSubChannelLinkListForResult(Activity act, int resultCode) {
        // A null Activity is silently ignored. The resultCode parameter is used as the request
        // code for the result.
        if (act != null) {
            Intent intent = new Intent(act, ChannelLinkSubListActivity.class);
            NavigationUtils.slideStartActivityForResult(act, intent, resultCode);
        }
    }

    public static void toMsgNotice(Context context) {
        Intent intent = new Intent(context, MsgNoticeActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toPushSettingActivity(Context context) {
        Intent intent = new Intent(context, PushSettingActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toAddFriendSetting(Context context) {
        Intent intent = new Intent(context, AddFriendSettingActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toAddFriendQuestionSetting(Context context, int requestCode) {
        Intent intent = new Intent(context, AddFriendQuestionActivity.class);
        // The question screen is started for a result; the caller matches it by requestCode.
        NavigationUtils.slideStartActivityForResult(context, intent, requestCode);
    }

    public static void toAddDetailAnswerQuestion(Context context, String name, int requestCode) {
        Intent intent = new Intent(context, DeatailAnswerQuestionActivity.class);
        // The question title is sent under SETQUESTIONTITLE for the answer screen.
        intent.putExtra("SETQUESTIONTITLE", name);
        NavigationUtils.slideStartActivityForResult(context, intent, requestCode);
    }

    public static void toRechargeActivity(Context context, boolean autoRecharge) {
        // Both recharge overloads call toEvterexRechargeActivity with only the context.
        toEvterexRechargeActivity(context);
    }

    public static void toRechargeActivity(Context context, boolean autoRecharge, int requestCode, boolean isFromWeb) {
        toEvterexRechargeActivity(context);
    }

    @SuppressWarnings("unused")
    public static void toMyShenquInfo(Context context, long uid) {
        Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
        intent.putExtra("KEY", "ToActivityMyShenquInfo");
        // The uid travels under key_yyuid, a different key from the ones the profile screens use.
        intent.putExtra("key_yyuid", uid);
        Small.startAction(intent, (Activity) context);
    }

    @SuppressWarnings("unused")
    public static void toUserInfo(Context context, long uid) {
        toPersonPage(context, uid);
    }

    public static void toMessageCenterActivity(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMessageHistoryActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        // All extras are copied from args, so the caller's Bundle alone decides the keys the
        // history screen sees.
        intent.putExtras(args);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMessageDetailActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtras(args);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toAnchorFansListActivity(Context context, long anchorId) {
        Intent intent = new Intent(context, AnchorFansListActivity.class);
        // The anchor's uid is sent under anchor_uid.
        intent.putExtra("anchor_uid", anchorId);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toPersonChannelListActivity(Context context, long uid) {
        // The channel list is network-gated like the person page: offline, a toast is shown and
        // nothing starts.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ChannelListActivity.class);
            intent.putExtra("bundle_uid", uid);
            NavigationUtils.slideStartActivity(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toVideoLocalActivity(Context context, int requestCode, int strategy) {
        // Passes null for both topic and jump path, so neither optional extra is added.
        toVideoLocalActivity(context, requestCode, strategy, null, null);
    }

    public static void toVideoLocalActivity(Context context, int requestCode, int strategy, String topic, String jumppath) {
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_LIST");
        intent.putExtra("KEY", "ToActivityVideoLocal");
        intent.putExtra("key_camera_workflow_strategy", strategy);

        // The topic and jump path are sent only when StringUtils.isEmpty does not report them as
        // empty; otherwise the keys are left out.
        if (!StringUtils.isEmpty(topic)) {
            intent.putExtra("key_from_topic", topic);
        }

        if (!StringUtils.isEmpty(jumppath)) {
            intent.putExtra("key_jump_to_path", jumppath);
        }
        // The cast to Activity is unguarded, so the context must be an Activity.
        Small.startAction(intent, (Activity) context);
    }

    public static void toCameraPerviewActivity(Context context) {
        // Opens the broadcast screen in preview mode with live type 1, the signed-in user as
        // anchor and template 0.
        Intent intent = new Intent(context, MobileLiveChannelActivity.class);
        intent.putExtra("mobile_live_type", 1);
        intent.putExtra("anchor_id", CoreManager.getAuthCore().getUserId());
        intent.putExtra("template_id", 0);
        // The camera facing is read from the shared preference camera_facing and defaults to true
        // when it has never been saved.
        intent.putExtra("is_camera_front", CommonPref.instance().getBoolean("camera_facing", true));
        intent.putExtra("is_preview_mode", true);
        NavigationUtils.slideStartActivity(context, intent);
    }

    /**
     * 跳转到 YY账号绑定界面
     */
    public static void tBindYYAccountActivityForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, BindYYAccountActivity.class);
        // Both flags let an existing bind screen be reused, with the new request delivered through
        // onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavigationUtils.slideStartActivityForResult(context, intent, requestCode);
    }

    /**
     * 跳转到 绑定手机号
     */
    public static void toBindPhoneNumberActivity(Context context) {
        // Builds the bind-phone page URL from a base constant and query parameters: a one-time
        // ticket for the same app id as appid, ticket type 2, the signed-in uid and device data.
        // Both bind methods build the same URL.
        StringBuffer sb = new StringBuffer(UriProvider.YY_UDB_BINDPHONE_URL);
        sb.append("?");
        sb.append("appid=yymand");
        sb.append("&action=1");
        sb.append("&ticket=" + AuthSDK.getOTP("yymand"));
        sb.append("&ticketType=2");
        sb.append("&yyuid=" + CoreManager.getAuthCore().getUserId());
        sb.append("&deviceData=" + AuthSDK.getDeviceData());

        // Here the Context is cast to Activity without a guard; the next method takes an Activity
        // directly.
        NavigationUtils.toJSSupportedWebView((Activity) context, sb.toString());

    }

    public static void toBindPhoneNumberNewActivity(Activity activity) {
        StringBuffer sb = new StringBuffer(UriProvider.YY_UDB_BINDPHONE_URL);
        sb.append("?");
        sb.append("appid=yymand");
        sb.append("&action=1");
        sb.append("&ticket=" + AuthSDK.getOTP("yymand"));
        sb.append("&ticketType=2");
        sb.append("&yyuid=" + CoreManager.getAuthCore().getUserId());
        sb.append("&deviceData=" + AuthSDK.getDeviceData());

        NavigationUtils.toJSSupportedWebView(activity, sb.toString());

    }

    /**
     * 跳转到 相册中心界面
     */
    public static void toPhotoCenterActivity(Context context) {
        // The statistic event is sent for the signed-in user before any launch attempt.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0301", "0002");

        Intent intent = new Intent();
        // The target is chosen by action string, not by class, so it resolves only if some
        // installed activity declares that action.
        intent.setAction("com.yy.mobile.ui.gallery.GalleryLivingListActivity");

        try {
            // slideStartActivity catches its own launch failures and logs them.
            NavigationUtils.slideStartActivity(context, intent);
        } catch (Throwable e) {
            MLog.error(context, "had not found activity com.yy.mobile.ui.gallery.GalleryLivingListActivity");
            SingleToastUtil.showToast(context.getApplicationContext(), "该模块正在更新中，敬请期待");
        }
    }

    /**
     * 跳转到 相册列表
     */
    public static void toUserGallery(Context context, long userId, boolean isSingleTop) {
        Intent intent = new Intent(context, UserGalleryActivity.class);
        intent.putExtra("userId", userId);
        if (isSingleTop) {
            // REORDER_TO_FRONT moves an existing gallery screen to the top instead of creating
            // another one, and the new userId reaches it through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toGameVoiceChannel(Context context, long sid, long ssid, String channelId, String subChannelId, String channelName) {
        // Uses a fixed Chinese source label and template "0"; only sid and ssid come from the
        // caller.
        TemplateSelector.getInstance().universalToChannel(context, sid, ssid, "手游语音", "0", null);
    }

    /**
     * 跳转到 安全中心
     */
    public static void toSafeCenterActivity(Context context) {
        Intent intent = new Intent(context, SafeCenterActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toChannelAfterSearch(Context context, String searchStr, String from, Handler mainHandler) {
        // The search text is used as the top channel id, with an empty sub channel id.
        toChannelAfterTicket(context, searchStr, "", from, mainHandler);
    }

    public static void toChannelAfterTicket(Context context, String cid, String subCid, String from, Handler mainHandler) {
        // The task receives the handler, the context and the ids before the request is made. Its
        // timeout detection starts first, so the timer covers the whole request. The task is not
        // kept in a field here.
        DispenseChannelTask mTask = new DispenseChannelTask(mainHandler, context, cid, subCid, from);
        mTask.triggerTimeoutDetect();
        // The channel type request goes to the dispense core with a null final argument.
        CoreFactory.getCore(IDispenseChannelCore.class).requestChannelType(cid, subCid, null);
    }

    /**
     * 跳转到 签到
     */
    public static void toSignInfoActivity(Activity context) {
        Intent intent = new Intent(context, SignDetailsActivity.class);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toMobileLiveCameraPerviewViaMain(Activity context) {
        MLog.verbose("navlog", "toMobileLiveCameraPerviewViaMain,context=" + context);
        Intent intent = new Intent(context, MainActivity.class);
        // Sends the fixed marker 111 to the reused main screen.
        intent.putExtra("EXTRA_START_FROM_ANCHOR_PER", 111);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toLivingPerviewPage(Activity context, int exp) {
        MLog.verbose("navlog", "toLivingPerviewPage,context=" + context);
        Intent intent = new Intent(context, PreviewActivity.class);
        // The expand id travels under expand_id to the preview screen, which is reused through
        // CLEAR_TOP and SINGLE_TOP.
        intent.putExtra("expand_id", exp);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toLivingTopicListPage(Activity context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toLivingTopicDetailPage(Context context, int id) {
    }

    public static void toLivingMorePage(Activity context, String name, LiveNavInfo navInfo, SubLiveNavItem subNavInfo, int moduleId) {
        Intent intent = new Intent(context, LivingMorePageActivity.class);
        intent.putExtra("live_tab_name", name);
        // The nav info objects are written into the intent as extras, so they are marshalled with
        // it.
        intent.putExtra("live_nav_info", navInfo);
        intent.putExtra("live_sub_nav_info", subNavInfo);
        intent.putExtra("live_module_id", moduleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toLivingMorePageFrom(Activity context, String name, LiveNavInfo navInfo, SubLiveNavItem subNavInfo, int from) {
        Intent intent = new Intent(context, LivingMorePageActivity.class);
        intent.putExtra("live_tab_name", name);
        intent.putExtra("live_nav_info", navInfo);
        intent.putExtra("live_sub_nav_info", subNavInfo);
        // Unlike toLivingMorePage, no flags are added, and fragment_type is sent instead of
        // live_module_id.
        intent.putExtra("fragment_type", from);
        context.startActivity(intent);
    }

    public static void toLivingLabelPage(Activity context, String label, String from) {
        Intent intent = new Intent(context, LivingLabelPageActivity.class);
        // The label and its source travel under live_tab_label and live_tab_from.
        intent.putExtra("live_tab_label", label);
        intent.putExtra("live_tab_from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到 实名认证
     */
    public static void toRealNameCertificateWebView(Activity activity, long uid) {
        // The query is built on a base constant: appid, a token fetched for app id 5060 and
        // repeated as ticketAppid, ticket type 0, the given uid rather than the signed-in one, and
        // face certification allowed set to 1.
        StringBuilder sb = new StringBuilder(UriProvider.USER_INFO_VERIFY)
                .append("?")
                .append("appid=yy_mob")
                .append("&ticket=").append(AuthSDK.getToken("5060"))
                .append("&ticketAppid=5060")
                .append("&ticketType=0")
                .append("&yyuid=").append(uid)
                .append("&faceCertAllowed=1");
        NavigationUtils.toJSSupportedWebView(activity, sb.toString());
    }

    public static void toShortVideoDisplayActivity(Context context, long resId, String videoUrl, HashMap<String, Object> extend) {
        Intent intent = new Intent("SHENQU_ACTION_PLAY");
        intent.putExtra("KEY", "ToActivityShortVideoDisplay");
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putLong("shenquId", resId);
        // The extend map is added only when it is non-null. It is stored as Serializable, so its
        // values must be serializable for the bundle to marshal.
        if (extend != null) {
            bundle.putSerializable("extend", extend);
        }
        intent.putExtras(bundle);
        Small.startAction(intent, (Activity) context);
    }

    public static void toShortVideoDisplayActivity(Context context, long resId, String videoUrl, float dpi, HashMap<String, Object> extend) {
        Intent intent = new Intent("SHENQU_ACTION_PLAY");
        intent.putExtra("KEY", "ToActivityShortVideoDisplay");
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putLong("shenquId", resId);
        // Here dpi is stored as a float, while toUGCVideoViaMain sends it as a String under the
        // same key.
        bundle.putFloat("dpi", dpi);
        if (extend != null) {
            bundle.putSerializable("extend", extend);
        }
        intent.putExtras(bundle);
        Small.startAction(intent, (Activity) context);
    }

    public static void toZmCustomerCertifyActivity(Context context, String app_id, String sign, String params, long uid, String ticket) {
        // Sends the certify app id, signature, params, uid and ticket as separate extras.
        Intent intent = new Intent(context, ZhimaCustomerCertifyActivity.class);
        intent.putExtra("certify_appid", app_id);
        intent.putExtra("certify_sign", sign);
        intent.putExtra("certify_param", params);
        intent.putExtra("certify_uid", uid);
        intent.putExtra("certify_ticket", ticket);
        NavigationUtils.slideStartActivity(context, intent);
    }

    /**
     * 跳转到 子导航页面
     */
    public static void toSubNavActivity(Context context, int tabId, LiveNavInfo info, SubLiveNavItem navItem) {
        Intent intent = new Intent(context, LivingSubNavActivity.class);
        // Sends the sub nav item, the tab id and the parent nav info as extras.
        intent.putExtra("sub_nav_info", navItem);
        intent.putExtra("sub_nav_tab_id", tabId);
        intent.putExtra("living_nav_info", info);
        NavigationUtils.slideStartActivity(context, intent);
    }

    public static void toAnchorOpenLiveFailed(Activity context, long uid, long topSid, long subSid) {
        String url;
        // The IMEI is added as the last query parameter only when it is non-empty. For example,
        // uid 1, topSid 2 and subSid 3 without an IMEI give a URL ending in uid=1&tcid=2&scid=3.
        String imei = TelephonyUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            url = "http://order.service.example/order/openlive/whynot.action?uid=" + uid
                    + "&tcid=" + topSid
                    + "&scid=" + subSid
                    + "&imei=" + imei;
        } else {
            url = "http://order.service.example/order/openlive/whynot.action?uid=" + uid
                    + "&tcid=" + topSid
                    + "&scid=" + subSid;
        }

        // The full URL is logged before the web view opens.
        MLog.info("NavigationUtils", "toAnchorOpenLiveFailed url =" + url);
        toJSSupportedWebView(context, url);
    }

    public static void toMobilePhoneAuthTokenActivity(Context context) {
        Intent intent = new Intent(context, MobilePhoneTokenAuthActivity.class);
        // The token auth, SMS and phone login helpers below all use the same guarded slide launch
        // with no extras.
        slideStartActivity(context, intent);
    }

    public static void toSMSDownVerificationActivity(Context context) {
        Intent intent = new Intent(context, SMSDownVerificationActivity.class);
        slideStartActivity(context, intent);
    }

    public static void toSMSUpVerificationActivity(Context context) {
        Intent intent = new Intent(context, SMSUpVerificationActivity.class);
        slideStartActivity(context, intent);
    }

    public static void toSMSUpVerificationActivity(Context context, int from) {
        Intent intent = new Intent(context, SMSUpVerificationActivity.class);
        // from is the only extra, and it distinguishes callers of the same verification screen.
        intent.putExtra("from", from);
        slideStartActivity(context, intent);
    }

    public static void toSendSMS(String smsSendTo, String smsContent, Context context) {
        // The smsto URI names the recipient and sms_body carries the text. The composer opens with
        // the text filled in; nothing is sent here.
        Uri smsToUri = Uri.parse("smsto:" + smsSendTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsContent);
        slideStartActivity(context, intent);
    }

    public static void toMobilePhoneNumLoginActivity(Context context) {
        Intent intent = new Intent(context, MobilePhoneNumLoginActivity.class);
        slideStartActivity(context, intent);
    }

    public static void toSetPasswordActivity(String user, String smsCode, Context context) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        // The user and SMS code travel as plain extras to the password screen.
        intent.putExtra("user", user);
        intent.putExtra("smsCode", smsCode);
        slideStartActivity(context, intent);
    }

    public static void toCountrySelectActivity(Context context) {
        Intent intent = new Intent(context, CountrySelectActivity.class);
        // The request code is fixed at 100345, so the caller's onActivityResult has to check that
        // same number.
        slideStartActivityForResult(context, intent, 100345);
    }

    public static void toPolicyActivity(Context context) {
        Intent intent = new Intent(context, PolicyActivity.class);
        slideStartActivity(context, intent);
    }

    public static void toLianMaiFailed(Activity context) {
        // The URL comes from a constant and is logged before it is opened in the web view.
        String url = LinkUriProvider.LIANMAI_AUTH_FAILURE;
        MLog.info("NavigationUtils", "toLianMaiFailed url =" + url);
        toJSSupportedWebView(context, url);
    }

    public static void toXiaoMiThirdPartyLoginActivity(Context context) {
        Intent intent = new Intent(context, XiaoMiThirdPartyLoginActivity.class);
        slideStartActivity(context, intent);
    }

    public static void toMain(Context context, String cvodid, int mNotifyId, NotificationCompat.Builder ncb, NotificationManager nm) {
        // Nothing is launched here: the intent becomes the notification's content intent and runs
        // only when the user taps it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The data URI is set on the intent, so it also takes part in PendingIntent matching.
        intent.setData(Uri.parse("garvato://Shenqu/TinyVideo/Follow"));
        // With request code 0 and flags 0, a later call with an equal intent reuses the existing
        // PendingIntent instead of replacing its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        ncb.setContentIntent(pendingIntent);
        // cvodid is the tag and mNotifyId the id, so a later notify with the same pair replaces
        // the notification on screen.
        nm.notify(cvodid, mNotifyId, ncb.build());
    }

    /**
     * 调用反盒充值界面
     */
    public static void toEvterexRechargeActivity(Context context) {
        Intent intent = new Intent();
        // The target is named by its fully qualified class name under the context's own package,
        // so it has to be declared in this app's manifest. Plain startActivity has no guard, so a
        // missing declaration throws to the caller.
        ComponentName componentName = new ComponentName(context,
                "com.duowan.lolbox.ybstore.YbRechargeActivity");
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

}
