/*
 * Maps many caller-facing method names onto a small set of screen launches. Most aliases call one
 * main method per screen (toLogin, toUserProfile, toUserSpace, toChat, openPlayerDetail,
 * openVideoEditor). That method either calls ActivityNavigationUtil or builds an explicit Intent,
 * fills its extras and starts it. Overloads that share a name can open different screens, so the
 * static argument types choose the destination. The class keeps only one piece of state, the
 * instruction page address. The video editor launches share the static
 * VideoEditManager.savedOverlays list, which the start methods clear before opening the editor.
 */
package com.duowan.lolbox.utils;

import MDW.BarInfo;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.duowan.imbox.db.RecentMessage;
import com.duowan.lolbox.LolBoxFocusPlayerDetailActivity;
import com.duowan.lolbox.UmengFeedbackActivity;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.finance.FinanceBoxTicketExchangeActivity;
import com.duowan.lolbox.finance.FinanceExchangeInstructionActivity;
import com.duowan.lolbox.finance.FinanceTradeRecordActivity;
import com.duowan.lolbox.finance.FinanceWalletActivity;
import com.duowan.lolbox.finance.FinanceYbExchangeActivity;
import com.duowan.lolbox.friend.BoxAddFriendActivity;
import com.duowan.lolbox.gamegroup.GameGroupProfileActivity;
import com.duowan.lolbox.group.BoxContactSelectFragmentActivity;
import com.duowan.lolbox.group.BoxGroupCardActivity;
import com.duowan.lolbox.hero.BoxRankListFragmentActivity;
import com.duowan.lolbox.moment.CelebrityWallCategoryActivity;
import com.duowan.lolbox.moment.MomentSelectTopicActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.player.PlayerDetailActivity;
import com.duowan.lolbox.quickcamrecord.QuickcamMediaRecordActivity;
import com.duowan.lolbox.video.ExternalPlayerManager;
import com.duowan.lolbox.videoeditor.BoxVideoCompositeAndPreviewActivity;
import com.duowan.lolbox.videoeditor.BoxVideoEditActivity;
import com.duowan.lolbox.videoeditor.VideoEditManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screens under the names their callers use; LoginRouter, Navigator, PageRouter and the
 * other router names extend it. Where ActivityNavigationUtil already opens the screen it hands on.
 */
public class IntentRouter {

    // ----- login
    public static void toLogin(Context context) {
        // This is the main login entry. Every one-argument login alias below ends here, so
        // changing how login opens means changing only this call.
        ActivityNavigationUtil.toLogin(context);
    }

    public static void toLogin(Context context, boolean fromStart) {
        // fromStart is passed on unchanged. The one-argument form does not pass it at all.
        ActivityNavigationUtil.toLogin(context, fromStart);
    }

    public static void openLogin(Context context) {
        toLogin(context);
    }

    public static void startLogin(Context context) {
        toLogin(context);
    }

    public static void startLoginActivity(Context context) {
        toLogin(context);
    }

    public static void showLogin(Context context) {
        toLogin(context);
    }

    public static void gotoLogin(Context context) {
        toLogin(context);
    }

    public static void redirect(Context context) {
        // Despite its name, this only opens login, exactly as toLogin(context) does.
        toLogin(context);
    }

    /** The login screen given up: opened from the start, the main screen follows as on skipping. */
    public static void onLoginAborted(Activity activity) {
        // Reads the login screen's own launch intent. When the extra is missing or false, this
        // method does nothing.
        if (activity.getIntent().getBooleanExtra("from_start", false)) {
            // "tab_tool" is the tab key given to startMainTab, which hands any string on to
            // ActivityNavigationUtil.toMain unchanged.
            startMainTab(activity, "tab_tool");
        }
    }

    public static void handleRegistError(Context context) {
        // A registration error sends the user to the web registration page, not back to the login
        // screen.
        ActivityNavigationUtil.toWebRegist(context);
    }

    public static void startMainTab(Context context, String tab) {
        ActivityNavigationUtil.toMain(context, tab);
    }

