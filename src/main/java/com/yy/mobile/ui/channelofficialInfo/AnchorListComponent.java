/*
 * Shows the anchors of the current channel in a list and lets the logged-in user follow or
 * unfollow them. onCreate takes the channel core; onCreateView builds the list and adapter;
 * onViewCreated sends the request for the channel's top and sub ids. The @CoreEvent handlers then
 * fill the adapter with the response, with later follow-state updates and with subscribe results.
 * A follow or unfollow tap records its position and uid in mPositon and mUid, and the matching
 * result event uses them to update that one row.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.duowan.mobile.utils.FP;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channelofficialInfo.uicore.IChannelInfoOfficialUIClient;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.ListViewForScrollView;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoClient;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe: 主播列表 Component
 */
public class AnchorListComponent extends Component implements AnchorListItem.OnSubscribeListener {

    public static final String TAG = AnchorListComponent.class.getSimpleName();

    /**
     * Set in onCreate, and read by requestData for the current channel's topSid and subSid, so
     * onCreate must run before onViewCreated.
     */
    private IChannelLinkCore channelCore;

    private ListViewForScrollView mAnchorList;

    private AnchorListAdapter mAnchorAdapter;

    private View mRootView;

    /**
     * mPositon and mUid hold the last follow or unfollow attempt; a newer tap overwrites them, so
     * only the latest attempt can be matched by the result handlers.
     */
    private int mPositon;

    private long mUid;

    public static AnchorListComponent newInstance() {
        AnchorListComponent f = new AnchorListComponent();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_anchor_list_layout, container, false);
        mAnchorList = (ListViewForScrollView) mRootView.findViewById(R.id.anchor_list);
        // The adapter exists only after this point, and every event handler below dereferences
        // mAnchorAdapter.
        mAnchorAdapter = new AnchorListAdapter(getContext());
        mAnchorAdapter.setSubscribeListener(this);
        mAnchorList.setAdapter(mAnchorAdapter);
        mAnchorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnchorInfo anchorInfo = mAnchorAdapter.getItem(position);
                // The current anchor, flagged and moved to the front in OnReqAnchorListRsp, closes
                // the info component instead of opening a card.
                if (anchorInfo.isCurrent) {
                    ICoreManager.notifyClients(IChannelInfoOfficialUIClient.class, "closeChannelInfoComponent");
                } else {
                    if (getContext() == null || getContext().getResources() == null) {
                        return;
                    }
                    // Sends a statistic event with the current user id before the card opens.
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51019", "0002");
                    // The card gets the anchor's uid and avatar and is shown through the child
                    // fragment manager, so it belongs to this component.
                    AnchorInfoCardPopupComponent anchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstance(anchorInfo.uid, anchorInfo.avatar, true, true);
                    anchorInfoCardPopupComponent.show(getChildFragmentManager(), "ANCHORINFOCARD_COMPENENT");
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request goes out only after the view exists, because the response handler touches
        // mAnchorList and the status views.
        requestData();
    }

    /**
     * Known follow states come from the subscribe core's cache, and unknown uids are gathered for
     * one batch query. Example: A is cached as followed, B and C are uncached, and C is on the top
     * mic; A gets isSubscribe=true, anchors becomes [B, C], C is flagged current, and the list
     * becomes [C, A, B].
     */
    @CoreEvent(coreClientClass = IChannelOfficialInfoClient.class)
    public void OnReqAnchorListRsp(List<AnchorInfo> anchorList) {
        List<Long> anchors = new ArrayList<>();
        AnchorInfo currentAnchorInfo = null;
        boolean isCurrent = false;
        if (anchorList != null && anchorList.size() > 0) {
            for (AnchorInfo anchorInfo : anchorList) {
                if (CoreFactory.getCore(ISubscribeCore.class).isQuerySubscribeResultHashMap(anchorInfo.uid)) {
                    anchorInfo.isSubscribe = CoreFactory.getCore(ISubscribeCore.class).getQuerySubscribeResultHashMap(anchorInfo.uid);
                } else {
                    anchors.add(anchorInfo.uid);
                }
                // The isCurrent flag stops any later entry with the same uid from being flagged as
                // well.
                if (anchorInfo.uid == ICoreManager.getChannelLinkCore().getCurrentTopMicId() && !isCurrent) {
                    currentAnchorInfo = anchorInfo;
                    currentAnchorInfo.isCurrent = true;
                    isCurrent = true;
                }
            }
            if (currentAnchorInfo != null) {
                // Reorders the caller's list in place, and that same list is handed to the
                // adapter.
                anchorList.remove(currentAnchorInfo);
                anchorList.add(0, currentAnchorInfo);
            }
            // The answer arrives later in onQueryBookAnchorBatchResult, which patches the rows
            // already shown.
            queryAnchorIsSubscribe(anchors);
            mAnchorAdapter.upadteAnchorList(anchorList);
            mAnchorList.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            // A null or empty response shows the empty state and leaves the adapter untouched.
            showNoData(R.drawable.icon_no_anchors, R.string.anchor_list_tips);
        }
    }

