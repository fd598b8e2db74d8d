/*
 * Shows the detail page of a video moment and runs its gift (reward) banner. On creation it builds
 * the title bar, the play or pull-down hint and the header, then getData loads channel info and
 * the moment's gift info through RequestManager. initMomentGiftData draws the sender row and the
 * gift icon from that response. The icon comes from a cached or freshly downloaded zip that holds
 * a pressed and a normal image. The shared field mGetMomGiftRsp must be filled by getData's
 * callback before a tap on the reward area can open the send dialog. Reward events later update or
 * add a sender in the row and re-sort it by gift count.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.GetMomGiftRsp;
import MDW.GiftUserBrief;
import MDW.MomGiftDesc;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.event.BoxVideoMomentRewardEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.BoxRewardRankActivity;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetBarInfo;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.protocolwrapper.ProGetMomGiftInfo;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.ybstore.giftsys.BoxGiftDesc;
import com.duowan.lolbox.ybstore.giftsys.BoxGiftSendDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 视频播放界面
 */
public class BoxVideoMomentDetailFragment extends BoxMomentDetailBaseFragment implements OnClickListener {
    //显示打赏榜用的imageview
    private ImageView rewardIv;
    //暂停播放的iv
    public ImageView playIv;
    //显示打赏用的imageview
    private ImageView sendIv;
    //打赏模块
    private LinearLayout rewardLl;
    //打赏人列表
    private LinearLayout senderLl;
    //打赏人slide view
    private HorizontalScrollView senderSv;
    //最外层打赏banner
    private LinearLayout giftModulLl;
    //暂无打赏人
    private TextView noneGiftTv;

    //全屏返回时提示下方信息
    public TextView pullDownTv;
    //打赏人头像边长
    private int mSenderIconSide;
    //打赏人头像间距
    private int mSenderIconMargin;
    /**
     * Latest gift response, written only in getData's callback. sendGift returns early while it is
     * null or has no MomGiftDesc, so tapping the reward area does nothing until the gift data has
     * arrived.
     */
    private GetMomGiftRsp mGetMomGiftRsp;

