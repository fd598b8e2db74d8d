/*
 * Main video screen: a ViewPager filled by VideoFragmentPagerAdapter and driven by a
 * TabPageIndicator, under a BoxActionBar whose left icon opens search and right icon opens the
 * download manager. On every page change the selected tab index is saved to PreferenceService, and
 * onCreate restores it if it still fits the adapter's count. Two download indicators are kept. One
 * is an unread badge driven by SysDownConfig's finished flag, refreshed in onResume and on finish
 * events. The other is a DownloadAnimView, created hidden, whose animation follows
 * VideoDownNotifyCenter events; its callback is registered in onCreate and removed in onDestroy.
 * The class also builds a search/cache menu and supplies parameters to BoxLargeVideoListFragment.
 */
package com.duowan.lolbox.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.LolBoxVideoSearchActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.VideoDownNotifyCenter;
import com.duowan.lolbox.view.DownloadAnimView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

public class LolBoxVideoMainFragmentActivity extends BaseTabSubActivity 
        implements View.OnClickListener, BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory,
        BoxLargeVideoListFragment.IBoxLargeVideoListFragment {

    private BoxActionBar actionBar;
    private View unReadView;

    private DownloadAnimView downAnimView;
    
    /**
     * A finished event refreshes both the unread badge and the animation. A state change touches
     * only the animation, and only for status 2, 3, 4, 5 or 7.
     */
    private CallbackHandler videoDownCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onVideoDownFinished(int messageType, DownEntity downEntity) {
            setNotifyDownView();
            setNotifyDownStateView(1);
        }
        @EventNotifyCenter.MessageHandler(message = 2)
        public void onVideoDownStateChange(int status, DownEntity downEntity) {
            if (status == 2) {
                setNotifyDownStateView(status);
            } else if (status == 4 || status == 3 || status == 5) {
                setNotifyDownStateView(status);
            } else if (status == 7) {
                setNotifyDownStateView(status);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_viewpager_main);
        // === actionbar ====
        actionBar = (BoxActionBar)findViewById(R.id.title_ac);
        // Taps on the left and right icons arrive in onClick, which identifies them by comparing
        // against getLeftView and getRightView.
        actionBar.setOnTitleClickListener(this);
        // 右侧的缓存
        actionBar.setRightIcon(R.drawable.box_video_album_downloaded_list_icon);
        // 左侧的搜索
        actionBar.setLeftIcon(R.drawable.box_actionbar_menu_search_icon);
        
        FragmentPagerAdapter adapter = new VideoFragmentPagerAdapter(getSupportFragmentManager());   
        ViewPager pager = (ViewPager) findViewById(R.id.video_viewpager);
        pager.setAdapter(adapter);
        // Keeps up to four pages alive on each side of the current one. With the four built-in
        // tabs, every visited fragment therefore stays created.
        pager.setOffscreenPageLimit(4);
        
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.video_indicator);
        indicator.setOnPageChangeListener(onPageChangeListener);
        indicator.setViewPager(pager);
        
        unReadView = findViewById(R.id.view_unread_gamester);
        unReadView.setOnClickListener(this);
        
        VideoDownNotifyCenter.getInstance();
        EventNotifyCenter.add(VideoDownNotifyCenter.class, videoDownCallback);
        
        downAnimView = new DownloadAnimView(this);
        downAnimView.setVisibility(View.GONE);
        downAnimView.attachToRoot(this);
        downAnimView.setOnClickListener(this);
        
        // 恢复上次选中的tab
        int count = adapter.getCount();
        // The stored index is applied only when it lies in [0, count). For example, a saved 5
        // while the server sends 3 tabs is ignored, and the pager stays on its first page.
        int currentItem = PreferenceService.getInstance().getVideoMainTabCurrentItem();
        if (currentItem >= 0 && currentItem < count) {
        	indicator.setCurrentItem(currentItem);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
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
        // Refreshing here makes the badge reflect the finished flag even if it changed while
        // another screen was in front.
        setNotifyDownView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(videoDownCallback);
    }
    @Override
    public void onClick(View v) {
        if (v == unReadView) {
            // The flag is cleared before setNotifyDownView reads it, so the badge hides at once.
            // The navigation call then passes the extra argument 1, unlike the other download
            // entry points.
            SysDownConfig.resetAllDownFinishSetting(false);
            setNotifyDownView();
            ActivityNavigationUtil.toDownloadMainTabActivity(this, 1);
        }else if (v == downAnimView) {
            downAnimView.setDownRedDot(false);
            ActivityNavigationUtil.toDownloadMainTabActivity(LolBoxVideoMainFragmentActivity.this);
        } else if(v == actionBar.getRightView()) {
            goToDownloadActivity();
        } 
        else if(v == actionBar.getLeftView())
        {
            goToSearchActivity();
        }
    }
    
    private void goToSearchActivity() {
        MobclickAgent.onEvent(this, "videoMainSearch");
        Intent i = new Intent(this, LolBoxVideoSearchActivity.class);
        i.putExtra("from", "videoSearch");
        startActivity(i);
    }

    private void goToDownloadActivity() {
        // Exceptions from the analytics event or the navigation are printed and swallowed, so the
        // tap simply does nothing instead of ending the activity.
        try {
            MobclickAgent.onEvent(this, "video_download_manager_open");
            ActivityNavigationUtil.toDownloadMainTabActivity(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The badge is visible only when SysDownConfig.preferenceService exists and its finished flag
     * is true; a null service hides it.
     */
    private void setNotifyDownView() {
        if (SysDownConfig.preferenceService != null) {
            boolean hasFinish = SysDownConfig.preferenceService.getDownFinishedSetting();
            if (hasFinish) {
                unReadView.setVisibility(View.VISIBLE);
            } else {
                unReadView.setVisibility(View.GONE);
            }
        } else {
            unReadView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Same mapping as the list activity: 2 or 7 start, 1 finish, anything else the
     * stop/pause/error animation.
     */
    private void setNotifyDownStateView(int status) {
        if (downAnimView != null) {
            if (status == 2 || status == 7) {
                downAnimView.setStartDownloadAnim();
            } else if (status == 1) {
                downAnimView.setFinishDownloadAnim();
            } else {
                downAnimView.setStopPauseErrorDownloadAnim();
            }
        }
    }
    
    @Override
    public void buildMenu(BoxActionBar view, BoxActionBar.MenuBuilder menu) {
        // Ids 0 and 1 given here are the ones onMenuItemClick matches on.
        menu.add(0, R.drawable.box_icon_menu_search, "搜索");
        menu.add(1, R.drawable.box_icon_menu_dowload, "视频缓存");
    }
    @Override
    public void onMenuItemClick(BoxActionBar view, MenuItem item) {
        if( item.id == 0)
        {
            goToSearchActivity();
        }else if( item.id == 1)
        {
            goToDownloadActivity();
        }
    }

    /**
     * Always returns true.
     */
    public boolean getHasVideoAlbum() {
        return true;
    }

    @Override
    public BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam getParam() {
        // Each call returns a new parameter object with list type 1 and no recommend info.
        BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam param = new BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam();
        param.mLargeVideoListType = 1;
        param.mLargeVideoRecommendInfo = null;
        return param;
    }
    
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("LolBoxVideoMainFragmentActivity.onPageSelected == " + position);
            // 记录当前选中的tab
            if (PreferenceService.getInstance() != null) {
            	PreferenceService.getInstance().setVideoMainTabCurrentItem(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
