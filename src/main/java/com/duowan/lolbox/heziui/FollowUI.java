/*
 * Wraps the follow, relation and public-account calls as static methods that each build one
 * request packet and report the reply through a callback. Most methods first check the caller's
 * UserId with cheackUserId (getFollowNum and searchPublicAccount do not), obtain a UniPacket from
 * MdwRequest, name the remote function, put a request struct under "tReq" and hand it to postData
 * with a listener. On code 0 the listener reads the matching response struct from "tRsp" and
 * passes its fields to the callback, while other codes go to the base listener's handlData. The
 * four focus helpers all call modFollow with fixed op codes, and modRelation is a separate path
 * that takes an ERelationOp.
 */
package com.duowan.lolbox.heziui;

import MDW.AddFollowReq;
import MDW.DelFollowReq;
import MDW.ERelationOp;
import MDW.FollowListReq;
import MDW.FollowListRsp;
import MDW.FollowNumReq;
import MDW.FollowNumRsp;
import MDW.GetFollowPublicAccountReq;
import MDW.GetFollowPublicAccountRsp;
import MDW.GetPublicMsgReq;
import MDW.GetPublicMsgRsp;
import MDW.GetRecommPublicAccountReq;
import MDW.GetRecommPublicAccountRsp;
import MDW.IdRange;
import MDW.ModFollowReq;
import MDW.ModFollowRsp;
import MDW.ModRelationReq;
import MDW.MsgPushFlagReq;
import MDW.PublicMsg;
import MDW.RelationReq;
import MDW.RelationRsp;
import MDW.SearchPublicAccountReq;
import MDW.SearchPublicAccountRsp;
import MDW.UserId;
import MDW.UserProfile;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.MdwRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝相关UI
 *
 */
public class FollowUI extends BaseUI {
    /**
     * 成为粉丝
     * 
     * @param userId
     *            用户自身id(这个id加粉丝)
     * @param yyuid
     *            需要加粉丝的yy号
     * @param acceptMsgPush
     *            是否接收推送，1为接收，0为不接收
     * @param callback
     */
    @Deprecated
    public static void addFollow(final UserId userId, final long yyuid, final int acceptMsgPush, final UISimpleCallback callback) {
        // When the id check fails this returns without calling the callback, so the caller gets no
        // response at all.
        if (!cheackUserId(userId)) {
            return;
        }
        UniPacket req = MdwRequest.obtainPacket();
        req.setFuncName("addFollow");
        AddFollowReq addFollowReq = new AddFollowReq();
        addFollowReq.tId = userId;
        addFollowReq.lYyuid = yyuid;
        addFollowReq.iAcceptMsgPush = acceptMsgPush;
        // Every request struct in this class goes under the key "tReq", and every listener that
        // parses a reply reads it back from "tRsp".
        req.put("tReq", addFollowReq);
        // No response struct is parsed here; the whole reply is left to UISimpleRequstListenser.
        postData(req, new UISimpleRequstListenser(callback));
    }

    /**
     * 取消粉丝
     * 
     * @param userId
     *            用户自身id(这个id加粉丝)
     * @param yyuid
     *            需要取消加粉丝的yy号
     * @param cancelMsgPush
     *            是否接收推送，1为接收，0为不接收
     * @param callback
     */
    @Deprecated
    public static void delFollow(final UserId userId, final long yyuid, final int cancelMsgPush, final UISimpleCallback callback) {
        // Same silent return as addFollow when the id check fails.
        if (!cheackUserId(userId)) {
            return;
        }
        UniPacket req = MdwRequest.obtainPacket();
        req.setFuncName("delFollow");
        DelFollowReq delFollowReq = new DelFollowReq();
        delFollowReq.tId = userId;
        delFollowReq.lYyuid = yyuid;
        // The flag goes into iCancelMsgPush, a different field from addFollow's iAcceptMsgPush,
        // although the parameter doc gives it the same 1/0 meaning.
        delFollowReq.iCancelMsgPush = cancelMsgPush;
        req.put("tReq", delFollowReq);
        postData(req, new UISimpleRequstListenser(callback));
    }