    /**
     * Puts the moment into the arguments bundle under "frag_arg_boxmom". Whatever reads the
     * argument back must use that exact key.
     */
    public static BoxVideoMomentDetailFragment newInstance(BoxMoment ob) {
        BoxVideoMomentDetailFragment frag = new BoxVideoMomentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("frag_arg_boxmom", ob);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Reloads only when there is no current moment or the momId differs. Calling it again with the
     * same moment is a no-op, so it does not fire duplicate requests. getData(0) uses
     * cache-then-network.
     */
    public void update(BoxMoment bm) {
        if(extraBoxMoment==null || extraBoxMoment.momId != bm.momId) {
            extraBoxMoment = bm;
            getData(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        BoxLog.d("gqssi", this.toString());
        // Inflation is wrapped in a Throwable catch so that an OutOfMemoryError becomes a "low
        // memory" toast and a null view instead of a crash.
        try {
            fragmentView = inflater.inflate(R.layout.box_video_moment_detail_fragment, null);
        } catch (Throwable e) {
            BoxToast.error("运行内存不足");
            return null;
        }

        // Order matters: the fragment views must exist before the header is inflated and filled. A
        // null header finishes the activity and returns an empty View, so the caller still
        // receives a non-null view.
        initCommonFragmentView(fragmentView);
        initDifferentFragmentView(fragmentView);
        initHeaderView(inflater);
        if(headerView!=null) {
            initCommonListHeaderView(headerView);
            initDifferentListHeaderView(headerView);
        } else {
            getActy().finish();
            BoxToast.error("动态跳转失败...");
            return new View(getActy());
        }
        // The list is set up only after the header views exist; getData(0) then starts the first
        // load.
        initPtrlvView();
        getData(0);
        return fragmentView;
    }

    @Override
    protected void initDifferentFragmentView(View fragmentView) {
        // Both title icons get the same padding: 10dp left and right, 2.5dp top and bottom,
        // converted to pixels for the current screen.
        int titleLeftAndRightMargin = (int)ViewUtils.dp2px(getActivity(), 10);
        int titleTopAndBottomMargin = (int)ViewUtils.dp2px(getActivity(), 2.5f);
        ImageView returnIv = new ImageView(getActivity());
        returnIv.setImageResource(R.drawable.box_video_moment_full_screen_return_icon);
        returnIv.setPadding(titleLeftAndRightMargin, titleTopAndBottomMargin, titleLeftAndRightMargin, titleTopAndBottomMargin);

        titleView.setLeftView(returnIv);
        ImageView rightIv = new ImageView(getActivity());
        rightIv.setImageResource(R.drawable.box_video_moment_detail_more_menu_icon);
        rightIv.setPadding(titleLeftAndRightMargin, titleTopAndBottomMargin, titleLeftAndRightMargin, titleTopAndBottomMargin);
        titleView.setRightView(rightIv);
        // The title bar reports clicks to this fragment; onClick tells left from right by
        // comparing the view with getLeftView and getRightView.
        titleView.setOnTitleClickListener(this);

        playIv = (ImageView)fragmentView.findViewById(R.id.box_video_moment_play_iv);
        playIv.setOnClickListener(this);
        pullDownTv = (TextView)fragmentView.findViewById(R.id.box_video_moment_detail_pull_down_tv);
        // The activity's pull-down flag decides which of the two views shows: either the play icon
        // or the pull-down hint, never both.
        if (getActy().getPullDownFlag()) {
            playIv.setVisibility(View.GONE);
            this.pullDownTv.setVisibility(View.VISIBLE);
        } else {
            playIv.setVisibility(View.VISIBLE);
            this.pullDownTv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        this.headerView = inflater.inflate(R.layout.box_video_moment_detail_header, null);
    }

    @Override
    protected void initDifferentListHeaderView(View headerView) {
        // Sender avatars are 35dp square with a 14dp gap. Both values are converted to whole
        // pixels once and reused for the scroller width.
        mSenderIconSide =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                getResources().getDisplayMetrics());
        mSenderIconMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        senderSv = (HorizontalScrollView)headerView.findViewById(R.id.box_video_moment_detail_gift_sender_sv);
        senderLl = (LinearLayout)headerView.findViewById(R.id.box_video_moment_detail_gift_sender_ll);
        noneGiftTv = (TextView)headerView.findViewById(R.id.box_moment_oui_none_gift_tv);
        giftModulLl = (LinearLayout)headerView.findViewById(R.id.box_video_moment_detail_gift_module_ll);
        LayoutParams layoutParams = (LayoutParams)senderSv.getLayoutParams();
        // Sizes the scroller to fit seven avatars plus the trailing gap. At density 2.0, side=70
        // and margin=28, so the width is (70+28)*7+28 = 714 px; more senders scroll horizontally.
        layoutParams.width = (mSenderIconSide + mSenderIconMargin)*7 + mSenderIconMargin;
        senderSv.setLayoutParams(layoutParams);
        rewardLl = (LinearLayout)headerView.findViewById(R.id.box_video_moment_detail_reward_ll);
        sendIv = (ImageView)headerView.findViewById(R.id.box_video_moment_detail_reward_iv);
        rewardIv = (ImageView)headerView.findViewById(R.id.box_video_moment_detail_goto_reward_iv);
        // Only the reward row and the rank icon get click listeners here; both are dispatched in
        // onClick by identity comparison.
        rewardLl.setOnClickListener(this);
        rewardIv.setOnClickListener(this);
    }

    @Override
    public void initDifferentListHeaderData() {

    }

    /**
     * super.onClick runs first for the shared views. The back arrow and the play icon do the same
     * thing: reset the fragment layout params to 0 and resume playback. The reward row sends a
     * guest to login before any gift request. The rank icon opens the reward ranking for this
     * momId.
     */
    public void onClick(View v) {
        super.onClick(v);
        if (v == titleView.getLeftView()) { // 返回键
            getActy().setMomDetailFgmtLayoutParams(0);
            getActy().continuePlay();

        } else if (v == titleView.getRightView()) {
            titleView.showMemu(v);

        } else if (v == rewardLl) {
            if(!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(getActivity());
            } else {
                sendGift();
            }
        } else if (v == playIv) {
            getActy().setMomDetailFgmtLayoutParams(0);
            getActy().continuePlay();
        } else if (v == rewardIv) {
        	 Intent intent = new Intent(getActivity(), BoxRewardRankActivity.class);
     		 intent.putExtra("extra_moment_id", extraBoxMoment.momId);
     		 getActivity().startActivity(intent);
        }
    }

    protected void stopPlay() {
    }

    /**
     * Gift sending needs a live activity and at least one MomGiftDesc from the last gift response;
     * otherwise it silently returns.
     */
    private void sendGift() {

        // 发送打赏
        if(getActivity()==null || mGetMomGiftRsp==null || mGetMomGiftRsp.vMomGiftDesc==null
                || mGetMomGiftRsp.vMomGiftDesc.size()==0) {
            return;
        }
        // Only the first gift description is offered; any further entries in vMomGiftDesc are
        // ignored.
        MomGiftDesc g = mGetMomGiftRsp.vMomGiftDesc.get(0);
        final BoxGiftDesc boxGiftDesc = BoxGiftDesc.parese(g.tGiftDesc);
        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();//查询余额的请求
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();//请求盒子点卷

        // Balance and ticket queries go out together in one packet with ONLY_NET. The callback
        // acts only on a network-origin response while the activity is alive, so a cached answer
        // never opens the dialog.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> protos) {
                if(!isActivityDestroyed() && (from == DataFrom.NET)) {
                    if (code == ResponseCode.NETWORK_ERROR) {
                        // 网络问题
                        BoxToast.error(R.string.box_net_error);
                    } else {
                        GetAccountBalanceRsp getAccountBalanceRsp = proGetAccountBalance.getHandleResult(from);
                        GetHeziTicketRsp proGetHeziTicketRsp = proGetHeziTicket.getHandleResult(from);
                        // Both results are required, because the dialog needs the balance and the
                        // ticket count and rate. If either is null, the user gets a failure toast
                        // and no dialog.
                        if(getAccountBalanceRsp!=null && proGetHeziTicketRsp!=null) {
                            // Bundles the gift, the receiver's yyuid, the source tag, the balance,
                            // the available tickets, the exchange rate and the momId for
                            // BoxGiftSendDialog.
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("Extra_Data", boxGiftDesc);
                            param.put("extra_receive_yyuid", extraBoxMoment.peronId);
                            param.put("Extra_From", BoxGiftSendDialog.From.VideoMoment.name());
                            param.put("Extra_Yb", getAccountBalanceRsp.iAccountBalance);
                            param.put("Extra_Hezitick", proGetHeziTicketRsp.iAvailableTicket);
                            param.put("Extra_Heziticke_Change_Rate", proGetHeziTicketRsp.dExchangeYbRate);
                            param.put("Mom_Id", extraBoxMoment.momId);
                            // 显示发礼物界面

                            BoxGiftSendDialog dialog = new BoxGiftSendDialog(getActivity(), 0, param);
                            // Marks the dialog as a reward gift before showing it.
                            dialog.setRewardGift(true);
                            dialog.show();
                        } else {
                            BoxToast.error("获取数据失败");
                        }
                    }
                }
            }

        }, CachePolicy.ONLY_NET, proGetAccountBalance, proGetHeziTicket);
    }

