/*
 * Turns navigation links into screen changes. It packages the caller's Activity, the parsed URI
 * and an optional custom object into an INavParam, then passes it to the inherited handleUri or
 * handleUriString. A lazily created singleton registers every API list once, in its private
 * constructor, so the set of entries available for matching is fixed at first use. Unsupported
 * links surface as RestAPINotSupportException, which each entry point logs; the callback variant
 * also reports them to its caller.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

public class NavRestHandler extends RestHandler implements INavHandler {

    private static NavRestHandler mInstance;

    /**
     * synchronized makes concurrent first calls create, and register lists for, only one instance.
     */
    public static synchronized NavRestHandler getInstance() {
        if (mInstance == null) {
            mInstance = new NavRestHandler();
        }
        return mInstance;
    }

    /**
     * Any new group of links must be added here to become reachable through this handler.
     */
    private NavRestHandler() {

        addMatchList(new LoginApiList());
        addMatchList(new ChannelApiList());
        addMatchList(new WebCtrlApiList());
        addMatchList(new LiveCenterApiList());
        addMatchList(new ShenquApiList());
        addMatchList(new ShenquVideoApiList());
        addMatchList(new PersonalCenterApiList());
        addMatchList(new UserInfoApiList());
        addMatchList(new CommonApiList());
        addMatchList(new DiscoveryApiList());
        addMatchList(new MessageCenterApiList());
        addMatchList(new PhotoCenterAPIList());
        addMatchList(new MobileLiveApiList());
        addMatchList(new MomentApiList());
        addMatchList(new LivingApiList());
        addMatchList(new DiamondApiList());
        addMatchList(new LikeLampApiList());
    }

    /**
     * Delegates with a null custom object, so entries that read param.custom see null.
     */
    @Override
    public void handleNav(final Activity context, final Uri uri) {
        // 执行切换页面的代码
        handleNav(context, uri, null);
    }

    /**
     * 真正的处理 Navigation 的地方
     *
     * @param context 生成 INavParem 时用
     * @param uri     生成 INavParem 时用
     * @param others  生成 INavParem 时用
     */
    @Override
    public void handleNav(final Activity context, final Uri uri, final Object others) {
        final INavParam param = new INavParam();
        param.context = context;
        param.uri = uri;
        param.custom = others;
        try {
            handleUri(uri, param);
        }catch (RestAPINotSupportException e){
            MLog.error(this, "navuser, RestAPINotSupportException occurs, e = " + e);

        }
    }

    @Override
    public void handleNavString(Activity context, final String uri) {
        // Trimming keeps leading or trailing whitespace from breaking parsing; a null string stays
        // null.
        final String trimUri = uri != null ? uri.trim() : uri;
        handleNavString(context, trimUri, null);
    }

    /**
     * 真正的处理 Navigation 的地方
     *
     * @param context 生成 INavParem 时用
     * @param uri     生成 INavParem 时用
     * @param others  生成 INavParem 时用
     */
    @Override
    public void handleNavString(final Activity context, String uri, final Object others) {
        final String trimUri = uri != null ? uri.trim() : uri;
        final INavParam param = new INavParam();
        param.context = context;
        param.custom = others;

        // A null or empty string leaves param.uri null, but the string is still passed to
        // handleUriString, which decides how to treat it.
        if (!FP.empty(trimUri)) {
            param.uri = Uri.parse(trimUri);
        }

        try {
            handleUriString(trimUri, param);
        }catch (RestAPINotSupportException e){
            MLog.error(this, "navuser, RestAPINotSupportException occurs, e = " + e);

        }

    }

    @Override
    public void handleNavString(final Activity context, final String uri, final Object others, INavHandlerCallBack callBack)
    {
        final String trimUri = uri != null ? uri.trim() : uri;
        final INavParam param = new INavParam();
        param.context = context;
        param.custom = others;
        if (!FP.empty(trimUri)) {
            param.uri = Uri.parse(trimUri);
        }

        try {
            handleUriString(trimUri, param);
        }catch (RestAPINotSupportException e){
            // The callback runs only for unsupported links, letting the caller handle links that
            // no registered entry matches. Exceptions of other types are not caught here and
            // propagate without the callback.
            if (callBack != null)
            {
                callBack.onCallback(context,trimUri,others);
            }
            MLog.error(this, "navuser, RestAPINotSupportException occurs, e = " + e);
        }

    }
}
