/*
 * Registers bridge API implementations with CoreApiManager. A static block maps each core API
 * interface to its implementation class. init then creates one instance of each class reflectively
 * through its no-arg constructor and stores it under the interface key. The hasInit flag turns
 * later init calls into no-ops. A class that fails to instantiate is skipped after its stack trace
 * is printed, the others still register, and the failed one is never retried.
 */
package com.yy.mobile.ui.ylink;

import com.yy.mobile.ui.webview.purewebview.PureWebviewBaseApi;
import com.yy.mobile.ui.webviewutil.PureWebviewApiImpl;
import com.yy.mobile.ui.ylink.bridge.BaseActivityApiImpl;
import com.yy.mobile.ui.ylink.bridge.BaseFragmentApiImpl;
import com.yy.mobile.ui.ylink.bridge.BasicFunctionApiImpl;
import com.yy.mobile.ui.ylink.bridge.DnpMsgHeplerApiImpl;
import com.yy.mobile.ui.ylink.bridge.HomeApiImp;
import com.yy.mobile.ui.ylink.bridge.LoginApiImpl;
import com.yy.mobile.ui.ylink.bridge.MobileLiveDanmuImpl;
import com.yy.mobile.ui.ylink.bridge.NavigationUtilApiImpl;
import com.yy.mobile.ui.ylink.bridge.ProgramInfoApiImpl;
import com.yy.mobile.ui.ylink.bridge.ShenquPersonInfoHandlerApiImpl;
import com.yy.mobile.ui.ylink.bridge.UserInfoApiImpl;
import com.yy.mobile.ui.ylink.bridge.WebViewApiImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.mobile.ylink.bridge.coreapi.DnpMsgHeplerApi;
import com.yy.mobile.ylink.bridge.coreapi.HomeApi;
import com.yy.mobile.ylink.bridge.coreapi.IMobileLiveDanmuManagerApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.yy.mobile.ylink.bridge.coreapi.UserInfoApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class YLink {

    /**
     * Set to true only after every map entry has been tried, including entries that failed.
     */
    static AtomicBoolean hasInit = new AtomicBoolean();
    /**
     * Values need an accessible no-arg constructor because initCoreApiImpls uses newInstance.
     * HashMap iteration gives no fixed registration order.
     */
    static Map<Class<? extends BaseApi>, Class<? extends BaseApi>> apisMap = new HashMap<>();
    static {
        hasInit.set(false);
        apisMap.put(LoginApi.class, LoginApiImpl.class);
        apisMap.put(UserInfoApi.class, UserInfoApiImpl.class);
        apisMap.put(BaseActivityApi.class, BaseActivityApiImpl.class);
        apisMap.put(BaseFragmentApi.class, BaseFragmentApiImpl.class);
        apisMap.put(BasicFunctionApi.class, BasicFunctionApiImpl.class);
        apisMap.put(ProgramInfoApi.class, ProgramInfoApiImpl.class);
        apisMap.put(NavigationUtilApi.class, NavigationUtilApiImpl.class);
        apisMap.put(WebViewFragmentApi.class, WebViewApiImpl.class);
        apisMap.put(PureWebviewBaseApi.class, PureWebviewApiImpl.class);
        apisMap.put(IMobileLiveDanmuManagerApi.class, MobileLiveDanmuImpl.class);
        apisMap.put(HomeApi.class, HomeApiImp.class);
        apisMap.put(DnpMsgHeplerApi.class, DnpMsgHeplerApiImpl.class);
        apisMap.put(ShenquPersonInfoHandlerApi.class, ShenquPersonInfoHandlerApiImpl.class);
    }

    public static void init() {
        if (!hasInit.get()) {
            initCoreApiImpls();
            hasInit.set(true);
        }
    }

    private static void registerStaticTemplateLibs() {
    }

    private static void initCoreApiImpls() {
        // initialize core api implement instances
        Set<Class<? extends BaseApi>> keys = apisMap.keySet();
        for (Class<? extends BaseApi> key : keys) {
            Class<? extends BaseApi> value = apisMap.get(key);
            try {
                // Catching Throwable per entry keeps one bad implementation from stopping the rest
                // of the registrations.
                CoreApiManager.getInstance().putApi(key, value.newInstance());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
