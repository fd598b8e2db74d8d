package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget.HostGiftView;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Keeps the last 50 gifts the current anchor received, shows an unread badge on the gift button,
 * and opens them in a popup list on click.
 */
public class MobileLiveHostAccentGiftComponent extends Component implements View.OnClickListener {

    private ImageView mGiftBut;//礼物按钮
    private TextView mGiftCount;//新增礼物数
    private ListView mGiftList;//点击的时候显示出礼物列表。
    /**
     * Newest gift at index 0, capped at 50 entries; the popup adapter works on its own copy taken
     * when the popup opens.
     */
    private List<GiftContainer.GiftItem> giftData = new Vector<>();
    private GiftListAdapter adapter;
    private PopupWindow mPopupWindow;
    private boolean mHasShowGiftList;//列表是否已经显示
    private GiftShowLocation mGiftShowLocation;//列表显示位置
    /**
     * Badge counts above this show as "99+".
     */
    private static final int GIFT_MAX_COUNT = 99;//99后面加'+'
    private int mNewGiftCount;//新增礼物数量

    private View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mGiftShowLocation = GiftShowLocation.LEFT;//默认显示到左边

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mobilelive_host_accent_gift_list, container, false);
        initView();

        return mRootView;
    }

    private void initView() {
        mGiftCount = (TextView) mRootView.findViewById(R.id.gift_label_count);
        mGiftBut = (ImageView) mRootView.findViewById(R.id.gift_but);
        mRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is set on the root view, so this only reacts if the root's id is
        // rl_gift_but.
        if (v.getId() == R.id.rl_gift_but) {//点击礼物按钮
            if (giftData == null || giftData.size() == 0) {
                toast(getString(R.string.mobile_live_un_accent_gift));
                return;
            }
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1917", "0007");//首页—头像—礼物列表
            // While open, a click only dismisses; the dismiss listener then resets the open flag,
            // unread count and popup fields.
            if (mHasShowGiftList) {//如果已经展开
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            } else {//没有展开
                mGiftCount.setVisibility(View.GONE);
                // Set before showPopupWindow so gifts arriving while the popup is open go to the
                // adapter instead of the badge.
                mHasShowGiftList = !mHasShowGiftList;
                showPopupWindow();
            }
        }
    }

    /**
     * 主播收到的礼物（付费礼物与免费礼物）
     *
     * @param broadcastSingle 付费礼物
     * @param mobFreePropsBroadcastSingle 免费礼物
     */
    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onHostAccentGift(GiftProtocol.PPaidGiftBroadcastSingle broadcastSingle, GiftProtocol.MobFreePropsBroadcastSingle mobFreePropsBroadcastSingle) {
        MLog.info(this, "devuser, onHostAccentGift()");
        if (!checkActivityValid()) {
            return;
        }

        if (broadcastSingle == null && mobFreePropsBroadcastSingle == null) {
            // 如果两个都为null，一定错误。
            return;
        }

        GiftContainer.GiftItem giftItem;
        if (broadcastSingle != null) {// 这个是广播至当前频道的 付费礼物
            // Gifts to anyone other than the current anchor are ignored.
            if (broadcastSingle.toId.longValue() == CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid) {
                giftItem = new GiftContainer.GiftItem();
                giftItem.from_name = broadcastSingle.fromName;
                giftItem.num = broadcastSingle.num.intValue();
                giftItem.type = broadcastSingle.type.intValue();

                // Trims from the tail so that after inserting at the head the list holds at most
                // 50 items.
                while (giftData.size() >= 50) {
                    giftData.remove(giftData.size() - 1);
                }
                giftData.add(0, giftItem);

                //显示未读消息的图标
                if (!mHasShowGiftList) {
                    mNewGiftCount++;
                    mGiftCount.setVisibility(View.VISIBLE);
                    updateTipsView(mNewGiftCount);
                } else {
                    if (mPopupWindow != null && adapter != null && mGiftList != null) {
                        adapter.updateData(giftItem);
                    }
                }
            }
        }

        // Not an else branch: a single event can carry both a paid and a free gift, and each is
        // added separately.
        if (mobFreePropsBroadcastSingle != null) {// 免费礼物
            if (mobFreePropsBroadcastSingle.toId.longValue() == CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid) {
                giftItem = new GiftContainer.GiftItem();
                giftItem.from_name = mobFreePropsBroadcastSingle.fromName;
                giftItem.num = mobFreePropsBroadcastSingle.num.intValue();
                giftItem.type = mobFreePropsBroadcastSingle.type.intValue();

                while (giftData.size() >= 50) {
                    giftData.remove(giftData.size() - 1);
                }
                giftData.add(0, giftItem);

                //显示未读消息的图标
                if (!mHasShowGiftList) {
                    mNewGiftCount++;
                    mGiftCount.setVisibility(View.VISIBLE);
                    updateTipsView(mNewGiftCount);
                } else {
                    if (mPopupWindow != null && adapter != null && mGiftList != null) {
                        adapter.updateData(giftItem);
                    }
                }
            }
        }

    }


    /**
     * Zero or negative counts leave the badge untouched. 1 to 9 use the single-digit background;
     * 10 to 99 use the wide background; 150 shows as "99+".
     */
    private void updateTipsView(int giftNum) {
        if (giftNum <= 0) return;
        if (giftNum < 10) {
            if (giftNum < 0) giftNum = 0;
            mGiftCount.setBackgroundResource(R.drawable.host_gift_count_num);
            mGiftCount.setText(String.valueOf(giftNum));
        } else {
            if (giftNum > GIFT_MAX_COUNT) {
                giftNum = GIFT_MAX_COUNT;
                mGiftCount.setBackgroundResource(R.drawable.host_gift_count_nums);
                mGiftCount.setText(String.valueOf(giftNum) + "+");
            } else {
                mGiftCount.setBackgroundResource(R.drawable.host_gift_count_nums);
                mGiftCount.setText(String.valueOf(giftNum));
            }
        }
    }

    private void showPopupWindow() {
        // A popup already exists; the dismiss listener clears this field so a later click can
        // create a new one.
        if (mPopupWindow != null) {
            return;
        }
        // With no gifts nothing is shown, yet mHasShowGiftList has already been set by the caller.
        if (giftData.size() > 0) {
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.host_gift_popupwindow_layout, null, false);
            ImageView accentList = (ImageView) contentView.findViewById(R.id.host_gift_bg_indicator);
            if (mGiftShowLocation == GiftShowLocation.LEFT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins here are raw pixels, not dp; only the 46dp part on the right-hand side
                // is converted.
                params.setMargins(24, 0, 0, 0);
                accentList.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenConverter.dip2px(getActivity(), 46f) + 32 + 46, 0, 0, 0);
                accentList.setLayoutParams(params);
            }
            mGiftList = (ListView) contentView.findViewById(R.id.accent_gift_list);
            adapter = new GiftListAdapter(getActivity());
            // The adapter copies giftData, so later additions must reach it through updateData.
            adapter.setData(giftData);
            mGiftList.setAdapter(adapter);
            mPopupWindow = new PopupWindow(getActivity());
            mPopupWindow.setContentView(contentView);
            // A background drawable lets outside touches and back dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setWidth(DimenConverter.dip2px(getActivity(), 245f));
            mPopupWindow.setHeight(DimenConverter.dip2px(getActivity(), 170f));
            // Resetting here covers every way of closing: button click, outside touch or back.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MLog.info(this, "devuser mPopupWindow is dismiss");
                    mPopupWindow = null;
                    adapter = null;
                    mNewGiftCount = 0;
                    // Toggles rather than assigns false, relying on the flag having been set true
                    // when the popup opened.
                    mHasShowGiftList = !mHasShowGiftList;
                }
            });
            if (mGiftShowLocation == GiftShowLocation.LEFT) {
                mPopupWindow.showAsDropDown(mGiftBut, 0, DimenConverter.dip2px(getActivity(), 5f));
            } else {
                // Shifts the popup left by the same 46dp plus pixel offset used for the indicator
                // margin, so the indicator stays above the button.
                mPopupWindow.showAsDropDown(mGiftBut, -(DimenConverter.dip2px(getActivity(), 46f) + 32 * 2), DimenConverter.dip2px(getActivity(), 5f));
            }
        }
    }


    private class GiftListAdapter extends BaseAdapter {
        private Context mContext;
        protected LayoutInflater mInflater;
        protected List<GiftContainer.GiftItem> mDataSource = new ArrayList<>();

        public GiftListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setData(List<GiftContainer.GiftItem> data) {
            if (mDataSource != null && data != null) {
                mDataSource.clear();
                mDataSource.addAll(data);
                notifyDataSetChanged();
            }
        }

        public void updateData(GiftContainer.GiftItem item) {
            if (mDataSource != null && item != null) {
                // Mirrors the 50-item cap on giftData so the open list matches the stored history.
                while (mDataSource.size() >= 50) {
                    mDataSource.remove(mDataSource.size() - 1);
                }
                mDataSource.add(0, item);
                notifyDataSetChanged();
                if (mGiftList != null) {
                    // Scrolls to the newest gift, which is at the top.
                    mGiftList.setSelection(0);
                }
            }
        }

        @Override
        public int getCount() {
            return mDataSource != null ? mDataSource.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDataSource != null ? mDataSource.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.host_gift_popupwindow_item, null, false);
                holder.item = (HostGiftView) convertView.findViewById(R.id.gift_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GiftContainer.GiftItem giftItem = (GiftContainer.GiftItem) getItem(position);
            if (giftItem != null) {
                holder.item.updateInfo(giftItem);
            }

            return convertView;
        }

    }

    //区别礼物所在位置处理方式
    enum GiftShowLocation {
        LEFT, RIGHT
    }

    static class ViewHolder {
        HostGiftView item;
        /**
         * Never assigned in getView.
         */
        View line;
    }
}
