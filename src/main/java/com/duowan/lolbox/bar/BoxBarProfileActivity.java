/*
 * Shows one bar's profile: a header with name, member count, chat-room preview and join controls
 * above a pull-to-refresh list of the bar's moments. The bar is loaded from the intent and then
 * from the server. Only the network response starts the moment and chat-room loads, and each
 * moment page feeds handleMomentList, which also places ad rows. Join, quit, apply and post
 * actions change the shared barInfo and the header. EventBus events and EventNotifyCenter
 * callbacks reload or patch the list. The header's window position drives the top bar's background
 * alpha.
 */
package com.duowan.lolbox.bar;

import MDW.ApplyJoinBarRsp;
import MDW.BarInfo;
import MDW.BarMomentListRsp;
import MDW.ChatRoomInfo;
import MDW.EBarOp;
import MDW.JoinBarRsp;
import MDW.QuitBarRsp;
import MDW.UserId;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.bean.ApiAdService_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxBarModMomEvent;
import com.duowan.lolbox.event.BoxModBarCoverEvent;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentTypeSelectNewDialog;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProApplyJoinBar;
import com.duowan.lolbox.protocolwrapper.ProGetBarInfo;
import com.duowan.lolbox.protocolwrapper.ProGetBarMomentList;
import com.duowan.lolbox.protocolwrapper.ProGetChatRoomInfo;
import com.duowan.lolbox.protocolwrapper.ProJoinBar;
import com.duowan.lolbox.protocolwrapper.ProQuitBar;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DWStringFilter;
import com.duowan.lolbox.utils.DensityUtil;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.ProfileAvatarWallView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.ixtebex.audioengine.AudioManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 玩霸个人配置
 *
 */
public class BoxBarProfileActivity extends BoxBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {

    /**
     * Intent key for a serialized BarInfo. It is also put on the intent that opens
     * BoxBarMembersActivity.
     */
    public static final String EXTRA_BAR_INFO = "bar_info";

    private PullToRefreshListView ptrLv;

    private ImageView backIv;

    private TextView shareTv;

    private TextView sendMomentTv;

    private TextView barNameTv;

    private ImageView backGroupIv;

    private LinearLayout barIntroduceLl;

    private View secretView;

    private ProfileAvatarWallView profileAvatarWallView;

    private TextView joinBarTv;

    private TextView strategyTv;
    /** Whether the bar shows its strategy entry (its header is then taller). */
    boolean hasStrategy;

    private TextView barPersonCount;

    private TextView chatRoomCountTv;

    private TextView barIntroduceTv;

    private TextView addSecretTv;

    private View emptyView;

    private TextView refreshTv;

    private TextView emptyViewExpressTv;

    private RelativeLayout layoutRl;

    private BarInfo barInfo;

    private long barId;

    /**
     * Paging cursor for the moment list. -1 asks for the first page and makes handleMomentList
     * replace the list instead of appending to it.
     */
    private long mNextBeginId = -1;

    private BoxMomentOuiAdapter adapter;

    private LinearLayout headerViewLl;

    private View barChatOverLayout;

    /**
     * Header top in window coordinates, captured by getAlpha. MIN_VALUE means it has not been
     * measured yet.
     */
    private int mBeginingTop = Integer.MIN_VALUE;
    private int mEndingTop = Integer.MIN_VALUE;
    /**
     * Alpha per pixel of scroll, set by getAlpha. It stays at this sentinel (Integer.MIN_VALUE as
     * a float) until then, and onScroll checks for that before fading.
     */
    private float mHightToAlpha = -2147483648;

    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<BoxMoment> mMoments = new ArrayList<BoxMoment>();
    /**
     * Number of ad requests made since the last first-page load. It is pre-incremented for each
     * getAd call and reset to 0 when beginId is -1.
     */
    int page = 0;

