/*
 * Moment list for one user, chosen by the yyuid argument, that keeps that user's pinned moment at
 * the head of the list and shows at most one ad. After each page loads, handleChildMoment takes
 * the pinned moment from the response and puts it first. After a refresh, loadAd waits 500 ms and
 * fetches an ad only if the list has none. BoxMomentTopEvent updates pinning from the screen.
 * topMomentId is static, so all instances share it.
 */
package com.duowan.fanhe;

import MDW.UserProfile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.fanhe.ad.AdEntity;
import com.duowan.fanhe.apiservice.ApiAd;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.bean.ApiAdService_;
import com.duowan.evterex.vh.BoxMomentViewProvider;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentTopEvent;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public class MADongtaiFragment extends MomentFragment implements BoxMomentViewProvider.OnClickListener {
    /**
     * Static, so the last pin seen by any instance of this fragment overwrites it for all of them.
     */
    public static long topMomentId = 0L;
    private BoxMoment topBoxMoment;
    /**
     * Stays -1 when no arguments bundle is given.
     */
    private long mYYuid = -1L;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflating so the first list request already has the uid.
        initData();
        extraMomentListType = 1;
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void initData() {
        if (getArguments() != null) {
            mYYuid = getArguments().getLong("yyuid", -1L);
            isMA = getArguments().getBoolean("isMA", false);
            userProfile = (UserProfile) getArguments().getSerializable("mUserProfile");
        }
    }

    @Override
    protected ProGetMomentList createProGetMomentList(long begId) {
        // Requests pages of 20 moments for this user, starting from begId.
        return new ProGetMomentList(begId, 20, mYYuid);
    }

    @Override
    protected void handleChildMoment(MomentMainListRsp rsp, List<BoxMoment> items) {
        // An empty or null page skips pin handling, so the pin from an earlier page is kept.
        if (items != null && !items.isEmpty()) {

            if (rsp != null && rsp.momentListRsp != null) {
                if (rsp.momentListRsp.tTopMom != null && rsp.momentListRsp.tTopMom.lMomId > 0) {
                    BoxLog.d("MomentSomeoneListActivity2", "被置顶动态" + rsp.momentListRsp.tTopMom.lMomId);


                    topBoxMoment = MomentModel.momentInf2BoxMoment(rsp.momentListRsp.tTopMom, null);
                    if (topBoxMoment != null) {
                        topMomentId = topBoxMoment.momId;
                    }
                }

                // This is the exact opposite of the check above, so a response without a valid
                // pinned moment clears both the instance pin and the shared id.
                if (rsp.momentListRsp.tTopMom == null || rsp.momentListRsp.tTopMom.lMomId <= 0) {
                    topBoxMoment = null;
                    topMomentId = 0L;
                }
            }


            // The pinned moment is placed first in the page, e.g. page [A, B] with pin P becomes
            // [P, A, B].
            if (topBoxMoment != null) {
                items.add(0, topBoxMoment);
            }

        }

    }


    @Override
    protected void refreshComplete(ResponseItems response) {
        super.refreshComplete(response);
        // The "loadAd" task runs on the UI thread 500 ms after the refresh completes.
        UiThreadExecutor.runTask("loadAd", new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 500);
    }

    void loadAd() {
        // The fragment may have been detached during the delay; without an activity the API
        // service cannot be built.
        if (getActivity() == null) return;
        //全局只显示一个广告

        AdEntity oo = null;
        // Any ad already in the list stops a new request.
        if (items != null && !items.isEmpty()) {
            for (Object o : items) {
                if (o instanceof AdEntity) {
                    oo = (AdEntity) o;
                    break;
                }
            }

        }

        if (oo == null) {
            ApiAd apiAd = ApiAdService_.getInstance_(getActivity()).getApi();
            addSubscription(apiAd.getAdMoment().subscribe(new ResponseDataSubscriber<AdEntity>() {
                @Override
                public void onDataResponse(AdEntity ad) {
                    try {

                        // The list is checked again when the response arrives, since another
                        // refresh may have added an ad meanwhile; the early return also skips the
                        // insert.
                        if (items != null && !items.isEmpty()) {
                            for (Object o : items) {
                                if (o instanceof AdEntity) {
                                    return;
                                }
                            }

                        }
                        // The ad goes to position 0 and the list scrolls to the top. The content
                        // view is shown even if the list was empty before. Any exception here is
                        // printed and dropped.
                        items.add(0, ad);
                        recyclerView.getAdapter().notifyItemInserted(0);
                        recyclerView.scrollToPosition(0);
                        statefulLayout.showContent();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            }));
        }

    }

    @Override
    protected void reset() {
        super.reset();

    }

    /**
     * Event handler by name: opType 0 clears the pin, opType 1 pins a moment already in the list.
     */
    public void onEventMainThread(BoxMomentTopEvent event) {
        BoxLog.d("MomentSomeoneListActivity2", event.mMomentId + " " + event.mOpType);
        if (event.mOpType == 0) {
            // Cleared only when the event names the moment now pinned; an event for any other id
            // changes nothing.
            if (topBoxMoment != null && topBoxMoment.momId == event.mMomentId) {
                //前端操作取消置顶
                topBoxMoment = null;
                topMomentId = 0L;
                BoxLog.d("MomentSomeoneListActivity2", event.mMomentId + " " + event.mOpType + "取消置顶成功");
            }

        } else if (event.mOpType == 1) {
            // Removing through the iterator avoids a ConcurrentModificationException. Each
            // matching moment is removed, and the last match becomes the pin.
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                Object item = iterator.next();
                if (item instanceof BoxMoment) {
                    BoxMoment boxMoment = (BoxMoment) item;
                    if (boxMoment.momId == event.mMomentId) {
                        topBoxMoment = boxMoment;
                        topMomentId = topBoxMoment.momId;
                        iterator.remove();
                    }
                }
            }
            // If nothing matched, topBoxMoment keeps its earlier value, which may be null, and
            // that value is inserted only when it is not null.
            if (topBoxMoment != null) {
                items.add(0, topBoxMoment);
            }
        }

        // A full refresh is used because the insert and removal can move many positions.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
