/*
 * Handles the LiveCenter Url route, which carries a whole web address as one path segment. The
 * handler opens that address in the JS-supported web view on the UI thread. getList returns only
 * this one handler, tagged ApiMathCode.MENU_NEW_WEB.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;
import android.os.Looper;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 直播中心
 * <p/>
 * yy://LiveCenter/Url/(encoded url)
 */
public class LiveCenterApiList implements IRestApiList {

    private static final String AUTHORITY = "LiveCenter";
    private SafeDispatchHandler mSafeHandler = new SafeDispatchHandler(Looper.getMainLooper());

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(jumpNewWeb());
        return list;
    }

    private IRestApi jumpNewWeb() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Url/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MENU_NEW_WEB;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Segment 0 is the literal Url and segment 1 is the address; Android's
                        // getPathSegments already decodes each segment once and Uri.decode removes
                        // a second layer, so %253A becomes %3A and then a colon.
                        String url = param.uri.getPathSegments().get(1);
                        // An empty segment is logged as an error and no page is opened.
                        if (!FP.empty(url)) {
                            url = Uri.decode(url);
                            // The decoded address is handed to the web view unchanged, with no
                            // check on its scheme or host here.
                            NavigationUtils.toJSSupportedWebView(param.context, url);
                        } else {
                            MLog.error(this, "alexq, jumpNewWeb url is NULL");
                        }
                    }
                });
            }
        };
    }

}
