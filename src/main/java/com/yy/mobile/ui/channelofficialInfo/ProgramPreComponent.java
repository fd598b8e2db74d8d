/*
 * Shows a list of upcoming-broadcast previews and lets a logged-in user reserve or cancel each
 * one. onCreateView builds the adapter and calls loadData, which starts a 10-second timeout and
 * asks the channel-info core for the list. The list callback cancels that timeout, fills the
 * adapter and then asks for the user's reservation state, which arrives through
 * onReserveProgramPreState. The login, logout and kick-off events refresh or clear those states.
 * Which row is expanded is stored in the core as a single position that getView and the row click
 * handler read and write.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.DateUtils;
import com.yy.mobile.ui.widget.ListViewForScrollView;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.HomeApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoClient;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 直播预告页面
 */
public class ProgramPreComponent extends Component {

    /**
     * Event ids of the rows in the last non-empty list; the login and reservation callbacks use
     * them to query or match reservation state.
     */
    private List<Integer> mEventIds;
    /**
     * Row thumbnail height in pixels; 405 is only a starting value that initThumbHeight replaces
     * before any row is built.
     */
    private int thumbHeight;
    private ProgramPreAdapter mAdapter;
    private ListViewForScrollView mListView;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Runs 10 seconds after loadData if no list callback has removed it. With no rows yet it shows
     * the network error state; otherwise it keeps the old rows and calls checkNetToast.
     */
    private Runnable checkRequestTimeoutTask;
    /**
     * Retry handler, returned by both listener getters: it shows loading again and repeats the
     * request, which also schedules a new timeout.
     */
    View.OnClickListener mOnclick;

    public static final String TAG = ProgramPreComponent.class.getSimpleName();

    public static String DEFAULT_PREVIEW_CONTENT_DESC = "这个YY直播有点意思！千万别点错！";

    public static final String KEY_EXPAND_ID = "key_expand_id";

    public ProgramPreComponent() {
        this.mEventIds = new ArrayList();
        this.thumbHeight = 405;
        this.mSimpleDateFormat = CommonUtils.getSimpleDateFormat("MM月dd日HH点");
        this.checkRequestTimeoutTask = new Runnable() {
            public void run() {
                if (mAdapter == null || mAdapter.getCount() <= 0) {
                    ProgramPreComponent.this.showNetworkErr();
                } else {
                    ProgramPreComponent.this.checkNetToast();
                }
            }
        };
        this.mOnclick = new View.OnClickListener() {
            public void onClick(View v) {
                ProgramPreComponent.this.showLoading();
                ProgramPreComponent.this.loadData();
            }
        };
    }

