/*
 * Shows a user's profile card as a fixed-size popup dialog fragment and keeps its follow button in
 * step with the subscribe core. onCreate takes the uid, icon url and display flags from the saved
 * state or the factory arguments, so it must run before onCreateView, which builds the views and
 * sends the subscribe, sign-in and label queries. The methods marked @CoreEvent are callbacks from
 * core clients. They write the shared fields isFollowed, owUid and mAnchorInfoHolder.isSigned and
 * refresh the follow view through updateFollowStatus. A follow click either subscribes or opens a
 * confirm dialog that unsubscribes, and both results come back through the subscribe callbacks.
 */
package com.yy.mobile.ui.anchorInfoCard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.richtext.wrap.RichTextWrapper;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicfunction.report.ReportModule;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.truelove.TreasureNewMainEntrance;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchortag.IAnchorTagClient;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.artist.ArtistProtocol;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.PersonalProfilePageLoadSampling;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card for one user id held in mUid; the subscribe, label and sign callbacks compare the uid they
 * receive with mUid or the logged-in user before changing any state, while the login and channel
 * callbacks do not filter.
 */
public class AnchorInfoCardPopupComponent extends BasePopupComponent {

    /**
     * Bundle key for the hide-private-chat flag; onCreate reads it from the arguments or the saved
     * state, and onSaveInstanceState writes it back.
     */
    public final static String FLAG_HIDE_PRIVATE_CHAT = "flag_hide_private_chat";

    public final static String TAG = "ANCHORINFOCARD_COMPENENT";
    public static final int WORK_TABID = 1;
    public static final int DOC_TABID = 2;
    public static final int GALLERY_TABID = 3;

    private TextView addTxt;
    private TextView tagsTxt;
    private TextView mSpeakForbidView;
    private View followLayout;
    private RecyclerView labelRecyclerView;
    private AnchorLabelAdapter anchorLabelAdapter;
    private ReportModule mReportModel;
    private long mHisCareNumberCount = 0;
    private long mHisCareNumberCountYFriend = 0;
    /**
     * Uid of the user shown; stays 0 until onCreate reads it, and every request and uid filter in
     * this class uses it.
     */
    private long mUid = 0;
    private boolean mIsInBlackList;
    private boolean mIsRequest;
    private UserInfoView userInfoView;
    private String mIconUrl = "";
    /**
     * Created together with the component so that the sign callbacks can write isSigned without a
     * null check.
     */
    private AnchorInfoViewHolder mAnchorInfoHolder = new AnchorInfoViewHolder();
    private int mDelTaskID;
    /**
     * Whether the current user follows mUid; set by the batch query and the subscribe and
     * unsubscribe results, kept across recreation, and used by the follow click to choose between
     * subscribing and asking to unsubscribe.
     */
    private boolean isFollowed = false;
    private boolean mIsReplay = false;
    /**
     * Read only in onCreateDialog, where it decides whether the window dims what lies behind it.
     */
    private boolean hasDimBehind = false;
    private boolean islandscape = false;
    /**
     * True between onPause and onResume; while it is set the subscribe and unsubscribe results
     * skip their toasts but still update state and the button.
     */
    private boolean isPaused = false;
    private boolean isHidePrivateChat = false;

    /**
     * Each factory fills the keys that onCreate reads; a key that is left out falls back to
     * getBoolean's false default, so this overload is the only one that can turn isTreasureLove
     * on.
     */
    public static AnchorInfoCardPopupComponent newInstance(long uid, String iconUrl, boolean hasDimBehind, boolean isTreasureLove) {
        AnchorInfoCardPopupComponent infoCard = new AnchorInfoCardPopupComponent();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("iconUrl", iconUrl);
        args.putBoolean("islandscape", false);
        args.putBoolean("isTreasureLove", isTreasureLove);
        args.putBoolean("hasDimBehind", hasDimBehind);//是否显示阴影跟进
        infoCard.setArguments(args);
        return infoCard;
    }

