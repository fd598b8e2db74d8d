/*
 * Shows one user's profile header and pages through that user's moments, with follow, unfollow,
 * gift and detail-page actions. onCreate reads the user id, name, follow flag and avatar from the
 * intent and registers two service-bus observers plus a model listener. It places the profile
 * header and an empty-view header above the pull-to-refresh list. It then starts the profile,
 * follow-relation and first-page requests, whose callbacks receive this activity. momentList backs
 * newsAdapter and is changed in place by the observers, callbacks and the access$4100 merge;
 * followType is read when the add button is clicked. onDestroy unregisters every listener, and
 * leaving through either back path posts momentList as event 4.
 */
package com.duowan.lolbox.moment;

import MDW.EFollowType;
import MDW.ERecomSource;
import MDW.UserId;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.dialog.BoxDialog;
import com.duowan.lolbox.dialog.BoxDialogBuilder;
import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.UserUI;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.ModelEventListener;
import com.duowan.lolbox.model.ContentFilter;
import com.duowan.lolbox.model.LoginModel;
import com.duowan.lolbox.model.RelationModel;
import com.duowan.lolbox.utils.NavigationUtils;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.FloatDragView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号的动态列表
 * 
 */
public class MomentSomebodyNewsActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, com.handmark.pulltorefresh.library.g {
    public static final String TAG = MomentSomebodyNewsActivity.class.getSimpleName();
    /**
     * Raw list of BoxMoment shared by reference with newsAdapter, so changes made in place appear
     * after notifyDataSetChanged.
     */
    ArrayList momentList = new ArrayList();
    com.duowan.lolbox.moment.adapter.MomentNewsAdapter newsAdapter;

    PullToRefreshListView listView;
    /**
     * 0 when the intent has no "yyuid"; the observers and the own-page checks compare against this
     * value.
     */
    long userYyuid;
    String userName;
    TitleView titleView;
    private View headerView;
    private View profileHeaderView;
    LoadingView loadingView;
    LinearLayout emptyView;
    private FloatDragView giftButton;
    ImageView avatarView;
    TextView followerCountView, momentCountView, fansCountView, signatureView;
    ImageView genderView, levelView;
    Button cancelFocusButton, addFocusButton, unfollowButton;
    /**
     * When true, the add-button click asks for MsgPushFlag.ALLOW instead of DEFAULT.
     */
    boolean msgPushEnabled = false;

    private String avatarUrl;
    int pageIndex = 0;
    private boolean isFollowed = false;
    UserProfile userProfile;
    /**
     * Follow-type bit mask for the page owner; while it is 0, the add click follows directly
     * without the blacklist checks.
     */
    int followType;
    BoxUser boxUser;

    /**
     * Observers are registered on the ServiceBus in onCreate; onDestroy unregisters them.
     */
    com.duowan.mobile.service.ServiceObserver focusListener = new MomentSomebodyNewsActivity$1(this);