    public static ProgramPreComponent newInstance() {
        return new ProgramPreComponent();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initThumbHeight must run before the adapter builds rows, because
        // initViewHolder reads thumbHeight. mAdapter must also exist before loadData, because the
        // callbacks use it.
        View view = inflater.inflate(R.layout.fragment_program_pre_list_layout, container, false);
        this.mListView = (ListViewForScrollView) view.findViewById(R.id.program_pre_list_view);
        initThumbHeight();
        this.mAdapter = new ProgramPreAdapter(getActivity());
        this.mListView.setAdapter(this.mAdapter);
        showLoading(view);
        loadData();
        return view;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void loadData() {
        // The timeout is posted before the request is sent. Handler.removeCallbacks in
        // onRequestProgramPreList removes every pending post of this Runnable, so repeated retries
        // leave none behind.
        getHandler().postDelayed(this.checkRequestTimeoutTask, 10000L);
        ICoreManager.getCore(IChannelOfficialInfoCore.class).requestProgramPreList();
    }

    public void share(ProgramPreItemInfo item) {
    }

    public View.OnClickListener getLoadListener() {
        return this.mOnclick;
    }

    public View.OnClickListener getNoMobileLiveDataListener() {
        return this.mOnclick;
    }

    @CoreEvent(coreClientClass = IChannelOfficialInfoClient.class)
    public void onRequestProgramPreList(int code, ArrayList<ProgramPreItemInfo> data) {
        getHandler().removeCallbacks(this.checkRequestTimeoutTask);
        hideStatus();
        if (data == null || code == -1) {
            if (this.mAdapter == null || this.mAdapter.getCount() <= 0) {
                showNetworkErr();
                return;
            }
            checkNetToast();
            return;
        }
        if (data.size() == 0) {
            this.mAdapter.clearData();
            showNoData(R.drawable.icon_none_content_data, "暂无预告，请稍后再来");
            return;
        }
        this.mAdapter.setData(data);
        // Resets the expanded row to position 0, so the first preview of a new list opens
        // expanded.
        ICoreManager.getCore(IChannelOfficialInfoCore.class).setPreviewExpandPos(0);
        // The id list is rebuilt only for a non-empty list, so a failed or empty response leaves
        // the previous ids in place.
        this.mEventIds.clear();
        for (ProgramPreItemInfo item : data) {
            this.mEventIds.add(Integer.valueOf(item.eventId));
        }
        // Reservation state is per user, so it is only asked for when logged in. onLoginSucceed
        // covers a later login.
        if (ICoreManager.getAuthCore().isLogined() && !FP.empty(this.mEventIds)) {
            ICoreManager.getCore(IChannelOfficialInfoCore.class).isReserveProgramPreState(this.mEventIds);
        }
    }

    @CoreEvent(coreClientClass = IChannelOfficialInfoClient.class)
    public void onReserveProgramPreState(Map<Integer, Boolean> statusMap) {
        this.mAdapter.setItemFollowState(statusMap);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        if (!FP.empty(this.mEventIds))
            ICoreManager.getCore(IChannelOfficialInfoCore.class).isReserveProgramPreState(this.mEventIds);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Logout and kick-off both clear every reserved flag locally, since the state belongs to
        // the user who left.
        this.mAdapter.removeAllFollowStates();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        this.mAdapter.removeAllFollowStates();
    }

    @CoreEvent(coreClientClass = IChannelOfficialInfoClient.class)
    public void onReserveProgramPreResult(boolean success, int eventId, Uint32 act) {
        if (success) {
            if (!FP.empty(this.mEventIds) && this.mEventIds.contains(eventId)) {
                boolean isOrder = act.equals(new Uint32(0));
                this.mAdapter.setItemFollowState(eventId, isOrder);
                return;
            }
        }
        if (this.mAdapter.followBtn != null) {
            this.mAdapter.followBtn.setEnabled(true);
        }
    }

    /**
     * Sets a 16:9 thumbnail height from the screen width. For example, 1080 px wide gives 1080 * 9
     * / 16 = 607 px, since integer division drops the .5.
     */
    private void initThumbHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 16:9 thumbnail across the full screen width
        this.thumbHeight = dm.widthPixels * 9 / 16;
    }

    /**
     * Maps a business key to its display label from the home API map. An empty key, a missing map
     * or a key not in the map all give the same fixed fallback label.
     */
    private String getNavBizName(String biz) {
        HashMap<String, String> bizMap = CoreApiManager.getInstance().getApi(HomeApi.class).getBizMap();
        if (!FP.empty(biz) && bizMap != null) {
            String str = bizMap.get(biz);
            return (str == null) ? "其他" : str;
        }
        return "其他";
    }

    /**
     * Caches one row's child views, filled once per inflated row by initViewHolder and stored as
     * the row's tag for reuse.
     */
    private class ViewHolder {
        TextView atteBtn;

        View container;

        TextView cycleTips;

        TextView desc;

        TextView preInfor;

        TextView preTag;

        TextView preTitle;

        RelativeLayout rlShare;

        RelativeLayout rlThumb;

        RelativeLayout rlTop;

        RecycleImageView share;

        RecycleImageView thumb;

        RecycleImageView toPlay;
    }

    /**
     * Holds its own copy of the list. getView decides whether a row is expanded by comparing its
     * position with the core's stored expand position.
     */
    private class ProgramPreAdapter extends BaseAdapter {
        private static final int DEFAULT_IS_THUMB = 0;

        private static final int HAS_VIDEO_URL = 1;
        /**
         * The follow button of the last reserve or cancel request. It is disabled while the
         * request is pending and re-enabled when the result arrives.
         */
        private TextView followBtn;
        private Context mContext;
        private List<ProgramPreItemInfo> mData = new ArrayList<ProgramPreItemInfo>();
        private static final int TYPE_COUNT = 3;

        public ProgramPreAdapter(Context context) {
            this.mContext = context;
        }

        public int getCount() {
            return this.mData.size();
        }

        public ProgramPreItemInfo getItem(int position) {
            return this.mData.get(position);
        }

        public long getItemId(int position) {
            return 0L;
        }

