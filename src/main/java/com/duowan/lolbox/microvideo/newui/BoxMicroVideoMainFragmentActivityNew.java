/*
 * Shows a swipeable set of video tabs loaded from a video-menu request, plus a title-bar button
 * that opens the recorder. onCreate binds the tab strip, pager and adapter to the shared menus
 * list, attaches a loading view and starts a cache-then-network load. loadData hands a
 * VideoMenuLoadListener for this activity to RequestSender, and onMenusLoaded rebuilds menus, tab
 * titles and paging from a result. The empty button retries with a network-only load.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.UserId;
import MDW.VideoMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.DisableScrollViewPager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AccountModel;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.moment.MomentScrollHolder;
import com.duowan.lolbox.moment.view.MomentPagerSlidingTabStrip;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.protocolwrapper.VideoMenuRequest;
import com.duowan.lolbox.utils.PageRouter;
import com.duowan.lolbox.videoeditor.BoxQuickcamRecorderActivity;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BoxMicroVideoMainFragmentActivityNew extends BaseTabSubActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MomentScrollHolder, MomentPagerSlidingTabStrip.OnTabClickListener {
    
    DisableScrollViewPager pager;
    private TitleView titleView;
    Button emptyButton;
    MomentPagerSlidingTabStrip tabStrip;
    private FragmentPagerAdapter fragmentAdapter = null;
    MicroVideoFragmentPagerAdapterNew adapter;
    /**
     * The adapter gets this list in onCreate; onMenusLoaded refills it in place rather than
     * reassigning the field, so both keep one reference.
     */
    List<VideoMenu> menus = new ArrayList<VideoMenu>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_micro_video_fragment_activity);
        
        titleView = (TitleView)findViewById(R.id.title_tv);
        titleView.setTitle("快看");
        titleView.setRightImageView(R.drawable.micro_video_post_video, this);
        
        tabStrip = (MomentPagerSlidingTabStrip)findViewById(R.id.moment_main_tab_strip);
        pager = (DisableScrollViewPager) findViewById(R.id.news_pager);
        emptyButton = (Button)findViewById(R.id.empty_btn);
        adapter = new MicroVideoFragmentPagerAdapterNew(getSupportFragmentManager(), menus);
        pager.setAdapter(adapter);
       

        // The field has no initialiser, so on first creation this always attaches a visible
        // loading view.
        if(loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.VISIBLE);
        }
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setOnTabClickListener(this);
        emptyButton.setOnClickListener(this);
        loadData(CachePolicy.CACHE_NET);
        
    }
    
    /**
     * Load gate: 0 at start, 2 after a CACHE_NET load, 1 after any other policy; loadData sends
     * only while it is 0 or below.
     */
    int loadState;
    final long position = -1L;
    LoadingView loadingView;
    /**
     * After a network reply with code 0 or 1, loadData sends a null request in place of a new
     * VideoMenuRequest.
     */
    boolean netDataLoaded;
    private void loadData(final CachePolicy cachePolicy) {
        System.out.println("BoxMicroViedoActivity.getData()");
        // Example: the onCreate call leaves loadState at 2, so a later call such as the
        // empty-button retry sends nothing until something lowers it.
        if (loadState <= 0) { 
            if(cachePolicy == CachePolicy.CACHE_NET){
                loadState = 2;
                if(this.position == -1) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }else {
                loadState = 1;
            }
                
            VideoMenuRequest fetchTabReq = null;
            if(this.position == -1 && !netDataLoaded){
                fetchTabReq = new VideoMenuRequest();
            }
            RequestSender.send( new VideoMenuLoadListener(this, fetchTabReq), cachePolicy, fetchTabReq);
        }
    }

    // Falls back to a single default tab when neither the result nor the current list has menus.
    void onMenusLoaded(DataFrom from, Integer code, List<VideoMenu> list) {
        // Only a network reply with code 0 or 1 marks data loaded; code is null-checked before
        // unboxing.
        if (from == DataFrom.NET && code != null && (code.intValue() == 0 || code.intValue() == 1)) {
            netDataLoaded = true;
        }
        List<VideoMenu> loadedMenus = null;
        if (list != null && list.size() > 0) {
            loadedMenus = list;
        }
        // Fallback only when both are empty: an empty reply after cached data gave two menus keeps
        // those two tabs, while an empty first reply gives the single 首页 tab.
        if ((loadedMenus == null || loadedMenus.size() == 0) && (menus == null || menus.size() == 0)) {
            loadedMenus = new ArrayList<VideoMenu>();
            loadedMenus.add(new VideoMenu(1, "首页", 2, 0));
        }
        // Null here only when the reply was empty and menus already had entries, which are then
        // kept.
        if (loadedMenus != null && loadedMenus.size() > 0) {
            menus.clear();
            menus.addAll(loadedMenus);
        }
        // menus holds at least one entry by now, so the empty button is hidden on every call.
        emptyButton.setVisibility(View.GONE);
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < menus.size(); i++) {
            titles.add(menus.get(i).sMenuName);
        }
        adapter.notifyDataSetChanged();
        tabStrip.setTabTitles(titles);
        // One tab turns swiping off and hides the strip; with more, the offscreen limit equals the
        // menu count, e.g. 3 menus keep up to 3 pages each side, so all pages stay alive.
        if (titles.size() <= 1) {
            pager.setScrollable(false);
            tabStrip.setVisibility(View.GONE);
        } else {
            pager.setScrollable(true);
            pager.setOffscreenPageLimit(menus.size());
            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getScrollOffset() {
        return 0;
    }

    @Override
    public final void onListScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onFirstVisibleItemChanged(int firstVisibleItem) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        
    }

    @Override
    public void onClick(View v, int position) {
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    
    
    /**
     * Time of the last accepted post click; rejected clicks leave it, so the 3000 ms window counts
     * from the last launch.
     */
    private long lastClickTime;
    @Override
    public void onClick(View v) {
        if(v == titleView.getRightView()) {
            ModelManager.getInstance().onPostVideoClick();
            UserId userId = AccountModel.getUserId();
            boolean hasLogin = userId != null && userId.yyuid >= 1L;
            if(hasLogin) {
                long time = System.currentTimeMillis();
                // Example: accepted at 10000 ms, a click at 12500 is dropped and one at 13000
                // opens the recorder.
                if(time - lastClickTime >= 3000) {
                    lastClickTime = time;
                    
                } else {
                    return;
                }
                Intent intent = new Intent(this, BoxQuickcamRecorderActivity.class);
                intent.putExtra("moment_type", 4);
                startActivity(intent);
                
            }else {
                PageRouter.toLogin(this);
            }
            
        }else if(v == emptyButton) {
            loadingView.setVisibility(View.VISIBLE);
            loadData(CachePolicy.ONLY_NET);
        }


        
    }

    

    
}