    /**
     * Handles a reward event on the main thread. The scroller is shown and the "no gift" text
     * hidden before the momentId check, so this happens for every event; the rebuild below only
     * runs for this moment.
     */
    public void onEventMainThread(BoxVideoMomentRewardEvent boxVideoMomentRewardEvent) {
        if(!isActivityDestroyed()) {
            senderSv.setVisibility(View.VISIBLE);
            noneGiftTv.setVisibility(View.GONE);
            if (boxVideoMomentRewardEvent.momentId == extraBoxMoment.momId) {
                // 送了礼物
                List<LinearLayout> children = new ArrayList<LinearLayout>();
                for(int i=0; i<senderLl.getChildCount(); i++) {
                    children.add((LinearLayout) senderLl.getChildAt(i));
                }
                senderLl.removeAllViews();
                boolean isContain = false;
                for(int i=0; i<children.size(); i++) {
                    LinearLayout ll = children.get(i);
                    GiftUserBrief giftUserBrief = (GiftUserBrief) ll.getTag();
                    // An existing sender is matched by yyuid; its count grows by the event's
                    // giftCount and its label is refreshed in place.
                    if(boxVideoMomentRewardEvent.senderYyuid == giftUserBrief.yyuid) {
                        giftUserBrief.iSendGiftNum+=boxVideoMomentRewardEvent.giftCount;
                        TextView giftNumTv = (TextView)ll.findViewById(R.id.box_video_moment_detail_gift_num_tv);
                        giftNumTv.setText(giftUserBrief.iSendGiftNum+"");
                        isContain = true;
                    }
                }
                // No match means a first-time sender. The new entry is built from the signed-in
                // user's ImClient profile and starts with the event's giftCount.
                if(!isContain) {
                    //不包含，说明是第一次送
                    GiftUserBrief giftUserBrief = new GiftUserBrief();
                    giftUserBrief.yyuid = ImClient.getYYuid();
                    giftUserBrief.sNickName = ImClient.getUserProfile().tUserBase.sNickName;
                    giftUserBrief.sIconUrl = ImClient.getUserProfile().tUserBase.sIconUrl;
                    giftUserBrief.iSendGiftNum = boxVideoMomentRewardEvent.giftCount;
                    LinearLayout senderItemLl = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.box_video_moment_detail_gift_sender_item, null);
                    final AvatarView avatarView = (AvatarView)senderItemLl.findViewById(R.id.box_video_moment_detail_gift_sender_av);
                    // This path sets only the icon URL, while addSenderView also passes the auth,
                    // level and frame data.
                    avatarView.setUserIcon(giftUserBrief.sIconUrl);
                    TextView giftNumTv = (TextView)senderItemLl.findViewById(R.id.box_video_moment_detail_gift_num_tv);
                    giftNumTv.setText(giftUserBrief.iSendGiftNum+"");
                    senderItemLl.setTag(giftUserBrief);

                    senderItemLl.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Object ob = v.getTag();
                            if(ob instanceof GiftUserBrief) {
                                // 点击用户头像
                                ActivityNavigationUtil.toSomeoneMomentList(getActivity(), ((GiftUserBrief)ob).yyuid, ((GiftUserBrief)ob).sNickName, ((GiftUserBrief)ob).sIconUrl);
                            }
                        }
                    });
                    children.add(senderItemLl);
                }
                // Bubble sort into descending gift count. The strict "<" leaves equal counts in
                // their previous order. For counts [3,5,5], pass 1 gives [5,3,5] and then [5,5,3];
                // pass 2 compares 5 with 5 and stops, giving [5,5,3].
                for(int i=1; i<children.size(); i++) {
                    for(int j =0; j<children.size()-i; j++) {
                        LinearLayout l1 = children.get(j);
                        GiftUserBrief giftUserBrief1 = (GiftUserBrief) l1.getTag();
                        LinearLayout l2 = children.get(j+1);
                        GiftUserBrief giftUserBrief2 = (GiftUserBrief) l2.getTag();
                        if(giftUserBrief1.iSendGiftNum < giftUserBrief2.iSendGiftNum) {
                            children.set(j, l2);
                            children.set(j+1, l1);
                        }
                    }
                }
                // Re-adds the views in sorted order, so the biggest giver appears first in the
                // scroller.
                for(LinearLayout ll : children) {
                    senderLl.addView(ll);
                }
            }
        }
    }

    /**
     * Refreshes the moment content first, then picks the extra requests by stateType. Type 0 is
     * the initial load with cache then network. Type 1 is a network refresh. Type 2 asks the
     * network with neither extra request. Any other value leaves the cache policy null and sends
     * no extras. A barId of 0 skips the channel request.
     */
    @Override
    protected void getData(int stateType) {
        getMomentContent(stateType);
        // 获取频道标题
        ProGetBarInfo tempGetBarInfo;
        // 网络获取动态礼物
        ProGetMomGiftInfo tempGetMomGiftInfo;
        CachePolicy cachePolicy = null;
        switch(stateType) {

        case 0: { // 初始化数据
            tempGetBarInfo = extraBoxMoment.barId==0?null:new ProGetBarInfo(extraBoxMoment.barId);
            tempGetMomGiftInfo = new ProGetMomGiftInfo(extraBoxMoment.momId, 1);
            cachePolicy = CachePolicy.CACHE_NET;
        } break;
        case 1: {
            tempGetBarInfo = extraBoxMoment.barId==0?null:new ProGetBarInfo(extraBoxMoment.barId);
            tempGetMomGiftInfo = new ProGetMomGiftInfo(extraBoxMoment.momId, 1);
            cachePolicy = CachePolicy.ONLY_NET;
        } break;
        case 2: {
            tempGetBarInfo = null;
            tempGetMomGiftInfo = null;
            cachePolicy = CachePolicy.ONLY_NET;
        } break;
        default: {
            tempGetBarInfo = null;
            tempGetMomGiftInfo = null;
        } break;
        }
        // Copies into final locals so the anonymous callback can capture them.
        final ProGetBarInfo proGetBarInfo = tempGetBarInfo;
        final ProGetMomGiftInfo proGetMomGift = tempGetMomGiftInfo;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> protos) {
                if(!isActivityDestroyed()) {
                    // On SUCCESS each non-null request's result is read. mBarId changes only when
                    // bar info actually came back. The gift result may be null; initMomentGiftData
                    // then hides the gift module.
                    if(code == ResponseCode.SUCCESS) {
                        // 获取频道信息
                        if(proGetBarInfo!=null) {
                            mBarInfo = proGetBarInfo.getHandleResult(from);
                            if(mBarInfo!=null) {
                                mBarId = mBarInfo.lBarId;
                            }
                        }

                        // 获取动态礼物
                        if(proGetMomGift!=null) {
                            mGetMomGiftRsp = proGetMomGift.getHandleResult(from);
                            initMomentGiftData();
                        }
                    } else if(code == ResponseCode.NETWORK_ERROR) {
                        // A network error toast is suppressed once the activity reports the video
                        // album as downloaded.
                        if(!getActy().extraVidAlbumDownloaded) {
                            // 网络问题
                            BoxToast.error(R.string.box_net_error);
                        }
                    }
                }
            }
        }, true, cachePolicy, proGetBarInfo, proGetMomGift);
    }

    /**
     * Uses only the first MomGiftDesc. With none, the whole gift banner is hidden; otherwise it
     * chooses between the sender row and the "no gift" text and loads the gift icon.
     */
    private void initMomentGiftData() {
        MomGiftDesc momGiftDesc = null;
        if(mGetMomGiftRsp!=null && mGetMomGiftRsp.vMomGiftDesc!=null && mGetMomGiftRsp.vMomGiftDesc.size()>0) {
            momGiftDesc =  mGetMomGiftRsp.vMomGiftDesc.get(0);
        }
        if(momGiftDesc==null) {
            giftModulLl.setVisibility(View.GONE);
        } else {
            giftModulLl.setVisibility(View.VISIBLE);
            // 用icon中senderSv和noneGiftTv显示与否，用来区分当前是否有打赏记录
            if(momGiftDesc.vGiftUserBrief!=null && momGiftDesc.vGiftUserBrief.size()>0) {
                // With senders present the rank icon is shown. The row is cleared and rebuilt in
                // server order so a reload never duplicates entries.
                rewardIv.setVisibility(View.VISIBLE);
                // 显示打赏人
                senderSv.setVisibility(View.VISIBLE);
                noneGiftTv.setVisibility(View.GONE);

                senderLl.removeAllViews();
                for(int i=0, size = momGiftDesc.vGiftUserBrief!=null?momGiftDesc.vGiftUserBrief.size():0; i<size; i++) {
                    GiftUserBrief giftUserBrief = momGiftDesc.vGiftUserBrief.get(i);
                    addSenderView(giftUserBrief);
                }
            } else {
                // 暂无打赏人
                if(momGiftDesc.tGiftDesc!=null && !TextUtils.isEmpty(momGiftDesc.tGiftDesc.sDesc)) {
                    noneGiftTv.setText(momGiftDesc.tGiftDesc.sDesc);
                }
                // INVISIBLE rather than GONE keeps the rank icon's space, so the banner layout
                // does not shift.
                rewardIv.setVisibility(View.INVISIBLE);
                senderSv.setVisibility(View.GONE);
                noneGiftTv.setVisibility(View.VISIBLE);
            }

            // 显示礼物图标
            File giftIconD = LolboxFileCacheUtil.getInstance().getGiftAnimationFile();
            if(giftIconD!=null && momGiftDesc.tGiftDesc!=null) {
                File giftFile = new File(giftIconD.getAbsolutePath() + File.separator + MD5.getInstance().encode(momGiftDesc.tGiftDesc.sFlashUrl));
                if(giftFile.exists()) {
                    // 显示
                    initGiftIconData(giftFile.getAbsolutePath());
                } else {
                    // 下载显示
                    FileDownloader.getInstance().downloadFile(momGiftDesc.tGiftDesc.sFlashUrl, giftFile.getAbsolutePath(),new FileDownloadingListener() {

                        @Override
                        public void onLoadingStarted(String downloadUrl) {
                        }

                        @Override
                        public void onLoadingProgressUpdate(String downloadUrl, int progress) {
                        }

                        @Override
                        public void onLoadingFailed(String downloadUrl, String failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String downloadUrl, String localFilePath) {
                            // Applies the downloaded icon only if the activity is still alive. A
                            // failed download does nothing, so the send icon keeps its current
                            // background.
                            if(!isActivityDestroyed()) {
                                initGiftIconData(localFilePath);
                            }
                        }
                        
                    });
                }
            }
        }
    }

    /**
     * Reads the gift zip. An entry whose name contains "click" becomes the pressed image and any
     * other entry the normal image; with several candidates the last one seen fills the slot. Any
     * error, including a missing entry, is caught. An OutOfMemoryError also requests a GC, and the
     * finally block always closes the zip.
     */
    private void initGiftIconData(String localFilePath) {
        File giftFile = new File(localFilePath);
        ZipFile zipFile = null;
        StateListDrawable stateListDrawable = null;
        try {
            stateListDrawable = new StateListDrawable();
            zipFile = new ZipFile(giftFile);
            Enumeration<? extends ZipEntry> entrys = zipFile.entries();
            ZipEntry[] gifIconEntry = new ZipEntry[2];
            while(entrys.hasMoreElements()) {
                ZipEntry entry = entrys.nextElement();
                if(entry.getName().contains("click")) {
                    gifIconEntry[0] = entry;
                } else {
                    gifIconEntry[1] = entry;
                }
            }
            // 按下状态
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, BitmapDrawable.createFromStream(zipFile.getInputStream(gifIconEntry[0]), null));
            // 初始状态
            stateListDrawable.addState(new int[]{}, BitmapDrawable.createFromStream(zipFile.getInputStream(gifIconEntry[1]), null));
            sendIv.setBackgroundDrawable(stateListDrawable);
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof OutOfMemoryError) {
                System.gc();
            }
        } finally {
            if(zipFile!=null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one sender item if the activity is alive. The GiftUserBrief tag is what both the
     * avatar click and the reward-event rebuild read back, so every child of senderLl needs it.
     */
    private void addSenderView(GiftUserBrief giftUserBrief) {
        if(!isActivityDestroyed()) {
            senderSv.setVisibility(View.VISIBLE);
            noneGiftTv.setVisibility(View.GONE);
            LinearLayout senderItemLl = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.box_video_moment_detail_gift_sender_item, null);
            AvatarView avatarView = (AvatarView)senderItemLl.findViewById(R.id.box_video_moment_detail_gift_sender_av);
            avatarView.setIcon(giftUserBrief.sIconUrl, giftUserBrief.iAuthType, giftUserBrief.sAuthIconUrl, giftUserBrief.iLevel, giftUserBrief.sFrameIconUrl);
            TextView giftNumTv = (TextView)senderItemLl.findViewById(R.id.box_video_moment_detail_gift_num_tv);
            giftNumTv.setText(giftUserBrief.iSendGiftNum+"");
            senderItemLl.setTag(giftUserBrief);
            // A tap on an avatar opens that user's moment list using the yyuid, nickname and icon
            // taken from the tag.
            senderItemLl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object ob = v.getTag();
                    if(ob instanceof GiftUserBrief) {
                        // 点击用户头像
                        ActivityNavigationUtil.toSomeoneMomentList(getActivity(), ((GiftUserBrief)ob).yyuid, ((GiftUserBrief)ob).sNickName, ((GiftUserBrief)ob).sIconUrl);
                    }
                }
            });

            senderLl.addView(senderItemLl);
        }
    }

}
