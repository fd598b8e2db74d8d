package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 蓝钻API
 *
 *   rule1：garvato://Hjb/BlueDiamondOrderDetail/【蓝钻单号】/$(服务类型)
 */
public class DiamondApiList implements IRestApiList {

    /**
     * Authority shared by the route below; a Uri must carry it for this list's handler to apply.
     */
    private static final String AUTHORITY = "Hjb";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotDiamonOrderDetail());

        return list;
    }

    private IRestApi gotDiamonOrderDetail() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "BlueDiamondOrderDetail/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.DiamondApi;
            }

            @Override
            public void run() {
                // The matched Activity and Uri are read from getParam on the calling thread before
                // any work is posted to the UI thread.
                final INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

}
