/*
 * Shows one user's moment feed and video feed as pages of a view pager under a shared header that
 * slides up as the visible list scrolls. onCreate reads the user and origin page from the intent,
 * builds the pager adapter, picks video or moment mode, then sends a user-info request and a
 * moment-list request together through one callback using cache-then-network. An event receiver,
 * registered in onCreate and unregistered in onDestroy, updates or removes moments in the moment
 * fragment. Page switches and list scrolling keep the header offset and each list's position in
 * step.
 */
package com.duowan.lolbox.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.moment.view.MomentSomeonBaseFragment;
import com.duowan.lolbox.moment.view.MomentSomeoneHeader;
import com.duowan.lolbox.moment.view.MomentViewPager;
import com.duowan.lolbox.moment.view.MomentViewHelper;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventHandler;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.service.ServiceRegistry;
import com.umeng.analytics.MobclickAgent;

/**
 * 动态个人主页列表界面
 */
public class MomentSomeoneListActivity extends BoxBaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, OffsetScrollable {

    public MomentViewPager viewPager;
    public LoadingView loadingView;

    public TitleView titleView;
    private View contentBackground;
    MomentSomeoneHeader header;

    /** 显示视频的时候距离顶端的间距 */
    public int videoTopMargin;

    /** 显示动态的时候距离顶端的间距 */
    public int normalTopMargin;
    /** 头部滚动的最大距离 */
    public int maxScrollOffset;

    /** 当前主页的主人 */
    public long userId = -1L;

    /**
     * Holds the "from" extra; the value "video" opens the video page in video mode.
     */
    private String fromPage;

    MomentSomeonePagerAdapter pagerAdapter;