    public static void openMainTab(Context context, String tab) {
        startMainTab(context, tab);
    }

    // ----- urls and web pages
    public static boolean route(Activity activity, String url) {
        // Returns what ActivityNavigationUtil reports for the url. The three aliases below drop
        // that result, so a caller that needs to know whether the url was handled must call route.
        return ActivityNavigationUtil.toDestinationByUrl(activity, url);
    }

    public static void openUrl(Activity activity, String url) {
        route(activity, url);
    }

    public static void openUri(Activity activity, String url) {
        route(activity, url);
    }

    public static void toWebPage(Activity activity, String url) {
        route(activity, url);
    }

    public static void toWebView(Context context, String url, String title) {
        // title may be null; openWebPage(Context, String) depends on that and always passes null.
        ActivityNavigationUtil.toWebView(context, url, title);
    }

    public static void openWebPage(Context context, String url, String title) {
        toWebView(context, url, title);
    }

    public static void openWebPage(Context context, String url) {
        toWebView(context, url, null);
    }

    public static void showBindTutorial(Context context) {
        ActivityNavigationUtil.toBindingTutorial(context);
    }

    public static void openFeedback(Context context) {
        // Opens the feedback screen directly with an explicit Intent and no extras.
        context.startActivity(new Intent(context, UmengFeedbackActivity.class));
    }

    // ----- users
    public static void toUserProfile(Context context, long yyuid, int from) {
        // from is passed on unchanged. The two-argument openUserProfile uses
        // ActivityNavigationUtil's own overload without from, not a default value supplied here.
        ActivityNavigationUtil.toFriendProfile(context, yyuid, from);
    }

    public static void openUserProfile(Context context, long yyuid, int from) {
        toUserProfile(context, yyuid, from);
    }

    public static void toUserInfo(Context context, long yyuid, int from) {
        toUserProfile(context, yyuid, from);
    }

    public static void openUserProfile(Context context, long yyuid) {
        ActivityNavigationUtil.toFriendProfile(context, yyuid);
    }

    public static void openFriendProfile(Context context, long yyuid) {
        openUserProfile(context, yyuid);
    }

    public static void startUserDetail(Context context, long yyuid) {
        openUserProfile(context, yyuid);
    }

    public static void toUserDetail(Context context, long yyuid) {
        openUserProfile(context, yyuid);
    }

    public static void openUserPage(Context context, long yyuid) {
        openUserProfile(context, yyuid);
    }

    public static void openPublicProfile(Context context, long publicId) {
        // A public account id takes the same path as a user's yyuid; nothing here tells the two
        // apart.
        openUserProfile(context, publicId);
    }

    public static void openUserProfile(Context context, UserProfile profile) {
        // Takes a profile that is already loaded. The overload with from does the same and also
        // passes the source value along.
        ActivityNavigationUtil.toFriendProfile(context, profile);
    }

    public static void openUserProfile(Context context, UserProfile profile, int from) {
        ActivityNavigationUtil.toFriendProfile(context, profile, from);
    }

    /** The user's space: his moments, with the name and avatar shown while it loads. */
    public static void toUserSpace(Activity activity, long yyuid, String name, String avatar) {
        // Every method with the argument list (Activity, long, String, String) lands here and
        // opens the moments list. That includes openUserProfile, toUserProfile and
        // startUserProfile below, whose (Context, long, ...) overloads open the friend profile
        // instead.
        ActivityNavigationUtil.toSomeoneMomentList(activity, yyuid, name, avatar);
    }

