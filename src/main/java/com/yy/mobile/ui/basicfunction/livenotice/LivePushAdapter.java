/*
 * Renders a list of subscribed live notices, each row showing an anchor portrait, auth badge,
 * name, watcher count and description, and opens the matching channel when a row is tapped.
 * Callers fill the list through addData, which replaces or appends entries and then refreshes the
 * view. getCount and getItem read that same list, and onBindViewHolder pulls each entry through
 * getItem. Only one row type exists, which onCreateViewHolder builds as a LivePushHolder. An
 * optional ILiveNoticeListener is told of each row tap after navigation and statistics have been
 * sent.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.util.MaxExtend;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.HomeApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.ICoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LivePushAdapter extends ViewHolderAdapter<ViewHolderAdapter.ViewHolder> {
    private static final int ITEM_TYPE_ITEM_NORMAL = 0;

    /**
     * Backing list for every row; within this class it is changed only by addData, so getCount and
     * getItem read the same contents.
     */
    protected List<SubscriptionInfo> mSubscripInfo = new ArrayList<>();
    private Context mContext;
    private FragmentManager fragmentManager;
    private String businessId;

    private LivePushHolder viewHolder;
    /**
     * Optional; when it is null, row taps still navigate but no outside callback is made.
     */
    protected ILiveNoticeListener mOnLiveNoticeListener;

    /***
     * 提供外部设置监听器
     */
    public void setLiveNoticeListener(ILiveNoticeListener onSubscribeListener) {
        this.mOnLiveNoticeListener = onSubscribeListener;
    }

    /**
     * 点击监听器
     *
     */
    public interface ILiveNoticeListener {
        void onClick();
    }

    /**
     * businessId is read from the template config only when both the initializer and its config
     * exist; otherwise it stays null.
     */
    public LivePushAdapter(FragmentManager fragmentManager, Context context) {
        mContext = context;
        this.fragmentManager = fragmentManager;
        if (BasicComponentInitializer.getInstance() != null && BasicComponentInitializer.getInstance().getTemplateConfig() != null) {
            businessId = BasicComponentInitializer.getInstance().getTemplateConfig().businessId;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        ViewHolder viewHolder = null;
        int t = getItemViewType(position);
        switch (t) {
            case ITEM_TYPE_ITEM_NORMAL:
                viewHolder = new LivePushHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_livepush_item, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Binds one entry; getItem never returns null, so an out-of-range position binds a blank
     * SubscriptionInfo instead of failing.
     */
    @Override
    public void onBindViewHolder(ViewHolder view, int i) {
        final SubscriptionInfo item = getItem(i);
        if (view instanceof LivePushHolder) {
            LivePushHolder viewHolder = (LivePushHolder) view;
            // GIF thumbnails go through loadDrawable with a GIF parser so they can animate, and
            // other images use loadImage; both fall back to default_portrait.
            if (ImageManager.isGif(item.thumb)) {
                ImageManager.instance().loadDrawable(item.thumb, viewHolder.portraitIv, ImageConfig.fullImageConfig(), R.drawable.default_portrait, R.drawable.default_portrait, new GifDrawableParser(true));
            } else {
                ImageManager.instance().loadImage(item.thumb, viewHolder.portraitIv, ImageConfig.fullImageConfig(), R.drawable.default_portrait);
            }

            viewHolder.tvFansNum.setText(formatCount(item.users));

            // "0" hides the badge, "1" and "2" show two different auth drawables, and null or
            // empty hides it; any other value leaves the badge's visibility and background as they
            // already were.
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
            // The stage name wins over the column name. Texts longer than 15 characters are cut to
            // their first 15 plus "...", so a 20-character name shows 15 characters and the
            // ellipsis. If both are empty, the name view keeps its previous text.
            if(!FP.empty(item.stageName)){

                if(item.stageName.length()>15){
                    viewHolder.name.setText(item.stageName.substring(0,15)+"...");
                }else {
                    viewHolder.name.setText(item.stageName);
                }
            } else if(!FP.empty(item.liveName)){

                if(item.liveName.length()>15){
                    viewHolder.name.setText(item.liveName.substring(0,15)+"...");
                }else{
                    viewHolder.name.setText(item.liveName);
                }
            }
            // The description uses the same 15-character cut, and an empty description is replaced
            // by a fixed default line, so this view is always shown.
            if(!FP.empty(item.liveDesc)){
                viewHolder.tvName.setVisibility(View.VISIBLE);
                if(item.liveDesc.length()>15){
                    viewHolder.tvName.setText(item.liveDesc.substring(0,15)+"...");
                }else {
                    viewHolder.tvName.setText(item.liveDesc);
                }

            }else{

                viewHolder.tvName.setText("我在YY直播等你...");
                viewHolder.tvName.setVisibility(View.VISIBLE);
            }
            // Order on tap: set the slip parameter, jump to the channel by sid, ssid and liveId
            // tagged "LiveNoticePush", send the click statistic, then notify the listener.
            view.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApiManager.getInstance().getApi(HomeApi.class).setSlipParam();
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).universalToChannel(mContext,item.sid, item.ssid,item.liveId,"LiveNoticePush", item.templateId, null);
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(
                            ICoreManager.getAuthCore().getUserId(), "51009", "0005");
                    if (mOnLiveNoticeListener != null) {
                        mOnLiveNoticeListener.onClick();
                    }
                }
            });
        }
    }
    /**
     * Returns a fresh empty SubscriptionInfo when the list is empty or the position is past its
     * end, so callers never get null; a negative position still reaches get and throws.
     */
    @Override
    public SubscriptionInfo getItem(int position) {
        if (null != mSubscripInfo && mSubscripInfo.size() > 0 && position < mSubscripInfo.size()) {
            return mSubscripInfo.get(position);
        } else {
            return new SubscriptionInfo();
        }
    }
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_ITEM_NORMAL;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * With newList true the list is replaced by info, and with false info is appended. A null or
     * empty info leaves the list untouched, but the view is still refreshed.
     */
    public void addData(List<SubscriptionInfo> info,boolean newList) {

        if (null != info && info.size() > 0) {
            if (null != mSubscripInfo && mSubscripInfo.size() >= 0) {


                if(newList){
                    mSubscripInfo.clear();
                }
                mSubscripInfo.addAll(info);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return (null != mSubscripInfo && mSubscripInfo.size() > 0) ? mSubscripInfo.size()  : 0;
    }




    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Counts below 100000 show as the plain number with "人", so 99999 gives "99999人". Larger
     * counts are divided by 10000, and the text is passed to MaxExtend.round with scale 1 and
     * half-up mode before "万人" is appended; 123456 first becomes "12.3456". If rounding throws,
     * the error is logged and the unrounded text is used.
     */
    public static String formatCount(int user) {
        String test;
        if (user < 100000) {
            test = String.valueOf(user) + "人";
        } else {
            double i = user / 10000.0;
            test = String.valueOf(i);
            try {
                test = MaxExtend.round(test, 1, BigDecimal.ROUND_HALF_UP);
            } catch (Exception ex) {
                MLog.error("LivePushAdapter", "str "+ex);
            }
            test = test + "万人";
        }
        return test;
    }

    /**
     * Holds the five views of layout_livepush_item, looked up once when the row is created so that
     * binding does not search for them again.
     */
    public class LivePushHolder extends ViewHolderAdapter.ViewHolder {
        public CircleImageView portraitIv;
        public CircleImageView anchorAuthV;
        public TextView name;
        public TextView tvFansNum;
        public TextView tvName;

        public LivePushHolder(View itemView) {
            super(itemView);
            portraitIv = (CircleImageView) itemView.findViewById(R.id.iv_portrait_headIcon);
            anchorAuthV = (CircleImageView) itemView.findViewById(R.id.iv_portrait_authVIcon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            tvFansNum = (TextView) itemView.findViewById(R.id.tv_fans_count);
            tvName = (TextView) itemView.findViewById(R.id.tv_desclive_name);
        }
    }
}
