/*
 * Renders the personal-center screen: a header with the signed-in user's name, avatar,
 * verification badge, follow and fan counts, noble membership state and a true-love medal, plus a
 * grid of shortcut tiles. queryDatas runs on resume, when the fragment is shown again and after
 * login, and fires asynchronous requests to the core services. Their answers come back through the
 * @CoreEvent methods, which write into the header views and into shared fields. The privilege
 * tile's red dot comes from two flags, one for noble expiry and one for true-love expiry;
 * refreshPrivilegeRedDot combines them into showRedDot, which GridAdapter reads each time it draws
 * a tile. Taps are handled in onClick and onItemClick, which usually send a statistic event and
 * navigate, or send the user to login when there is no session.
 */
package com.yy.mobile.ui.profile.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duowan.mobile.utils.YYFileUtils;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.authv.IAuthVClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.ProfileCenterPageLoadCostSampling;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Notification callbacks are accepted and ignored; the screen refreshes only through lifecycle
     * callbacks and core events.
     */
    @Override
    public void onNotify(NotifyInfo info) throws Exception {

    }

    /**
     * Parallel to GRID_TITLES: index i of both arrays makes one tile. generateItemList loops over
     * this array's length, so the titles array must be at least as long. The drawable id also acts
     * as the tile's identity in onItemClick and in GridAdapter.getView.
     */
    private static final int[] GRID_LOGOS = {
            R.drawable.me_channel, R.drawable.me_tequan,
            R.drawable.me_pay, R.drawable.me_profit,
            R.drawable.me_feedback
    };
    private boolean toUserDeatilFlag;
    private static final String[] GRID_TITLES = {
            "我的频道", "特权中心",
            "充值中心", "我的钱包",
            "意见反馈"
    };

    private GridView mGridView;
    private GridAdapter mGridAdapter;
    private TextView mUserNameTv;
    private RecycleImageView mUserLogoIv;
    private RecycleImageView mAddvIv;
    private RecycleImageView mGradeIv;
    private TextView mConcernCountTv;
    private TextView mFansCountTv;
    private TextView mMomentCountTv;
    /**
     * Set by doWithNobleOverDue when the noble membership ends within seven days and the entry has
     * not been clicked. Cleared at the start of queryDatas and when the privilege tile is tapped.
     */
    boolean isNobleDotShow;

    private RecycleImageView mKnightIV;
    private RecycleImageView knightIv_number;

    private RecycleImageView noble_bg;
    private RecycleImageView nobleView;
    private ImageView kaitongguizubtn;
    private TextView treasureMedal;

    /**
     * Set by showDueTime when a true-love record is close to expiry. Cleared by
     * dismissTrueLoveRedDot and at the start of queryDatas.
     */
    boolean isTrueLoveShow = false;
    /**
     * Logical OR of the noble and true-love flags. Only refreshPrivilegeRedDot writes it, and
     * GridAdapter.getView reads it to place the dot on the privilege tile.
     */
    boolean showRedDot = false;

    /**
     * Mirrors the persisted boolean under ME_GRIDVIEW_PERSONAL_ITEM. It decides whether
     * initPersonalItem inserts the extra tile.
     */
    boolean isPersonalShow = false;
    private String mNickName;
    /**
     * Holds the last profile delivered by the user-info listener in queryDatas.
     */
    private UserInfo userInfo;
    private SimpleTitleBar mTitleBar;
    //logined views
    private View mUserInfoLayout;
    //noLogin view
    private View mLoginLayout;
    private ScrollView me_srcollView;
    private View me_scrollview_container;

    /**
     * Backing list for the grid. generateItemList rebuilds it, and onItemClick indexes it by the
     * tapped position, so it must match what the adapter last drew.
     */
    private List<GridItem> mItemList = new ArrayList<GridItem>();
    /**
     * Preference key for a JSON object that maps a yyyy-MM-dd date string to a clicked flag.
     */
    private static final String ME_TAB_RED_DOT_NOTICE = "me_tab_red_dot_notice";
    /**
     * Preference key for the persisted flag that decides whether the extra tile appears in the
     * grid.
     */
    private static final String ME_GRIDVIEW_PERSONAL_ITEM = "me_geidview_posonal_item";
    /**
     * The follow count on screen is this subscription count plus mHisCareNumberCountYFriend. Each
     * result callback updates its own half and then redraws the sum, so the final text is right
     * whichever reply arrives first.
     */
    private long mHisCareNumberCount = 0;
    private long mHisCareNumberCountYFriend = 0;
    private static final String mRenTitle = "我的人品值";
    private static final String mPersonalTitle = "签约公会";

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the page-load sampling. onResume ends it, so the measured span runs from creation
        // to resume.
        StatisticService.instance().get(ProfileCenterPageLoadCostSampling.class).begin();
        MLog.debug(this, "user center page load count begin");
        // Asks for the switch configuration at creation. The answer arrives in
        // onBroadcastPersonalSwitch and may add or remove the extra grid tile.
        CoreManager.getCore(IProfileCore.class).reqPersonalSwitch(UriProvider.SWITCH_URL);
        // The adapter is created before any view exists so that initView can attach it, and so
        // that callbacks calling notifyDataSetChanged always find an adapter.
        mGridAdapter = new GridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any inflation failure, including running out of memory, is logged and null is returned
        // without running initView or any of the setup below.
        try {
            view = inflater.inflate(R.layout.fragment_me, null);
        } catch (InflateException e) {
            MLog.error(this, "onCreateView", e);
            return view;
        } catch (OutOfMemoryError e) {
            MLog.error(this, "onCreateView", e);
            return view;
        } catch (Exception e) {
            MLog.error(this, "onCreateView", e);
            return view;
        }

        initView(view);
        // Picks the user-info block or the login prompt using the same auth check that the click
        // handlers use to gate navigation.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
        } else {
            mLoginLayout.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.GONE);
        }
        // Draws the noble header from the cached EntIdentity.UserNobleInfo. The icon comes from
        // the level at size 120. An overdue membership gets the "no" background and a hidden icon.
        // The button image prefers the activity-noble icon, then the charge icon for an effective
        // noble, and otherwise the open icon. onNobleInfoRsp repeats this logic with a wider entry
        // condition, so the two blocks must be changed together.
        if (isLogined() && EntIdentity.UserNobleInfo.level > 0) {
            nobleView.setImageResource(EntIdentityIconSet.getIconResId(EntIdentity.UserNobleInfo.level, 120));

            if (EntIdentity.UserNobleInfo.isOverdue == 1) {
                ImageManager.instance().loadImageResource(R.drawable.noble_background_no, noble_bg, ImageConfig.defaultImageConfig());
                nobleView.setVisibility(View.GONE);
            } else {
                ImageManager.instance().loadImageResource(R.drawable.noble_background_yes, noble_bg, ImageConfig.defaultImageConfig());
                nobleView.setVisibility(View.VISIBLE);
            }
            if (EntIdentity.UserNobleInfo.actNobleType > 0) {
                kaitongguizubtn.setImageResource(R.drawable.act_noble_text_icon);
            } else if (EntIdentity.isEffectiveNoble()) {
                kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_charge);
            } else {
                kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_open);
            }
        } else {
            // Logged out or without a level: plain background and no icon, but the button still
            // follows isEffectiveNoble.
            ImageManager.instance().loadImageResource(R.drawable.noble_background_no, noble_bg, ImageConfig.defaultImageConfig());
            nobleView.setVisibility(View.GONE);

            if (EntIdentity.isEffectiveNoble()) {
                kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_charge);
            } else {
                kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_open);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes this fragment when it has no view. commitAllowingStateLoss lets the removal
        // commit even after the activity has saved its state.
        if (view == null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }


    @CoreEvent(coreClientClass = IUserClient.class)
    public void onUploadPortrait(String clipPath, Map<String, String> icons, RequestError requestError) {
        if (requestError != null) {
            MLog.debug(this, "on onUploadPortrait error =" + requestError);
        } else {
            MLog.debug(this, "on onUploadPortrait response icons =" + icons);
            FaceHelper.loadFace(icons.get("100*100"),
                    -1,
                    FaceHelperFactory.FaceType.FriendFace,
                    mUserLogoIv, ImageConfig.defaultImageConfig(),
                    R.drawable.default_portrait);
        }
        // The clipped temporary file is deleted whether the upload failed or succeeded.
        YYFileUtils.removeFile(clipPath);
    }

    private void queryDatas() {
        generateItemList();
        mGridAdapter.notifyDataSetChanged();
        isNobleDotShow = false;
        isTrueLoveShow = false;
        showRedDot = false;
        if (isLogined()) {
            CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendNum(getUserId());
            CoreFactory.getCore(ISubscribeCore.class).querySubscribeNum(getUserId());
            requestAuthVInfo();
            queryNobleDatas();
            // Reads the cached noble info synchronously. overTime and nowTime are numeric strings
            // that doWithNobleOverDue parses as seconds.
            doWithNobleOverDue(EntIdentity.UserNobleInfo.isOverdue, EntIdentity.UserNobleInfo.overTime, EntIdentity.UserNobleInfo.nowTime, EntIdentity.UserNobleInfo.renewNum);
            ICoreManager.getCore(ITrueLoveCore.class).queryGetMedalDefault(ICoreManager.getAuthCore().getUserId());
            // The nickname is kept even before the view exists. The avatar and name are written
            // only once mUserNameTv has been bound by initView.
            ShenquPersonInfoHandler.newInstance().requestUserInfo(getUserId(), new ShenquPersonInfoHandlerApi.UserInfoListener() {
                @Override
                public void onRetrieve(UserInfo info) {
                    userInfo = info;
                    if (mUserNameTv != null) {
                        mNickName = info.nickName;
                        FaceHelper.loadFace(info.iconUrl_100_100,
                                info.iconIndex,
                                FaceHelperFactory.FaceType.FriendFace,
                                mUserLogoIv,
                                ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                        mUserNameTv.setText(info.nickName);
                    }
                }

            });
            ShenquPersonInfoHandler.newInstance().requestEntUserInfo(getUserId(), new ShenquPersonInfoHandlerApi.EntInfoListener() {
                @Override
                public void onRetrieve(EntUserInfo userInfo) {
                    // userType 1 asks the profile core for the fan count and any other type asks
                    // the artist core. The replies arrive in onQueryFansNum and onUserFansNumRsp,
                    // and both write the same fans TextView.
                    if (userInfo.userType == 1) {
                        //普通用户
                        CoreManager.getCore(IProfileCore.class).queryFansNum(userInfo.uid);
                    } else {
                        //艺人
                        CoreManager.getCore(IArtistCore.class).queryUserFansNum(userInfo.uid);
                    }
                }
            });
        }
    }

    /**
     * Queries the verification badge only when there is a session and a positive uid. The reply is
     * handled in onGetAuthVList.
     */
    private void requestAuthVInfo() {
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined() && CoreFactory.getCore(IAuthCore.class).getUserId() > 0) {
            CoreFactory.getCore(IAuthVCore.class).querySingerAuthVInfo(CoreFactory.getCore(IAuthCore.class).getUserId(), null);
        }
    }


    /**
     * Binds every view and listener. Callbacks that write into these fields without null checks
     * assume this method has already run.
     */
    private void initView(View view) {
        mTitleBar = (SimpleTitleBar) view.findViewById(R.id.meTitleBar);
        mTitleBar.setTitlte(getString(R.string.my));
        // The inflated right-side view sends its clicks to onClick, where the setting branch is
        // matched by view id.
        View settingView = getActivity().getLayoutInflater().inflate(R.layout.layout_me_title_right, null);
        mTitleBar.setRightView(settingView);
        mTitleBar.setBottomLineVisibility(false);
        mTitleBar.setBg(getResources().getColor(R.color.yylive_white));
        settingView.setOnClickListener(this);
        mGridView = (GridView) view.findViewById(R.id.me_gridView);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setFocusable(false);
        mLoginLayout = view.findViewById(R.id.login_layout);
        mLoginLayout.findViewById(R.id.me_login_tv).setOnClickListener(this);
        mUserInfoLayout = view.findViewById(R.id.userInfo_layout);
        mUserInfoLayout.findViewById(R.id.userInfoBlock1).setOnClickListener(this);
        mUserInfoLayout.findViewById(R.id.concernPart).setOnClickListener(this);
        mUserInfoLayout.findViewById(R.id.fansPart).setOnClickListener(this);
        mUserInfoLayout.findViewById(R.id.momentPart).setOnClickListener(this);
        mUserNameTv = (TextView) mUserInfoLayout.findViewById(R.id.userNameTv);
        mUserLogoIv = (RecycleImageView) mUserInfoLayout.findViewById(R.id.userLogo);
        mUserInfoLayout.findViewById(R.id.arrowRight).setOnClickListener(this);
        mConcernCountTv = (TextView) mUserInfoLayout.findViewById(R.id.concernCountTv);
        mFansCountTv = (TextView) mUserInfoLayout.findViewById(R.id.fansCountTv);
        mMomentCountTv = (TextView) mUserInfoLayout.findViewById(R.id.momentCountTv);
        mAddvIv = (RecycleImageView) mUserInfoLayout.findViewById(R.id.addvIv);
        mUserLogoIv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);

        mKnightIV = (RecycleImageView) mUserInfoLayout.findViewById(R.id.knightIv);
        mKnightIV.setOnClickListener(this);
        knightIv_number = (RecycleImageView) mUserInfoLayout.findViewById(R.id.knightIv_number);

        me_srcollView = (ScrollView) view.findViewById(R.id.me_srcollView);
        me_scrollview_container = view.findViewById(R.id.me_scrollview_container);


        mGradeIv = (RecycleImageView) mUserInfoLayout.findViewById(R.id.gradeIv);
        mUserInfoLayout.findViewById(R.id.noble_layout).setOnClickListener(this);

        noble_bg = (RecycleImageView) mUserInfoLayout.findViewById(R.id.noble_bg);
        nobleView = (RecycleImageView) mUserInfoLayout.findViewById(R.id.header_noble_icon);

        kaitongguizubtn = (ImageView) mUserInfoLayout.findViewById(R.id.nobleText);
        treasureMedal = (TextView) mUserInfoLayout.findViewById(R.id.fragment_me_treasure);
        // Medal taps use a separate listener because they show a login dialog instead of opening
        // the login page.
        treasureMedal.setOnClickListener(treasureMedalClick);
    }

    /**
     * Requests every true-love anchor record of the current user. The reply goes to
     * onAllTloveAnchor, which may raise the true-love dot and may subscribe to an anchor.
     */
    private void queryNobleDatas() {
        MLog.info(this, "onThisVisible login");
        Vector<Uint32> uids = new Vector<Uint32>();
        uids.add(Uint32.toUInt(getUserId()));
        CoreManager.getCore(ITrueLoveCore.class).queryAllTloveAnchor(CoreManager.getAuthCore().getUserId());
        MLog.info(this, "queryAllTloveAnchor");
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryGetMedalDefault(String result, String state, Map<String, String> map) {
        if (treasureMedal == null || TextUtils.isEmpty(result) ||
                TextUtils.isEmpty(state) || map == null) {
            return;
        }
        // The medal shows only when neither result nor state is "0". For example, result "1" with
        // state "0" hides it.
        if (!result.equals("0") && !state.equals("0")) {
            treasureMedal.setVisibility(View.VISIBLE);
            treasureMedal.setText(map.get("medal"));
            // Type "1" gets white 10sp text on the special background; every other type gets 9sp
            // text in the common color on the basic background.
            if (map.get("type") != null && "1".equals(map.get("type"))) {
                treasureMedal.setTextColor(Color.parseColor("#ffffff"));
                treasureMedal.setBackgroundResource(R.drawable.truelove_special_cba_bg);
                treasureMedal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                treasureMedal.setTextColor(ContextCompat.getColor(getContext(), R.color.live_common_color_9));
                treasureMedal.setBackgroundResource(R.drawable.bg_treasure_basic);
                treasureMedal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
        } else {
            treasureMedal.setVisibility(View.GONE);
        }
    }

    /**
     * Times are in seconds; they are multiplied by 1000 only for the log. The dot is raised when
     * the membership is not overdue and the time left is in (0, 604800], which is seven days. For
     * example, 259200 seconds (three days) left raises it unless "click_type_me" has been
     * recorded, while eight days left leaves the flag unchanged. An overdue membership always
     * clears it.
     */
    private void doWithNobleOverDue(int isOverdue, String overTime, String nowTime, int renewNum) {
        long ot = Long.parseLong(overTime);
        long nt = Long.parseLong(nowTime);
        if (isOverdue == 0) {
            MLog.debug("hsj", "overTime=" + TimeUtils.getTimeStringFromMillis(ot * 1000L) + ",nowTime=" + TimeUtils.getTimeStringFromMillis(1000L * nt));

            if (ot - nt > 0 && ot - nt <= 7 * 24 * 60 * 60) {
                if (!CoreFactory.getCore(IEntIdentityCore.class).checkHasClick("click_type_me")) {
                    isNobleDotShow = true;
                }
            }
        } else {
            isNobleDotShow = false;
        }
        // Called on every path so that the grid redraws with the combined dot state.
        refreshPrivilegeRedDot();
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleOverDue(int result, long uid, int isOverdue, String overTime, String nowTime, int renewNum) {
        MLog.debug(this, "onNobleOverDue result=" + result + ",uid=" + uid + ",isOverdue=" + isOverdue + ",overtime=" + overTime + ",nowtime=" + nowTime + ",renewNum=" + renewNum);
        // Only successful replies about the signed-in user are applied.
        if (result == 0) {
            if (getUserId() == uid) {
                doWithNobleOverDue(isOverdue, overTime, nowTime, renewNum);
            }
        }
    }


    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onAllTloveAnchor(Uint32 result, long uid, Map<Uint32, TrueLoveInfo.TrueLoveUserData> mAnchorList, Map<String, String> extendInfo) {
        MLog.info(this, "onAllTloveAnchor,result=" + result.intValue() + ",uid=" + uid + ",mAchorList=" + mAnchorList.size() + ",extendInfo=" + extendInfo);
        if (uid == CoreManager.getAuthCore().getUserId()) {
            String type = "";
            if (extendInfo.get("type") == null) {
                type = "";
            } else {
                type = extendInfo.get("type");
            }
            MLog.debug(this, "onAllTloveAnchor type=" + type);
            // The due-time check runs on every reply for this user, before the type test.
            showDueTime(mAnchorList);
            // For type "1" with a non-empty "anchorid", the user is subscribed to that anchor,
            // provided a session still exists.
            if (type.equals("1")) {
                String strAnchorUid = extendInfo.get("anchorid");
                if (!StringUtils.isEmptyString(strAnchorUid) && CoreManager.getAuthCore().isLogined()) {
                    long anchorId = Long.parseLong(strAnchorUid);
                    CoreFactory.getCore(ISubscribeCore.class).subscribe(anchorId);
                }
            }
        }


    }

    /**
     * Checks entries in key-set order. An entry whose renewal was not clicked (xufei_click 0) with
     * fewer than 8 days left raises the dot, unless the true-love core reports that the dot was
     * already clicked. Any entry with a nonzero xufei_click clears the dot, so a later entry can
     * undo an earlier one. For example, anchor A with leftday 3 raises it and anchor B with
     * xufei_click 1 then clears it.
     */
    private void showDueTime(Map<Uint32, TrueLoveInfo.TrueLoveUserData> mAnchorList) {
        MLog.debug(this, "showDueTime");
        Set<Uint32> keys = mAnchorList.keySet();
        for (Uint32 key : keys) {
            TrueLoveInfo.TrueLoveUserData tlUserData = mAnchorList.get(key);
            if (tlUserData != null) {

                MLog.info(this, "showDueTime anchorId=" + key.intValue() + ",xufei_click=" + tlUserData.xufei_click.intValue() + ",leftDay=" + tlUserData.leftday.intValue());

                if (tlUserData.xufei_click.intValue() == 0) {
                    if (tlUserData.leftday.intValue() < 8) {
                        if (!CoreManager.getCore(ITrueLoveCore.class).isClickTrueLoveRedDot()) {
                            isTrueLoveShow = true;
                            refreshPrivilegeRedDot();
                        }
                    }
                } else {
                    dismissTrueLoveRedDot();
                }
            }
        }
    }

    /**
     * Both branches call notifyDataSetChanged, because getView reads showRedDot only while the
     * grid is redrawing.
     */
    private void refreshPrivilegeRedDot() {
        if (isNobleDotShow || isTrueLoveShow) {
            showRedDot = true;
            mGridAdapter.notifyDataSetChanged();
        } else {
            showRedDot = false;
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void dismissTrueLoveRedDot() {
        isTrueLoveShow = false;
        refreshPrivilegeRedDot();
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobelGrowupCardRsp(NobleProtocol.PMobNobelGrowupCardRsp rsp) {
        onNobleInfoRsp(0, null);
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleInfoRsp(int resCode, List<Map<Uint32, String>> nobleinfos) {
        if (resCode == 0) {
            MLog.info(this, "onNobleInfoRsp 0");
            // Shows the noble header for a positive level, for an overdue membership that has
            // renewals, or for an activity noble type. This is wider than the check in
            // onCreateView.
            if (isLogined() && (EntIdentity.UserNobleInfo.level > 0 || (EntIdentity.UserNobleInfo.isOverdue == 1 && EntIdentity.UserNobleInfo.renewNum > 0) || EntIdentity.UserNobleInfo.actNobleType > 0)) {

                // The level wins for the icon. Only when there is no level is the icon taken from
                // the activity noble type.
                if (EntIdentity.UserNobleInfo.level > 0) {
                    nobleView.setImageResource(EntIdentityIconSet.getIconResId(EntIdentity.UserNobleInfo.level, 120));
                } else if (EntIdentity.UserNobleInfo.actNobleType > 0) {
                    nobleView.setImageResource(EntIdentityIconSet.getIconResId(EntIdentity.UserNobleInfo.actNobleType, 120));
                }

                if (EntIdentity.UserNobleInfo.isOverdue == 1) {
                    ImageManager.instance().loadImageResource(R.drawable.noble_background_no, noble_bg, ImageConfig.defaultImageConfig());
                    nobleView.setVisibility(View.GONE);
                } else {
                    ImageManager.instance().loadImageResource(R.drawable.noble_background_yes, noble_bg, ImageConfig.defaultImageConfig());
                    nobleView.setVisibility(View.VISIBLE);
                }

                if (EntIdentity.UserNobleInfo.actNobleType > 0) {
                    kaitongguizubtn.setImageResource(R.drawable.act_noble_text_icon);
                } else if (EntIdentity.isEffectiveNoble()) {
                    kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_charge);
                } else {
                    kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_open);
                }

            } else {
                ImageManager.instance().loadImageResource(R.drawable.noble_background_no, noble_bg, ImageConfig.defaultImageConfig());
                nobleView.setVisibility(View.GONE);
                if (EntIdentity.isEffectiveNoble()) {
                    kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_charge);
                } else {
                    kaitongguizubtn.setImageResource(R.drawable.noble_text_icon_open);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryAttentionFriendNumResult(long uid, long friendNum) {
        MLog.info(this, "onQueryAttentionFriendNumResult uid=" + uid + ", count=" + friendNum);
        // Only counts for the signed-in user are applied. This half is the friend follow count,
        // added to the subscription count.
        if (uid == getUserId()) {
            mHisCareNumberCountYFriend = friendNum;
            mConcernCountTv.setText(wrapShowData(mHisCareNumberCount + mHisCareNumberCountYFriend));
        }
    }

    /**
     * 回调收听人列表
     *
     * @param uid,         userId
     * @param subscribeNum 订阅的人数
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onQuerySubscribeNumResult(long uid, long subscribeNum) {
        MLog.info(this, " onQuerySubscribeNumResult uid=" + uid + ", count=" + subscribeNum);
        // Stores the subscription half of the follow count and redraws the sum of both halves.
        if (uid == getUserId()) {
            mHisCareNumberCount = subscribeNum;
            mConcernCountTv.setText(wrapShowData(mHisCareNumberCount + mHisCareNumberCountYFriend));
        }
    }

    //认证信息
    @CoreEvent(coreClientClass = IAuthVClient.class)
    public void onGetAuthVList(int code, HashMap<Long, Uint32> authVInfo, Map<String, String> extendInfo) {
        // Uses the signed-in uid's entry: value 1 and value 2 each show their own badge, and any
        // other value hides it. A missing entry or an empty or failed reply leaves the badge as it
        // was.
        if (code == 0 && authVInfo != null && authVInfo.size() > 0) {
            long uid = CoreFactory.getCore(IAuthCore.class).getUserId();
            if (authVInfo.containsKey(uid)) {
                if (authVInfo.get(uid).intValue() == 1) {
                    mAddvIv.setVisibility(View.VISIBLE);
                    mAddvIv.setImageResource(R.drawable.common_portrait_auth_v_1_noring);
                } else if (authVInfo.get(uid).intValue() == 2) {
                    mAddvIv.setVisibility(View.VISIBLE);
                    mAddvIv.setImageResource(R.drawable.common_portrait_auth_v_10_noring);
                } else {
                    mAddvIv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
        // The layouts switch only when the logged-in id matches the current auth id, but the data
        // is queried again in either case.
        if (userId == getUserId()) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
        }
        queryDatas();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Only the layouts are swapped. The old name and counts stay in the hidden views until the
        // next queryDatas after login.
        mUserInfoLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onKickOff(byte[] reason, int length) {
        super.onKickOff(reason, length);
        // Same treatment as logout: the login prompt is shown and the grid redraws without
        // re-querying.
        mUserInfoLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Sets the scroll position to the absolute difference between the viewport height and the
        // content height. For example, an 800 px viewport over 1200 px of content scrolls to 400.
        if (me_srcollView != null && me_scrollview_container != null) {
            int offset = me_srcollView.getHeight() - me_scrollview_container.getHeight();
            me_srcollView.setScrollY(Math.abs(offset));
        }
        // Becoming visible triggers a full refresh and then a scroll back to the top, which
        // overrides the offset set above.
        if (!hidden) {
            queryDatas();
            if (me_srcollView != null) {
                me_srcollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared each time the fragment resumes.
        toUserDeatilFlag = false;
        // A hidden fragment does not query; it refreshes later in onHiddenChanged when it is
        // shown.
        if (!isHidden()) {
            queryDatas();
        }
        // Ends the sampling begun in onCreate. This runs on every resume, not only the first.
        StatisticService.instance().get(ProfileCenterPageLoadCostSampling.class).end();
        MLog.debug(this, "user center page load count end");

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.me_login_tv) {
            NavigationUtils.toLogin(getContext(), true, false);
        } else if (id == R.id.me_setting) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0014");
            NavigationUtils.toSetting(getActivity());
            //我的关注
        } else if (id == R.id.concernPart) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0003");


                NavigationUtils.toUserCareFansActivity(getActivity(), getUserId(), 0, false);
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        } else if (id == R.id.fansPart) {//我的粉丝
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                //我的关注，我的粉丝；以及进入下一页：我关注的人，关注我的人
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0002");

                NavigationUtils.toUserCareFansActivity(getActivity(), getUserId(), 1, false);
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        } else if (id == R.id.momentPart) {
            // 我的动态：不处理
        } else if (id == R.id.userLogo) {
            // 头像：不处理
        } else if (id == R.id.userNameTv || id == R.id.arrowRight || id == R.id.userInfoBlock1) {//昵称，和>号
            // The statistic is sent before the login check, so it is counted for signed-out taps
            // too.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50201", "0006");
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                NavigationUtils.toPersonPage(getActivity(),CoreManager.getAuthCore().getUserId());
            } else {
                NavigationUtils.toLogin(getContext(), true, false);
            }
        } else if (id == R.id.noble_layout) {
            // The statistic code depends on whether the user is an effective noble. In both cases
            // the open-or-renew page opens (mode 0).
            if (EntIdentity.isEffectiveNoble()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0016");

            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0001");
            }
            navToNoble(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridItem gridItem = mItemList.get(position);
        int tag = gridItem.drawableResId;
        if (tag == R.drawable.me_channel) {

            // The channel tile opens the record screen in both states: mode 0 with a session, mode
            // 2 without.
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0009");

                NavigationUtils.toRecordActivity(getActivity(), getUserId(), 0);
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0009");
                NavigationUtils.toRecordActivity(getActivity(), getUserId(), 2);
            }
        } else if (tag == R.drawable.me_shenqu) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0010");

                NavigationUtils.toMyShenquInfo(getActivity(), getUserId());
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        } else if (tag == R.drawable.me_duanpai) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0005");


                NavigationUtils.toQuPaiProduction(getContext(), getUserId());
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        } else if (tag == R.drawable.me_pay) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0012");


                NavigationUtils.toRechargeActivity(getActivity(), false);
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        } else if (tag == R.drawable.me_gallery) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0008");

                NavigationUtils.toUserGallery(getActivity(), getUserId(), false);
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }

        } else if (tag == R.drawable.me_tequan) {
            // The noble flag and the true-love dot are cleared before the login check, so even a
            // signed-out tap clears them. The grid shows the change on its next redraw.
            isNobleDotShow = false;
            CoreManager.getCore(ITrueLoveCore.class).dismissTureLoveRedDot();
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0011");

                navToNoble(1);
                // A second statistic: code 0001 when the growth info has a positive level,
                // otherwise code 0002 when the user is not a true-love user.
                if (EntIdentity.currentNobleGrowthInfo != null && EntIdentity.currentNobleGrowthInfo.nobelLevel > 0) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1603", "0001");

                } else if (!TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(new Uint32(CoreFactory.getCore(IAuthCore.class).getUserId()))) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1603", "0002");

                }
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        }
        //点播回放
        else if (tag == R.drawable.me_live) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0403", "0017");


                NavigationUtils.toMobileLivePersonalReplayActivity(getActivity(), getUserId(), 7);
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }
        } else if (tag == R.drawable.me_profit) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                // The wallet page address carries the signed-in uid as a query parameter.
                String profitUrl = "http://m.app.example/earn/myIncome/money.html?uid=" + getUserId();
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "50201", "0004");
                NavigationUtils.toJSSupportedWebView(getActivity(), profitUrl, "我的钱包");
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }

        } else if (tag == R.drawable.me_feedback) {
            // Feedback is the only tile here that opens without any session check.
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50201", "0003");
            NavigationUtils.toFeedBack(getActivity(), null);
        } else if (tag == R.drawable.me_personal) {
            if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0006");
                // The current time in milliseconds is appended as the t parameter, so each open
                // requests a distinct address.
                StringBuffer url = new StringBuffer(UriProvider.USER_VERIFY_CENTER);
                url.append("?&t=" + Calendar.getInstance().getTimeInMillis());
                NavigationUtils.toJSSupportedWebView(getActivity(), url.toString());
            } else {
                NavigationUtils.toLogin(getActivity(), true, false);
            }

        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onQueryFansNum(int result, long uid, int count) {
        MLog.info(this, "onQueryFansNum");
        if (isLogined() && getUserId() == uid) {
            if (result == 0 && count >= 0) {
                mFansCountTv.setText(wrapShowData(count));
            }
        }
    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onUserFansNumRsp(int result, long uid, int count) {
        MLog.info(this, "onUserFansNumRsp result=" + result + ",uid=" + uid + ",count=" + count);
        if (isLogined() && result == 0 && uid == getUserId()) {
            if (count >= 0) {
                mFansCountTv.setText(wrapShowData(count));
            }
        }
    }

    private long getUserId() {
        return CoreManager.getAuthCore().getUserId();
    }

    /**
     * Mode 1 opens the profile privilege page. Mode 0 opens the open-noble page when the growth
     * info shows level 0 or isNobleOpen is true, and the recharge page otherwise. Any other value
     * leaves the address empty. Every page gets the current mic and channel ids and the uid.
     */
    private void navToNoble(int openOrRenew) {
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            String url = "";
            if (openOrRenew == 1) {
                url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.profile, CoreManager.getChannelLinkCore().getCurrentTopMicId(), CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid, getUserId());
            } else if (openOrRenew == 0) {
                if ((EntIdentity.currentNobleGrowthInfo != null && EntIdentity.currentNobleGrowthInfo.nobelLevel == 0) || EntIdentity.isNobleOpen()) {
                    url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.open_noble, CoreManager.getChannelLinkCore().getCurrentTopMicId(), CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid, getUserId());
                } else {
                    url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelNobleRecharge, CoreManager.getChannelLinkCore().getCurrentTopMicId(), CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid, getUserId());
                }
            }
            MLog.debug(this, "kaitongguizu url=" + url);

            NavigationUtils.toJSSupportedWebView(getActivity(), url, "我的特权");
            // Recording "click_type_me" stops doWithNobleOverDue from raising the expiry dot
            // again.
            CoreManager.getCore(IEntIdentityCore.class).saveClickState("click_type_me", true);

        } else {
            NavigationUtils.toLogin(getActivity(), true, false);
        }
    }

    /**
     * Clears the list and rebuilds the five base tiles from the parallel arrays. initPersonalItem
     * then may insert the extra tile, giving five or six.
     */
    private void generateItemList() {
        mItemList.clear();

        for (int i = 0; i < GRID_LOGOS.length; i++) {
            GridItem item = new GridItem();
            item.drawableResId = GRID_LOGOS[i];
            item.title = GRID_TITLES[i];
            mItemList.add(item);
        }
        initPersonalItem();
    }

    /**
     * Pads the list to a multiple of three with empty items. For example, 5 items gives 5 % 3 = 2,
     * so one filler is added to make 6; 6 items gives 0, so none is added.
     */
    private void fillLackItem() {

        int lack = mItemList.size() % 3 == 0 ?
                0 : 3 - mItemList.size() % 3;
        for (int j = 0; j < lack; j++) {
            GridItem gridItem = new GridItem();
            mItemList.add(gridItem);
        }
    }

    /**
     * One grid cell. A drawableResId of 0 marks a filler cell with no image and no title.
     */
    private class GridItem {
        int drawableResId;
        String title;

    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public GridItem getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItem item = getItem(position);
            View view = View.inflate(getContext(), R.layout.fragment_me_grid_itemview, null);
            RecycleImageView logo = (RecycleImageView) view.findViewById(R.id.me_item_logo);
            TextView title = (TextView) view.findViewById(R.id.me_item_title);
            ImageView taskDot = (ImageView) view.findViewById(R.id.iv_dot);


            if (showRedDot && item.drawableResId == R.drawable.me_tequan) {
                taskDot.setVisibility(View.VISIBLE);
            } else {
                taskDot.setVisibility(View.GONE);
            }
            // Filler cells with drawableResId 0 stay blank.
            if (item.drawableResId > 0) {
                logo.setImageResource(item.drawableResId);
                title.setText(item.title);
            }
            return view;
        }
    }

    /**
     * Values below 10000 are shown as they are. Larger values are shown in tenths of 万 (units of
     * ten thousand). For example, 12345 gives 1.2345, rounds to 12 tenths and shows "1.2万"; 10000
     * shows "1.0万"; 9999 stays "9999".
     */
    private String wrapShowData(long num) {
        String showText = "" + num;
        double d = num / 10000.0;
        if (d >= 1) {
            float rounded = (int) Math.round(d * 10) / 10.0F;
            showText = "" + rounded;
            showText += "万";
        }
        return showText;
    }

    /**
     * 记录当天已点击红点
     */
    public static void dismissMeRedDot() {
        Map<String, Boolean> click;
        SimpleDateFormat dateFormat = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        click = new HashMap<String, Boolean>();
        // The stored map holds only today's entry, so earlier days are overwritten instead of
        // collected.
        click.put(dateFormat.format(date), true);
        CommonPref.instance().putString(ME_TAB_RED_DOT_NOTICE, JsonParser.toJson(click));
    }

    /**
     * Returns true only when the stored JSON contains today's date mapped to true. An empty
     * preference, a parse failure or an entry from another day gives false.
     */
    public static boolean isClickMeRedDot() {
        String clickNoticeStr = CommonPref.instance().getString(ME_TAB_RED_DOT_NOTICE);
        MLog.info("MeFragment", "isClickMeRedDot : " + clickNoticeStr);
        if (!com.yy.mobile.util.StringUtils.isNullOrEmpty(clickNoticeStr)) {
            try {
                JSONObject result = new JSONObject(clickNoticeStr);
                Map<String, Boolean> click = null;
                if (result != null) {
                    click = new HashMap<String, Boolean>();
                    Iterator<String> it = result.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // optBoolean turns a missing or non-boolean value into false.
                        click.put(key, result.optBoolean(key));
                    }
                }
                if (click != null) {
                    SimpleDateFormat dateFormat = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String dateStr = dateFormat.format(date);
                    Boolean isClick = click.get(dateStr);
                    if (isClick != null && isClick) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                MLog.error("MeFragment", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Inserts the extra tile just before the feedback tile. With the five base tiles, feedback is
     * at index 4, so the new tile takes index 4 and feedback moves to 5. If no feedback tile is
     * present, nothing is inserted.
     */
    private void initPersonalItem() {
        isPersonalShow = CommonPref.instance().getBoolean(ME_GRIDVIEW_PERSONAL_ITEM, false);
        //true 显示，false不显示
        if (isPersonalShow) {
            for (int i = 0; i < mItemList.size(); i++) {
                GridItem item = mItemList.get(i);
                if (item != null && item.drawableResId == R.drawable.me_feedback) {
                    GridItem itemPersonal = new GridItem();
                    itemPersonal.drawableResId = R.drawable.me_personal;
                    itemPersonal.title = mPersonalTitle;
                    mItemList.add(i, itemPersonal);
                    break;
                }
            }
        }
    }

    /**
     * 配置接口配置信息发生改变建议
     * @param isSign 签约公会是否展示
     * @param isRenping 人品值是否展示
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onBroadcastPersonalSwitch(String isSign, String isRenping) {
        isPersonalShow = CommonPref.instance().getBoolean(ME_GRIDVIEW_PERSONAL_ITEM, false);
        boolean showItemSign = isPersonalShow;
        if (isSign != null) {
            showItemSign = isSign.endsWith("1");
        }
        boolean changeflag = false;
        // The preference is written and the grid rebuilt only when the setting changes. For
        // example, stored false with isSign "1" persists true and rebuilds the grid with six
        // tiles.
        if (isPersonalShow != showItemSign) {
            changeflag = true;
            //显示
            isPersonalShow = showItemSign;
            CommonPref.instance().putBoolean(ME_GRIDVIEW_PERSONAL_ITEM, isPersonalShow);
        }
        //有改动，重新生成gridview数据源
        if (changeflag) {
            generateItemList();
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With a session, opens the true-love center web page through NavigationUtilApi, but only when
     * that API is registered. Without a session, it shows a login dialog instead of opening the
     * login page.
     */
    private View.OnClickListener treasureMedalClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ICoreManager.getAuthCore().isLogined()){
                String url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.true_love_person_center_web,CoreManager.getChannelLinkCore().getCurrentTopMicId(), CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid,getUserId());
                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class)!=null){
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
                }
            }else {
                if(CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                }
            }
        }
    };

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(previousState, currentState);
        // The switch configuration is requested again only when the network comes back from
        // NetworkUnavailable, so that a request lost while offline is retried.
        if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            CoreManager.getCore(IProfileCore.class).reqPersonalSwitch(UriProvider.SWITCH_URL);
        }
    }
}
