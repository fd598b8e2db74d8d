/*
 * Wraps user-profile calls as static methods. Each obtains a packet from
 * MdwRequest.obtainPacket(), names the remote function, puts tId and one argument as separate
 * entries, and posts it through BaseUI.postData. Setters report only a code through
 * UISimpleRequstListenser. Lookups decode a named entry ("tProfile", "vUser" or "tUser") on code
 * 0. Every setter and searchUserById check tId with cheackUserId first and return without calling
 * back if it fails. setUserBase, setPlayerInfo and setUserSeting also set the request id and
 * servant themselves.
 */
package com.duowan.lolbox.heziui;

import MDW.LocationInf;
import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserCondiction;
import MDW.UserId;
import MDW.UserProfile;
import MDW.UserSeting;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.MdwRequest;

import java.util.ArrayList;

/**
 * 与用户相关的UI
 */
public class UserUI extends BaseUI {
    /**
     * 获取用户信息
     * 
     * @param tId
     * @param lYyuid
     * @param callback
     */
    public static void getUserInfo(UserId tId, long lYyuid, final UICallback<UserProfile> callback) {
        UniPacket request = MdwRequest.obtainPacket();
        request.setFuncName("getUserInfo");
        // Parameters travel as separate packet entries rather than a request struct; lYyuid goes
        // under "yyuid" next to the caller's tId.
        request.put("tId", tId);
        request.put("yyuid", lYyuid);
        postData(request, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                // Decoding happens even with a null callback; only the delivery is guarded.
                if (code == 0) {
                    UserProfile userProfile = new UserProfile();
                    userProfile = response.getByClass("tProfile", userProfile);
                    if (callback != null) {
                        callback.onResponse(0, userProfile);
                    }
                } else {
                    // Non-zero codes are forwarded unchanged with a null profile. The search
                    // methods below instead report every failure as -1.
                    super.handlData(code, response);
                }
            }
        });
    }

    /**
     * 设置用户profile
     * 
     * @param tId
     * @param userProfile
     * @param callback
     */
    public static void setUserInfo(UserId tId, UserProfile userProfile, final UISimpleCallback callback) {
        // A rejected tId ends the call with no request and no callback.
        if (!cheackUserId(tId)) {
            return;
        }
        UniPacket request = MdwRequest.obtainPacket();
        request.setFuncName("setUserInfo");
        request.put("tId", tId);
        request.put("tProfile", userProfile);
        postData(request, new UISimpleRequstListenser(callback));
    }

    /**
     * 设置userBase
     * 
     * @param userBase
     * @param callback
     */
    public static void setUserBase(UserId tId, UserBase userBase, final UISimpleCallback callback) {
        if (!cheackUserId(tId)) {
            return;
        }
        UniPacket request = MdwRequest.obtainPacket();
        // These three setters set request id 1 and the "hezi" servant after obtainPacket, so these
        // values replace whatever it assigned.
        request.setRequestId(1);
        request.setServantName("hezi");
        request.setFuncName("setUserBase");
        request.put("tId", tId);
        request.put("tUserBase", userBase);
        postData(request, new UISimpleRequstListenser(callback));
    }

    /**
     * 设置玩家游戏信息
     * 
     * @param tId
     * @param playerInfo
     * @param callback
     */
    public static void setPlayerInfo(UserId tId, PlayerInfo playerInfo, final UISimpleCallback callback) {
        if (!cheackUserId(tId)) {
            return;
        }
        UniPacket request = MdwRequest.obtainPacket();
        request.setRequestId(1);
        request.setServantName("hezi");
        request.setFuncName("setPlayerInfo");
        request.put("tId", tId);
        request.put("tPlayerInfo", playerInfo);
        postData(request, new UISimpleRequstListenser(callback));
    }

    /**
     * 设置用户设置信息
     * 
     * @param tId
     * @param userSeting
     * @param callback
     */
    public static void setUserSeting(UserId tId, UserSeting userSeting, final UISimpleCallback callback) {
        if (!cheackUserId(tId)) {
            return;
        }
        UniPacket request = MdwRequest.obtainPacket();
        request.setRequestId(1);
        request.setServantName("hezi");
        request.setFuncName("setUserSeting");
        request.put("tId", tId);
        request.put("tUserSeting", userSeting);
        postData(request, new UISimpleRequstListenser(callback));
    }

    /**
     * 设置用户的位置信息
     * 
     * @param tId
     * @param tLocation
     * @param callback
     */
    public static void setLocationInf(UserId tId, LocationInf tLocation, final UISimpleCallback callback) {
        if (!cheackUserId(tId)) {
            return;
        }
        UniPacket request = MdwRequest.obtainPacket();
        request.setFuncName("setLocationInf");
        request.put("tId", tId);
        // The location goes under "tLocationInf"; tLocation has no null check here.
        request.put("tLocationInf", tLocation);
        postData(request, new UISimpleRequstListenser(callback));
    }

    /**
     * 获取附近的玩家
     * 
     * @param tId
     * @param uCondition
     * @param callback
     */
    public static void getNearbyUser(UserId tId, UserCondiction uCondition, final UICallback<ArrayList<UserProfile>> callback) {
        UniPacket request = MdwRequest.obtainPacket();
        request.setFuncName("getNearbyUser");
        request.put("tId", tId);
        request.put("tCondiction", uCondition);
        postData(request, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (code == 0) {
                    // getByClass receives a list seeded with one UserProfile as its template, and
                    // vUser is then reassigned to whatever it returns.
                    ArrayList<UserProfile> vUser = new ArrayList<UserProfile>();
                    UserProfile pro = new UserProfile();
                    vUser.add(pro);
                    vUser = response.getByClass("vUser", vUser);
                    if (callback != null) {
                        callback.onResponse(0, vUser);
                    }
                } else {
                    if (callback != null) {
                        // Any non-zero server code reaches the callback as -1 rather than its own
                        // value. -1000 and -1001 still come from the inherited network hooks.
                        callback.onResponse(-1, null);
                    }
                }

            }
        });
    }

    /**
     * 按ID进行查找用户
     * 
     * @param tId
     * @param sSearchId
     */
    public static void searchUserById(UserId tId, String sSearchId, final UICallback<UserProfile> callback) {
        // Unlike searchUserByGame and getNearbyUser, this lookup checks tId first.
        if (!cheackUserId(tId)) {
            return;
        }
        UniPacket request = MdwRequest.obtainPacket();
        request.setFuncName("searchUserById");
        request.put("tId", tId);
        request.put("sSearchId", sSearchId);
        postData(request, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (code == 0) {
                    UserProfile tUser = new UserProfile();
                    tUser = response.getByClass("tUser", tUser);
                    if (callback != null) {
                        callback.onResponse(0, tUser);
                    }
                } else {
                    if (callback != null) {
                        // Failure is reported as -1 with a null profile, whatever code the server
                        // returned.
                        callback.onResponse(-1, null);
                    }
                }
            }
        });
    }

    /**
     * 根据游戏信息查询用户
     * 
     * @param tId
     * @param tSearchGame
     * @param callback
     */
    public static void searchUserByGame(UserId tId, PlayerInfo tSearchGame, final UICallback<UserProfile> callback) {
        UniPacket request = MdwRequest.obtainPacket();
        request.setFuncName("searchUserByGame");
        request.put("tId", tId);
        // The game info to match goes under "tPlayerInfo", the key setPlayerInfo also uses. A
        // single profile, not a list, is read back from "tUser".
        request.put("tPlayerInfo", tSearchGame);
        postData(request, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (code == 0) {
                    UserProfile tUser = new UserProfile();
                    tUser = response.getByClass("tUser", tUser);
                    if (callback != null) {
                        callback.onResponse(0, tUser);
                    }
                } else {
                    if (callback != null) {
                        // As in searchUserById, every non-zero code becomes -1 with a null
                        // profile.
                        callback.onResponse(-1, null);
                    }
                }
            }
        });
    }

}
