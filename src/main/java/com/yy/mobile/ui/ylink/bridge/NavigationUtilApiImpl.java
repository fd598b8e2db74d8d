/*
 * Implements the bridge's navigation API, mostly by passing each call unchanged to the matching
 * NavigationUtils method. Channel entry goes through the TemplateSelector singleton instead, so
 * all four universalToChannel overloads share one entry point. A few methods add steps of their
 * own. Binding a phone also records a feedback flag, shortcut recharge stores the order id before
 * opening the pay web view, and the replay-leave screen gets fixed trailing arguments. Overloads
 * are chosen by argument types, so any parameter change here must stay in step with
 * NavigationUtilApi.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.ui.anchorauthdialog.AnchorAuthDialogUtil;
import com.yy.mobile.ui.pay.YYBridge;
import com.yy.mobile.ui.pay.YYPayUtils;
import com.yy.mobile.ui.pay.YYPayWebviewActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.roleschangefeedback.RolesChangeFeedbackUtils;

import java.util.HashMap;

public class NavigationUtilApiImpl extends NavigationUtilApi {

	@Override
	public void navToBrower(Context context, String url) {
		NavigationUtils.navToBrower(context, url);
	}

	/**
	 * The four navTo overloads differ only in taking a URI string or a Uri and an optional extra
	 * object, and each forwards its arguments as given.
	 */
	@Override
	public void navTo(Activity context, String uriString) {
		NavigationUtils.navTo(context, uriString);
	}

	@Override
	public void navTo(Activity context, Uri uri) {
		NavigationUtils.navTo(context, uri);
	}

	@Override
	public void navTo(Activity context, String uriString, Object any) {
		NavigationUtils.navTo(context, uriString, any);
	}

	@Override
	public void navTo(Activity context, Uri uri, Object any) {
		NavigationUtils.navTo(context, uri, any);
	}

	/**
	 * The six toJSSupportedWebView overloads forward title, features, shareable, gesture and
	 * source options unchanged. Whatever an omitted option defaults to is decided inside
	 * NavigationUtils.
	 */
	@Override
	public void toJSSupportedWebView(Activity context, String url) {
		NavigationUtils.toJSSupportedWebView(context, url);
	}

	@Override
	public void toJSSupportedWebView(Activity context, String url, String title) {
		NavigationUtils.toJSSupportedWebView(context, url, title);
	}

	@Override
	public void toJSSupportedWebView(Activity context, String url, boolean shareable, boolean gestureNavigatable) {
		NavigationUtils.toJSSupportedWebView(context, url, shareable, gestureNavigatable);
	}


	@Override
	public void toJSSupportedWebView(Activity context, String url, String title, boolean shareable, boolean gestureNavigatable) {
		NavigationUtils.toJSSupportedWebView(context, url, title, shareable, gestureNavigatable);
	}

	@Override
	public void toJSSupportedWebView(Activity context, String url, int features, boolean shareable, boolean gestureNavigatable) {
		NavigationUtils.toJSSupportedWebView(context, url, features, shareable, gestureNavigatable);
	}

	@Override
	public void toJSSupportedWebView(Activity context, String url, int features, boolean shareable, boolean gestureNavigatable, String from) {
		NavigationUtils.toJSSupportedWebView(context, url, features, shareable, gestureNavigatable, from);
	}

	@Override
	public void toBindPhoneNumberActivity(Activity activity, boolean isfromRolesChangeFeedBack) {
		// The bind-phone screen opens first and the flag is set right after. The flag goes to the
		// RolesChangeFeedbackUtils singleton rather than into the screen's intent, so any later
		// reader sees the value from the most recent call.
		NavigationUtils.toBindPhoneNumberNewActivity(activity);
		RolesChangeFeedbackUtils.getInstance().setFromFeedBack(isfromRolesChangeFeedBack);
	}

	@Override
	public void toChannel(Context context, long topSid, long subSid, String ch) {
		NavigationUtils.toChannel(context, topSid, subSid, ch);
	}

	@Override
	public void toRechargeActivity(Context context, boolean isGoogle) {
		NavigationUtils.toRechargeActivity(context, isGoogle);
	}

	@Override
	public void toSignDetail(Activity context) {
		NavigationUtils.toSignInfoActivity(context);
	}

	@Override
	public void toAnchorInfo(Context context, long uid) {
		// The three toAnchorInfo overloads all open the person page, optionally with a live type
		// or an online requirement.
		NavigationUtils.toPersonPage(context, uid);
	}

	@Override
	public void toAnchorInfo(Context context, long uid, int livetype) {
		NavigationUtils.toPersonPage(context, uid, livetype);
	}

	@Override
	public void toAnchorInfo(Context context, long uid, boolean needOnLine) {
		NavigationUtils.toPersonPage(context, uid, needOnLine);
	}

	@Override
	public void toMobileLivePricyLeave(final Context context, final int livetype, final boolean kickOff, final String from) {
		NavigationUtils.toMobileLivePricyLeave(context, livetype, kickOff, from);
	}

	@Override
	public void toMobileReplayLeave(Context context, boolean isReplay, long praisenums, long guestnums, long guanzhu, long liveLasttime, long uid, final int livetype, String cdnPlayUrl, String flvPlayUrl, String screenShotUrl, String title, String repalyTs) {
		// Every argument after repalyTs is fixed: an empty string followed by three zeros. Callers
		// of this bridge cannot supply those values.
		NavigationUtils.toMobileReplayLeave(context, isReplay, praisenums, guestnums, guanzhu, liveLasttime, uid, livetype, cdnPlayUrl,
				flvPlayUrl, screenShotUrl, title, repalyTs, "", 0, 0, 0);
	}

	@Override
	public void universalToChannel(Context context, long topSid, long subSid, String enterfrom, String screenShotUrl, HashMap<String, String> extendMap) {
		// Channel entry goes to the TemplateSelector singleton rather than to NavigationUtils, and
		// each universalToChannel overload uses that same instance.
		TemplateSelector.getInstance().universalToChannel(context,topSid, subSid, enterfrom, screenShotUrl, extendMap);

	}

	@Override
	public void universalToChannel(Context activity, long topSid, long subSid, long uid, String ch
			, String livingId ,HashMap<String, String> mapbean) {
		TemplateSelector.getInstance().universalToChannel(activity, topSid, subSid, uid, ch
				, livingId , mapbean);
	}

	@Override
	public void universalToChannel(Context activity, long topSid, long subSid, long uid, String ch
			, String livingId, String programId, int enterExternal, HashMap<String, String> mapbean){
		TemplateSelector.getInstance().universalToChannel(activity, topSid, subSid, uid, ch
				, livingId
				, programId, enterExternal, mapbean);
	}


	@Override
	public void universalToChannel(Context activity, String topSid, String subSid, String from, HashMap<String, String> mapbean) {
		// This overload takes the channel ids as strings and leaves any conversion to
		// TemplateSelector.
		TemplateSelector.getInstance().universalToChannel(activity,topSid, subSid, from, mapbean);
	}

	@Override
	public void toLivingPerviewPage(Activity activity) {
		// The second argument is always -100, so callers of the bridge cannot choose it.
		NavigationUtils.toLivingPerviewPage(activity, -100);
	}

	@Override
	public void toAnchorOpenLiveFailed(Activity activity, long uid, long top_sid, long sub_sid) {
		NavigationUtils.toAnchorOpenLiveFailed(activity, uid, top_sid, sub_sid);
	}

	@Override
	public void showAnchorAuthJianqian(Context context, String authProgress, String authProgressDesc, String authProgressUrl, String screenShotPath, String liveWord, boolean isLiving, long uid, long top_sid, long sub_sid) {
		AnchorAuthDialogUtil.getInstance().showAnchorAuthJianqian(context, authProgress, authProgressDesc, authProgressUrl, screenShotPath, liveWord, isLiving, uid, top_sid, sub_sid);
	}


	@Override
	public String shortcutRechargeReturnUri(Class<?> activity) {
		// Registers the given activity class under the key recharge_session with the bridge
		// singleton and returns the URI string that the registration produces.
		return YYBridge.getInstance().registerURI("recharge_session",activity);
	}

	@Override
	public void toLianMaiFailed(Activity activity) {
		NavigationUtils.toLianMaiFailed(activity);
	}

	@Override
	public void shortcutRechargeYYPayWebviewActivity(Context activity, String oid, String wkurl) {
		// The order id is kept on the pay utility singleton, not in the intent. The intent carries
		// only the page URL, under the page_url extra.
		YYPayUtils.getInstance().setOrderId(oid);
		Intent intent = new Intent(activity, YYPayWebviewActivity.class);
		intent.putExtra("page_url", wkurl);
		// No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an Activity.
		// Android may refuse to start an activity from a non-Activity context without that flag.
		activity.startActivity(intent);
	}


	@Override
	public void toLogin(Context act, boolean showBack, boolean isKicked) {
		NavigationUtils.toLogin(act, showBack, isKicked);
	}

	@Override
	public void toPlayPreviewVideo(Activity activity, String videoDisplayList) {
	}

	@Override
	public void toMobileLiveReplayWithTitle(Context context, String playurl, long onlinenum, String coverUrl, String title, String anchorUid, int livetype) {
		NavigationUtils.toMobileLiveReplayWithTitle(context, playurl, onlinenum, coverUrl, title, anchorUid, livetype);
	}

	@Override
	public void toShortVideoDisplayActivity(Context context, long shenquId, String from, HashMap<String, Object> map) {
		NavigationUtils.toShortVideoDisplayActivity(context, shenquId, from, map);
	}

	@Override
	public void toProfile(Context context, long uid, int from) {
		NavigationUtils.toProfile(context, uid, from);
	}

	@Override
	public void toMain(Context context,
					   String notifyMessage,
					   int notifiId,  NotificationCompat.Builder ncb, NotificationManager mnm) {
		// The notification message, id, builder and manager are forwarded unchanged to
		// NavigationUtils.toMain.
		NavigationUtils.toMain(context, notifyMessage, notifiId, ncb, mnm);
	}

	@Override
	public void toMainShortVideo(Context context, String identity, String from, long uid, Object dpi) {
		NavigationUtils.toMainShortVideo(context, identity, from, uid, dpi);
	}

	@Override
	public void toFeedBack(Context context, String appId) {
		NavigationUtils.toFeedBack(context, appId);
	}
}