    /**
     * Same as the overload above without isTreasureLove, which onCreate then reads as false.
     */
    public static AnchorInfoCardPopupComponent newInstance(long uid, String iconUrl, boolean hasDimBehind) {
        AnchorInfoCardPopupComponent infoCard = new AnchorInfoCardPopupComponent();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("iconUrl", iconUrl);
        args.putBoolean("islandscape", false);
        args.putBoolean("hasDimBehind", hasDimBehind);//是否显示阴影跟进
        infoCard.setArguments(args);
        return infoCard;
    }

    /**
     * Leaves hasDimBehind unset, so a card made here opens without dimming.
     */
    public static AnchorInfoCardPopupComponent newInstance(long uid, boolean islandscape, String iconUrl) {
        AnchorInfoCardPopupComponent infoCard = new AnchorInfoCardPopupComponent();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("iconUrl", iconUrl);
        args.putBoolean("islandscape", islandscape);
        infoCard.setArguments(args);
        return infoCard;
    }

    /**
     * The only factory that takes both the landscape flag and the dimming flag from the caller.
     */
    public static AnchorInfoCardPopupComponent newInstance(long uid, boolean islandscape, String iconUrl, boolean hasDimBehind) {
        AnchorInfoCardPopupComponent infoCard = new AnchorInfoCardPopupComponent();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("iconUrl", iconUrl);
        args.putBoolean("islandscape", islandscape);
        args.putBoolean("hasDimBehind", hasDimBehind);//是否显示阴影跟进
        infoCard.setArguments(args);
        return infoCard;
    }

