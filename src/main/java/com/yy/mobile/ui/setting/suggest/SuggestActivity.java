/*
 * Hosts the feedback screen: a classify fragment that always fills one container, and a detailed
 * fragment that is added or shown over a second container and hidden again. The title bar's back
 * button and the hardware back key are handled separately. The title button first hides the
 * detailed fragment if it is visible, and only then finishes. The hardware key is first offered to
 * the registered IKeyInterface listeners in list order. The app id from the launching intent is
 * kept in a static field, and a feedback-sent core event closes the screen.
 */
package com.yy.mobile.ui.setting.suggest;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleRightTextTitleBar;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.SuggestClassify;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 建议反馈页面
 */
public class SuggestActivity extends BaseActivity {

    /**
     * Fragment tag used to find the classify fragment again in the fragment manager.
     */
    public final static String LAYOUT_SUGGEST_CLASSIFY_FRAGMENT = "layout_suggest_classify_fragment";

    /**
     * Tag used by showSuggestClassifyDetailed, hideSuggestClassifyDetailed and
     * isShowingSuggestClassifyDetailed to look up the single detailed fragment.
     */
    public final static String LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT = "LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT";
    public final static String EXTRA_APP_ID = "extra_app_id";
    /**
     * Static, so it is shared by every instance and keeps the last value read from an intent. It
     * becomes null when an intent carries no such extra.
     */
    public static String mAppId;

