/*
 * Shows replay entries two per row in a list view. Incoming pages are kept flat in mLiveList, and
 * each accepted setData clears mData and rebuilds every row pair from the whole flat list before
 * calling notifyDataSetChanged. getView recycles row layouts through a tagged holder and binds
 * each cell with setMobileLiveItemLive, hiding the contents of a cell with no data. Tapping a cell
 * sends a statistic event and opens the replay page; when isLoginUserMobileLive reports true a
 * dialog comes first, and its onCancel path calls stopMobileLiveAfterRequest, navigates and
 * finishes the activity.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播回放列表，每行显示两条回放
 */
public class AnchorReplayAdapter extends BaseAdapter {

    /**
     * Rows derived from mLiveList; parseDoubleItemData only appends, so this must be cleared first
     * or every row would appear twice.
     */
    private List<AnchorReplayDoubleItemInfo> mData;
    /**
     * Flat list of every replay received; pages are appended unless a pull refresh replaces them.
     */
    private List<AnchorReplayInfo.AnchorReplayPageInfo> mLiveList;
    private Context mContext;


    public class AnchorReplayItemInfo {

        public long anchorUid;
        public String live_id;
        public String image_url;
        public String title;
        public int record_viewer;
        public String video_url;
    }

    /**
     * One list row; a side stays null when its source entry is null or, on the last row of an odd
     * count, absent, and that cell's contents are then hidden.
     */
    public class AnchorReplayDoubleItemInfo {
        AnchorReplayItemInfo left;
        AnchorReplayItemInfo right;

        public AnchorReplayDoubleItemInfo() {
            this.left = null;
            this.right = null;
        }

        public void setLeftData(AnchorReplayInfo.AnchorReplayPageInfo anchorReplayPageInfo) {
            if(anchorReplayPageInfo!=null){
                left = new AnchorReplayItemInfo();
                left.live_id = anchorReplayPageInfo.live_id;
                left.image_url = anchorReplayPageInfo.image_url;
                // The shown count adds guests to recorded viewers: 1200 viewers and 300 guests
                // display as 1500.
                left.record_viewer = anchorReplayPageInfo.record_viewer+anchorReplayPageInfo.guestCount;
                left.video_url = anchorReplayPageInfo.video_url;
                left.title = anchorReplayPageInfo.title;
                left.anchorUid = anchorReplayPageInfo.anchorUid;
            }
        }

        public void setRightData(AnchorReplayInfo.AnchorReplayPageInfo anchorReplayPageInfo) {
            if(anchorReplayPageInfo!=null){
                right = new AnchorReplayItemInfo();
                right.live_id = anchorReplayPageInfo.live_id;
                right.image_url = anchorReplayPageInfo.image_url;
                right.record_viewer = anchorReplayPageInfo.record_viewer+anchorReplayPageInfo.guestCount;
                right.video_url = anchorReplayPageInfo.video_url;
                right.title = anchorReplayPageInfo.title;
                right.anchorUid = anchorReplayPageInfo.anchorUid;
            }
        }

    }

    public AnchorReplayAdapter(Context context) {
        this.mData = new ArrayList<AnchorReplayDoubleItemInfo>();
        this.mLiveList = new ArrayList<AnchorReplayInfo.AnchorReplayPageInfo>();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Counts rows, not replays: five replays give three rows.
        return this.mData.size();
    }

    @Override
    public AnchorReplayDoubleItemInfo getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 格式化回看观看人数
     *
     * @param count
     * @return String
     */
    public String formatCount(int count) {
        // Below 100000 the number is shown as is; otherwise integer division by 10000 truncates,
        // so 123456 shows as 12W while 99999 stays 99999.
        if (count < 100000) {
            return String.valueOf(count);
        } else {
            return String.valueOf((count / 10000)) + "W";
        }
    }

    /**
     * 生成数据结构
     */
    public void parseDoubleItemData() {
        // The loop bound i < nSize - 1 never reaches an unpaired last entry, so with five entries
        // the rows hold (0,1) and (2,3), and entry 4 gets its own row below.
        if (!FP.empty(mLiveList)) {
            int nSize = mLiveList.size();
            if (nSize % 2 == 0) {
                for (int i = 0; i < nSize - 1; i += 2) {
                    AnchorReplayDoubleItemInfo dInfo = new AnchorReplayDoubleItemInfo();
                    dInfo.setLeftData(mLiveList.get(i));
                    dInfo.setRightData(mLiveList.get(i + 1));
                    mData.add(dInfo);
                }
            } else {
                for (int i = 0; i < nSize - 1; i += 2) {
                    AnchorReplayDoubleItemInfo dInfo = new AnchorReplayDoubleItemInfo();
                    dInfo.setLeftData(mLiveList.get(i));
                    dInfo.setRightData(mLiveList.get(i + 1));
                    mData.add(dInfo);
                }
                //添加最后的一条数据
                AnchorReplayDoubleItemInfo dInfo = new AnchorReplayDoubleItemInfo();
                // The last entry goes on the left only, so the right cell of this row shows
                // nothing.
                dInfo.setLeftData(mLiveList.get(nSize - 1));
                mData.add(dInfo);
            }
        }
    }

    /**
     *
     * @param liveList 数据集
     * @param isPullRefresh  是否刷新
     */
    public void setData(List<AnchorReplayInfo.AnchorReplayPageInfo> liveList, boolean isPullRefresh) {
        // Input FP.empty reports as empty is ignored and old rows stay. Otherwise all rows are
        // rebuilt, so a leftover odd entry pairs with the new page: three old plus two appended
        // entries give rows (0,1), (2,3), (4).
        if (!FP.empty(liveList)) {
            if (isPullRefresh) {
                mLiveList.clear();
            }
            mData.clear();
            mLiveList.addAll(liveList);
            parseDoubleItemData();
            notifyDataSetChanged();
        }
    }