    /**
     * With no network, no request is sent and a reload view is shown instead.
     */
    private void requestData() {
        if (isNetworkAvailable()) {
            showLoading();
            ICoreManager.getCore(IChannelOfficialInfoCore.class).
                    reqAnchorList(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
        } else {
            showReload(mRootView, 0, 0);
        }
    }

    private void queryAnchorIsSubscribe(List<Long> anchorUids) {
        // Skips the call when every anchor's state came from the cache.
        if (!FP.empty(anchorUids)) {
            ICoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(ICoreManager.getCore(IAuthCore.class).getUserId(), anchorUids);
        }
    }

    @Override
    public void onSubscribeListener(int positon, long uid) {
        // Returns when the network check or the activity check fails.
        if (!checkNetToast() || !checkActivityValid())
            return;
        // When logged out, shows the login dialog if the bridge API is present, and makes no
        // subscribe call either way.
        if (!isLogined()) {
            // 登录后才能使用
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText((Activity)getContext(), "登录后才能使用该功能");
            }
            return;
        }
        // Recorded before subscribing so that onSubscribeResult can match the reply.
        mPositon = positon;
        mUid = uid;
        ICoreManager.getCore(ISubscribeCore.class).subscribe(uid);
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51019", "0006");
    }



    @Override
    public void onUnSubscribeListener(final int positon, final long uid) {
        if (!checkNetToast() || !checkActivityValid())
            return;
        if (!isLogined()) {
            // 登录后才能使用
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText((Activity)getContext(), "登录后才能使用该功能");
            }
            return;
        }
        mPositon = positon;
        mUid = uid;
        DialogLinkManager dialogManager1 = new DialogLinkManager(getContext());
        dialogManager1.showOkCancelDialog("确定不再关注吗?", "不再关注", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                ICoreManager.getCore(ISubscribeCore.class).unSubscribe(uid);
            }
        });
    }


    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean result, String error) {
        if (uid == mUid && mUid != 0 && result) {
            mAnchorAdapter.getItem(mPositon).isSubscribe = true;
            mAnchorAdapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean result) {
        if (uid == mUid && mUid != 0 && result) {
            mAnchorAdapter.getItem(mPositon).isSubscribe = false;
            mAnchorAdapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long userId, Map<Long, Boolean> resultMap) {
        // Ignores results when the component is detached or when the result belongs to another
        // user.
        if (getActivity() == null || userId!= ICoreManager.getCore(IAuthCore.class).getUserId()){
            return;
        }
        MLog.info(TAG,"uid:"+userId+  " AnchorAnchorList:"+resultMap);
        List<AnchorInfo> anchorInfos = mAnchorAdapter.getAnchorList();
        if (!FP.empty(anchorInfos)){
            for (AnchorInfo anchorInfo : anchorInfos){
                // Rows missing from resultMap keep whatever state they already had.
                if (resultMap.containsKey(anchorInfo.uid)){
                    anchorInfo.isSubscribe = resultMap.get(anchorInfo.uid);
                }
            }
            mAnchorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this component from the adapter so that rows stop calling back into it.
        mAnchorAdapter.setSubscribeListener(null);
    }
}
