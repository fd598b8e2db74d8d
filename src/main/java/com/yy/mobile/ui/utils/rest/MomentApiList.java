/*
 * Registers one navigation entry under the Moment authority that matches Detail/{mid} links. Its
 * run reads the moment id from the second path segment and logs the link. Only when the id is
 * non-blank does it post a task to the UI thread of the param's Activity.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;

import java.util.ArrayList;
import java.util.List;

public class MomentApiList implements IRestApiList {
    private final static String AUTHORITY = "Moment";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoMomentDetail());
        return list;
    }

    public IRestApi gotoMomentDetail() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Detail/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.Moment;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                final Uri uri = param.uri;
                final String mid = uri.getPathSegments().get(1);
                MLog.info("gotoMomentDetail", "run()-->uri=" + uri + ", mid=" + mid);
                if (!BlankUtil.isBlank(mid)) {
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });


                }
            }
        };
    }
}
