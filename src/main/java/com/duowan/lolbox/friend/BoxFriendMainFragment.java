/*
 * Friends screen built from an action bar tied to a ViewPager of child pages, a banner shown while
 * the connection is not available, and a right title button for nearby users. A menu offers adding
 * friends, starting a group chat or opening the blacklist. The instance is retained across
 * configuration changes, so onCreate runs once while views are rebuilt. It registers with EventBus
 * in onCreateView and unregisters in onDestroyView, once per view.
 */
package com.duowan.lolbox.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.imbox.event.ConnectStateEvent;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.lolbox.follow.BoxBlackedListActivity;
import com.duowan.lolbox.friend.adapter.BoxFriendMainPagerAdaper;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.EquipmentGuideDownloadPresenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 好友界面
 */
public class BoxFriendMainFragment extends Fragment implements View.OnClickListener,
		BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory {

    private ViewPager viewPager;
    private EquipmentGuideDownloadPresenter presenter;
	private View onlineStateView;
	
	private FragmentPagerAdapter pagerAdapter;
	
	private BoxActionBar titleBar;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so fields survive activity recreation; every view-bound field is reassigned in
        // onCreateView.
        setRetainInstance(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.friend_main_activity, container, false);

		// title bar
		titleBar = (BoxActionBar) ret.findViewById(R.id.tab_title);
		titleBar.setOnTitleClickListener(this);
		titleBar.setMenu(this, this);
		
	    // Connection status bar
        onlineStateView = ret.findViewById(R.id.onlinestate);

		// Pager
		viewPager = (ViewPager) ret.findViewById(R.id.tab_pager);

		// Uses the child fragment manager, so the pages are nested in and owned by this fragment.
		pagerAdapter = new BoxFriendMainPagerAdaper(getChildFragmentManager());
		
		viewPager.setAdapter(pagerAdapter);
		titleBar.setViewPager(viewPager, null);
		
		viewPager.setCurrentItem(0);
		
		EventBus.getDefault().register(this);
		return ret;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(presenter!=null){
			presenter.destroy();
		}
		EventBus.getDefault().unregister(this);
	}
	
    /**
     * 切换到指定Tab
     */
    public final void selectTab(int type) {
    	int index = 0;
    	// Zero picks page 0 and any other type picks page 1: 2 gives 1.
    	if(type!=0){index=1;} 
    	
        // Null until a view is created; a call that early is ignored.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		RichTextCleaner.clear(getActivity());
	}
	
    public void onEventMainThread(ConnectStateEvent event) {
        // Null before the view exists, in which case the event is ignored.
        if (onlineStateView != null) {
            // Any state other than STATE_AVAILABLE shows the banner.
            if (event.getState() == ConnectStateEvent.STATE_AVAILABLE) {
            	onlineStateView.setVisibility(View.GONE);
            } else {
            	onlineStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onMenuItemClick(BoxActionBar actionBar, final MenuItem item) {
			// Ids outside 0 to 2 are ignored.
			if(item.id == 0){
				MobclickAgent.onEvent(getActivity(), "friend_menu_add_click");//好友 菜单 添加好友
				IntentRouter.openAddFriend(getActivity());
			}else if(item.id == 1){
				IntentRouter.openLaunchGroupChat(getActivity());
			}else if(item.id == 2){
				startActivity(new Intent(getActivity(), BoxBlackedListActivity.class));
			}
    }

    @Override
    public void onClick(final View v) {
        // Only the title bar's right view reacts; other clicks are ignored.
        if (v == titleBar.getRightView()) {
            MobclickAgent.onEvent(getActivity(), "friend_nearby_btn_click");//好友 附近的人
            IntentRouter.openNearbyUsers(getActivity(), 0);
        }
    }

    @Override
    public final void buildMenu(BoxActionBar actionBar, final BoxActionBar.MenuBuilder menu) {
    	// Ids 0, 1 and 2 are the values onMenuItemClick dispatches on. Changing one here means
    	// changing it there too.
    	menu.add(0, R.drawable.box_icon_add_friend, "添加好友");
    	menu.add(1, R.drawable.box_icon_launch_group_chat, "发起群聊");
    	menu.add(2, R.drawable.box_icon_menu_black, "黑名单");
	}
    

}
