/*
 * Registers one route, PhotoCenter/GalleryLivingListActivity. Its run posts a jump to the photo
 * center screen on the UI thread. The URI carries no parameters, so run uses only the Activity
 * from getParam.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;

import java.util.ArrayList;
import java.util.List;

public class PhotoCenterAPIList implements IRestApiList {
    private static final String PHOTOCENTER  = "PhotoCenter";
    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<IRestApi>();
        list.add(gotoPhotoCenter());
        return list;
    }

    public IRestApi gotoPhotoCenter() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return PHOTOCENTER ;
            }

            @Override
            public String getPath() {
                // The path is a literal segment rather than a "*" pattern, so this route takes no
                // values from the URI.
                return "GalleryLivingListActivity";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.PhotoCenter;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity context = param.context;
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toPhotoCenterActivity(context);
                    }
                });
            }
        };
    }
}
