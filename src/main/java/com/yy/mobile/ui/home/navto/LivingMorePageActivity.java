/*
 * Hosts one live-list fragment in a titled page. The FRAGMENT_TYPE extra picks a
 * SubNavHomeFragment for FRAGMENT_SUB_PAGE or, for any other value, a LivingMorePageFragment, and
 * both are built from the navigation extras. Tapping the title centre asks that fragment to
 * refresh when it implements IRefreshToHead. The back key first pops the fragment back stack, then
 * dismisses an open location picker, and only then finishes.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.home.SubNavHomeFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

public class LivingMorePageActivity extends BaseActivity {
    /**
     * Intent extra keys; the intent must carry extras, since getExtras() is dereferenced without a
     * check.
     */
    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String LIVE_NAV_INFO = "live_nav_info";
    public static final String LIVE_SUB_NAV_INFO = "live_sub_nav_info";
    public static final String LIVE_MODULE_ID = "live_module_id";
    public static final String LIVE_TAB_NAME = "live_tab_name";
    public static final int FRAGMENT_SUB_PAGE = 1;
    public int type;
    /**
     * Set only when the hosted fragment implements IRefreshToHead; while it is null the title tap
     * does nothing.
     */
    public IRefreshToHead iRefreshToHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_living_other_page);

        final SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.living_other_page_bar);
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRefreshToHead !=null){
                    iRefreshToHead.refreshData();
                }
            }
        });

        // A missing type gives -1, which falls to the default branch; a missing tab name shows the
        // default title.
        type=getIntent().getExtras().getInt(FRAGMENT_TYPE,-1);
        String tabName = getIntent().getExtras().getString(LIVE_TAB_NAME,"其他");
        titleBar.setTitlte(tabName);
        Fragment fragment = null;
        switch (type){
            case FRAGMENT_SUB_PAGE:
                LiveNavInfo navInfoPage1 = (LiveNavInfo) getIntent().getExtras().get(LIVE_NAV_INFO);
                SubLiveNavItem subNavInfoPage1 = (SubLiveNavItem) getIntent().getExtras().get(LIVE_SUB_NAV_INFO);
                fragment = SubNavHomeFragment.newInstance(navInfoPage1, subNavInfoPage1);
                break;
            default:
                LiveNavInfo navInfo = (LiveNavInfo) getIntent().getExtras().get(LIVE_NAV_INFO);
                SubLiveNavItem subNavInfo = (SubLiveNavItem) getIntent().getExtras().get(LIVE_SUB_NAV_INFO);
                // moduleId is 0 when the extra is absent.
                int moduleId = getIntent().getExtras().getInt(LIVE_MODULE_ID);
                fragment = LivingMorePageFragment.newInstance(navInfo, subNavInfo, moduleId);
                break;
        }
        if (fragment!=null){
            if (fragment instanceof IRefreshToHead){
                iRefreshToHead=(IRefreshToHead) fragment;
            }
            // commitAllowingStateLoss avoids an exception if the activity state was already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.living_other_page_content, fragment).commitAllowingStateLoss();
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the down event of the back key is handled here; other keys and actions go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // A popped back-stack entry consumes this press, and the method returns false.
                // popBackStackImmediate throws IllegalStateException when called after state is
                // saved; that is logged and the press ends there.
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return ret;
                }
            } catch (IllegalStateException e) {
                MLog.error(this, e.toString());
                return ret;
            }

            // Looks up the picker by the tag choose_locate. If it is showing, the press only
            // removes it and returns false; otherwise the activity finishes and reports the key as
            // handled.
            ChooseLocateDialog chooseLocateDialog = (ChooseLocateDialog) getSupportFragmentManager().findFragmentByTag("choose_locate");
            if (chooseLocateDialog != null) {
                chooseLocateDialog.cancelChooseLocateDialog();
            } else {
                finish();
                ret = true;
            }

        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
