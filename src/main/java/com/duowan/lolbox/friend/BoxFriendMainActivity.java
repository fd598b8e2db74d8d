/*
 * Tab page that shows BoxFriendMainFragment when logged in and BoxNearbyUserFragment otherwise. It
 * swaps between them on each LoginStateEvent from the EventBus. It registers with the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.duowan.lolbox.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.duowan.imbox.UserSession;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BaseTabSubActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BoxFriendMainActivity extends BaseTabSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before registering, so the first choice uses the login state at creation.
        showFragment();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this); /*Umeng AutoPage*/
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this); /*Umeng AutoPage*/
    }
    
    /**
     * 切换到指定Tab
     */
    public final void selectPage(int type) {
    	// Ignored when logged out, or when the friend fragment is missing or not added.
    	if(isLoggedIn()){
    		Fragment fragment = getSupportFragmentManager().findFragmentByTag("BoxFriendMainFragment");
            if (fragment != null && fragment.isAdded()) {
            	if(fragment instanceof BoxFriendMainFragment){
            		((BoxFriendMainFragment)fragment).selectTab(type);
            	}
            }
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    
    private void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean isLogined = isLoggedIn();
        if (isLogined) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("BoxFriendMainFragment");
            // An existing fragment found by tag is reused; otherwise a new one is made. replace
            // removes whichever fragment was shown before.
            ft.replace(android.R.id.content, fragment == null ? new BoxFriendMainFragment() : fragment, "BoxFriendMainFragment");
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("BoxNearbyUserFragment");
            ft.replace(android.R.id.content, fragment == null ? BoxNearbyUserFragment.getInstance() : fragment, "BoxNearbyUserFragment");
        }
        // Allows the swap even after state is saved, such as a login event arriving in the
        // background, at the cost of losing that swap on restore.
        ft.commitAllowingStateLoss();
    }

    private static boolean isLoggedIn() {
        // Any state other than NONE counts as logged in.
        return UserSession.getLoginState() != LoginModel.LoginState.NONE;
    }
    
    public void onEventMainThread(LoginStateEvent event) {
        showFragment();
    }
}
