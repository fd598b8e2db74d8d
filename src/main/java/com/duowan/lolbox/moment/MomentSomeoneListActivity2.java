/*
 * Shows one user's page: a header with profile, charm, photo album and follow buttons above a
 * pull-to-refresh list of that user's moments, plain or video. onCreate builds the views, wires
 * listeners and EventBus, then loads through loadMoments, which fetches profile and relation only
 * until showUserProfile has run and always fetches charm and one page of moments. The callback
 * objects feed results back into showUserProfile and onMomentsLoaded. The moments list is shared
 * with the adapter, and every change to it is followed by notifyDataSetChanged. EventBus handlers
 * keep favor counts, posts, deletions and the pinned moment in step with other screens.
 */
package com.duowan.lolbox.moment;

import MDW.ModFollowRsp;
import MDW.RelationRsp;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxConfirmDialog;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.model.RelationHelper;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.event.BoxMomentTopEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentTypeSelectNewDialog;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestExecutor;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.protocolwrapper.ProGetCharm;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;
import com.duowan.lolbox.protocolwrapper.VideoMomentListRequest;
import com.duowan.lolbox.utils.CommonUtils;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.BoxProfilePhotoAlbumViewNew;
import com.duowan.mobile.notification.NotificationCenter;
import com.duowan.mobile.notification.NotificationObserver;
import com.ixtebex.audioengine.AudioManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Future;

/**
 * 个人动态页面
 * 
 */
public class MomentSomeoneListActivity2 extends BoxBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.d<ListView> {

    BoxActionBar actionBar;
    PullToRefreshListView contentListView;
    BoxMomentOuiAdapter adapter;
    AvatarView avatarView;
    BoxProfilePhotoAlbumViewNew photoAlbum;
    ImageView topBackground;
    LinearLayout infoWrapper;
    private ImageView listTypeIv;
    TextView authInfoTv;
    TextView sexAgeTv;
    TextView charmTv;
    TextView fansNumTv;
    TextView heziNumberTv;
    TextView signTv;

    private TextView relationTv, titleRelationTv;
    private Button emptyBtn, localVideoBtn;
    private LinearLayout myselfBtns, othersBtns, titleOthersBtns;
    private ImageView notificationBtn, emptyIcon;
    private TextView sendGiftBtn, sayHelloBtn, titleSendGiftBtn, titleSayHelloBtn, gotoProfileTv;
    private View emptyLayout;
    private TextView emptyText;

    UserProfile userProfile;
    /**
     * Bit flags read through RelationHelper and the 0x10 / 0x20 masks in onClick; it starts at 0,
     * which shows the plain follow button.
     */
    int relation;
    String userName, avatarUrl;

    int contentType = 0;// 0,普通动态。1，精彩视频
    /**
     * -1 asks for the first page, and onMomentsLoaded clears the list for that cursor; -2 is taken
     * by b() to mean there is no further page.
     */
    long pageCursor = -1L;
    boolean profileLoaded = false;// 已经加载过数据了只需要加载列表。

    boolean isVip = false;// vip身份
    FollowModel.MsgPushFlag msgPushFlag = FollowModel.MsgPushFlag.DEFAULT;// 自己的消息推送类型
    /**
     * Set by loadMoments and checked by it and by the list-type toggle, so a second load or a type
     * switch cannot start while one is in flight.
     */
    boolean loading = false;
    /**
     * The same list object is handed to the adapter in initData, so it must be changed in place
     * and never replaced.
     */
    LinkedList<BoxMoment> moments = new LinkedList<BoxMoment>();
    BoxMoment topMoment;// 置顶的Moment
    long userId = -1L;// 这个个人动态的用户
    /**
     * Held so that onDestroy can cancel a follow request that is still pending.
     */
    private Future<Pair<Boolean, ModFollowRsp>> followFuture;
    private int recomSource = 5;

