/*
 * Hosts the live room's online list as a fragment. The base component drives the list, and this
 * class supplies the adapter plus a header that holds a hidden count label above six hidden
 * super-seat rows, which all share one nine-patch background. Follow and unfollow requests are
 * gated on network, login and channel type before they reach ISubscribeCore. Results come back
 * through the @CoreEvent handlers, which update the subscribe cache and re-query noble seat info.
 * mCurrentFousUid decides whether a subscribe result is shown to the user, and it is cleared after
 * each result while an activity is attached.
 */
package com.yy.live.module.miclist;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.ui.mic.AbstractOnLineComponent;
import com.yy.mobile.ui.mic.OnlineAdapter;
import com.yy.mobile.ui.mic.uicore.IOnlineBehavior;
import com.yy.mobile.ui.nobleSeat.core.INobleSeatCore;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

/**
 * 直播间的在线列表的包containfragment
 */
public class LiveOnlineComponent extends AbstractOnLineComponent implements IOnlineBehavior {
    public static final String TAG = LiveOnlineComponent.class.getSimpleName();
    private TextView num;
    /**
     * Six header rows filled by getHeaderView. Each starts GONE, so a row takes no space until
     * something makes it visible.
     */
    private View[] superSet = new View[6];
    /**
     * Shared nine-patch background. It is decoded lazily while building the first seat and reused
     * for the rest.
     */
    private NinePatchDrawable patchy;
    private IChannelLinkCore channelCore;
    /**
     * Uid whose subscribe result should be shown to the user, with 0 meaning none.
     * onSubscribeResult resets it to 0 on every path once an activity is attached.
     */
    private long mCurrentFousUid;

    public static LiveOnlineComponent newInstance() {
        LiveOnlineComponent fragment = new LiveOnlineComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the subscribe and unsubscribe paths read the current channel type from
        // it.
        channelCore = ICoreManager.getChannelLinkCore();
    }

    /**
     * Builds the list header: a 30dp-high count label with 10dp left padding, followed by the six
     * super-seat rows, stacked vertically in one LinearLayout. Every view here starts GONE.
     */
    @Override
    public View getHeaderView(LayoutInflater inflater) {
        num = new TextView(getContext());
        num.setTextSize(13);
        num.setTextColor(0xd9999999);
        num.setBackgroundColor(0xfff2f3f4);
        // Only the count label gets these params; the seat rows are added with the LinearLayout's
        // default params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ResolutionUtils.convertDpToPixel(30, getContext()));
        num.setPadding((int) ResolutionUtils.convertDpToPixel(10, getContext()), 0, 0, 0);
        num.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        num.setVisibility(View.GONE);
        for (int i = 0; i < superSet.length; i++) {
             superSet[i] = inflater.inflate(R.layout.layout_super_seat, null);
            LinearLayout normalLayout = (LinearLayout)superSet[i].findViewById(R.id.list_item_normal);
            try {
                // the nine-patch background is decoded once and shared by all seats
                if (null == patchy) {
                    Bitmap originNinePatchBitmap = ImageRequest.decodeSampledBitmapFromResourceId(getContext(),
                            R.drawable.king_seat_bg, ImageConfig.defaultImageConfig());
                    // The chunk carries the stretch regions, so the NinePatchDrawable built from
                    // it stretches like a .9 resource. Its bounds are set to the screen width and
                    // 60dp high.
                    byte[] ninePatchChunk = originNinePatchBitmap.getNinePatchChunk();
                    patchy = new android.graphics.drawable.NinePatchDrawable(getResources(), originNinePatchBitmap,
                            ninePatchChunk, new Rect(), null);
                    patchy.setBounds(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, (int) ResolutionUtils.convertDpToPixel(60, getContext()));
                }
                // setBackground exists only from API 16, so older devices fall back to the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    normalLayout.setBackground(patchy);
                } else {
                    normalLayout.setBackgroundDrawable(patchy);
                }
            } catch (Exception e) {
                MLog.error(this, "superset bg drawable load error, please check the background bitmap");
            }
            TextView titleMark = (TextView)superSet[i].findViewById(R.id.tv_title_mark);
            ImageManager.instance().loadImageBackgroundResource(R.drawable.king_ranking_bg, titleMark, ImageConfig.defaultImageConfig());
            superSet[i].setVisibility(View.GONE);
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(num, layoutParams);
        for (int i = 0; i < superSet.length; i++) {
            linearLayout.addView(superSet[i]);
        }
        return linearLayout;
    }

    @Override
    public void onRefreshListener() {

    }

    @Override
    public OnlineAdapter getAdapter() {
        MLog.debug(this, "we are enter getAdapter");
        // A new adapter is created on every call.
        LiveOnlineAdapter adapter =new LiveOnlineAdapter(getChildFragmentManager(),getActivity());
        return adapter;
    }

