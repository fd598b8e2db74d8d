/*
 * Registers two handlers under the LikeLamp authority that open like-lamp UI on top of the current
 * screen. Each handler first closes any open web layer by broadcasting onJsCallCloseWeb to
 * IWebViewClient listeners through IHandlerCore, then shows its own component on the UI thread.
 * TryMoreInfo opens LikeLampRenewFragment as a popup component, while OpenRechargeLamp shows a
 * LampWebFragment under LAMP_TAG. Both require the navigation Activity to be a FragmentActivity,
 * because they cast it to reach the support FragmentManager.
 */
package com.yy.mobile.ui.utils.rest;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.likelamp.ui.LampWebFragment;
import com.yy.mobile.ui.likelamp.ui.LikeLampRenewFragment;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 点赞相关
 * rule1：garvato://LikeLamp/TryMoreInfo
 */
public class LikeLampApiList implements IRestApiList {

    private static final String AUTHORITY = "LikeLamp";
    /**
     * One tag is used for both lookup and show, so the recharge handler can find an instance it
     * added earlier.
     */
    private static final String LAMP_TAG = "lamp_tag";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoTryMoreInfo());
        list.add(gotoRechargeLamp());
        return list;
    }

    public IRestApi gotoTryMoreInfo() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return LikeLampApiList.AUTHORITY;
            }

            @Override
            public String getPath() {
                return "TryMoreInfo";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.TryMoreInfo;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                // A missing param or Activity ends the call with no navigation and no web-layer
                // close.
                if (param == null || param.context == null) {
                    return;
                }
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭web层
                        CoreManager
                            .getCore(IHandlerCore.class)
                            .notifyClientsInMainThread(IWebViewClient.class, "onJsCallCloseWeb");

                        // The cast throws ClassCastException unless the Activity is a
                        // FragmentActivity; the popup is registered under the tag
                        // LIKELAMP_RENEW_FRAGMENT.
                        ViewUtils.showPopupComponent(param.context, ((FragmentActivity) param.context).getSupportFragmentManager(), LikeLampRenewFragment.class, "LIKELAMP_RENEW_FRAGMENT");
                    }
                });
            }

        };
    }

    public IRestApi gotoRechargeLamp() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return LikeLampApiList.AUTHORITY;
            }

            @Override
            public String getPath() {
                return "OpenRechargeLamp";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.OpenRechargeLamp;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                // Same guard as above: with no param or Activity, nothing is closed or shown.
                if (param == null || param.context == null) {
                    return;
                }
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //关闭web层
                        CoreManager
                            .getCore(IHandlerCore.class)
                            .notifyClientsInMainThread(IWebViewClient.class, "onJsCallCloseWeb");

                        FragmentManager fragmentManager = ((FragmentActivity) param.context).getSupportFragmentManager();
                        // The handler reuses a fragment already registered under LAMP_TAG and
                        // shows it only when it is not added, so a second navigation does not
                        // stack a duplicate.
                        LampWebFragment lampWebFragment = (LampWebFragment) fragmentManager.findFragmentByTag(LikeLampApiList.LAMP_TAG);
                        if (lampWebFragment == null) {
                            lampWebFragment = new LampWebFragment();
                        }

                        // A freshly created fragment is not yet added, so it is always shown.
                        if (!lampWebFragment.isAdded()) {
                            lampWebFragment.show(fragmentManager, LikeLampApiList.LAMP_TAG);
                        }
                    }
                });
            }

        };
    }

}
