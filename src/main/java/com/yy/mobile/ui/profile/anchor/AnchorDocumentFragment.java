/*
 * Builds the document tab of an anchor's profile page from the uid passed in its arguments. When
 * the view is created, it sends requests for the room id, profile, detail user info, encyclopedia
 * text, channel list, noble level, labels and true-love data. It then fills the views as each core
 * event or HTTP callback arrives for that same uid. Profile and user-info callbacks only apply
 * between onStart and onStop, and room-id replies only while resumed. The channel list goes
 * through two steps: the list reply picks a single leader channel, and a follow-up live-status
 * query marks whether that channel is live. The true-love area changes with login state and with
 * whether the viewer is the anchor.
 */
package com.yy.mobile.ui.profile.anchor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.truelove.TreasureNewMainEntrance;
import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.utils.MemberIconSet;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.UserGradeDrawer;
import com.yy.mobile.ui.widget.headerviewpager.ScrollViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.anchortag.IAnchorTagClient;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.channelout.ChannelStatusId;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one anchor's details in a scrollable page and lends its inner ScrollView to the header
 * pager through ScrollablePersonPageListener, so the pager can tell when the content sits at its
 * top.
 */
public class AnchorDocumentFragment extends BaseFragment implements ScrollablePersonPageListener<ScrollView> {

    /**
     * Argument key under which newInstance stores the anchor uid and initView reads it back.
     */
    public static final String BUNDLE_ANCHOR_UID = "extra_anchor_uid";

    /**
     * Stays 0 until initView reads the arguments; every request and every uid filter in the
     * callbacks compares against this value.
     */
    private long anchorUid = 0;
    /**
     * Last profile accepted by onRequestProfile; it supplies the room id and the signed channel.
     */
    private EntUserInfo anchorInfo;
    /**
     * Last detail info accepted for the anchor; the encyclopedia link needs its yyId and the
     * channel row's role icon needs its gender.
     */
    private UserInfo userInfo;

    private View baikeLayout;
    /**
     * Set from the flag field of each encyclopedia reply, before the uid check runs.
     */
    private boolean hasBaike = false;
    private TextView baikeTxt;
    private View profileLayout;
    /**
     * Handed to the header pager by getViewDelegate; it does not depend on any view, so it is
     * built when the field is created.
     */
    private ScrollViewDelegate mViewDelegate = new ScrollViewDelegate();
    private PullToRefreshScrollView docScrollView;
    private ViewGroup channelLayout;
    private View rootView;
    private TextView loveNum;
    private RecyclerView labelRecyclerView;
    private LabelRecyclerViewAdapter labelRecyclerViewAdapter;
    private ArrayList<String> labels;

    /**
     * Gates profile and user-info callbacks: true from onStart until onStop, so replies that
     * arrive while the fragment is stopped are dropped.
     */
    private boolean shouldHandleData = true;
    /**
     * Fixed in initView by comparing the anchor uid with the logged-in uid; it decides the self or
     * visitor statistics codes and texts.
     */
    private boolean isSelf = false;
    /**
     * Holds at most one entry, the leader channel chosen in updateChannelList, and that entry can
     * be null; the click handler and the live-status update read index 0 only.
     */
    private List<MyChannelInfo> channelInfoList = new ArrayList<>();
    private View loveArrow;
    private View loveLayout;
    private final String TRULELOVE_TAG = "truelove_tag";
    private TextView loveXuFeiDate;
    private TextView loveTips;
    private View loveXuFeiLayout;
    /**
     * Room id of the anchor, taken from the channel-id reply or the profile; a value above 0 makes
     * updateChannelList prefer the channel whose top asid matches it.
     */
    private long anchorRoomId = 0;
    private UserGradeDrawer drawer;
    /**
     * True from initView until the first onPause, so the first onResume skips re-requesting user
     * info that initView has already asked for.
     */
    private boolean isCreate = false;

    /**
     * Passes the uid through fragment arguments, so the value is still there when the system
     * re-creates the fragment.
     */
    public static AnchorDocumentFragment newInstance(long anchorUid) {
        AnchorDocumentFragment instance = new AnchorDocumentFragment();
        Bundle args = new Bundle();
        args.putLong(BUNDLE_ANCHOR_UID, anchorUid);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in rootView because most callbacks look views up by id
        // through it later.
        rootView = inflater.inflate(R.layout.fragment_anchor_document, container, false);
        if (rootView != null) {
            initView();
        }
        return rootView;
    }

