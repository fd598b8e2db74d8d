/*
 * Wraps the server's friend and game-state calls as static asynchronous requests. Each public
 * method first checks the caller's UserId with cheackUserId, then builds a UniPacket from
 * MdwRequest.obtainPacket, names the remote function, puts named fields and hands the packet to
 * postData. A listener turns the reply code and fields into a callback. getFriends and
 * getRecomFriends keep per-yyuid state in the inherited preferences: a friend-list version digest
 * and a last-fetch time, which they send with each request so the server can return only what
 * changed. When a changed friend list arrives, getFriends also stores it through DBManager's user
 * DAO.
 */
package com.duowan.lolbox.heziui;

import MDW.FriendsReq;
import MDW.FriendsRsp;
import MDW.GamePlayer;
import MDW.InviteOpts;
import MDW.Invitee;
import MDW.PlayerInfo;
import MDW.RecomFriend;
import MDW.RecomFriendsReq;
import MDW.RecomFriendsRsp;
import MDW.SGameState;
import MDW.UserId;
import MDW.UserProfile;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.MdwRequest;
import com.duowan.mobile.service.YService;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendUI extends BaseUI {

    /**
     * Sends an add request for the target yyuid with a message and recommendation type. If the id
     * check fails it returns without invoking the callback, so the caller gets no reply at all;
     * passFriendAuth, the inviteFriend overloads and delFriend behave the same way.
     */
    public static void addFriend(UserId uid, long yyuid, String msg, int recomType, final UISimpleCallback callback) {
        if (!cheackUserId(uid))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("addFriend");
        uni.put("tId", uid);
        uni.put("yyuid", yyuid);
        uni.put("sMsg", msg);
        uni.put("iRecomType", recomType);
        postData(uni, new UISimpleRequstListenser(callback));
    }

    public static void passFriendAuth(UserId uid, long yyuid, int recomType, final UISimpleCallback callback) {
        if (!cheackUserId(uid))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("passFriendAuth");
        uni.put("tId", uid);
        uni.put("yyuid", yyuid);
        uni.put("iRecomType", recomType);
        postData(uni, new UISimpleRequstListenser(callback));
    }

    /**
     * Identifies the invitee by yyuid only and leaves the Invitee's tPlayerInfo as constructed;
     * the next overload identifies the player by server and name instead.
     */
    public static void inviteFriend(UserId uid, long yyuid, String msg, final UISimpleCallback callback) {
        if (!cheackUserId(uid))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("inviteFriend");
        uni.put("tId", uid);
        Invitee invite = new Invitee();
        invite.yyuid = yyuid;
        uni.put("tInvitee", invite);
        InviteOpts opt = new InviteOpts();
        opt.sMsg = msg;
        uni.put("tOpts", opt);
        postData(uni, new UISimpleRequstListenser(callback));
    }

    public static void inviteFriend(UserId uid, String sServerName, String sPlayerName, String msg,
            final UISimpleCallback callback) {
        if (!cheackUserId(uid))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("inviteFriend");
        uni.put("tId", uid);
        Invitee invite = new Invitee();
        PlayerInfo playerinfo = new PlayerInfo();
        playerinfo.sPlayerName = sPlayerName;
        playerinfo.sServerName = sServerName;
        invite.tPlayerInfo = playerinfo;
        // A zero yyuid means the invitee is identified only by server and player name.
        invite.yyuid = 0;
        uni.put("tInvitee", invite);
        InviteOpts opt = new InviteOpts();
        opt.sMsg = msg;
        uni.put("tOpts", opt);
        postData(uni, new UISimpleRequstListenser(callback));
    }

    /**
     * Sends both the yyuid and the server and player name, so the request carries either form of
     * identity.
     */
    public static void inviteFriend(UserId uid, long yyuid, String sServerName, String sPlayerName, String msg,
            final UISimpleCallback callback) {
        if (!cheackUserId(uid))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("inviteFriend");
        uni.put("tId", uid);
        Invitee invite = new Invitee();
        PlayerInfo playerinfo = new PlayerInfo();
        playerinfo.sPlayerName = sPlayerName;
        playerinfo.sServerName = sServerName;
        invite.tPlayerInfo = playerinfo;
        invite.yyuid = yyuid;
        uni.put("tInvitee", invite);
        InviteOpts opt = new InviteOpts();
        opt.sMsg = msg;
        uni.put("tOpts", opt);
        postData(uni, new UISimpleRequstListenser(callback));
    }

    public static void delFriend(UserId uid, long yyuid, final UISimpleCallback callback) {
        if (!cheackUserId(uid))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("delFriend");
        uni.put("tId", uid);
        uni.put("yyuid", yyuid);
        postData(uni, new UISimpleRequstListenser(callback));
    }

    /**
     * @param callback
     *            若没更新好友列表, 则 callback null;
     */
    public static void getFriends(final UserId user, final UICallback<ArrayList<UserProfile>> callback) {
        if (!cheackUserId(user))
            return;


        // The yyuid is captured as final because the reply handler and the background save both
        // use it after this method has returned.
        final long yyuid = user.yyuid;
        FriendsReq req = new FriendsReq();
        req.tUserId = user;
        // Reads the digest stored for this yyuid, which is empty until a changed list has been
        // saved, so the first fetch sends an empty digest.
        String currVersion = getLatestVersionMd5(yyuid);
        YLog.debug(FriendUI.class, "currVersion:" + currVersion);
        req.sLatestVersionMd5 = currVersion;

        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("getFriends");
        uni.put("tReq", req);
        postData(uni, new UIRequstListenser(callback) {
            // The callback receives 0 with the list when it changed, 1 with null when it is
            // unchanged, and -1 with null for any other reply code.
            @Override
            public void handlData(final int code, UniPacket uni) {
                if (code == 0) {
                    FriendsRsp rsp = new FriendsRsp();
                    rsp = uni.getByClass("tRsp", rsp);
                    final ArrayList<UserProfile> friends = rsp.vUser;
                    final String newVersion = rsp.sLatestVersionMd5;
                    YLog.debug(FriendUI.class, "newVersion:" + newVersion);
                    // Re-reads the stored digest when the reply arrives, so a code 0 reply whose
                    // digest equals the stored one is still reported as unchanged.
                    String oldVersion = getLatestVersionMd5(yyuid);
                    if (oldVersion.equals(newVersion)) {
                        // 好友表没有变化
                        if (callback != null)
                            callback.onResponse(1, null);
                    } else {
                        // 好友表有变化, 更新本地好友表的同时, callback UI
                        if (callback != null)
                            callback.onResponse(0, friends);
                        // The callback gets the list before anything is saved, because the digest
                        // and rows are written later on the service thread. A getFriends call
                        // issued before that runnable runs still sends the old digest and receives
                        // the full list again.
                        YService.runInServiceThread(new Runnable() {

                            @Override
                            public void run() {
                                YLog.debug(FriendUI.class, "更新本地好友信息" );
                                setLatestVersionMd5(yyuid, newVersion);
                                DBManager.getInstance().getUserDao().setFriends(yyuid, friends);
                            }
                        });


                    }

                } else if (code == 1) {
                    // version未改变
                    YLog.debug(FriendUI.class, "version 未改变" );
                    if (callback != null)
                        callback.onResponse(1, null);

                } else {
                    // 从网络获取好友时失败
                    YLog.debug(FriendUI.class, "网络获取好友失败" );
                    if (callback != null)
                        callback.onResponse(-1, null);
                }

            }
        });
    }

    /**
     * Sends the last fetch time stored for this yyuid, 0 if none has been stored. On success it
     * stores the time the server returned before invoking the callback, so the next call starts
     * from that point. Any non-zero code gives -1 with null.
     */
    public static void getRecomFriends(final UserId user, final UICallback<RecomFriendsRsp> callback) {
        if (!cheackUserId(user))
            return;


        final long yyuid = user.yyuid;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("getRecomFriends");
        RecomFriendsReq req = new RecomFriendsReq();
        req.tUserId = user;
        req.iLatestGetTime = getLatestGetTime(yyuid);
        uni.put("tReq", req);
        postData(uni, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket uni) {
                if (code == 0) {
                    RecomFriendsRsp result = new RecomFriendsRsp();
                    result = uni.getByClass("tRsp", result);
                    setLatestGetTime(yyuid, result.iLatestGetTime);
                    if (callback != null)
                        callback.onResponse(0, result);
                } else {
                    if (callback != null)
                        callback.onResponse(-1, null);
                }
            }
        });
    }

    /**
     * Unlike getRecomFriends, this always sends time 0 and never stores the returned time, so each
     * call asks for the whole recommendation set.
     */
    public static void getRecomGameFriends(UserId user, final UICallback2<ArrayList<RecomFriend>, Long> callback) {
        if (!cheackUserId(user))
            return;
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("getRecomGameFriends");
        RecomFriendsReq req = new RecomFriendsReq();
        req.tUserId = user;
        req.iLatestGetTime = 0;
        uni.put("tReq", req);
        postData(uni, new UIRequstListenser2(callback) {

            @Override
            public void handlData(int code, UniPacket uni) {
                // With a null callback the reply is dropped entirely, including the failure branch
                // that would go to super.handlData.
                if (callback != null) {
                    if (code == 0) {
                        RecomFriendsRsp result = new RecomFriendsRsp();
                        result = uni.getByClass("tRsp", result);
                        ArrayList<RecomFriend> datas = result.vUser;
                        // The cast to long happens before multiplying, so the product cannot
                        // overflow int. For example, a returned 1,500,000,000 becomes
                        // 1,500,000,000,000, far beyond the int maximum of 2,147,483,647.
                        long latestGetTime = (long) result.iLatestGetTime * 1000;
                        if (callback != null) callback.onResponse(code, datas, latestGetTime);
                    } else {
                        // Non-zero codes are passed to the base listener's own handling.
                        super.handlData(code, uni);
                    }
                }
            }
        });

    }


    /**
     * getKey combines the yyuid with a fixed name, so each account keeps its own digest and fetch
     * time in the shared preferences. Committing at once lets the next getLatestVersionMd5 read
     * the new value.
     */
    private static void setLatestVersionMd5(long yyuid, String versionMd5) {
        editor.putString(getKey(yyuid, "latest_version_md5"), versionMd5);
        editor.commit();
    }

    private static String getLatestVersionMd5(long yyuid) {
        // The empty-string default means the equals call in getFriends is made on a non-null
        // string even before any digest is saved.
        return preferences.getString(getKey(yyuid, "latest_version_md5"), "");
    }

    /**
     * This is public, so other code can change the fetch time; for example, storing 0 makes the
     * next getRecomFriends send 0.
     */
    public static void setLatestGetTime(long yyuid, int time) {
        editor.putInt(getKey(yyuid, "latest_get_time"), time);
        editor.commit();
    }

    public static int getLatestGetTime(long yyuid) {
        int result = preferences.getInt(getKey(yyuid, "latest_get_time"), 0);
        return result;
    }


    /**
     * Unlike the friend-edit methods, a failed id check here reports -1 with null to the callback
     * at once instead of returning silently. The other game-state lookups do the same.
     */
    public static void getGameStateByYyuid(UserId id, long yyuid, final UICallback<SGameState> callback) {
        if (!cheackUserId(id)) {
            if (callback != null)
                callback.onResponse(-1, null);
            return;
        }
        UniPacket uni = MdwRequest.obtainPacket();
        uni.setFuncName("getGameStateByYyuid");
        uni.put("lYyuid", yyuid);
        uni.put("tId", id);
        postData(uni, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket uni) {
                if (code == 0) {
                    SGameState state = new SGameState();
                    state = uni.getByClass("tState", state);
                    // On success the callback is called without a null check, so a non-null
                    // callback is required.
                    callback.onResponse(code, state);
                } else {
                    super.handlData(code, uni);
                }
            }
        });

    }

    /**
     * A null yyuids list is rejected the same way as an invalid id, with -1 and null, while an
     * empty list is still sent.
     */
    public static void getGameStateBatch(UserId id, List<Long> yyuids, final UICallback<HashMap<Long, SGameState>> callback) {
        if (cheackUserId(id) && yyuids != null) {
            UniPacket uni = MdwRequest.obtainPacket();
            uni.setFuncName("getGameStateBatch");
            uni.put("vYyuid", yyuids);
            uni.put("tId", id);
            postData(uni, new UIRequstListenser(callback) {
                @Override
                public void handlData(int code, UniPacket uni) {
                    if (code == 0) {
                        // The reply's mState field is cast directly to a map keyed by yyuid and
                        // passed on exactly as received.
                        HashMap<Long, SGameState> maps = (HashMap<Long, SGameState>) uni.get("mState");
                        callback.onResponse(code, maps);
                    } else {
                        super.handlData(code, uni);
                    }
                }
            });
        } else {
            if (callback != null)
                callback.onResponse(-1, null);
        }
    }

    /**
     * Wraps the server and player name in a GamePlayer and reads the result from tState, as
     * getGameStateByYyuid does.
     */
    public static void getGameStateByPlayerName(UserId id, String sServerName, String sPlayerName, final UICallback<SGameState> callback) {
        if (!cheackUserId(id)) {
            if (callback != null)
                callback.onResponse(-1, null);
            return;
        }
        UniPacket uni = MdwRequest.obtainPacket();
        GamePlayer player = new GamePlayer();
        player.sPlayerName = sPlayerName;
        player.sServerName = sServerName;
        uni.setFuncName("getGameStateByPlayerName");
        uni.put("tPlayer", player);
        uni.put("tId", id);
        postData(uni, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket uni) {
                if (code == 0) {
                    SGameState state = new SGameState();
                    state = uni.getByClass("tState", state);
                    callback.onResponse(code, state);
                } else {
                    super.handlData(code, uni);
                }
            }
        });
    }

    /**
     * The returned map's keys are GamePlayer objects taken from the reply, so looking up entries
     * with the caller's own GamePlayer instances depends on GamePlayer's equals and hashCode.
     */
    public static void getGameStateByNameBatch(UserId id, List<GamePlayer> vPlayer, final UICallback<HashMap<GamePlayer, SGameState>> callback) {
        if (cheackUserId(id) && vPlayer != null) {
            UniPacket uni = MdwRequest.obtainPacket();
            uni.setFuncName("getGameStateByNameBatch");
            uni.put("tId", id);
            uni.put("vPlayer", vPlayer);

            postData(uni, new UIRequstListenser(callback) {
                @Override
                public void handlData(int code, UniPacket uni) {
                    if (code == 0) {
                        HashMap<GamePlayer, SGameState> maps = (HashMap<GamePlayer, SGameState>) uni.get("mState");
                        callback.onResponse(code, maps);
                    } else {
                        super.handlData(code, uni);
                    }

                }
            });
        } else {
            if (callback != null)
                callback.onResponse(-1, null);
        }
    }

}