    /**
     * 隐藏私信选项
     */
    public static AnchorInfoCardPopupComponent newInstanceWithPrivateHide(long uid, String iconUrl) {
        AnchorInfoCardPopupComponent infoCard = new AnchorInfoCardPopupComponent();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("iconUrl", iconUrl);
        args.putBoolean("islandscape", false);
        // Only this factory sets the flag; dimming and treasure love stay at their false defaults.
        args.putBoolean(FLAG_HIDE_PRIVATE_CHAT, true);
        infoCard.setArguments(args);
        return infoCard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, because the dialog is built afterwards in
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Saved state takes priority over the arguments because it also carries isFollowed, which
        // the arguments never hold.
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong("uid");
            mIconUrl = savedInstanceState.getString("iconUrl");
            isFollowed = savedInstanceState.getBoolean("isFollowed");
            islandscape = savedInstanceState.getBoolean("islandscape");
            hasDimBehind = savedInstanceState.getBoolean("hasDimBehind");
            isTreasureLove = savedInstanceState.getBoolean("isTreasureLove");
            isHidePrivateChat = savedInstanceState.getBoolean(FLAG_HIDE_PRIVATE_CHAT, false);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                mUid = args.getLong("uid");
                mIconUrl = args.getString("iconUrl");
                islandscape = args.getBoolean("islandscape", false);
                hasDimBehind = args.getBoolean("hasDimBehind");
                isTreasureLove = args.getBoolean("isTreasureLove");
                isHidePrivateChat = args.getBoolean(FLAG_HIDE_PRIVATE_CHAT, false);
            }

        }
        // channelLinkCore is used later by both treasure navigation methods; mReportModel is
        // released in onDestroy.
        channelLinkCore = ICoreManager.getChannelLinkCore();
        mReportModel = new ReportModule(getActivity());
        ICoreManager.getUserCore().requestDetailUserInfo(mUid, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every field that onCreate restores, including isFollowed, so a recreated card
        // shows the last known follow state before a new query answers.
        super.onSaveInstanceState(outState);
        outState.putLong("uid", mUid);
        outState.putString("iconUrl", mIconUrl);
        outState.putBoolean("isFollowed", isFollowed);
        outState.putBoolean("islandscape", islandscape);
        outState.putBoolean("hasDimBehind", hasDimBehind);
        outState.putBoolean("isTreasureLove", isTreasureLove);
        outState.putBoolean(FLAG_HIDE_PRIVATE_CHAT, isHidePrivateChat);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside closes the card; the window is made transparent so only the inflated
        // layout is visible.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Fixed square window of 305dp on each side, converted to pixels for the current screen
        // density.
        dialog.getWindow().setLayout((int) ResolutionUtils.convertDpToPixel(305, getActivity()), (int) ResolutionUtils.convertDpToPixel(305, getActivity()));
        // dimAmount 0.55 only has an effect together with FLAG_DIM_BEHIND, so both are set;
        // otherwise the flag is cleared so the screen behind stays undimmed.
        if (hasDimBehind) {//显示阴影跟进
            MLog.debug(this, "[wwd hasDimBehind=true]");
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            MLog.debug(this, "[wwd hasDimBehind=false]");
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    private IChannelLinkCore channelLinkCore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Puts the current top channel id under key1 of the statistics property, which the follow
        // click and treasure events send; onJoinChannelSuccess overwrites it later. The page-load
        // sample begun here is ended in the label and batch-follow callbacks.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).begin();

        View view;
        // If inflation throws, the error is logged and null is returned, so the fragment has no
        // view and none of the queries below are sent.
        try {
            view = inflater.inflate(R.layout.anchorinfocard_layout_corelink, null);
        } catch (Throwable ex) {
            MLog.error(this, ex.getMessage());
            return null;
        }
        view.findViewById(R.id.btn_close_infoCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        userInfoView = new UserInfoView(getActivity());
        // setTreasureAnchorCard is applied before updateView; the noble open button is hidden only
        // on the treasure-love card, and the anchor level icon is shown while the level icon is
        // not.
        if (isTreasureLove) {
            userInfoView.setTreasureAnchorCard();
        }
        userInfoView.updateView(mUid, mIconUrl);
        if (isTreasureLove) {
            userInfoView.isNeedNobleOpenButton(false);
        } else {
            userInfoView.isNeedNobleOpenButton(true);
        }
        userInfoView.isNeedAnchorLevelIcon(true);
        userInfoView.isNeedYYLevelIcon(false);
        ViewGroup userInfoContaier = (ViewGroup) view.findViewById(R.id.userinfo_common_contaier);
        userInfoContaier.addView(userInfoView.getRootView());
        followLayout = view.findViewById(R.id.followTv);
        // A logged-in viewer subscribes directly when not following, or goes through a confirm
        // dialog to unsubscribe; each result arrives later in onSubscribeResult or
        // onUnSubscribeResult, which set isFollowed. A logged-out viewer gets the login prompt,
        // and the click event is sent to statistics in every case.
        view.findViewById(R.id.rl_follow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ICoreManager.getAuthCore().isLogined()) {
                    if (!isFollowed) {
                        CoreFactory.getCore(ISubscribeCore.class).subscribe(mUid);
                    } else {
                        showUnSubscribeConfirmDialog();
                    }

                } else {
                    // Both the API manager and the fragment API are null-checked before the login
                    // prompt is shown.
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                    }
                }
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0010", HIIDO_CHANNEL_PROPERTY);

            }
        });

        // The follow state is answered through the subscribe callbacks, which set isFollowed and
        // refresh the button.
        ICoreManager.getCore(ISubscribeCore.class).querySubscribe(mUid);

        /**
         *额外数据
         */
        if (!isMyself(mUid)) {
            //签秀活动
            Set<Uint32> anchorIdList = new HashSet<>();
            // Sign info is queried only for other users, with a one-element set holding mUid as an
            // unsigned 32-bit id; the answer comes back in onArtistSignInfo.
            anchorIdList.add(Uint32.toUInt(mUid));
            CoreFactory.getCore(IArtistCore.class).questArtistSignInfo(0, anchorIdList, "", 1, 1, 1, 1);
        }
        labelRecyclerView = (RecyclerView) view.findViewById(R.id.label_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Labels are laid out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRecyclerView.setLayoutManager(linearLayoutManager);
        anchorLabelAdapter = new AnchorLabelAdapter();
        anchorLabelAdapter.setAnchorUid(mUid);
        anchorLabelAdapter.setmActivity(getActivity());
        labelRecyclerView.setAdapter(anchorLabelAdapter);
        // The label list starts hidden and becomes visible only in onAnchorLabelResponse, when at
        // least one label comes back.
        ICoreManager.getCore(IAnchorTagCore.class).requestLabelData(mUid);
        labelRecyclerView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds a default report body: an id made from mUid and the viewer's id, the current mobile
     * live title, type 4 and the current time to the minute. With mUid 100 and viewer 200 the id
     * is default_report_100_200. A JSONException is logged and the fields already put are
     * returned.
     */
    private String buildReportContent() {
        JSONObject jContent = new JSONObject();
        try {
            Date currentDate = new Date();
            SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = sdf.format(currentDate);
            jContent.put("id", "default_report_" + mUid + "_" + ICoreManager.getAuthCore().getUserId());
            jContent.put("title", ICoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title);
            jContent.put("type", 4);
            jContent.put("createTime", dateString);
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }
        return jContent.toString();
    }

    /**
     * Both uid and ruid take the viewer's id, suid takes mUid and sid the current top channel id;
     * a JSONException is printed and the partial object is returned.
     */
    private String buildExtParUrlEncoder() {
        JSONObject jExtParUrlEncoder = new JSONObject();
        try {
            jExtParUrlEncoder.put("chid", 32);
            jExtParUrlEncoder.put("uid", ICoreManager.getAuthCore().getUserId());
            jExtParUrlEncoder.put("ruid", ICoreManager.getAuthCore().getUserId());
            jExtParUrlEncoder.put("suid", mUid);
            jExtParUrlEncoder.put("sid", ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jExtParUrlEncoder.toString();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the card only when no fragment with this tag exists, so the same tag never holds
        // two cards; commitAllowingStateLoss allows showing after the state is saved, and any
        // exception from the transaction is logged, not thrown.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException ignored) {
                MLog.error(this, "checkFragmentManager IllegalStateException " + ignored);
            } catch (Exception ignored) {
                MLog.error(this, "checkFragmentManager Exception " + ignored);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * 获取主播标签数据回调
     */
    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorLabelResponse(int result, long uid, JSONArray data) {
        // Results that arrive while the fragment is not resumed are dropped entirely, including
        // the sample end call below.
        if (!isResumed()) {
            return;
        }
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).end();
        // The sample is ended even for failed results and results for another uid; only a zero
        // result for mUid with a valid activity touches the list.
        if (result != 0 || uid != this.mUid || !checkActivityValid()) {
            return;
        }
        // A null array changes nothing and an empty one hides the list; otherwise at most the
        // first three labels are passed to the adapter, so five labels yield three, and an entry
        // that throws is logged and skipped, leaving fewer.
        if (data != null && data.length() == 0) {
            labelRecyclerView.setVisibility(View.GONE);
        } else if (data != null && data.length() > 0) {
            labelRecyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> labels = new ArrayList<String>();
            for (int i = 0; i < data.length() && i < 3; i++) {
                try {
                    labels.add(data.getString(i));
                } catch (JSONException e) {
                    MLog.error(TAG, e);
                }
            }
            if (anchorLabelAdapter != null) {
                anchorLabelAdapter.setData(labels);
            }
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long anchorUid, Map<Long, Boolean> friendList) {
        MLog.debug(this, "onQueryBookAnchorBatchResult anchorUid=" + anchorUid + ",friendList=" + friendList);
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).end();
        // Only batches queried for the logged-in user are used; the first entry whose key equals
        // mUid sets isFollowed and refreshes the button, and a map without mUid leaves isFollowed
        // unchanged.
        if (anchorUid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            for (Iterator<Map.Entry<Long, Boolean>> it = friendList.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Long, Boolean> entry = it.next();
                if (entry.getKey() == mUid) {
                    isFollowed = entry.getValue();
                    updateFollowStatus();
                    break;
                }
            }
        }
    }

    /**
     * Numbers below 10000 are returned as they are; larger ones are divided by 10000, rounded to
     * one decimal and given the ten-thousand suffix. For example 9999 gives 9999, 12345 gives
     * 1.2345, then round(12.345) = 12, then 1.2, and 10000 gives 1.0.
     */
    private String wrapShowData(long number) {
        String resultStr = number + "";
        double temp = number / 10000.0;
        if (temp >= 1) {
            float num = (int) Math.round(temp * 10) / 10.0f;
            resultStr = num + "";
            resultStr += "万";
        }
        return resultStr;
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    @Override
    public void onLoginSucceed(long userId) {
        // After login the follow state of mUid is queried again unless the card shows the user who
        // just logged in; the fans count of mUid is queried in both cases.
        if (!isMyself(mUid)) {
            CoreFactory.getCore(ISubscribeCore.class).querySubscribe(mUid);
        }
        CoreFactory.getCore(IProfileCore.class).queryFansNum(mUid);
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        MLog.info(this, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        // The core's result map is set to true for the returned anchor before the uid check, so
        // results for other anchors and failed results also write it.
        ICoreManager.getCore(ISubscribeCore.class).updateSubscribeResultHashMap(anchorUid, true);
        if (anchorUid == mUid) {
            // On success isFollowed is set, the button is refreshed, the broadcast core is
            // notified and the user info view is told through addSubscribe; the toast and the
            // subscribed notice are skipped while paused. On failure the server message is shown,
            // or a default text when it is empty.
            if (success) {
                isFollowed = true;
                updateFollowStatus();
                if (!isPaused) {
                    toast("关注成功，以后能收到TA的直播通知哦");
                    SubscribedNotify.instance().subcribedSuceefulNotifyMessage(getContext(), SubscribedNotify.TYPE.Subcribe);
                }
                ICoreManager.getCore(ISubscribeBroadcastCore.class).subscribeSuccessFeedBack(String.valueOf(anchorUid));
                userInfoView.addSubscribe();
            } else {
                if (!isPaused) {
                    if (!StringUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    } else {
                        toast("关注失败");
                    }
                }

            }
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        MLog.info(this, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        // Writes false into the core's result map for the returned anchor, again before the uid
        // check.
        ICoreManager.getCore(ISubscribeCore.class).updateSubscribeResultHashMap(anchorUid, false);
        if (anchorUid == mUid) {
            // Success clears isFollowed, refreshes the button and tells the user info view through
            // cencelSubscribe; both toasts are skipped while paused.
            if (success) {
                isFollowed = false;
                updateFollowStatus();
                if (!isPaused) {
                    Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                }
                userInfoView.cencelSubscribe();
            } else {
                if (!isPaused) {
                    Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    public void setRromReplay(boolean isReplay) {
        mIsReplay = isReplay;
    }

    private Button loveLayout;

    /**
     * 更新关注状态ui
     */
    private void updateFollowStatus() {
        // On the logged-in user's own card the follow view is only made unclickable; for anyone
        // else its text and colour follow isFollowed. followLayout is null until onCreateView
        // runs, so a callback before that only changes isFollowed.
        if (isMyself(mUid)) {
            if (followLayout != null) {
                followLayout.setClickable(false);
            }

        } else {

            /**
             * 是否本人
             */
            if (isMyself(mUid)) {
                if (followLayout != null) {
                    followLayout.setClickable(false);
                }
                ((TextView) mAnchorInfoHolder.signLayout).setText("打卡记录");

            } else {

                /**
                 * 是否关注
                 */
                if (isFollowed) {
                    // Following shows the unfollow label in grey; not following shows the follow
                    // label in black.
                    if (followLayout != null) {
                        ((TextView) followLayout).setTextColor(Color.parseColor("#666666"));
                        ((TextView) followLayout).setText("取消关注");
                    }

                } else {
                    if (followLayout != null) {
                        ((TextView) followLayout).setTextColor(Color.parseColor("#000000"));
                        ((TextView) followLayout).setText("关注");
                    }

                }
            }
        }
    }

    protected boolean isMyself(long userId) {
        // Returns false whenever nobody is logged in, so a logged-out viewer is treated as another
        // user on every card.
        return ICoreManager.getAuthCore().isLogined() && ICoreManager.getAuthCore().getUserId() == userId;
    }

    /**
     * First anchor id taken from the last sign info result queried for the logged-in user.
     */
    private long owUid = 0;

    /**
     * Holder of card fields; in this class only isSigned is written, by the two sign callbacks,
     * and signLayout is read in updateFollowStatus.
     */
    public class AnchorInfoViewHolder {
        private RecycleImageView backgroundIv;
        private final int BLUR_RADIUS = 15;
        private ImageConfig blurImageConfig;
        private View infoRootView;
        private CircleImageView headIv;
        private ImageView liveStateIv;
        private RecycleImageView level;
        private RecycleImageView zhuboLv;
        private RecycleImageView nobleIv;
        private TextView signTv;
        private View signLayout;
        private TextView nickName;
        private boolean isFollowed = false;
        private boolean isSigned = false;
        private boolean isBigHead = false;
        private TextView dayTxt;
        private TextView liveStatusTv;
        private TextView fansNum;
        private RecycleImageView nobleBg;
        private RecycleImageView nobleTextIv;
        private TextView nobleDegreeLv;
        private View nobleLayout;
        private View signIconLayout;
        private int nobleLevel = -1;
        private int actNobleType = 0;
        private TextView followTv;
        private View followLayout;
        private RichTextWrapper nickNameTextWrapper;
        private boolean hasSeat = false;
    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onArtistSignInfo(int result, int resCode, long uid, Set<Uint32> anchorIdList, String date, int owFilter, int queryAnchorSigninInfo, int queryUserAnchorTotalInfo, int queryUserAnchorRank, int isOw, Map<Uint32, ArtistProtocol.IsSignin2> isSigninInfo, String appdata) {
        // Failed results are ignored, and only answers to queries made for the logged-in user are
        // used.
        if (result != 0) {
            return;
        }
        MLog.debug("hsj", "NewAnchorInfoActivity onArtistSignInfo isSigninInfo="+isSigninInfo.toString());
        if (ICoreManager.getAuthCore().getUserId() == uid) {//查询自己的签秀状态

            // Takes the first id from the requested set and looks up its entry by unsigned id; seq
            // above zero sets isSigned, zero or less clears it, and a missing entry leaves
            // isSigned as it was.
            Iterator<Uint32> it = anchorIdList.iterator();
            if (it.hasNext()) {
                owUid = it.next().longValue();
                ArtistProtocol.IsSignin2 value = isSigninInfo.get(Uint32.toUInt(owUid));
                if (value != null) {
                    if (value.seq.intValue() > 0) {
                        if (value.contCount.intValue() > 999) {
                        }
                        Drawable signedDrawable = getResources().getDrawable(R.drawable.me_tab_icon_punch_card);
                        signedDrawable.setBounds(1, 1, 48, 48);
                        mAnchorInfoHolder.isSigned = true;
                    } else {
                        mAnchorInfoHolder.isSigned = false;
                    }
                }
            }

        }

    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onArtistSign(int result, int resCode, long uid, long anchorId, int seq, int contCount, int userExperience, int anchorTodaySignCount, int userForAnchorTotalCount, int maxContSignCount, int rank) {
        if (result != 0) {
            return;
        }
        MLog.debug("hsj", "NewAnchorInfoActivity onArtistSign uid=" + uid + ";userExperience=" + userExperience);

        // Same seq rule as onArtistSignInfo, applied to a single sign action made by the logged-in
        // user.
        if (ICoreManager.getAuthCore().getUserId() == uid) {
            if (seq > 0) {
                Drawable signedDrawable = getResources().getDrawable(R.drawable.me_tab_icon_punch_card);
                signedDrawable.setBounds(1, 1, 48, 48);
                mAnchorInfoHolder.isSigned = true;
            } else {
                mAnchorInfoHolder.isSigned = false;
            }
        }
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.debug(this, "[onJoinChannelSuccess],@@@@@@@@@@@");
        // Keeps key1 of the statistics property on the newly joined top channel, so the events
        // sent afterwards report it.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo channelInfo) {
        // Closes the card on this channel event.
        hide();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // Closes the card when the current channel is left.
        hide();
    }

    /**
     * 用户行为统计
     */
    public final Property HIIDO_CHANNEL_PROPERTY = new Property();


    @Override
    public void onDestroyView() {
        // deInit runs here and in dismiss; nulling the field after the first call turns the second
        // into a no-op.
        if (userInfoView != null) {
            userInfoView.deInit();
            userInfoView = null;
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // The report module made in onCreate is destroyed once and the field is nulled.
        if (mReportModel != null) {
            mReportModel.destroy();
            mReportModel = null;
        }
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        if (userInfoView != null) {
            userInfoView.deInit();
            userInfoView = null;
        }
        super.dismiss();

    }

    /**
     * Both buttons close the dialog, and only OK sends the unsubscribe request, whose result comes
     * back in onUnSubscribeResult.
     */
    private void showUnSubscribeConfirmDialog() {

        final DialogLinkManager mDialogLinkManager = new DialogLinkManager(getActivity());
        mDialogLinkManager.showOkCancelFollowDialog("是否取消关注", "取消后将不再收到主播的直播通知", "是", "暂不取消", true, false, new DialogLinkManager.OkCancelDialogListener() {

            @Override
            public void onOk() {//"是"
                mDialogLinkManager.dismissDialog();
                CoreFactory.getCore(ISubscribeCore.class).unSubscribe(mUid);
            }

            @Override
            public void onCancel() {//暂不取消
                mDialogLinkManager.dismissDialog();
            }
        });

    }

    /**
     * For a logged-in viewer on someone else's card, opens the recharge page when mUid is a
     * true-love user and the open page otherwise, each with mUid, the current top and sub channel
     * ids and the viewer's id, and sends the matching event code. The card hides only when the
     * navigation API exists; the viewer's own card does nothing, and a logged-out viewer gets the
     * login prompt.
     */
    private void toTreasureWeb() {
        if (ICoreManager.getAuthCore().isLogined()) {
            if (mUid != ICoreManager.getAuthCore().getUserId()) {
                String url;
                if (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(Uint32.toUInt(mUid))) {
                    url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelTrueLoveRecharge, mUid, channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0006", HIIDO_CHANNEL_PROPERTY);
                } else {
                    url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelTrueLoveOpen, mUid, channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0005", HIIDO_CHANNEL_PROPERTY);
                }
                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
                    hide();
                }

            }
        } else {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
            }
        }

    }


    /**
     * Set from the arguments or the saved state; switches the user info view to the treasure card
     * and hides its noble open button.
     */
    private boolean isTreasureLove = false;


    /**
     * Tag under which the treasure entrance is looked up and shown, so an existing one is reused
     * instead of being added a second time.
     */
    private final String TRULELOVE_TAG = "truelove_tag";

    /**
     * Logged-in viewers get the treasure entrance dialog: a fragment already under the tag is
     * reused, otherwise a new one receives a url built from the current top mic id, the channel
     * ids and the viewer's id. It returns early when the activity is not valid, and a logged-out
     * viewer gets the login prompt.
     */
    private void toNewTreasureWeb() {//真爱宝库页面跳转逻辑
        if (ICoreManager.getAuthCore().isLogined()) {

            if (this == null || !checkActivityValid())
                return;

            FragmentManager fm = getFragmentManager();
            TreasureNewMainEntrance treasureNewMainEntrance = (TreasureNewMainEntrance) fm.findFragmentByTag(TRULELOVE_TAG);

            if (treasureNewMainEntrance == null) {
                treasureNewMainEntrance = new TreasureNewMainEntrance();
                String url = EntIdentity.appendTreasureUrlParams(EntIdentity.WebEntry.ture_love_new_web, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
                MLog.debug(this, "[toNewTreasureWeb] url=" + url);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                treasureNewMainEntrance.setArguments(bundle);
            }
            // show runs only when the entrance is not already added, so repeated calls keep a
            // single dialog.
            if (!treasureNewMainEntrance.isAdded()) {
                treasureNewMainEntrance.show(fm, TRULELOVE_TAG);
            }
        } else {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
            }
        }

    }

}