    public static void openUserSpace(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void openProfile(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void toUserPage(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void openUserHome(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void toUserMoments(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void openUserMoments(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void openUserProfile(Activity activity, long yyuid, String name, String avatar) {
        // This has the same name as the profile overloads above, but this argument list opens the
        // user's space; the caller's static types decide which one runs.
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void toUserProfile(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void startUserProfile(Activity activity, long yyuid, String name, String avatar) {
        toUserSpace(activity, yyuid, name, avatar);
    }

    public static void openProfile(Activity activity, long yyuid, UserProfile profile) {
        // This is the only openProfile overload that opens the profile screen; the overload with
        // strings opens the space.
        ActivityNavigationUtil.toBoxProfileActivity(activity, yyuid, profile);
    }

    // ----- friends, chats and groups
    public static void toChat(Context context, long yyuid) {
        ActivityNavigationUtil.toChat(context, yyuid);
    }

    public static void openChat(Context context, long yyuid) {
        toChat(context, yyuid);
    }

    public static void startChat(Context context, long yyuid) {
        toChat(context, yyuid);
    }

    public static void toSendGift(Context context, long yyuid) {
        // Opens the gift dialog for the given yyuid; openSendGift below is the same call under
        // another name.
        ActivityNavigationUtil.toBoxYbStoreSendGiftDialog(context, yyuid);
    }

    public static void openSendGift(Context context, long yyuid) {
        toSendGift(context, yyuid);
    }

    public static void openAddFriend(Context context) {
        // Started directly with an explicit Intent and no extras.
        context.startActivity(new Intent(context, BoxAddFriendActivity.class));
    }

    public static void toNewFriends(Context context) {
        ActivityNavigationUtil.toNewFriend(context);
    }

    public static void toFriendSearch(Context context) {
        ActivityNavigationUtil.toSearchFriend(context);
    }

    public static void toFollowFans(Context context) {
        ActivityNavigationUtil.toFollowAndFansList(context);
    }

    public static void toStars(Context context) {
        context.startActivity(new Intent(context, CelebrityWallCategoryActivity.class));
    }

    /** Nearby users; type 1 lists the experts, 2 the girls. */
    public static void openNearby(Context context, int lbsType) {
        ActivityNavigationUtil.toNearbyUser(context, lbsType);
    }

    public static void openNearbyUsers(Context context, int lbsType) {
        openNearby(context, lbsType);
    }

    public static void openFriendList(Context context, int lbsType) {
        // Despite its name, this opens the nearby-users list for lbsType, not a friend list.
        openNearby(context, lbsType);
    }

    public static void openConversation(Context context, RecentMessage message) {
        // The whole message is passed on; nothing here reads it.
        ActivityNavigationUtil.toPublicChat(context, message);
    }

    public static void openLaunchGroupChat(Context context) {
        ActivityNavigationUtil.gotoGroupChatContactSelect(context, 0);
    }

    public static void openGroupInfo(Context context, long groupId) {
        Intent intent = new Intent(context, BoxGroupCardActivity.class);
        // Opens the card by id alone under "group_id"; toGroupProfile below passes the whole
        // BoxGroup object under "boxGroup" instead.
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    public static void toGroupProfile(Context context, BoxGroup group) {
        Intent intent = new Intent(context, GameGroupProfileActivity.class);
        // The group is put in as an extra, so BoxGroup must match a Parcelable or Serializable
        // putExtra overload.
        intent.putExtra("boxGroup", group);
        context.startActivity(intent);
    }

    public static void openCircleInfo(Context context, BoxGroup group) {
        toGroupProfile(context, group);
    }

    public static void toJoinedGroup(Context context, BoxGroup group) {
        // group must not be null: only its id is read, and it is handed to the group chat.
        ActivityNavigationUtil.toGroupChat(context, group.getId());
    }

    /** The contact picker with the group's members (yyuid to yyuid); opType 1 adds, 2 removes. */
    public static void toGroupMemberPicker(Activity activity, int requestCode, HashMap<Long, Long> members,
            long groupId, int opType) {
        // Started for a result, so the picker's answer comes back to the caller's onActivityResult
        // with requestCode.
        activity.startActivityForResult(memberPicker(activity, members, groupId, opType), requestCode);
    }

    public static void toInviteFriends(Activity activity, Map members, long groupId) {
        // Opens the same picker with opType fixed at 1 and no result expected. Here members is a
        // raw Map.
        activity.startActivity(memberPicker(activity, members, groupId, 1));
    }

    private static Intent memberPicker(Context context, Map members, long groupId, int opType) {
        Intent intent = new Intent(context, BoxContactSelectFragmentActivity.class);
        // The map is cast to Serializable, so members must be a serializable map such as a
        // HashMap, or the cast fails at runtime.
        intent.putExtra("selected_userprofiles", (Serializable) members);
        // The group id goes under two keys, curr_groupid and im_group_id, with the same value in
        // each. Renaming either key changes what the picker receives.
        intent.putExtra("curr_groupid", groupId);
        intent.putExtra("im_group_id", groupId);
        intent.putExtra("im_group_op_type", opType);
        return intent;
    }

    // ----- players
    public static void openPlayerDetail(Context context, String serverName, String playerName) {
        Intent intent = new Intent(context, PlayerDetailActivity.class);
        // The extra names serverName and playerName are the contract with PlayerDetailActivity.
        // The three aliases below all pass through here.
        intent.putExtra("serverName", serverName);
        intent.putExtra("playerName", playerName);
        context.startActivity(intent);
    }

    public static void openPlayerInfo(Context context, String serverName, String playerName) {
        openPlayerDetail(context, serverName, playerName);
    }

    public static void openPlayerProfile(Context context, String serverName, String playerName) {
        openPlayerDetail(context, serverName, playerName);
    }

    public static void toPlayerDetail(Context context, String serverName, String playerName) {
        openPlayerDetail(context, serverName, playerName);
    }

    /** The player the user follows. */
    public static void openPlayerInfo(Context context) {
        // Started without extras, unlike the overload that takes server and player names, which
        // opens PlayerDetailActivity.
        context.startActivity(new Intent(context, LolBoxFocusPlayerDetailActivity.class));
    }

    public static void toPlayerSearch(Context context) {
        // Opens the search for a player to follow; openSearch and openRankEntry also land here.
        ActivityNavigationUtil.toSearchPlayerForFocus(context);
    }

    public static void openSearch(Context context) {
        toPlayerSearch(context);
    }

    /** Not ranked yet: following a player puts the user on the list. */
    public static void openRankEntry(Context context) {
        toPlayerSearch(context);
    }

    /** The rank lists: combat power, wins and the masters. */
    public static void openRankList(Context context) {
        // Opens the rank list screen directly, with no extras.
        context.startActivity(new Intent(context, BoxRankListFragmentActivity.class));
    }

    // ----- pictures
    public static void openPhotoBrowser(Context context, ArrayList<String> pics, int index, boolean deletable,
            com.duowan.lolbox.heziui.callback.Method.Action1<ArrayList<String>> onEdit) {
        // onEdit is passed as a callback object along with the list, not as an Intent extra.
        ActivityNavigationUtil.gotoGalleryActivity(context, pics, index, deletable, onEdit);
    }

    public static void toImagePreview(Context context, ArrayList<String> pics, int index, boolean deletable,
            com.duowan.lolbox.heziui.callback.Method.Action1<ArrayList<String>> onEdit) {
        openPhotoBrowser(context, pics, index, deletable, onEdit);
    }

    public static void toImageViewer(Context context, ArrayList<String> pics) {
        // Takes only the list, with no start index, unlike the other picture viewers here.
        ActivityNavigationUtil.toBigImageView(context, pics);
    }

    public static void openImageViewer(Context context, ArrayList<String> pics, boolean isEdit, boolean isSelf,
            boolean isAvatar, int index) {
        // The four settings are passed on in this order, after the list: isEdit, isSelf, isAvatar
        // and index.
        ActivityNavigationUtil.gotoUserPhotoGalleryActivity(context, pics, isEdit, isSelf, isAvatar, index);
    }

    // ----- moments and videos
    public static void openMomentDetail(Activity activity, BoxMoment moment, String umengSource, int videoFrom) {
        // moment must not be null, because its momId is read here. Apart from the moment, its id,
        // umengSource and videoFrom, all the other arguments are fixed values.
        ActivityNavigationUtil.toBoxMomentActivity(activity,
                new BoxMomentNavigationParam(moment.momId, 0, false, moment, umengSource, videoFrom, 0, null, 0));
    }

    public static void openComments(Activity activity, long momId) {
        // Builds the parameter from the id alone, with no moment object, and passes true as the
        // third argument where openMomentDetail passes false.
        ActivityNavigationUtil.toBoxMomentActivity(activity, new BoxMomentNavigationParam(momId, 0L, true, null, null, 0L));
    }

    public static void openPost(Context context) {
        // Posting starts at the quick camera recorder, with no extras.
        context.startActivity(new Intent(context, QuickcamMediaRecordActivity.class));
    }

    public static void openLocalVideo(Activity activity) {
        ActivityNavigationUtil.toBoxProctionSelectActivity(activity);
    }

    public static void jumpToSelectTopic(Context context) {
        context.startActivity(new Intent(context, MomentSelectTopicActivity.class));
    }

    public static void playDefault(Context context, Video video) {
        // Full-screen playback gets both the source and the id; playWithEngine below passes only
        // the source.
        ActivityNavigationUtil.toLargeVideoFullScreenActivity(context, video.videoSrc, video.videoId);
    }

    public static void playWithEngine(Context context, Video video) {
        // Plays through the ExternalPlayerManager instance for this context instead of opening a
        // screen of its own.
        ExternalPlayerManager.getInstance(context).playVideo(video.videoSrc);
    }

    /** The editor over recorded or picked frames; a composite left for more editing comes back here. */
    public static void openVideoEditor(Activity activity, ArrayList<String> frames, String lyricPath, String audioPath,
            String videoSource, int width, int height, int videoFrom, int videoType, int jokeId, boolean keepFrames,
            BarInfo barInfo, String topic) {
        Intent intent = new Intent(activity, BoxVideoEditActivity.class);
        // The extra names are the contract with BoxVideoEditActivity. The original sound goes
        // under "yuanyin_path", the same key startVideoComposite uses.
        intent.putStringArrayListExtra("video_frame_list", frames);
        intent.putExtra("lyric_path", lyricPath);
        intent.putExtra("yuanyin_path", audioPath);
        intent.putExtra("video_source", videoSource);
        intent.putExtra("video_width", width);
        intent.putExtra("video_height", height);
        intent.putExtra("video_from", videoFrom);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_joke_id", jokeId);
        intent.putExtra("bar_info", barInfo);
        intent.putExtra("topic", topic);
        activity.startActivity(intent);
    }

    public static void startVideoPreview(Activity activity, ArrayList<String> frames, String lyricPath, String audioPath,
            String videoSource, int width, int height, int videoFrom, int videoType, int jokeId, boolean keepFrames,
            BarInfo barInfo, String topic) {
        // Empties the shared static overlay list first, so a new edit does not start with overlays
        // from an earlier one. openVideoEditor itself leaves the list untouched.
        VideoEditManager.savedOverlays.clear();
        openVideoEditor(activity, frames, lyricPath, audioPath, videoSource, width, height, videoFrom, videoType, jokeId,
                keepFrames, barInfo, topic);
    }

    /** A cast show: the recorded frames over the material's lyrics and sound. */
    public static void startCastShowPreview(Activity activity, ArrayList<String> frames, String materialPath,
            String audioPath, String videoSource, int width, int height, int videoType, int materialType,
            BarInfo barInfo, String topic) {
        // This launch also clears the shared overlays before opening the editor.
        VideoEditManager.savedOverlays.clear();
        // The material path is sent as the lyric path. videoFrom is fixed at 1 and jokeId at 0.
        openVideoEditor(activity, frames, materialPath, audioPath, videoSource, width, height, 1, videoType, 0, true,
                barInfo, topic);
    }

    /** Picked photos as the frames of a video. */
    public static void startEditActivity(Activity activity, ArrayList<String> photos, String videoSource,
            BarInfo barInfo, String topic) {
        VideoEditManager.savedOverlays.clear();
        // Only the frames, source, bar and topic are set, so the editor gets no size, sound, type
        // or joke extras on this path.
        Intent intent = new Intent(activity, BoxVideoEditActivity.class);
        intent.putStringArrayListExtra("video_frame_list", photos);
        intent.putExtra("video_source", videoSource);
        intent.putExtra("bar_info", barInfo);
        intent.putExtra("topic", topic);
        activity.startActivity(intent);
    }

    /** The composite screen: the frames with the original sound (yuanyin) and the dubbing (peiyin). */
    public static void startVideoComposite(Activity activity, ArrayList<String> frames, String audioPath,
            String dubbingPath, String lyricPath, String videoSource, int width, int height, int videoFrom,
            int videoType, int jokeId, float audioVolume, float dubbingVolume, float editScale, BarInfo barInfo,
            String topic, int requestCode) {
        Intent intent = new Intent(activity, BoxVideoCompositeAndPreviewActivity.class);
        intent.putStringArrayListExtra("video_frame_list", frames);
        intent.putExtra("yuanyin_path", audioPath);
        intent.putExtra("peiyin_path", dubbingPath);
        intent.putExtra("lyric_path", lyricPath);
        intent.putExtra("video_source", videoSource);
        intent.putExtra("video_width", width);
        intent.putExtra("video_height", height);
        intent.putExtra("video_from", videoFrom);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_joke_id", jokeId);
        intent.putExtra("yuanyin_volume", audioVolume);
        intent.putExtra("peiyin_volume", dubbingVolume);
        intent.putExtra("edit_scale", editScale);
        intent.putExtra("bar_info", barInfo);
        intent.putExtra("topic", topic);
        // Started for a result under requestCode, unlike the editor launches above, which use
        // startActivity.
        activity.startActivityForResult(intent, requestCode);
    }

    // ----- wallet
    /** The withdrawal and exchange instructions page (the ticket withdrawal screen's too). */
    private static final String EXCHANGE_INSTRUCTION_URL = "http://guide.example/1411/m_281015677950.html";

    public static void openYbStore(Activity activity) {
        // The Yb store opens as the Evterex shop through ActivityNavigationUtil.
        ActivityNavigationUtil.toEvterexShop(activity);
    }

    public static void openTradeRecord(Context context) {
        context.startActivity(new Intent(context, FinanceTradeRecordActivity.class));
    }

    public static void openTicketExchange(Context context, GetHeziTicketRsp ticketBalance) {
        Intent intent = new Intent(context, FinanceBoxTicketExchangeActivity.class);
        // The balance is put under "heziTicketBalance", the same key the two-balance
        // openYbExchange uses.
        intent.putExtra("heziTicketBalance", ticketBalance);
        context.startActivity(intent);
    }

    public static void openYbExchange(Context context, GetHeziTicketRsp ticketBalance, GetAccountBalanceRsp ybBalance) {
        // The two-balance overload, for callers that already hold both responses; the overload
        // with no balances opens the wallet instead.
        Intent intent = new Intent(context, FinanceYbExchangeActivity.class);
        intent.putExtra("heziTicketBalance", ticketBalance);
        intent.putExtra("ybBalance", ybBalance);
        context.startActivity(intent);
    }

    /** The wallet, which loads the balances that its exchange buttons hand on. */
    public static void openYbExchange(Context context) {
        // No balances are passed here, unlike the overload above.
        context.startActivity(new Intent(context, FinanceWalletActivity.class));
    }

    public static void openExchangeInstruction(Context context) {
        Intent intent = new Intent(context, FinanceExchangeInstructionActivity.class);
        // Both instruction launches send the same fixed page address under "url".
        intent.putExtra("url", EXCHANGE_INSTRUCTION_URL);
        context.startActivity(intent);
    }

    /** The exchange instructions under the given title. */
    public static void showHelpDialog(Context context, String title, String label) {
        Intent intent = new Intent(context, FinanceExchangeInstructionActivity.class);
        // The title extra is the only one added beyond what openExchangeInstruction sends.
        intent.putExtra("title", title);
        intent.putExtra("url", EXCHANGE_INSTRUCTION_URL);
        context.startActivity(intent);
    }
}
