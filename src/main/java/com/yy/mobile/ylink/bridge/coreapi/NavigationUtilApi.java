/*
 * Abstract bridge that gathers navigation entry points, including channels, web views, replays,
 * profiles, login, recharge and notification launches. Many targets come in several overloads that
 * differ only in which optional values the caller passes. Changing one variant does not change its
 * siblings, so each overload has to be kept in step on its own.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;

public abstract class NavigationUtilApi extends BaseApi {
	/**
	 * Takes numeric ids and a token only. The universalToChannel overloads below also take a
	 * parameter map.
	 */
	public abstract void toChannel(Context context, long topId, long subSid, String token);

    /**
     * The only channel overload that takes the ids as strings. Callers holding long ids need one
     * of the three long-based variants.
     */
    public abstract void universalToChannel(Context context, String topSid, String subSid, String token, HashMap<String, String> params);

    /**
     * The widest variant: it adds liveId, lineType, a second token and discId to the ids.
     */
    public abstract void universalToChannel(Context context, long topId, long subSid, long liveId, String lineType, String token, String shensuanToken, int discId, HashMap<String, String> pram);

    /**
     * Adds shensuanToken but has no liveId or lineType.
     */
    public abstract void universalToChannel(Context context, long topId, long subSid, String token, String shensuanToken, HashMap<String, String> param);

    /**
     * Has liveId and lineType but no second token.
     */
    public abstract void universalToChannel(Context context, long topId, long subSid, long liveId, String lineType, String token, HashMap<String, String> pram);

	public abstract void toFeedBack(Context context, String source);

    /**
     * navTo has four overloads: the target is either a String or a Uri, and each form comes with
     * or without an extra data Object.
     */
    public abstract void navTo(Activity activity, String url);

    public abstract void toMobileLivePricyLeave(Context context, int time, boolean isCoupon, String uid);

    public abstract void toSignDetail(Activity activity);

    public abstract void toLogin(Context activity, boolean isSwitchAccount, boolean showWelcome);

    public abstract void shortcutRechargeYYPayWebviewActivity(Context context, String url, String extData);

    /**
     * The only member of this class that returns a value. The returned string depends on the
     * Activity class passed in.
     */
    public abstract String shortcutRechargeReturnUri(Class<?> extraActivity);

    /**
     * Takes a notification builder and manager along with the uri, and an int uid rather than the
     * long uid that toProfile takes.
     */
    public abstract void toMain(Context context, String uri, int uid, NotificationCompat.Builder builder, NotificationManager manager);

	/**
	 * Three toAnchorInfo overloads: one by subSid with a live flag, and two by yyno, with or
	 * without an anchor level.
	 */
	public abstract void toAnchorInfo(Context context, long subSid, boolean isLive);

    public abstract void toAnchorInfo(Context context, long yyno, int mAnchorLevel);

    public abstract void toAnchorInfo(Context context, long yyno);

    public abstract void toMobileLiveReplayWithTitle(Context context, String vid, long typeId, String title, String cover, String pid, int source);

    public abstract void navTo(Activity activity, String uri, Object extrData);

    public abstract void navToBrower(Context context, String uri);

    public abstract void navTo(Activity activity, Uri uri, Object extrData);

    public abstract void navTo(Activity activity, Uri uri);

    public abstract void toRechargeActivity(Context context, boolean isChartRoomHalfBack);
    
    public abstract void toLianMaiFailed(Activity act);

    public abstract void toAnchorOpenLiveFailed(Activity activity, long sid, long subsid, long time);

    public abstract void toShortVideoDisplayActivity(Context context, long vid, String url, HashMap<String, Object> pram);

    public abstract void toProfile(Context context, long uid, int from);

    public abstract void toPlayPreviewVideo(Activity context, String mFilePath);

    public abstract void toLivingPerviewPage(Activity activity);

    /**
     * Every replay field is passed by position. Several neighbouring longs and Strings share a
     * type, so swapped arguments still compile.
     */
    public abstract void toMobileReplayLeave(Context context, boolean showBattlefield, long typeId, long topId, long subSid, long time, long subCid, int platform, String vid, String pid, String title, String cover, String subtitleUrl);

    public abstract void toBindPhoneNumberActivity(Activity activity, boolean result);

	/**
	 * Six toJSSupportedWebView overloads. The (Activity, String, String) form takes the title
	 * first and the url second, while the other forms start with the url.
	 */
	public abstract void toJSSupportedWebView(Activity activity, String url, int type, boolean needUrlLoader, boolean createClient, String openUrl);

	public abstract void toJSSupportedWebView(Activity activity, String url, int type, boolean needUrlLoader, boolean createClient);

	public abstract void toJSSupportedWebView(Activity activity, String title, String url);

    /**
     * Same shape as the overload that takes an int type, except that a String tag takes its place.
     */
    public abstract void toJSSupportedWebView(Activity activity, String url, String tag, boolean needUrlLoader, boolean createClient);

    public abstract void toJSSupportedWebView(Activity activity, String url);

    public abstract void toJSSupportedWebView(Activity activity, String url, boolean hideAdObj, boolean showCloseObj);

	public abstract void toMainShortVideo(Context context, String discId, String tag, long uid, Object picUrlObj);

	/**
	 * Ten positional parameters, most of them Strings, so the compiler catches only type
	 * mismatches and not a wrong order.
	 */
	public abstract void showAnchorAuthJianqian(Context context,String name,String hszh,String profitRate,String jianqianType,String deductionFee,boolean hidePhone,long subSid,long mAnchorId,long userId);
}
