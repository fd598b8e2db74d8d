/*
 * Shows one user's short-video productions in a pull-to-refresh staggered grid, fetched page by
 * page through IShenquCore. Requests start from the first visible load, the retry listener,
 * pull-down and scroll-to-end. Each answer arrives asynchronously in onProductionListRsp, which
 * appends to mProductionList and advances mPageNo. ProductionAdapter keeps no source of its own:
 * every notifyDataSetChanged rebuilds its display data from mProductionList, so any change to that
 * list must be followed by a notify. Loading, no-data and reload states are child fragments
 * swapped into the status layout.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView;
import com.handmark.pulltorefresh.library.extras_view.StaggeredGridView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.MobileLiveNoDataFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductionFloatFragment extends BaseFragment {

    /**
     * Items asked for per page; the server's isLastPage flag, not a count check, decides when
     * paging stops.
     */
    private final static int PAGE_SIZE = 20;
    /**
     * Set in onCreate; the empty-result branches in onProductionListRsp show the same no-data view
     * whatever its value.
     */
    private boolean mIsMyself;
    /**
     * Uid whose productions are shown, read from the fragment arguments.
     */
    private long mUid;
    /**
     * Set from each non-empty response; while true, shouldLoadData refuses further scroll loads.
     */
    private boolean mIsLastPage;
    /**
     * Next page number to request, counting from 1; reset to 1 on reload or pull-down, and
     * advanced only after a non-empty page that is not the last.
     */
    private int mPageNo = 1;
    /**
     * Ensures the first automatic load happens once, from whichever of onActivityCreated or
     * setUserVisibleHint reaches it first.
     */
    private boolean mHasReqQuery;
    /**
     * setUserVisibleHint can run before the view exists; this flag keeps it from requesting until
     * onActivityCreated has run.
     */
    private boolean mIsCreateActivity;
    private PullToRefreshStaggeredGridView mStaggerGridView;
    private ProductionAdapter mAdapter;
    private EndlessListScrollListener mEndlessListScrollListener;
    private List<ShenquDetailMarshall> mProductionList;
    /**
     * Tells the response handler to replace rather than append; reload and pull-down set it and
     * scroll loads clear it, while the initial load leaves it false, which is harmless because the
     * list starts empty.
     */
    private boolean mIsToClearList;

    public static ProductionFloatFragment newInstance(long uid) {
        ProductionFloatFragment fragment = new ProductionFloatFragment();
        // Read in onCreate, which compares it with the logged-in user.
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUid = getArguments().getLong("uid");
        }
        // Compared once here; the value is not refreshed later.
        mIsMyself = mUid == CoreManager.getAuthCore().getUserId();
        mProductionList = new ArrayList<>();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry from a status fragment restarts from page 1 and replaces the list when
                // the answer comes.
                mPageNo = 1;
                mIsToClearList = true;
                reqQueryVideoProductionList(true);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mHasReqQuery) {
            if (checkNetToast()) {
                mHasReqQuery = true;
                mPageNo = 1;
                reqQueryVideoProductionList(true);
            } else {
                showReload();
            }
        }
        // Set after the first-load check, so a setUserVisibleHint call that arrives earlier does
        // nothing and leaves the load to this method.
        mIsCreateActivity = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContainer = View.inflate(getContext(), R.layout.fragment_user_production_float, null);
        initListView(mContainer);
        return mContainer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Handles a fragment that becomes visible only after its activity was created;
        // mHasReqQuery stops a second first-load request.
        if (isVisibleToUser && !mHasReqQuery && mIsCreateActivity) {
            if (checkNetToast()) {
                mHasReqQuery = true;
                mPageNo = 1;
                reqQueryVideoProductionList(true);
            } else {
                showReload();
            }
        }
    }

    /**
     * isReq decides whether to show the full loading status; pull-down and scroll loads pass false
     * because their own indicators are already showing. If the core is unavailable, nothing is
     * sent.
     */
    private void reqQueryVideoProductionList(boolean isReq) {
        if (isReq) {
            showLoading();
        }
        IShenquCore iShenquCore = CoreManager.getCore(IShenquCore.class);
        if (iShenquCore != null) {
            iShenquCore.reqProductionListReq(mUid, mPageNo, PAGE_SIZE);
        }
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onProductionListRsp(int code, List<ShenquDetailMarshall> beans, boolean isLastPage, EntContextV2 stamp) {
        // The status fragment is hidden before the resumed check, so it is removed even when the
        // data is dropped.
        hideStatus();
        // Responses that arrive while not resumed are dropped, apart from the release of the
        // loading indicators.
        if (isResumed()) {
            if (code == 0) {
                if (beans.size() > 0) {
                    if (mIsToClearList) {
                        mProductionList.clear();
                    }
                    mProductionList.addAll(beans);
                    mIsLastPage = isLastPage;
                    // Example: page 1 returns 20 items with isLastPage false, so mPageNo becomes 2
                    // and the next scroll load asks for page 2; a last page leaves it unchanged.
                    mPageNo = mIsLastPage ? mPageNo : ++mPageNo;
                    mAdapter.notifyDataSetChanged();
                } else if (mIsMyself) {
                    showNoData();
                } else {
                    showNoData();
                }
            } else {
                showReload();
            }
        }
        // Always runs, resumed or not, so the scroll listener and pull-to-refresh can start
        // another load.
        mEndlessListScrollListener.onLoadComplete();
        mStaggerGridView.onRefreshComplete();
    }

    /**
     * A failed query releases both indicators and rebuilds the adapter from whatever
     * mProductionList already holds; the no-data view appears only if that list is empty.
     */
    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryUserVideoListError(EntError error) {
        MLog.debug(this, " == onQueryUserVideoListError == ");
        hideStatus();
        mEndlessListScrollListener.onLoadComplete();
        mStaggerGridView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        if (mAdapter.isEmpty()) {
            showNoData();
        }
    }

    @CoreEvent(coreClientClass = ICameraClient.class)
    public void onPTinyVideoDeleteReq(int resCode, long videoId) {
        // Only a successful delete changes the list; the first item with a matching resId is
        // removed, and an id that is not present leaves the list as it is.
        if (resCode == 0) {
            Iterator<ShenquDetailMarshall> iterator = mProductionList.iterator();
            while (iterator.hasNext()) {
                long id = iterator.next().resId;
                if (id == videoId) {
                    iterator.remove();
                    break;
                }
            }
            mStaggerGridView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
            if (mAdapter.isEmpty()) {
                // When a delete empties the list, the no-data view uses a different image and text
                // than after an empty query.
                showNoData(R.drawable.icon_no_anchors, R.string.str_video_follow_no_follow_tips);
            }
        }
    }

    @Override
    public void showLoading() {
        // Each status method returns quietly when the activity is not valid, the view is gone, or
        // the status container has no usable id.
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            MLog.error(this, "tamsin, showNoData view is NULL");
            return;
        }
        View status = getView().findViewById(R.id.status_layout);
        if (status.getId() <= 0) {
            MLog.error(this, "tamsin, had not set layout id ");
            return;
        }
        LoadingFragment fragment = LoadingFragment.newInstance(0, 0, 0);
        fragment.setListener(getLoadListener());
        // Replacing under one tag keeps a single status fragment in the container;
        // commitAllowingStateLoss lets this run after state is saved without throwing.
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    @Override
    public void showNoData() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            MLog.error(this, "tamsin, showNoData view is NULL");
            return;
        }
        View statusLayout = getView().findViewById(R.id.status_layout);
        if (statusLayout.getId() <= 0) {
            MLog.error(this, "tamsin, had not set layout id ");
            return;
        }
        // Its retry goes through getLoadListener, which reloads page 1 and clears the list.
        MobileLiveNoDataFragment noDataFragment = new MobileLiveNoDataFragment();
        noDataFragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction().replace(statusLayout.getId(), noDataFragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    private void initListView(View containerView) {
        mStaggerGridView = (PullToRefreshStaggeredGridView) containerView.findViewById(R.id.shenqutypeList);
        mAdapter = new ProductionAdapter();
        mStaggerGridView.setAdapter(mAdapter);
        mStaggerGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // With no network, the refresh indicator is released at once instead of waiting
                // for a response.
                if (checkNetToast()) {
                    mPageNo = 1;
                    mIsToClearList = true;
                    reqQueryVideoProductionList(false);
                } else {
                    mStaggerGridView.onRefreshComplete();
                }
            }

            // Pull-up does nothing; paging is driven by the endless scroll listener instead.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
            }
        });
        // The endless listener receives the status container and serves as the grid's scroll
        // listener; onLoadComplete must be called after every load attempt, as the response and
        // error handlers do.
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) containerView.findViewById(R.id.statustype_container));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    // Scroll loads append to the list; mPageNo already points at the next page,
                    // set from the last response.
                    mIsToClearList = false;
                    reqQueryVideoProductionList(false);
                }
            }

            @Override
            public boolean shouldLoadData() {
                boolean result = true;
                // On the last page no request is sent, so onLoadComplete is called 500 ms later to
                // release the listener in place of a response.
                if (mIsLastPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500L);
                    result = false;
                }
                return result;
            }
        });
        mStaggerGridView.setOnScrollListener(mEndlessListScrollListener);
    }

    /**
     * Keeps two parallel lists: beanList holds the fields each cell displays, and rawList holds
     * the full record at the same index, which a click uses.
     */
    class ProductionAdapter extends BaseAdapter {
        List<ProductionBean> beanList = new ArrayList<>();
        List<ShenquDetailMarshall> rawList = new ArrayList<>();

        public ProductionAdapter() {

        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        /**
         * Based on beanList, which mirrors mProductionList after each notify.
         */
        public boolean isEmpty() {
            return beanList.size() <= 0;
        }

        /**
         * Null or empty input is ignored; otherwise each record is appended to both lists, so
         * their indices stay aligned.
         */
        public void addToProductionBeanList(List<ShenquDetailMarshall> datas) {
            if (datas == null || datas.size() <= 0) {
                return;
            }
            for (ShenquDetailMarshall data : datas) {
                rawList.add(data);
                ProductionBean productionBean = new ProductionBean();
                productionBean.videoPicUrl = data.snapshoturl;
                productionBean.ratio = data.getHeightRatio();
                productionBean.videoEditContent = data.getVideoOneWord();
                productionBean.append = data.getWatchCount();
                beanList.add(productionBean);
            }
        }


        @Override
        public ProductionBean getItem(int i) {
            // Returns null only when the list is empty; otherwise i must be in range.
            if (beanList != null && beanList.size() > 0) {
                return beanList.get(i);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            // Both lists are emptied first so the rebuild from mProductionList does not duplicate
            // entries; callers change mProductionList first, then call this.
            beanList.clear();
            rawList.clear();
            addToProductionBeanList(mProductionList);
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // No view is returned when there is nothing to show.
            if (beanList == null || beanList.size() <= 0) {
                return null;
            }
            ProductionViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.prodution_float_item_view, null);
                holder = new ProductionViewHolder();
                holder.videoPicIv = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv);
                holder.videoEditContentTv = (TextView) convertView.findViewById(R.id.videoEditContentTv);
                holder.videoTimeTv = (TextView) convertView.findViewById(R.id.likeCountsTv);
                convertView.setTag(holder);
            } else {
                holder = (ProductionViewHolder) convertView.getTag();
            }
            ProductionBean pb = getItem(position);
            // The record's height ratio sizes the image cell; append holds the watch count and
            // goes into videoTimeTv.
            holder.videoPicIv.setHeightRatio(pb.ratio);
            ImageManager.instance().loadImage(pb.videoPicUrl, holder.videoPicIv, ImageConfig.defaultImageConfig(), R.drawable.shenqu_stagger_gray_bg);
            // A null or empty caption hides the text view; otherwise the caption is converted with
            // the emoticon-only features list.
            if (pb.videoEditContent != null && pb.videoEditContent.length() > 0) {
                holder.videoEditContentTv.setVisibility(View.VISIBLE);
                holder.videoEditContentTv.setText(RichTextManager.getInstance().getSpannableString(getContext(), pb.videoEditContent, features));
            } else {
                holder.videoEditContentTv.setVisibility(View.GONE);
            }
            holder.videoTimeTv.setText(pb.append);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A statistic event is sent on every tap, before any navigation or dialog.
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "1905", "0005");
                    final IMobileLiveCore mobileLiveService = CoreManager.getCore(IMobileLiveCore.class);
                    if (mobileLiveService.isLoginUserMobileLive()) {//正在直播中
                        getDialogManager().showOkCancelDialog(getString(R.string.mobile_live_jump_leave_message),
                                getString(R.string.mobile_live_jump_leave_cancel), getString(R.string.mobile_live_jump_leave_ok), false, new DialogManager.OkCancelDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        // This callback is the one that leaves: it stops the live
                                        // session, opens the video, closes the dialog and finishes
                                        // this activity; onOk only closes the dialog.
                                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "1905", "0008");
                                        MobileLiveModelManager.instance().stopMobileLiveAfterRequest(20);
                                        ShenquDetailMarshall shenquData = rawList.get(position);
                                        // A ratio of 0 or less falls back to 0.75, so a record
                                        // with ratio 0 opens at 0.75 while a ratio of 1.33 is
                                        // passed through unchanged.
                                        NavigationUtils.toShortVideoDisplayActivity(getContext(),
                                                shenquData.resId, shenquData.videoUrl,
                                                shenquData.getHeightRatio() <= 0.f ? 0.75F : shenquData.getHeightRatio(),
                                                null);
                                        getDialogManager().dismissDialog();
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onOk() {
                                        getDialogManager().dismissDialog();
                                    }
                                });
                    } else {
                        // When the user is not live, the video opens directly, with the same 0.75
                        // fallback for a missing ratio.
                        ShenquDetailMarshall shenquData = rawList.get(position);
                        NavigationUtils.toShortVideoDisplayActivity(getContext(),
                                shenquData.resId, shenquData.videoUrl,
                                shenquData.getHeightRatio() <= 0.f ? 0.75F : shenquData.getHeightRatio(),
                                null);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Display fields for one cell; addToProductionBeanList overwrites ratio and append from each
     * record.
     */
    private class ProductionBean {
        float ratio = 0.75f;
        //图片地址
        String videoPicUrl;
        //文字内容
        String videoEditContent;
        String append = "0";

    }

    private class ProductionViewHolder {
        DynamicHeightImageView videoPicIv;
        TextView videoEditContentTv;
        TextView videoTimeTv;
    }

    /**
     * Only emoticons are rendered when captions are converted to rich text.
     */
    protected List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };
}