    /**
     * 修改粉丝关系，可以是关注，取关，拉黑，取消拉黑
     * 
     * @param userId
     *            用户自身id(这个id加粉丝)
     * @param yyuid
     *            用户yy号
     * @param msgPushFlag
     *            是否接收推送，1为接收，0为不接收
     * @param op
     *            1 关注 2 取消关注 3 拉黑 4 取消拉黑
     * @param source
     *            1通过房间内麦序加关注
     *            2通过围观观众列表加关注
     *            3通过围观主播加关注
     *            4通过活动列表中的用户加关注
     *            5其它
     * @param callback
     */
    public static void modFollow(final UserId userId, long yyuid, int msgPushFlag, int op, int source, final UICallback<Integer> callback) {
        // A failed id check still answers the caller, with code -101 and relation 0, so UI code
        // waiting on the callback gets a reply; with a null callback this is a silent return.
        if (!cheackUserId(userId)) {
            if (callback != null) {
                callback.onResponse(-101, 0);
            }
            return;
        }
        UniPacket req = MdwRequest.obtainPacket();
        req.setFuncName("modFollow");
        ModFollowReq modFollowReq = new ModFollowReq();
        modFollowReq.tId = userId;
        modFollowReq.lYyuid = yyuid;
        modFollowReq.iMsgPushFlag = msgPushFlag;
        modFollowReq.iOp = op;
        modFollowReq.iSrc = source;

        req.put("tReq", modFollowReq);
        // Unlike addFollow and delFollow, this passes false as an extra second argument to
        // postData.
        postData(req, false, new UIRequstListenser<Integer>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                // With a null callback every reply is dropped here, including the non-zero codes
                // that would otherwise reach the base handler.
                if (callback != null) {
                    if (code == 0) {
                        ModFollowRsp modFollowRsp = new ModFollowRsp();
                        modFollowRsp = packet.getByClass("tRsp", modFollowRsp);
                        // Only iNewRelation is taken from the response, so the caller gets the
                        // relation as it stands after the change rather than the op that was sent.
                        callback.onResponse(code, modFollowRsp.iNewRelation);
                        return;
                    }
                    super.handlData(code, packet);
                }
            }
        });
    }
    
    /**
     * Op 1 is follow; the push flag and the source are passed through unchanged.
     */
    public static void addFocus(final UserId userId, long yyuid, int msgPushFlag,int source, final UICallback<Integer> callback){
        modFollow(userId, yyuid, msgPushFlag, 1, source, callback);
    }
    
    public static void cancelFocus(final UserId userId, long yyuid, final UICallback<Integer> callback){
        // Unfollow sends fixed values: push flag 2, op 2 and source 0. Source 0 is not in the 1 to
        // 5 list in modFollow's doc.
        modFollow(userId, yyuid, 2, 2, 0, callback);
    }
    
    public static void setBlack(final UserId userId, long yyuid, final UICallback<Integer> callback){
        // Blocking uses op 3 with push flag 2 and source 5, the "other" source.
        modFollow(userId, yyuid, 2, 3, 5, callback);
    }
    
    public static void setCancelBlack(final UserId userId, long yyuid, int msgPushFlag,final UICallback<Integer> callback){
        // Unblocking uses op 4 and source 5, and keeps the caller's push flag.
        modFollow(userId, yyuid, msgPushFlag, 4, 5, callback);
    }
    
    
    /**
     * 获取粉丝列表
     * @param userId 用户自身UserId
     * @param beginId 分页起始id
     * @param num 获取个数
     * @param type
     * @param sortType 排序方式，1为按关注时间排序，2为按活跃度排序
     * @param callback
     */
    public static void getFollowList(final UserId userId, long beginId, int num, int type, int sortType, final UICallback3<ArrayList<UserProfile>, Long, Long> callback){
        // A bad id makes this return without calling the callback.
        if (!cheackUserId(userId)) {
            return;
        }
        UniPacket reqPacket = MdwRequest.obtainPacket();
        reqPacket.setFuncName("getFollowList");
        FollowListReq getFollowListReq = new FollowListReq();
        getFollowListReq.tId = userId;
        // Only the start of the range comes from the caller; the end id is always sent as -1.
        IdRange idRange = new IdRange(beginId,-1);
        getFollowListReq.tRange = idRange;
        getFollowListReq.iNum = num;
        getFollowListReq.iType = type;
        getFollowListReq.iSortType = sortType;
        reqPacket.put("tReq", getFollowListReq);
        postData(reqPacket, new UIRequstListenser3<ArrayList<UserProfile>, Long, Long>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (code == 0) {
                    FollowListRsp followListRsp = new FollowListRsp();
                    followListRsp = packet.getByClass("tRsp", followListRsp);
                    ArrayList<UserProfile> vUsers = followListRsp.vUsers;
                    // The server's range comes back in tRange. Both its begin and end ids are
                    // handed to the callback along with the page of profiles, so the caller knows
                    // the bounds of what was returned.
                    IdRange idRange = followListRsp.tRange;
                    long lBeginId = idRange.lBeginId;
                    long lEndId = idRange.lEndId;
                    callback.onResponse(code, vUsers, lBeginId, lEndId);
                    return;
                }
                super.handlData(code, packet);
            }
        });
    }
    
    /**
     * 获取粉丝数量
     * @param userId
     * @param callback
     */
    public static void getFollowNum(final UserId userId, final UICallback<Integer> callback) {
        // No id check is made here, so userId goes into the request as given, even a value that
        // cheackUserId would reject.
        UniPacket req = MdwRequest.obtainPacket();
        req.setFuncName("getFollowNum");
        FollowNumReq postFollowNumReq = new FollowNumReq();
        postFollowNumReq.tId = userId;
        req.put("tReq", postFollowNumReq);
        postData(req, new UIRequstListenser<Integer>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (code == 0) {
                    FollowNumRsp postFollowNumRsp = new FollowNumRsp();
                    postFollowNumRsp = packet.getByClass("tRsp", postFollowNumRsp);
                    // Only the count iNum is passed on; other fields of the response are ignored.
                    int iNum = postFollowNumRsp.iNum;
                    callback.onResponse(code, iNum);
                    return;
                }
                super.handlData(code, packet);
            }
        });
    }
    
    /**
     * 设置是否接收粉丝推送，用户数据的接收推送标志是针对单个粉丝无效的，单个粉丝推送标志仅对粉丝生效。因此可以单独设置单个粉丝是否接收推送 
     * @param userId
     * @param yyuid
     * @param acceptMsgPush
     * @param callback
     */
    public static void setMsgPushFlag(final UserId userId, final long yyuid, final int acceptMsgPush, final UISimpleCallback callback) {
        // A bad id makes this return without calling the callback.
        if (!cheackUserId(userId)) {
            return;
        }
        UniPacket req = MdwRequest.obtainPacket();
        req.setFuncName("setMsgPushFlag");
        MsgPushFlagReq msgPushFlagReq = new MsgPushFlagReq();
        msgPushFlagReq.tId = userId;
        msgPushFlagReq.lYyuid = yyuid;
        msgPushFlagReq.iAcceptMsgPush = acceptMsgPush;
        req.put("tReq", msgPushFlagReq);
        // Posts with false as the second argument, as modFollow does.
        postData(req, false, new UISimpleRequstListenser(callback));
    }
    
    /**
     * 判断两个对象之间的关系
     * @param userId 用户自身id
     * @param yyuid 对方的id
     * @param callback 返回1代表用户是粉丝的身份，对方是偶像身份 返回2代表偶像是粉丝的身份，用户是偶像身份。返回3代表感谢身份 返回4代表感谢的是粉丝身份 返回5代表双方相互是粉丝。返回-1代表双方互不关注。其它返回值暂无解释 
     */
    public static void getRelation(final UserId userId,final long yyuid, final UICallback<Integer> callback){
        // A bad id is reported as code -101 with relation -1, the same value the doc above uses
        // for "neither follows the other".
        if (!cheackUserId(userId)) {
            if (callback != null) {
                callback.onResponse(-101, -1);
            }
            return;
        }
        // The packet is obtained with the name "hezi", not with the no-argument form that the
        // follow calls use.
        UniPacket req = MdwRequest.obtainPacket("hezi");
        req.setFuncName("getRelation");
        RelationReq relationReq = new RelationReq();
        relationReq.tId = userId;
        relationReq.lYyuid = yyuid;
        req.put("tReq", relationReq);
        postData(req, false, new UIRequstListenser<Integer>(callback) {

            @Override
            public void handlData(int code, UniPacket packet) {
                if (callback != null) {
                    if (code == 0) {
                        RelationRsp relationRsp = new RelationRsp();
                        relationRsp = packet.getByClass("tRsp", relationRsp);
                        // If getByClass yields null under code 0, the caller gets code -1001 with
                        // relation -1 and no field of a null struct is read. Example: code 0 with
                        // no usable tRsp gives onResponse(-1001, -1).
                        if (relationRsp == null) {
                            callback.onResponse(-1001, -1);
                        } else {
                            // Code 0 is passed as a literal, which equals the code checked above.
                            callback.onResponse(0, relationRsp.iRelation);
                        }
                        return;
                    }
                    super.handlData(code, packet);
                }
            }
        });
    }
    
    /**
     * 根据uid查询其关注的公众号
     * @param userId 用户自己的id
     * @param callback
     */
    public static void getFollowPublicAccount(final UserId userId, final UICallback<ArrayList<UserProfile>> callback){
        // Same silent return on a bad id as the other list calls.
        if (!cheackUserId(userId)) {
            return;
        }
        // The public-account calls all obtain their packet with the name "publicaccount".
        UniPacket req = MdwRequest.obtainPacket("publicaccount");
        req.setFuncName("getFollowPublicAccount");
        GetFollowPublicAccountReq GetFollowPublicAccountReq = new GetFollowPublicAccountReq();
        GetFollowPublicAccountReq.tId = userId;
        req.put("tReq", GetFollowPublicAccountReq);
        postData(req, new UIRequstListenser<ArrayList<UserProfile>>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (code == 0) {
                    GetFollowPublicAccountRsp getFollowPublicAccountRsp = new GetFollowPublicAccountRsp();
                    getFollowPublicAccountRsp = packet.getByClass("tRsp", getFollowPublicAccountRsp);
                    // The list is passed on as the response holds it, with no filtering or sorting
                    // here.
                    ArrayList<UserProfile> vUserProfile = getFollowPublicAccountRsp.vUserProfile;
                    callback.onResponse(code, vUserProfile);
                    return;
                }
                super.handlData(code, packet);
            }
        });
    }
    
    /**
     * 获取推荐的公众号列表
     * @param userId
     * @param callback
     */
    public static void getRecommPublicAccount(final UserId userId, final UICallback<ArrayList<UserProfile>> callback){
        // A bad id makes this return without calling the callback.
        if (!cheackUserId(userId)) {
            return;
        }
        UniPacket req = MdwRequest.obtainPacket("publicaccount");
        req.setFuncName("getRecommPublicAccount");
        GetRecommPublicAccountReq getRecommPublicAccountReq = new GetRecommPublicAccountReq();
        getRecommPublicAccountReq.tId = userId;
        req.put("tReq", getRecommPublicAccountReq);
        postData(req, new UIRequstListenser<ArrayList<UserProfile>>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (code == 0) {
                    GetRecommPublicAccountRsp getRecommPublicAccountRsp = new GetRecommPublicAccountRsp();
                    getRecommPublicAccountRsp = packet.getByClass("tRsp", getRecommPublicAccountRsp);
                    // As in getFollowPublicAccount, only vUserProfile from the response reaches
                    // the callback.
                    ArrayList<UserProfile> vUserProfile = getRecommPublicAccountRsp.vUserProfile;
                    callback.onResponse(code, vUserProfile);
                    return;
                }
                super.handlData(code, packet);
            }
        });
    }
    
    /**
     * 搜索公众号 精确搜索uid或者yyuid 匹配所美搜索
     * @param userId 用户自己的id
     * @param sCond 搜索内容
     * @param lPublicAcoountType 公众号类型
     * @param callback
     */
    public static void searchPublicAccount(final UserId userId, String sCond, long lPublicAcoountType,final UICallback<List<UserProfile>> callback){
        // Like getFollowNum, this skips the id check, so the request is built even for an id the
        // other calls would refuse.
        UniPacket req = MdwRequest.obtainPacket("publicaccount");
        req.setFuncName("searchPublicAccount");
        SearchPublicAccountReq searchPublicAccountReq = new SearchPublicAccountReq();
        searchPublicAccountReq.tId = userId;
        searchPublicAccountReq.sCond = sCond;
        // The parameter lPublicAcoountType is copied into the request field lPublicAccountType.
        searchPublicAccountReq.lPublicAccountType = lPublicAcoountType;
        req.put("tReq", searchPublicAccountReq);
        postData(req, new UIRequstListenser<List<UserProfile>>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (code == 0) {
                    SearchPublicAccountRsp searchPublicAccountRsp = new SearchPublicAccountRsp();
                    searchPublicAccountRsp = packet.getByClass("tRsp", searchPublicAccountRsp);
                    // The response holds an ArrayList, which the callback receives through its
                    // List<UserProfile> type.
                    ArrayList<UserProfile> vUserProfile = searchPublicAccountRsp.vUserProfile;
                    callback.onResponse(code, vUserProfile);
                    return;
                }
                super.handlData(code, packet);
            }
        });
    }
    
    /**
     * 获取消息ID下的消息内容
     * @param userId 用户自己的id
     * @param vMsgId 消息ID
     * @param callback
     */
    public static void getPublicMsg(final UserId userId, ArrayList<Long> vMsgId, final UICallback<List<PublicMsg>> callback){
        // A bad id makes this return without calling the callback.
        if (!cheackUserId(userId)) {
            return;
        }
        UniPacket req = MdwRequest.obtainPacket("publicaccount");
        req.setFuncName("getPublicMsg");
        GetPublicMsgReq getPublicMsgReq = new GetPublicMsgReq();
        getPublicMsgReq.tId = userId;
        // The caller's id list is placed into the request as the same object; no copy is made
        // here.
        getPublicMsgReq.vMsgId = vMsgId;
        req.put("tReq", getPublicMsgReq);
        postData(req, new UIRequstListenser<List<PublicMsg>>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (code == 0) {
                    GetPublicMsgRsp publicMsgRsp = new GetPublicMsgRsp();
                    publicMsgRsp = packet.getByClass("tRsp", publicMsgRsp);
                    // Only vPublicMsg is returned; the callback sees the messages for the
                    // requested ids in whatever form the server gives.
                    ArrayList<PublicMsg> vPublicMsg = publicMsgRsp.vPublicMsg;
                    callback.onResponse(code, vPublicMsg);
                    return;
                }
                super.handlData(code, packet);
            }
        });
    }
    
    
    
    /**
     * 修改双方关系，新接口
     * 
     * @param userId
     *            用户自身id(这个id加粉丝)
     * @param yyuid
     *            用户yy号
     * @param op
     *            1 关注 2 取消关注 3 拉黑 4 取消拉黑
     * @param callback
     */
    public static void modRelation(final UserId userId, long yyuid, ERelationOp op, final UICallback2<Integer, String> callback) {
        // A bad id is answered with code -101, relation 0 and a null description; a null callback
        // makes this a silent return.
        if (!cheackUserId(userId)) {
            if (callback != null) {
                callback.onResponse(-101, 0, null);
            }
            return;
        }
        UniPacket req = MdwRequest.obtainPacket("hezi");
        req.setFuncName("modRelation");
        ModRelationReq modRelationReq = new ModRelationReq();
        modRelationReq.tId = userId;
        modRelationReq.lYyuid = yyuid;

        // op.value() gives the integer code sent as iOp, so a null op throws a
        // NullPointerException here before anything is posted.
        modRelationReq.iOp = op.value();

        req.put("tReq", modRelationReq);
        postData(req, false, new UIRequstListenser2<Integer, String>(callback) {
            @Override
            public void handlData(int code, UniPacket packet) {
                if (callback != null) {
                    // Both code 0 and code 1 are treated as replies that carry a RelationRsp, and
                    // the code itself is passed on, so the caller must treat 1 as a result rather
                    // than an error. Any other code goes to the base handler, and only when the
                    // callback is non-null.
                    if (code == 0 || code == 1) {
                        RelationRsp relationRsp = new RelationRsp();
                        relationRsp = packet.getByClass("tRsp", relationRsp);
                        if (relationRsp == null) {
                            // A null response struct gives code -1001, relation -1 and a null
                            // description, the same -1001 and -1 that getRelation uses.
                            callback.onResponse(-1001, -1, null);
                        } else {
                            // The caller gets the original code (0 or 1), the new relation
                            // iRelation and the text in sDesc from the response.
                            callback.onResponse(code, relationRsp.iRelation, relationRsp.sDesc);
                        }
                        return;
                    }
                    super.handlData(code, packet);
                }
            }
        });
    }

}