        /**
         * The type comes from each item's viewType, which must lie between 0 and 2 because
         * getViewTypeCount returns 3. Every type inflates the same layout.
         */
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Reserved rows show the reserved label on a transparent background. Other rows show the
         * reserve label on the selector background.
         */
        void showFollowState(ViewHolder holder, ProgramPreItemInfo item) {
            if (item.isFollow) {
                holder.atteBtn.setText(ProgramPreComponent.this.getResources().getString(R.string.previewed));
                holder.atteBtn.setTextColor(ProgramPreComponent.this.getResources().getColor(R.color.txt_color_four));
                holder.atteBtn.setBackgroundResource(R.drawable.transparent);
            } else {
                holder.atteBtn.setText(ProgramPreComponent.this.getResources().getString(R.string.preview));
                holder.atteBtn.setTextColor(ProgramPreComponent.this.getResources().getColor(R.color.txt_color_two));
                holder.atteBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            }
        }

        /**
         * Recycled views keep their holder in the tag. Binding and listeners are reapplied on
         * every call because a recycled row may have shown a different item.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            final ProgramPreItemInfo preInfo = getItem(position);
            boolean isChoosed = false;
            if (CoreFactory.getCore(IChannelOfficialInfoCore.class).getPreviewExpandPos() == position)
                isChoosed = true;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_mobile_live_preview_detail, parent, false);
                viewHolder = initViewHolder(convertView);
                convertView.setTag(viewHolder);
                view = convertView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            bindViewHolder(viewHolder, isChoosed, preInfo);
            final boolean isChoosedFinal = isChoosed;
            final int clickedPosition = position;
            // Tapping a collapsed row moves the single expand position there, and the refresh
            // collapses the row that was open. Tapping the open row does nothing.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isChoosedFinal) {
                        CoreFactory.getCore(IChannelOfficialInfoCore.class).setPreviewExpandPos(clickedPosition);
                        ProgramPreAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            return view;
        }

        /**
         * A null list is ignored and keeps the current rows. Otherwise the content is copied, so
         * later changes to the caller's list do not reach the adapter.
         */
        public void setData(List<ProgramPreItemInfo> liveList) {
            if (liveList != null) {
                this.mData.clear();
                this.mData.addAll(liveList);
                notifyDataSetChanged();
            }
        }

        public void removeAllFollowStates() {
            if (!FP.empty(this.mData)) {
                Iterator iterator = this.mData.iterator();
                while (iterator.hasNext())
                    ((ProgramPreItemInfo) iterator.next()).isFollow = false;
                notifyDataSetChanged();
            }
        }

        public void clearData() {
            this.mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Sets the flag on the first row with this event id and keeps the shown count in step: 5
         * becomes 6 on a reservation, and on a cancellation 5 becomes 4 while 0 stays 0. It then
         * re-enables the pending button and refreshes the list.
         */
        public void setItemFollowState(int eventId, boolean state) {
            if (FP.empty(this.mData))
                return;

            for (ProgramPreItemInfo item : this.mData) {
                if (item.eventId == eventId) {
                    item.isFollow = state;
                    if (state) {
                        item.fans++;
                        break;
                    }
                    if (item.fans > 0) {
                        item.fans--;
                        break;
                    }
                    break;
                }
            }

            if (this.followBtn != null){
                this.followBtn.setEnabled(true);
            }
            notifyDataSetChanged();

        }

        /**
         * Rows whose event id is not in the map keep their current flag.
         */
        public void setItemFollowState(Map<Integer, Boolean> stateMap) {
            if (FP.empty(this.mData)) {
                return;
            }
            if (!FP.empty(stateMap)) {
                for (ProgramPreItemInfo item : this.mData) {
                    if (stateMap.containsKey(Integer.valueOf(item.eventId)))
                        item.isFollow = stateMap.get(Integer.valueOf(item.eventId)).booleanValue();
                }
            }
            notifyDataSetChanged();
        }

        ViewHolder initViewHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.container = convertView.findViewById(R.id.pre_container_d);

            viewHolder.rlTop = (RelativeLayout) convertView.findViewById(R.id.rl_pre_top);

            viewHolder.atteBtn = (TextView) convertView.findViewById(R.id.pre_follow_btn_d);
            viewHolder.preInfor = (TextView) convertView.findViewById(R.id.pre_info_d);
            viewHolder.preTitle = (TextView) convertView.findViewById(R.id.pre_title_d);
            viewHolder.preTag = (TextView) convertView.findViewById(R.id.pre_title_tag_d);

            viewHolder.rlThumb = (RelativeLayout) convertView.findViewById(R.id.rl_pre_thumnb_d);
            viewHolder.thumb = (RecycleImageView) convertView.findViewById(R.id.pre_thumb_d);
            // The thumbnail uses the full width and the 16:9 height from initThumbHeight.
            viewHolder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ProgramPreComponent.this.thumbHeight));
            viewHolder.toPlay = (RecycleImageView) convertView.findViewById(R.id.pre_play_d);

