/*
 * Builds Android Intents for the app's screens, fills them with extras and starts them from a
 * caller's Context or Activity, with a few calls going to outside SDKs instead. The main path is
 * toDestinationByUrl. It parses a URL's query parameters and reads the lolboxAction value. It
 * tries that value first against the static activityMap table, then against a long chain of named
 * actions. Otherwise it opens the URL in the in-app web view when openUrlInside is set. The login
 * helpers register a success callback on the UdbClient singleton before starting its login flow.
 * The static field commomGalleryPicEditCallback carries the gallery's edit callback to the screen
 * gotoGalleryActivity starts.
 */
package com.duowan.lolbox.utils;

import MDW.BarInfo;
import MDW.ERankType;
import MDW.HomePageItemInfo;
import MDW.UserBase;
import MDW.UserId;
import MDW.UserProfile;

import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.fanhe.discover.GamePlayerDetailActivity_;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.gmplugin.plugin.DWApi;
import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.imbox.wup.proto.ProLoginEx;
import com.duowan.imbox.lorlator.LoginCallback;
import com.duowan.imbox.lorlator.UdbClient;
import com.duowan.lolbox.BoxSuggestActivity;
import com.duowan.lolbox.LolBoxAlbumDetailActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDatabaseActivity;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.LolBoxHeroDetailActivity;
import com.duowan.lolbox.LolBoxItemDetailActivity;
import com.duowan.lolbox.LolBoxNewsActivity;
import com.duowan.lolbox.LolBoxNewsImagesActivity;
import com.duowan.lolbox.LolBoxOtherActivity;
import com.duowan.lolbox.LolBoxPlayerSearchActivity;
import com.duowan.lolbox.LolBoxSettingActivity;
import com.duowan.lolbox.LolBoxShakeActivity;
import com.duowan.lolbox.LolBoxUserGuideActivity;
import com.duowan.lolbox.LolBoxVideoSettingActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.auth.BoxAuthActivity;
import com.duowan.lolbox.bar.BoxBarAgainstHeroSelectActivity;
import com.duowan.lolbox.bar.BoxBarProfileActivity;
import com.duowan.lolbox.bind.BoxProfileBindActivity;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.chat.BoxImGroupChatActivity;
import com.duowan.lolbox.chat.BoxImPublicAccountMessageActivity;
import com.duowan.lolbox.chat.BoxImRoomChatActivity;
import com.duowan.lolbox.chat.BoxImSingleChatActivity;
import com.duowan.lolbox.chat.v340.BoxImChatSettingActivity;
import com.duowan.lolbox.commom.LolboxGalleryActivity;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.download.DownloadSettingActivity;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.downloader.offline.MicroVideoDownHelper;
import com.duowan.lolbox.follow.BoxFollowAndFansMainActivity;
import com.duowan.lolbox.friend.BoxFriendGameOnlineNotifyListActivity;
import com.duowan.lolbox.friend.BoxNearbyUserActivity;
import com.duowan.lolbox.friend.BoxNewFriendActivity;
import com.duowan.lolbox.friend.BoxPublicMessageActivity;
import com.duowan.lolbox.friend.BoxReportSomeoneActivity;
import com.duowan.lolbox.friend.BoxSearchActivity;
import com.duowan.lolbox.friend.BoxSearchFriendActivity;
import com.duowan.lolbox.group.BoxContactSelectFragmentActivity;
import com.duowan.lolbox.hero.BoxRankListFragmentActivity;
import com.duowan.lolbox.hero.HeroMainActivityNew;
import com.duowan.lolbox.hero.LolboxHeroOddsActivity;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.home.BoxExternalLiveListActivity;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.BoxCommonMessageListActivity;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.BoxMomentTabActivity;
import com.duowan.lolbox.moment.MicroVideoPlayActivity;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.moment.MomentTopicListActivity;
import com.duowan.lolbox.moment.community.BoxFatherCommentDetailActivity;
import com.duowan.lolbox.moment.community.BoxLargeVideoFullScreenActivity;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.moment.community.BoxNewsMomentActivity;
import com.duowan.lolbox.moment.entity.BoxFatherCommentDetailNavigationParam;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.moment.interview.BoxInterviewActivity;
import com.duowan.lolbox.moment.redpacket.BoxCreateNormalRedEnvelopeActivity;
import com.duowan.lolbox.moment.redpacket.BoxCreatePasswordPrivateRedEnvelopeActivity;
import com.duowan.lolbox.moment.redpacket.BoxRedEnvelopeDetailActivity;
import com.duowan.lolbox.news.NewsSuggestActivity;
import com.duowan.lolbox.news.topic.BoxTopicActivity;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.publicaccount.BoxPublicAccountDisplayActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.user.BoxExpertRecommendActivity;
import com.duowan.lolbox.user.BoxLoginActivity;
import com.duowan.lolbox.user.BoxProfileActivityNew;
import com.duowan.lolbox.user.BoxProfileEditActivity;
import com.duowan.lolbox.user.BoxProfileEditBoxIdActivity;
import com.duowan.lolbox.user.BoxProfileEditNameActivity;
import com.duowan.lolbox.user.BoxProfileUserPhotoAlbumGalleryActivity;
import com.duowan.lolbox.user.BoxUpdateAccountActivity;
import com.duowan.lolbox.video.download.LolBoxVideoDownMainTabActivity;
import com.duowan.lolbox.video.fragment.LolBoxVideoListFragmentActivity;
import com.duowan.lolbox.video.fragment.LolBoxVideoMainFragmentActivity;
import com.duowan.lolbox.videoeditor.BoxLocalProductionActivity;
import com.duowan.lolbox.videoeditor.BoxLocalProductionSelectActivity;
import com.duowan.lolbox.videoeditor.BoxQuickcamRecorderActivity;
import com.duowan.lolbox.videoeditor.QuickcamVideoPreviewActivity;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.lolbox.ybstore.YbRechargeActivity;
import com.duowan.lolbox.ybstore.YbStoreBindActivity;
import com.duowan.lolbox.ybstore.YbStoreEarningsListActivity;
import com.duowan.lolbox.ybstore.YbStoreExchangeListActivity;
import com.duowan.lolbox.ybstore.YbStoreNewActivity;
import com.duowan.lolbox.ybstore.YbStorePersonalAssetsActivity;
import com.duowan.lolbox.ybstore.YbStoreWithDrawListActivity;
import com.duowan.lolbox.ybstore.YbStoreYuanbaoActivity;
import com.duowan.lolbox.ybstore.YbstoreTotalBenefitActivity;
import com.duowan.lolbox.ybstore.giftsys.BoxGiftAllListActivity;
import com.duowan.lolbox.ybstore.giftsys.BoxYbstoreGiftPanelFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.yy.mobile.GarvaToSdkManager;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every member is static and there is no per-instance state, so callers use the class name
 * directly. The only mutable static state is the gallery callback field; activityMap is filled
 * once when the class loads.
 */
public class ActivityNavigationUtil {
    /**
     * Table from a lolboxAction name to the activity class it opens. toDestinationByUrl checks it
     * before its if-else chain, so a name added here is handled here even if the chain has a
     * branch with the same name. Each matched screen gets every other URL parameter as a String
     * extra. In this class the map is written only by the static initializer and is only read
     * after that.
     */
    private static final Map<String, Class<?>> activityMap = new HashMap<String, Class<?>>();
    static {
        // Keys are matched exactly: case-sensitive and without trimming, because the lookup runs
        // before the action is trimmed. For example, lolboxAction=toSetting&tab=2 opens
        // LolBoxSettingActivity with the String extra tab="2", while " toSetting" misses this
        // table.
        activityMap.put("toHeroMainCategory", HeroMainActivityNew.class);
        activityMap.put("toHeroDetail", LolBoxHeroDetailActivity.class);
        activityMap.put("toVideoMainCategory", LolBoxVideoMainFragmentActivity.class);
        activityMap.put("toAgainstShake", LolBoxShakeActivity.class);
        activityMap.put("toGameBaiKe", LolBoxDatabaseActivity.class);
        activityMap.put("toMoreApp", LolBoxOtherActivity.class);
        activityMap.put("toSetting", LolBoxSettingActivity.class);
        activityMap.put("toCharmRank", CharmRankActivity.class);
        activityMap.put("toMomentMain", BoxMomentTabActivity.class);
        activityMap.put("toPublicAccountMessages", BoxPublicMessageActivity.class);
        activityMap.put("toMomentMessagesNotice", BoxCommonMessageListActivity.class);
        activityMap.put("toBoxPushNews", NewsSuggestActivity.class);
        activityMap.put("toHeroOdds", LolboxHeroOddsActivity.class);
        activityMap.put("toRankList", BoxRankListFragmentActivity.class);
    }

