/*
 * Shows a paged, pull-to-refresh list of upcoming program previews in which one row at a time is
 * expanded to show a thumbnail, description and share button. Each load request arms a 10-second
 * timeout task, and the data callback onPreviewInfo cancels it. That callback fills the adapter
 * and collects event ids. When the user is logged in, it then asks for their reservation status,
 * and onReservationProgramReq applies those flags and scrolls to the expanded row. The expanded
 * row index lives in the live core and is read and written by both the fragment and the adapter.
 */
package com.yy.mobile.ui.home.navto;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IRefreshToHead so that refreshData can jump back to the top and reload page 1.
 */
public class PreviewFragment extends PagerFragment implements IRefreshToHead {
    public static final String KEY_EXPAND_ID = "key_expand_id";
    public static String DEFAULT_PREVIEW_CONTENT_DESC = "这个YY直播有点意思！千万别点错！";
    private PullToRefreshListView mListView;
    private EndlessListScrollListener mEndlessListScrollListener;
    private PreviewAdapter mAdapter;
    /**
     * True from onCreate until the first non-empty page arrives; that page applies expdId as the
     * expanded row, and every later page resets the expanded row to 0.
     */
    private boolean firstLoadData;

    /**
     * The page that the next loadData requests; reLoadData resets it to startPageNo and
     * loadMoreData increments it before requesting.
     */
    private int mPageNo = 1;
    private final int startPageNo = 1;
    /**
     * Event ids of every loaded row across pages, cleared when page 1 arrives; used to query
     * reservation status and to ignore reservation results for programs not in this list.
     */
    private List<Integer> mEventIds = new ArrayList<>();
    /**
     * Set from the isLast flag of each reply; shouldLoadData returns false once it is true, so
     * endless scrolling stops.
     */
    private boolean isLastPage = false;
    /**
     * Defaults to -1 when no argument is given; the value -100 switches the fragment to channel
     * mode in onCreate.
     */
    private int expdId = -1;
    /**
     * Replaced in onCreateView by a 16:9 height based on screen width; 405 is that height for a
     * 720-pixel-wide screen.
     */
    private int thumbHeight = 405;

    private SimpleDateFormat mSimpleDateFormat = CommonUtils.getSimpleDateFormat("MM月dd日 H:mm");

    /**
     * When true, loadData requests the channel preview and does not use mPageNo.
     */
    private boolean isFromChannel = false;