    /**
     * Order matters: onKeyDown asks the listeners from first to last and stops at the first that
     * consumes back.
     */
    private List<IKeyInterface> listeners = new ArrayList<IKeyInterface>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_suggest_activity);

        if (getIntent() != null) {
            mAppId = getIntent().getStringExtra(EXTRA_APP_ID);
        }

        SimpleRightTextTitleBar simpleTitleBar = (SimpleRightTextTitleBar) findViewById(R.id.title_bar);
        simpleTitleBar.setTitlte(getString(R.string.str_feedback_page_title));

        // The extra right-hand button appears only when the stored switch parses to exactly 1. Any
        // other value, including one that does not parse, leaves it out.
        String res = CommonPref.instance().get("manual_service_switch");
        int jkServiceSwitch = StringUtils.safeParseInt(res);
        if(jkServiceSwitch == 1){
            simpleTitleBar.setRightText("人工客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user gets a statistic event and is sent to a web page whose
                    // query carries the user id, an app id and the current web token. Anyone else
                    // is sent to login.
                    if (CoreManager.getAuthCore().isLogined()) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50206", "0002");

                        String _JKManualHostUrl = "https://kf.example/app/im.html";
                        StringBuffer buffer = new StringBuffer(_JKManualHostUrl);
                        buffer.append("?");
                        buffer.append("uid="+ CoreManager.getAuthCore().getUserId());
                        buffer.append("&appid=YOUR_APP_ID");
                        buffer.append("&ticket="+ AuthSDK.getWebToken());
                        NavigationUtils.toJSSupportedWebView(SuggestActivity.this, buffer.toString());
                    } else {
                        NavigationUtils.toLogin(SuggestActivity.this, true, false);
                    }

                }
            });
        }

        simpleTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures while hiding the keyboard are only logged, so navigation still
                // proceeds.
                if (checkActivityValid()) {
                    try {
                        ImeUtil.hideIME(SuggestActivity.this);
                    } catch (Throwable t) {
                        MLog.error(this, t);
                    }
                }
                // The first tap closes the detailed fragment; a second tap finishes the activity.
                if (isShowingSuggestClassifyDetailed()) {
                    hideSuggestClassifyDetailed();
                    return;
                }

                finish();
            }
        });

        initViewSuggestClassifyFragment();
    }

    private void initViewSuggestClassifyFragment() {
        SuggestClassifyFragment suggestClassifyFragment = SuggestClassifyFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace puts exactly one classify fragment in the container even if onCreate runs again.
        // Allowing state loss lets the commit proceed after state has been saved.
        fragmentManager.beginTransaction().replace(R.id.layout_suggest_classify_fragment, suggestClassifyFragment, LAYOUT_SUGGEST_CLASSIFY_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * The classify is stored in the suggest core before the fragment is touched. One detailed
     * fragment is reused by tag and given the new data. It is shown if already added, otherwise
     * added, and the instance is returned so callers can keep using it.
     */
    public SuggestClassifyDetailedFragment showSuggestClassifyDetailed(SuggestClassify suggestClassify) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SuggestClassifyDetailedFragment suggestClassifyDetailedFragment = (SuggestClassifyDetailedFragment) getSupportFragmentManager().findFragmentByTag(LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT);
        CoreFactory.getCore(ISuggestCore.class).setCurrentSuggestClassify(suggestClassify);
        if (suggestClassifyDetailedFragment == null) {
            suggestClassifyDetailedFragment = SuggestClassifyDetailedFragment.newInstance();
            suggestClassifyDetailedFragment.setSuggestClassifyDetailedData(suggestClassify);
        } else {
            suggestClassifyDetailedFragment.setSuggestClassifyDetailedData(suggestClassify);
        }

        if (suggestClassifyDetailedFragment.isAdded()) {
            fragmentTransaction.show(suggestClassifyDetailedFragment).commitAllowingStateLoss();;
        } else {
            fragmentTransaction.add(R.id.layout_suggest_classify_detailed_fragment, suggestClassifyDetailedFragment, LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT).commitAllowingStateLoss();;
        }
        return suggestClassifyDetailedFragment;
    }

    public void hideSuggestClassifyDetailed() {
        SuggestClassifyDetailedFragment fragment = (SuggestClassifyDetailedFragment) getSupportFragmentManager().findFragmentByTag(LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT);
        // Hiding an absent or already hidden fragment is skipped, which avoids an empty
        // transaction.
        if (fragment != null && !fragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();;
        }
    }

    public boolean isShowingSuggestClassifyDetailed() {
        SuggestClassifyDetailedFragment fragment = (SuggestClassifyDetailedFragment) getSupportFragmentManager().findFragmentByTag(LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT);
        // Visible means found by tag and not hidden; an added but hidden fragment counts as not
        // showing.
        if (fragment != null && !fragment.isHidden()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is offered to listeners; repeats from a held key go
        // straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Iterator<IKeyInterface> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                IKeyInterface listener = iterator.next();
                // The first listener that returns true ends the loop, and returning false here
                // skips the superclass handling. Listeners later in the list are not asked.
                if (listener.onBack()) return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface IKeyInterface {
        /**
         * @return true if you have consumed the back event, false to dispose
         */
        boolean onBack();
    }

    /**
     * add key event callback
     *
     * @param iKeyInterface iKey
     */
    public void setIKeyEvent(IKeyInterface iKeyInterface) {
        // Null listeners are ignored rather than stored, so iteration in onKeyDown never meets
        // null.
        if (iKeyInterface != null) {
            MLog.debug(this, "setIKeyEvent IKeyInterface = " + iKeyInterface.toString());
            listeners.add(iKeyInterface);
        }
    }

    /**
     * Inserting at an index lets a listener take precedence over earlier ones. An index outside 0
     * to the list size makes ArrayList throw IndexOutOfBoundsException.
     */
    public void setIKeyEvent(IKeyInterface iKeyInterface, int index) {
        if (iKeyInterface != null) {
            MLog.debug(this, "setIKeyEvent IKeyInterface = " + iKeyInterface.toString() + " index = " + index);
            listeners.add(index, iKeyInterface);
        }
    }

    /**
     * remove key event
     */
    private void removeIKeyEvent() {
        // Drops every listener at once; called from onDestroy.
        listeners.clear();
    }

    /**
     * remove key event
     *
     * @param iKeyInterface iKey
     */
    public void removeIKeyEvent(IKeyInterface iKeyInterface) {
        // Unregistered listeners are ignored. When a listener is present, only its first
        // occurrence is removed, so one added twice stays once.
        if (listeners.contains(iKeyInterface)) {
            MLog.debug(this, "removeIKeyEvent IKeyInterface = " + iKeyInterface.toString());
            listeners.remove(iKeyInterface);
        }

    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared before the superclass teardown so the activity holds none of them
        // afterwards.
        removeIKeyEvent();
        super.onDestroy();
    }

    @CoreEvent(coreClientClass = ISuggestClient.class)
    public void onSendFeedback() {
        // Once feedback is reported as sent, the screen closes, but only while the activity is
        // still valid.
        if (checkActivityValid()) {
            finish();
        }
    }
}
