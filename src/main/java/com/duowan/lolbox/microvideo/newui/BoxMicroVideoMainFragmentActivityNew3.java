/*
 * Shows a swipeable set of video tabs loaded from a video-menu request, under an action bar whose
 * left view shows the signed-in user's avatar and opens their profile, and whose right view opens
 * the recorder. onCreate inflates that left view, binds tab strip, pager and adapter to the shared
 * menus list, attaches a loading view and starts a cache-then-network load. loadData passes a
 * VideoMenuLoadListener3 for this activity to RequestSender, and onMenusLoaded rebuilds menus,
 * titles and paging from a result. onResume refreshes the avatar from ImSession.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.imbox.ImSession;
import com.duowan.imbox.utils.BoxPerson;
import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.DisableScrollViewPager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.moment.MomentScrollHolder;
import com.duowan.lolbox.moment.view.MomentPagerSlidingTabStrip;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.protocolwrapper.VideoMenuRequest;
import com.duowan.lolbox.utils.PageRouter;
import com.duowan.lolbox.videoeditor.BoxQuickcamRecorderActivity;
import com.duowan.lolbox.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BoxMicroVideoMainFragmentActivityNew3 extends BaseTabSubActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MomentScrollHolder, MomentPagerSlidingTabStrip.OnTabClickListener {

    DisableScrollViewPager pager;
    Button emptyButton;
    MomentPagerSlidingTabStrip tabStrip;
    private FragmentPagerAdapter fragmentAdapter = null;
    MicroVideoFragmentPagerAdapterNew adapter;
    /**
     * Handed to the adapter in onCreate and refilled in place by onMenusLoaded rather than
     * reassigned, so both share one reference.
     */
    List<VideoMenu> menus = new ArrayList<VideoMenu>();

    private BoxActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_micro_video_fragment_activity3);
        
        actionBar = (BoxActionBar)findViewById(R.id.title_ac);
        
        // Inflated with no parent and then set as the action bar's left view; onResume fills its
        // avatar image.
        userLayout = LayoutInflater.from(this).inflate(R.layout.box_title_left_user_layout, null);
        userIcon = (BoxRoundedImageView)userLayout.findViewById(R.id.user_icon_civ);
        actionBar.setLeftView(userLayout);

        // Action bar clicks reach onClick below, which tells the left and right views apart by
        // identity.
        actionBar.setOnTitleClickListener(this);
        
        tabStrip = (MomentPagerSlidingTabStrip)findViewById(R.id.moment_main_tab_strip);
        pager = (DisableScrollViewPager) findViewById(R.id.news_pager);
        emptyButton = (Button)findViewById(R.id.empty_btn);
        adapter = new MicroVideoFragmentPagerAdapterNew(getSupportFragmentManager(), menus);
        pager.setAdapter(adapter);


        // loadingView has no initialiser, so on first creation this always attaches a visible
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

    private long lastClickTime;
    /**
     * Returns true within 3000 ms of the last accepted click and updates the time only when it
     * returns false; e.g. accepted at 10000 ms, 12500 is too fast, 13000 passes and becomes the
     * new base.
     */
    private boolean isClickTooFast() {
        long time = System.currentTimeMillis();
        boolean isClickTooFast = false;
        if(time - lastClickTime >= 3000) {
            lastClickTime = time;
            
        } else {
            isClickTooFast = true;
        }
        return isClickTooFast;
    }
    
    /**
     * Load gate: 0 at start, 2 after a CACHE_NET load, 1 after other policies; loadData sends only
     * at 0 or below.
     */
    int loadState;
    final long position = -1L;
    LoadingView loadingView;
    /**
     * Once a network reply with code 0 or 1 has arrived, loadData passes a null request instead of
     * a new VideoMenuRequest.
     */
    boolean netDataLoaded;
    private void loadData(final CachePolicy cachePolicy) {
        System.out.println("BoxMicroViedoActivity.getData()");
        // Example: the onCreate call leaves loadState at 2, so the empty-button retry sends
        // nothing until something lowers it.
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
            RequestSender.send( new VideoMenuLoadListener3(this, fetchTabReq), cachePolicy, fetchTabReq);
        }
    }

    // Falls back to a single default tab when neither the result nor the current list has menus.
    void onMenusLoaded(DataFrom from, Integer code, List<VideoMenu> list) {
        // Cached replies and other codes leave the flag unchanged; code is null-checked before
        // unboxing.
        if (from == DataFrom.NET && code != null && (code.intValue() == 0 || code.intValue() == 1)) {
            netDataLoaded = true;
        }
        List<VideoMenu> loadedMenus = null;
        if (list != null && list.size() > 0) {
            loadedMenus = list;
        }
        // Both empty gives the single 首页 tab; an empty reply when menus already has, say, two
        // entries keeps those two.
        if ((loadedMenus == null || loadedMenus.size() == 0) && (menus == null || menus.size() == 0)) {
            loadedMenus = new ArrayList<VideoMenu>();
            loadedMenus.add(new VideoMenu(1, "首页", 2, 0));
        }
        if (loadedMenus != null && loadedMenus.size() > 0) {
            menus.clear();
            menus.addAll(loadedMenus);
        }
        // menus now has at least one entry, so the empty button is hidden on every call.
        emptyButton.setVisibility(View.GONE);
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < menus.size(); i++) {
            titles.add(menus.get(i).sMenuName);
        }
        adapter.notifyDataSetChanged();
        tabStrip.setTabTitles(titles);
        // One tab disables swiping and hides the strip; with e.g. 4 menus the offscreen limit is
        // 4, so every page is kept.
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

    private View userLayout;
    private BoxRoundedImageView userIcon;
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        
        // Runs on every resume, so the avatar follows login changes made elsewhere; with no
        // profile info the URL stays null.
        if (ImSession.isLoggedIn()) {
            userLayout.setVisibility(View.VISIBLE);

            String url = null;
            if(ImSession.getMyInfo() != null){
                url = ImSession.getMyInfo().avatarUrl;
            }
            BoxImageLoader.getInstance().displayImage(url, userIcon);
        }else {
            // Logged out, the image gets a null URL; the left layout's visibility is left as it
            // was.
            BoxImageLoader.getInstance().displayImage(null, userIcon);
        }
    }
    @Override
    public void onClick(View v) {
        if(v == actionBar.getRightView()) {
            boolean hasLogin = ImSession.isLoggedIn();
            if(hasLogin) {
                // Fast repeat taps are ignored only after login; a logged-out tap always goes to
                // the login page.
                if(!isClickTooFast()) {
                    Intent intent = new Intent(this, BoxQuickcamRecorderActivity.class);
                    intent.putExtra("moment_type", 4);
                    startActivity(intent);
                }
            }else {
                PageRouter.toLogin(this);
            }

        }else if(v == actionBar.getLeftView()) {
            // The left view checks profile info, not the login flag: with none, the user goes to
            // the login page, with no click throttling.
            BoxPerson p = ImSession.getMyInfo();
            if(p != null){
                PageRouter.toUserProfile(this, p.uid, p.nickName, p.avatarUrl);
            }else {
                PageRouter.toLogin(this);
            }
        }else if(v == emptyButton) {
            loadingView.setVisibility(View.VISIBLE);
            loadData(CachePolicy.ONLY_NET);
        } else if(v == actionBar.getLeftView()) {
            if (ImSession.isLoggedIn()) {
                if(!isClickTooFast()){
                    BoxPerson p = ImSession.getMyInfo();
                    if(p != null){
                        PageRouter.toUserProfile(this, p.uid, p.nickName, p.avatarUrl);
                    }
                }
            }else {
                PageRouter.toLogin(this);
            }
        }


    }
}
