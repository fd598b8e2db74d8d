/*
 * A pager fragment showing gift records and noble-sale commission notices in one list, dataList,
 * which it hands to RichTopGiftRecordAdapter and then edits in place before calling
 * notifyDataSetChanged. Gift answers arrive through onQueryRichTopLiveGift, which rebuilds the
 * list as commission notices, a DividerEntity, then gifts. Commission notices arrive through
 * onSaleNobelCommissionResp and onSaleNobelCommissionWarn and are put at the front. hasGift and
 * hasNobal record which answers have come in, and the empty-state view is switched only after
 * them. A handler task re-queries gifts every minute from onCreateView until onDestroyView.
 * Tapping a row resolves a uid and opens a profile through onRequestProfile, either at once from
 * cache or when the requested profile arrives.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.richtop.core.RichTopLiveGiftInfo;
import com.yy.mobile.ui.widget.pager.IPagerFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ConstantConditions"})
public class RichTopGiftRecordComponent extends IPagerFragment {
    // Returns a new fragment on each call.
    public static RichTopGiftRecordComponent instance() {
        return new RichTopGiftRecordComponent();
    }

    /**
     * fields
     **/
    private static final long fleshInterval = 1 * 60 * 1000; // 1 min

    /**
     * The M listView.
     */
    private PullToRefreshListView mListView;
    // Shown when the list holds nothing but the divider.
    private RelativeLayout noneDataLayout;
    RichTopGiftRecordAdapter mAdapter;
    /**
     * The M waiting uid.
     */
    private long mWaitingUid;
    /**
     * 是否横屏
     */
    private boolean mIsLandscape = false;

    // Raw list mixing notices, the DividerEntity and gift infos; the adapter decides each row's
    // layout by the item's class.
    private List dataList = new ArrayList();
    // Notices are also kept here so that a gift rebuild, which clears dataList, can put them back
    // at the front.
    private List<EntIdentity.SaleNobelCommissionWarn> saleNobelCommissionWarnList = new ArrayList<EntIdentity.SaleNobelCommissionWarn>();
    // Set on the first gift answer; hasNobal is set on the first commission answer, even an empty
    // one.
    private boolean hasGift;
    private boolean hasNobal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_richtop_gift_record_component, container, false);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.list_contribution);
        noneDataLayout = (RelativeLayout) rootView.findViewById(R.id.richtop_now_no_data);

        // The divider goes in first so cached gifts follow it; if the cache is empty the list has
        // size 1, which triggers the loading view and request below.
        dataList.add(new DividerEntity());
        dataList.addAll(ICoreManager.getCore(IRichTopCore.class).getRichTopLiveGiftInfoList());
        mAdapter = new RichTopGiftRecordAdapter(dataList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Pauses image loading while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is read from the clicked view's adapter, so the position is resolved by
                // the same adapter the list uses.
                Object object = adapterView.getAdapter().getItem(position);
                // Stays 0 for the divider, so tapping it opens nothing.
                long uid = 0;
                if (object instanceof RichTopLiveGiftInfo) {
                    uid = ((RichTopLiveGiftInfo) object).uid;
                } else if (object instanceof EntIdentity.SaleNobelCommissionWarn) {
                    uid = ((EntIdentity.SaleNobelCommissionWarn) object).buyUid;
                }
                // A second tap on a uid still pending sends no new request; e.g. tapping uid 42
                // twice requests once, and a later tap works again once onRequestProfile has reset
                // the wait to 0.
                if (mWaitingUid != uid && uid > 0) {
                    mWaitingUid = uid;
                    if (ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid) != null) {
                        // The cached profile goes straight to onRequestProfile, which still sees
                        // mWaitingUid equal to this uid and opens the page.
                        onRequestProfile(ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid));
                    } else {
                        ICoreManager.getCore(IProfileCore.class).requestProfile(uid);
                    }
                } else {
                    mWaitingUid = uid;
                }
            }
        });
        // Only when nothing beyond the divider came from the cache is a request sent with the
        // loading view up.
        if (dataList.size() == 1 && dataList.get(0) instanceof DividerEntity) {
            showLoading();
            requestData();
        }
        // Starts the periodic refresh; onDestroyView removes it.
        getHandler().postDelayed(fleshRichTopTask, fleshInterval);
        // Asks for the logged-in user's commission notices; the answer comes back through
        // onSaleNobelCommissionResp.
        ICoreManager.getCore(IEntIdentityCore.class).queryNobelSaleCommisionDetail(ICoreManager.getAuthCore().getUserId());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the refresh and empties both lists, so the next onCreateView starts from the
        // divider alone instead of appending to old items.
        getHandler().removeCallbacks(fleshRichTopTask);
        saleNobelCommissionWarnList.clear();
        dataList.clear();
        super.onDestroyView();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return reload;
    }

    private View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            requestData();
        }
    };

    private Runnable fleshRichTopTask = new Runnable() {
        @Override
        public void run() {
            // Removing any pending copy before reposting keeps only one instance of the task
            // queued.
            getHandler().removeCallbacks(fleshRichTopTask);
            requestData();
            getHandler().postDelayed(fleshRichTopTask, fleshInterval);
        }
    };

    private void requestData() {
        // Results come back through onQueryRichTopLiveGift, or through onQueryRichTopError on
        // failure.
        ICoreManager.getCore(IRichTopCore.class).queryLiveGift(0, 50);
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopLiveGift(long richTopSid, long subSid, List<RichTopLiveGiftInfo> richTopGiftInfoList) {
        // The status view is hidden and hasGift set before the channel check, so an answer for
        // another channel still counts as a gift answer.
        hideStatus();
        hasGift = true;
        if (isThisChannel(richTopSid, subSid)) {
            mListView.onRefreshComplete();
            // The list is rebuilt from scratch; with 2 notices and 3 gifts it ends as 6 items with
            // the divider at index 2.
            dataList.clear();
            dataList.add(new DividerEntity());
            if (richTopGiftInfoList != null && !richTopGiftInfoList.isEmpty()) {
                dataList.addAll(richTopGiftInfoList);
            }
            if (!saleNobelCommissionWarnList.isEmpty()) {
                dataList.addAll(0, saleNobelCommissionWarnList);
            }
            // Notifies only once the adapter exists and checkActivityValid passes.
            if (mAdapter != null && checkActivityValid()) {
                mAdapter.notifyDataSetChanged();
            }

            // The empty-state layout is switched only once both gift and commission answers have
            // arrived; size 1 means the divider alone.
            if (hasGift && hasNobal) {
                if (dataList.isEmpty()) {
                    showNoData();
                } else if (dataList.size() == 1) {
                    noneDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noneDataLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopError(IEntProtocol protocol, EntError error) {
        // Only ends the refresh spinner and leaves the list as it is; mListView is null before the
        // view is created.
        if (protocol != null && mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        if (getActivity() == null) {
            return;
        }
        // Ignores profiles not asked for by a tap here, such as an answer for another uid or one
        // arriving after the wait was cleared.
        if (userInfo == null || mWaitingUid <= 0 || mWaitingUid != userInfo.uid) {
            return;
        }
        // Cleared so that a later tap on the same user opens it again.
        mWaitingUid = 0;
        long topMicUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        // Only the top-mic user with userType 1 gets the anchor info card; every other case opens
        // the personal page, as a dialog in landscape and as a component otherwise.
        if (topMicUid == userInfo.uid) {
            if (userInfo.userType == 1) {
                if (ICoreManager.getCore(IAnchorInfoCardCore.class) != null) {
                    final AnchorInfoCardPopupComponent anchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstance(
                            userInfo.uid, "", true);
                    anchorInfoCardPopupComponent.show(getFragmentManager(), "ANCHORINFOCARD_COMPENENT");
                }
            } else {
                if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                    if (mIsLandscape) {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(true, userInfo.uid, getFragmentManager());
                    } else {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, userInfo.uid, getFragmentManager());
                    }
                }
            }
        } else {
            if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                if (mIsLandscape) {
                    ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(true, userInfo.uid, getFragmentManager());
                } else {
                    ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, userInfo.uid, getFragmentManager());
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onSaleNobelCommissionWarn(EntIdentity.SaleNobelCommissionWarn saleNobelCommissionWarn) {
        if (saleNobelCommissionWarn != null) {
            // Stored as well as shown so that a later gift rebuild keeps it; inserting at index 0
            // puts the newest notice at the top.
            saleNobelCommissionWarnList.add(saleNobelCommissionWarn);
            dataList.add(0, saleNobelCommissionWarn);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onSaleNobelCommissionResp(long anchorId, ArrayList<EntIdentity.SaleNobelCommissionWarn> salePerducts) {
        // Set even for an empty or null reply, so the empty-state check below can still run.
        hasNobal = true;
        if (salePerducts != null && !salePerducts.isEmpty()) {
            hideStatus();
            // Replaces the stored notices with this reply and prepends them to whatever dataList
            // already holds.
            saleNobelCommissionWarnList.clear();
            saleNobelCommissionWarnList.addAll(salePerducts);
            dataList.addAll(0, saleNobelCommissionWarnList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (hasNobal) {
            // The no-data state needs the gift answer too; a list of size 1 holds only the divider
            // and shows the empty layout.
            if (hasGift && dataList.isEmpty()) {
                showNoData();
            } else if (dataList.size() == 1) {
                noneDataLayout.setVisibility(View.VISIBLE);
            } else {
                noneDataLayout.setVisibility(View.GONE);
            }
        }
    }


    // Both the top and sub channel ids must match the current channel, or the answer is dropped.
    private boolean isThisChannel(long topSid, long subSid) {
        return topSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid &&
                subSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
    }

    // Marker item with no fields; the adapter maps it to view type 2, the divider layout.
    public static class DividerEntity {

    }
}
