/*
 * Hosts the micro-video screen: a title bar with a post button, a tab strip and a pager whose
 * pages are built from the videoMenus list. loadData sends a VideoMenuListWrapper request through
 * ProtocolClient with a MenuLoadCallback. onMenusLoaded takes a loaded menu list, copies it into
 * videoMenus, refreshes the pager adapter and sets the tab titles, falling back to two default
 * menus when nothing has been loaded. The post button opens recording for a user whose yyuid is 1
 * or more and sends everyone else to login, and the empty button retries over the network.
 */
package com.duowan.lolbox.microvideo;

import MDW.UserId;
import MDW.VideoMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.DisableScrollViewPager;
import com.duowan.lolbox.dialog.MessageDialog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.adapter.MicroVideoFragmentPagerAdapter;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.CurrentUser;
import com.duowan.lolbox.moment.MicroVideoRecordActivity;
import com.duowan.lolbox.moment.MomentScrollListener;
import com.duowan.lolbox.moment.view.MomentPagerSlidingTabStrip;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolClient;
import com.duowan.lolbox.protocolwrapper.VideoMenuListWrapper;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.LoginHelper;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BoxMicroVideoMainFragmentActivity extends BaseTabSubActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MomentScrollListener, MomentPagerSlidingTabStrip.OnTabClickListener {

    private TitleView titleView;
    
    private LinearLayout indicatorContainer;
    
    DisableScrollViewPager pager;
    private FragmentPagerAdapter fragmentAdapter = null;
    
    private TextView dataStateText;
    
    LoadingView loadingView;
    Button emptyButton;

    MomentPagerSlidingTabStrip tabStrip;
    MicroVideoFragmentPagerAdapter pagerAdapter;
    /**
     * onMenusLoaded changes this same list in place with clear and addAll rather than replacing
     * it, and the pager adapter is built on it in onCreate.
     */
    List<VideoMenu> videoMenus = new ArrayList<VideoMenu>();

    /**
     * 处理菜单列表结果，没有数据时使用默认菜单
     */
    static void onMenusLoaded(BoxMicroVideoMainFragmentActivity activity, DataFrom from, Integer result, List list) {
        // netLoaded is set only for a network result whose code is 0 or 1; once set, loadData
        // stops building a request object.
        if (from == DataFrom.NET && result != null && (result.intValue() == 0 || result.intValue() == 1)) {
            activity.netLoaded = true;
        }
        List menus = null;
        if (list != null && list.size() > 0) {
            menus = list;
        }
        // Defaults are used only when the new list is empty and no menus are held yet, so an empty
        // answer after a good one keeps the earlier menus. For example, a first empty result
        // yields the two tabs 首页 and 附近.
        if ((menus == null || menus.size() == 0) && (activity.videoMenus == null || activity.videoMenus.size() == 0)) {
            menus = new ArrayList<>();
            menus.add(new VideoMenu(1, "首页", 1, 0));
            menus.add(new VideoMenu(2, "附近", 2, 0));
        }
        // Menus are replaced only by a non-empty list; otherwise the held ones stay.
        if (menus != null && menus.size() > 0) {
            activity.videoMenus.clear();
            activity.videoMenus.addAll(menus);
        }
        activity.emptyButton.setVisibility(View.GONE);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.videoMenus.size(); i++) {
            titles.add(activity.videoMenus.get(i).sMenuName);
        }
        // The adapter is notified before the titles are set, so the pages and the tab labels come
        // from the same updated list.
        activity.pagerAdapter.notifyDataSetChanged();
        activity.tabStrip.setTabTitles(titles);
        // With one tab or none, swiping is turned off and the tab strip is hidden.
        if (titles.size() <= 1) {
            activity.pager.setScrollEnabled(false);
            activity.tabStrip.setVisibility(View.GONE);
        } else {
            activity.pager.setScrollEnabled(true);
            activity.tabStrip.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_micro_video_fragment_activity);

        titleView = (TitleView) findViewById(R.id.title_tv);
        titleView.setTitle("快看");
        titleView.addRightView(R.drawable.micro_video_post_video, this);

        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_viewpager_container_ll);
        
        dataStateText = (TextView) findViewById(R.id.data_state_show_tv);
        tabStrip = (MomentPagerSlidingTabStrip) findViewById(R.id.moment_main_tab_strip);
        pager = (DisableScrollViewPager) findViewById(R.id.news_pager);
        emptyButton = (Button) findViewById(R.id.empty_btn);
        
        // The adapter gets videoMenus while it is still empty; onMenusLoaded later fills the list
        // and notifies it.
        pagerAdapter = new MicroVideoFragmentPagerAdapter(getSupportFragmentManager(), videoMenus);
        pager.setAdapter(pagerAdapter);
        
        // The loading view is created only once, attached to the activity root and made visible
        // before the first load.
        if(loadingView == null) {
            loadingView = new LoadingView(this, null );
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.VISIBLE);
        }
        
        // The page-change listener is set on the tab strip after the strip is linked to the pager.
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setOnTabClickListener(this);
        emptyButton.setOnClickListener(this);
        // The first load uses CACHE_NET, which also makes loadData show the loading view.
        loadData(CachePolicy.CACHE_NET);
    }
    private final long versionId = -1;
    boolean netLoaded;
    private void loadData(CachePolicy cachePolicy){
        System.out.println("BoxMicroViedoActivity.getData()");
        // loadState blocks overlapping loads: any value above zero makes later calls return at
        // once. A cache-then-network load sets it to 2, and a network-only load sets it to 1.
        if(loadState > 0){
            return;
        } else if(cachePolicy == CachePolicy.CACHE_NET){
            loadState = 2;
            // versionId is a final -1, so this check always passes.
            if(versionId == -1){
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            loadState = 1;
        }
        // A request object is built only while netLoaded is false; after a network result has set
        // it, null is passed to ProtocolClient.
        final VideoMenuListWrapper request = (versionId == -1 && !netLoaded) ? new VideoMenuListWrapper() : null;
        ProtocolClient.send(new MenuLoadCallback(this, request), cachePolicy, request);
    }
    
    int loadState;

    @Override
    public final void onTabSelected(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        
    }

    /**
     * Always reports a scroll offset of zero.
     */
    @Override
    public final int getScrollOffset() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent session tracking is paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View paramAnonymousView, int paramAnonymousInt) {
        
    }

    @Override
    public void onClick(View v) {
        // AppModels is prepared before the user check. A user with a yyuid of at least 1 can
        // record; a null user or a lower yyuid goes to login.
        if (v == titleView.getRightView()) {
            AppModels.getInstance().prepare();
            final UserId user = CurrentUser.getUserId();
            if(user != null && user.yyuid >= 1){
                // The first-time flag is cleared before the tip is shown, so the landscape-only
                // tip appears once, and on that first tap the recorder is not started directly
                // here.
                if(PreferenceService.getInstance().getIsFirstTimeRecordVideo()) {
                    PreferenceService.getInstance().setIsFirstTimeRecordVideo(false);
                    MessageDialog dialog = new MessageDialog(BoxMicroVideoMainFragmentActivity.this, 0);
                    dialog.setTitleText("提示");
                    dialog.setMessage("当前仅支持横屏录制");
                    dialog.setConfirmButton("确定", new RecordTipConfirmListener(this));
                    dialog.build();
                    dialog.show();
                } else {
                    Intent intent = new Intent(BoxMicroVideoMainFragmentActivity.this, MicroVideoRecordActivity.class);
                    intent.putExtra("moment_type", 4);
                    startActivity(intent);
                }
            }else{
                LoginHelper.startLogin(this);
            }

        } else if(v == emptyButton) {
            // The empty button shows the loading view and retries over the network only, still
            // subject to the loadState guard in loadData.
            loadingView.setVisibility(View.VISIBLE);
            loadData(CachePolicy.ONLY_NET);
        }
    }

    @Override
    public final void onListScrollStateChanged(AbsListView view, int scrollState) {
    }
}
