/*
 * Static user and buddy API that builds ImUserInfoRequest objects from its arguments and sends
 * them through the channel part of the shared IImProtoMgr instance; every method returns void.
 * Long uids, imids and channel ids are narrowed with NumberUtils.longToUint32ForCpp before a
 * request is built. Collections are copied into ArrayList, TreeSet or HashSet, and that choice
 * decides whether duplicates and input order survive. getBaseUserInfo checks the uid count and an
 * estimated size and may send nothing. getBuddyOnlineStatus can send several requests, and
 * getUserDetailInfo sends none when the manager or its channel is null.
 */
package com.im.outlet.user;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 用户信息API <br>
 * 
 */
public class ImUser {
    /**
     * 获取用户详细信息<br>
     * 
     * @param uidL  uid
     */
    public static void getUserDetailInfo(long uidL) {
        // Both the manager instance and its channel are checked. On either null a warning is
        // logged and the method returns without sending, so the caller sees nothing beyond the
        // log.
        if (IImProtoMgr.instance() == null) {
            IMLog.warn("ImModule", "error im module null");
            return;
        }
        if (IImProtoMgr.instance().getChannel() == null) {
            IMLog.warn("ImModule", "error im channel null");
            return;
        }
        // Conversion happens only after both checks pass.
        int uid = NumberUtils.longToUint32ForCpp(uidL);
        ImUserInfoRequest.ImReqGetUserDetailInfo req = new ImUserInfoRequest.ImReqGetUserDetailInfo(uid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 批量查询用户相关信息<br>
     * 
     * @param uidsL  uids
     * @param contextL  各uid对应的上下文
     */
    public static void getBaseUserInfo(Collection<Long> uidsL, Map<Long, String> contextL) {
        // totalSize estimates the payload as 4 per uid, plus, for each context entry, 4 for the
        // key and the string's char count. The char count is not the encoded byte length.
        int totalSize = 0;
        if (uidsL != null) {
            totalSize += (uidsL.size() * 4);
        }
        // More than 100 uids aborts with a warning and sends no request. Exactly 100 is allowed,
        // and a null uidsL counts as zero.
        if (uidsL != null && uidsL.size() > 100) {
            IMLog.warn("ImModule", "getBaseUserInfo too many uids(%d)", uidsL.size());
            return;
        }
        if (contextL != null) {
            // Context entries are counted even for uids absent from uidsL, because nothing ties
            // the map keys to the uid collection.
            for (Map.Entry<Long, String> entry : contextL.entrySet()) {
                totalSize += 4;
                // A null context value adds only the 4 for its key.
                if (entry.getValue() != null) {
                    totalSize += entry.getValue().length();
                }
            }
        }
        // The limit is 8192 - 20 = 8172. For example, 100 uids give 400, and 50 entries with
        // 20-char values give 50 * 24 = 1200, so a total of 1600 is sent. With 300 entries of
        // 24-char values, 300 * 28 = 8400 pushes the total past the limit, and the call only logs.
        if (totalSize >= (8192 - 20)) {
            IMLog.warn("ImModule", "error args overload");
        } else {
            // A null uidsL becomes an empty list rather than skipping the request. The input's
            // order and duplicates are kept.
            ArrayList<Integer> uids = new ArrayList<Integer>();
            if (uidsL != null) {
                for (Long uid : uidsL) {
                    uids.add(NumberUtils.longToUint32ForCpp(uid));
                }
            }
            // TreeMap sorts entries by the converted int key. If two keys convert to the same int,
            // the later one in iteration order replaces the earlier. Null values are stored as
            // they are.
            Map<Integer, String> context = new TreeMap<Integer, String>();
            if (contextL != null) {
                for (Map.Entry<Long, String> entry : contextL.entrySet()) {
                    context.put(NumberUtils.longToUint32ForCpp(entry.getKey()), entry.getValue());
                }
            }
            ImUserInfoRequest.ImReqGetBatchUserBaseInfo req = new ImUserInfoRequest.ImReqGetBatchUserBaseInfo(uids, context);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        }
    }

    /**
     * 获取好友列表<br>
     * 
     */
    public static void getBuddyList() {
        // Requests with no arguments, like this one, are just built and sent on the channel.
        ImUserInfoRequest.ImReqGetBuddyList req = new ImUserInfoRequest.ImReqGetBuddyList();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 添加好友请求<br>
     * 
     * <p>添加好友请求</p>
     * 
     * @param uidL  对方UID
     * @param gid  对方所在项目频道
     * @param leftMsg  留言
     */
    public static void addFriend(long uidL, int gid, String leftMsg) {
        // Only the uid is converted; gid is already an int and is passed as is.
        int uid = NumberUtils.longToUint32ForCpp(uidL);
        ImUserInfoRequest.ImReqAddBuddy req = new ImUserInfoRequest.ImReqAddBuddy(uid, gid, leftMsg);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 通过IMid查询用户<br>
     * 
     * @param imidL IMid
     * @param identifyingCodeKey 验证key
     * @param identifyingCodeValue 验证value
     */
    public static void asnySearchBuddy2(long imidL, String identifyingCodeKey, String identifyingCodeValue) {
        // The imid goes through the same conversion as uids.
        int imid = NumberUtils.longToUint32ForCpp(imidL);
        ImUserInfoRequest.ImReqAsnySearchBuddy2 req = new ImUserInfoRequest.ImReqAsnySearchBuddy2(imid, identifyingCodeKey, identifyingCodeValue);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 添加好友时请求验证方式<br>
     * 
     * @param buddyUidL 好友Uid
     */
    public static void getBuddyTacticsVerify(long buddyUidL) {
        // Methods that take one buddy uid all follow this pattern: convert it, build the request,
        // then send on the channel.
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqGetBuddyTacticsVerify req = new ImUserInfoRequest.ImReqGetBuddyTacticsVerify(buddyUid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置备注名和好友组<br>
     * 
     * <p>设置备注名和好友组</p>
     * 
     * @param buddyUidL 好友ID
     * @param fid 好友分组id
     * @param remark 备注名
     */
    public static void setAddBuddyInfo(long buddyUidL, int fid, String remark) {
        // fid and remark are forwarded unchanged; only the uid is converted.
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqSetAddBuddyInfo req = new ImUserInfoRequest.ImReqSetAddBuddyInfo(buddyUid, fid, remark);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 添加好友验证请求<br>
     * 
     * <p>验证加好友</p>
     * 
     * @param buddyUidL 好友id
     * @param fldId 好友分组id
     * @param msgLeft 留言
     * @param key 验证key
     * @param value 验证value
     */
    public static void addBuddyVerify(long buddyUidL, int fldId, String msgLeft, String key, String value) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqAddBuddyVerify req = new ImUserInfoRequest.ImReqAddBuddyVerify(buddyUid, fldId, msgLeft, key, value);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取短信验证码<br>
     * 
     * @param taskId 任务id
     */
    public static void getSmsVerifyCode(int taskId) {
        // taskId is passed without conversion.
        ImUserInfoRequest.ImReqGetSmsVerifyCode req = new ImUserInfoRequest.ImReqGetSmsVerifyCode(taskId);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 添加好友验证请求<br>
     * 
     * <p>添加好友验证请求</p>
     * 
     * @param buddyUidL 好友id
     * @param fldId 好友分组id
     * @param msgLeft 留言
     * @param key 验证key
     * @param value 验证value
     * @param isBind 绑定标识
     * @param smsCode 验证码
     */
    public static void addBuddyVerify2(long buddyUidL, int fldId, String msgLeft,
            String key, String value, boolean isBind, String smsCode) {
        // isBind and smsCode are added to the same arguments that addBuddyVerify takes, in the
        // same leading order.
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqAddBuddyVerify2 req = new ImUserInfoRequest.ImReqAddBuddyVerify2(buddyUid, fldId, msgLeft, key, value, isBind, smsCode);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 双向会话状态请求操作（同意或拒绝,忽略）<br>
     * 
     * <p>双向会话状态请求操作（同意或拒绝,忽略）</p>
     * 
     * @param peerIdL 对方uid
     * @param fldId 自己的分组fid
     * @param remark 备注
     * @param msg 留言
     * @param transKey 透传字段
     * @param op 操作类型
     */
    public static void opWaitCheckBud2(long peerIdL, int fldId, String remark,
            String msg, String transKey, byte op) {
        // op is sent as the raw byte, and this code gives its values no meaning.
        int peerId = NumberUtils.longToUint32ForCpp(peerIdL);
        ImUserInfoRequest.ImReqOpWaitCheckBud2 req = new ImUserInfoRequest.ImReqOpWaitCheckBud2(peerId, fldId, remark, msg, transKey, op);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 请求个人信誉度<br>
     * 
     * <p>请求个人信誉度</p>
     * 
     * @param buddyUidL 好友Uid
     */
    public static void checkScoreBeforeAddBuddy(long buddyUidL) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqCheckScoreBeforeAddBuddy req = new ImUserInfoRequest.ImReqCheckScoreBeforeAddBuddy(buddyUid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 通过信用值验证添加好友<br>
     * 
     * @param buddyUidL 好友Uid
     * @param key 验证key
     * @param value 验证value
     */
    public static void addBuddyByScoreVerify(long buddyUidL, String key, String value) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqAddBuddyByScoreVerify req = new ImUserInfoRequest.ImReqAddBuddyByScoreVerify(buddyUid, key, value);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取好友请求验证列表<br>
     * 
     * <p>获取好友请求验证列表</p>
     * 
     */
    public static void getBuddiesAddMeResultlList() {
        ImUserInfoRequest.ImReqGetBuddiesAddMeResultlList req = new ImUserInfoRequest.ImReqGetBuddiesAddMeResultlList();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取加我为好友的请求列表<br>
     * 
     * 
     */
    public static void getAddMeReqList() {
        ImUserInfoRequest.ImReqGetAddMeReqList req = new ImUserInfoRequest.ImReqGetAddMeReqList();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取主动添加好友的请求回复列表<br>
     * 
     * <p>获取主动添加好友的请求回复列表</p>
     * 
     */
    public static void getPeerHandleMyAddFriendReq() {
        ImUserInfoRequest.ImReqGetPeerHandleMyAddFriendReq req = new ImUserInfoRequest.ImReqGetPeerHandleMyAddFriendReq();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取好友在线状态<br>
     * 
     * <p>按分包后的uid列表逐个发送请求</p>
     * 
     */
    public static void getBuddyOnlineStatus(Collection<Long> buddyUidList) {
        // PacketHelper splits the uids into sub-lists of ints. If it returns null, a single
        // request with an empty list is still sent. Otherwise one request goes out per sub-list,
        // in list order.
        ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageUidCollection(buddyUidList);
        if (arrayLists == null) {
            ArrayList<Integer> array = new ArrayList<Integer>();
            ImUserInfoRequest.ImReqGetBuddyOnlineStatus req = new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(array);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        } else {
            // Each sub-list becomes its own request, so n sub-lists mean n sendRequest calls on
            // the channel.
            for (ArrayList<Integer> array : arrayLists) {
                ImUserInfoRequest.ImReqGetBuddyOnlineStatus req = new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(array);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }
        }
    }

    /**
     * 请求服务器验证答案<br>
     * 
     * <p>请求服务器验证是否回答正确</p>
     * 
     * @param buddyUidL 好友Uid
     * @param questionId 问题标记
     * @param answer 回答的答案
     */
    public static void checkAnswreBeforeAddBuddy(long buddyUidL, int questionId, String answer) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqCheckAnswreBeforeAddBuddy req = new ImUserInfoRequest.ImReqCheckAnswreBeforeAddBuddy(buddyUid, questionId, answer);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 请求根据问题验证加好友<br>
     * 
     * <p>请求根据问题验证加好友</p>
     * 
     * @param buddyUidL 好友Uid
     * @param questionId 问题标记
     * @param msg 留言
     */
    public static void addBuddyByQuestion(long buddyUidL, int questionId, String msg) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqAddBuddyByQuestion req = new ImUserInfoRequest.ImReqAddBuddyByQuestion(buddyUid, questionId, msg);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 删除好友<br>
     * 
     * <p>删除好友</p>
     * 
     * @param buddyUidL 好友uid
     */
    public static void delBuddy(long buddyUidL) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqDelBuddy req = new ImUserInfoRequest.ImReqDelBuddy(buddyUid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 删除好友单向或者双向<br>
     * 
     * <p>删除好友单向或者双向</p>
     * 
     * @param buddyUidL 好友id
     * @param fid 好友分组fid
     * @param delMe 是否双向
     */
    public static void delBuddyEx(long buddyUidL, int fid, boolean delMe) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        // delMe is forwarded unchanged as a boolean, together with the converted uid and fid.
        ImUserInfoRequest.ImReqDelBuddyEx req = new ImUserInfoRequest.ImReqDelBuddyEx(buddyUid, fid, delMe);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 将好友移动到黑名单<br>
     * 
     * <p>将好友移动到黑名单</p>
     * 
     * @param buddyUidL 好友uid
     */
    public static void moveBuddyToBlackList(long buddyUidL) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        ImUserInfoRequest.ImReqMoveBuddyToBlackList req = new ImUserInfoRequest.ImReqMoveBuddyToBlackList(buddyUid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取用户频道信息<br>
     * 
     * 
     * @param buddyUidsL 好友列表
     */
    public static void getBuddyChannelList(Collection<Long> buddyUidsL) {
        ArrayList<Integer> buddyUids = new ArrayList<Integer>();
        // buddyUidsL must be non-null, because the for-each loop dereferences it. Order and
        // duplicates are kept in the list.
        for (Long uid : buddyUidsL) {
            buddyUids.add(NumberUtils.longToUint32ForCpp(uid));
        }
        ImUserInfoRequest.ImReqGetBuddyChannelList req = new ImUserInfoRequest.ImReqGetBuddyChannelList(buddyUids);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 更新个人的频道信息<br>
     * 
     * 
     * @param channelIDL 频道id
     * @param data1 数据1
     * @param data2 数据2
     * @param data3 数据3
     */
    public static void updateMyChannelInfo(long channelIDL, String data1, String data2, String data3) {
        // channelIDL is narrowed the same way as uids. The three data strings are forwarded as
        // given.
        int channelID = NumberUtils.longToUint32ForCpp(channelIDL);
        ImUserInfoRequest.ImReqUpdateMyChannelInfo req = new ImUserInfoRequest.ImReqUpdateMyChannelInfo(channelID, data1, data2, data3);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 批量获取备注和好友标识<br>
     * 
     */
    public static void getBuddyRemarkList() {
        ImUserInfoRequest.ImReqGetBuddyRemarkList req = new ImUserInfoRequest.ImReqGetBuddyRemarkList();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 更新好友备注信息不通知<br>
     * 
     * <p>更新好友备注信息不通知</p>
     * 
     * @param buddyUidL 好友id
     * @param newRemark 备注
     */
    public static void updateMyRemark(long buddyUidL, String newRemark) {
        int buddyUid = NumberUtils.longToUint32ForCpp(buddyUidL);
        // newRemark is passed as given; nothing here checks its length or content.
        ImUserInfoRequest.ImReqUpdateMyRemark req = new ImUserInfoRequest.ImReqUpdateMyRemark(buddyUid, newRemark);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 批量获取某些uid的备注和标识<br>
     * 
     * 
     * @param uidsL 用户uid列表
     */
    public static void getBuddyRemarkListByUids(Collection<Long> uidsL) {
        ArrayList<Integer> uids = new ArrayList<Integer>();
        // uidsL must be non-null for the loop. The ArrayList keeps duplicates and input order.
        for (Long uid : uidsL) {
            uids.add(NumberUtils.longToUint32ForCpp(uid));
        }
        ImUserInfoRequest.ImReqGetBuddyRemarkByUids req = new ImUserInfoRequest.ImReqGetBuddyRemarkByUids(uids);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置加好友需要验证<br>
     * 
     * <p>设置加好友需要验证</p>
     * 
     */
    public static void setAddBuddyNeedVerify() {
        ImUserInfoRequest.ImReqSetAddBuddyNeedVerify req = new ImUserInfoRequest.ImReqSetAddBuddyNeedVerify();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置加好友通过信用值验证<br>
     * 
     * 
     * @param score 信用值
     */
    public static void setAddBuddyScoreLimit(int score) {
        ImUserInfoRequest.ImReqSetAddBuddyScoreLimit req = new ImUserInfoRequest.ImReqSetAddBuddyScoreLimit(score);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置加好友根据问题验证并设置问题<br>
     * 
     * <p>设置加好友根据问题验证并设置问题</p>
     * 
     * @param question 问题
     * @param answer 答案
     */
    public static void setAddBuddyQuestionLimit(String question, String answer) {
        // question and answer are sent as given, with no check or trimming here.
        ImUserInfoRequest.ImReqSetAddBuddyQuestionLimit req = new ImUserInfoRequest.ImReqSetAddBuddyQuestionLimit(question, answer);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置加好友需回答问题并验证<br>
     * 
     * @param question 问题
     * @param answer 答案
     */
    public static void setAddBuddyQuestionLimitAndVerify(String question, String answer) {
        // The arguments match setAddBuddyQuestionLimit; only the request type differs.
        ImUserInfoRequest.ImReqSetAddBuddyQuestionLimitAndVerify req = new ImUserInfoRequest.ImReqSetAddBuddyQuestionLimitAndVerify(question, answer);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置拒绝加陌生人好友<br>
     * 
     * <p>设置拒绝加陌生人好友</p>
     * 
     */
    public static void setAddBuddyReject() {
        // The request type sent is ImReqSetRejectBeAdded.
        ImUserInfoRequest.ImReqSetRejectBeAdded req = new ImUserInfoRequest.ImReqSetRejectBeAdded();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取我的好友策略配置<br>
     * 
     * <p>获取我的好友策略配置</p>
     * 
     */
    public static void getMyAddBuddyTactics() {
        ImUserInfoRequest.ImReqGetMyAddBuddyTactics req = new ImUserInfoRequest.ImReqGetMyAddBuddyTactics();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 向接入层获取IMID<br>
     * 
     * 
     */
    public static void getMyImId() {
        ImUserInfoRequest.ImReqGetMyImId req = new ImUserInfoRequest.ImReqGetMyImId();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取黑名单uid列表<br>
     * 
     * 
     * @param beginId 黑名单开始index
     * @param num 获取个数
     * @param taskId 任务id
     */
    public static void getBlackListBatch(int taskId, int beginId, int num) {
        // Arguments go to the request as taskId, beginId, num. This differs from the order of the
        // @param tags above.
        ImUserInfoRequest.ImReqGetBlackListBatch req = new ImUserInfoRequest.ImReqGetBlackListBatch(taskId, beginId, num);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 删除黑名单<br>
     * 
     * 
     * @param bids uid组合
     * @param taskId 任务id
     */
    public static void delBlackListBatch(int taskId, Collection<Long> bids) {
        ArrayList<Integer> uids = new ArrayList<Integer>();
        // bids must be non-null. Duplicates and order are kept, unlike isInBlackListBatch, which
        // uses a set.
        for (Long uid : bids) {
            uids.add(NumberUtils.longToUint32ForCpp(uid));
        }
        ImUserInfoRequest.ImReqDelBlackListBatch req = new ImUserInfoRequest.ImReqDelBlackListBatch(taskId, uids);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 搜索黑名单是否有该ID<br>
     * 
     * 
     * @param bid 搜索ID
     * @param taskId 任务id
     */
    public static void isInBlackList(int taskId, Long bid) {
        // One converted uid is sent here, not a list.
        ImUserInfoRequest.ImReqIsInBlackList req = new ImUserInfoRequest.ImReqIsInBlackList(taskId, NumberUtils.longToUint32ForCpp(bid));
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 更新用户位置信息<br>
     * 
     * @param country 国家
     * @param province 省份
     * @param city 城市
     * @param district 地区
     * @param lng 经度
     * @param lag 纬度
     */
    public static void updateMyLocation(String country, String province, String city, String district, float lng, float lag) {
        // No range check is made on lng or lag; both floats go through in that order.
        ImUserInfoRequest.ImReqUpdateLocation req = new ImUserInfoRequest.ImReqUpdateLocation(country, province, city, district, lng, lag);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 删除用户位置信息<br>
     * 
     */
    public static void deleteMyLocation() {
        ImUserInfoRequest.ImReqDelMyLocation req = new ImUserInfoRequest.ImReqDelMyLocation();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 请求搜索附近用户<br>
     * 
     * @param reqNum 请求数量
     * @param gt 起始信用度
     * @param lt 截止信用度
     */
    public static void getNearbyUsers(int reqNum, int gt, int lt) {
        // reqNum, gt and lt are forwarded without checks, so gt greater than lt is not rejected
        // here.
        ImUserInfoRequest.ImReqGetNearbyUser req = new ImUserInfoRequest.ImReqGetNearbyUser(reqNum, gt, lt);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取用户位置信息列表<br>
     * 
     * @param bidList  发请求获取的用户ID列表
     */
    public static void getUserLocationInfo(Collection<Long> bidList) {
        ArrayList<Integer> uids = new ArrayList<Integer>();
        // bidList must be non-null for the loop. Duplicates and order are kept.
        for (Long uid : bidList) {
            uids.add(NumberUtils.longToUint32ForCpp(uid));
        }
        ImUserInfoRequest.ImReqGetUserLbsInfo req = new ImUserInfoRequest.ImReqGetUserLbsInfo(uids);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取用户关系状态<br>
     * 
     * @param taskId  任务ID
     * @param bidList  发请求获取的用户ID列表
     */
    public static void getUserLinkmanState(int taskId, Collection<Long> bidList) {
        // The TreeSet drops duplicate converted uids and sends them in ascending int order. For
        // example, inputs 7, 3, 7 become {3, 7}.
        Set<Integer> uids = new TreeSet<Integer>();
        for (Long uid : bidList) {
            uids.add(NumberUtils.longToUint32ForCpp(uid));
        }
        ImUserInfoRequest.ImReqGetUserLinkmanState req = new ImUserInfoRequest.ImReqGetUserLinkmanState(taskId, uids);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取用户消息通知设置<br>
     * 
     * @param taskId  任务ID
     */
    public static void getMyMsgNotifySettings(int taskId) {
        // uid is fixed at 0, so only taskId comes from the caller.
        int uid = 0;
        ImUserInfoRequest.ImReqGetUserMsgSetting req = new ImUserInfoRequest.ImReqGetUserMsgSetting(taskId, uid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 设置用户消息通知设置<br>
     * 
     * @param taskId  任务ID
     * @param mapSetInfo  设置项信息
     */
    public static void setMyMsgNotifySettings(int taskId, Map<Integer, Byte> mapSetInfo) {
        // mapSetInfo is handed to the request as given, with no conversion or copy in this method.
        ImUserInfoRequest.ImReqSetMyMsgSetting req = new ImUserInfoRequest.ImReqSetMyMsgSetting(taskId, mapSetInfo);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 批量搜索黑名单是否存在<br>
     * 
     * @param taskId  任务ID
     * @param bids  发请求搜索的用户ID列表
     */
    public static void isInBlackListBatch(int taskId, Collection<Long> bids) {
        // The HashSet drops duplicate converted uids, but the order of the uids sent is not
        // defined.
        Set<Integer> uids = new HashSet<Integer>();
        for (Long uid : bids) {
            uids.add(NumberUtils.longToUint32ForCpp(uid));
        }
        ImUserInfoRequest.ImReqIsInBlackListBatch req = new ImUserInfoRequest.ImReqIsInBlackListBatch(taskId, uids);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }
}
