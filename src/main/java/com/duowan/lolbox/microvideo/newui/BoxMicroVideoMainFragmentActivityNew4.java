/*
 * Hosts the video home screen, where each entry of a server-supplied VideoMenu list becomes one
 * pager tab under a BoxActionBar, with a loading view and a retry button while the list is
 * fetched. getData posts the menu request through RequestManager, and its callback hands the
 * result to handleMenuList, which refills the shared mVideoMenu list and refreshes the pager and
 * the tabs. While the screen is resumed and the user is logged in, a self-rescheduling runnable
 * asks for the follow-feed update count and puts a badge on every tab whose iCond is 3. EventBus
 * handlers clear that badge, restart or stop the polling on login changes, and jump to the
 * video-album tab.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.FollowVideoUpdateRsp;
import MDW.VideoMenu;
import MDW.VideoMenuListRsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxMicroVideoFollowTabNetRefreshEvent;
import com.duowan.lolbox.event.BoxToVideoAlbumContentActivityEvent;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.MomentScrollTabHolder;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetFollowVideoUpdate;
import com.duowan.lolbox.protocolwrapper.ProGetVideoMenuList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 视频主页
 */
public class BoxMicroVideoMainFragmentActivityNew4 extends BaseTabSubActivity implements View.OnClickListener,
        MomentScrollTabHolder, BoxActionBar.OnTabChangeListener {
    private BoxActionBar actionBar;
    private ViewPager viewPager;
    private MicroVideoFragmentPagerAdapterNew fragmentPagerAdapter;

    //更新数据的外观
    private LoadingView loadingView;
    
    private Button emptyBtn;
    
    /**
     * Set to true once any menu with iCond 7 has been seen and never set back to false, so the
     * right-hand album button stays visible after that.
     */
    private boolean hasVideoAlbum = false;
    
    //标记是否是最新的菜单
    private boolean mLatestMenus;
    
    /**
     * Cleared and refilled in place rather than replaced, so the reference handed to the adapter
     * in initView stays the same object.
     */
    private List<VideoMenu> mVideoMenu = new ArrayList<VideoMenu>();
    
    /**
     * Number of callbacks still expected for the current load: 2 for CACHE_NET (cache then
     * network), 1 otherwise; getData does nothing while it is above zero.
     */
    private int mLoadDataCount;
    
    private String topicId;
    
    private long lastClickTime;//上一次点击时间
    
    private boolean isDestory = false;
    
    private boolean isPaused = false;
	
	/**
	 * Time of the last follow-update request, used to throttle requests to one per 300000 ms.
	 */
	private long lastGetMomentUnreadNumTime = 0L;
	
	private Runnable getFollowtUnreadNumTask = new Runnable() {
		
		@Override
		public void run() {
			if (ImClient.isLogin()) {
				// Drops any pending copy first, so posts from onResume and from the login event
				// cannot stack into two chains.
				TaskExecutor.uiHandler().removeCallbacks(getFollowtUnreadNumTask);
				long currTime = System.currentTimeMillis();
				// Example: with the last request at t and a new post at t+120000, the check fails,
				// so no request is sent and no further run is scheduled by this call.
				if (currTime - lastGetMomentUnreadNumTime >= 5 * 60 * 1000) {
					lastGetMomentUnreadNumTime = currTime;
					final ProGetFollowVideoUpdate proFollowVideoUpdate = new ProGetFollowVideoUpdate();
					RequestManager.postUniPacket(new ProtocolWrapperCallback() {
						
						@Override
						public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
							// Responses that arrive after onDestroy are ignored so that no views
							// are touched.
							if (isDestory) {
								return;
							}
							FollowVideoUpdateRsp rsp = proFollowVideoUpdate.getHandleResult(dataFrom);
							if (rsp != null) {
								// The badge is only switched on here; a zero count leaves it as it
								// was.
								if (rsp.iCount > 0) {
									switchActionBarTabBadge(true);
								}
							}
							// The chain continues only while resumed; onPause also removes any run
							// already scheduled.
							if (!isPaused) {
								TaskExecutor.uiHandler().postDelayed(getFollowtUnreadNumTask, 5 * 60 * 1000);
							}
						}
					}, CachePolicy.ONLY_NET, proFollowVideoUpdate);
				}
			}
		}
	};
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_micro_video_fragment_activity4);

        EventBus.getDefault().register(this);
        initView();
        initListener();
        // NET_PRIORITY sets the counter to 1; the loading view is already visible from initView.
        getData(CachePolicy.NET_PRIORITY, -1);
    };
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isPaused = false;
		// Restarts the polling chain on each resume, still subject to the five-minute throttle.
		TaskExecutor.uiHandler().post(getFollowtUnreadNumTask);
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isPaused = true;
		TaskExecutor.uiHandler().removeCallbacks(getFollowtUnreadNumTask);
	}
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Flag read by pending network callbacks so they return without touching views.
        this.isDestory = true;
        super.onDestroy();
    }
    
    /**
     * 是否是快速点击
     * @return
     */
    private boolean isFastClick(){
        // Only a click that is accepted updates lastClickTime, so any click within 3000 ms of the
        // last accepted one counts as fast.
        boolean isFastClick = false;
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastClickTime >= 3000L){
            lastClickTime = nowTime;
        }else{
            isFastClick = true;
        }
        return isFastClick;
    }

    @Override
    public void initView() {
        actionBar = (BoxActionBar) findViewById(R.id.title_ac);

        actionBar.setOnTitleClickListener(this);
        actionBar.setRightIcon(R.drawable.box_video_album_downloaded_list_icon);
        actionBar.getRightView().setVisibility(View.GONE);
        actionBar.setLeftIcon(R.drawable.box_actionbar_menu_search_icon);
        emptyBtn = (Button) findViewById(R.id.empty_btn);
        // The adapter starts on the still-empty menu list and is filled later by handleMenuList.
        fragmentPagerAdapter = new MicroVideoFragmentPagerAdapterNew(getSupportFragmentManager(), mVideoMenu);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        viewPager.setAdapter(fragmentPagerAdapter);
        actionBar.setViewPager(viewPager, this);
        actionBar.setOnTabChangeListener(new BoxActionBar.OnTabChangeListener() {
			
			@Override
			public void onTabChange(BoxActionBar actionBar, int position) {
				// Reloads the follow data only when a follow tab (iCond 3) is selected while its
				// badge is showing.
				if(mVideoMenu != null && position < mVideoMenu.size() && mVideoMenu.get(position).iCond == 3
						&& actionBar.isTabBadgeShowing(position)){
					fragmentPagerAdapter.refreshFollowData(mVideoMenu.get(position));
				}
			}
		});

        // Creates and attaches the loading view only once, visible until a response hides it.
        if (loadingView == null) {
            loadingView = new LoadingView(this,null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        emptyBtn.setOnClickListener(this);
    }
    
	private void handleMenuList(DataFrom dataFrom, Integer code, List<VideoMenu> menus) {
		// Only a network response with packet code 0 or 1 marks the menus as current; cache
		// responses never do.
		if (dataFrom == DataFrom.NET && code != null && (code == 0 || code == 1)) {
			mLatestMenus = true;
		}
		
		List<VideoMenu> videoMenu = null;
		if (menus != null && menus.size() > 0) {
			videoMenu = menus;			
		}
		
		
		//设置默认频道
		if(((videoMenu == null || videoMenu.size() == 0) && (mVideoMenu == null || mVideoMenu.size() == 0))){
			videoMenu = new ArrayList<VideoMenu>();
			VideoMenu menu = new VideoMenu(1,"首页",2,0);
			videoMenu.add(menu);
		}
		
		if (videoMenu != null && videoMenu.size() > 0) {
			mVideoMenu.clear();
			mVideoMenu.addAll(videoMenu);
		}
		for(VideoMenu menu : mVideoMenu){
		    if(7 == menu.iCond){
		        this.hasVideoAlbum = true;
		    }
		}
		if(hasVideoAlbum){
		    actionBar.getRightView().setVisibility(View.VISIBLE);
		}
		if (mVideoMenu != null && mVideoMenu.size() > 0) {
		    emptyBtn.setVisibility(View.GONE);
		} else {
		    emptyBtn.setVisibility(View.VISIBLE);
		}
		notifyViewPagerChange();
		if (!isFinishing()) {
		    // Setting the limit to the tab count keeps every page alive instead of rebuilding it
		    // when it scrolls off screen.
		    viewPager.setOffscreenPageLimit(mVideoMenu.size());
		}
	}
	
	/**
	 * Notifies both the pager adapter and the action bar so that the pages and the tab titles
	 * follow the same list.
	 */
	private void notifyViewPagerChange() {
		if (!isFinishing()) {
		    fragmentPagerAdapter.notifyDataSetChanged();
		    actionBar.notifyDataSetChanged();
		}
	}
    
    /**
     * 加载菜单数据,开始去刷新
     */
    private void getData(final CachePolicy policy, final long beginId) {
        // Any call made while a load is still running is ignored, including retries from emptyBtn.
        if(mLoadDataCount > 0){
            return;
        }
        if(policy == CachePolicy.CACHE_NET){
            mLoadDataCount = 2;
            if(beginId == -1){
                this.loadingView.setVisibility(View.VISIBLE);
            }
        }else{
            mLoadDataCount = 1;
        }
        ProGetVideoMenuList tmpProGetMenuList = null;
		// Without a request object, the callback only counts down and hides the loading view.
		if (beginId == -1 && !mLatestMenus) {
			tmpProGetMenuList = new ProGetVideoMenuList();
		}
		final ProGetVideoMenuList proGetMenuList = tmpProGetMenuList;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Counts down before the destroy check, so the counter stays balanced even if the
                // screen is gone.
                mLoadDataCount--;
                if(isDestory){
                    return;
                }
                if (code == ResponseCode.SUCCESS) {
                    if (proGetMenuList != null) {
                        // A response is applied only when the wrapper yields a result for this
                        // data source.
                        if (proGetMenuList.getHandleResult(dataFrom) != null) {
                            VideoMenuListRsp rsp = proGetMenuList.getHandleResult(dataFrom);
                            handleMenuList(dataFrom, proGetMenuList.getResponsePacketCode(dataFrom), rsp.vMenus);
                        }
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                    // On a network error the retry button shows only if no tabs exist yet.
                    if (mVideoMenu != null && mVideoMenu.size() > 0) {
                        emptyBtn.setVisibility(View.GONE);
                    } else {
                        emptyBtn.setVisibility(View.VISIBLE);
                    }
                    CallbackInUI.post(new Runnable(){
                        
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                        
                    });
                }

                //数据加载完成后隐藏加载视图
                if(policy == CachePolicy.CACHE_NET){
                    // With CACHE_NET the cache response leaves the loading view up; only the
                    // network response hides it.
                    if(dataFrom == DataFrom.NET){
                        loadingView.setVisibility(View.GONE);
                    }
                }else{
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, policy, proGetMenuList);
    }

    @Override
    public void onClick(View v) {
        // The right view opens the downloaded-album list and is made visible only when an album
        // menu exists.
        if (v == actionBar.getRightView()) {
            Intent intent = new Intent(this, BoxVideoAlbumLoadedActivity.class);
            startActivity(intent);
        }else if ( v == actionBar.getLeftView()) {
            if (v == actionBar.getLeftView()) {
                ActivityNavigationUtil.toSearchActivity(this);
			} 
        }else if(v == emptyBtn){
            // A retry forces ONLY_NET, so the counter is 1 and one response hides the loading view
            // again.
            loadingView.setVisibility(View.VISIBLE);
            this.getData(CachePolicy.ONLY_NET, -1);
        }
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
            int pagePosition) {
        
    }

    @Override
    public int getCurrPosition() {
        // Always reports position 0.
        return 0;
    }

    @Override
    public void onTabChange(BoxActionBar actionBar, int position) {
        // Only logs an analytics event when the selected page is an album list fragment.
        if(fragmentPagerAdapter.getItem(position) instanceof BoxVideoAlbumListFragment){
            MobclickAgent.onEvent(this, "video_album_tab_click");
        }
    }
    
    public boolean getHasVideoAlbum() {
        return hasVideoAlbum;
    }
    private void switchActionBarTabBadge(boolean on) {
		// Switches the badge on each follow tab (iCond 3), using the same index order as the tabs
		// built from mVideoMenu.
		for (int i = 0; i < mVideoMenu.size(); i++) {
			if(mVideoMenu.get(i).iCond == 3) {
				actionBar.switchTabBadge(i, on);
			}
		}
	}
    
    /**
	 * 关注刷新. 需要改变关注流状态
	 * 
	 * @param followEvent
	 */
	public void onEventMainThread(BoxMicroVideoFollowTabNetRefreshEvent followEvent) {
		//取消关注tab显示的小红点
		switchActionBarTabBadge(false);
	}
	
	/**
	 * On login the polling starts again, subject to the throttle; on logout the badge is cleared
	 * and the pending run is cancelled.
	 */
	public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if(loginStateEvent != null){
        	LoginModel.LoginState state =  loginStateEvent.getState();
        	if (state == LoginModel.LoginState.ONLINE) {
        		//登录后更新关注未读数
			    TaskExecutor.uiHandler().post(getFollowtUnreadNumTask);
        	} else if( state == LoginModel.LoginState.NONE) {
        		//退出登录. 不用请求未读消息数
        		switchActionBarTabBadge(false);
        		TaskExecutor.uiHandler().removeCallbacks(getFollowtUnreadNumTask);
        	}
        }
    }
	
	/**
	 * 切换到视频专辑tab
	 * @param event
	 */
    public void onEventMainThread(BoxToVideoAlbumContentActivityEvent event){
        // Picks the first album list fragment in the adapter and stops there.
        for(int i = 0; i < fragmentPagerAdapter.getCount(); i++){
            if(fragmentPagerAdapter.getItem(i) instanceof BoxVideoAlbumListFragment) {
            	final int j = i;
                // Posts the page switch to the application handler instead of switching inside the
                // event handler.
                LolBoxApplication.getHandler().post(new Runnable(){
					@Override
					public void run() {
						viewPager.setCurrentItem(j);
					}
                });
                break;
            }
        }
    }
    
}