    /**
     * 显示用户资料以及关系
     */
    void showUserProfile(UserProfile profile, RelationRsp relationRsp) {
        // A null profile or a profile without a base record leaves every field and view unchanged,
        // and profileLoaded stays false, so the next load asks for the profile again.
        if (profile != null && profile.tUserBase != null) {
            userProfile = profile;
            profileLoaded = true;
            UserBase userBase = profile.tUserBase;
            // A remark name set by the viewer wins over the user's own nickname.
            if (TextUtils.isEmpty(userBase.sNameRemark)) {
                userName = userBase.sNickName;
            } else {
                userName = userBase.sNameRemark;
            }
            avatarUrl = userBase.sIconUrl;
            ArrayList<String> pictures = userBase.vPictureList;
            // The last picture of the list is loaded into a throwaway ImageView; the album itself
            // gets the whole list.
            if (pictures != null && pictures.size() > 0) {
                // 加载最后一张照片
                com.duowan.lolbox.image.BoxImageLoader.getInstance().loadImage(pictures.get(pictures.size() - 1),
                        new ImageView(this), new MomentSomeonePictureLoadListener(this));
                photoAlbum.setPhotos(userBase.vPictureList);
                photoAlbum.setVisibility(View.VISIBLE);
            } else {
                photoAlbum.setVisibility(View.GONE);
            }
            // 计算标题栏渐变的参数
            int[] location = new int[2];
            // These three values drive updateTitleAlpha. For example, if the wrapper is at y=600
            // and the action bar ends at y=150, the factor is 255/450, about 0.567. Until this
            // runs the factor keeps its sentinel and onScroll skips the fade.
            infoWrapper.getLocationInWindow(location);
            infoWrapperTop = location[1];
            actionBar.getLocationInWindow(location);
            actionBarBottom = location[1] + actionBar.getHeight();
            scrollAlphaFactor = 255.0F / (infoWrapperTop - actionBarBottom);
            actionBar.setTitle(TextUtils.isEmpty(userName) ? "" : userName);
            if (userBase.iAuthType == 0) {
                authInfoTv.setVisibility(View.GONE);
            } else {
                authInfoTv.setText("认证信息:" + userBase.sAuthInfo);
                authInfoTv.setVisibility(View.VISIBLE);
            }
            sexAgeTv.setText(userBase.sAge);
            if (userBase.eGender == 0) {
                sexAgeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_flag_man_icon, 0, 0, 0);
                sexAgeTv.setBackgroundResource(R.drawable.user_flag_man_bg);
                sexAgeTv.setTextColor(0xFF78C8FF);
            } else {
                sexAgeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_flag_female_icon, 0, 0, 0);
                sexAgeTv.setBackgroundResource(R.drawable.user_flag_female_bg);
                sexAgeTv.setTextColor(0xFFFF81A2);
            }
            fansNumTv.setText("粉丝 :" + userBase.iFansNum);
            heziNumberTv.setText("饭盒号:" + userBase.sHeziID);
            if (TextUtils.isEmpty(userBase.sRemark)) {
                signTv.setText("不签名，就是这么任性");
            } else {
                signTv.setText(userBase.sRemark);
            }
            avatarView.setIcon(avatarUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel,
                    userBase.sFrameIconUrl);
            // A VIP user switches the push flag used by requestFollow from DEFAULT to ALLOW; it is
            // never switched back here.
            isVip = userBase.iVipType == 1;
            if (isVip) {
                msgPushFlag = FollowModel.MsgPushFlag.ALLOW;
            }
            // With no relation response the previous relation value is kept, and the buttons are
            // still redrawn from it.
            if (relationRsp != null) {
                relation = relationRsp.iRelation;
            }
            updateRelationButtons();
        }
    }

    /**
     * 动态列表加载完成
     */
    void onMomentsLoaded(DataFrom dataFrom, long requestCursor, long nextCursor, ArrayList list,
            BoxMoment headMoment) {
        // A null list skips the merge but still updates the empty view and ends the refresh on the
        // list.
        if (list != null) {
            // Only a first-page request clears the list; the head moment is then placed first,
            // before the new page is merged in.
            if (requestCursor == -1L) {
                moments.clear();
                if (headMoment != null) {
                    moments.add(0, headMoment);
                }
            }
            pageCursor = nextCursor;
            ArrayList<BoxMoment> newMoments = MomentHelper.toBoxMoments(list, (String) null);
            com.duowan.lolbox.model.BoxModelManager.getInstance().refresh();
            MomentHelper.mergeMoments(moments, newMoments);
            // For the video list the merged moments are also written to the cache under a fixed
            // key, and the adapter gets the next cursor.
            if (contentType == 1) {
                com.duowan.lolbox.db.MomentCache.getInstance().saveMoments("BoxMomentActivity_User", moments);
                adapter.setBeginId(pageCursor);
            }
        }
        // An empty result from the network shows the no-content view (state 2); an empty result
        // from cache keeps the loading view (state 1), since the network answer may still fill it.
        if (moments.size() == 0) {
            if (dataFrom == DataFrom.NET) {
                updateEmptyState(2);
            } else {
                updateEmptyState(1);
            }
        } else {
            updateEmptyState(0);
        }
        adapter.notifyDataSetChanged();
        contentListView.p();
    }

    /**
     * 取消关注
     */
    void cancelFollow() {
        // The result is handled by the callback object, which gets this activity.
        UserClient.cancelFollow(userId, new MomentSomeoneCancelFollowCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moment_somebody_activity);

        // initListener and initData both use the views found by initView, so this order is
        // required. initData may call finish() after the listeners are registered, and onDestroy
        // then removes them.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.title_ac);
        // The bar starts fully transparent; updateTitleAlpha fades it in as the header scrolls
        // away.
        actionBar.setBackgroundColor(0x00000000);

        // The header layout becomes a list header view, so it scrolls with the moments. The
        // options layout goes into the action bar and reuses the same ids, so its buttons are
        // found through optionsView and not through the header.
        View subActivityView = LayoutInflater.from(this).inflate(R.layout.moment_somebody_header, null);
        View optionsView = LayoutInflater.from(this).inflate(R.layout.options_in_someone_else_ll, null);
        topBackground = (ImageView) subActivityView.findViewById(R.id.personal_moment_top_background_iv);
        infoWrapper = (LinearLayout) subActivityView.findViewById(R.id.personal_info_wrapper_ll);
        authInfoTv = (TextView) subActivityView.findViewById(R.id.personal_auth_info_tv);
        sexAgeTv = (TextView) subActivityView.findViewById(R.id.personal_sex_and_age_tv);
        charmTv = (TextView) subActivityView.findViewById(R.id.personal_charm_tv);
        fansNumTv = (TextView) subActivityView.findViewById(R.id.personal_fans_num_tv);
        heziNumberTv = (TextView) subActivityView.findViewById(R.id.personal_hezi_number_tv);
        signTv = (TextView) subActivityView.findViewById(R.id.personal_sign_tv);
        listTypeIv = (ImageView) subActivityView.findViewById(R.id.personal_moment_list_type);
        // 用户相册
        photoAlbum = (BoxProfilePhotoAlbumViewNew) subActivityView.findViewById(R.id.profile_photo_album);
        photoAlbum.init();
        avatarView = (AvatarView) subActivityView.findViewById(R.id.user_icon_av);
        myselfBtns = (LinearLayout) subActivityView.findViewById(R.id.myself_btns_ll);
        localVideoBtn = (Button) subActivityView.findViewById(R.id.local_video_btn);
        notificationBtn = (ImageView) subActivityView.findViewById(R.id.moment_notification_btn);
        othersBtns = (LinearLayout) subActivityView.findViewById(R.id.others_btns_ll);
        sendGiftBtn = (TextView) subActivityView.findViewById(R.id.send_gift_btn);
        sayHelloBtn = (TextView) subActivityView.findViewById(R.id.say_hello_btn);
        relationTv = (TextView) subActivityView.findViewById(R.id.relation_tv);

        gotoProfileTv = (TextView) optionsView.findViewById(R.id.goto_profile_tv);
        titleOthersBtns = (LinearLayout) optionsView.findViewById(R.id.others_btns_ll);
        titleSendGiftBtn = (TextView) optionsView.findViewById(R.id.send_gift_btn);
        titleSayHelloBtn = (TextView) optionsView.findViewById(R.id.say_hello_btn);
        titleRelationTv = (TextView) optionsView.findViewById(R.id.relation_tv);

        actionBar.setRightView(optionsView);

        contentListView = (PullToRefreshListView) findView(R.id.content_ptr);
        contentListView.j().addHeaderView(subActivityView);
        // The empty-state views live inside the header, so they show under the profile and not in
        // place of the list.
        emptyLayout = subActivityView.findViewById(R.id.empty_layout);
        emptyText = (TextView) subActivityView.findViewById(R.id.empty_text_tv);
        emptyIcon = (ImageView) subActivityView.findViewById(R.id.empty_icon_iv);
        emptyBtn = (Button) subActivityView.findViewById(R.id.empty_btn);
    }

    @Override
    protected void initData() {
        // A missing or non-positive uid ends the activity at once, before any adapter or request
        // is created.
        userId = getIntent().getLongExtra("yyuid", -1L);
        userName = getIntent().getStringExtra("userName");
        avatarUrl = getIntent().getStringExtra("avatar");
        recomSource = getIntent().getIntExtra("recom_source", 5);

        if (userId <= 0) {
            finish();
            return;
        }
        // Comparing with the signed-in uid decides whether the owner's buttons or the visitor's
        // buttons are shown.
        if (userId == com.duowan.imbox.ImAccount.getMyUid()) {
            myselfBtns.setVisibility(View.VISIBLE);// 自己的页面
            othersBtns.setVisibility(View.GONE);
        } else {
            myselfBtns.setVisibility(View.GONE);// 别人的页面
            othersBtns.setVisibility(View.VISIBLE);

        }
        avatarView.setUserIcon(avatarUrl);
        // 设置标题。
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        actionBar.setTitle(TextUtils.isEmpty(userName) ? "" : userName);

        // The adapter gets the live moments list and is told the page's uid.
        adapter = new BoxMomentOuiAdapter(MomentSomeoneListActivity2.this, moments, contentListView.j(),
                BoxMomentOuiAdapter.BoxMomentPageType.PERSONAL_LIST, 2);
        adapter.setYyuid(userId);
        contentListView.j().setOnScrollListener(this);
        contentListView.a(adapter);
        // The first load uses the cache-then-network policy with cursor -1.
        loadMoments(CachePolicy.CACHE_NET, pageCursor);
    }

    @Override
    protected void initListener() {
        avatarView.setOnClickListener(this);
        localVideoBtn.setOnClickListener(this);
        notificationBtn.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        sayHelloBtn.setOnClickListener(this);
        relationTv.setOnClickListener(this);

        gotoProfileTv.setOnClickListener(this);
        titleSendGiftBtn.setOnClickListener(this);
        titleSayHelloBtn.setOnClickListener(this);
        titleRelationTv.setOnClickListener(this);

        listTypeIv.setOnClickListener(this);
        contentListView.a(this);
        emptyBtn.setOnClickListener(this);
        // Registration happens here so that the onEventMainThread handlers and the audio observer
        // work while the page is open; onDestroy undoes both.
        EventBus.getDefault().register(this);
        NotificationCenter.addObserver(AudioManager.class, audioListener);
        photoAlbum.setAlbumListener(new MomentSomeoneAlbumListener(this));
    }

    /**
     * 更新empty view的状态
     */
    final void updateEmptyState(int type) {
        // State 0 hides the empty view, 1 shows loading, 3 shows the network error with a 刷新
        // button, and any other value shows the no-content message.
        if (type == 0) {
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        switch (type) {
        case 1:
            emptyBtn.setVisibility(View.INVISIBLE);
            emptyText.setText("努力加载中...");
            emptyIcon.setImageResource(R.drawable.box_progress_view_determinate_face);
            break;
        case 3:
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setText("刷新");
            emptyText.setText(R.string.box_net_error);
            emptyIcon.setImageResource(R.drawable.box_toast_error_face);
            break;
        // The no-content text depends on the list type, and only the page owner gets a button,
        // labelled 发动态 or 发视频, that opens the post dialog from onClick.
        default:
            if (contentType == 0) {
                // 普通动态列表
                if (com.duowan.imbox.ImAccount.getMyUid() == userId) {
                    emptyBtn.setVisibility(View.VISIBLE);
                    emptyBtn.setText("发动态");
                    emptyIcon.setImageResource(R.drawable.box_icon_no_moment);
                    emptyText.setText("没错，我没更新动态，你来咬我呀！");
                } else {
                    emptyBtn.setVisibility(View.GONE);
                    emptyIcon.setImageResource(R.drawable.box_icon_no_moment);
                    emptyText.setText("没错，我没更新动态，你来咬我呀！");
                }
            } else {
                // 精彩视频动态列表
                if (com.duowan.imbox.ImAccount.getMyUid() == userId) {
                    emptyBtn.setVisibility(View.VISIBLE);
                    emptyBtn.setText("发视频");
                    emptyIcon.setImageResource(R.drawable.box_icon_no_moment);
                    emptyText.setText("没错，我没更新视频，你来咬我呀！");
                } else {
                    emptyBtn.setVisibility(View.GONE);
                    emptyIcon.setImageResource(R.drawable.box_icon_no_moment);
                    emptyText.setText("没错，我没更新视频，你来咬我呀！");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops whatever audio the shared AudioManager is playing.
        AudioManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        RichTextHelper.release(this);
        EventBus.getDefault().unregister(this);
        NotificationCenter.removeObserver(audioListener);
        if (followFuture != null) {
            // Passing true lets the running follow request be interrupted.
            followFuture.cancel(true);
        }
        super.onDestroy();
    }

    public void onEventMainThread(RelationChangeEvent event) {
        // Relation changes for other users are ignored.
        if (event.getYyuid() != userId) {
            return;
        }
        this.relation = event.getNewRelation();
        updateRelationButtons();
    }

    /**
     * 动态点赞状态改变
     */
    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        // 只需要更新可视范围内的即可
        int first = contentListView.j().getFirstVisiblePosition();
        int last = contentListView.j().getLastVisiblePosition();

        View child;
        BoxMomentOuiAdapter.BoxMomentBaseHolder holder;
        BoxMoment moment;
        // Only rows on screen are updated; each row's holder position is used as an index into
        // moments.
        for (int i = first; i <= last; i++) {
            child = contentListView.j().getChildAt(i - first);
            if (child.getTag() instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                holder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) child.getTag();
                moment = moments.get(holder.position);
                if (event.momId == moment.momId) {
                    // op 1 takes the favor back: the count drops by one and, when it reaches 0,
                    // the text falls back to 赞. Any other op adds one, and the new count goes on
                    // the de-praise view, which is then the visible one. For example, a count of 5
                    // with op 1 becomes 4 and shows the formatted 4.
                    if (event.op == 1) {
                        holder.dePraiseTv.setVisibility(View.GONE);
                        holder.praiseTv.setVisibility(View.VISIBLE);
                        moment.isFavored = false;
                        moment.favorCount--;
                        if (moment.favorCount == 0) {
                            holder.praiseTv.setText(String.valueOf("赞"));
                        } else {
                            // 同步点赞数量
                            moment.favorCountStr = CommonUtils.formatCount(moment.favorCount);
                            holder.praiseTv.setText(moment.favorCountStr);
                        }
                    } else {
                        holder.dePraiseTv.setVisibility(View.VISIBLE);
                        holder.praiseTv.setVisibility(View.GONE);
                        moment.isFavored = true;
                        moment.favorCount++;
                        // 同步点赞数量
                        moment.favorCountStr = CommonUtils.formatCount(moment.favorCount);
                        holder.dePraiseTv.setText(moment.favorCountStr);
                    }
                }
            }
        }
    }

    /** 动态发布，删除，举报的广播反馈 */
    public void onEventMainThread(BoxMomentEvent event) {
        // Events without a moment are dropped before the op type is read.
        if (event.boxMoment == null) {
            return;
        }
        switch (event.opType) {
        case POST:
            // The poster is the signed-in user, so the new moment joins only that user's own page.
            if (event.boxMoment.peronId == userId) {
                moments.add(0, event.boxMoment);
                adapter.notifyDataSetChanged();
            }
            return;
        default:
            break;
        }
        // 只需要更新可视范围内的即可
        int first = contentListView.j().getFirstVisiblePosition();
        int last = contentListView.j().getLastVisiblePosition();
        BoxMomentOuiAdapter.BoxMomentBaseHolder holder;
        BoxMoment moment;
        View child;
        // For the other op types the event's moment is matched against rows on screen by id.
        for (int i = first; i <= last; i++) {
            child = contentListView.j().getChildAt(i - first);
            if (child.getTag() instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                holder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) child.getTag();
                moment = moments.get(holder.position);
                // The match is made against moments that are already visible.
                if (event.boxMoment.momId == moment.momId) {
                    switch (event.opType) {
                    case POST:
                        if (event.boxMoment != null) {
                            moments.add(0, event.boxMoment);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case DELETE:
                    case INFORM:
                        // DELETE and INFORM remove the moment at the row's position and stop at
                        // the first match.
                        moments.remove(holder.position);
                        adapter.notifyDataSetChanged();
                        return;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * 动态置顶通知
     * 
     * @param event
     */
    public void onEventMainThread(BoxMomentTopEvent event) {
        BoxLog.log("MomentSomeoneListActivity2", event.mMomentId + " " + event.mOpType);
        // Un-pinning is applied only when the id matches the current top moment; the moment keeps
        // its place in the list, and only the adapter's top id is reset to 0.
        if (event.mOpType == 0 && topMoment != null && topMoment.momId == event.mMomentId) {// 取消置顶
            topMoment = null;
            adapter.topMomentId = 0L;
            BoxLog.log("MomentSomeoneListActivity2", event.mMomentId + " " + event.mOpType + "取消置顶成功");
        } else if (event.mOpType == 1) {// 置顶
            BoxMoment found = null;
            // Every moment with the pinned id is removed, and the last one found is put back at
            // index 0 as the top moment.
            for (Iterator<BoxMoment> it = moments.iterator(); it.hasNext();) {
                BoxMoment b = it.next();
                if (b.momId == event.mMomentId) {
                    found = b;
                    it.remove();
                }
            }
            // If no moment with that id is loaded, nothing changes.
            if (found != null) {
                topMoment = found;
                adapter.topMomentId = topMoment.momId;
                moments.add(0, topMoment);
            }
        }
        // The list is redrawn only while the plain moment list is shown.
        if (contentType == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == listTypeIv) {// 切换动态
            // The toggle is ignored while a load runs. Otherwise it flips contentType between 0
            // and 1, switches the adapter's UI type and icon, clears the list and reloads from the
            // first page.
            if (!loading) {// 没有加载
                if (contentType == 1) {
                    contentType = 0;
                    adapter.setUiType(BoxMomentActivity.UiType.GET_RECOM_VIDEO_LIST);
                    listTypeIv.setImageResource(R.drawable.personal_whole_moment_icon);
                } else if (contentType == 0) {
                    contentType = 1;
                    adapter.setUiType(BoxMomentActivity.UiType.GET_COMM_VIDEO_LIST);
                    listTypeIv.setImageResource(R.drawable.personal_video_moment_icon);
                }
                pageCursor = -1;
                moments.clear();
                adapter.notifyDataSetChanged();
                loadMoments(CachePolicy.CACHE_NET, pageCursor);
            }
        } else if (v == sendGiftBtn || v == titleSendGiftBtn) {
            com.umeng.analytics.b_2.a(MomentSomeoneListActivity2.this, "moment_send_gift_click");
            // A uid above 0 is treated as signed in; otherwise the login screen opens instead.
            if (com.duowan.imbox.ImAccount.getMyUid() > 0) {
                com.duowan.lolbox.utils.Navigator.openSendGift(MomentSomeoneListActivity2.this, userId);
            } else {
                com.duowan.lolbox.utils.Navigator.openLogin(MomentSomeoneListActivity2.this);
            }
        } else if (v == sayHelloBtn || v == titleSayHelloBtn) { // 打招呼
            if (com.duowan.imbox.ImAccount.getMyUid() > 0) {
                com.duowan.lolbox.utils.Navigator.openChat(MomentSomeoneListActivity2.this, userId);
            } else {
                com.duowan.lolbox.utils.Navigator.openLogin(MomentSomeoneListActivity2.this);
            }
        } else if (v == relationTv || v == titleRelationTv) {
            if (com.duowan.imbox.ImAccount.getMyUid() > 0) {
                // The order of these checks matters: a following relation opens the unfollow
                // dialog even when the 0x20 or 0x10 bit is set, and 0x20 is checked before 0x10.
                if (RelationHelper.isFollowing(relation)) {
                    new BoxConfirmDialog(MomentSomeoneListActivity2.this).setTitleText("确定取消关注")
                            .setConfirmListener(new MomentSomeoneCancelFollowConfirmListener(this)).showDialog();
                } else if ((relation & 0x20) == 32) {// 粉丝设置
                    new BoxConfirmDialog(this).setTitleText("提示").setMessageText("对方设置了限制，暂时无法关注")
                            .setSingleButton().showDialog();
                } else if ((relation & 0x10) == 16) {// 拉黑粉丝
                    new BoxConfirmDialog(this).setTitleText("提示").setMessageText("已经拉黑了TA，是否要解除拉黑并且关注")
                            .setConfirmListener(new MomentSomeoneUnblockFollowListener(this)).showDialog();
                } else {
                    requestFollow();
                }
            } else {
                com.duowan.lolbox.utils.Navigator.openLogin(MomentSomeoneListActivity2.this);
            }
        } else if (v == localVideoBtn) {
            com.duowan.lolbox.utils.Navigator.openLocalVideo(MomentSomeoneListActivity2.this);
        } else if (v == notificationBtn) {
            BoxCommonMessageListActivity.toThis(this, BoxCommonMessageListActivity.MessageType.My_Notif_Msg);
        } else if (v == avatarView) {
            com.duowan.lolbox.utils.Navigator.openProfile(MomentSomeoneListActivity2.this, userId, userProfile);
        } else if (v == emptyBtn) {// 空白页面根据类型处理
            if (emptyBtn.getText() == "刷新") {// 刷新
                contentListView.r();
            } else if (com.duowan.imbox.ImAccount.getMyUid() > 0) {// 发布动态
                new BoxMomentTypeSelectNewDialog(this).show();
            } else {
                // 没登陆
                com.duowan.lolbox.utils.Navigator.openLogin(this);
            }
        } else if (v == gotoProfileTv) {
            com.duowan.lolbox.utils.Navigator.openProfile(MomentSomeoneListActivity2.this, userId,userProfile);
        }
    }

    /**
     * 关注
     */
    final void requestFollow() {
        // The push flag is ALLOW for VIP users and DEFAULT otherwise; the callback gets this
        // activity.
        followFuture = UserClient.addFollow(userId, msgPushFlag.getValue(), recomSource,
                new MomentSomeoneFollowCallback(this));
    }

    /**
     * 更新标题栏渐变颜色
     */
    private void updateTitleAlpha() {
        // The distance is how far the info wrapper has moved up, scaled to 0–255. With factor
        // 0.567, a move from y=600 to y=300 gives 300 × 0.567 = 170, so the alpha is 170. At 15 or
        // less the bar is fully clear, and at 240 or more it is opaque.
        int[] location = new int[2];
        infoWrapper.getLocationInWindow(location);
        int alpha;
        int top = location[1];
        int distance = (int) ((infoWrapperTop - top) * scrollAlphaFactor);
        if (distance <= 15) {// 完全透明
            if (com.duowan.imbox.ImAccount.getMyUid() == userId) {
                alpha = 0;
            } else {
                alpha = 0;
                // On another user's page, the title and the profile link show in the bar while it
                // is not opaque, and the follow and gift buttons stay in the header.
                actionBar.getTitleView().setVisibility(View.VISIBLE);
                gotoProfileTv.setVisibility(View.VISIBLE);
                titleOthersBtns.setVisibility(View.GONE);
                othersBtns.setVisibility(View.VISIBLE);
            }
        } else if (distance >= 240) { // 完全不透明
            if (com.duowan.imbox.ImAccount.getMyUid() == userId) {
                alpha = 0xFF;
            } else {
                alpha = 0xFF;
                // Once the bar is opaque the header buttons are swapped for the copies in the
                // action bar, so they stay reachable after the header has scrolled away.
                actionBar.getTitleView().setVisibility(View.GONE);
                gotoProfileTv.setVisibility(View.GONE);
                titleOthersBtns.setVisibility(View.VISIBLE);
                othersBtns.setVisibility(View.GONE);
            }
        } else {// 透明到不透明渐变
            if (com.duowan.imbox.ImAccount.getMyUid() == userId) {
                alpha = distance;
            } else {
                alpha = distance;
                actionBar.getTitleView().setVisibility(View.VISIBLE);
                gotoProfileTv.setVisibility(View.VISIBLE);
                titleOthersBtns.setVisibility(View.GONE);
                othersBtns.setVisibility(View.VISIBLE);
            }
        }
        actionBar.setBackgroundColor(Color.argb(alpha, 0xFF, 0xB2, 0x0D));// 黄色
    }

    /**
     * Sentinel values; showUserProfile replaces them with measured positions, and onScroll checks
     * the factor's sentinel before fading.
     */
    int infoWrapperTop = Integer.MIN_VALUE;
    int actionBarBottom = Integer.MIN_VALUE;
    float scrollAlphaFactor = -Integer.MAX_VALUE;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 处理标题栏颜色
        if (firstVisibleItem == 1 && scrollAlphaFactor != -Integer.MAX_VALUE) {
            updateTitleAlpha();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.onScrollStateChanged(view, scrollState);
        // Recomputing when scrolling stops catches positions that the index check in onScroll
        // skips.
        if (scrollState == SCROLL_STATE_IDLE) {
            updateTitleAlpha();
        }
    }

    @Override
    public final void a_() {
        // Resets to the first page and loads with the cache-then-network policy.
        pageCursor = -1L;
        loadMoments(CachePolicy.CACHE_NET, pageCursor);
    }

    @Override
    public final void b() {
    	// A cursor of -2 loads nothing. It shows the no-more-pages toast and posts the done task
    	// after 50 ms; otherwise the next page is fetched from the network only.
    	if(pageCursor == -2L) {
    		contentListView.postDelayed(new MomentSomeoneRefreshDoneTask(this),50L);
    		com.duowan.boxbase.widget.BoxToast.show(R.string.box_base_no_more_page_hint);
    	} else {
    		loadMoments(CachePolicy.ONLY_NET, pageCursor);
    	}
    }

    /**
     * 载入动态列表
     */
    private void loadMoments(CachePolicy cachePolicy, final long cursor) {
        // Returns at once while another load is running; an empty list switches the empty view to
        // loading first.
        if (!loading) {
            loading = true;
            if (moments.size() == 0) {
                updateEmptyState(1);
            }
        } else {
            return;
        }
        ProGetRelation requestRelation = null;
        UserProfileRequest requestProfile = null;
        MomentListRequest recomRequest = null;
        VideoMomentListRequest commRequest = null;
        // Profile and relation are fetched only until showUserProfile has stored a profile, so
        // later pages and refreshes skip them.
        if (!profileLoaded) {// 没有下载过才下载。
            requestRelation = new ProGetRelation(userId);
            requestProfile = new UserProfileRequest(userId);
        }
        // Only one of the two list requests is built, chosen by contentType. The other stays null,
        // as do the profile and relation requests once loaded.
        if (contentType == 0) {
            recomRequest = new MomentListRequest(cursor, 20, userId);
        } else {
            commRequest = new VideoMomentListRequest(cursor, userId);
        }
        final VideoMomentListRequest commRequest0 = commRequest;
        final MomentListRequest recomRequest0 = recomRequest;
        final ProGetRelation requestRelation0 = requestRelation;
        final UserProfileRequest requestProfile0 = requestProfile;

        // The charm request is built on every load.
        ProGetCharm infoRequest = new ProGetCharm(userId);
        final ProGetCharm infoRequest0 = infoRequest;
        // The callback receives every request object and the cursor, so that it can read their
        // results and pass the cursor on.
        RequestExecutor.execute(new MomentSomeoneLoadCallback(this, requestRelation0, requestProfile0, recomRequest0, cursor, commRequest0,
                infoRequest0), cachePolicy, requestRelation, recomRequest, commRequest,requestProfile0, infoRequest0);

    }

    /**
     * 更新所有按钮以及入口
     */
    final void updateRelationButtons() {
        // Both relation views, in the header and in the action bar, get the same state, each with
        // its own drawables. Mutual follow is checked first, then following, then follower, and
        // the plain follow button is the fallback.
        boolean followsMe = RelationHelper.isFollower(relation);
        boolean isfollowing = RelationHelper.isFollowing(relation);

        if (isfollowing && followsMe) {// 相互关注
            relationTv.setBackgroundResource(R.drawable.box_personal_followed_btn_bg_selector);
            relationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            relationTv.setText("相互关注");

            titleRelationTv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
            titleRelationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleRelationTv.setText("相互关注");

        } else if (isfollowing) {// 已经关注
            relationTv.setBackgroundResource(R.drawable.box_personal_followed_btn_bg_selector);
            relationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            relationTv.setText("已关注");
            titleRelationTv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
            titleRelationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleRelationTv.setText("已关注");
        } else if (followsMe) {// 粉丝
            relationTv.setBackgroundResource(R.drawable.box_btn_bg_selector);
            relationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            relationTv.setText("关注了我");
            titleRelationTv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
            titleRelationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleRelationTv.setText("关注了我");
        } else {// 游客
            relationTv.setBackgroundResource(R.drawable.box_btn_bg_selector);
            relationTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_icon_will_follow, 0, 0, 0);
            relationTv.setText("关注");

            titleRelationTv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
            titleRelationTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_icon_will_follow_1, 0, 0, 0);
            titleRelationTv.setText("关注");
        }
    }

    /**
     * 音频设置，用来更新其他语音的状态。
     */
    NotificationObserver audioListener = new MomentSomeoneAudioListener(MomentSomeoneListActivity2.this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The close result code from a started activity also finishes this page; any other result
    	// is ignored here.
    	if(resultCode == com.duowan.lolbox.utils.CommonUtils.RESULT_CODE_CLOSE){
    		finish();
    	}
    }
}