    @Override
    public Fragment getComponent() {
        return this;
    }

    /**
     * The statistic event is sent before any check, so offline and logged-out attempts are counted
     * too. A subscribe goes out only for Ent_Type and Ent_1931_Type channels. NULL_TYPE gets its
     * own error toast, and every other type gets the generic one.
     */
    private void subscribeAnchor(long mUid){
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0801", "01");
        if (!isNetworkAvailable()) {
            checkNetToast();
            return;
        }

        if (!isLogined()){
            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(),"请先登录");
        }else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type
                || channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type){
            CoreFactory.getCore(ISubscribeCore.class).subscribe(mUid);
        }else {
            if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE){
                toast(R.string.str_cant_channel_null_type_error);
            }else{
                toast(R.string.str_cant_follow_channel_type_error);
            }
        }
    }

    /**
     * Uses the same network, login and channel-type gating as subscribeAnchor, but sends no
     * statistic event and asks for confirmation before unsubscribing.
     */
    private void unSubscribeAnchor(final long mUid){

        if (!isNetworkAvailable()) {
            checkNetToast();
            return;
        }

        if (!isLogined()){
            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(),"请先登录");
        }else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type
                || channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type){
            showUnSubscribeConfirmDialog(mUid);
        }else {
            if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE){
                toast(R.string.str_cant_channel_null_type_error);
            }else{
                toast(R.string.str_cant_follow_channel_type_error);
            }
        }
    }

    /**
     * On success, the cache and noble seat info are updated for any uid, even with no activity
     * attached. The user-facing part runs only when an activity exists and uid matches
     * mCurrentFousUid. Example: with mCurrentFousUid at 0 and a result for uid 5, the mismatch
     * check resets it to 0 and returns, so nothing is shown.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean success, String errorMsg) {
        MLog.info(this, "onSubscribeResult uid:" + uid + ",success=" + success);
        if (success){
            ICoreManager.getCore(ISubscribeCore.class).updateSubscribeResultHashMap(uid, true);
            ICoreManager.getCore(INobleSeatCore.class).queryNobleSeatInfo(0);
        }
        if (getActivity() == null) {
            return;
        }
        if (mCurrentFousUid != uid) {
            mCurrentFousUid = 0;
            return;
        }

        if (success) {
            if (mCurrentFousUid == uid) {
                // The toast appears only while this fragment is the visible page, but the
                // broadcast feedback below is sent either way.
                if(getUserVisibleHint()) {
                    toast("关注成功！");
                }

                ICoreManager.getCore(ISubscribeBroadcastCore.class).subscribeSuccessFeedBack(String.valueOf(uid));
            }
            mCurrentFousUid = 0;
        } else {
            if (mCurrentFousUid == uid && getUserVisibleHint()) {
                // The server's error text is preferred; the generic failure toast is used only
                // when that text is empty.
                if (!StringUtils.isEmpty(errorMsg)) {
                    toast(errorMsg);
                }else{
                    toast("关注失败！");
                }
            }
            mCurrentFousUid = 0;
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        // Unlike the subscribe handler, this one also requires an adapter, and a failed
        // unsubscribe produces no feedback.
        if (mAdapter != null && success) {
            //关注取消成功，更新缓存中的subResultMap
            ICoreManager.getCore(ISubscribeCore.class).updateSubscribeResultHashMap(anchorUid,false);
            ICoreManager.getCore(INobleSeatCore.class).queryNobleSeatInfo(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list after the base class has handled destruction.
        mPullToRefreshListView.setAdapter(null);
    }


    /**
     * Nothing is sent until the user confirms, and cancelling leaves the subscription unchanged.
     */
    private void showUnSubscribeConfirmDialog(final long mUid){
        DialogLinkManager mDialogLinkManager = new DialogLinkManager(getActivity());
        mDialogLinkManager.showOkCancelDialog("确定不再关注吗？", "不再关注", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {

            @Override
            public void onOk() {
                CoreFactory.getCore(ISubscribeCore.class).unSubscribe(mUid);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Holds one super-seat row's child views so each is looked up once, using the same row IDs
     * that getHeaderView reads.
     */
    public class SuperSeatHolder {
        View root;
        LinearLayout list_item_normal;
        ImageView nobleIv;
        TextView nameTv;
        TextView tv_title_mark;
        TextView focus;
        public SuperSeatHolder(View view) {
            this.root = view;
            list_item_normal = (LinearLayout)view.findViewById(R.id.list_item_normal);
            tv_title_mark = (TextView)view.findViewById(R.id.tv_title_mark);
            nobleIv = (ImageView) view.findViewById(R.id.iv_noble);
            nameTv = (TextView) view.findViewById(R.id.tv_nick_name);
            focus = (TextView) view.findViewById(R.id.focus);
        }
    }

}