    /**
     * Registered with EventNotifyCenter for ProJoinBar and AudioManager in initListener, and
     * removed in onDestroy. The annotated handlers are dispatched by message number.
     */
    private CallbackHandler joinBarCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onJoinBar(long barId, EBarOp opType) {
            // Join notifications for other bars are ignored. Only this bar's info is re-fetched
            // from the network.
            if (BoxBarProfileActivity.this.barId == barId) {
                refreshBarInfo();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 2)
        public void onPlayStop(int sessionId, String path) {
            // Walks only the rows currently attached to the ListView. Recycled rows off screen are
            // not touched.
            int count = ptrLv.getRefreshableView().getChildCount();
            for (int i = 0; i < count; i++) {
                View view = ptrLv.getRefreshableView().getChildAt(i);
                if (view.getId() == R.id.box_moment_oui_audio_item) {
                    BoxMomentOuiAdapter.BoxMomentAudioContentHolder holder = (BoxMomentOuiAdapter.BoxMomentAudioContentHolder) view.getTag();
                    Object obj = holder.audioContentV.getTag();
                    if (obj instanceof BoxMomentOuiAdapter.PlayAudioRlTag) {
                        BoxMomentOuiAdapter.PlayAudioRlTag tag = (BoxMomentOuiAdapter.PlayAudioRlTag) obj;
                        // Stops the first visible audio row whose tag path matches the stopped
                        // path, then quits the loop. An empty path matches nothing.
                        if (!TextUtils.isEmpty(path) && path.equals(tag.filePath)) {
                            tag.audioContentV.stop();
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobclickAgent.onEvent(this, "bar_bar_profile_open");
        // Registers for EventBus before any view exists, so the onEventMainThread handlers can
        // fire once setup completes.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_profile_new_activity);
        // initView must run before initData, because setBarInfo writes into the header views
        // created there.
        initView();
        initData();
        initListener();
    }
    
    public void onEventMainThread(BoxBarModMomEvent event) {
    	// Only modification options 5 or 6 for this bar trigger a full reload. Other options and
    	// other bars are ignored.
    	if (null != event && event.barId == barId && (event.barModOpt == 5 || event.barModOpt == 6)) {
    		onPullDownToRefresh(ptrLv);
    	}
    }

    public void onEventMainThread(BoxModBarCoverEvent event) {
        if (event != null && !TextUtils.isEmpty(event.picPath) && new File(event.picPath).exists()) {
            // Replaces the header background with the new cover file, decoding it on the main
            // thread. The event is ignored if the file does not exist.
            backGroupIv.setImageBitmap(BitmapFactory.decodeFile(event.picPath));
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (event.getState() == LoginModel.LoginState.ONLINE) {
            // Reloads everything after the user comes online, so that membership-dependent state
            // such as bIsMyBar is fetched again.
            initData();
        }
    }

    public void onEventMainThread(BoxMomentEvent event) {
        BoxMoment boxMoment = event.boxMoment;
        if (boxMoment != null) {
            if (event.opType == BoxMomentEvent.MomentOpType.POST) {
                if (boxMoment.barId == barId) {
                    // A post to this bar reloads the first page. Posts to other bars are ignored.
                    this.onPullDownToRefresh(ptrLv);

                }
            } else if (event.opType == BoxMomentEvent.MomentOpType.DELETE
                    || event.opType == BoxMomentEvent.MomentOpType.INFORM) {
                // Removes only the first moment whose momId matches. When that empties the list,
                // the no-data view is shown.
                for (int i = 0; i < mMoments.size(); i++) {
                    if (mMoments.get(i).momId == boxMoment.momId) {
                        mMoments.remove(i);
                        if (mMoments.size() == 0) {
                            setEmptyView(EMPTY_TYPE_NO_DATD);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the adapter, which owns the per-row media state.
        adapter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventNotifyCenter.remove(joinBarCallback);
    }

    @Override
    protected void initView() {
        ptrLv = (PullToRefreshListView) findView(R.id.content_ptr);
        backIv = (ImageView) findView(R.id.back_iv);
        shareTv = (TextView) findView(R.id.share_tv);
        layoutRl = (RelativeLayout) findView(R.id.top_layout_rl);
        sendMomentTv = (TextView) findView(R.id.send_moment_tv);
        // The header is inflated without a parent. The empty and secret views live inside it, so
        // they scroll with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.box_bar_profile_new_header_layout, null);

        headerViewLl = (LinearLayout) headerView.findViewById(R.id.header_view_ll);
        barNameTv = (TextView) headerView.findViewById(R.id.bar_name_tv);
        barIntroduceLl = (LinearLayout) headerViewLl.findViewById(R.id.bar_introduce_ll);
        barIntroduceTv = (TextView) headerView.findViewById(R.id.bar_introduce_tv);
        profileAvatarWallView = (ProfileAvatarWallView) headerView.findViewById(R.id.bar_avatar_wall);
        chatRoomCountTv = (TextView) headerView.findViewById(R.id.bar_chat_person_count_tv);
        barChatOverLayout = headerViewLl.findViewById(R.id.bar_chat_ll);

        joinBarTv = (TextView) headerView.findViewById(R.id.bar_join_tv);
        strategyTv = (TextView) headerView.findViewById(R.id.skip_to_strategy_tv);
        barPersonCount = (TextView) headerView.findViewById(R.id.bar_person_count_tv);

        backGroupIv = (ImageView) headerView.findViewById(R.id.backgroup_iv);
        secretView = headerView.findViewById(R.id.secret_view);
        addSecretTv = (TextView) headerView.findViewById(R.id.add_private_bar_tv);
        emptyView = headerView.findViewById(R.id.empty_view);
        refreshTv = (TextView) headerView.findViewById(R.id.empty_view_refrsh_tv);
        emptyViewExpressTv = (TextView) headerView.findViewById(R.id.empty_view_tv);
        // The top bar starts fully transparent. setAlpha later fades it in as the header scrolls.
        layoutRl.setBackgroundColor(0);

        // One loading overlay is shared by every request on this screen. Each request path shows
        // it and hides it again in its own callback.
        loadingView = new LoadingView(this);
        loadingView.setMessage("处理中...");
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);

        adapter = new BoxMomentOuiAdapter(this, mMoments, ptrLv.getRefreshableView(),
                BoxMomentOuiAdapter.BoxMomentPageType.BAR_LIST, 3);
        // The header is added before setAdapter, which older ListView versions require.
        ptrLv.getRefreshableView().addHeaderView(headerView);
        ptrLv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Prefers a full BarInfo extra. Without one, only the id from "extra_bar_id" is used,
        // defaulting to -1.
        barInfo = (BarInfo) getIntent().getSerializableExtra(EXTRA_BAR_INFO);
        if (barInfo == null) {
            barId = getIntent().getLongExtra("extra_bar_id", -1);
        } else {
            setBarInfo(barInfo);
        }

        final ProGetBarInfo proGetBarInfo = new ProGetBarInfo(barId);
        // With CACHE_NET the callback can run for both a cached and a network result. Each result
        // updates the header, but only the network result starts the moment and chat-room loads,
        // so they are not requested twice.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS && proGetBarInfo != null) {
                    BarInfo info = proGetBarInfo.getHandleResult(dataFrom);
                    setBarInfo(info);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
                if (dataFrom == DataFrom.NET) {
                    // A bar of state 3 that the user has not joined gets no moment request.
                    // setBarInfo has already switched it to the secret view.
                    if (!isSecretBarAndNotAdd()) {
                        mNextBeginId = -1;
                        loadingView.setVisibility(View.VISIBLE);
                        // Passes -1 as the cursor, so handleMomentList clears the list before
                        // adding the first page.
                        getMomentList(CachePolicy.NET_PRIORITY, mNextBeginId);
                    }
                    getChatRoomInfo(barId);
                }
            }
        }, CachePolicy.CACHE_NET, proGetBarInfo);
    }

    private boolean isSecretBarAndNotAdd() {
        // True only when info is known, the user is not a member and the bar state is 3. A null
        // barInfo counts as not secret.
        return barInfo != null && !barInfo.bIsMyBar && barInfo.iBarState == 3;
    }

    /**
     * A null info leaves the current header untouched. Otherwise barId is taken from info, so
     * later requests use the server's id.
     */
    private void setBarInfo(BarInfo info) {
        if (info != null) {
            barId = info.lBarId;
            barInfo = info;
            // The "  >" suffix hints that the name is tappable. onClick ignores taps on the name
            // in the state-3, non-member case that shows no suffix.
            if (barInfo.iBarState == 3 && !barInfo.bIsMyBar) {
                barNameTv.setText(TextUtils.isEmpty(info.sName) ? "" : info.sName);
            } else {
                barNameTv.setText(TextUtils.isEmpty(info.sName) ? "" : info.sName + "  >");
            }

            barPersonCount.setText(String.valueOf(info.iMemberNum) + " 人");
            // 如果是圈主，不显示加入管理
            if (info.lAdmin == ImClient.getYYuid() && ImClient.getYYuid() != -1) {
                joinBarTv.setVisibility(View.INVISIBLE);
            }

            if (info.bIsMyBar) {
                joinBarTv.setText("已加入");
            } else {
                joinBarTv.setText("加入");
            }

            // Display flag 1 shows the strategy entry. Any other value hides it.
            hasStrategy = info.iDisplayExt == 1;
            if (info.iDisplayExt == 1) {
                strategyTv.setVisibility(View.VISIBLE);
            } else {
                strategyTv.setVisibility(View.GONE);
            }

            if(isSecretBarAndNotAdd()){
                setSercretBarView(barInfo);
                // Removes the compound drawables from the chat-room count in the secret,
                // non-member case.
                chatRoomCountTv.setCompoundDrawables(null, null, null, null);
            }else{
                barIntroduceLl.setVisibility(View.GONE);
            }
            barIntroduceTv.setText(!TextUtils.isEmpty(info.sRemark) ? info.sRemark : "");


            if (!TextUtils.isEmpty(info.sIconUrl)) {
                // ImageView.setAlpha(int) takes 0–255, so 204 is about 80 percent opacity.
                backGroupIv.setAlpha(204);
                DWImageloader.getInstance().displayBarProfileBgImage(PictureUploader.converImageUrl4RealSize(info.sIconUrl), backGroupIv);
            }
        }
    }

    /**
     * Puts the header into the locked state: join and post are hidden, the intro is shown, and the
     * list is emptied with the secret empty view. Quitting a state-3 bar also calls this.
     */
    private void setSercretBarView(BarInfo info) {
        joinBarTv.setVisibility(View.INVISIBLE);
        sendMomentTv.setVisibility(View.INVISIBLE);
        barIntroduceLl.setVisibility(View.VISIBLE);
        if (barInfo != null) {
            barNameTv.setText(TextUtils.isEmpty(info.sName) ? "" : info.sName);
        }

        mMoments.clear();
        adapter.notifyDataSetChanged();
        // Called after the list is cleared, so the secret view replaces any stale no-data or
        // network-error message.
        setEmptyView(EMPTY_TYPE_SECRET_BAR);

    }

    private static final int EMPTY_TYPE_SECRET_BAR = 0;
    private static final int EMPTY_TYPE_NO_DATD = 1;
    private static final int EMPTY_TYPE_NET_ERROR = 2;
    private static final int EMPTY_TYPE_HIDE = 3;

    /**
     * Exactly one of secretView and emptyView ends visible, or neither for EMPTY_TYPE_HIDE. An
     * unknown type changes nothing.
     */
    private void setEmptyView(int emptyType) {
        if (emptyType == EMPTY_TYPE_SECRET_BAR) {
            secretView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (emptyType == EMPTY_TYPE_NO_DATD) {
            secretView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyViewExpressTv.setText(R.string.box_no_data);
        } else if (emptyType == EMPTY_TYPE_NET_ERROR) {
            secretView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyViewExpressTv.setText(R.string.box_net_error);
        } else if (emptyType == EMPTY_TYPE_HIDE) {
            secretView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void getChatRoomInfo(long barId) {
        // Always goes to the network (ONLY_NET). Failures are silent and keep the previous avatar
        // wall and count.
        final ProGetChatRoomInfo proGetChatRoomInfo = new ProGetChatRoomInfo(barId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    ChatRoomInfo roomInfo = proGetChatRoomInfo.getHandleResult(dataFrom);
                    if (roomInfo != null) {
                        profileAvatarWallView.setAvatarUrlList(roomInfo.vLatestUserIcon);
                        chatRoomCountTv.setText("当前" + roomInfo.iUserCount + "人");
                    }
                }
            }
        }, CachePolicy.ONLY_NET, proGetChatRoomInfo);
    }

    private void getMomentList(CachePolicy policy, final long beginId) {

        // Requests the page that starts at beginId. The response's lNextBeginId becomes the next
        // cursor in handleMomentList.
        final ProGetBarMomentList proGetBarMomentList = new ProGetBarMomentList(barId, beginId, 1);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    BarMomentListRsp momentListRsp = proGetBarMomentList.getHandleResult(dataFrom);
                    handleMomentList(beginId, momentListRsp);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                    setEmptyView(EMPTY_TYPE_NET_ERROR);
                }
                // The refresh spinner is only stopped for network data. handleMomentList also
                // stops it after any successful response.
                if (dataFrom == DataFrom.NET) {
                    ptrLv.onRefreshComplete();
                }
                // The empty view is chosen again after every outcome. For example, a network error
                // on an empty list ends on the no-data view, and any state-3, non-member bar ends
                // on the secret view.
                if (isSecretBarAndNotAdd()) {
                    setEmptyView(EMPTY_TYPE_SECRET_BAR);
                } else {
                    if (mMoments.size() == 0) {
                        setEmptyView(EMPTY_TYPE_NO_DATD);
                    } else {
                        setEmptyView(EMPTY_TYPE_HIDE);
                    }
                }
                // Hides the overlay that initData or refreshTv showed, whatever the outcome.
                loadingView.setVisibility(View.GONE);
            }

        }, policy, proGetBarMomentList);
    }

    private void handleMomentList(long beginId, BarMomentListRsp momentListRsp) {
        // A null response or a null moment vector leaves the list as it is, apart from the refresh
        // below.
        if (momentListRsp != null && momentListRsp.vMoments != null) {
            if (beginId == -1) {
                mMoments.clear();
                page = 0;
            }
            ArrayList<BoxMoment> moments = AppModel.getInstance().getMomentModel()
                    .momentInf2boxMomentList(momentListRsp.vMoments, barInfo, null);
            mNextBeginId = momentListRsp.lNextBeginId;
            mMoments.addAll(moments);
            // 添加广告
            if (mMoments.size() > 3) {
                BannerResponse banner = ApiAdService_.getInstance_(this).getAd(2, ++page);
                if (banner != null) {
                    BoxMoment boxMoment = new BoxMoment();
                    boxMoment.urlTitle = banner.title;
                    boxMoment.barName = banner.desc;
                    boxMoment.pics = banner.img;
                    boxMoment.avatar = banner.cover;
                    boxMoment.targetUrl = banner.value;
                    boxMoment.viewType = BoxMoment.BoxMomentViewType.AD;
                    if (beginId == -1) {
                        // On a first page the ad goes at index 1, right after the first moment.
                        mMoments.add(1, boxMoment);
                    } else {
                        if (mMoments.size() > 15) {
                            // On later pages the ad goes 10 rows from the end, and only when the
                            // list has more than 15 items. With 30 items it lands at index 20.
                            // With 12 items no ad is inserted, though page was still incremented.
                            mMoments.add(mMoments.size() - 10, boxMoment);
                        }
                    }
                }
            }

            // Runs after the ad insertion, so the merge sees the list with its ad row already in
            // place.
            AppModel.getInstance().getMomentModel().mergeRepeatableMoment(mMoments, moments);

        }

        adapter.notifyDataSetChanged();
        ptrLv.onRefreshComplete();
    }

    @Override
    protected void initListener() {
        addSecretTv.setOnClickListener(this);
        sendMomentTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);

        barNameTv.setOnClickListener(this);
        joinBarTv.setOnClickListener(this);

        // The activity itself gets both pull directions: down reloads page one, up loads the page
        // at mNextBeginId.
        ptrLv.setOnRefreshListener(this);
        backIv.setOnClickListener(this);
        strategyTv.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
        ptrLv.getRefreshableView().setOnScrollListener(this);
        barChatOverLayout.setOnClickListener(this);
        profileAvatarWallView.setOnClickListener(this);

        // Both registrations share one handler object. The message number decides between
        // onJoinBar and onPlayStop.
        EventNotifyCenter.add(ProJoinBar.class, joinBarCallback);
        EventNotifyCenter.add(AudioManager.class, joinBarCallback);
    }

    @Override
    public void onClick(View v) {
        if (v == backIv) {
            finish();
        } else if (v == sendMomentTv) {
            // isLogin checks the moment model's user id, not the IM login. Posting also requires
            // membership (bIsMyBar).
            if (isLogin()) {
                if (barInfo != null && barInfo.bIsMyBar) {
                	BoxMomentTypeSelectNewDialog dialog = new BoxMomentTypeSelectNewDialog(this);
					dialog.setBarInfo(barInfo);
                    dialog.show();
                } else {
                    BoxAlertDialog dialog = new BoxAlertDialog(this);
                    dialog.setMessage("加入吧才能发动态哦");
                    dialog.setOnlyOkBtn(true);
                    dialog.setOkBtnText("知道了");
                    dialog.setOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {
                ActivityNavigationUtil.toLogin(this);
            }

        } else if (v == shareTv) {
            // Sharing needs a known bar with a positive id. A screenshot of the whole window is
            // attached, and any exception is reported as a share failure.
            if (barInfo != null && barInfo.lBarId > 0) {
                try {
                    MobclickAgent.onEvent(this, "share");
                    File file = CommonUtil.getScreenHot(getWindow().getDecorView());
                    if (file == null) {
                        BoxToast.error("截图失败，请重试");
                    } else {
                        String message = "有一个很好玩的"+barInfo.sName;
                        String shareUrl = "http://share.example/unsupport.php?lolboxAction=toBarProfile&barId=" + barInfo.lBarId;
                        ShareUtils.startShare(this, "", DWStringFilter.filterSmileAndImageContent(message), "", shareUrl, file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BoxToast.error("分享失败！");
                }
            }

        } else if (v == barNameTv) {
            if (barInfo != null) {
                // Taps on the name do nothing for a state-3 bar the user has not joined. In every
                // other case, even with a null barInfo, the members screen opens with both extras.
                if (barInfo.iBarState == 3 && !barInfo.bIsMyBar) {
                    return;
                }
            }
            Intent intent = new Intent(this, BoxBarMembersActivity.class);
            intent.putExtra(EXTRA_BAR_INFO, barInfo);
            intent.putExtra("extra_bar_id", barId);
            startActivity(intent);
        } else if (v == joinBarTv) {
            if (barInfo == null) {
                return;
            }
            // For members the control acts as quit, behind a confirmation. For others it joins
            // directly.
            if (barInfo.bIsMyBar) {
                final BoxAlertDialog boxDialog = new BoxAlertDialog(this);
                boxDialog.setTitle("提示");
                boxDialog.setMessage("确定退出此吧？");
                boxDialog.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only button index 0 runs the quit. Any other button leaves the dialog
                        // open.
                        if (which == 0) {
                            loadingView.setVisibility(View.VISIBLE);

                            final ProQuitBar proQuitBar = new ProQuitBar(barId);
                            proQuitBar.setNotifyEvent(true);
                            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                                @Override
                                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                                    loadingView.setVisibility(View.GONE);
                                    if (code == ResponseCode.SUCCESS) {
                                        // Only a network result is acted on. Packet codes 0 and 1
                                        // count as success.
                                        if (proQuitBar != null && dataFrom == DataFrom.NET) {
                                            Integer pckCode = proQuitBar.getResponsePacketCode(dataFrom);
                                            QuitBarRsp quitBarRsp = proQuitBar.getHandleResult(dataFrom);
                                            if (pckCode != null && (pckCode.intValue() == 0 || pckCode.intValue() == 1)) {
                                                BoxToast.success(quitBarRsp.sDesc);
                                                // Quitting a state-3 bar locks the screen again
                                                // through setSercretBarView. Otherwise only the
                                                // button label reverts.
                                                if(barInfo.iBarState == 3){
                                                	setSercretBarView(barInfo);
                                                }else{
                                                	joinBarTv.setText("加入");
                                                }
                                                barInfo.bIsMyBar = false;
                                                MomentModel momentModel = AppModel.getInstance().getMomentModel();
                                                // Drops this bar from the user's recent-bar record
                                                // in the moment model.
                                                momentModel.removeRecentBar(barId, AppModel.getInstance().getYyuid());
                                                barInfo.iMemberNum -= 1;
                                                // Writes the new count and membership into the
                                                // cached BarInfo, so a later CACHE_NET load does not
                                                // show stale cached values first.
                                                updateBarMember();
                                            } else {
                                                if (quitBarRsp != null) {
                                                    BoxToast.error(quitBarRsp.sDesc);
                                                } else {
                                                    BoxToast.error("加入失败!");
                                                }
                                            }
                                        }
                                    } else if (code == ResponseCode.NETWORK_ERROR) {
                                        BoxToast.error(R.string.box_net_error);
                                    }
                                }
                            }, CachePolicy.ONLY_NET, proQuitBar);
                            boxDialog.dismiss();
                        }
                    }
                });
                boxDialog.show();
            } else {
                if (!isLogin()) {
                    ActivityNavigationUtil.toLogin(this);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    final ProJoinBar proJoinBar = new ProJoinBar(barId, EBarOp.EOP_JOIN);
                    proJoinBar.setNotifyEvent(true);
                    RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                        @Override
                        public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                            loadingView.setVisibility(View.GONE);
                            if (code == ResponseCode.SUCCESS) {
                                if (proJoinBar != null && dataFrom == DataFrom.NET) {
                                    Integer pckCode = proJoinBar.getResponsePacketCode(dataFrom);
                                    JoinBarRsp joinBarRsp = proJoinBar.getHandleResult(dataFrom);
                                    if (pckCode != null) {
                                        // Codes 0 and 1 mark the user as a member and bump the
                                        // local count by one, without re-fetching the bar.
                                        if (pckCode.intValue() == 0 || pckCode.intValue() == 1) {
                                            BoxToast.success(joinBarRsp.sDesc);
                                            barInfo.bIsMyBar = true;
                                            joinBarTv.setText("已加入");
                                            barInfo.iMemberNum += 1;
                                            updateBarMember();
                                        } else {
                                            if (joinBarRsp != null) {
                                                BoxToast.error(joinBarRsp.sDesc);
                                            } else {
                                                BoxToast.error("加入吧失败！");
                                            }

                                        }
                                        // Checked after the if/else above, so code -117 shows its
                                        // own message in addition to the generic failure toast.
                                        if (pckCode.intValue() == -117) {
                                            if (joinBarRsp != null) {
                                                BoxToast.error(joinBarRsp.sDesc);
                                            } else {
                                                BoxToast.error("你已经被拉黑，无法加入此吧！");
                                            }
                                        }
                                    } else {
                                        if (joinBarRsp != null) {
                                            BoxToast.error(joinBarRsp.sDesc);
                                        } else {
                                            BoxToast.error("加入吧失败！");
                                        }
                                    }
                                }
                            } else if (code == ResponseCode.NETWORK_ERROR) {
                                BoxToast.error(R.string.box_net_error);
                            }
                        }
                    }, CachePolicy.ONLY_NET, proJoinBar);
                }
            }
        } else if (v.getId() == R.id.add_private_bar_tv) {
            if (!isLogin()) {
                ActivityNavigationUtil.toLogin(this);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                final ProApplyJoinBar proApplyJoinBar = new ProApplyJoinBar(barId);

                RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                    @Override
                    public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                        if (code == ResponseCode.SUCCESS) {
                            ApplyJoinBarRsp handleResult = proApplyJoinBar.getHandleResult(dataFrom);
                            Integer responseCode = proApplyJoinBar.getResponsePacketCode(dataFrom);

                            String desContent = "";
                            if (handleResult != null && !TextUtils.isEmpty(handleResult.sDesc)) {
                                desContent = handleResult.sDesc;
                            }
                            // Only packet code 0 counts as an accepted application. The button is
                            // then disabled, restyled and relabeled until the screen is rebuilt.
                            if (responseCode != null && responseCode.intValue() == 0) {
                                addSecretTv.setBackgroundResource(R.drawable.box_btn_bg_unclickable);
                                addSecretTv.setClickable(false);
                                addSecretTv.setText("等待审核");
                                if (TextUtils.isEmpty(desContent)) {
                                    desContent = "已申请加入该私密吧，请等待审核";
                                }
                                BoxToast.success(desContent);
                            } else {
                                if (TextUtils.isEmpty(desContent)) {
                                    desContent = "加入吧失败!";
                                }
                                BoxToast.error(desContent);
                            }

                        } else if (code == ResponseCode.NETWORK_ERROR) {
                            BoxToast.error(R.string.box_net_error);
                        }
                        // Runs for every response code, including ones with no toast.
                        loadingView.setVisibility(View.GONE);
                    }
                }, CachePolicy.ONLY_NET, proApplyJoinBar);

            }

        } else if (v == strategyTv) {
            UserId userId = AppModel.getInstance().getMomentModel().getUserId();
            // Any user id below 1 is treated as not logged in, the same test isLogin uses.
            if (userId == null || userId.yyuid < 1) {
                ActivityNavigationUtil.toLogin(this);
            } else {
                if (barInfo != null) {
                    if (barInfo.bIsMyBar) {
                        ActivityNavigationUtil.toBoxBarAgainstHeroSelectActivity(this, barInfo);
                    } else {
                        BoxToast.success("必须先加入吧后才能发布对线攻略！");
                    }
                }

            }

        } else if (v == refreshTv) {
            loadingView.setVisibility(View.VISIBLE);
            // Reloads from the current cursor rather than resetting it to -1. If the list is still
            // empty, the cursor is still -1 and the first page is fetched.
            getMomentList(CachePolicy.ONLY_NET, mNextBeginId);
            getChatRoomInfo(barId);
        } else if (v == barChatOverLayout || v == profileAvatarWallView) {
            // Chat entry is blocked silently for a state-3 bar the user has not joined. It
            // requires the IM client login, not isLogin.
            if (!isSecretBarAndNotAdd()) {
                if (!ImClient.isLogin()) {
                    ActivityNavigationUtil.toLogin(this);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    ImClient.joinChatRoom(barId, new ImClient.ImCallback2<Boolean, String>() {
                        @Override
                        public void onCallback(Boolean bool, String value2) {
                            loadingView.setVisibility(View.GONE);
                            if (bool) {
                                boolean isMyBar;
                                if (barInfo != null && barInfo.bIsMyBar == true) {
                                    isMyBar = true;
                                } else {
                                    isMyBar = false;
                                }
                                // The room title falls back to a fixed label when the bar or its
                                // name is missing.
                                ActivityNavigationUtil.toRoomChat(BoxBarProfileActivity.this, barId, (barInfo == null || TextUtils.isEmpty(barInfo.sName) ? "吧聊天室" : barInfo.sName), isMyBar);
                            } else {
                                BoxToast.error((TextUtils.isEmpty(value2) ? "进入吧聊天室失败" : value2));
                            }
                        }
                    });
                }
            }

        }

    }

    private boolean isLogin() {
        UserId userId = AppModel.getInstance().getMomentModel().getUserId();
        // Logged in means a user id exists with yyuid of at least 1. A yyuid of 0 or -1 counts as
        // logged out.
        if (userId != null && userId.yyuid >= 1) {
            return true;
        }
        return false;
    }

    private void updateBarMember() {
        // Patches only an existing cache entry. If there is none, only the label is updated.
        BarInfo barInfoCache = ProGetBarInfo.getBarInfoCache(barInfo.lBarId);
        if (barInfoCache != null) {
            barInfoCache.bIsMyBar = barInfo.bIsMyBar;
            barInfoCache.iMemberNum = barInfo.iMemberNum;
            ProGetBarInfo.updateBarInfoCache(barInfo.lBarId, barInfoCache);
        }
        barPersonCount.setText(barInfo.iMemberNum + " 人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // In the state-3, non-member case the pull just ends the spinner without any request.
        if (isSecretBarAndNotAdd()) {
            ptrLv.onRefreshComplete();
        } else {
            // Resets the cursor so the first page replaces the list. It also re-fetches the chat
            // room and bar info in parallel.
            mNextBeginId = -1;
            getMomentList(CachePolicy.ONLY_NET, mNextBeginId);
            getChatRoomInfo(barId);
            refreshBarInfo();
        }
    }

    private void refreshBarInfo(){
    	// Network-only bar info fetch with no error handling. It is used after joins, pulls and
    	// other reloads.
    	final ProGetBarInfo proGetBarInfo = new ProGetBarInfo(barId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS && proGetBarInfo != null) {
                    BarInfo info = proGetBarInfo.getHandleResult(dataFrom);
                    setBarInfo(info);
                }
            }
        }, CachePolicy.ONLY_NET, proGetBarInfo);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isSecretBarAndNotAdd()) {
            ptrLv.onRefreshComplete();
        } else {
            // Continues from mNextBeginId, which the last successful page set.
            getMomentList(CachePolicy.ONLY_NET, mNextBeginId);
        }
    }

    public void onEventMainThread(BoxMomentOuiFavorEvent event) {

        // Visible positions include list headers. Each is mapped back to a child view by
        // subtracting the first visible position.
        int top = ptrLv.getRefreshableView().getFirstVisiblePosition();
        int bottom = ptrLv.getRefreshableView().getLastVisiblePosition();
        for (int i = top; i <= bottom; i++) {
            View view = ptrLv.getRefreshableView().getChildAt(i - top);

            Object object = view.getTag();
            // Header rows carry no moment holder, so they are skipped. holder.position indexes
            // into mMoments.
            if (object instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                BoxMomentOuiAdapter.BoxMomentBaseHolder baseHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) object;

                BoxMoment boxMoment = mMoments.get(baseHolder.position);
                if (event.momId == boxMoment.momId) {
                    // op 1 removes the favor and any other op adds one. The row is patched in
                    // place with no notifyDataSetChanged. For example, a count of 1 that is
                    // unfavored becomes 0 and shows the plain "赞" label.
                    if (event.op == 1) {
                        baseHolder.dePraiseTv.setVisibility(View.GONE);
                        baseHolder.praiseTv.setVisibility(View.VISIBLE);
                        boxMoment.isFavored = false;
                        boxMoment.favorCount--;
                        if (boxMoment.favorCount == 0) {
                            baseHolder.praiseTv.setText(String.valueOf("赞"));
                        } else {
                            boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                            baseHolder.praiseTv.setText(boxMoment.favorCountStr);
                        }
                    } else {
                        baseHolder.dePraiseTv.setVisibility(View.VISIBLE);
                        baseHolder.praiseTv.setVisibility(View.GONE);
                        boxMoment.isFavored = true;
                        boxMoment.favorCount++;
                        boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                        baseHolder.dePraiseTv.setText(boxMoment.favorCountStr);

                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards scroll state to the adapter before applying the header fade.
        adapter.onScrollStateChanged(view, scrollState);
        if (scrollState == SCROLL_STATE_IDLE) {
            // Recomputes the fade once scrolling stops, so the final alpha matches where the
            // header settled.
            setAlpha();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fades continuously only while the first visible position is 1, and only after getAlpha
        // has replaced the sentinel ratio.
        if (firstVisibleItem == 1 && mHightToAlpha != -2147483648) {
            setAlpha();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Takes the header measurements once the window has focus, when the header has a window
        // position.
        getAlpha();
    }

    /**
     * 设置透明度 当滚动的时候调用
     */
    private void setAlpha() {
        int[] loca = new int[2];
        headerViewLl.getLocationInWindow(loca);
        int currTop = loca[1];
        // Alpha grows with the distance the header has moved up from its baseline. With baseline
        // 200, a height value of 300 gives a ratio of 255/500 = 0.51, so a header at top 0 gives
        // alpha 102.
        int alpha = (int) (mHightToAlpha * (mBeginingTop - currTop));
        // Values of 31 or less snap to fully transparent, and values of 255 or more are capped at
        // opaque. A 40-pixel scroll in the example above gives 20, which snaps to 0.
        if (alpha <= 0x1f) {
            alpha = 0;
        } else if (alpha >= 0xff) {
            alpha = 0xff;
        }
        layoutRl.setBackgroundColor(Color.argb(alpha, 0xff, 0xb2, 0x0d));

    }

    /**
     * 初始化alpha的值
     */
    private void getAlpha() {
        int[] loca = new int[2];
        headerViewLl.getLocationInWindow(loca);
        mBeginingTop = loca[1];//初始话的时候就拿到了控件到左上角到距离
        // The header height is converted with px2dip before it is added to the pixel top. The fade
        // is therefore fully opaque at baseline plus that converted height.
        mEndingTop = DensityUtil.px2dip(this, headerViewLl.getHeight());

        // Ratio of full opacity (255) to the scroll span. It also replaces the MIN_VALUE sentinel
        // that onScroll checks.
        mHightToAlpha = (float) 0xff / (mBeginingTop + mEndingTop);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result of RESULT_OK from any started activity closes this screen. The request code
    	// is not checked.
    	if(resultCode == CommonUtil.RESULT_OK){
            finish();
    	}
    }

}
