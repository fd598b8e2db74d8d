/*
 * List adapter for subscribed live anchors that binds each SubscriptionInfo into a recycled row
 * showing a portrait, a verification badge, the fan count, the name and a description cut to 15
 * characters. Tapping a row notifies the callback, sends a statistic event and opens the anchor's
 * channel. The row's menu button offers unfollowing, which after confirmation unsubscribes,
 * removes the item and reports the new size. The adapter owns its list, which setData replaces.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicfunction.livenotice.LivePushAdapter;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveNoticeAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and open channels; showMoreMenu casts it to BaseActivity, so it must be
     * one whenever the menu is used.
     */
    private Context mContext;
    /**
     * The backing list: setData replaces its contents, and unfollowing removes entries in place.
     */
    protected List<SubscriptionInfo> mSubscripInfo = new ArrayList<SubscriptionInfo>();


    /**
     * Receives row taps before navigation, and the remaining item count after an unfollow.
     */
    public interface OnClickCallBack {
        void itemClick();
        void cancelFollow(int size);
    }

    /**
     * May be null; both places that call it check for null first.
     */
    public OnClickCallBack mCallBack = null;

    public HomeLiveNoticeAdapter(Context context,OnClickCallBack callBack) {
        super();
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mSubscripInfo.size();
    }

    @Override
    public SubscriptionInfo getItem(int position) {
        // Positions past the end are clamped to the last item, but an empty list still fails
        // because index -1 is invalid.
        position = position >= mSubscripInfo.size() ? mSubscripInfo.size() - 1 : position;
        return mSubscripInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the same clamping as getItem, and the id returned is the item's liveId.
        position = position >= mSubscripInfo.size() ? mSubscripInfo.size() - 1 : position;
        return mSubscripInfo.get(position).liveId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only freshly inflated rows get a new ViewHolder; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_live_notice_item, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // 替换各种数据
        updateViewData(getItem(position), viewHolder, convertView, position);

        return convertView;
    }

    private void updateViewData(final SubscriptionInfo item,
            final ViewHolder viewHolder, View convertView, final int pos) {
        // head icon
        if (ImageManager.isGif(item.thumb)) {
            // Gif thumbnails are loaded as drawables through a GifDrawableParser and other
            // thumbnails as plain images, both with default_portrait as the default.
            ImageManager.instance().loadDrawable(item.thumb, viewHolder.portraitIv,
                    ImageConfig.fullImageConfig(), R.drawable.default_portrait, R.drawable.default_portrait, new GifDrawableParser(true));
        } else {
            ImageManager.instance().loadImage(item.thumb, viewHolder.portraitIv,
                    ImageConfig.fullImageConfig(), R.drawable.default_portrait);
        }

        // fans count
        viewHolder.tvFansNum.setText(LivePushAdapter.formatCount(item.users));

        // "0" or a null or empty value hides the badge, while "1" and "2" choose one of two badge
        // drawables; any other value leaves the badge view untouched.
        if (item.anchorAuthV != null && !item.anchorAuthV.isEmpty()) {
            if (item.anchorAuthV.equals("0")) {
                viewHolder.anchorAuthV.setVisibility(View.GONE);
            } else if (item.anchorAuthV.equals("1")) {
                viewHolder.anchorAuthV.setBackgroundResource(R.drawable.common_portrait_auth_v_1);
                viewHolder.anchorAuthV.setVisibility(View.VISIBLE);
            } else if (item.anchorAuthV.equals("2")) {
                viewHolder.anchorAuthV.setBackgroundResource(R.drawable.common_portrait_auth_v_10);
                viewHolder.anchorAuthV.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.anchorAuthV.setVisibility(View.GONE);
        }
        // anchorName
        viewHolder.name.setText(item.stageName);

        if (!FP.empty(item.liveDesc)) {
            viewHolder.tvName.setVisibility(View.VISIBLE);
            // For example, a 20-character description shows its first 15 characters followed by
            // "...".
            if (item.liveDesc.length() > 15) {
                viewHolder.tvName.setText(item.liveDesc.substring(0, 15) + "...");
            } else {
                viewHolder.tvName.setText(item.liveDesc);
            }
        } else {
            // An empty description falls back to a fixed placeholder text.
            viewHolder.tvName.setText("我在YY直播等你...");
            viewHolder.tvName.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's item and position, so a recycled row's menu acts on
        // the item it currently shows.
        viewHolder.ivManagerSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(item, pos);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mCallBack){
                    mCallBack.itemClick();
                }
                // Statistic event 50010/0002 carries the item's sid and liveId under key1 and
                // key2.
                Property p = new Property();
                p.putString("key1",String.valueOf(item.sid));
                p.putString("key2",String.valueOf(item.liveId));
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "50010", "0002", p);
                // A new SlipParam is registered with the slip-channel core before jumping to the
                // channel with the item's ids and template.
                ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(16,new SlipParam());
                TemplateSelector.getInstance().universalToChannel(mContext, item.sid, item.ssid, item.liveId, "HomeLiveNoticePush", item.templateId, null);
            }
        });
    }

    /**
     * Shows a one-item popup; choosing that item opens an ok/cancel confirmation, and the unfollow
     * runs only on ok.
     */
    private void showMoreMenu(final SubscriptionInfo info, final int pos) {
        ButtonItem item1 = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((BaseActivity) mContext).getDialogManager().setCanceledOnClickBackKey(true);
                ((BaseActivity) mContext).getDialogManager().setCanceledOnClickOutside(true);

                ((BaseActivity) mContext).getDialogManager().showOkCancelDialog("确认不再关注吗？", "确定", "取消",
                        true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {    }

                            @Override
                            public void onOk() {
                                // The unsubscribe call runs whatever the list size is; only the
                                // local removal below is guarded by the size check.
                                CoreFactory.getCore(ISubscribeCore.class).unSubscribe(info.liveId);
                                if (mSubscripInfo.size() > pos) {
                                    // Removes the entry at the captured position, then gives the
                                    // callback the new size, and notifyDataSetChanged redraws the
                                    // list.
                                    mSubscripInfo.remove(pos);
                                    if(null!=mCallBack){
                                        mCallBack.cancelFollow(mSubscripInfo.size());
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        List<ButtonItem> list = new ArrayList<ButtonItem>();
        list.add(item1);
        ((BaseActivity) mContext).getDialogManager().showCommonPopupDialog(list, "取消");

    }

    /**
     * Holds the row's child views so that recycled rows skip repeated findViewById lookups.
     */
    public static final class ViewHolder {
        public CircleImageView portraitIv;
        public CircleImageView anchorAuthV;
        public TextView name;
        public TextView tvFansNum;
        public TextView tvName;       //直播间描述
        public View ivManagerSelector;

        public ViewHolder(View view) {
            portraitIv = (CircleImageView) view
                    .findViewById(R.id.iv_portrait_headIcon);
            anchorAuthV = (CircleImageView) view
                    .findViewById(R.id.iv_portrait_authVIcon);
            name = (TextView) view.findViewById(R.id.tv_name);
            tvFansNum = (TextView) view.findViewById(R.id.tv_fans_count);
            tvName = (TextView) view.findViewById(R.id.tv_desclive_name);
            ivManagerSelector = view.findViewById(R.id.iv_manager_selector);

        }
    }

    /**
     * An input that FP.empty reports as empty is ignored, so setData never clears the adapter; any
     * other list replaces the contents, and the list is redrawn.
     */
    public void setData(final List<SubscriptionInfo> info){
        if(!FP.empty(info)){
            mSubscripInfo.clear();
            mSubscripInfo.addAll(info);
            notifyDataSetChanged();
        }
    }
}
