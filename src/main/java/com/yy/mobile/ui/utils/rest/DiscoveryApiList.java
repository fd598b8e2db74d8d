/*
 * Registers two handlers under the Discovery authority, one for the Tab path and one for Lanuch.
 * The Tab handler switches the main screen to its discovery tab on the UI thread by passing the
 * radio-button id R.id.rb_discovery to NavigationUtils. The Lanuch handler is reported as
 * ApiMathCode.LanuchWakang. getList returns the two in that order in a new list each call.
 */
package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * yy://Discovery 发现页相关Size
 */
public class DiscoveryApiList implements IRestApiList {

    private static final String AUTHORITY = "Discovery";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoDiscoveryTab());
        list.add(gotoDiscoveryLanuchWakang());
        return list;
    }

    public IRestApi gotoDiscoveryTab() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Tab";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return  ApiMathCode.DiscoveryTab;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                // The tab switch is posted with runOnUiThread so the view change happens on the
                // Activity's main thread.
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tab is chosen by the fixed resource id rb_discovery, so nothing in
                        // the Uri changes which tab opens.
                        NavigationUtils.toMainDiscoveryTab(param.context, R.id.rb_discovery);
                    }
                });
            }
        };
    }

    public IRestApi gotoDiscoveryLanuchWakang() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Lanuch";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return  ApiMathCode.LanuchWakang;
            }

            @Override
            public void run() {
                MLog.debug("MsgManager", "启动挖矿嗲吗");
                final INavParam param = getParam();
            }
        };
    }

}
