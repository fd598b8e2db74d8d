/*
 * Builds a TabHost with one tab per entry of TABS. Each tab's content is the activity at the same
 * index of TAB_SCREENS, its label comes from TAB_LABELS and its icon from tabIconRes, so the four
 * arrays must keep the same length and order. The indicator's own click listener either switches
 * tabs or, on the current tab, posts the event. Intents, whether at creation or delivered again
 * later, can finish the screen or select a tab by tag. A static instance lets other screens reach
 * it, and each create also refreshes the cached splash in the background.
 */
package com.duowan.evterex;

import MDW.SplashRsp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.BoxHomeActivity;
import com.duowan.lolbox.BoxHomeNewActivity;
import com.duowan.lolbox.BoxIActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxMomentAndBarMainActivity;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.BoxMicroVideoMainFragmentActivity;
import com.duowan.lolbox.microvideo.newui.BoxMicroVideoMainFragmentActivityNew4;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetSplash;
import com.duowan.lolbox.service.PreferenceService;

import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The main screen: one tab per "extra_tab" name, each holding its tab screen (a BaseTabSubActivity).
 * A click on the tab already shown posts MainTabClickOnCheackedEvent with the tab's name.
 */
public class LolBoxMainActivity extends TabActivity {

    public static final String EXTRA_TAB = "extra_tab";
    public static final String EXTRA_IS_EXIT = "extra_is_exit";

    /**
     * These tags are used both by addTab and by setCurrentTabByTag, so an EXTRA_TAB value must be
     * one of them to select a tab.
     */
    static final String[] TABS = {"tab_home", "tab_tool", "tab_video", "tab_micro_video", "tab_moment", "tab_me"};
    static final Class<?>[] TAB_SCREENS = {BoxHomeNewActivity.class, BoxHomeActivity.class,
            BoxMicroVideoMainFragmentActivityNew4.class, BoxMicroVideoMainFragmentActivity.class,
            BoxMomentAndBarMainActivity.class, BoxIActivity.class};
    static final int[] TAB_LABELS = {R.string.main_tab_home, R.string.main_tab_tool, R.string.main_tab_video,
            R.string.main_tab_micro_video, R.string.main_tab_moment, R.string.main_tab_me};
    /** One icon per tab, in the order of TABS. */
    public static int[] tabIconRes = {R.drawable.tool_icon_boxnews, R.drawable.default_main_tool_icon,
            R.drawable.micro_video_post_video, R.drawable.box_icon_micro_video_favor, R.drawable.icon_moment,
            R.drawable.icon_moment_userinfo};

    /**
     * The most recently created instance, or null once it is destroyed; other screens read it
     * through getInstance.
     */
    private static LolBoxMainActivity instance;

    public static LolBoxMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        final TabHost tabHost = getTabHost();
        // The index i ties the four arrays together; if TAB_SCREENS, TAB_LABELS or tabIconRes is
        // shorter than TABS, this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < TABS.length; i++) {
            TextView indicator = new TextView(this);
            indicator.setGravity(Gravity.CENTER);
            indicator.setText(TAB_LABELS[i]);
            // The icon is drawn above the label, in the top slot of the compound drawables.
            indicator.setCompoundDrawablesWithIntrinsicBounds(0, tabIconRes[i], 0, 0);
            tabHost.addTab(tabHost.newTabSpec(TABS[i]).setIndicator(indicator)
                    .setContent(new Intent(this, TAB_SCREENS[i])));
            // Copied into a final local so the anonymous listener captures this tab's index rather
            // than the loop variable.
            final int index = i;
            // Set after addTab, so it replaces the click listener the tab widget attached to the
            // indicator; from then on only this code switches tabs.
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabHost.getCurrentTab() == index) {
                        // Tapping the tab already shown posts its tag and keeps the tab; for
                        // example, index 2 posts "tab_video".
                        EventBus.getDefault().post(new MainTabClickOnCheackedEvent(TABS[index]));
                    } else {
                        tabHost.setCurrentTab(index);
                    }
                }
            });
        }
        // Runs after all tabs exist, so a tag from the starting intent can be selected; an exit
        // intent finishes the activity at once.
        handleIntent(getIntent());
        loadSplash();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent, not the one that started the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An exit request takes precedence: the rest of the intent is ignored.
        if (intent.getBooleanExtra(EXTRA_IS_EXIT, false)) {
            finish();
            return;
        }
        String tab = intent.getStringExtra(EXTRA_TAB);
        // A null or empty tag keeps whichever tab is current.
        if (!TextUtils.isEmpty(tab)) {
            getTabHost().setCurrentTabByTag(tab);
        }
    }

    /**
     * Back pressed on a tab screen: a tab other than the home tab goes back to the home tab and
     * keeps the key; on the home tab it returns false and the tab screen quits the app.
     */
    public boolean onBackPressed2() {
        TabHost tabHost = getTabHost();
        // Index 0 is tab_home, the first entry of TABS.
        if (tabHost.getCurrentTab() != 0) {
            tabHost.setCurrentTab(0);
            return true;
        }
        return false;
    }

    /**
     * Fetches the splash for the next start and caches it where LolBoxStartActivity reads it: under
     * its md5 in the custom cache, the md5 kept in the preferences.
     */
    private void loadSplash() {
        // Built with the md5 that the last successful fetch below saved in the preferences.
        final ProGetSplash proGetSplash = new ProGetSplash(PreferenceService.getInstance().getSplashMd5());
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // The result is read from the same ProGetSplash object that was sent, using the
                // dataFrom passed back.
                SplashRsp rsp = proGetSplash.getHandleResult(dataFrom);
                // Only a successful reply with a non-empty md5 is cached; otherwise the saved md5
                // and the cache stay as they were.
                if (code == ResponseCode.SUCCESS && rsp != null && !TextUtils.isEmpty(rsp.sMd5)) {
                    // The entry is stored before its md5 is saved in the preferences, so the
                    // preference never runs ahead of its cache entry.
                    DBCache.getInstance(DBCacheCategory.WUP_CUSTOM_CACHE).set(rsp.sMd5, rsp);
                    PreferenceService.getInstance().setSplashMd5(rsp.sMd5);
                }
            }
        }, proGetSplash);
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this activity, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