    /**
     * Order matters here: anchorUid must be read before initAnchorLabel and the requests, since
     * each of them uses the uid. The lone channel row must also exist before any channel-list
     * reply calls setChannelItemData.
     */
    private void initView() {
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(BUNDLE_ANCHOR_UID);
        }
        isCreate = true;
        MLog.debug(this, "anchorUid==" + anchorUid);
        // With no arguments, anchorUid stays 0 and is compared against the logged-in uid as is.
        isSelf = anchorUid == CoreManager.getAuthCore().getUserId();
        if(isSelf){
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"50207","50207");
        }

        loveNum = (TextView) rootView.findViewById(R.id.loveNum);
        loveLayout = rootView.findViewById(R.id.love_layout);
        loveArrow = rootView.findViewById(R.id.love_arrow);
        profileLayout = rootView.findViewById(R.id.profile_layout);
        baikeLayout = rootView.findViewById(R.id.baike_layout);
        baikeTxt = (TextView)rootView.findViewById(R.id.baike_txt);
        docScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.document_scrollview);
        // Pull-to-refresh is turned off; the widget serves only as a scroll container whose inner
        // ScrollView is shared with the pager.
        docScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        channelLayout = (ViewGroup) rootView.findViewById(R.id.channel_layout);
        //添加标签功能
        initAnchorLabel();
        // A single channel row is added under the tag channel_item and kept hidden until
        // setChannelItemData fills it and makes it visible.
        View item = addChannelItem(channelLayout, "channel_item");
        item.setOnClickListener(onClickChannelItem);
        item.setVisibility(View.GONE);

        rootView.findViewById(R.id.baike_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the encyclopedia web page for the anchor's yyId, but only when the network
                // is up and detail info has already arrived; before that the click does nothing
                // beyond the statistic.
                if (checkNetToast()) {
                    if(isSelf) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50207", "0016");
                    }else{
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52505", "0002");
                    }
                    if (userInfo != null) {
                        MLog.debug("hsj","baikeUrl="+UriProvider.ANCHOR_BAIKE_URL + userInfo.yyId);
                        NavigationUtils.toJSSupportedWebView(getActivity(), UriProvider.ANCHOR_BAIKE_URL + userInfo.yyId, "  ");
                    }
                }
            }
        });

        rootView.findViewById(R.id.channel_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    if(!isSelf) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52505", "0005");
                    }
                    // The channel header opens the full channel list for the anchor, while the
                    // single row below it shows only the leader channel.
                    NavigationUtils.toPersonChannelListActivity(getContext(), anchorUid);
                }
            }
        });

        // These requests are all sent at once and their replies can come back in any order. The
        // room-id reply asks for the channel list again, so the leader channel can be matched to
        // the room once its id is known.
        CoreManager.getCore(IMobileLiveCore.class).getChannelIdByUidReq(anchorUid);
        CoreFactory.getCore(IProfileCore.class).requestProfile(anchorUid);
        CoreManager.getUserCore().requestDetailUserInfo(anchorUid, true);
        requestBaike();
        reqQueryChannelList();
        // The noble query takes a vector of unsigned uids; only this anchor is sent, which is why
        // onNobleInfoRsp reads just the first entry.
        Vector<Uint32> uids = new Vector<>();
        uids.add(Uint32.toUInt(anchorUid));
        CoreFactory.getCore(IEntIdentityCore.class).queryNobleInfo(uids, 0, 0);
        loveXuFeiLayout = rootView.findViewById(R.id.love_xufei_layout);
        loveXuFeiDate = (TextView) rootView.findViewById(R.id.love_xufei_date);
        loveTips = (TextView) rootView.findViewById(R.id.love_tips);
        // The true-love row starts hidden, and onResume shows it only when the anchor is on the
        // current top mic and is not the viewer.
        loveLayout.setVisibility(View.GONE);
        CoreManager.getCore(ITrueLoveCore.class).getRoomId(anchorUid);
        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    // Visitors who are logged in get the true-love card; visitors who are logged
                    // out get the login dialog. Clicking on your own page does nothing past the
                    // statistic.
                    if (isLogined()) {
                        if (!isSelf) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"52505","0001");
                        }
                        if (anchorUid == CoreManager.getAuthCore().getUserId()) {
                            return;
                        }
                        showTreasureCard();
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });
        // Runs once here for the first state; onResume, onHiddenChanged and onLoginSucceed run it
        // again because login and true-love status can change while the page is open.
        updateTrueLove();
    }

    /**
     * When the impression editor closes, the soft keyboard is hidden and the labels are fetched
     * again, so edits show up without reopening the page.
     */
    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorImpressionComponentDismiss(List<String> anchorTags) {
        if (checkActivityValid()) {
            ImeUtil.hideIME(getActivity());
        }
        ICoreManager.getCore(IAnchorTagCore.class).requestLabelData(anchorUid);
    }

    /**
     * Only success replies for this anchor are used. At most the first 7 labels go to the adapter:
     * a reply with 10 entries shows indexes 0 to 6. On your own page, an empty reply swaps the
     * grid for the no-label hint.
     */
    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorLabelResponse(int code,long anchorUid, JSONArray tipArr) {
        if (0 == code && anchorUid == this.anchorUid) {
            if (isSelf && tipArr.length() == 0) {
                labelRecyclerView.setVisibility(View.GONE);
                rootView.findViewById(R.id.no_label_tv).setVisibility(View.VISIBLE);
            }
            if (tipArr != null && tipArr.length() > 0) {
                labels = new ArrayList<>();
                for (int i = 0; i < tipArr.length()&&i<7; i++) {
                    labels.add(tipArr.optString(i));
                }
                labelRecyclerViewAdapter.setData(labels);
            }
        }
    }

    /**
     * Replies that arrive while the fragment is not resumed, or that carry a channel id of 0 or
     * less, are ignored. Otherwise the id is shown as the room id and the channel list is
     * requested again so the leader channel can be matched to it.
     */
    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int result, long channelId) {
        if (isResumed() && channelId > 0) {
            anchorRoomId = channelId;
            reqQueryChannelList();
            TextView roomIdTv = (TextView) rootView.findViewById(R.id.room_id);
            rootView.findViewById(R.id.room_id_layout).setVisibility(View.VISIBLE);
            roomIdTv.setText("" + channelId);
        }
    }

    /**
     * For your own page, the fan count is fetched and the arrow, tips and renewal row are hidden.
     * For visitors, the renewal row with its expiry date shows when the viewer's true-love for
     * this anchor has 7 days or less left; otherwise the tip says either opened or open-for-them.
     * Logged-out visitors always see the open-for-them tip.
     */
    private void updateTrueLove() {
        if (anchorUid == CoreManager.getAuthCore().getUserId()) {
            CoreManager.getCore(ITrueLoveCore.class).queryAnchorFansNum(anchorUid);
            loveArrow.setVisibility(View.GONE);
            loveTips.setVisibility(View.GONE);
            loveXuFeiLayout.setVisibility(View.GONE);
        } else {
            loveNum.setVisibility(View.GONE);
            loveArrow.setVisibility(View.VISIBLE);
            loveXuFeiLayout.setVisibility(View.GONE);
            if (isLogined()) {
                if (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(Uint32.toUInt(anchorUid))) {
                    TrueLoveInfo.TrueLoveUserData tl = TrueLoveInfo.MyTrueLoveInfo.anchorList.get(Uint32.toUInt(anchorUid));
                    // With leftday 7, the renewal row shows; with 8, the opened tip shows. A
                    // true-love user with no entry in the map also falls back to the opened tip.
                    if (tl != null && tl.leftday.intValue() <= 7) {
                        loveTips.setVisibility(View.GONE);
                        loveXuFeiLayout.setVisibility(View.VISIBLE);
                        String expireDate = tl.desc.get("expire_date");
                        if (!StringUtils.isEmptyString(expireDate)) {
                            loveXuFeiDate.setText(expireDate + "到期，");
                        }
                    } else {
                        loveTips.setVisibility(View.VISIBLE);
                        loveTips.setText("已开通");
                    }
                } else {
                    loveTips.setVisibility(View.VISIBLE);
                    loveTips.setText("为Ta开通");
                }
            } else {
                loveTips.setVisibility(View.VISIBLE);
                loveTips.setText("为Ta开通");
            }
        }
    }

    private void reqQueryChannelList() {
        CoreManager.getCore(IChannelOutCore.class).reqChannelListById(anchorUid);
    }

    /**
     * The list is drawn first, without live state. Then the top and sub sids of every returned
     * channel are sent in one live-status query, whose reply onQueryChannelLivingStatusRsp applies
     * to the chosen row.
     */
    public void onQueryChannelList(int result, List<MyChannelInfo> myChannelInfoList) {
        updateChannelList(myChannelInfoList);
        if (result == 0 && !BlankUtil.isBlank(myChannelInfoList)) {
            List<ChannelStatusId> ids = new ArrayList<>();
            for (MyChannelInfo temp : myChannelInfoList) {
                ChannelStatusId id = new ChannelStatusId();
                id.setTopSid(temp.getTopSid());
                id.setSubSid(temp.getSubSid());
                ids.add(id);
            }
            MLog.debug(this, "onQueryChannelList idList.size=" + ids.size());
            CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(ids);
        }
    }

    /**
     * A null list changes nothing. The channel count text shows the list size, or a self or
     * visitor "no channel" message when the list is empty.
     */
    private void updateChannelList(List<MyChannelInfo> result) {
        if (result != null) {
            if (rootView != null) {
                if (result.size() != 0) {
                    ((TextView) rootView.findViewById(R.id.channel_num)).setText(result.size() + "个频道");
                } else {
                    if(isSelf) {
                        ((TextView) rootView.findViewById(R.id.channel_num)).setText("你还没有频道哦");
                    }else{
                        ((TextView) rootView.findViewById(R.id.channel_num)).setText("TA还没有频道哦");
                    }
                }
            }
            // A fresh MyChannelInfo stands for "no match". If no channel's top asid equals the
            // room id, the top-asid check below sends the code into the role-based choice.
            MyChannelInfo leaderChannel = new MyChannelInfo();
            if (anchorRoomId > 0) {
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getTopAsid() == anchorRoomId) {
                        leaderChannel = result.get(i);
                        break;
                    }
                }
                if (leaderChannel.getTopAsid() == 0) {
                }
            }
            // Without a matching room channel, the channel with the highest role wins, and the
            // earliest one wins ties because the comparison is strict. For roles 2, 5, 5, index 1
            // is chosen. An empty list leaves a null leader.
            if (anchorRoomId <= 0 || leaderChannel.getTopAsid() == 0) {
                if (!result.isEmpty()) {
                    leaderChannel = result.get(0);
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getRole() > leaderChannel.getRole()) {
                            leaderChannel = result.get(i);
                        }
                    }
                } else {
                    leaderChannel = null;
                }
            }
            // A null leader is still stored here; setChannelItemData returns early on null and
            // leaves the row as it was.
            channelInfoList.clear();
            channelInfoList.add(leaderChannel);
            hideChannelItem();
            setChannelItemData(leaderChannel, "channel_item");
        }
    }

    /**
     * Filters by uid because the channel-out client can report lists for other users to every
     * listener.
     */
    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryChannelListById(int result, long uid, List<MyChannelInfo> infoList) {
        if (anchorUid == uid) {
            onQueryChannelList(result, infoList);
        }
    }

    /**
     * The viewer's own channel list is only used when this page shows the viewer, and only on
     * success. Through onQueryChannelList, it follows the same path as the by-id reply.
     */
    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryMyChannel(int result, long uid, List<MyChannelInfo> myChannelInfoList, boolean isFirstQuery) {
        if (result == 0 && anchorUid == CoreFactory.getCore(IAuthCore.class).getUserId()) {
            onQueryChannelList(result, myChannelInfoList);
        }
    }

    /**
     * The status map is keyed by top sid as a string; only success replies are applied.
     */
    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> chanelLiveStatus) {
        MLog.debug(this, "onQueryChannelLivingStatusRsp result=" + result + ",chanelLiveStatus=" + chanelLiveStatus);
        if (result == 0) {
            chanageLiveStatus(chanelLiveStatus);
        }
    }

    /**
     * Posts the anchor uid as the only query parameter; onBaikeRsp or onBaikeErr handles the
     * reply.
     */
    private void requestBaike() {
        MLog.debug("hsj","requestBaike anchorUid="+anchorUid);

        DefaultRequestParam params = new DefaultRequestParam();
        params.put("anchorUid", Long.toString(anchorUid));
        sendRequest(UriProvider.ANCHOR_BAIKE_REQ,params,onBaikeRsp,onBaikeErr);
    }

    /**
     * Parses the JSON reply and returns early when its uid is not this anchor's. With result 0 and
     * flag true, the encyclopedia text is shown with a leading indent. Any other result, or any
     * parse failure, requests detail info again and shows the plain profile section instead.
     */
    private ResponseListener<String> onBaikeRsp = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            MLog.debug("hsj","AnchorDocumentFragment baikeRsp: "+response);
            try{
                JSONObject result = new JSONObject(response);
                int code = result.optInt("result");
                long anchor = result.optLong("uid");
                String baike = result.optString("baike");
                hasBaike = result.optBoolean("flag");

                if(anchorUid != anchor)
                    return;

                if(code == 0 && hasBaike){
                    if(baikeTxt!=null && baike!=null){
                        baikeTxt.setText("        "+baike);
                    }
                    baikeLayout.setVisibility(View.VISIBLE);
                }else{
                    CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
                    profileLayout.setVisibility(View.VISIBLE);
                    baikeLayout.setVisibility(View.GONE);
                }
            }catch (Throwable e){
                MLog.error("hsj","AnchorDocumentFragment response error, e = "+e);
                CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
                profileLayout.setVisibility(View.VISIBLE);
                baikeLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On a network error the encyclopedia section is hidden, and nothing is shown in its place.
     */
    private ResponseErrorListener onBaikeErr = new ResponseErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            MLog.debug("hsj","AnchorDocumentFragment baikeErr: "+error.toString());
            if(baikeLayout!=null){
                baikeLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sends a string query through the shared RequestManager; both listeners are passed along as
     * given.
     */
    private void sendRequest(String uri, RequestParam params, ResponseListener<String> responseListener, ResponseErrorListener errorListener) {
        RequestManager.instance().submitStringQueryRequest(
                uri,
                params,
                responseListener,
                errorListener);
    }


    @Override
    public void onStart() {
        super.onStart();
        shouldHandleData = true;
    }

    /**
     * On every resume, the true-love state is refreshed and the true-love row is shown or hidden
     * again. Detail info is re-requested only on resumes after a pause, because initView has
     * already asked for it on the first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isCreate) {
            CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
        }
        updateTrueLove();
        // The row only makes sense while the viewer is in a channel where this anchor holds the
        // top mic, since showTreasureCard builds its URL from that channel.
        if (ICoreManager.getChannelLinkCore().getCurrentTopMicId() == anchorUid && anchorUid != CoreManager.getAuthCore().getUserId()) {
            loveLayout.setVisibility(View.VISIBLE);
        } else {
            loveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isCreate = false;
    }

    @Override
    public void onStop() {
        shouldHandleData = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onBaikeErr = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateTrueLove();
        }
    }

    /**
     * Puts the true-love row back in the visitor's logged-out state: fan count hidden, arrow
     * shown, open-for-them tip.
     */
    @Override
    public void onLogout() {
        loveNum.setVisibility(View.GONE);
        loveArrow.setVisibility(View.VISIBLE);
        loveTips.setVisibility(View.VISIBLE);
        loveXuFeiLayout.setVisibility(View.GONE);
        loveTips.setText("为Ta开通");
    }

    @Override
    public void onLoginSucceed(long uid) {
        updateTrueLove();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Accepts a profile only for this anchor and only between onStart and onStop. A userType of 0
     * hides the label grid. The room id comes from roomId when it is above 0, otherwise from
     * roomIdLong, and the room row appears only when the result is above 0. An empty signed
     * channel hides its row.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        if (userInfo != null && userInfo.uid == anchorUid && shouldHandleData) {
            anchorInfo = userInfo;
            if (rootView != null) {
                if (anchorInfo.userType == 0) {
                    rootView.findViewById(R.id.label_layout).setVisibility(View.GONE);
                }
                long anchorRoomId;
                if (anchorInfo.roomId > 0) {
                    anchorRoomId = anchorInfo.roomId;
                } else {
                    anchorRoomId = anchorInfo.roomIdLong;
                }
                if (anchorRoomId > 0) {
                    this.anchorRoomId = anchorRoomId;
                    TextView roomIdTv = (TextView) rootView.findViewById(R.id.room_id);
                    rootView.findViewById(R.id.room_id_layout).setVisibility(View.VISIBLE);
                    if (anchorRoomId > 0) {
                        roomIdTv.setText(String.valueOf(anchorRoomId));
                    } else {
                        roomIdTv.setText("暂无");
                    }
                }
                if (StringUtils.isEmptyString(anchorInfo.signCh)) {
                    rootView.findViewById(R.id.sign_channel_layout).setVisibility(View.GONE);
                } else {
                    ((TextView) rootView.findViewById(R.id.sign_channel)).setText(anchorInfo.signCh);
                }
            }
        }
    }

    /**
     * Fills nickname, artist name, yyId, level, level badge and score from the anchor's detail
     * info. On your own page it also shows how much is left to the next level, with a dialog that
     * explains points. An empty reserve1 hides the artist-name row.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError e) {
        if (info != null && shouldHandleData && anchorUid == userId) {
            userInfo = info;
            if (userInfo != null && rootView != null && getContext() != null) {
                if (!StringUtils.isEmptyString(info.nickName)) {
                    ((TextView) rootView.findViewById(R.id.nick_name_tv)).setText(info.nickName);
                }
                if(com.yy.mobile.util.StringUtils.isEmpty(info.reserve1)){
                    rootView.findViewById(R.id.artist_name_layout).setVisibility(View.GONE);
                }else{
                    ((TextView) rootView.findViewById(R.id.artist_name_tv)).setText(userInfo.reserve1);
                }
                // A new drawer is made each time info arrives; it turns the credit total into the
                // level badge bitmap.
                drawer = new UserGradeDrawer();
                ((TextView) rootView.findViewById(R.id.yyId)).setText(""+userInfo.yyId);
                ((TextView) rootView.findViewById(R.id.level)).setText(UserGradeDrawer.convertExpToLevel(info.credits) + "级");
                ((ImageView) rootView.findViewById(R.id.level_img)).setImageBitmap(drawer.getGradeBitmap(info.credits, true));
                ((TextView) rootView.findViewById(R.id.score)).setText("" + info.credits);
                if (isSelf) {
                    ((TextView) rootView.findViewById(R.id.up_grade_time)).setText(" (升级还需" + hoursToUpgrade(info.credits) + "小时)");
                    ((TextView) rootView.findViewById(R.id.up_grade_time)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLinkDialogManager().showTitleAndMessageOkDialog("积分提醒", getString(R.string.jifen_tips), true, true, null);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the uid and the noble level from the first map. The icon is set only when that uid
     * parses to this anchor and the level is above 0. A level that cannot be parsed goes through
     * safeParseInt and leaves the icon untouched.
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleInfoRsp(int result, List<Map<Uint32, String>> nobleinfolist) {
        if(result==0) {
            // only the first entry is checked; the query is sent for this anchor alone
            int i = 0;
            if (i < nobleinfolist.size()) {
                String key = nobleinfolist.get(i).get(NobleProtocol.NobleInfoRsp.KEY_UID);
                if (key != null && !key.equals("")) {
                    if (Long.parseLong(key) == anchorUid) {
                        int nobleLevel = com.yy.mobile.util.StringUtils.safeParseInt(nobleinfolist.get(i).get(NobleProtocol.NobleInfoRsp.KEY_NOBLE_LEVEL));
                        if (nobleLevel > 0) {
                            ((ImageView) rootView.findViewById(R.id.noble)).setImageDrawable(getResources().getDrawable(EntIdentityIconSet.getIconResId(nobleLevel)));
                        }
                    }
                }
            }
        }
    }

    @Override
    public ViewDelegate<ScrollView> getViewDelegate() {
        return mViewDelegate;
    }

    /**
     * Hands the pager the inner ScrollView of the pull-to-refresh widget, the same view that
     * isSlidingTop checks.
     */
    @Override
    public ScrollView getDelegateView() {
        return docScrollView.getRefreshableView();
    }

    /**
     * Shows the fan count in brackets, for example "(42)", but only for success replies about this
     * anchor; updateTrueLove asks for it only when the anchor is the viewer.
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onAnchorFansNum(Uint32 response, long anchoruid, long fansNum, Map<String, String> extendInfo) {
        if (response.intValue() == 0 && anchoruid == anchorUid) {
            loveNum.setText("(" + fansNum + ")");
            loveNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the click statistic before the network check. With a network, it opens the leader
     * channel by its top and sub sid, and does nothing when no leader was chosen.
     */
    private View.OnClickListener onClickChannelItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"0901","0014");
            if (!NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
            } else {
                if (channelInfoList == null) return;
                MyChannelInfo info = channelInfoList.get(0);
                if (info == null) {
                    return;
                }
                if(!isSelf) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52505", "0004");
                }
                NavigationUtils.toChannel(getContext(), info.getTopSid(), info.getSubSid(), "12005");
            }
        }
    };

    /**
     * Inflates one channel row with a fixed height of 60dp and tags it, so setChannelItemData can
     * find it again by tag.
     */
    private View addChannelItem(ViewGroup channelLayout, String tag) {
        View item = getActivity().getLayoutInflater().inflate(R.layout.layout_channel_list_item, null);
        item.setTag(tag);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ResolutionUtils.convertDpToPixel(60, getContext()));
        item.setLayoutParams(param);
        channelLayout.addView(item);
        return item;
    }

    /**
     * Does nothing when no row has the tag or no channel is given. The bind marker shows when the
     * channel's top asid equals the anchor's room id. The living icon goes invisible rather than
     * gone, so the row layout stays the same.
     */
    private void setChannelItemData(MyChannelInfo channelInfo, String tag) {
        View item = channelLayout.findViewWithTag(tag);
        if (item == null || channelInfo == null) {
            return;
        }
        TextView asid = (TextView) item.findViewById(R.id.TxChannelId);
        TextView title = (TextView) item.findViewById(R.id.TxChannelName);
        TextView onlines = (TextView) item.findViewById(R.id.TxChannelCount);
        RecycleImageView logo = (RecycleImageView) item.findViewById(R.id.iv_logo);
        ImageView livingIcon = (ImageView) item.findViewById(R.id.livingIcon);
        RecycleImageView role = (RecycleImageView) item.findViewById(R.id.role);
        TextView bind = (TextView) item.findViewById(R.id.bind);
        if(channelInfo.getTopAsid()==anchorRoomId){
            bind.setVisibility(View.VISIBLE);
        }else{
            bind.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyString(channelInfo.getChannelLogo())) {
            ImageManager.instance().loadImage(channelInfo.getChannelLogo(), logo, ImageConfig.defaultImageConfig(), R.drawable.channel_icon_default);
        } else {
            logo.setImageResource(R.drawable.channel_icon_default);
        }
        title.setText(channelInfo.getChannelName());
        asid.setText(String.valueOf(channelInfo.getTopAsid()));
        if (channelInfo.isLiving()) {
            livingIcon.setVisibility(View.VISIBLE);
        } else {
            livingIcon.setVisibility(View.INVISIBLE);
        }
        onlines.setText(String.valueOf(channelInfo.getOnlineCount()));

        // Gender decides the male or female role icon. Until detail info arrives, the male icon is
        // used, and a resource id of 0 hides the role icon.
        boolean sex = true;
        if (userInfo != null) {
            sex = userInfo.gender == UserInfo.Gender.Male;
        }
        int resources = MemberIconSet.getIconResources(channelInfo.getRole(), sex);
        if (resources != 0) {
            role.setVisibility(View.VISIBLE);
            role.setImageResource(resources);
        } else {
            role.setVisibility(View.GONE);
        }
        item.setVisibility(View.VISIBLE);
    }

    /**
     * Hides rows tagged channel_item_0 to channel_item_2, wherever they are found.
     */
    private void hideChannelItem() {
        for (int i = 0; i < 3; i++) {
            View item = channelLayout.findViewWithTag("channel_item_" + i);
            if (item == null)
                continue;
            item.setVisibility(View.GONE);
        }
    }

    /**
     * Copies live flags onto each stored channel whose top sid appears in the map, then redraws
     * just the first entry. With a list of size 1, firstLength stays 1; with an empty list it
     * becomes 0 and nothing is redrawn.
     */
    private void chanageLiveStatus(Map<String, Boolean> chanelLiveStatus) {
        if (channelInfoList != null && chanelLiveStatus != null && !chanelLiveStatus.isEmpty()) {
            for (MyChannelInfo info : channelInfoList) {
                if (info == null) {
                    continue;
                }
                String channelKey = String.valueOf(info.getTopSid());
                if (chanelLiveStatus.containsKey(channelKey)) {
                    info.setLiving(chanelLiveStatus.get(channelKey));
                }
            }

            int firstLength = 1;
            if (channelInfoList.size() <= firstLength) {
                firstLength = channelInfoList.size();
            }
            for (int i = 0; i < firstLength; i++) {
                if (channelInfoList.get(i) != null) {
                    setChannelItemData(channelInfoList.get(i), "channel_item");
                }
            }
        }
    }

    /**
     * Reuses a card already registered under the tag, and only builds a new one with the true-love
     * URL when none exists. The isAdded check stops a second show while the card is already on
     * screen.
     */
    private void showTreasureCard() {
        if (!checkActivityValid())
            return;
        FragmentManager fm = getChildFragmentManager();
        TreasureNewMainEntrance treasure = (TreasureNewMainEntrance) fm.findFragmentByTag(TRULELOVE_TAG);
        if (treasure == null) {
            treasure = new TreasureNewMainEntrance();
            // The URL uses the top mic, the top and sub sid of the channel the viewer is in now,
            // and the viewer's uid, so this only works while the viewer is inside a channel.
            String url = EntIdentity.appendTreasureUrlParams(
                    EntIdentity.WebEntry.ture_love_new_web,
                    ICoreManager.getChannelLinkCore().getCurrentTopMicId(),
                    ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
                    ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid,
                    ICoreManager.getAuthCore().getUserId());
            MLog.debug(this, "[showDifferentTreasureCard] url=" + url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("from", "personpage");
            treasure.setArguments(bundle);
        }
        if (!treasure.isAdded()) {
            treasure.show(fm, TRULELOVE_TAG);
        }
    }

    /**
     * Sets up a 4-column vertical grid for labels and gives the adapter the activity, anchor uid
     * and fragment manager before the first label request is sent.
     */
    private void initAnchorLabel() {
        labelRecyclerView = (RecyclerView) rootView.findViewById(R.id.label_recyclerview);
        labelRecyclerViewAdapter = new LabelRecyclerViewAdapter(getContext());
        labelRecyclerViewAdapter.setmActivity(getActivity());
        labelRecyclerViewAdapter.setAnchorUid(anchorUid);
        labelRecyclerViewAdapter.setFragmentManager(getFragmentManager());
        labelRecyclerView.setAdapter(labelRecyclerViewAdapter);
        labelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        ICoreManager.getCore(IAnchorTagCore.class).requestLabelData(anchorUid);
    }

    /**
     * Tells the pager the content sits at its top when the inner scroll offset is 0 or less; it
     * reports false while the scroll view does not exist yet.
     */
    @Override
    public boolean isSlidingTop() {
        if (docScrollView != null) {
            ScrollView currentView = docScrollView.getRefreshableView();
            if (currentView.getScrollY() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns how many points separate exp from the threshold of the next level. For exp 10: the
     * level is 6, the level-7 threshold is 11, so the result is 1.
     */
    private int hoursToUpgrade(int exp) {
        int curLvl = levelFromPoints(exp);
        int nextLvlPoints = pointsFromLevel(curLvl + 1);

        return nextLvlPoints - exp;
    }

    /**
     * Inverse of pointsFromLevel, truncated. For 10 points: sqrt(161) is about 12.69, (12.69 - 1)
     * / 2 + 1 is about 6.85, which gives level 6. 0 points gives level 1.
     */
    private int levelFromPoints(int points) {
        return (int) ((Math.sqrt(points * 16.0 + 1.0) - 1) / 2 + 1);
    }

    /**
     * Threshold for a level: (1 + lvl * (lvl - 1) / 2) / 2, truncated. Level 7 gives (1 + 21) / 2
     * = 11, and level 2 gives 1.
     */
    private int pointsFromLevel(int lvl) {
        float p = lvl * ((lvl - 1) * 0.5f);
        return (int) ((1 + p) * 0.5);
    }
    /**
     * Sends one statistic per shown label, with the label under key1. A single Property is reused,
     * so each send carries the current label. The event codes depend on whether the viewer is the
     * anchor. Nothing is sent before labels have arrived.
     */
    public void reportLabelShow(){
        if(labels!=null){
            Property property = new Property();
            for (String tipStr:labels){
                property.putString("key1",tipStr);
                if(anchorUid == CoreFactory.getCore(IAuthCore.class).getUserId()){
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"50207","0017",property);
                }else {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52505", "0006", property);
                }
            }
        }
    }
}