    public static void toWebRegist(Context context) {
        // Opens a fixed registration page with ACTION_VIEW, so the system picks an external
        // browser rather than the in-app web view.
        Uri uri = Uri.parse("http://udb.yy.com/m_register.do");
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // view intent; that case becomes an error toast instead of a crash.
            DuoWanToast.makeDuoWanErrorToast(context, R.string.boxlogin_cant_open_browser, Toast.LENGTH_SHORT).show();
        }
    }

    public static void logoutToMain(Context context) {
        Intent intent = new Intent(context, LolBoxMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every screen stacked above an existing main activity in
        // the task, so after logout the back stack does not lead into screens that need a session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toHeroDetail(Context context, String heroEnName) {
        Intent intent = new Intent(context, LolBoxHeroDetailActivity.class);
        // The extra key must match what the hero detail screen reads. The activityMap route
        // "toHeroDetail" reaches the same screen when the URL carries a heroEnName parameter.
        intent.putExtra("heroEnName", heroEnName);
        context.startActivity(intent);
    }

    public static void toMain(Context context, String tab) {
        Intent intent = new Intent(context, LolBoxMainActivity.class);
        // Names the tab the main screen should show; toLaunch passes "tab_home".
        intent.putExtra("extra_tab", tab);
        // NEW_TASK lets this be called from a Context that is not an Activity. CLEAR_TOP removes
        // screens above an existing main activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toGroupChat(Context context, long groupid) {
        Intent intent = new Intent(context, BoxImGroupChatActivity.class);
        intent.putExtra("extra_groupid", groupid);
        context.startActivity(intent);
    }


    public static void toBoxBarAgainstHeroSelectActivity(Context context, BarInfo info) {
        Intent intent = new Intent(context, BoxBarAgainstHeroSelectActivity.class);
        // BarInfo goes in through one of putExtra's object overloads. toBoxBarProfileNewActivity,
        // toMomentPostActivity and the recorder helpers use the same "bar_info" key.
        intent.putExtra("bar_info", info);
        context.startActivity(intent);
    }


    public static void toBindingTutorial(Context context) {
        Intent intent = new Intent(context, LolBoxDuoWanWebViewActivity.class);
        // Title comes from a string resource of the given context. The page is a fixed address
        // opened by the in-app web view under the same "title"/"page" keys that toWebView uses.
        intent.putExtra("title", context.getString(R.string.boxProfile_not_role_to_tutorial));
        intent.putExtra("page", "http://lolbox.duowan.com/phone/bindGuide.html");
        context.startActivity(intent);
    }

    public static void toExit(Context context) {
        Intent intent = new Intent(context, LolBoxMainActivity.class);
        // Sends extra_is_exit=true to the main activity. CLEAR_TOP finishes the screens above it
        // first, so the main screen is the one that receives the flag.
        intent.putExtra("extra_is_exit", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toLogin(final Context context) {
        // Delegates with fromStart=false. The overload casts context to Activity, so a
        // non-Activity context fails with ClassCastException.
        toLogin(context, false);
    }

    public static void toLoginAndRedirectUrl(final Activity activity, String url) {
        // Replaces the singleton's login callback with one whose success handler does nothing,
        // then starts the login flow. Unlike toLogin, nothing is reported or posted after a
        // successful login here.
        UdbClient.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccessed(long yyuid, String accountName) {
            }
        });
        UdbClient.getInstance().toLogin(activity);
    }

    /**
     * Sends the user through login and then on to the screen described by intent. The target is
     * wrapped into a BoxLoginActivity intent, and that intent is started from the success
     * callback.
     */
    public static void toLogin(final Activity activity, final Intent intent) {
        final Intent i = new Intent(activity, BoxLoginActivity.class);
        // intent.toUri(0) turns the target into a String, so it travels as a plain extra.
        // Intent.toUri writes only primitive and String extras into that form, so object extras of
        // the target are not part of the string.
        i.putExtra("redirect_intent", intent.toUri(0));
        // The callback is registered before toLogin starts the flow below. The success handler
        // captures both activity and the wrapper intent i.
        UdbClient.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccessed(long yyuid, String accountName) {
                // Starts the wrapper intent first, then runs the same post-login reporting as
                // toLogin(Context, boolean).
                activity.startActivity(i);
                AppModel.getInstance().getGamePlayerModel().reportBaiduToken();
                AppModel.getInstance().getComModel().reportUserActive();
                // A null or empty account name skips posting the ProLoginEx packet, but the token
                // and activity reports above still run. mIsAutoLogin=false marks the packet as
                // coming from this interactive login.
                if (!TextUtils.isEmpty(accountName)) {
                    ProLoginEx proLoginEx = new ProLoginEx(accountName);
                    proLoginEx.mIsAutoLogin = false;
                    WupMaster.postPacket(false, null, new WupProtocol[]{proLoginEx});
                }
            }
        });
        UdbClient.getInstance().toLogin(activity);
    }
    /**
     * fromStart is accepted but never read in this body. context must be an Activity because of
     * the cast below; any other Context fails with ClassCastException.
     */
    public static void toLogin(final Context context, boolean fromStart) {
        UdbClient.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccessed(long yyuid, String accountName) {
                // The reports run on every successful login through this path, before the login
                // packet is posted.
                AppModel.getInstance().getGamePlayerModel().reportBaiduToken();
                AppModel.getInstance().getComModel().reportUserActive();
                if (!TextUtils.isEmpty(accountName)) {
                    ProLoginEx proLoginEx = new ProLoginEx(accountName);
                    proLoginEx.mIsAutoLogin = false;
                    WupMaster.postPacket(false, null, new WupProtocol[]{proLoginEx});
                }
            }
        });
        UdbClient.getInstance().toLogin((Activity)context);
    }

    public static void toLoginWithFlag(Context context, boolean fromStart) {
        // Starts the login flow without registering a callback first, unlike toLogin. The cast
        // requires an Activity.
        UdbClient.getInstance().toLogin((Activity)context);
    }
    
    /**
     * Starts intent at once when the IM client reports a login. Otherwise it routes through
     * toLogin(Activity, Intent), which starts the login screen carrying intent as its redirect
     * after the login flow succeeds.
     */
    public static void startActivityByLogin(Activity activity, Intent intent) {
        if (ImClient.isLogin()) {
            activity.startActivity(intent);
        } else {
            toLogin(activity, intent);
        }
    }

    public static void toChat(Context context, long uid) {
        Intent i = new Intent(context, BoxImSingleChatActivity.class);
        // The user id goes under "extra_userid"; the three-argument overload adds
        // extra_is_send_gift on top of the same key.
        i.putExtra("extra_userid", uid);
        context.startActivity(i);
    }

    public static void toChat(Context context, long uid, boolean isSendGift) {
        Intent i = new Intent(context, BoxImSingleChatActivity.class);
        i.putExtra("extra_userid", uid);
        i.putExtra("extra_is_send_gift", isSendGift);
        context.startActivity(i);
    }

    @Deprecated
    public static void toFriendProfile(Context context, long yyuid) {
        // Opens the user moment page through the generated activity's fluent builder, with only
        // the uid set. toSomeoneMomentList also sets name, avatar and a source.
        NewBoxUserMomentPageActivity_.intent(context).mYYuid(yyuid).start();
    }

    @Deprecated
    public static void toFriendProfile(Context context, long yyuid, int from) {
        // from is passed as mRecomSource; the UserProfile overload without a source uses 5 here,
        // the same default toSomeoneMomentList uses.
        NewBoxUserMomentPageActivity_.intent(context).mYYuid(yyuid).mRecomSource(from).start();
    }

    @Deprecated
    public static void toFriendProfile(Context context, UserProfile up, int from) {
        // A null profile, or one without tUserBase, silently does nothing.
        if (up != null && up.tUserBase != null) {
            toFriendProfile(context, up.tUserBase.yyuid, from);
        }
    }

    @Deprecated
    public static void toFriendProfile(Context context, BoxUser user, int from) {
        // Converts the stored BoxUser into a UserProfile through the database user manager. A null
        // result, or one without a user base, opens nothing.
        UserProfile up = DBManager.getInstance().getUserManager().toUserProfile(user);
        if (up != null && up.tUserBase != null) {
            toFriendProfile(context, up.tUserBase.yyuid, from);
        }
    }

    @Deprecated
    public static void toFriendProfile(Context context, UserProfile up) {
        if (up != null && up.tUserBase != null) {
            // Uses recommendation source 5 when none is given.
            toFriendProfile(context, up.tUserBase.yyuid, 5);
        }
    }

    public static void toNewFriend(Context context) {
        Intent i = new Intent(context, BoxNewFriendActivity.class);
        context.startActivity(i);
    }

    public static void toNearbyUser(Context context, int lbsType) {
        Intent i = new Intent(context, BoxNearbyUserActivity.class);
        // lbsType selects the list mode; toDestinationByUrl passes 1 for "toFindGodlikePlayers"
        // and 2 for "toFindGirls".
        i.putExtra("lbs_type", lbsType);
        context.startActivity(i);
    }

    public static void toSearchPlayerForFocus(Context context) {
        Intent i = new Intent(context, LolBoxPlayerSearchActivity.class);
        context.startActivity(i);
    }

    public static void toWebView(Context context, String url, String title) {
        Intent i = new Intent(context, LolBoxDuoWanWebViewActivity.class);
        // "page" and "title" are the keys the web view activity reads; the four-argument overload
        // adds a cache mode under "webViewCacheMode".
        i.putExtra("page", url);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    public static void toWebView(Context context, String url, String title, int cacheMode) {
        Intent i = new Intent(context, LolBoxDuoWanWebViewActivity.class);
        i.putExtra("page", url);
        i.putExtra("title", title);
        // toLolWebviewForum passes 0 here; the value is handed to the screen unchanged.
        i.putExtra("webViewCacheMode", cacheMode);
        context.startActivity(i);
    }

    public static void toSearchFriend(Context context) {
        Intent intent = new Intent(context, BoxSearchFriendActivity.class);
        context.startActivity(intent);
    }

    public static void toBigImageView(Context context, ArrayList<String> photoes) {
        Intent i = new Intent(context, LolBoxNewsImagesActivity.class);
        // The list goes in as a String ArrayList extra under "photos".
        i.putStringArrayListExtra("photos", photoes);
        context.startActivity(i);
    }

    public static void toUserGuide(Context context) {
        Intent intent = new Intent(context, LolBoxUserGuideActivity.class);
        context.startActivity(intent);
    }

    public static void gotoGroupChatContactSelect(Context context, int operateType) {
        Intent intent = new Intent(context, BoxContactSelectFragmentActivity.class);
        // Uses the key "operate_type". toImGroupMemberOperationActivityForResult opens the same
        // activity with the keys "im_group_op_type", "im_group_id" and "im_group_members" instead.
        intent.putExtra("operate_type", operateType);
        context.startActivity(intent);
    }
    
    public static void toImGroupMemberOperationActivityForResult(FragmentActivity context, int requestCode, int operateType, long groupId, ArrayList<UserProfile> exsistMembers) {
        Intent intent = new Intent(context, BoxContactSelectFragmentActivity.class);
        intent.putExtra("im_group_op_type", operateType);
        intent.putExtra("im_group_id", groupId);
        // ArrayList is Serializable, so this resolves to putExtra(String, Serializable). Every
        // UserProfile element must also be serializable when the intent is written out.
        intent.putExtra("im_group_members", exsistMembers);
        // The result comes back to the given FragmentActivity's onActivityResult under
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    public static void toDownloadMainTabActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LolBoxVideoDownMainTabActivity.class);
        context.startActivity(intent);
    }

    public static void toDownloadMainTabActivity(Context context, int currentTab) {
        Intent intent = new Intent();
        // The tab index uses the key constant declared by the download screen itself, so both
        // sides share one name.
        intent.putExtra(LolBoxVideoDownMainTabActivity.KEY_CURRENTTAB, currentTab);
        intent.setClass(context, LolBoxVideoDownMainTabActivity.class);
        context.startActivity(intent);
    }

    public static void toLolBoxVideoSettingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LolBoxVideoSettingActivity.class);
        context.startActivity(intent);
    }

    public static void toDownlaodSettingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadSettingActivity.class);
        context.startActivity(intent);
    }

    public static void toPlayerDetailActivity(Context context, String serverName, String serverPinYin, String playerName) {
        // The builder sets the three extras and starts the screen. toDestinationByUrl passes an
        // empty serverPinYin because its URLs carry only sn and pn.
        GamePlayerDetailActivity_.intent(context).playerName(playerName).serverName(serverName).serverPinYin(serverPinYin).start();
    }

    public static void gotoUserPhotoGalleryActivity(Context context, ArrayList<String> picList, boolean isEdit, boolean isSelf, boolean isFromAvatar, int index) {
        Intent intent = new Intent();
        intent.putExtra("pic_list", picList);
        // index becomes "curr_pos"; gotoGalleryActivity uses the key "curr_index" for its gallery
        // instead.
        intent.putExtra("curr_pos", index);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("is_self", isSelf);
        intent.putExtra("is_avatar", isFromAvatar);
        intent.setClass(context, BoxProfileUserPhotoAlbumGalleryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static hand-off for the gallery's edit callback. Each gotoGalleryActivity call overwrites
     * it, including with null as the toOpenImg route does, so only the most recent caller's
     * callback is held.
     */
    public static Method.Action1<ArrayList<String>> commomGalleryPicEditCallback;
    public static void gotoGalleryActivity(Context context, ArrayList<String> picList, int index, boolean delBtnVisible, Method.Action1<ArrayList<String>> picEditCallback) {
        // Set before startActivity so the value is already in place when the gallery screen
        // starts.
        commomGalleryPicEditCallback = picEditCallback;
        Intent intent = new Intent();
        intent.setClass(context, LolboxGalleryActivity.class);
        intent.putExtra("pic_list", picList);
        intent.putExtra("curr_index", index);
        intent.putExtra("is_support_del", delBtnVisible);
        // NEW_TASK lets this start from any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toNewsMoment(Context context, long momId, long comId, long newsId, String newsTitle) {
        Intent intent = new Intent(context, BoxNewsMomentActivity.class);
        // Keys come from constants on BoxNewsMomentActivity. The toNewsDetail URL route passes 0
        // for both momId and comId, and only newsId and title from the URL.
        intent.putExtra(BoxNewsMomentActivity.EXTRA_NEWS_ID, newsId);
        intent.putExtra(BoxNewsMomentActivity.EXTRA_NEWS_TITLE, newsTitle);
        intent.putExtra(BoxNewsMomentActivity.EXTRA_MOMENT_ID, momId);
        intent.putExtra(BoxNewsMomentActivity.EXTRA_COMMENT_ID, comId);
        context.startActivity(intent);
    }

    public static void toNewsSuggest(Context context) {
        Intent intent = new Intent(context, NewsSuggestActivity.class);
        // CLEAR_TOP finishes screens above an existing suggest screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toEditProfile(Context context) {
        Intent intent = new Intent(context, BoxProfileEditActivity.class);
        // NEW_TASK allows a non-Activity caller; CLEAR_TOP removes screens above an existing edit
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toMoment(Context context) {
        Intent intent = new Intent(context, BoxMomentTabActivity.class);
        // Same flag pair as toEditProfile, applied to the moment tab screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toMomentPostActivity(Activity act, BarInfo barInfo, String topic, String filePath, String videoSource, int momentType, int videoType, int jokeId, int width, int height, int duration) {

        Intent intent = new Intent(act, MomentPostActivityNew.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("video_source", videoSource);
        // barInfo and topic are added only when present, so the post screen sees a missing key
        // rather than null or an empty string. The remaining numeric values are always written.
        if (barInfo != null) {
            intent.putExtra("bar_info", barInfo);
        }
        if (!TextUtils.isEmpty(topic)) {
            intent.putExtra("topic", topic);
        }
        intent.putExtra("moment_type", momentType);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_joke_id", jokeId);
        intent.putExtra("video_duration", duration);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        act.startActivity(intent);
    }
    
    public static boolean toDestinationByUrl(Activity activity, String url) {
        // Defaults openUrlInside to true, so a URL with no recognised action still opens in the
        // in-app web view.
        return toDestinationByUrl(activity, url, true);
    }

    /**
     * Returns whether the URL was handled. It returns false for a blank URL, and for a plain link
     * when openUrlInside is false. It returns false when starting an activityMap screen throws,
     * when toNewsDetail cannot parse its id, and when nothing matched and openUrlInside is false.
     * Every other exit returns true. A branch that opens nothing falls through to the web view
     * fallback at the end. This fallback runs for a missing action value, an unparsable number or
     * an unknown action.
     */
    public static boolean toDestinationByUrl(Activity activity, String url, boolean openUrlInside) {
        boolean result = false;
        Intent viewIntent;
        // A null or whitespace-only URL shows a toast and returns false. The web view fallback
        // sits inside the else branch, so it does not run for this case.
        if (url == null || url.trim().length() == 0) {
            DuoWanToast.makeDuoWanToast(activity, "跳转失败", Toast.LENGTH_LONG).show();
        } else {
            // The query is parsed into a name-to-value map. The cast assumes URLRequest hands back
            // a HashMap.
            HashMap<String, String> urlParam = (HashMap<String, String>) UrlStringUtils.URLRequest(url);
            // A null or empty map, as for a URL without a query string, skips all action handling
            // and goes straight to the fallback.
            if (urlParam != null && urlParam.size() > 0) {
                String action = urlParam.get("lolboxAction");
                // No lolboxAction parameter: the URL is treated as an ordinary link, except for
                // the video-share page.
                if (action == null) {
                    String page = urlParam.get("page");
                    // page=video-share with a numeric articleId opens the video list. A missing or
                    // non-numeric articleId makes parseLong throw; the trace is printed and the
                    // link is handled like any other plain URL.
                    if (!TextUtils.isEmpty(page) && "video-share".equals(page)) {
                        try {
                            VideoListActivity_.intent(activity).videoId(Long.parseLong(urlParam.get("articleId"))).start();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // For example, ?page=home with openUrlInside=false returns false so the caller
                    // can handle it; with true it opens the web view titled "详情".
                    if (openUrlInside) {
                        viewIntent = new Intent(activity, LolBoxDuoWanWebViewActivity.class);
                        viewIntent.putExtra("page", url);
                        viewIntent.putExtra("title", "详情");
                        activity.startActivity(viewIntent);
                        return true;
                    }
                    // This early return skips the shared fallback at the end, so a plain link
                    // never reaches it.
                    return false;
                } else {
                    // Uses the raw, untrimmed action. A hit here returns before any branch of the
                    // chain below is tried.
                    Class<?> activityClass = activityMap.get(action);
                    if (activityClass != null) {
                        try {
                            Intent commomIntent = new Intent(activity, activityClass);
                            // Copies every parameter except lolboxAction as a String extra. For
                            // example, lolboxAction=toHeroDetail&heroEnName=abc gives the hero
                            // screen the same "heroEnName" extra that toHeroDetail sets.
                            for(String key: urlParam.keySet()) {
                                if (!key.equals("lolboxAction")) {
                                    commomIntent.putExtra(key, urlParam.get(key));
                                }
                            }
                            activity.startActivity(commomIntent);
                            return true;
                        } catch (Exception e) {
                            // A failure while starting a mapped screen returns false and does not
                            // fall back to the web view.
                            return false;
                        }
                    }

                    // Trimming applies only to the chain below. The table lookup above already ran
                    // on the untrimmed value.
                    action = action.trim();
                    // The earlier branches compare with equals and are case-sensitive; many later
                    // ones use equalsIgnoreCase. For example, "TOBENEFIT" reaches the toBenefit
                    // branch, while "TOMOMENT" matches nothing and ends in the fallback.
                    if (action.equals("toEvterexVideo")) {
                        try {
                            // Needs a numeric articleId; tag may be absent and is passed as null.
                            // A parse failure prints the trace and falls through to the web view.
                            VideoListActivity_.intent(activity).videoId(Long.parseLong(urlParam.get("articleId"))).tag(urlParam.get("tag")).start();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals("toEvterexUser")) {
                        try {
                            // This action reads the id from "uid", while toUserMomentList and
                            // toProfile read "yyuid". A non-numeric value is logged and falls
                            // through to the fallback.
                            String yyuid = urlParam.get("uid");
                            if (yyuid != null && yyuid.trim().length() != 0) {
                                toSomeoneMomentList(activity, Long.valueOf(yyuid), null, null);
                                return true;
                            }
                        } catch (Exception e) {
                            DWLogPrint.debug("String to Long error");
                        }
                    } else if (action.equals("videoDownLoad")) {
                        // "vid" wins over "vu" when both are present. With neither set, the branch
                        // ends in the web view fallback.
                        String vid = urlParam.get("vid");
                        if (vid != null && vid.trim().length()!=0) {
                            toVideoDownload(activity, vid, null, null);
                            return true;
                        }
                        String vu = urlParam.get("vu");
                        if (vu != null && vu.trim().length()!=0) {
                            toVideoDownload(activity, vu, null, null);
                            return true;
                        }
                    } else if (action.equals("toMoment")) {
                        try {
                            String momentId = urlParam.get("momentId");
                            if (momentId != null && momentId.trim().length()!=0) {
                                // Builds a single-moment navigation param from momentId. A
                                // non-numeric id throws from Long.valueOf, is logged, and the URL
                                // then opens in the web view.
                                BoxMomentNavigationParam param = new BoxMomentNavigationParam(Long.valueOf(momentId), 0, false, null, BoxMomentActivity.UmengVideoSource.MOMENT.source, 50, 2, null, 0);
                                toBoxMomentActivity(activity, param);
                                return true;
                            }
                        } catch (Exception e) {
                            DWLogPrint.debug("String to Long error");
                        }
                    } else if (action.equals("toUserMomentList")) {
                        try {
                            String yyuid = urlParam.get("yyuid");
                            if (yyuid != null && yyuid.trim().length()!=0) {
                                toSomeoneMomentList(activity, Long.valueOf(yyuid), null, null);
                                return true;
                            }
                        } catch (Exception e) {
                            DWLogPrint.debug("String to Long error");
                        }
                    } else if (action.equals("toProfile")) {
                        try {
                            String yyuid = urlParam.get("yyuid");
                            if (yyuid != null && yyuid.trim().length()!=0) {
                                toSomeoneMomentList(activity, Long.valueOf(yyuid), null, null);
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals("toNewsDetail")) {
                        String newsId = urlParam.get("newsId");
                        if (newsId != null && newsId.trim().length()!=0) {
                            try {
                                // Unlike most branches, a parse failure here returns false at once
                                // instead of reaching the web view fallback.
                                toNewsMoment(activity, 0, 0, Long.valueOf(newsId), urlParam.get("title"));
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    } else if (action.equals("toVideoList")) {
                        String tag = urlParam.get("tag");
                        String tagName = urlParam.get("tagName");
                        // tag is required and tagName is optional. Without a tag the URL falls
                        // back to the web view.
                        if (tag != null && tag.trim().length()!=0) {
                            toVideoListByTag(activity, tag, tagName);
                            return true;
                        }
                    } else if (action.equals("toPlayerDetailWithCard")) {
                        String serverName = urlParam.get("sn");
                        String playerName = urlParam.get("pn");
                        // Both server and player name must be non-empty; pinyin is left empty.
                        if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(playerName)) {
                            toPlayerDetailActivity(activity, serverName, "", playerName);
                            return true;
                        }
                    } else if (action.equals("toExternalWebView")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // Hands the whole URL, lolboxAction included, to an external app
                            // through ACTION_VIEW. Returns true even when that fails and only the
                            // toast is shown.
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            DuoWanToast.makeDuoWanToast(activity, "跳转失败", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else if (action.equals("toGameLive")) {
                        // Runs only on API 14 or newer; older devices fall through to the web
                        // view. A missing channelId or subChannelId makes trim throw
                        // NullPointerException, and a non-numeric one throws
                        // NumberFormatException. Either is logged and falls through.
                        if (Build.VERSION.SDK_INT >= 14) {
                            try {
                                long channelId = Long.valueOf(urlParam.get("channelId").trim());
                                long subChannelId = Long.valueOf(urlParam.get("subChannelId").trim());
                                toGameLive(activity, channelId, subChannelId);
                                return true;
                            } catch (Exception e) {
                                DWLogPrint.debug("String to Long error");
                            }
                        }
                    } else if (action.equals("toNewsTopic")) {
                        try {
                            String topicId = urlParam.get("topicId");
                            if (topicId != null && topicId.trim().length()!=0) {
                                // topicId is passed on as a String, so no number is parsed in this
                                // branch.
                                toNewsTopic(activity, topicId);
                                return true;
                            }
                        } catch (Exception e) {
                            DWLogPrint.debug("String to Integer error");
                        }
                    } else if (action.equals("toInternalWebView")) {
                        // Opens the full URL in the in-app web view whatever openUrlInside says.
                        viewIntent = new Intent(activity, LolBoxDuoWanWebViewActivity.class);
                        viewIntent.putExtra("page", url);
                        viewIntent.putExtra("title", "详情");
                        activity.startActivity(viewIntent);
                        return true;
                    } else if (action.equals("toAnyUI")) {
                        String destinationUi = urlParam.get("destinationUi");
                        // Only the MOMENT_MAIN_LIST value is handled; any other destinationUi
                        // falls through to the fallback.
                        if (MOMENT_MAIN_LIST.equals(destinationUi)) {
                            Intent intent = new Intent();
                            intent.setClass(activity, BoxMomentTabActivity.class);
                            activity.startActivity(intent);
                            return true;
                        }
                    } else if (action.equals("toMomentTopic")) {
                        String topicName = urlParam.get("topicName");
                        if (!TextUtils.isEmpty(topicName)) {
                            // The one-argument URLDecoder.decode uses the platform default charset
                            // to undo percent escapes in the topic name.
                            topicName = URLDecoder.decode(topicName.trim());
                            toMomentTopic(activity, topicName);
                            return true;
                        }
                    } else if (action.equals("toFindGodlikePlayers")) {
                        toNearbyUser(activity, 1);
                        return true;
                    } else if (action.equals("toFindGirls")) {
                        toNearbyUser(activity, 2);
                        return true;
                    } else if (action.equals("toYbStore")) {
                        // Goes to the store screen with no parameters taken from the URL.
                        toEvterexShop(activity);
                        return true;
                    }
                    else if (action.equals("toAlbumDetail")) {
                        String albumId =urlParam.get("albumId");
                        String type = urlParam.get("type");
                        // albumId is required and type is optional. toAlbumDetail may still ask
                        // for confirmation on a mobile network before opening.
                        if(!TextUtils.isEmpty(albumId)) {
                            toAlbumDetail(activity, albumId, type);
                            return true;
                        }
                    } else if (action.equals("toPlayerDetail")) {
                        // These four actions open the whole URL in the web view, differing only in
                        // the fixed title.
                        toWebView(activity, url, "召唤师详情");
                        return true;
                    } else if (action.equals("toMatchList")) {
                        toWebView(activity, url, "战绩列表");
                        return true;
                    } else if (action.equals("toMatchDetail")) {
                        toWebView(activity, url, "战绩详情");
                        return true;
                    } else if (action.equals("toHeroTop10Players")) {
                        toWebView(activity, url, "英雄榜");
                        return true;
                    } else if (action.equals("toZBDetail")) {
                        Intent intent = new Intent(activity, LolBoxItemDetailActivity.class);

                        // zbId is passed as is and may be null when the parameter is missing.
                        String zbId = urlParam.get("zbId");
                        intent.putExtra("itemId", zbId);
                        activity.startActivity(intent);
                        return true;
                    } else if (action.equals("microVideo")) {
                        String microVideoUrl = urlParam.get("url");
                        Intent intent = new Intent();
                        // The "url" parameter is forwarded unchecked and may be null.
                        intent.putExtra("url", microVideoUrl);
                        intent.setClass(activity, MicroVideoPlayActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if (action.equals("toYbTaskDetail") || action.equals("toYbCharge") || action.equals("toYbStoreByURL")) {
                        toEvterexShop(activity);
                        return true;
                    } else if (action.equals("toGameCenter")) {
                        // Passes the full URL on; toOpenGameCenterByURL parses the parameters
                        // again itself.
                        toOpenGameCenterByURL(activity, url);
                        return true;
                    } else if (action.equals("toGameOnlineNotifyList")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, BoxFriendGameOnlineNotifyListActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if (action.equals("toBoxLogin")) {
                        // Login is started only when no user id is held (yyuid <= 0). A logged-in
                        // user falls through to the web view fallback.
                        if (ImClient.getYYuid() <= 0) {
                            String redirectUrl = urlParam.get("redirect");
                            toLoginAndRedirectUrl(activity, redirectUrl);
                            return true;
                        }
                    } else if (action.equals("toBoxLogout")) {
                        // no dedicated handling; falls back to the web view below
                    } else if (action.equals("toThirdPartApp")) {
                        String pkgName = urlParam.get("pkgName");
                        String launcherActivity = urlParam.get("launcherActivity");
                        // Launches only when the package is installed; otherwise the URL opens in
                        // the web view.
                        if (PackageUtil.isInstalledApk(pkgName)) {
                            // urlParam is passed as the params map, so toOpenThirdPartApp adds the
                            // login name and token into this same map before forwarding it.
                            toOpenThirdPartApp(activity, pkgName, launcherActivity, urlParam);
                            return true;
                        }
                    } else if (action.equals("toBarProfile")) {
                        try {
                            String sBarId = urlParam.get("barId");
                            if (!TextUtils.isEmpty(sBarId)) {
                                // A non-numeric barId throws from Long.valueOf and is printed; the
                                // URL then falls through to the web view.
                                toBoxBarProfileNewActivity(activity, Long.valueOf(sBarId));
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals("toInterview")) {
                        String yyuid = urlParam.get("yyuid");
                        String momentId = urlParam.get("momentId");
                        // Returns true even when yyuid or momentId is missing and nothing is
                        // opened.
                        if (!TextUtils.isEmpty(yyuid) && !TextUtils.isEmpty(momentId)) {
                            toBoxInterviewActivity(activity, Long.valueOf(yyuid),
                                    Long.valueOf(momentId), null);
                        }
                        return true;
                    } else if (action.equals("toBoxNews")) {
                        toLolBoxNewsActivity(activity);
                        return true;
                    } else if (action.equals("toMicrovideoDetail")) {
                        String momentId = urlParam.get("momentId");
                        if(!TextUtils.isEmpty(momentId) && momentId.trim().length() != 0) {
                            // This constructor overload differs from the toMoment branch; a
                            // momentId that trims to empty falls through.
                            BoxMomentNavigationParam param = new BoxMomentNavigationParam(Long.valueOf(momentId), 0L, false, null, null, 0L);
                            toBoxMomentActivity(activity, param);
                            return true;
                        }
                    } else if (action.equals("toVideoRecord")) {
                        String mode = urlParam.get("mode");
                        // Maps mode to a video type: normal→1, joke→2, castshow→3. Any other or
                        // missing mode keeps the default 1.
                        int videoType = 1;
                        if ("normal".equals(mode)) {
                            videoType = 1;
                        } else if ("joke".equals(mode)){
                            videoType = 2;
                        } else if ("castshow".equals(mode)) {
                            videoType = 3;
                        }
                        String topic = urlParam.get("topic");
                        // topic may be null; toBoxQuickcamRecorderActivity adds it only when
                        // non-empty.
                        toBoxQuickcamRecorderActivity(activity, null, topic, videoType);
                        return true;
                    } else if (action.equals("toMicrovideoAlbums")) {
                        // This branch reads the key "albumsId", not "albumId" as toAlbumDetail
                        // does.
                        String albumId = urlParam.get("albumsId");
                        try {
                            if (!TextUtils.isEmpty(albumId) && albumId.trim().length() != 0) {
                                boolean isDownLoad;
                                long id = Long.valueOf(albumId);
                                // The album counts as downloaded only when the download helper
                                // reports FinishedALL; any other status opens it as not
                                // downloaded.
                                if (MicroVideoDownHelper.getInstance().getEDownStatus(id) == EDownStatus.FinishedALL) {
                                    isDownLoad = true;
                                } else {
                                    isDownLoad = false;
                                }
                                BoxMomentNavigationParam param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT, Long.valueOf(albumId), isDownLoad, BoxMomentActivity.UmengVideoSource.QUICKCAM_LIST.source, 50, null, 0);
                                toBoxMomentActivity(activity, param); 
                                return true;
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals("toYYEntertainment")) {
                        toYYEntertainmentLive(activity);
                        return true;
                    } else if (action.equalsIgnoreCase("toBenefit")) {
                        String mode = urlParam.get("mode");
                        if ("gift".equals(mode)) {
                            toGiftBenefitActivity(activity, "礼物收益");
                            return true;
                        } else if ("withdraw".equals(mode)) {
                            toWidhrawActivity(activity);
                            return true;
                        } else if ("exchange".equals(mode)) {
                            toBenefitExchangeActivity(activity, "收益兑换");
                            return true;
                        }
                    } else if (action.equalsIgnoreCase("toLive")) {
                        try {
                            // channelId must parse as an int. A missing or bad value throws; the
                            // trace is printed and the URL falls through to the fallback.
                            int channelId = Integer.valueOf(urlParam.get("channelId"));
                            toWatchLiveActivity(activity, channelId, null);
                            return true;
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equalsIgnoreCase("toLiveReplay")) {
                        try {
                            int channelId = Integer.valueOf(urlParam.get("channelId"));
                            // The replay route calls the same channel entry as toLive, through
                            // toWatchLiveReplayActivity.
                            toWatchLiveReplayActivity(activity, channelId, null);
                            return true;
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equalsIgnoreCase("toYuanbaoRecharge")) {
                        activity.startActivity(new Intent(activity, YbRechargeActivity.class));
                        return true;
                    } else if (action.equalsIgnoreCase("toTicketExchangeYuanbao")) {
                        Intent intent = new Intent(activity, YbstoreTotalBenefitActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if (action.equalsIgnoreCase("toMobileBinder")) {
                        // Opens phone binding with the profile-bind page constant, phone number 0,
                        // op type 1 and no store QQ binding.
                        toBoxProfileBindPhoneActivity(activity, BoxProfileBindPhoneActivity.PRE_PAGE_PROFILE_BIND, 0, 1, false);
                        return true;
                    } else if (action.equalsIgnoreCase("toCharm")) {
                        viewIntent = new Intent(activity, LolBoxDuoWanWebViewActivity.class);
                        // Builds the page from the application's HOST_WEBPD base plus a fixed path
                        // selecting tab 1.
                        viewIntent.putExtra("page", LolBoxApplication.HOST_WEBPD + "/worldr?tab=1");
                        viewIntent.putExtra("title", "魅力排行榜");
                        activity.startActivity(viewIntent);
                        return true;
                    } else if (action.equalsIgnoreCase("toShare")) {
                        String title = "";
                        // The share title falls back to an empty string when the URL gives none.
                        if (!TextUtils.isEmpty(urlParam.get("title"))) {
                            title = urlParam.get("title");
                        }
                        // Captures the current window's decor view as an image file. A null file
                        // shows an error toast and still returns true, so no fallback runs.
                        File file = CommonUtil.getScreenHot(activity.getWindow().getDecorView());
                        if (file == null) {
                            BoxToast.error("截图失败，请重试", Toast.LENGTH_SHORT);
                            return true;
                        }
                        // Sharing works only from the web view activity, whose current page URL
                        // becomes the shared link; from any other activity an error toast is
                        // shown.
                        if (activity instanceof LolBoxDuoWanWebViewActivity) {
                            ShareUtils.startShare(activity, "分享", title, "", ((LolBoxDuoWanWebViewActivity)activity).getWebViewURL(), file.getAbsolutePath());
                        } else {
                            BoxToast.error("异常情况");
                        }
                        return true;
                    } else if (action.equalsIgnoreCase("toSummoner")) {
                        // Uses the server and player name saved in preferences. If either is
                        // empty, the player search screen opens instead.
                        String serverName = PreferenceService.getInstance().getServerName();
                        String playerName = PreferenceService.getInstance().getPlayerName();
                        if(!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(playerName)) {
                            toPlayerDetailActivity(activity, serverName, "", playerName);
                        } else {
                            toSearchPlayerForFocus(activity);
                        }
                        return true;
                    } else if ("toLargeVideoMoment".equalsIgnoreCase(action) || "videoPlay".equalsIgnoreCase(action) || "videoPlayInMoment".equalsIgnoreCase(action)) {
                        String vid = urlParam.get("vid");
                        String momId = urlParam.get("momentid");
                        if (!TextUtils.isEmpty(momId)) {
                            BoxLargeVideoMomentNavigationParam param = new BoxLargeVideoMomentNavigationParam(Long.parseLong(momId), 0L, 0L);
                            toLargeVideoMoment(activity, param);
                            return true;
                        }
                        if (!TextUtils.isEmpty(vid)) {
                            BoxLargeVideoMomentNavigationParam param = new BoxLargeVideoMomentNavigationParam(Long.parseLong(vid), null, null, null);
                            toLargeVideoMoment(activity, param);
                            return true;
                        }
                    } else if (action.equalsIgnoreCase("toLargeVideoFullScreen")) {
                        String vid = urlParam.get("vid");
                        String playUrl = urlParam.get("playUrl");
                        // Either playUrl or vid is enough; the other may be null.
                        if(!TextUtils.isEmpty(playUrl) || !TextUtils.isEmpty(vid)) {
                            toLargeVideoFullScreenActivity(activity, playUrl, vid);
                            return true;
                        }
                    } else if ("toSaveImg".equals(action)) {
                        // Asks for confirmation first; the save runs only from the dialog click
                        // whose which value is 0.
                        final BoxAlertDialog alertDialog = new BoxAlertDialog(activity);
                        final BoxProgressView progressView = new BoxProgressView(activity);
                        alertDialog.setMessage("是否保存图片?").setTitle("提示").setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    progressView.show();
                                    // The image address is read again inside the click handler,
                                    // after the user confirms.
                                    if (TextUtils.isEmpty(urlParam.get("url"))) {
                                        progressView.dismiss();
                                        BoxToast.error("图片无法保存");
                                    } else {
                                        // The save completes asynchronously. The callback hides
                                        // the progress view and reports success, with the saved
                                        // path when insertType is not 0, or failure.
                                        CommonUtil.savePictureNew(urlParam.get("url"), new CommonUtil.ImCallback3<Boolean, Integer, String>() {
                                            @Override
                                            public void onCallback(Boolean value, Integer insertType, String path) {
                                                progressView.dismiss();
                                                if (value) {
                                                    if (insertType == 0) {
                                                        BoxToast.success("已经保存到相册");
                                                    } else {
                                                        BoxToast.success("图片保存在" + path);
                                                    }
                                                } else {
                                                    BoxToast.error("下载失败");
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }).show();
                        // Returns true as soon as the dialog is shown, before the user chooses.
                        return true;
                    } else if ("toOpenImg".equals(action)) {
                        String imgUrl = urlParam.get("url");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            ArrayList<String> picList = new ArrayList<String>();
                            picList.add(imgUrl);
                            // Opens a one-image gallery. Passing null overwrites
                            // commomGalleryPicEditCallback with null.
                            gotoGalleryActivity(activity, picList, 0, false, null);
                        }
                        return true;
                    } else if ("openApp".equalsIgnoreCase(action)) {
                        String pk = urlParam.get("Adrurl");
                        if (!TextUtils.isEmpty(pk)) {
                            // The "Adrurl" parameter holds a package name.
                            // getLaunchIntentForPackage returns null when that package is not
                            // installed or has no launcher entry, and then the URL falls through
                            // to the web view.
                            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pk);
                            if (intent != null) {
                                activity.startActivity(intent);
                                return true;
                            }
                        }
                    } else if ("toPersonalProfileBindQq".equalsIgnoreCase(action)) {
                        // The QQ and phone binding actions both open the same binding screen with
                        // no extras.
                        Intent intent = new Intent(activity, BoxProfileBindActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if ("toPersonalProfileBindPhone".equalsIgnoreCase(action)) {
                        Intent intent = new Intent(activity, BoxProfileBindActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if ("toAuthentication".equalsIgnoreCase(action)) {
                        Intent intent = new Intent(activity, BoxAuthActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if ("toExternalLiveList".equalsIgnoreCase(action)) {
                        Intent intent = new Intent(activity, BoxExternalLiveListActivity.class);
                        activity.startActivity(intent);
                        return true;
                    } else if ("toTopicList".equalsIgnoreCase(action)) {
                        // topic may be null; toMomentTopic then opens the list without a title
                        // extra.
                        toMomentTopic(activity, urlParam.get("topic"));
                        return true;
                    }
                }
            }
            // Reached when the map was null or empty, or when an action branch did not return.
            // result becomes true only when the web view is opened here.
            if (openUrlInside) {
                viewIntent = new Intent(activity, LolBoxDuoWanWebViewActivity.class);
                viewIntent.putExtra("page", url);
                viewIntent.putExtra("title", "详情");
                activity.startActivity(viewIntent);
                result = true;
            }
        }
        return result;
    }

    public static void toBenefitExchangeActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, YbStoreExchangeListActivity.class);
        // The caller's title travels as "extra_title"; toGiftBenefitActivity uses the same key for
        // its own screen.
        intent.putExtra("extra_title", title);
        activity.startActivity(intent);
    }

    public static void toGiftBenefitActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, YbStoreEarningsListActivity.class);
        intent.putExtra("extra_title", title);
        activity.startActivity(intent);
    }

    public static void toWidhrawActivity(Activity activity) {
        Intent intent = new Intent(activity, YbStoreWithDrawListActivity.class);
        activity.startActivity(intent);
    }

    public static void toEvterexShop(Activity activity) {
        // Opens the store screen with no extras; several URL actions route here.
        activity.startActivity(new Intent(activity, YbStoreNewActivity.class));
    }

    public static void toYuanbaoRechargeActivity(Activity activity) {
        // This helper opens YbStoreYuanbaoActivity, while the "toYuanbaoRecharge" URL action opens
        // YbRechargeActivity.
        Intent intent = new Intent(activity, YbStoreYuanbaoActivity.class);
        activity.startActivity(intent);
    }

    public static void toEvterexWalletActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YbStorePersonalAssetsActivity.class));
    }

    public static void gotoAndroidActionView(Activity activity, String url) {
        // Catches every exception, including ActivityNotFoundException and the
        // NullPointerException Uri.parse throws for a null URL, and shows a toast instead.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } catch (Exception e) {
            DuoWanToast.makeDuoWanToast(activity, "跳转失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The only destinationUi value the "toAnyUI" URL action handles.
     */
    public static final String MOMENT_MAIN_LIST = "MomentMainList";

    public static void toVideoListByTag(Context context, String tag, String name) {
        Intent intent = new Intent(context, LolBoxVideoListFragmentActivity.class);
        // A Service has no task of its own, and starting an activity from a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK. An Activity caller keeps the default flags.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tag", tag);
        // "from" tells the list screen which entry point opened it; toVideoListByHeroName uses
        // "heroDetail" and extras keyed by hero instead of tag.
        intent.putExtra("from", "videoNav");
        intent.putExtra("tagName", name);
        context.startActivity(intent);
    }

    public static void toVideoListByHeroName(Context context, String heroEnName, String heroCnName) {
        Intent intent = new Intent(context, LolBoxVideoListFragmentActivity.class);
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("hero", heroEnName);
        intent.putExtra("from", "heroDetail");
        intent.putExtra("heroCnName", heroCnName);
        context.startActivity(intent);
    }

    public static void toVideoDownload(Context context, String videoId, String title, String videoImageSrc) {
        // Downloading is handed entirely to CommonUtil; no activity is started here.
        CommonUtil.downloadVideoExternal(context, videoId, title, videoImageSrc);
    }


    public static void toSomeoneMomentList(Activity activity, long yyuid, String name, String avatar) {
       // Uses recommendation source 5 when none is given.
       toSomeoneMomentList(activity, yyuid, name, avatar, 5);
    }
    
    public static void toSomeoneMomentList(Activity activity, long yyuid, String name, String avatar, int recomSource) {
        // Sets uid, name, avatar and source on the builder; name and avatar may be null, as the
        // URL routes pass them.
        NewBoxUserMomentPageActivity_.intent(activity).mYYuid(yyuid).mUsername(name).mAvatar(avatar).mRecomSource(recomSource).start();
    }

    public static void toSomeoneMomentList(Activity activity, BoxMoment moment) {
        // moment must be non-null; its peronId field supplies the uid.
        toSomeoneMomentList(activity, moment.peronId, moment.nickName, moment.avatar);
    }

    public static void toSomeoneMomentList(Activity activity, BoxUserInfo user) {
        // user must be non-null; a missing profile does nothing, and a null tUserBase is handled
        // by the UserBase overload.
        if (user.getUserProfile() != null) {
            UserBase userBase = user.getUserProfile().tUserBase;
            toSomeoneMomentList(activity, userBase);
        }
    }

    public static void toSomeoneMomentList(Activity activity, UserBase userBase) {
        if (userBase != null) {
            toSomeoneMomentList(activity, userBase.yyuid, userBase.sNickName, userBase.sIconUrl);
        }
    }

    public static void toFollowAndFansList(Context context) {
        Intent i = new Intent(context, BoxFollowAndFansMainActivity.class);
        context.startActivity(i);
    }

    public static void toFollowAndFansList(Context context, int tabIndex) {
        Intent i = new Intent(context, BoxFollowAndFansMainActivity.class);
        // tab_index selects the opening tab; the one-argument overload leaves it unset.
        i.putExtra("tab_index", tabIndex);
        context.startActivity(i);
    }

    public static void toPublicAccount(Context context) {
        Intent i = new Intent(context, BoxPublicAccountDisplayActivity.class);
        context.startActivity(i);
    }

    public static void toPublicMessage(Context context) {
        Intent i = new Intent(context, BoxPublicMessageActivity.class);
        context.startActivity(i);
    }

    public static void toPublicChat(Context context, RecentMessage recentItem) {
        Intent i = new Intent(context, BoxImPublicAccountMessageActivity.class);
        // The public account id and name come from the recent-message entry's target id and title.
        i.putExtra("public_id", recentItem.getTargetId());
        i.putExtra("public_name", recentItem.getTitle());
        context.startActivity(i);
    }

    public static void toNewsTopic(Context context, String topicId) {
        Intent i = new Intent(context, BoxTopicActivity.class);
        i.putExtra("topicId", topicId);
        context.startActivity(i);
    }

    public static void toMomentTopic(Context context, String topicName) {
        Intent intent = new Intent(context, MomentTopicListActivity.class);
        // An empty topic name leaves out "topic_title"; toTopicActivity always writes it.
        if (!TextUtils.isEmpty(topicName)) {
            intent.putExtra("topic_title", topicName);
        }
        context.startActivity(intent);
    }

    public static void toBoxYbStoreGiftList(Context context, long receiveYyuid) {
        Intent i = new Intent(context, BoxGiftAllListActivity.class);
        // The receiver key here is "extra_receive_yyuid"; toBoxYbStoreSendGiftDialog writes
        // "Extra_receive_yyuid" with a capital E.
        i.putExtra("extra_receive_yyuid", receiveYyuid);
        context.startActivity(i);
    }

    public static void toLolWebviewForum(Context context) {
        int cacheMode = 0;
        String title = "LOL论坛";
        String url = "http://m.bbs.duowan.com/forum-2407-1.html";
        // Goes through the cache-mode overload of toWebView with cache mode 0.
        toWebView(context, url, title, cacheMode);
    }

    public static void toHeroTop10PlayersWeb(Context context, String heroEnName) {
        LolBoxApplication app = LolBoxApplication.getInstance();
        // The one-argument URLEncoder.encode uses the platform default charset. The current time
        // is appended, so each call produces a different URL. The URL itself names the
        // toHeroTop10Players action, which toDestinationByUrl also opens in the web view.
        String url = app.getWebHost() + "/phone/heroTop10PlayersNew.php?lolboxAction=toHeroTop10Players&hero=" + URLEncoder.encode(heroEnName) + "&timestamp="
                + System.currentTimeMillis();
        toWebView(context, url, "英雄榜");
    }

    public static void toGameLive(Activity context, long channelId, long subChannelId) {
        // Channel entry is handled by the SDK manager; no intent is built here.
        GarvaToSdkManager.enterChannel(context, channelId, subChannelId);
    }


    public static void toAlbumDetail(final Activity context, final String albumId, final String type) {
        final Intent intent = new Intent(context, LolBoxAlbumDetailActivity.class);
        // An empty albumId does nothing; type is added only when present.
        if (!TextUtils.isEmpty(albumId)) {

            intent.putExtra("albumId", albumId);
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("albumType", type);
            }
            // Asks for confirmation only on a connected network that is not Wi-Fi. On Wi-Fi, or
            // with no connection, the screen opens directly. The positive button starts it and the
            // negative button does nothing.
            if (!CommonUtil.isNetWorkWifi(context) && CommonUtil.isNetWorkOk(context)) {
                LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(context);
                alert.setTitle(R.string.label_notice).setMessage(R.string.label_image_network_alert)
                        .setPositiveButton(R.string.label_yes_i_know_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(intent);
                            }
                        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.create().show();
            } else {
                context.startActivity(intent);
            }

        }
    }

    public static void toOpenGameCenterByURL(final Activity activity, String url) {
        // Parses the URL's parameters so they can be handed to the game center.
        HashMap<String, String> urlParam = (HashMap<String, String>) UrlStringUtils.URLRequest(url);

        //SDK初始化
        DWApi.setDebug(LolBoxApplication.getInstance(), false);
        GlobalData.setEvn("production");
        String appName = "lol";
        // If no instance exists for the "lol" app name, nothing opens and no message is shown.
        if (DWApi.getInstance(appName) != null) {
            long yyuid = ImClient.getYYuid();
            DWApi.getInstance(appName).openDuowanCenter(activity, yyuid, urlParam);
        }
    }

    public static void toOpenThirdPartApp(Activity activity, String packageName, String launcherActivity) {
        // Passes a null map, so no parameters or login data are added.
        toOpenThirdPartApp(activity, packageName, launcherActivity, null);
    }

    public static void toOpenThirdPartApp(Activity activity, String packageName, String launcherActivity, HashMap<String, String> paramsMap) {
        try {
            // Both package and launcher names are required; if either is empty, a toast appears
            // instead.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(launcherActivity)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Uri.decode undoes percent escapes, since these names usually arrive as URL query
                // values.
                String pkgName = Uri.decode(packageName);
                String launcher = Uri.decode(launcherActivity);
                intent.setClassName(pkgName, launcher);
                // NEW_TASK starts the other app's activity in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (paramsMap != null) {
                    // When a login user id exists, its name and web token are written into the
                    // caller's map, which changes that map in place.
                    UserId userId = AppModel.getInstance().getLoginUserId();
                    if (userId != null) {
                        paramsMap.put("userName", userId.sDWUserName);
                        paramsMap.put("webToken", userId.sWebToken);
                    }
                    // The map goes in twice: whole under "paramsMap", then each entry as its own
                    // String extra, so a key named "paramsMap" would replace the first extra.
                    intent.putExtra("paramsMap", paramsMap);

                    Iterator<String> keyIterator = paramsMap.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        intent.putExtra(key, paramsMap.get(key));
                    }
                }
                activity.startActivity(intent);
            } else {
                DuoWanToast.makeText(activity, "打开失败，pkg或launcher为空。", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure, such as the activity not existing, is printed and swallowed with no
            // toast.
            e.printStackTrace();
        }
    }
    public static void toTopicActivity(Activity activity, String topicTitle) {
        Intent intent = new Intent(activity, MomentTopicListActivity.class);
        // Always writes topic_title, even when it is null or empty.
        intent.putExtra("topic_title", topicTitle);
        activity.startActivity(intent);
    }
    public static void toReportSomeone(Activity activity, long reportYyuid){
        Intent intent = new Intent();
        intent.setClass(activity, BoxReportSomeoneActivity.class);
        // The reported user's id travels as "report_yyuid".
        intent.putExtra("report_yyuid", reportYyuid);
        activity.startActivity(intent);
    }


    
    public static void toBoxBarProfileNewActivity(Context context, long barId) {
        Intent intent = new Intent();
        intent.setClass(context, BoxBarProfileActivity.class);
        // Opens the bar profile from an id; the BarInfo overload passes the whole object under
        // "bar_info".
        intent.putExtra("extra_bar_id", barId);
        context.startActivity(intent);
    }
    
    public static void toBoxBarProfileNewActivity(Context context, BarInfo barinfo) {
        Intent intent = new Intent();
        intent.setClass(context, BoxBarProfileActivity.class);
        intent.putExtra("bar_info", barinfo);
        context.startActivity(intent);
    }
    
    public static void toBoxInterviewActivity(Activity activity, long yyuid,
            long momId, BoxMoment moment) {
        Intent intent = new Intent();
        intent.setClass(activity, BoxInterviewActivity.class);
        intent.putExtra("extra_moment_id", momId);
        // moment may be null; the toInterview URL route passes null with only the ids.
        intent.putExtra("extra_moment_info", moment);
        intent.putExtra("extra_yyuid", yyuid);
        activity.startActivity(intent);
    }
    
    public static void toBoxMomentActivity(Activity activity, BoxMomentNavigationParam param) {
        // Copies each field of the navigation param into its own extra, so a new param field
        // reaches the screen only once it is added here.
        Intent intent = new Intent(activity, BoxMomentActivity.class);
        intent.putExtra("extra_momid", param.momId);
        intent.putExtra("extra_count", param.count);
        intent.putExtra("extra_yyuid", param.yyuid);
        intent.putExtra("extra_uitype", param.uiType);
        intent.putExtra("extra_tocomm", param.toComm);
        intent.putExtra("extra_boxmom", param.boxMom);
        intent.putExtra("extra_beginid", param.beginId);
        intent.putExtra("extra_albumid", param.albumId);
        intent.putExtra("extra_vidfrom", param.videoFrom);
        intent.putExtra("extra_umgvidsrc", param.umgVidSrc);
        intent.putExtra("extra_locacommid", param.commentId);
        intent.putExtra("extra_dbcachekey", param.dbcacheKey);
        intent.putExtra("extra_hongbao_key", param.hongbaoKey);
        intent.putExtra("extra_comm_vid_tag", param.tag);
        intent.putExtra("extra_hongbao_type", param.hongbaoType);
        intent.putExtra("extra_recomvidfrom", param.mRecomVidFrom);
        intent.putExtra("extra_comm_vid_type", param.type);
        intent.putExtra("extra_vid_album_downloaded", param.downloaded);
        intent.putExtra("extra_top_moment_id", param.topMomentId);
        intent.putExtra("extra_moment_list_type", param.momentListType);
        activity.startActivity(intent);
    }
    
    public static void toLargeVideoMoment(Context context, BoxLargeVideoMomentNavigationParam param) {
        // Records the play event with the analytics SDK before starting the screen;
        // toLargeVideoFullScreenActivity records the same event name.
        MobclickAgent.onEvent(context, "duowan_video_play");
        Intent intent = new Intent(context, BoxLargeVideoMomentActivity.class);
        intent.putExtra(BoxLargeVideoMomentActivity.EXTRA_PARAM, param);
        context.startActivity(intent);
    }

    public static void toLolBoxNewsActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LolBoxNewsActivity.class);
        activity.startActivity(intent);
    }



    public static void toBoxProctionSelectActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BoxLocalProductionSelectActivity.class);
        activity.startActivity(intent);
    }

    public static void toBoxProctionActivity(Context context, LocalVideo localVideo) {
        Intent intent = new Intent();
        intent.setClass(context, BoxLocalProductionActivity.class);
        intent.putExtra("local_video", localVideo);
        context.startActivity(intent);
    }

    public static void toBoxProfileEditNameActivity(Activity activity, int modityType, String modifyContent, String orinalNickName, int requestCode) {
        // Uses -1 as the yyuid when none is given.
        toBoxProfileEditNameActivity(activity, modityType, modifyContent, orinalNickName, requestCode, -1L);
    }

    public static void toBoxProfileEditNameActivity(Activity activity, int modityType, String modifyContent, String orignalNickName, int requestCode, long yyuid) {
        Intent intent = new Intent(activity, BoxProfileEditNameActivity.class);
        intent.putExtra("modify_type", modityType);
        intent.putExtra("content", modifyContent);
        intent.putExtra("yyuid", yyuid);
        intent.putExtra("origal_nick_name", orignalNickName);
        // The edited value comes back through onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toBoxProfileEditBoxIdActivity(Activity activity, String modifyConent, int requestCode) {
        Intent intent = new Intent(activity, BoxProfileEditBoxIdActivity.class);
        intent.putExtra("content", modifyConent);
        // Returns its result to the caller under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toBoxProfileActivity(Activity activity,long yyuid, UserProfile profile) {
        Intent intent = new Intent(activity, BoxProfileActivityNew.class);
        intent.putExtra("yyuid", yyuid);
        intent.putExtra("userProfile", profile);
        activity.startActivity(intent);
    }

    public static void toBoxProfileActivity(Activity activity, UserProfile profile) {
        Intent intent = new Intent(activity, BoxProfileActivityNew.class);
        intent.putExtra("userProfile", profile);
        activity.startActivity(intent);
    }


    public static void toMediaPreviewActivity(Activity activity, String mediaPath, String lyricPath, String videoSource, int videoType, int videoFrom, int jokeId, BarInfo barInfo, String topic) {
        Intent intent = new Intent(activity, QuickcamVideoPreviewActivity.class);
        intent.putExtra("video_path", mediaPath);
        intent.putExtra("lyric_path", lyricPath);
        intent.putExtra("video_source", videoSource);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_from", videoFrom);
        intent.putExtra("video_joke_id", jokeId);
        // Same optional-extra rule as toMomentPostActivity: bar info and topic are added only when
        // present.
        if (barInfo != null) {
            intent.putExtra("bar_info", barInfo);
        }
        if (!TextUtils.isEmpty(topic)) {
            intent.putExtra("topic", topic);
        }
        activity.startActivity(intent);
    }

    public static void toBoxQuickcamRecorderActivity(Context act) {
        // Opens the recorder with no bar info and no topic.
        toBoxQuickcamRecorderActivity(act, null, null);
    }

    public static void toBoxQuickcamRecorderActivity(Context act, BarInfo barInfo,
            String topic) {
        // Uses video type 1 by default.
        toBoxQuickcamRecorderActivity(act, barInfo, topic, 1);
    }

    public static void toBoxQuickcamRecorderActivity(Context act, BarInfo barInfo,
            String topic, int videoType) {
        Intent intent = new Intent(act, BoxQuickcamRecorderActivity.class);
        if (barInfo != null) {
            intent.putExtra("bar_info", barInfo);
        }
        if (!TextUtils.isEmpty(topic)) {
            intent.putExtra("topic", topic);
        }
        act.startActivity(intent);
    }


    public static void toYYEntertainmentLive(Activity activity) {
        GarvaToSdkManager.enterYYLive(activity);
    }


    public static void toLaunch(Activity activity) {
        // Opens the main screen on the "tab_home" tab with toMain's flags.
        toMain(activity, "tab_home");
    }

    public static void toExpertRecommendActivity(Activity activity) {
        Intent i = new Intent(activity, BoxExpertRecommendActivity.class);
        activity.startActivity(i);
    }

    public static void toWatchLiveActivity(Activity activity, int channelId, String converUrl) {
        // Enters the channel by id through the SDK manager; the cover URL is not passed on.
        GarvaToSdkManager.enterChannel(activity, channelId);
    }

    public static void toWatchLiveReplayActivity(Activity activity, int channelId, String coverUrl) {
        // Calls the same channel entry as toWatchLiveActivity.
        GarvaToSdkManager.enterChannel(activity, channelId);
    }

    public static void toCreatePasswordPrivateRedEnvelopeActivityByLogin(Activity activity, int fromWhere, BarInfo barInfo) {
        // Uses chat type 0 and chat id 0 when only bar info is given.
        toCreatePasswordPrivateRedEnvelopeActivityByLogin(activity, fromWhere, 0, 0L, barInfo);
    }

    public static void toCreatePasswordPrivateRedEnvelopeActivityByLogin(Activity activity, int fromWhere, int chatType, long chatId) {
        // Passes null bar info when only chat data is given.
        toCreatePasswordPrivateRedEnvelopeActivityByLogin(activity, fromWhere, chatType, chatId, null);
    }

    public static void toCreatePasswordPrivateRedEnvelopeActivityByLogin(Activity activity, int fromWhere, int chatType, long chatId, BarInfo barInfo) {
        Intent intent = new Intent(activity, BoxCreatePasswordPrivateRedEnvelopeActivity.class);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("bar_info", barInfo);
        // Same login gate as startActivityByLogin: direct start when logged in, otherwise login
        // first with this intent as the redirect.
        if (ImClient.isLogin()) {
            activity.startActivity(intent);
        } else {
            toLogin(activity, intent);
        }

    }

    public static void toBoxYbStoreSendGiftDialog(Context context, long receiveYyuid) {
        Intent i = new Intent(context, BoxYbstoreGiftPanelFragmentActivity.class);
        // The key here begins with a capital E, unlike toBoxYbStoreGiftList's
        // "extra_receive_yyuid".
        i.putExtra("Extra_receive_yyuid", receiveYyuid);
        context.startActivity(i);
    }

    public static void toRoomChat(Context context, long roomid, String roomName, boolean isMember) {
        Intent intent = new Intent(context, BoxImRoomChatActivity.class);
        intent.putExtra("extra_roomid", roomid);
        intent.putExtra("extra_room_name", roomName);
        // isMember is passed as is under "extra_is_member".
        intent.putExtra("extra_is_member", isMember);
        context.startActivity(intent);

    }

    public static void toSendBoxRedEnvlopNormal(Context context, long chatId, int chatType) {
        Intent intent = new Intent(context, BoxCreateNormalRedEnvelopeActivity.class);
        intent.putExtra("extra_chat_type", chatId);
        intent.putExtra("extra_chat_id", chatType);
        context.startActivity(intent);
    }

    public static void toBoxRedEnvlpList(Context context, long redEnvlpId) {
        Intent intent = new Intent(context, BoxRedEnvelopeDetailActivity.class);
        // The red envelope id travels as "red_envelope_id".
        intent.putExtra("red_envelope_id", redEnvlpId);
        context.startActivity(intent);
    }

    public static void toSearchActivity(Context context) {
        Intent intent = new Intent(context, BoxSearchActivity.class);
        context.startActivity(intent);
    }

    public static void toLargeVideoFullScreenActivity(Context context, String url, String vid) {
        MobclickAgent.onEvent(context, "duowan_video_play");
        // Reports a score of 1 for this video to the ranking model, then records the play event,
        // before the screen starts.
        AppModel.getInstance().getComModel().reportScore(vid, 1, ERankType.RANK_TYPE_VIDEO, null);
        Intent intent = new Intent(context, BoxLargeVideoFullScreenActivity.class);
        intent.putExtra(BoxLargeVideoFullScreenActivity.EXTRA_URL, url);
        intent.putExtra(BoxLargeVideoFullScreenActivity.EXTRA_VID, vid);
        context.startActivity(intent);
    }

    public static void toSuggestActivity(Context context, ArrayList<HomePageItemInfo> infos) {
        Intent intent = new Intent(context, BoxSuggestActivity.class);
        // The list goes through putExtra's Serializable overload, since ArrayList is Serializable.
        intent.putExtra("extra_suggest_list", infos);
        context.startActivity(intent);
        
    }
    
    public static void toBoxFatherCommentDetailActivity(Context context, BoxFatherCommentDetailNavigationParam param) {
        Intent intent = new Intent(context, BoxFatherCommentDetailActivity.class);
        // The whole param object goes under the activity's EXTRA_PARAM key.
        intent.putExtra(BoxFatherCommentDetailActivity.EXTRA_PARAM, param);
        context.startActivity(intent);
    }

    public static void toYbStoreBindActivity(Context context, long qq) {
        Intent intent = new Intent(context, YbStoreBindActivity.class);
        // The QQ number travels as a long under "bind_qq".
        intent.putExtra("bind_qq", qq);
        context.startActivity(intent);
    }

    public static void toBoxProfileBindPhoneActivity(Context context, int prePageType, long phoneNumber, int opType, boolean isYbStoreQqBound) {
        Intent intent = new Intent(context, BoxProfileBindPhoneActivity.class);
        // The "toMobileBinder" URL action calls this with the profile-bind page constant and op
        // type 1.
        intent.putExtra("extra_pre_page_type", prePageType);
        intent.putExtra("extra_phone_number", phoneNumber);
        intent.putExtra("extra_op_type", opType);
        intent.putExtra("extra_ybstore_qq_bound", isYbStoreQqBound);
        context.startActivity(intent);
    }

    public static void toBoxChatSettingActivity(Context context, long remoteId,long groupId) {
        Intent intent = new Intent(context, BoxImChatSettingActivity.class);
        // Both ids are always written; callers pass whichever ids apply.
        intent.putExtra("remote_yyuid", remoteId);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }
    
    public static void toBoxAccountUpdateActivity(Context context) {
        Intent intent = new Intent(context, BoxUpdateAccountActivity.class);
        context.startActivity(intent);
    }
}