    /**
     * Receives moment events posted under MomentDetailActivity.class.
     */
    com.duowan.mobile.service.ServiceObserver momentListener = new MomentSomebodyNewsActivity$2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moment_somebody_news);
        // Registered before the profile inflate; the early finish() on inflate failure still
        // reaches onDestroy, which unregisters these observers.
        com.duowan.mobile.service.ServiceBus.register(MomentDetailActivity.class, momentListener);
        com.duowan.mobile.service.ServiceBus.register(FollowModel.class, focusListener);
        // The same observer is registered under both FollowModel and RelationModel, so follow
        // events from either class reach it.
        com.duowan.mobile.service.ServiceBus.register(RelationModel.class, focusListener);
        Intent intent = getIntent();
        userYyuid = intent.getLongExtra("yyuid", 0);
        userName = intent.getStringExtra("userName");
        isFollowed = intent.getBooleanExtra("isfollow", false);
        avatarUrl = intent.getStringExtra("avatar");

        titleView = (TitleView) findViewById(R.id.title);
        // 标题
        if (userName == null || "".equals(userName)) {
            titleView.setTitle("动态");
        } else {
            titleView.setTitle(userName + "的动态");
        }

        titleView.addLeftView(R.drawable.btn_icon_back, this);
        AppModels.getInstance().getContentFilter();
        UserId user = ContentFilter.getCurrentUserId();
        // The info button is added only when the logged-in user is viewing their own page.
        if (null != user && userYyuid == user.yyuid) {
            titleView.addRightView(R.drawable.btn_info, this);
        }

        try {
            // On failure the activity shows a toast, finishes and returns before any header view
            // is looked up, so nothing below runs.
            profileHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_myprofile, null);
        } catch (Exception e) {
            e.printStackTrace();
            BoxToast.makeText(this, "内存空间不够", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        avatarView = (ImageView) profileHeaderView.findViewById(R.id.myinfo_icon);
        if (!TextUtils.isEmpty(avatarUrl)) {
            com.duowan.lolbox.image.ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
        }
        avatarView.setOnClickListener(this);

        followerCountView = (TextView) profileHeaderView.findViewById(R.id.myinfo_followcount);
        momentCountView = (TextView) profileHeaderView.findViewById(R.id.myinfo_momentcount);
        fansCountView = (TextView) profileHeaderView.findViewById(R.id.myinfo_fanscount);
        signatureView = (TextView) profileHeaderView.findViewById(R.id.myinfo_signature);
        genderView = (ImageView) profileHeaderView.findViewById(R.id.myinfo_gender);
        levelView = (ImageView) profileHeaderView.findViewById(R.id.myinfo_level);
        addFocusButton = (Button) profileHeaderView.findViewById(R.id.btn_addfocus);
        cancelFocusButton = (Button) profileHeaderView.findViewById(R.id.btn_cancelfocus);
        unfollowButton = (Button) profileHeaderView.findViewById(R.id.btn_unfollow);
        // This first state comes only from the intent flag; the relation callback or focusListener
        // can replace it later.
        if (isFollowed) {
            cancelFocusButton.setVisibility(View.VISIBLE);
            addFocusButton.setVisibility(View.INVISIBLE);
        } else {
            cancelFocusButton.setVisibility(View.INVISIBLE);
            addFocusButton.setVisibility(View.VISIBLE);
        }

        addFocusButton.setOnClickListener(this);
        cancelFocusButton.setOnClickListener(this);
        unfollowButton.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.momentlist);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_moment_listview_header, null);
        emptyView = (LinearLayout) headerView.findViewById(R.id.moment_empty_news);

        // The loading view is attached to the activity root and stays hidden until the first load
        // starts just below.
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }

        // The profile header is added first, so it sits above the empty-view header, and both sit
        // above the moment rows.
        listView.i().addHeaderView(profileHeaderView);
        listView.i().addHeaderView(headerView);
        emptyView.setVisibility(View.GONE);
        listView.a((com.handmark.pulltorefresh.library.g) this);
        newsAdapter = new com.duowan.lolbox.moment.adapter.MomentNewsAdapter(this, momentList, false);
        listView.a(newsAdapter);
        listView.a((AdapterView.OnItemClickListener) this);
        loadingView.setMessage("正在加载数据...");
        loadingView.setVisibility(View.VISIBLE);
        UserUI.getUserInfo(ContentFilter.getCurrentUserId(), userYyuid, new SomebodyProfileCallback(this));
        AppModels.getInstance().getContentFilter();
        UserId userId = ContentFilter.getCurrentUserId();

        // The relation is fetched only for a logged-in user viewing someone else; on one's own
        // page all three buttons are hidden, and when logged out the intent-based state stays.
        if (null != userId && userId.yyuid != userYyuid) {
            FollowUI.getRelation(userId, userYyuid, new SomebodyFollowTypeCallback(this));
        } else {
            if (null != userId) {
                cancelFocusButton.setVisibility(View.GONE);
                addFocusButton.setVisibility(View.GONE);
                unfollowButton.setVisibility(View.GONE);
            }
        }
        // Load type 1 is the first page, fetched from the newest moment because endId is -1.
        loadMoments(1);
        // newsModel is declared below onCreate, but Java field initialisers run during
        // construction, so it is already set here.
        newsModel.register();
        giftButton = (FloatDragView) findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(this);
        AppModels.getInstance();
        // The gift button is hidden on one's own page.
        if (LoginModel.getLoginUserId().yyuid == userYyuid) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }

    }

    private ModelEventListener newsModel = new SomebodyNewsEventListener(this);

    @Override
    protected void onDestroy() {
        newsModel.unregister();

        com.duowan.mobile.service.ServiceBus.unregister(momentListener);
        com.duowan.mobile.service.ServiceBus.unregister(focusListener);
        super.onDestroy();
    }

    static void access$4000(MomentSomebodyNewsActivity activity) {
        // Confirmation after a successful follow: there is only an OK button, and its listener
        // receives this activity.
        BoxDialog dialog = new BoxDialogBuilder(activity).create();
        dialog.setContent("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
        dialog.setConfirmButton("确定", new FollowSuccessConfirmListener(activity));
        dialog.setCancelButtonVisible(false);
        dialog.show();
    }

    private void showFollowDialog(String content, boolean hasCancelBtn, final boolean allOk,
            final UserProfile userProfile, final FollowModel.MsgPushFlag msgFlag) {
        final BoxDialog dialog = new BoxDialogBuilder(MomentSomebodyNewsActivity.this).create();
        dialog.setContent(content);
        dialog.setConfirmButton("确定", new FollowDialogConfirmListener(this, allOk, userProfile, msgFlag));
        dialog.setCancelButtonVisible(hasCancelBtn);
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private void cancelFollow() {
        AppModels.getInstance().getContentFilter();
        UserId userId = ContentFilter.getCurrentUserId();
        // Without a logged-in user, this opens the login screen instead of the confirmation
        // dialog.
        if (null != userId) {
            final BoxDialog dialog = new BoxDialogBuilder(this).create();
            dialog.setContent("确定要取消关注?");
            dialog.setConfirmButton("确定", new CancelFollowConfirmListener(this));
            dialog.show();
        } else {
            NavigationUtils.toLogin(this);
        }
    }

    static void access$4100(List oldList, List newList) {
        // Drops from newList any moment already among the last 39 of oldList, using
        // BoxMoment.equals, then appends the rest; null or empty input in either list changes
        // nothing. Example: with 50 old moments, indexes 11 to 49 are checked.
        if (oldList != null && oldList.size() > 0 && newList != null && newList.size() > 0) {
            if (oldList.size() <= 39) {
                for (BoxMoment moment : (List<BoxMoment>) oldList) {
                    if (newList.contains(moment)) {
                        newList.remove(moment);
                    }
                }
            } else {
                // 只与已有列表最后 39 条去重
                for (int i = oldList.size() - 39; i < oldList.size(); i++) {
                    BoxMoment moment = (BoxMoment) oldList.get(i);
                    if (newList.contains(moment)) {
                        newList.remove(moment);
                    }
                }
            }
            oldList.addAll(newList);
        }
    }

    private void loadMoments(final int loadType) {

        // 一次获取10条动态
        long endId = loadType == 3 && momentList.size() > 0 ? ((BoxMoment) momentList.get(momentList.size() - 1)).getMomId() : -1;
        MomentUI.getSomeoneMomentList(ContentFilter.getCurrentUserId(), -1, endId, 10, null, userYyuid, new SomebodyMomentsCallback(this, loadType));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            Intent intent = new Intent();
            // Posting momentList as event 4 before finishing matches what onKeyDown does for the
            // hardware back key.
            com.duowan.mobile.service.ServiceBus.post(MomentSomebodyNewsActivity.class, 4, momentList);
            finish();
        } else if (v == avatarView) {
            NavigationUtils.toUserProfile(this, userYyuid, 5);
        } else if (v == titleView.getRightView()) {
            Intent intent = new Intent(this, MomentMyNoticeActivity.class);
            intent.putExtra("fromsomebody", true);
            // Opens the notice page with "fromsomebody" set, using request code 600.
            startActivityForResult(intent, 600);
        } else if (v == addFocusButton) {

            AppModels.getInstance().getContentFilter();
            UserId userId = ContentFilter.getCurrentUserId();
            if (null != userId) {

                // 加入拉黑，弹拉黑和取消拉黑
                FollowModel.MsgPushFlag msgFlag = FollowModel.MsgPushFlag.DEFAULT;
                if (msgPushEnabled) {
                    msgFlag = FollowModel.MsgPushFlag.ALLOW;
                }
                loadingView.setVisibility(View.VISIBLE);
                com.umeng.analytics.b.a(this, "moment_add_focus_btn_click");
                // Blocked by the other user gives a notice with no cancel button and allOk false;
                // blacklisted by me gives a confirm dialog with allOk true; otherwise the follow
                // starts at once. The loading view is hidden again on the dialog paths.
                if (followType > 0) {

                    if ((followType & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) {
                        showFollowDialog("对方设置了限制，您暂时无法关注TA。", false, false, userProfile, msgFlag);
                        loadingView.setVisibility(View.GONE);
                    }

                    else if ((followType & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value()) {
                        showFollowDialog("您已经拉黑了TA，是否要解除拉黑并且关注TA？", true, true, userProfile, msgFlag);
                        loadingView.setVisibility(View.GONE);
                    }

                    else {
                        follow(userProfile, msgFlag);
                    }

                } else {
                    follow(userProfile, msgFlag);
                }

            } else {
                NavigationUtils.toLogin(this);
            }
        } else if (v == cancelFocusButton) {
            com.umeng.analytics.b.a(this, "moment_cancel_focus_btn_click");
            cancelFollow();
        } else if (v == unfollowButton) {
            com.umeng.analytics.b.a(this, "moment_cancel_focus_btn_click");
            cancelFollow();
        } else if (v == giftButton) {
            com.umeng.analytics.b.a(this, "moment_send_gift_click");
            // Sending a gift needs account user info; without it, the login screen opens.
            if (null != AppModels.getInstance().getAccountModel().getUserInfo()) {
                NavigationUtils.toSendGift(this, userYyuid);
            } else {
                NavigationUtils.toLogin(this);
            }

        }
    }

    final void follow(UserProfile userProfile, FollowModel.MsgPushFlag msgFlag) {
        // 加入关注
        loadingView.setVisibility(View.VISIBLE);
        // The target id comes from the loaded profile when there is one, and otherwise from the
        // intent's userYyuid.
        FollowUI.addFocus(ContentFilter.getCurrentUserId(), userProfile != null ? userProfile.tUserBase.yyuid : userYyuid, msgFlag.getValue(), ERecomSource.RECOM_MOMENT.value(), new AddFollowCallback(this));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BoxMoment boxMoment = (BoxMoment) parent.getItemAtPosition(position);
        // Header rows have no data, so getItemAtPosition returns null for them and a tap on a
        // header is ignored.
        if (boxMoment != null) {

            Intent intent = new Intent(this, MomentDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("moment", boxMoment);
            intent.putExtras(bundle);
            intent.putExtra("fromsome", true);
            // The moment travels as a Serializable extra, together with the "fromsome" flag and
            // request code 100.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void a() {
        // Pull-down refresh: load type 2, which starts from the newest moment because endId is -1.
        loadMoments(2);
    }

    @Override
    public final void b() {
        // Pull-up: load type 3, which pages on from the last loaded moment's id.
        loadMoments(3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The list is posted before super runs; the default back handling then closes the
            // activity.
            com.duowan.mobile.service.ServiceBus.post(MomentSomebodyNewsActivity.class, 4, momentList);
        }
        return super.onKeyDown(keyCode, event);
    }
}
