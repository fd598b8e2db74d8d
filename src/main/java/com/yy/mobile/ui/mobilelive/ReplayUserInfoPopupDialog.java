/*
 * A dialog fragment that shows one user's profile card: portrait, nickname with a gender icon,
 * verification badge, signature, location, fan count, a follow button, and two panels (short
 * videos and replays) that open as child fragments. onCreate registers the fragment with
 * CoreManager and resets its state through initData. onResume sizes the window and calls
 * requestData, which reads caches and sends requests to several cores; replies come back through
 * the @CoreEvent methods, which drop any reply whose uid differs from mUid. showingId records
 * which panel is open and is shared by toggleContent, onOrientationChanged and
 * updateIndicatorView, which switch between the portrait container and a landscape container with
 * a tappable title.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.common.MobileLiveNoDataFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.profile.personal.ProductionFloatFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.provincecity.ProvinceCityUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.authv.IAuthVClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Build instances with newInstance so the uid lives in the arguments bundle; the one
 * OnClickListener serves every clickable view wired in onCreateView and branches on the view id.
 */
public class ReplayUserInfoPopupDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "REPLAY_USER_INFO_POPUP_DIALOG";
    public static final String EXTRA_UID = "extra_uid";

    /**
     * The uid goes into the arguments under EXTRA_UID, and onCreate reads it back from there
     * first, so a fragment the framework recreates still knows whose card it shows.
     */
    public static ReplayUserInfoPopupDialog newInstance(long uid) {
        ReplayUserInfoPopupDialog fragment = new ReplayUserInfoPopupDialog();
        Bundle args = new Bundle();
        args.putLong(EXTRA_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Child fragment tags that toggleContent looks up, so an existing panel fragment is reused
     * instead of being added a second time.
     */
    private static final String TAG_QUPAI = "TAG_QUPAI";
    private static final String TAG_TIEBA = "TAG_TIEBA";

    /**
     * The user being shown; 0 is the default when no uid was passed, and most callbacks ignore
     * replies while it is 0. onLoginSucceed may replace it when the card shows the current user.
     */
    private long mUid;
    private UserInfo mUserInfo;
    private EntUserInfo mEntUserInfo;

    private ViewGroup mRootView;
    private CircleImageView mPortraitIv;
    private RecycleImageView mAuthVIv;
    private TextView mNicknameTv;
    private TextView mFansCountTv;
    private ProgressBar mPbFollowing;
    private TextView mFollowTv;
    private View mCloseView;
    private TextView mSignTv;
    private TextView mLocationTv;
    private TextView mQupaiCountTv;
    private TextView mTiebaCountTv;
    private View mQupaiHeadView;
    private View mTiebaHeadView;
    private View mDividerView;
    private RadioButton rbQupai;
    private RadioButton rbTieba;

    private TextView mLandscapeTitle;

    /**
     * Set by onGetReplayNum; while it is 0, the first opening of the replay panel creates the
     * no-data fragment instead of the replay list.
     */
    private int mAnchorReplayCount;

    /**
     * isMyself is true when mUid is the current user, either logged in or anonymous. isFollowed
     * means the current user already follows mUid. isFollowing is true only while a subscribe
     * request sent from onClick awaits its result, and it makes updateFollowState show the
     * progress bar.
     */
    private boolean isMyself = false;
    private boolean isFollowed = false;
    private boolean isFollowing = false;
    /**
     * Holds the context string returned by subscribeWithContext; onSubscribeResultWithContext
     * handles only replies whose app data equals it, so results of subscribes made elsewhere are
     * skipped.
     */
    private String mScribeWithContext;
    /**
     * Set by both fan-count callbacks and raised by one locally after a successful subscribe,
     * without asking the server again.
     */
    private int fansCount = 0;

    private boolean isAnonymousUser;

    /**
     * Window size that checkWindowSize applies: 95% of the screen width in portrait (a 1080 px
     * screen gives 1026 px) or 355 dp in landscape, with the height always wrap-content.
     */
    private int mWidth;
    private int mHeight;

    private View indicatorView1;
    private View indicatorView2;
    private LinearLayout mPortraitContainer;
    private FrameLayout mLandscapContainer;
    private int mOrientation;

    /**
     * showingId = 0 // 没在浏览内容，全是文字
     * showingId = R.id.layout_qupai // 浏览趣拍信息
     * showingId = R.id.layout_tieba // 浏览贴吧内容
     */
    private int showingId = 0;

    /**
     * Removes the title bar, makes the window background transparent and sets the fullscreen flag
     * before the dialog is returned; requestWindowFeature has to run before the dialog gets its
     * content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    private boolean isShowing;

    private IMobileLiveCore mobileLiveCore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views from onCreateView exist by this callback, which onOrientationChanged needs;
        // only a landscape start triggers the switch here.
        mOrientation = getActivity().getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration makes the @CoreEvent methods below receive core callbacks; onDestroy
        // removes it again.
        CoreManager.addClient(this);

        // Arguments take priority; the saved state is read only when there are no arguments, and
        // if neither holds the key, mUid keeps its default of 0.
        if (getArguments() != null) {
            mUid = getArguments().getLong(EXTRA_UID, mUid);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
        }
        // Resets the cached user data and flags for this uid before onResume sends any request.
        initData(this.mUid);
        mWidth = (int) (ResolutionUtils.getScreenWidth(BasicConfig.getInstance().getAppContext()) * 0.95F);
        mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        mobileLiveCore = CoreManager.getCore(IMobileLiveCore.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment puts the returned view into
        // its dialog itself.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_mobile_live_user_info_popup, container, false);

        mPortraitIv = (CircleImageView) mRootView.findViewById(R.id.iv_portrait);
        mAuthVIv = (RecycleImageView) mRootView.findViewById(R.id.iv_auth_v);
        mNicknameTv = (TextView) mRootView.findViewById(R.id.tv_nickname);
        mFansCountTv = (TextView) mRootView.findViewById(R.id.tv_fans_count);
        mFollowTv = (TextView) mRootView.findViewById(R.id.tv_follow);
        mPbFollowing = (ProgressBar) mRootView.findViewById(R.id.pb_following);
        mCloseView = mRootView.findViewById(R.id.iv_close);
        View landscapeClose = mRootView.findViewById(R.id.iv_landscape_close);
        mSignTv = (TextView) mRootView.findViewById(R.id.tv_sign);
        mDividerView = mRootView.findViewById(R.id.view_divider);
        mLocationTv = (TextView) mRootView.findViewById(R.id.tv_location);
        mQupaiHeadView = mRootView.findViewById(R.id.layout_qupai);
        mTiebaHeadView = mRootView.findViewById(R.id.layout_tieba);
        mQupaiCountTv = (TextView) mRootView.findViewById(R.id.tv_qupai_count);
        mTiebaCountTv = (TextView) mRootView.findViewById(R.id.tv_tieba_count);
        rbQupai = (RadioButton) mRootView.findViewById(R.id.rb_qupai);
        rbTieba = (RadioButton) mRootView.findViewById(R.id.rb_tieba);
        mLandscapeTitle = (TextView) mRootView.findViewById(R.id.tv_landscape_title);
        // Every listener is this fragment; onClick tells the sources apart by view id, and the
        // landscape close button shares a branch with the portrait one.
        mPortraitIv.setOnClickListener(this);
        mFollowTv.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mQupaiHeadView.setOnClickListener(this);
        mTiebaHeadView.setOnClickListener(this);
        mLandscapeTitle.setOnClickListener(this);
        landscapeClose.setOnClickListener(this);

        indicatorView1 = mRootView.findViewById(R.id.view_indicator_1);
        indicatorView2 = mRootView.findViewById(R.id.view_indicator_2);

        mPortraitContainer = (LinearLayout) mRootView.findViewById(R.id.portrait_container);
        mLandscapContainer = (FrameLayout) mRootView.findViewById(R.id.landscape_container);
        return mRootView;
    }


    /**
     * Redraws the follow button, shows the not-logged-in hint for an anonymous uid, and replays
     * any cached UserInfo through onRequestDetailUserInfo with isLocalData true, so the card fills
     * in before the network reply arrives.
     */
    private void initView() {
        updateFollowState();
        if (isAnonymousUser) {
            // 未登录时
            mSignTv.setText(R.string.mobile_live_sign_not_login);
            mSignTv.setVisibility(View.VISIBLE);
        }
        if (mUserInfo != null) {
            onRequestDetailUserInfo(mUserInfo.userId, mUserInfo, true, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the window is sized first, and requestData fills mUserInfo from the cache
        // before initView renders it; with these two calls swapped, the cached data would not be
        // shown.
        checkWindowSize(false);
        isShowing = true;
        requestData();
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        // The client is removed before super.onDestroy, so no core callback reaches the fragment
        // after it is destroyed.
        CoreManager.removeClient(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the savedInstanceState branch of onCreate recover the uid when there are no
        // arguments.
        outState.putLong(EXTRA_UID, mUid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Only changes the stored width and swaps the containers; the window itself is resized by the
     * next checkWindowSize call in onResume. In landscape the containers switch only while a panel
     * is open, and the title is rebuilt from the count text of that panel.
     */
    public void onOrientationChanged(boolean isLandscape) {
        if (isLandscape) {
            mWidth = (int) ResolutionUtils.convertDpToPixel(355, getActivity());
            if (showingId != 0) {
                changeLandscapeMode();
                String title = "";
                int titleCount = 0;
                if (showingId == R.id.layout_qupai) {
                    title = getResources().getString(R.string.short_video);
                    // The count view must hold a plain decimal integer, as written by
                    // onQupaiInfoRsp and onGetReplayNum, for parseInt to succeed.
                    titleCount = Integer.parseInt(mQupaiCountTv.getText().toString());
                } else if (showingId == R.id.layout_tieba) {
                    title = getResources().getString(R.string.mobile_live_user_info_tab_replay);
                    titleCount = Integer.parseInt(mTiebaCountTv.getText().toString());
                }
                CharSequence spanText = getLandscapeTitle(title, titleCount);
                mLandscapeTitle.setText(spanText);
            }
        } else {
            mWidth = (int) (ResolutionUtils.getScreenWidth(BasicConfig.getInstance().getAppContext()) * 0.95F);
            changeProtraitMode();
        }
    }

    private void changeLandscapeMode() {
        mPortraitContainer.setVisibility(View.GONE);
        mLandscapContainer.setVisibility(View.VISIBLE);
    }

    private void changeProtraitMode() {
        mPortraitContainer.setVisibility(View.VISIBLE);
        mLandscapContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_follow) {
            // The follow button does something only when the user is not yet followed; tapping it
            // in the followed state has no effect.
            if (!isFollowed) {
                if (CoreManager.getAuthCore().isLogined()) {
                    // The subscribe request is sent only once the profile has loaded; the
                    // statistic event and the delayed refresh happen either way.
                    if (mEntUserInfo != null) {
                        mScribeWithContext = CoreManager.getCore(ISubscribeCore.class).subscribeWithContext(mUid);
                        isFollowing = true;
                    }
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreManager.getAuthCore().getUserId(), "1905", "0001");

                    // The follow state is redrawn 500 ms later, so the progress bar appears for
                    // the pending subscribe once isFollowing is set.
                    mFollowTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateFollowState();
                        }
                    }, 500);

                } else {
                    ((BaseActivity) getActivity()).showLoginDialogWithText("登录后才能使用该功能");
                }
            }
        } else if (viewId == R.id.iv_close || viewId == R.id.iv_landscape_close) {
            this.hide();
        } else if (viewId == R.id.layout_qupai) {
            // Both tab headers go through toggleContent and then each reports its own statistic
            // event code.
            toggleContent(v.getId());
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(), "1905", "0002");
        } else if (viewId == R.id.layout_tieba) {
            toggleContent(v.getId());
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(), "1905", "0009");
        } else if (viewId == R.id.tv_landscape_title) {
            // toggleContent stores the open panel's layout id as the title's tag, so tapping the
            // landscape title toggles that same panel closed.
            Integer id = (Integer) v.getTag();
            toggleContent(id);
        } else if (viewId == R.id.iv_portrait) {
            // Skips navigation when the activity is gone, finishing or destroyed; isDestroyed is
            // checked only from API 17 (JELLY_BEAN_MR1), where it first exists.
            if (getActivity() != null && !getActivity().isFinishing() &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed())) {
                if (mEntUserInfo == null) {
                    MLog.warn(this, "toProfile uid:" + mUid + ", mEntUserInfo:null");
                }

                // When the logged-in user is broadcasting, a confirmation is shown first. The
                // leave action is wired to onCancel, which stops the live show, opens the profile
                // and finishes the activity, while onOk only closes the dialog.
                if (mobileLiveCore.isLoginUserMobileLive()) {
                    ((BaseActivity) getActivity()).getDialogManager().showOkCancelDialog(getString(R.string.mobile_live_jump_leave_message),
                            getString(R.string.mobile_live_jump_leave_cancel), getString(R.string.mobile_live_jump_leave_ok), false, new DialogManager.OkCancelDialogListener() {
                                @Override
                                public void onCancel() {
                                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                            CoreManager.getAuthCore().getUserId(), "1905", "0008");
                                    MobileLiveModelManager.instance().stopMobileLiveAfterRequest(20);
                                    NavigationUtils.toProfile(getActivity(), mUid);
                                    ((BaseActivity) getActivity()).getDialogManager().dismissDialog();
                                    getActivity().finish();
                                }

                                @Override
                                public void onOk() {
                                    ((BaseActivity) getActivity()).getDialogManager().dismissDialog();
                                }
                            });
                } else {
                    // Not broadcasting, so the profile opens directly and this activity stays.
                    NavigationUtils.toProfile(getActivity(), mUid);
                }
            }
        }
    }

    /**
     * Clears both tab radio buttons, then dismisses with dismissAllowingStateLoss, so calling it
     * after the activity saved its state does not throw.
     */
    public void hide() {
        MLog.info(this, "hide " + mUid);
        if (rbQupai != null && rbTieba != null) {
            rbQupai.setChecked(false);
            rbTieba.setChecked(false);
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * When the card showed the current user's own anonymous uid, it moves to the new logged-in id
     * and then refetches. isAnonymousUser is not recomputed here, so requestData still returns
     * early if it was set.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        MLog.info(this, "onLoginSucceed userId = " + userId);
        if (isMyself) {
            this.mUid = userId;
        }
        requestData();
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onRequestLiveShowStatus(int result, MobileLiveInfo info) {
        MLog.info(this, "onRequestLiveShowStatus info=" + info);
        // Only live info for the shown user with a non-empty location replaces the location text;
        // any other info leaves it alone.
        if (info != null && info.anchorUid == mUid) {
            if (info.location != null && info.location.length() > 0) {
                mLocationTv.setText(info.location);
            }
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        MLog.info(this, "onRequestProfile info=" + info);
        // A userType of 1 counts as an anchor, which decides which follow and fan-count queries
        // requestFollowInfo sends.
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;
            boolean isAnchor = info.userType == 1 ? true : false;
            requestFollowInfo(isAnchor);
        }
    }

    /**
     * Accepts only a matching, non-zero uid with info and no error. It runs both for cached data
     * from initView and for the network reply, so it has to be safe to call twice.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.info(this, "onRequestDetailUserInfo userId=" + userId + ",isLocalData=" + isLocalData);
        if (mUid == userId && mUid != 0 && info != null && error == null) {
            mUserInfo = info;
            if (info.gender == UserInfo.Gender.Female) {
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_personal_female, 0);
            } else if (info.gender == UserInfo.Gender.Male) {
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_personal_male, 0);
            }
            mNicknameTv.setText(info.nickName);
            String url = FaceHelper.getFriendHeadUrl(info.iconUrl_100_100, info.iconIndex);
            // The tag holds the last loaded portrait URL, so a second call with the same URL does
            // not reload the image.
            if (url != null && !url.equals(mPortraitIv.getTag())) {
                FaceHelper.loadFace(info.iconUrl_100_100, info.iconIndex, FaceHelperFactory.FaceType.FriendFace, mPortraitIv,
                        ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                mPortraitIv.setTag(url);
            }

            if (info.signature != null && info.signature.length() > 0) {
                mSignTv.setVisibility(View.VISIBLE);
                mSignTv.setText(info.signature);
            }
            // 当前直播的主播有位置时用直播位置，否则用资料中的省市
            if (mUid == mobileLiveCore.getCurrentMobileLiveInfo().anchorUid
                    && (mUid != mobileLiveCore.getCurrentMobileLiveInfo().anchorUid || !TextUtils.isEmpty(mobileLiveCore.getCurrentMobileLiveInfo().location))) {
                onRequestLiveShowStatus(MobileLiveProtocol.LiveShowStatusRsp.OK.intValue(), mobileLiveCore.getCurrentMobileLiveInfo());
            } else if (info.area == 156 && info.province >= 0 && info.city >= 0) {
                mLocationTv.setText(ProvinceCityUtil.instance(getActivity()).getProvince(info.province) + " " + ProvinceCityUtil.instance(getActivity()).getCity(info.province, info.city));
            }
        }
    }

    @CoreEvent(coreClientClass = IAuthVClient.class)
    public void onGetAuthVList(int resultCode, HashMap<Long, Uint32> authVInfo, Map<String, String> extendInfo) {
        // The badge is shown only for values 1 and 2, each with its own drawable; other values, a
        // failed result or a missing uid leave the badge view as it is.
        if (resultCode == 0 && authVInfo != null && authVInfo.size() > 0 && authVInfo.containsKey(mUid)) {
            if (authVInfo.get(mUid).intValue() == 1) {
                ImageManager.instance()
                        .loadImageResource(R.drawable.common_portrait_auth_v_1, mAuthVIv,
                                ImageConfig.fullImageConfig());
                mAuthVIv.setVisibility(View.VISIBLE);
            } else if (authVInfo.get(mUid).intValue() == 2) {
                ImageManager.instance()
                        .loadImageResource(R.drawable.common_portrait_auth_v_10, mAuthVIv,
                                ImageConfig.fullImageConfig());
                mAuthVIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onQupaiInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        MLog.info(this, "onQupaiInfoRsp result=" + result + ", uid=" + uid + ",url=" + url + ",contentInfo=" + contentInfo);
        if (result == 0 && uid == mUid) {
            if (contentInfo != null && contentInfo.size() > 0) {
                // safeParseInt reads the "count" entry; the text is written as a plain integer so
                // toggleContent can parse it back.
                int count = StringUtils.safeParseInt(contentInfo.get("count"));
                mQupaiCountTv.setText(Integer.toString(count));
            }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetReplayNum(long uid, int count) {
        MLog.info(this, "onGetReplayNum  uid=" + uid + ",count=" + count);
        // Stores the count as well as showing it, because toggleContent uses it to choose the
        // replay panel's fragment type.
        if (uid == mUid) {
            mAnchorReplayCount = count;
            mTiebaCountTv.setText(Integer.toString(mAnchorReplayCount));
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onQueryFansNum(int result, long anchorId, int count) {
        MLog.info(this, "onQueryFansNum result=" + result + ", anchorId=" + anchorId + ",count=" + count);
        // Fan-count reply for the anchor path of requestFollowInfo; negative counts are ignored
        // and keep the last value.
        if (result == 0 && anchorId == mUid) {
            if (count >= 0) {
                fansCount = count;
                updateFansCount();
            }
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResultWithContext(long anchorUid, boolean success, EntContextV2 entContext) {
        // Handles only the reply to this dialog's own subscribe, matched through the stored
        // context string against the packet's app data.
        if (mScribeWithContext != null && mScribeWithContext.equals(entContext.getMobPacket().head.getAppData())) {
            MLog.info(this, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
            if (anchorUid == mUid) {
                if (mUid != 0) {
                    if (success) {
                        isFollowed = true;
                        isFollowing = false;
                        // Success adds one fan locally and switches the button to the followed
                        // style; failure only clears the pending state.
                        fansCount++;
                        updateFansCount();
                        updateFollowState();
                        ((BaseActivity) getActivity()).toast(R.string.str_subscribe_succed);
                    } else {
                        isFollowing = false;
                        updateFollowState();
                        ((BaseActivity) getActivity()).toast(R.string.str_subscribe_failed);
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onUserFansNumRsp(int result, long uid, int count) {
        MLog.info(this, "onUserFansNumRsp result=" + result + ",uid=" + uid + ",count=" + count);
        // Fan-count reply for the non-anchor path of requestFollowInfo, handled the same way as
        // onQueryFansNum.
        if (result == 0 && uid == mUid) {
            if (count >= 0) {
                fansCount = count;
                updateFansCount();
            }
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        MLog.info(this, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList);
        // The batch is keyed by the user who asked, so it is used only when that is the current
        // logged-in id; the entry for mUid sets isFollowed, and the loop stops at it.
        if (uid != 0 && uid == CoreManager.getAuthCore().getUserId()) {
            if (friendList != null) {
                for (Map.Entry<Long, Boolean> entry : friendList.entrySet()) {
                    if (entry.getKey() == mUid) {
                        isFollowed = entry.getValue();
                        updateFollowState();
                        break;
                    }
                }

            }
        }
    }

    /**
     * The button is hidden for an anonymous shown user and for the current user's own card; a uid
     * of 0 still shows it. While a subscribe is pending, the progress bar takes its place;
     * otherwise the followed or not-followed style is applied with the shared horizontal padding.
     */
    private void updateFollowState() {
        if (mFollowTv != null) {
            if (!isAnonymousUser && (mUid == 0 || mUid != CoreManager.getAuthCore().getUserId())) {
                if (isFollowing) {
                    mPbFollowing.setVisibility(View.VISIBLE);
                    mFollowTv.setVisibility(View.INVISIBLE);
                } else {
                    if (isFollowed) {
                        mPbFollowing.setVisibility(View.GONE);
                        mFollowTv.setText(R.string.str_gallery_guanzhu);
                        mFollowTv.setTextColor(BasicConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_four));
                        mFollowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mFollowTv.setCompoundDrawablePadding(0);
                        mFollowTv.setBackgroundResource(R.color.yylive_transparent);
                    } else {
                        mPbFollowing.setVisibility(View.GONE);
                        mFollowTv.setText(R.string.str_gallery_no_guanzhu);
                        mFollowTv.setTextColor(BasicConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_two));
                        mFollowTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.living_icon_follow_new, 0, 0, 0);
                        mFollowTv.setCompoundDrawablePadding(BasicConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.mobile_live_user_info_pop_follow_drawable_padding));
                        mFollowTv.setBackgroundResource(R.drawable.bg_preview_btn_selector);
                    }
                    int padding = BasicConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.mobile_live_user_info_pop_follow_padding);
                    mFollowTv.setPadding(padding, 0, padding, 0);
                    mFollowTv.setVisibility(View.VISIBLE);
                }
            } else {
                mFollowTv.setVisibility(View.GONE);
            }
        }
    }

    private void updateFansCount() {
        // Formats fansCount into the fan-count string; called after either fan-count reply and
        // after a successful subscribe.
        mFansCountTv.setText(getString(R.string.str_mobile_live_fans_count_format, fansCount));
    }

    /**
     * Opens or closes the panel for layoutId. Example: with showingId 0, tapping the short-video
     * header finds or creates the panel fragment, hides the replay fragment, adds the new fragment
     * to layout_content under TAG_QUPAI, hides sign, divider and location in portrait, checks
     * rbQupai, sets showingId and stops outside taps from cancelling. Tapping the same header
     * again hides the fragment, restores the text rows and resets showingId to 0.
     */
    private void toggleContent(int layoutId) {
        FragmentManager fm = getChildFragmentManager();
        Fragment toShow = null;
        String tag = null;
        Fragment qupaiFragment = fm.findFragmentByTag(TAG_QUPAI);
        Fragment tiebaFragment = fm.findFragmentByTag(TAG_TIEBA);
        RadioButton rb = null;
        String title = "";
        int titleCount = 0;
        if (layoutId == R.id.layout_qupai) {
            if (qupaiFragment == null) {
                toShow = ProductionFloatFragment.newInstance(mUid);
            } else {
                toShow = qupaiFragment;
            }
            tag = TAG_QUPAI;
            rb = rbQupai;
            title = getResources().getString(R.string.short_video);
            titleCount = Integer.parseInt(mQupaiCountTv.getText().toString());
        } else if (layoutId == R.id.layout_tieba) {
            // The fragment type is chosen by the replay count only when the fragment is first
            // created; once a TAG_TIEBA fragment exists, it is reused whatever the count is later.
            if (mAnchorReplayCount == 0) {
                if (tiebaFragment == null) {
                    toShow = new MobileLiveNoDataFragment();
                } else {
                    toShow = tiebaFragment;
                }
            } else {
                if (tiebaFragment == null) {
                    toShow = AnchorReplayFragment.newInstance(mUid);
                } else {
                    toShow = tiebaFragment;
                }
            }
            tag = TAG_TIEBA;
            rb = rbTieba;
            title = getResources().getString(R.string.mobile_live_user_info_tab_replay);
            titleCount = Integer.parseInt(mTiebaCountTv.getText().toString());
        }
        // An id that matches neither panel returns before any transaction is opened.
        if (toShow == null || rb == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        // Same id as the open panel means close; any other id opens that panel and hides the other
        // one.
        if (layoutId == showingId) {
            ft.hide(toShow);
            changeProtraitMode();

            if (mUserInfo != null && mUserInfo.signature != null && mUserInfo.signature.length() > 0) {
                mSignTv.setVisibility(View.VISIBLE);
            }
            mDividerView.setVisibility(View.VISIBLE);
            mLocationTv.setVisibility(View.VISIBLE);
            rb.setChecked(false);
            showingId = 0;
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            if (toShow != qupaiFragment) {
                if (qupaiFragment != null) {
                    ft.hide(qupaiFragment);
                }
            }
            if (toShow != tiebaFragment) {
                if (tiebaFragment != null) {
                    ft.hide(tiebaFragment);
                }
            }
            // A detached fragment is reattached, a new one is added under its tag, and one that is
            // added but hidden is shown.
            if (toShow.isDetached()) {
                ft.attach(toShow);
            } else if (!toShow.isAdded()) {
                ft.add(R.id.layout_content, toShow, tag);
            } else if (toShow.isHidden()) {
                ft.show(toShow);
            }

            // In portrait the text rows make room for the panel; in landscape the landscape
            // container and its title replace them.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeProtraitMode();
                mSignTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.GONE);
            } else {
                changeLandscapeMode();
                CharSequence spanText = getLandscapeTitle(title, titleCount);
                mLandscapeTitle.setText(spanText);
            }

            mLandscapeTitle.setTag(layoutId);
            rbQupai.setChecked(false);
            rbTieba.setChecked(false);
            rb.setChecked(true);
            showingId = layoutId;
            getDialog().setCanceledOnTouchOutside(false);
        }

        // Without addToBackStack the commit returns a negative value, so the pending transaction
        // is run at once and the panel's state is applied right away.
        if (ft.commitAllowingStateLoss() < 0) {
            fm.executePendingTransactions();
        }

        updateIndicatorView();
    }

    /**
     * 生成横屏模式下的标题
     *
     * @param title
     * @param titleCount
     */
    private SpannableStringBuilder getLandscapeTitle(String title, int titleCount) {
        // Builds the title plus the count in parentheses and colors only the count part. Example:
        // a title "Replay" and a count of 12 give "Replay(12)", with the span running from index 6
        // to 10.
        SpannableStringBuilder spanText = new SpannableStringBuilder(title);
        spanText.append("(");
        spanText.append(String.valueOf(titleCount));
        spanText.append(")");
        spanText.setSpan(new ForegroundColorSpan(0XFFFF8900), title.length(), spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * With a panel open, both indicators are visible and the one for that panel gets the selected
     * background; with none open, both are hidden.
     */
    private void updateIndicatorView() {
        if (showingId == 0) {
            indicatorView1.setVisibility(View.GONE);
            indicatorView2.setVisibility(View.GONE);
        }
        if (showingId == 0) {
            indicatorView1.setVisibility(View.GONE);
            indicatorView2.setVisibility(View.GONE);
        } else if (showingId == R.id.layout_qupai) {
            indicatorView1.setVisibility(View.VISIBLE);
            indicatorView2.setVisibility(View.VISIBLE);
            indicatorView1.setBackgroundResource(R.drawable.indicator_mobile_live_user_info_tab_selected);
            indicatorView2.setBackgroundResource(R.drawable.indicator_mobile_live_user_info_tab_unselect);
        } else if (showingId == R.id.layout_tieba) {
            indicatorView1.setVisibility(View.VISIBLE);
            indicatorView2.setVisibility(View.VISIBLE);
            indicatorView1.setBackgroundResource(R.drawable.indicator_mobile_live_user_info_tab_unselect);
            indicatorView2.setBackgroundResource(R.drawable.indicator_mobile_live_user_info_tab_selected);
        }
    }

    /**
     * Nothing is requested for an anonymous shown user. A cached profile goes straight to
     * requestFollowInfo, otherwise it is requested; cached user info is kept for initView while
     * fresh details, short-video info, replay count and verification are requested, with every
     * answer arriving through the callbacks above.
     */
    private void requestData() {
        if (isAnonymousUser)
            return;

        mEntUserInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(mUid);
        if (mEntUserInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(mUid);
        } else {
            requestFollowInfo(mEntUserInfo.userType == 1);
        }

        mUserInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
        CoreManager.getUserCore().requestDetailUserInfo(mUid, true);
        CoreManager.getCore(IUserInfoCore.class).requestQupaiInfo(mUid);
        CoreManager.getCore(IMobileLiveCore.class).getReplayNum(mUid);
        CoreManager.getCore(IAuthVCore.class).querySingerAuthVInfo(mUid, null);
    }

    private void requestFollowInfo(boolean isAnchor) {
        MLog.info(this, "requestFollowInfo isAnchor:" + isAnchor + ", mUid:" + mUid);
        // Anchors use the subscription query and the profile fan count; other users use the batch
        // follow query for the current user and the artist fan count.
        if (isAnchor) {
            CoreManager.getCore(ISubscribeCore.class).querySubscribe(mUid);
            CoreManager.getCore(IProfileCore.class).queryFansNum(mUid);
        } else {
            List<Long> uids = new ArrayList<>();
            uids.add(mUid);
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(CoreManager.getAuthCore().getUserId(), uids);
            CoreManager.getCore(IArtistCore.class).queryUserFansNum(mUid);
        }
    }

    private void checkWindowSize(boolean showAnimation) {
        try {
            Window window = getDialog().getWindow();
            // The layout is reset only when the size differs from mWidth and mHeight; any failure,
            // such as a missing dialog or window, is logged and not rethrown.
            if (window.getAttributes().width != mWidth || window.getAttributes().height != mHeight) {
                window.setLayout(mWidth, mHeight);
                window.setGravity(Gravity.CENTER);
            }
        } catch (Throwable t) {
            MLog.error(this, "checkWindowSize error! " + t);
        }
    }

    private void initData(long uid) {
        MLog.info(this, "initData uid = " + uid);
        mUid = uid;
        showingId = 0;
        // isMyself compares against the logged-in user id, or the anonymous uid when nobody is
        // logged in.
        isAnonymousUser = CoreManager.getAuthCore().isAnonymousUser(uid);
        if (CoreManager.getAuthCore().isLogined()) {
            isMyself = mUid == CoreManager.getAuthCore().getUserId();
        } else {
            isMyself = mUid == CoreManager.getAuthCore().getAnoymousUid();
        }

        // Clears the data from any earlier user, so callbacks and initView start with nothing
        // cached.
        mUserInfo = null;
        mEntUserInfo = null;
        mAnchorReplayCount = 0;
        isFollowing = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field through reflection, so a
            // later attach gets a new child fragment manager instead of the one from before the
            // detach; any failure is only logged.
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (Throwable t) {
            MLog.error(this, "Error getting mChildFragmentManager field" + t);
        }
    }
}