    /**
     * Stores expId in the arguments so it survives fragment recreation; passing -100 selects
     * channel mode.
     */
    public static PreviewFragment newInstance(int expId) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_EXPAND_ID, expId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoadData = true;
        Bundle arguMent = getArguments();
        if (arguMent != null) {
            expdId = arguMent.getInt(KEY_EXPAND_ID, -1);
            // -100 marks the channel variant; any other id is used as the initially expanded
            // position.
            isFromChannel = expdId == -100;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_living_preview, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.living_pre_list_view);
        // Pulling down always restarts from page 1.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reLoadData();
            }
        });

        // Computed before the adapter is attached, so every holder built by initViewHolder gets
        // the screen-based thumbnail height instead of the default.
        initThumbHeight();
        mAdapter = new PreviewAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(R.drawable.transparent);

        // The endless listener is bound to the StatusLayout container and given a visible
        // threshold of 3.
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.living_pre_container));
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // When checkNetToast returns false, the load is closed at once so the footer and
                // the pull header do not stay in the loading state.
                if (checkNetToast()) {
                    loadMoreData();
                } else {
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // Blocks further paging while offline or after the last page.
                return checkNetToast() && !isLastPage;
            }
        });
        mListView.setOnScrollListener(mEndlessListScrollListener);

        // The first load starts right after the view is built; the loading state stays until
        // onPreviewInfo or the timeout task clears it.
        showLoading(view);
        reLoadData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Retries when the pager settles on this page with an empty list and network is available, for
     * example after an earlier failure.
     */
    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        if (mAdapter != null && mAdapter.getCount() == 0 && isNetworkAvailable()) {
            reLoadData();
        }
    }

    /**
     * The timeout is posted before the request so that a reply which never comes still ends the
     * loading state after 10000 ms; onPreviewInfo removes it.
     */
    private void loadData() {
        getHandler().postDelayed(checkRequestTimeoutTask, 10000);
        if (isFromChannel) {
            CoreFactory.getCore(ILiveCore.class).requestChannelPreview();
        } else {
            CoreFactory.getCore(ILiveCore.class).requestPreviewPage(mPageNo);
        }
    }

    private void reLoadData() {
        mPageNo = startPageNo;
        loadData();
    }

    private void loadMoreData() {
        mPageNo++;
        loadData();
    }

    /**
     * Null checks let the timeout task run even if it fires when the views are absent.
     */
    private void finishLoadData() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (mEndlessListScrollListener != null) {
            mEndlessListScrollListener.onLoadComplete();
        }
    }

    /**
     * On timeout, rows already shown are kept and only a network check runs; an empty list
     * switches to the network-error state.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            finishLoadData();
            if (mAdapter != null && mAdapter.getCount() > 0) {
                checkNetToast();
            } else {
                showNetworkErr();
            }
        }
    };

    String onShareStyle = "00";

    public void share(SpeItemInfo item) {
    }

    /**
     * Retry handler for the status layout: shows loading and reloads from page 1. It is returned
     * for both the load listener and the no-mobile-data listener.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLoading();
            reLoadData();
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return mOnclick;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return mOnclick;
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onPreviewInfo(int code, ArrayList<SpeItemInfo> data, int page, int isLast) {
        // Cancelled first so the timeout cannot show an error after data has arrived.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();
        // A null list or code -1 counts as failure; rows already shown are kept.
        if (data == null || code == -1) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                checkNetToast();
            } else {
                showNetworkErr();
            }
            return;
        }

        isLastPage = isLast == 1;
        // An empty page after page 1 leaves the current rows unchanged; an empty page 1 clears the
        // list and shows the empty-state image.
        if (data.size() == 0) {
            // 首页数据为空提示暂无预告
            if (page == 1) {
                mAdapter.clearData();
                showNoData(R.drawable.mobile_live_personal_replay_no_data, "暂无预告，请稍后再来");
            }
            return;
        }
        mAdapter.setData(data, page == 1, isLastPage);
        // Only the first successful load expands the row given by expdId; reloads and load-more
        // pages reset the expanded position to 0.
        if (firstLoadData) {
            CoreFactory.getCore(ILiveCore.class).setPreviewExpandPos(expdId, true);
            firstLoadData = false;
        } else {
            CoreFactory.getCore(ILiveCore.class).setPreviewExpandPos(0, false);
        }
        // Clearing on page 1 keeps mEventIds in step with the adapter, which setData also clears
        // for page 1.
        if (page == 1) {
            mEventIds.clear();
        }
        for (SpeItemInfo itemInfo : data) {
            mEventIds.add(itemInfo.eventId);
        }

        // When logged in, notifying and scrolling are left to onReservationProgramReq, so rows
        // appear with their follow flags already set; otherwise both happen here.
        if (CoreManager.getAuthCore().isLogined() && !FP.empty(mEventIds)) {
            CoreManager.getCore(ILiveCore.class).isReservationProgramReqNoCache(mEventIds);
        } else {
            mAdapter.notifyDataSetChanged();
            // Selects the list position one past the stored expanded position; for example,
            // expanded position 2 selects position 3.
            mListView.getRefreshableView().setSelection(CoreFactory.getCore(ILiveCore.class).getPreviewExpandPos() + 1);
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> status_map) {
        mAdapter.setItemFollowState(status_map);
        mListView.getRefreshableView().setSelection(CoreFactory.getCore(ILiveCore.class).getPreviewExpandPos() + 1);
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        if (!FP.empty(mEventIds)) {
            CoreManager.getCore(ILiveCore.class).isReservationProgramReqNoCache(mEventIds);
        }
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        mAdapter.removeAllFollowStates();
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        mAdapter.removeAllFollowStates();
    }


    /**
     * Tracks onPause and onResume so the booking popup is shown only while the fragment is in the
     * foreground.
     */
    private boolean isPaused = false;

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

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    //订阅预约返回[预告]
    public void onReservationProgramResult(final boolean success, final int eventId, final Uint32 act) {
        if (success && !FP.empty(mEventIds) && mEventIds.contains(eventId)) {
            boolean isOrder;
            if (act == ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER) {
                isOrder = true;
            } else {
                isOrder = false;
            }
            mAdapter.setItemFollowState(eventId, isOrder);

            if (isOrder) {
                /**订阅成功后弹窗*/
                if (!isPaused) {
                    SubscribedNotify.instance().subcribedSuceefulNotifyMessage(getContext(), SubscribedNotify.TYPE.Booking);
                }
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "1913", "0001");
            } else {
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "50012", "0001");
            }
        }
    }

    @Override
    public void refreshData() {
        if (mListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.getRefreshableView().setSelection(0);
                }
            }, 10);
            reLoadData();
        }
    }

    /**
     * A 16:9 height from the screen width; for example, 1080 px gives 1080 * 9 / 16 = 607 after
     * integer division.
     */
    private void initThumbHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        thumbHeight = dm.widthPixels * 9 / 16;
    }

    /**
     * pos is a list position. If the row is nearer the top and fewer than 2 rows are above it, the
     * list scrolls up one item; if it is nearer the bottom with fewer than 2 rows below, it
     * scrolls down one. Example: visible range 5 to 10 and pos 6 gives first 1 and last 4, so it
     * scrolls up.
     */
    private void scrollToSuit(int pos) {
        if (null != mListView && null != mListView.getRefreshableView()) {
            int first = pos - mListView.getRefreshableView().getFirstVisiblePosition();
            int last = mListView.getRefreshableView().getLastVisiblePosition() - pos;
            if (first < last) {
                if (first < 2) {
                    mListView.getRefreshableView().smoothScrollByOffset(-1);
                }
            } else if (first > last) {
                if (last < 2) {
                    mListView.getRefreshableView().smoothScrollByOffset(1);
                }
            } else {
                /**长度相等，且没有显示完全时，不调整*/
            }
        }
    }

    /**
     * Caches the views of one preview row; built by initViewHolder and stored as the row's tag so
     * recycled views skip findViewById.
     */
    private class ViewHolder {
        TextView atteBtn;
        TextView preInfor;
        TextView preTitle;
        TextView preTag;
        TextView desc;
        TextView cycleTips;
        RecycleImageView thumb;
        RecycleImageView toPlay;
        RecycleImageView share;
        RelativeLayout rlTop;
        RelativeLayout rlThumb;
        RelativeLayout rlShare;
        View container;
    }


    /**
     * Rows are SpeItemInfo objects whose viewType picks the layout: 0 for a preview row and 1 for
     * the footer appended after the last page.
     */
    private class PreviewAdapter extends BaseAdapter {
        private List<SpeItemInfo> mData;
        private Context mContext;
        private static final int LIVE_TYPE_PERVIEW = 0;
        private static final int LIVE_TYPE_FOOTER = 1;
        private static final int TYPE_COUNT = 3;

        public PreviewAdapter(Context context) {
            mData = new ArrayList<SpeItemInfo>();
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public SpeItemInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Comes straight from the item, so every item's viewType must stay below
            // getViewTypeCount for row recycling to work.
            return getItem(position).viewType;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        /**
         * Switches the follow button's text, color and background between the booked and unbooked
         * looks from item.isFollow alone.
         */
        void showFollowState(final ViewHolder holder, SpeItemInfo item) {
            if (item.isFollow) {
                holder.atteBtn.setText(getResources().getString(R.string.living_previewed));
                holder.atteBtn.setTextColor((getResources().getColor(R.color.txt_color_four)));
                holder.atteBtn.setBackgroundResource(R.drawable.bg_preview_btn_unsubcribed);
            } else {
                holder.atteBtn.setText(getResources().getString(R.string.living_preview));
                holder.atteBtn.setTextColor((getResources().getColor(R.color.txt_color_two)));
                holder.atteBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            }
        }

        /**
         * The follow button last disabled for a pending reservation request; setItemFollowState
         * re-enables it when a result arrives.
         */
        private TextView followBtn;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            ViewHolder holder;
            final SpeItemInfo preInfo = getItem(position);
            // Computed once per bind and captured by the row's click listener, so a tap acts on
            // the expanded state that was current when the row was drawn.
            final boolean isChoosed = (CoreFactory.getCore(ILiveCore.class).getPreviewExpandPos() == position);
            switch (preInfo.viewType) {
                case LIVE_TYPE_PERVIEW:
                    if (convertView == null) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_live_preview_detail, parent, false);
                        holder = initViewHolder(view);
                        view.setTag(holder);
                    } else {
                        view = convertView;
                        holder = (ViewHolder) view.getTag();
                    }
                    /**关注按钮事件绑定*/
                    bindViewHolder(holder, isChoosed, preInfo);
                    // Tapping a collapsed row makes it the expanded row and redraws every row;
                    // tapping the row that is already expanded does nothing.
                    holder.container.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!isChoosed) {
                                CoreFactory.getCore(ILiveCore.class).setPreviewExpandPos(position, false);
                                notifyDataSetChanged();
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "1913", "0003");
                                // The +1 turns the adapter position into the list position,
                                // matching the offset used with setSelection.
                                scrollToSuit(position + 1);
                            }
                        }
                    });
                    return view;
                case LIVE_TYPE_FOOTER:
                    // The footer is inflated fresh on each call and never reuses convertView.
                    return LayoutInflater.from(mContext).inflate(R.layout.item_mobile_broadcast_footer, parent, false);
                default:
                    break;
            }
            return convertView;
        }

        /**
         * Appends a page. clear is true for page 1; on the last page a footer item with viewType 1
         * is added. No notify happens here unless clearData runs, so the caller must refresh.
         * Example: 10 rows plus a 5-item non-last page gives 15.
         */
        public void setData(List<SpeItemInfo> liveList, boolean clear, boolean isLastPage) {
            if (liveList != null) {
                if (clear) {
                    clearData();
                }
                mData.addAll(liveList);
                if (isLastPage) {
                    SpeItemInfo item = new SpeItemInfo();
                    item.viewType = 1;
                    mData.add(item);
                }
            }
        }


        /**
         * Resets every row to not followed and refreshes; an empty list is left alone.
         */
        public void removeAllFollowStates() {
            if (!FP.empty(mData)) {
                for (SpeItemInfo back : mData) {
                    if (back.isFollow) {
                        back.isFollow = false;
                    }
                }
                notifyDataSetChanged();
            }
        }

        public void clearData() {
            mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Updates the first row with a matching id: booking adds one to fans, and cancelling
         * removes one but never goes below 0 (0 stays 0). With no rows, followBtn stays disabled.
         */
        public void setItemFollowState(int eventId, boolean isFollow) {
            if (!FP.empty(mData)) {
                for (SpeItemInfo back : mData) {
                    if (back.eventId == eventId) {
                        back.isFollow = isFollow;
                        if (isFollow) {
                            back.fans++;
                        } else {
                            if (back.fans > 0) {
                                back.fans--;
                            }
                        }
                        break;
                    }
                }
                if(followBtn != null){
                    followBtn.setEnabled(true);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Only rows whose id appears in the map change; others keep their flag. The list is
         * refreshed whenever rows exist, even for an empty map.
         */
        public void setItemFollowState(Map<Integer, Boolean> status_map) {
            if (!FP.empty(mData)) {
                if (!FP.empty(status_map)) {
                    for (SpeItemInfo item : mData) {
                        if (status_map.containsKey(item.eventId)) {
                            item.isFollow = status_map.get(item.eventId);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        ViewHolder initViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.container = view.findViewById(R.id.pre_container_d);
            holder.rlTop = (RelativeLayout) view.findViewById(R.id.rl_pre_top);
            holder.atteBtn = (TextView) view.findViewById(R.id.pre_follow_btn_d);
            holder.preInfor = (TextView) view.findViewById(R.id.pre_info_d);
            holder.preTitle = (TextView) view.findViewById(R.id.pre_title_d);
            holder.preTag = (TextView) view.findViewById(R.id.pre_title_tag_d);
            holder.rlThumb = (RelativeLayout) view.findViewById(R.id.rl_pre_thumnb_d);
            holder.thumb = (RecycleImageView) view.findViewById(R.id.pre_thumb_d);
            // The thumbnail height is fixed once, when the holder is created, from thumbHeight.
            holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
            holder.toPlay = (RecycleImageView) view.findViewById(R.id.pre_play_d);
            holder.desc = (TextView) view.findViewById(R.id.pre_desc_d);
            holder.cycleTips = (TextView) view.findViewById(R.id.pre_cycle_tips_d);
            holder.rlShare = (RelativeLayout) view.findViewById(R.id.rl_pre_share_d);
            holder.share = (RecycleImageView) view.findViewById(R.id.pre_share_d);
            return holder;
        }

        void bindViewHolder(final ViewHolder holder, boolean isChoosed, final SpeItemInfo preInfo) {
            String timeStr = LivingClientConstant.convertTime(preInfo.timeStart);
            // Shows the converted start time followed by the booking count.
            holder.preInfor.setText(timeStr + "      " + String.valueOf(preInfo.fans) + "人预订");
            holder.preTitle.setText(preInfo.title);
            String name = LivingClientConstant.getNavBizName(preInfo.biz);
            holder.preTag.setText(name);
            // Not logged in opens login; the user's own program shows a toast. A booked item asks
            // for confirmation through SubscribedNotify before sending the cancel request. An
            // unbooked item sends the booking request at once. In both cases the button is
            // disabled until the result arrives.
            holder.atteBtn.setOnClickListener(new View.OnClickListener() {
                SpeItemInfo _item = preInfo;

                @Override
                public void onClick(View v) {
                    if (!CoreManager.getAuthCore().isLogined()) {
                        NavigationUtils.toLogin(getActivity(), true, false);
                    } else {
                        if (CoreFactory.getCore(IAuthCore.class).getUserId() == _item.uid) {
                            Toast.makeText(getContext(), mContext.getResources().getString(R.string.xianchang_follow_tips), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (_item.isFollow) {
                            SubscribedNotify.instance().cancelSubcribedNotifyMessage(mContext, SubscribedNotify.TYPE.Booking, new SubscribedNotify.cancelSubcribedCallback() {
                                @Override
                                public void callBack(boolean isSuc) {
                                    if (isSuc) {
                                        holder.atteBtn.setEnabled(false);
                                        followBtn = holder.atteBtn;
                                        CoreFactory.getCore(ILiveCore.class).reservationProgram(_item.eventId, ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_DISORDER);
                                    }
                                }
                            });
                        } else {
                            Uint32 act = ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER;
                            holder.atteBtn.setEnabled(false);
                            followBtn = holder.atteBtn;
                            CoreFactory.getCore(ILiveCore.class).reservationProgram(_item.eventId, act);
                        }
                    }
                }
            });
            showFollowState(holder, preInfo);
            // The expanded row shows the thumbnail, share and play areas; cycleTips and desc
            // appear only when non-empty. A collapsed row hides all of them, so recycled views
            // never keep expanded content.
            if (isChoosed) {
                holder.rlTop.setBackgroundColor(getResources().getColor(R.color.bg_preview_expand));
                holder.rlThumb.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);
                holder.rlShare.setVisibility(View.VISIBLE);


                if (FP.empty(preInfo.cycleTips)) {
                    holder.cycleTips.setVisibility(View.GONE);
                } else {
                    holder.cycleTips.setVisibility(View.VISIBLE);
                    holder.cycleTips.setText(preInfo.cycleTips);
                }

                if (FP.empty(preInfo.desc)) {
                    holder.desc.setVisibility(View.GONE);
                } else {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(preInfo.desc);
                }

                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeItemInfo item = preInfo;
                        share(item);
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "1906", "0013");
                    }
                });
                // Shows the default background drawable until the thumbnail loads or if it fails.
                ImageManager.instance().loadImage(preInfo.thumb,
                        holder.thumb, ImageConfig.defaultImageConfig(), R.drawable.mobile_live_default_background);
                // Only previewType 1 shows the play icon.
                if (preInfo.previewType == 1) {
                    holder.toPlay.setVisibility(View.VISIBLE);
                    holder.toPlay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    holder.toPlay.setVisibility(View.GONE);
                }
            } else {
                holder.rlTop.setBackgroundColor(getResources().getColor(R.color.bg_preview_shrink));
                holder.rlThumb.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.cycleTips.setVisibility(View.GONE);
                holder.rlShare.setVisibility(View.GONE);
            }
        }

        /**
         * Returns 10 dp per character plus (12 - length) dp, in pixels; for example, a 2-character
         * name gives 20 dp + 10 dp = 30 dp. A null or empty name gives 0.
         */
        int paddingRightDis(String name) {
            int paddingRight = 0;
            if (!FP.empty(name)) {
                int length = name.length();
                paddingRight = DimenConverter.dip2px(mContext, 10) * length +
                        DimenConverter.dip2px(mContext, 12 - length);
            }
            return paddingRight;
        }
    }
}
