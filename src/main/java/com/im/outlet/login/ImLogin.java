/*
 * Static entry points that turn login calls into request objects and pass them to the login part
 * of the shared IImProtoMgr instance. loginIM first registers the handler manager with the login,
 * channel and report parts. It then builds the request from its arguments plus a token from
 * AuthSDK, sends it, and marks ImModule as logged in. logoutIM sends its request and then marks
 * ImModule as logged out. The other methods each wrap one value in a request and send it.
 */
package com.im.outlet.login;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.ImHandlerMgr;
import com.im.outlet.ImModule;
import com.im.protocol.login.ImLoginRequest;
import com.yy.udbauth.AuthSDK;

/**
 * Login模块对外接口类 <br>
 */
public final class ImLogin {
    private static boolean mTestFlag = false;
    
    /**
     * 登录回话验证 <br>
     * 
     * @param uidL  uid
     * @param usrname  用户名
     * @param password  密码
     * @param onlineState 在线状态
     * @param cookie  cookie
     * @param ticket  ticket
     * @param ispType  ISP类型
     * @param firstInstall  首次安装标识
     * @param loginType  登录类型
     * @param isDebug  是否调试环境
     */
    public static void loginIM(final long uidL, final String usrname, final byte[] password, final byte onlineState, 
            final byte[] cookie, final byte[] ticket, final int ispType, final boolean firstInstall, final int loginType, final boolean isDebug) {
    	//Hook login handler for im module
        ImHandlerMgr imHandlerMgr = IImProtoMgr.instance().getImHandlerMgr();
        // Registration runs on every call, before the request is sent, and uses the same handler
        // manager for all three parts.
        IImProtoMgr.instance().getLogin().watch(imHandlerMgr);
        IImProtoMgr.instance().getChannel().watch(imHandlerMgr);
        IImProtoMgr.instance().getReport().watch(imHandlerMgr);
        // This chain only logs. It warns about the first null of cookie or ticket and logs both
        // lengths only when neither is null. A null cookie still goes into the request.
        if (cookie == null) {
            IMLog.warn("ImModule", "cookie = null");
        } else if (ticket == null) {
            IMLog.warn("ImModule", "ticket = null");
        } else {
            IMLog.info("ImModule", "cookie length=%d, ticket length=%d", cookie.length, ticket.length);
        }
        String tmpToken = AuthSDK.getToken("yyim");
        // A null token becomes an empty string, so getBytes below never sees null and the request
        // carries an empty byte array.
        if (tmpToken == null) {
            tmpToken = "";
            IMLog.warn("ImModule", "token = null");
        }
        int uid = NumberUtils.longToUint32ForCpp(uidL);
        ImLoginRequest.ImReqLogin req = new ImLoginRequest.ImReqLogin(uid, usrname, password, onlineState, cookie, tmpToken.getBytes(), ispType, firstInstall, loginType, isDebug);
        IImProtoMgr.instance().getLogin().sendRequest(req);
        // The module is marked as logged in right after the request is handed to sendRequest.
        ImModule.setLogin();
    }
    
    /**
     * 登出通知<br>
     * 
     */
    public static void logoutIM() {
        ImLoginRequest.ImReqLogout req = new ImLoginRequest.ImReqLogout();
        IImProtoMgr.instance().getLogin().sendRequest(req);
        // The same order holds for logout: the request is sent first, then the module state
        // changes.
        ImModule.setLogout();
    }
    
    /**
     * 更改在线状态<br>
     * 
     * @param onlineStatus  在线状态
     */
    public static void changeOnlineStatus(byte onlineStatus) {
        ImLoginRequest.ImReqChangeOnlineStatus req = new ImLoginRequest.ImReqChangeOnlineStatus(onlineStatus);
        IImProtoMgr.instance().getLogin().sendRequest(req);
    }

    /**
     * 网络发生变化时通知IM SDK<br>
     * 
     * @param status  网络状态
     */
    public static void networkStatusChange(int status) {
        ImLoginRequest.ImReqNetworkStatus req = new ImLoginRequest.ImReqNetworkStatus(status);
        IImProtoMgr.instance().getLogin().sendRequest(req);
    }
    
    /**
     * 通知IM SDK App前后台状态改变<br>
     * <p>App改变前后台状态时通知IM SDK</p>
     * 
     * @param isFg  是否前台
     */
    public static void changeAppForegroudStatus(boolean isFg) {
        ImLoginRequest.AppStatusReq req = new ImLoginRequest.AppStatusReq(isFg);
        IImProtoMgr.instance().getLogin().sendRequest(req);
    }
}