            viewHolder.desc = (TextView) convertView.findViewById(R.id.pre_desc_d);
            viewHolder.cycleTips = (TextView) convertView.findViewById(R.id.pre_cycle_tips_d);

            viewHolder.rlShare = (RelativeLayout) convertView.findViewById(R.id.rl_pre_share_d);
            viewHolder.share = (RecycleImageView) convertView.findViewById(R.id.pre_share_d);
            return viewHolder;
        }

        void bindViewHolder(final ViewHolder holder, final boolean isChoosed, final ProgramPreItemInfo preInfo) {
            // The info line joins the converted start time and the reservation count.
            holder.preInfor.setText(DateUtils.convertTime(preInfo.timeStart) + "      " + String.valueOf(preInfo.fans) + "人预订");
            holder.preTitle.setText(preInfo.title);
            String str = ProgramPreComponent.this.getNavBizName(preInfo.biz);
            // The right padding grows with the tag text length, so a longer tag reserves more room
            // beside the title.
            holder.preTitle.setPadding(0, 0, paddingRightDis(str), 0);
            holder.preTag.setText(str);
            // The follow click sends the user to login when not logged in. On the user's own
            // preview it only shows a tip. Otherwise it sends 1 to cancel an existing reservation
            // or 0 to reserve, and disables the button until a result callback.
            holder.atteBtn.setOnClickListener(new View.OnClickListener() {
                ProgramPreItemInfo _item = preInfo;

                public void onClick(View view) {
                    if (!ICoreManager.getAuthCore().isLogined()) {
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(ProgramPreComponent.this.getActivity(), true, false);
                        return;
                    }
                    if (CoreFactory.getCore(IAuthCore.class).getUserId() == this._item.uid) {
                        Toast.makeText(ProgramPreComponent.this.getContext(), ProgramPreComponent.ProgramPreAdapter.this.mContext.getResources().getString(R.string.xianchang_follow_tips), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uint32 uint32 = _item.isFollow ? new Uint32(1) : new Uint32(0);
                    holder.atteBtn.setEnabled(false);
                    ProgramPreAdapter.this.followBtn = holder.atteBtn;
                    ICoreManager.getCore(IChannelOfficialInfoCore.class).reserveProgramPreResult(this._item.eventId, uint32);
                }
            });
            showFollowState(holder, preInfo);
            // Expanded rows show the thumbnail, description and share area. Collapsed rows hide
            // them, together with the cycle tips.
            if (isChoosed) {
                holder.rlTop.setBackgroundColor(ProgramPreComponent.this.getResources().getColor(R.color.bg_preview_expand));
                holder.rlThumb.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);
                holder.rlShare.setVisibility(View.VISIBLE);
                // Cycle tips and the description are hidden when empty, even in an expanded row.
                // The desc view is shown just above and may be hidden again here.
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
                    ProgramPreItemInfo _item = preInfo;
                    @Override
                    public void onClick(View v) {
                        ProgramPreComponent.this.share(this._item);
                    }
                });
                // Loads the thumbnail, with a default background drawable as the fallback image.
                ImageManager.instance().loadImage(preInfo.thumb, holder.thumb, ImageConfig.defaultImageConfig(), R.drawable.mobile_live_default_background);
                // The play button is shown only when previewType equals HAS_VIDEO_URL (1). It
                // opens the item's video in the preview player.
                if (preInfo.previewType == HAS_VIDEO_URL) {
                    holder.toPlay.setVisibility(View.VISIBLE);
                    holder.toPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toPlayPreviewVideo((Activity) ProgramPreComponent.ProgramPreAdapter.this.mContext, preInfo.video);
                        }
                    });
                } else {
                    holder.toPlay.setVisibility(View.GONE);
                }
            } else {
                holder.rlTop.setBackgroundColor(ProgramPreComponent.this.getResources().getColor(R.color.bg_preview_shrink));
                holder.rlThumb.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.cycleTips.setVisibility(View.GONE);
                holder.rlShare.setVisibility(View.GONE);
            }
        }

        /**
         * The padding is about (12 - n) dp plus n × 10 dp for an n-character label. For a
         * two-character label that is 10 dp + 20 dp = 30 dp. An empty or null label gives no
         * padding.
         */
        int paddingRightDis(String name) {
            int i = 0;
            if (!FP.empty(name)) {
                int size = name.length();
                i = DimenConverter.dip2px(this.mContext, (12 - size)) + DimenConverter.dip2px(this.mContext, 10.0F) * size;
            }
            return i;
        }
    }
}
