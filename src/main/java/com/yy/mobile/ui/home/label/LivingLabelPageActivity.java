/*
 * Hosts a single LivingLabelPageFragment for the label and source passed as intent extras, with
 * the label also shown as the title. Before the fragment is created, the label and source are
 * written into the LabelNavInfo shared through ILiveCore, and the stored object is handed to the
 * fragment. A new intent repeats the same setup, replacing the fragment. The title bar's back
 * button and the hardware back key both finish the activity, and a tap on the title's center asks
 * the fragment to refresh.
 */
package com.yy.mobile.ui.home.label;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.common.IBaseMethod;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

/**
 *
 * 标签页界面框架 - 入口
 *
 */

public class LivingLabelPageActivity extends BaseActivity implements IBaseMethod {

    /**
     * Intent extra keys for the label name and its source; both are read in init and again in
     * onNewIntent.
     */
    public static final String LIVE_TAB_LABEL = "live_tab_label";
    public static final String LIVE_TAB_FROM = "live_tab_from";

    /**
     * Set only when the created fragment implements IRefreshToHead; while it is null, the
     * title-center tap does nothing.
     */
    public IRefreshToHead iRefreshToHead;
    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_living_label_page);
        // injectView must run first, because init and setListener both use titleBar.
        injectView();
        init();
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see these extras and not the launch
        // ones.
        setIntent(intent);
        MLog.info(this,"[zy] LivingLabelPageActivity onNewIntent");
        if (intent != null) {
            String label = intent.getStringExtra(LIVE_TAB_LABEL);
            String from = intent.getStringExtra(LIVE_TAB_FROM);
            titleBar.setTitlte(label);
            LabelNavInfo info = initTabInfo(label,from);
            Fragment fragment = LivingLabelPageFragment.newInstance(info);
            // replace drops any previous fragment in the container. commitAllowingStateLoss lets
            // the commit go through after state is saved, but then it may not survive a restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.living_label_page_content, fragment).commitAllowingStateLoss();
            if (fragment instanceof IRefreshToHead) {
                iRefreshToHead = (LivingLabelPageFragment) fragment;
            }
        }
    }

    @Override
    public void injectView() {
        titleBar = (SimpleTitleBar) findViewById(R.id.living_label_page_bar);
    }

    @Override
    public void setListener() {
        // The back arrow finishes directly, just as the back key does in onKeyDown.
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRefreshToHead != null) {
                    iRefreshToHead.refreshData();
                }
            }
        });
    }

    @Override
    public void init() {
        // Same steps as onNewIntent, reading the launch intent instead.
        String label = getIntent().getStringExtra(LIVE_TAB_LABEL);
        String from = getIntent().getStringExtra(LIVE_TAB_FROM);
        titleBar.setTitlte(label);
        LabelNavInfo info = initTabInfo(label,from);
        Fragment fragment = LivingLabelPageFragment.newInstance(info);
        getSupportFragmentManager().beginTransaction().replace(R.id.living_label_page_content, fragment).commitAllowingStateLoss();
        if (fragment instanceof IRefreshToHead) {
            iRefreshToHead = (LivingLabelPageFragment) fragment;
        }
    }

    /**
     * Reuses ILiveCore's stored LabelNavInfo when there is one and always overwrites its label,
     * tabName and from. The existing liveNavInfo and subLiveNavItem are kept only when from is "2"
     * or "3"; any other value, null included, replaces them with fresh objects. Example: from "1"
     * resets both, while from "3" keeps the previous navigation.
     */
    public LabelNavInfo initTabInfo(String tab,String from){
        LabelNavInfo tabInfo = null;
        tabInfo =  CoreManager.getCore(ILiveCore.class).getLabelNavInfo();
        if(tabInfo == null){
            tabInfo = new LabelNavInfo();
            tabInfo.label = tab;
            tabInfo.tabName = tab;
            tabInfo.from = from;
            tabInfo.liveNavInfo = new LiveNavInfo();
            tabInfo.subLiveNavItem = new SubLiveNavItem();
            CoreManager.getCore(ILiveCore.class).setLabelNavInfo(tabInfo);
        }else{
            tabInfo.label = tab;
            tabInfo.tabName = tab;
            tabInfo.from = from;
            if(tabInfo.liveNavInfo == null){
                tabInfo.liveNavInfo = new LiveNavInfo();
            }else{
                // tabInfo.from already holds the new value here, so the check uses the current
                // source, not the stored one.
                if(!"2".equals(tabInfo.from)&&!"3".equals(tabInfo.from))
                    tabInfo.liveNavInfo = new LiveNavInfo();
            }
            if(tabInfo.subLiveNavItem == null){
                tabInfo.subLiveNavItem = new SubLiveNavItem();
            }else{
                if(!"2".equals(tabInfo.from)&&!"3".equals(tabInfo.from))
                    tabInfo.subLiveNavItem = new SubLiveNavItem();
            }
            CoreManager.getCore(ILiveCore.class).setLabelNavInfo(tabInfo);
        }
        // Reads back from the core rather than returning tabInfo, so the fragment gets whatever
        // the core holds after the set.
        return CoreManager.getCore(ILiveCore.class).getLabelNavInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