    public void clearData(){
        // Both lists are emptied, so no rows remain after the rebuild.
        mLiveList.clear();
        mData.clear();
        parseDoubleItemData();
        // Without this notification an attached list view would keep drawing the old rows.
        notifyDataSetChanged();
    }

    /**
     * Holder of the row bound last; getView reassigns it on every call before reading it.
     */
    private DoubleItemViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row inflates its layout and looks up its eight child views once, storing the
        // holder in the tag; recycled rows take the holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_anchor_replay_adapter, viewGroup, false);
            holder = new DoubleItemViewHolder();
            holder.left.container = view.findViewById(R.id.mobile_replay_container_left);
            holder.left.thumb = (PressedRecycleImageView) view.findViewById(R.id.mob_lvbc_thumb_l);
            holder.left.liveDesc = (TextView) view.findViewById(R.id.mob_lvbc_replaydesc_l);
            holder.left.totalWatch = (TextView) view.findViewById(R.id.mob_lvbc_ever_seen_l);

            holder.right.container = view.findViewById(R.id.mobile_replay_container_right);
            holder.right.thumb = (PressedRecycleImageView) view.findViewById(R.id.mob_lvbc_thumb_r);
            holder.right.liveDesc = (TextView) view.findViewById(R.id.mob_lvbc_replaydesc_r);
            holder.right.totalWatch = (TextView) view.findViewById(R.id.mob_lvbc_ever_seen_r);
            view.setTag(holder);
        } else {
            holder = (DoubleItemViewHolder) view.getTag();
        }


        // Row i shows flat entries 2i and 2i+1, so row 2 shows entries 4 and 5.
        AnchorReplayDoubleItemInfo info = getItem(i);
        if (info != null) {
            setMobileLiveItemLive(i * 2, holder.left, info.left);
            setMobileLiveItemLive(i * 2 + 1, holder.right, info.right);
        }
        return view;
    }

    private class DoubleItemViewHolder {
        MobileReplaViewHolder left = new MobileReplaViewHolder();
        MobileReplaViewHolder right = new MobileReplaViewHolder();
    }

    public void setMobileLiveItemLive(int position, MobileReplaViewHolder holderItem, final AnchorReplayItemInfo info) {
        if (holderItem != null) {
            if (info != null) {
                // Everything is made visible again because a recycled row may have had this cell
                // hidden as an empty last cell.
                holderItem.container.setVisibility(View.VISIBLE);
                holderItem.thumb.setVisibility(View.VISIBLE);
                holderItem.liveDesc.setVisibility(View.VISIBLE);
                holderItem.totalWatch.setVisibility(View.VISIBLE);
                //观看人数
                holderItem.totalWatch.setText(formatCount(info.record_viewer));
                holderItem.liveDesc.setText(info.title);
                ImageManager.instance().loadImage(info.image_url, holderItem.thumb,
                        ImageConfig.defaultImageConfig(),
                        R.drawable.default_mob_live_drawable);

                // A new listener is set on every bind and captures this cell's info, so a recycled
                // row never opens the entry it showed before.
                holderItem.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog appears only when the context is a BaseActivity and
                        // isLoginUserMobileLive returns true; otherwise the tap navigates at once.
                        if (mContext instanceof BaseActivity && CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                            ((BaseActivity) mContext).getDialogManager().showOkCancelDialog(mContext.getString(R.string.mobile_live_jump_leave_message), mContext.getString(R.string.mobile_live_jump_leave_cancel), mContext.getString(R.string.mobile_live_jump_leave_ok), false, new DialogManager.OkCancelDialogListener() {
                                // Only closes the dialog; the user stays on this screen.
                                @Override
                                public void onOk() {
                                    ((BaseActivity) mContext).getDialogManager().dismissDialog();
                                }

                                @Override
                                public void onCancel() {
                                    // Sends the statistic and calls stopMobileLiveAfterRequest
                                    // before navigating, then dismisses the dialog and finishes
                                    // this activity.
                                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1905", "0010");
                                    //正在直播时先停止直播，再离开
                                    MobileLiveModelManager.instance().stopMobileLiveAfterRequest(20);
                                    //进入回看页面
                                    NavigationUtils.toMobileLiveReplayWithTitle(mContext, info.live_id, info.anchorUid, info.video_url, info.image_url, info.title, 2);
                                    ((BaseActivity) mContext).getDialogManager().dismissDialog();
                                    ((BaseActivity) mContext).finish();
                                }
                            });
                        } else {
                            // Same statistic and navigation, without the stop call or finishing
                            // the activity.
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1905", "0010");
                            //进入回看页面
                            NavigationUtils.toMobileLiveReplayWithTitle(mContext, info.live_id, info.anchorUid, info.video_url, info.image_url, info.title, 2);
                        }
                    }
                });

            } else {
                // The container keeps its visibility; only its three children are hidden and its
                // click listener removed, so tapping an empty cell does nothing.
                holderItem.thumb.setVisibility(View.GONE);
                holderItem.liveDesc.setVisibility(View.GONE);
                holderItem.totalWatch.setVisibility(View.GONE);
                holderItem.container.setOnClickListener(null);

            }
        }
    }

    /**
     * The four views of one cell, looked up once in getView and reused while the row view is
     * recycled.
     */
    public class MobileReplaViewHolder {
        View container;
        PressedRecycleImageView thumb;
        TextView liveDesc;
        TextView totalWatch;
    }
}