    /**
     * Set only by setVideoMode and read by getTopMargin.
     */
    private boolean videoSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.some_one_moment);

        viewPager = (MomentViewPager) findViewById(R.id.viewPager);
        titleView = (TitleView) findViewById(R.id.titleView);
        contentBackground = findViewById(R.id.content_background);
        header = (MomentSomeoneHeader) findViewById(R.id.header);
        findViewById(R.id.sendGift).setOnClickListener(this);

        // 加载进度view
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.attachToRoot(this);

        // The two calls leave the loading view visible while the first requests run.
        loadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // The header can be translated up by at most this many pixels; updateHeaderOffset clamps
        // to it.
        maxScrollOffset = (int) getResources().getDimension(R.dimen.someone_moment_min_header_height);
        normalTopMargin = (int) (getResources().getDimension(R.dimen.someone_moment_title_margin));
        videoTopMargin = (int) (getResources().getDimension(R.dimen.someone_moment_header_height));

        // Falls back to -1 when the extra is missing, and that value is then passed unchanged to
        // the header and both requests.
        userId = getIntent().getLongExtra("yyuid", -1L);
        String userName = getIntent().getStringExtra("userName");
        String avatar = getIntent().getStringExtra("avatar");
        fromPage = getIntent().getStringExtra("from");

        if (TextUtils.isEmpty(userName)) {
            titleView.setTitle("动态");
        } else {
            titleView.setTitle(userName + "的动态");
        }
        titleView.addRightView(R.drawable.icon_moment, this);
        // setVideoMode reads the adapter's video and moment fragments, so the adapter must be
        // built before the mode is chosen below.
        pagerAdapter = new MomentSomeonePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        header.bindUser(this, userId, userName, avatar);
        // Opening from video jumps to page 1, and video mode also turns off swiping, so the user
        // stays on that page.
        if ("video".equals(fromPage)) {
            header.showVideoMode();
            viewPager.setCurrentItem(1);
            setVideoMode(true);
        } else {
            header.showMomentMode();
            setVideoMode(false);
        }


        ProGetUserInfo converInfoRequest = new ProGetUserInfo(userId);
        MomentListRequest momentRequest = new MomentListRequest(-1, userId);
        MomentSomeoneRequestCallback callback = new MomentSomeoneRequestCallback(this, converInfoRequest, momentRequest);
        // Both requests share one callback, which receives cached results first and then network
        // results.
        NetRequestExecutor.execute(callback, CachePolicy.CACHE_NET, converInfoRequest, momentRequest);

        // Must stay paired with the unregister call in onDestroy, or the receiver keeps reaching
        // this activity's fragments after it is gone.
        EventBus.register(MomentDetailActivity.class, detailListener);
        // Lets each list report its scroll back through updateHeaderOffset.
        pagerAdapter.setScrollCallback(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    protected void onResume() {
        DebugLog.debug("MomentSomeoneListActivity onResume");
        super.onResume();
    }

    protected void onDestroy() {
        DebugLog.debug("MomentSomeoneListActivity onDestroy");
        EventBus.unregister(detailListener);
        header.unregister();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause is forwarded to the IM service.
        ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
        imService.onActivityPause();
    }

    /**
     * 动态的监听，主要是处理删除等等对moment的操作
     */
    private EventReceiver detailListener = new EventReceiver() {
        // Event 0 refreshes a moment in place; the delete, report and removal handlers below drop
        // it from the moment list instead.
        @EventHandler(eventId = 0)
        public void onBackFromMomentDetail(BoxMoment momentData) {
            pagerAdapter.momentFragment.updateMoment(momentData);
        }

        @EventHandler(eventId = 1)
        public void onBackFromMomentDetailDelete(BoxMoment momentData) {
            // 动态被删除了
            pagerAdapter.momentFragment.removeMoment(momentData);
        }

        @EventHandler(eventId = 5)
        public void onDelete(BoxMoment momentData) {
            // Events 5 and 6 ignore a null moment, while event 1 passes it straight through.
            if (null != momentData)
                pagerAdapter.momentFragment.removeMoment(momentData);
        }

        @EventHandler(eventId = 6)
        public void onReport(BoxMoment momentData) {
            if (null != momentData)
                pagerAdapter.momentFragment.removeMoment(momentData);
        }
    };


    /**
     * Both fragments always get the same top margin, so changing pages never shows a list at a
     * different offset.
     */
    public final void setVideoMode(boolean video) {
        videoSelected = video;
        if (video) {
            header.showVideoMode();
            viewPager.setScrollEnabled(false);
            pagerAdapter.videoFragment.setTopMargin(videoTopMargin);
            pagerAdapter.momentFragment.setTopMargin(videoTopMargin);
            header.setBackgroundColor(getResources().getColor(R.color.moment_someone_video_background));
            contentBackground.setBackgroundColor(getResources().getColor(R.color.moment_someone_video_background));
        } else {
            header.showMomentMode();
            viewPager.setScrollEnabled(true);
            pagerAdapter.videoFragment.setTopMargin(normalTopMargin);
            pagerAdapter.momentFragment.setTopMargin(normalTopMargin);
            header.setBackgroundColor(getResources().getColor(R.color.moment_someone_background));
            contentBackground.setBackgroundColor(getResources().getColor(R.color.moment_someone_background));
        }
    }

    /**
     * Gives fragments the margin that matches the mode last set by setVideoMode.
     */
    public final int getTopMargin() {
        return videoSelected ? videoTopMargin : normalTopMargin;
    }

    @Override
    public void onClick(View view) {
        // Left view closes the page, right view opens notices flagged as coming from another
        // user's page, and the gift button needs a logged-in account (non-null user id) or routes
        // to login.
        if (titleView.getLeftView() == view) {
            finish();
        } else if (view == titleView.getRightView()) {
            Intent intent = new Intent(this, MomentMyNoticeActivity.class);
            intent.putExtra("fromsomebody", true);
            startActivity(intent);
        } else if (R.id.sendGift == view.getId()) {
            MobclickAgent.onEvent(this, "moment_send_gift_click");
            if (AppModels.getInstance().getAccount().getUserId() != null) {
                LoginRouter.toSendGift(this, userId);
            } else {
                LoginRouter.toLogin(this);
            }
        }
    }

    // ////////////////ViewPager的监听////////////////////
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        OffsetScrollable captain = pagerAdapter.getScrollables().valueAt(position);
        if (captain != null) {
            
            // 获取当前滚动位置
            int currentPosition = captain.getScrollPosition();
            DebugLog.debug("position: " + currentPosition);

            // The offset is the header height plus its current translation, which is zero or
            // negative. For example, a 300px header translated by -120 gives 180 for the new list.
            float translationY = header.getHeight();
            // 先处理header
            View captionView = this.header;
            translationY += MomentViewHelper.getTranslationY(captionView);
            captain.setHeaderOffset((int) translationY);
            ListView listView = ((MomentSomeonBaseFragment) pagerAdapter.getItem(position)).getPullListView()
                    .getRefreshableView();
            // Restores the list to the position it reported, after its header offset is applied.
            listView.setSelection(currentPosition);
        }
    }

    /**
     * The activity implements OffsetScrollable only to receive updateHeaderOffset, so these two
     * methods do nothing.
     */
    @Override
    public final int getScrollPosition() {
        return 0;
    }

    @Override
    public final void setHeaderOffset(int scrollOffset) {
        // Do nothing
    }

    @Override
    public final void updateHeaderOffset(AbsListView listView, int targetIndex) {
        // Only the list on the currently shown page moves the header; scrolling of off-screen
        // pages is ignored.
        if (viewPager.getCurrentItem() == targetIndex) {

            // Child 0 is the block at the top of the list and child 1 is the first item. Scroll
            // distance is the block's hidden top plus whole items passed, plus videoTopMargin once
            // past the first item. Example: first visible 3 gives index 2, block top -40, item
            // height 100, margin 200, so y = 40 + 200 + 200 = 440.
            int y = 0;
            View firstChild = listView.getChildAt(1);
            View thCblocks = listView.getChildAt(0);
            if (firstChild != null) {
                int top = thCblocks.getTop();
                int firstVisiblePosition = listView.getFirstVisiblePosition() - 1;
                int addtionTop = firstVisiblePosition > 0 ? videoTopMargin : 0;
                y = -top + firstChild.getHeight() * firstVisiblePosition + addtionTop;
                // A first visible position of 0 gives -1, which means the list is at its top, so
                // there is no scroll.
                if (firstVisiblePosition < 0) {
                    y = 0;
                }
            }
            // Translation is the negated scroll, capped at maxScrollOffset. With a cap of 150, y
            // 440 gives -150 and y 60 gives -60. Zero resets the header.
            if (y > 0) {
                y = Math.max(-y, -maxScrollOffset);
                Log.d("DEBUG", "y: " + y);
                MomentViewHelper.setTranslationY(header, y);
            } else {
                MomentViewHelper.setTranslationY(header, 0.0f);
            }
        }

    }

}
