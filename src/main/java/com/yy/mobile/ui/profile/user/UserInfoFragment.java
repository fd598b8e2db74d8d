/*
 * Shows the basic-profile page for one user: the signature line plus counts and entry links for
 * short videos, posts, songs, gallery, moments and live replays. initView finds the rows, sets
 * their click handlers and sends one async request per section. The results come back through the
 * @CoreEvent handlers. Each handler drops responses for other uids or with a non-zero result,
 * stores the section's URL and writes a "(count)" label. Click handlers send a statistic event and
 * navigate to the stored URL. isAnchor is set from the cached profile or from onRequestProfile,
 * and it changes which moment event is sent and where the gallery click falls back to. The inner
 * ScrollView is exposed through ScrollableListener so a header view pager can track its scrolling.
 */
package com.yy.mobile.ui.profile.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.NoBrTextView;
import com.yy.mobile.ui.widget.headerviewpager.ScrollViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.Map;

/**
 * 个人资料-基本资料fragment
 */
public class UserInfoFragment extends BaseFragment implements ScrollableListener<ScrollView>, View.OnClickListener{
    /**
     * Bundle key for the user id; newInstance writes it and onCreate reads it back.
     */
    public static final String UID = "EXTRA_UID";

    /**
     * Builds the fragment with the arguments bundle that onCreate requires, since onCreate calls
     * getArguments() without a null check.
     */
    public static UserInfoFragment newInstance(long uid) {
        UserInfoFragment fragment = new UserInfoFragment();
        final Bundle args = new Bundle();
        args.putLong(UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    private View view;

    /**
     * Returned from getViewDelegate; the header pager uses it with the ScrollView from
     * getDelegateView.
     */
    private ScrollViewDelegate mViewDelegate = new ScrollViewDelegate();

    private PullToRefreshScrollView docScrollView;
    private TextView tieziNum, shenquNum, qupaiNum, liveReplayNum;
    private View tieziLayout, shenquLayout, qupaiLayout, liveReplayLayout;
    private NoBrTextView signatureTxt;
    /**动态*/
    private View mMomentLayout;
    private TextView mMomentNum;
    /**相册*/
    private View mPhotoCenter;
    private TextView mPhotoCenterNum;

    /**
     * Uid whose profile is shown. Every response handler compares the incoming uid against it, so
     * results for other users are ignored.
     */
    private long userId = 0;
    /**
     * The section URLs start empty and are filled by their response handlers. Click handlers test
     * them with StringUtils.isEmpty, so a click before the response arrives does not navigate.
     */
    private String qupaiUrl = "";
    private String tieziUrl = "";
    private String shenquUrl = "";
    private String galleryUrl = "";
    /**
     * Last parsed song count. The extra "0211" event is sent only while this is above zero.
     */
    private int shenquCount = 0;
    /**
     * True only when a profile with userType 1 has been seen. Until then it stays false, which
     * affects the moment event id and the gallery fallback.
     */
    private boolean isAnchor = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent. onClick treats a userId of 0 as the
        // viewer's own profile.
        userId = this.getArguments().getLong(UID);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks up every child view from it.
        view = inflater.inflate(R.layout.fragment_user_info, container, false);

        initView();
        return view;
    }

    private void initView() {
        docScrollView = (PullToRefreshScrollView) view.findViewById(R.id.userinfo_scrollview);
        // Pull-to-refresh is turned off. The widget serves only as the holder of the inner
        // ScrollView that getDelegateView returns.
        docScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        signatureTxt = (NoBrTextView) view.findViewById(R.id.signature);

        mMomentLayout = view.findViewById(R.id.moment_layout);
        mMomentNum = (TextView) view.findViewById(R.id.moment_num);
        // This row only records a statistic and does not navigate. The event id depends on
        // isAnchor, so a click made before the profile is known uses the non-anchor id.
        mMomentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAnchor){
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50601", "0001");
                }else {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50701", "0001");
                }
            }
        });

        mPhotoCenter = view.findViewById(R.id.photocenter_layout);
        mPhotoCenterNum = (TextView) view.findViewById(R.id.photocenter_num);
        // The gallery row uses the fragment's own onClick, which has a fallback when no gallery
        // URL has arrived.
        mPhotoCenter.setOnClickListener(this);

        qupaiLayout = view.findViewById(R.id.qupai_layout);
        qupaiNum = (TextView) view.findViewById(R.id.qupai_num);
        qupaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1701", "0003");
                // The statistic is sent even when no URL is known yet. Only the navigation waits
                // for onQupaiInfoRsp.
                if (!StringUtils.isEmpty(qupaiUrl)){
                    NavigationUtils.navTo(getActivity(), qupaiUrl);
                }
            }
        });

        liveReplayLayout = view.findViewById(R.id.live_replay_layout);
        liveReplayNum = (TextView) view.findViewById(R.id.live_replay_num);
        liveReplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1701", "0010");
                // Opens the replay list for the shown userId directly, without any URL from a
                // response.
                NavigationUtils.toMobileLivePersonalReplayActivity(getContext(), userId);
            }
        });

        tieziLayout = view.findViewById(R.id.tiezi_layout);
        // The posts row is hidden from the start. onTieziInfoRsp still stores its URL and count
        // label.
        tieziLayout.setVisibility(View.GONE);
        tieziNum = (TextView) view.findViewById(R.id.tiezi_num);
        tieziLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(tieziUrl)){
                    NavigationUtils.navTo(getActivity(), tieziUrl);
                }
            }
        });

        shenquLayout = view.findViewById(R.id.shenqu_layout);
        shenquNum = (TextView) view.findViewById(R.id.shenqu_num);
        shenquLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(shenquUrl)){
                    // A click with no song URL sends neither event. With a URL, the "0211" event
                    // is added only when a positive count was parsed.
                    if (shenquCount > 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0211", "0001");
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1701", "0002");
                    NavigationUtils.navTo(getActivity(), shenquUrl);
                }
            }
        });

        /**
         * 获取帖子数、短视频数、饭神曲、相册的默认地址及回放数
         */
        CoreManager.getCore(IUserInfoCore.class).requestQupaiInfo(userId);
        // These requests are asynchronous. Each result arrives through the matching @CoreEvent
        // handler below, which writes into the views found above.
        CoreManager.getCore(IUserInfoCore.class).requestTieziInfo(userId);
        CoreManager.getCore(IUserInfoCore.class).requestShenquInfo(userId);
        CoreManager.getCore(IUserInfoCore.class).requesetGalleryInfo(userId);

        // The replay count comes back through onGetReplayNum.
        CoreManager.getCore(IMobileLiveCore.class).getReplayNum(userId);

        // A cached UserInfo is rendered at once through the same path as a network result, with
        // isLocalData true and no error. Without a cache entry, the signature waits for
        // onRequestDetailUserInfo.
        UserInfo info = CoreManager.getUserCore().getCacheUserInfoByUid(userId);
        if (info != null) {
            onQueryUserInfo(userId, info, true, null);
        }

        // When a cached profile exists, isAnchor is set now. Otherwise a request is sent, and
        // onRequestProfile sets it when the profile arrives.
        EntUserInfo userInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(userId);
        if(userInfo == null){
            CoreManager.getCore(IProfileCore.class).requestProfile(userId);
        }else {
            isAnchor = (userInfo.userType == 1);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userid, UserInfo info, boolean isLocalData, CoreError error) {
        onQueryUserInfo(userid, info, isLocalData, error);
    }

    private void onQueryUserInfo(long uid, UserInfo info, boolean isLocalData, CoreError error) {
        // All three conditions must hold. A response for another uid, a null info or an error is
        // only logged, and the label keeps its previous text.
        if (userId == uid && info != null && error == null) {
            if (StringUtils.isEmpty(info.signature)) {
                // The placeholder is written into the passed UserInfo itself, so the caller's
                // object keeps it too.
                info.signature = "无";
            }
            // The color span is set before the text it applies to. It covers the leading
            // characters of the label text.
            signatureTxt.setTextSpanColor(0, 6, Color.parseColor("#8A000000"));
            signatureTxt.setText("个性签名:  " + info.signature);
        } else {
            MLog.error(this, "onQueryUserInfo error=" + error);
        }
    }

    /**短视频数*/
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onQupaiInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        MLog.debug(this, "短片数查询结果: " + contentInfo);

        // A result of 0 is the only one accepted. On any other result the URL and count stay
        // unchanged.
        if (userId != uid || result != 0)
            return;

        qupaiUrl = url;
        if (contentInfo != null && contentInfo.containsKey("count")) {
            String countStr = contentInfo.get("count");
            // An empty count string leaves count at 0, so {"count": ""} shows "(0)". A non-numeric
            // value such as "12a" makes Integer.parseInt throw NumberFormatException.
            int count = 0;
            if (!StringUtils.isEmpty(countStr))
                count = Integer.parseInt(countStr);
            MLog.debug(this, "短拍数: " + count);
            qupaiNum.setText("(" + count + ")");
        }
    }

    /**帖子数*/
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onTieziInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        MLog.debug(this, "帖子数查询结果: " + contentInfo);
        if (userId != uid || result != 0)
            return;
        // The URL is stored even when the map has no "count" key, so navigation can work without a
        // visible count.
        tieziUrl = url;
        if (contentInfo != null && contentInfo.containsKey("count")) {
            MLog.debug(this, "帖子数: " + contentInfo.get("count"));
            // The value is shown as received, without parsing; for example, "7" gives "(7)".
            tieziNum.setText("(" + contentInfo.get("count") + ")");
        }
    }

    /**饭神曲数*/
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onShenquInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        MLog.debug(this, "神曲数查询结果: " + contentInfo);
        // This response is dropped while the fragment's views do not exist. The last shenqu url and
        // count are kept, and the layout stays inert until a later response arrives.
        if(shenquNum == null){
            return;
        }
        // This check runs only after the view check above, so the URL and count are not updated
        // while there is no view.
        if (userId != uid || result != 0)
            return;
        shenquUrl = url;
        if (contentInfo != null && contentInfo.containsKey("count")) {
            String countStr = contentInfo.get("count");
            // An empty count keeps the previous shenquCount instead of resetting it. A prior 5
            // followed by "" still shows "(5)".
            if (!StringUtils.isEmpty(countStr)){
                shenquCount = Integer.parseInt(countStr);
            }
            MLog.debug(this, "神曲数: " + shenquCount);
            shenquNum.setText("(" + shenquCount + ")");
        }
    }

    /**相册*/
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onGalleryInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        MLog.debug(this, "相册数查询结果: " + contentInfo);
        if (userId != uid || result != 0)
            return;
        // onClick navigates to this URL when it is non-empty and otherwise falls back to the
        // gallery or person page.
        galleryUrl = url;
        if (contentInfo != null && contentInfo.containsKey("count")) {
            MLog.debug(this, "相册数: " + contentInfo.get("count"));
            mPhotoCenterNum.setText("(" + contentInfo.get("count") + ")");
        }
    }
    
    @Override
    public ViewDelegate<ScrollView> getViewDelegate() {
        return mViewDelegate;
    }

    @Override
    public ScrollView getDelegateView() {
        // docScrollView is assigned in initView, so this call is only valid after onCreateView has
        // run.
        return docScrollView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {
        // Only the gallery row is registered with this listener. Any other id does nothing.
        int i = v.getId();
        if (i == R.id.photocenter_layout) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1701", "0009");
            if (!StringUtils.isEmpty(galleryUrl)) {
                NavigationUtils.navTo(getActivity(), galleryUrl);
            } else {
                long myuid = CoreFactory.getCore(IAuthCore.class).getUserId();
                // A userId of 0 or the viewer's own uid opens the viewer's gallery, and goes to
                // login first when no one is logged in.
                if (userId == 0 || userId == myuid) {
                    if (isLogined()) {
                        NavigationUtils.toUserGallery(getActivity(), myuid, false);
                    } else {
                        NavigationUtils.toLogin(getContext(), true, false);
                    }
                } else {
                    // For another user, an anchor opens the person page with argument 3, and
                    // anyone else opens that user's gallery.
                    if (isAnchor) {
                        NavigationUtils.toPersonPage(getActivity(), userId, 3);
                    } else {
                        NavigationUtils.toUserGallery(getActivity(), userId, false);
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        if(userInfo != null){
            // A null profile leaves isAnchor unchanged.
            isAnchor = (userInfo.userType == 1);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onGetReplayNum(long uid, int num) {
        // The view check skips updates that arrive before onCreateView has found liveReplayNum.
        if (uid == userId && liveReplayNum != null){
            MLog.debug(this, "回放数: " + num);
            liveReplayNum.setText("(" + num + ")");
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onDeleteMobileLiveReplayHistories(int code) {
        // After a successful deletion (code 0), the replay count is requested again, and
        // onGetReplayNum refreshes the label.
        if (code == 0){
            CoreFactory.getCore(IMobileLiveCore.class).getReplayNum(userId);
        }
    }
}
