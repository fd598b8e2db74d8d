/*
 * Keeps the local group tables and caches in step with the server, and turns group system messages
 * into chat notices. Each public operation sends a request through WupMaster and reads back its
 * result and response code. It then writes to the ImDBManager DAOs, usually in one transaction,
 * and posts a GroupListChangeEvent or GroupInfoChangeEvent on EventBus. Two in-memory caches are
 * shared by these methods: per-group notification flags, and soft-referenced base info. The
 * base-info cache is invalidated on name, icon or info changes and cleared on a full refresh. The
 * listener registered in init handles member join, member quit and info-change messages, and
 * onLogin resyncs the group list when more than twelve hours have passed since the last successful
 * refresh.
 */
package com.duowan.imbox.model;

import MDW.EGroupType;
import MDW.GroupBrief;
import MDW.GroupInfo;
import MDW.GroupInfoMsg;
import MDW.GroupMemberMsg;
import MDW.GroupProfile;
import MDW.MemberInfo;
import MDW.SysMsg;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;

import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.BoxGroupInfoDao;
import com.duowan.imbox.db.BoxGroupMemberInfo;
import com.duowan.imbox.db.BoxGroupMemberInfoDao;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.GroupInfoChangeEvent;
import com.duowan.imbox.event.GroupListChangeEvent;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.WupCallback;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProCreateGroup;
import com.duowan.imbox.wup.proto.ProDelGroupMember;
import com.duowan.imbox.wup.proto.ProGetGroupInfo;
import com.duowan.imbox.wup.proto.ProGetGroupListByType;
import com.duowan.imbox.wup.proto.ProInviteJoinGroup;
import com.duowan.imbox.wup.proto.ProJoinGroup;
import com.duowan.imbox.wup.proto.ProQuitGroup;
import com.duowan.imbox.wup.proto.ProSetGroupInfo;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.taf.jce.JceInputStream;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class GroupModel extends BaseModel {

    /**
     * Per-group notification flag keyed by group id. It is filled by isNotification on first read
     * and by setNotifictation after a successful update; the shown methods only ever put into it.
     */
    LongSparseArray<Boolean> notificationCache = new LongSparseArray<>();
    /**
     * Soft references let the collector reclaim entries under memory pressure, so a read must
     * check both the reference and its referent, as getGroupBaseInfo does.
     */
    LongSparseArray<SoftReference<BaseInfo>> groupInfoCache = new LongSparseArray<>(); //群组Base信息缓存

    private UserModel userModel;

    /**
     * Package-private, so instances can only be created from within the model package.
     */
    GroupModel() {
    }

    /**
     * Looks up the UserModel on the first call and reuses it afterwards.
     */
    private UserModel getUserModel () {
        if (userModel == null) userModel = getModel(UserModel.class);
        return userModel;
    }

    /**
     * Resolves a group's id, icon and name in three tiers: memory cache, then local group table,
     * then network. With waitForNet false, a full miss returns null at once, and a later call
     * finds the value the async callback cached.
     */
    public BaseInfo getGroupBaseInfo (final long groupId, boolean waitForNet) {

        BaseInfo baseInfo = null;

        // The entry may exist while its referent has been collected, so both must be non-null to
        // count as a hit.
        SoftReference<BaseInfo> sBaseInfo = groupInfoCache.get(groupId);
        if (null != sBaseInfo && null != sBaseInfo.get()) {
            baseInfo = sBaseInfo.get();
        } else {

            // A local row is turned into a fresh BaseInfo without touching the network.
            final BoxGroupInfo boxGroupInfo = ImDBManager.getInstance().boxGroupInfoDao().loadUnique(groupId);

            if (boxGroupInfo != null) {

                baseInfo = new BaseInfo();
                baseInfo.id = boxGroupInfo.getGroupId();
                baseInfo.icon = boxGroupInfo.getIcon();
                baseInfo.name = boxGroupInfo.getName();

            } else {

                final ProGetGroupInfo proGetGroupInfo = new ProGetGroupInfo(groupId);
                // Async path: the request is posted with a callback, and this call returns null.
                // The callback fills both the cache and the table for next time.
                if (!waitForNet) {
                    WupMaster.postPacket(false, new WupCallback() {
                        @Override
                        public void onResponse(WupCode code) {
                            GroupInfo groupInfo = proGetGroupInfo.getHandleResult();
                            // A missing result or a non-positive id is treated as a failed lookup,
                            // and nothing is stored.
                            if (groupInfo != null && groupInfo.groupId > 0) {

                                BaseInfo baseInfo = new BaseInfo();
                                baseInfo.id = groupInfo.groupId;
                                baseInfo.icon = groupInfo.sPicUrl;
                                baseInfo.name = groupInfo.sName;

                                // Cached from inside the callback because the outer method has
                                // already returned by then.
                                groupInfoCache.put(groupId, new SoftReference<>(baseInfo));

                                ImDBManager.getInstance().boxGroupInfoDao().insertOrReplace(groupInfo);
                            }
                        }
                    }, proGetGroupInfo);
                } else {
                    // The result is read right after posting, so this path depends on the
                    // single-argument post having finished the request.
                    WupMaster.postPacket(proGetGroupInfo);
                    GroupInfo groupInfo = proGetGroupInfo.getHandleResult();
                    if (groupInfo != null && groupInfo.groupId > 0) {

                        baseInfo = new BaseInfo();
                        baseInfo.id = groupInfo.groupId;
                        baseInfo.icon = groupInfo.sPicUrl;
                        baseInfo.name = groupInfo.sName;

                        ImDBManager.getInstance().boxGroupInfoDao().insertOrReplace(groupInfo);
                    }
                }

            }
            // Caches results from both the database and the synchronous network path. On the async
            // path baseInfo is still null here, so nothing is cached.
            if (baseInfo != null) {
                groupInfoCache.put(groupId, new SoftReference<>(baseInfo));
            }

        }

        return baseInfo;
    }

    /**
     * 创建群聊
     * @return Pair<请求码, 群信息>
     */
    public Pair<Integer, BoxGroupInfo> createGroup(String groupName, List<Long> yyuids) {

        Pair<Integer, BoxGroupInfo> pair;

        // An empty name is rejected with -109 before any request is sent.
        if (TextUtils.isEmpty(groupName)) {
            pair = new Pair<>(-109, null);
        } else {
            GroupInfo newGroupInfo = new GroupInfo();
            newGroupInfo.sName = groupName;
            newGroupInfo.iGroupType = 3;
            // Only the name and type go in the group info; the initial members are passed
            // separately as yyuids.
            ProCreateGroup proCreateGroup = new ProCreateGroup(newGroupInfo, yyuids);

            WupMaster.postPacket(proCreateGroup);

            final GroupProfile groupProfile = proCreateGroup.getHandleResult();
            // The response code is read even when no profile came back, so a failure returns the
            // server's code paired with null.
            Integer code = proCreateGroup.getResponsePacketCode();
            if (groupProfile == null) {
                pair = new Pair<>(code, null);
            } else {
                final GroupInfo groupInfo = groupProfile.tGroupInfo.tGroupInfo;
                final List<MemberInfo> memberInfos = groupProfile.tMemberList.tMemberList.tList;
                // A profile without a valid id or without any members is not stored. The caller
                // gets the code with a null group.
                if (groupInfo.groupId <= 0 || memberInfos.size() == 0) {
                    pair = new Pair<>(code, null);
                } else {

                    // The group row and all member rows are written in one transaction. The
                    // returned object also carries the members in memoryInfo form, so callers need
                    // not query the member table.
                    BoxGroupInfo boxGroupInfo = ImDBManager.getInstance().callInTx(new Callable<BoxGroupInfo>() {
                        @Override
                        public BoxGroupInfo call() {
                            BoxGroupInfo boxGroupInfo = ImDBManager.getInstance().boxGroupInfoDao().toBoxGroupInfo(groupInfo);
                            ImDBManager.getInstance().boxGroupInfoDao().insertOrReplace(boxGroupInfo);

                            BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();
                            for (MemberInfo memberInfo : memberInfos) {
                                memberDao.insertOrReplace(groupInfo.groupId, memberInfo);
                            }

                            // The converted group may not have a member list yet, so one is
                            // created before adding to it.
                            if (boxGroupInfo.memberInfo == null) {
                                boxGroupInfo.memberInfo = new ArrayList<>();
                            }

                            for (MemberInfo memberInfo : memberInfos) {
                                boxGroupInfo.memberInfo.add(memberDao.toBoxGroupMemberInfo(boxGroupInfo.getGroupId(), memberInfo));
                            }

                            return boxGroupInfo;
                        }
                    });

                    // Posted only after the transaction returns, so listeners that reload from the
                    // database see the new group.
                    EventBus.getDefault().post(new GroupListChangeEvent(groupInfo.groupId, true));

                    pair = new Pair<>(code, boxGroupInfo);
                }
            }
        }

        return pair;
    }

    /**
     * 加入群
     * @return Pair<请求码, 群信息>; 返回0表示成功；返回-109表示参数错误
     */
    public Pair<Integer, BoxGroupInfo> joinGroup(long groupId, String introduction) {

        Pair<Integer, BoxGroupInfo> pair;

        // A non-positive id is rejected with -109 without a request.
        if (groupId <= 0) {
            pair = new Pair<>(-109, null);
        } else {

            ProJoinGroup proJoinGroup = new ProJoinGroup(groupId, introduction);
            WupMaster.postPacket(proJoinGroup);

            final GroupProfile groupProfile = proJoinGroup.getHandleResult();
            Integer code = proJoinGroup.getResponsePacketCode();
            if (groupProfile == null) {
                pair = new Pair<>(code, null);
            } else {
                final GroupInfo groupInfo = groupProfile.tGroupInfo.tGroupInfo;
                final List<MemberInfo> memberInfos = groupProfile.tMemberList.tMemberList.tList;
                if (groupInfo.groupId <= 0 || memberInfos.size() == 0) {
                    pair = new Pair<>(code, null);
                } else {

                    // Unlike createGroup, the returned object's memberInfo list is not filled
                    // here. Members are only written to the member table.
                    BoxGroupInfo boxGroupInfo = ImDBManager.getInstance().callInTx(new Callable<BoxGroupInfo>() {
                        @Override
                        public BoxGroupInfo call() {
                            BoxGroupInfo boxGroupInfo = ImDBManager.getInstance().boxGroupInfoDao().toBoxGroupInfo(groupInfo);
                            ImDBManager.getInstance().boxGroupInfoDao().insertOrReplace(boxGroupInfo);

                            BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();
                            // Existing member rows are deleted before inserting the server's list,
                            // so members no longer in the group do not linger locally.
                            memberDao.delete(groupInfo.groupId);
                            for (MemberInfo memberInfo : memberInfos) {
                                memberDao.insertOrReplace(groupInfo.groupId, memberInfo);
                            }

                            return boxGroupInfo;
                        }
                    });

                    EventBus.getDefault().post(new GroupListChangeEvent(groupInfo.groupId, true));

                    pair = new Pair<>(code, boxGroupInfo);
                }
            }
        }

        return pair;
    }

    /**
     * 邀请好友加入群
     * @return 返回0表示成功；返回-109表示参数错误
     */
    public Integer inviteJoinGroup(final long groupId, final List<Long> yyuids) {

        Integer code;

        // Returns -109 without a request when the id is non-positive or there is no one to invite.
        if (groupId <= 0 || yyuids == null || yyuids.size() == 0) {
            code = -109;
        } else {
            ProInviteJoinGroup proInviteJoinGroup = new ProInviteJoinGroup(groupId, yyuids);
            WupMaster.postPacket(proInviteJoinGroup);

            final List<MemberInfo> members = proInviteJoinGroup.getHandleResult();
            // A null or empty member list from the server also yields -109, not the response code,
            // so -109 here covers both bad arguments and an empty reply.
            if (members != null && members.size() != 0) {

                ImDBManager.getInstance().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();
                        // The server's returned list replaces every local member row for this
                        // group in one transaction.
                        memberDao.delete(groupId);
                        for (MemberInfo member : members) {
                            memberDao.insertOrReplace(groupId, member);
                        }
                    }
                });

                // The server's code is returned only on the path where members came back.
                code = proInviteJoinGroup.getResponsePacketCode();

            } else {
                code = -109;
            }

        }

        return code;
    }

    /**
     * 踢除群成员
     * @return 返回0表示成功；返回-109表示参数错误
     */
    public Integer delGroupMember(final long groupId, final List<Long> yyuids) {

        Integer code;

        // Same argument checks and -109 result as inviteJoinGroup.
        if (groupId <= 0 || yyuids == null || yyuids.size() == 0) {
            code = -109;
        } else {

            ProDelGroupMember proDelGroupMember = new ProDelGroupMember(groupId, yyuids);
            WupMaster.postPacket(proDelGroupMember);

            final List<MemberInfo> members = proDelGroupMember.getHandleResult();
            if (members != null && members.size() != 0) {

                ImDBManager.getInstance().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();
                        // The returned list is taken as the group's remaining members and replaces
                        // all local rows for the group.
                        memberDao.delete(groupId);
                        for (MemberInfo memberInfo : members) {
                            memberDao.insertOrReplace(groupId, memberInfo);
                        }
                    }
                });

                // A list-change event is posted so group views reload after the removal.
                EventBus.getDefault().post(new GroupListChangeEvent(groupId, true));

                code = proDelGroupMember.getResponsePacketCode();
            } else {
                code = -109;
            }

        }

        return code;
    }

    /**
     * 退出群聊
     */
    public Integer quitGroup(final long groupId) {

        // No id check is made here. The returned code may be null when no response code is
        // available.
        ProQuitGroup proQuitGroup = new ProQuitGroup(groupId);
        WupMaster.postPacket(proQuitGroup);

        Integer code = proQuitGroup.getResponsePacketCode();
        // The null check comes first, so a missing code is never unboxed.
        if (code != null && code == 0) {
            // Group row and member rows are removed together so the two tables cannot disagree
            // about membership.
            ImDBManager.getInstance().runInTx(new Runnable() {
                @Override
                public void run() {
                    ImDBManager.getInstance().boxGroupInfoDao().delete(groupId);
                    ImDBManager.getInstance().boxGroupMemberInfoDao().delete(groupId);
                }
            });

            // The false flag, where the other calls pass true, marks this change as a removal.
            EventBus.getDefault().post(new GroupListChangeEvent(groupId, false));
        }

        return code;
    }

    /**
     * 设置群名称
     * @return 返回0表示设置成功，参数错误(groupId小于等于0或者name空)时返回null
     */
    public Integer setGroupName(final long groupId, String name) {

        Integer res;

        // Invalid input returns null instead of a code, and no request is sent.
        if (groupId > 0 && !TextUtils.isEmpty(name)) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.groupId = groupId;
            groupInfo.sName = name;

            // Only the id and new name are set in the request info.
            ProSetGroupInfo proSetGroupInfo = new ProSetGroupInfo(groupId, groupInfo);
            WupMaster.postPacket(proSetGroupInfo);

            res = proSetGroupInfo.getResponsePacketCode();
            if (res != null && res == 0) {
                BoxGroupInfoDao dao = ImDBManager.getInstance().boxGroupInfoDao();
                // A partial entity holding just the id, new name and update time is passed to
                // update.
                BoxGroupInfo boxGroupInfo = new BoxGroupInfo();
                boxGroupInfo.setGroupId(groupId);
                boxGroupInfo.setName(name);
                boxGroupInfo.setUpdateTime(System.currentTimeMillis());
                // An update count of zero means there is no local row. In that case the cache is
                // left alone and no event is posted.
                if(dao.update(boxGroupInfo) > 0){

                    // The full row is reloaded so the event carries every field, not only the name
                    // set above.
                    BoxGroupInfo updatedInfo = dao.loadUnique(groupId);
                    // Dropping the cache entry makes the next getGroupBaseInfo read the new name
                    // from the table.
                    groupInfoCache.remove(groupId);

                    EventBus.getDefault().post(new GroupInfoChangeEvent(updatedInfo));
                }
            }
        } else {
            res = null;
        }

        return res;
    }

    /**
     * 设置群组头像
     */
    public Integer setGroupIcon(final long groupId, final String icon) {
        Integer res;

        if (groupId > 0 && !TextUtils.isEmpty(icon)) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.groupId = groupId;
            // Mirrors setGroupName: null for invalid input, and on code 0 a local update followed
            // by cache removal and an event.
            groupInfo.sPicUrl = icon;

            //这里只传入图片url

            ProSetGroupInfo proSetGroupInfo = new ProSetGroupInfo(groupId, groupInfo);
            WupMaster.postPacket(proSetGroupInfo);

            res = proSetGroupInfo.getResponsePacketCode();
            if (res != null && res == 0) {

                BoxGroupInfoDao dao = ImDBManager.getInstance().boxGroupInfoDao();
                BoxGroupInfo boxGroupInfo = new BoxGroupInfo();
                boxGroupInfo.setGroupId(groupId);
                boxGroupInfo.setIcon(icon);
                boxGroupInfo.setUpdateTime(System.currentTimeMillis());
                if(dao.update(boxGroupInfo) > 0){

                    BoxGroupInfo updatedInfo = dao.loadUnique(groupId);
                    groupInfoCache.remove(groupId);

                    EventBus.getDefault().post(new GroupInfoChangeEvent(updatedInfo));
                }
            }

        } else {
            res = null;
        }

        return res;
    }

    /**
     * 设置群组消息提醒
     */
    public int setNotifictation (long groupId, boolean isNotification) {
        // A partial entity with only id and flag is passed to update.
        BoxGroupInfo boxGroupInfo = new BoxGroupInfo();
        boxGroupInfo.setGroupId(groupId);
        boxGroupInfo.setNotification(isNotification);
        // The flag is cached only when a row was changed, so a group with no local row does not
        // get a cached value from this call.
        int code = ImDBManager.getInstance().boxGroupInfoDao().update(boxGroupInfo);
        if(code > 0) {
            notificationCache.put(groupId, isNotification);
        }
        return code;
    }

    /**
     * 群是否开启消息提醒，本地有群但未设置时为true
     */
    public boolean isNotification(long groupId) {
        // Defaults to false when the group has no local row.
        boolean result = false;

        Boolean cacheValue = notificationCache.get(groupId);
        if(cacheValue != null) {
            result = cacheValue;
        } else {
            BoxGroupInfo info = ImDBManager.getInstance().boxGroupInfoDao().loadUnique(groupId);
            if(info != null) {
                // An unset column counts as enabled, so new groups notify by default.
                if(info.getNotification() == null) {
                    result = true;
                } else {
                    result = info.getNotification();
                }
            }

            // The result is cached even when it came from a missing row. Later calls return that
            // false without reading the table again, until setNotifictation writes a new value.
            notificationCache.put(groupId, result);
        }

        return result;
    }

    /**
     * 设置是否显示群成员名称
     */
    public int setShowMemberName (long groupId, boolean isShowMemberName) {
        // Returns the number of rows updated; 0 means the group has no local row.
        BoxGroupInfo boxGroupInfo = new BoxGroupInfo();
        boxGroupInfo.setGroupId(groupId);
        boxGroupInfo.setShowMemberName(isShowMemberName);
        return ImDBManager.getInstance().boxGroupInfoDao().update(boxGroupInfo);
    }

    public boolean isShowMemberName(long groupId) {
        BoxGroupInfo info = ImDBManager.getInstance().boxGroupInfoDao().loadUnique(groupId);
        // Returns false when the row is missing or the flag was never set.
        return (info != null && info.getShowMemberName() != null) ? info.getShowMemberName() : false;
    }

    /**
     * 同步本地群聊表里所有的群
     */
    public boolean refreshGroups() {

        ProGetGroupListByType proGetGroupList = new ProGetGroupListByType(EGroupType.E_BOTH, null);
        WupMaster.postPacket(proGetGroupList);

        final List<GroupBrief> groupBriefs = proGetGroupList.getHandleResult();

        // Only 0 (changes) and 1 (already current) count as success. A null or any other code
        // returns false, which also keeps onLogin from recording the refresh time.
        Integer code = proGetGroupList.getResponsePacketCode();
        // 0: 有更新; 1: 本地已是最新
        if (code == null || (code != 0 && code != 1)) {
            BoxLog.e(this, "网络获取群摘要列表失败");
            return false;
        }

        if (code == 1) {
            BoxLog.i(this, "本地已经是最新的群摘要列表");
        } else {

            //准备要插入库表的群信息的群Id缓存
            List<Long> newGroupIds = new ArrayList<>();
            // Collects every group id the server reported, to compare with the ids stored locally.
            for (GroupBrief groupBrief : groupBriefs) {
                newGroupIds.add(groupBrief.groupId);
            }

            //准备要从库表里删掉的群信息；先拿到所有的群Id
            final BoxGroupInfoDao groupDao = ImDBManager.getInstance().boxGroupInfoDao();
            List<Long> oldGroupIds = groupDao.getAllGroupIds();

            //老/新群id的交集从两个列表中去掉
            Iterator<Long> oldIt = oldGroupIds.iterator();
            // Removes ids present in both lists, leaving newGroupIds with server-only ids and
            // oldGroupIds with local-only ids. Example: old [1,2,3] and new [2,3,4] become old [1]
            // and new [4].
            while (oldIt.hasNext()) {
                long oldGroupId = oldIt.next();
                Iterator<Long> newIt = newGroupIds.iterator();
                while (newIt.hasNext()) {
                    long newGroupId = newIt.next();
                    if (newGroupId == oldGroupId) {
                        newIt.remove();
                        oldIt.remove();
                        // Stopping at the first match removes one new id per old id, and leaves
                        // the inner iterator unused after its removal.
                        break;
                    }
                }
            }

            ImDBManager.getInstance().runInTx(new Runnable() {
                @Override
                public void run() {
                    //删除群成员表 和 群表里指定要被删除的本地历史群信息数据
                    ImDBManager.getInstance().boxGroupMemberInfoDao().delete(oldGroupIds);
                    // oldGroupIds now holds only groups the server no longer lists, so only those
                    // lose their group and member rows.
                    groupDao.delete(oldGroupIds);
                    //插入新拿到的群信息到群表
                    for (GroupBrief groupBrief : groupBriefs) {
                        // Every brief is written, including groups that already existed, so their
                        // stored fields are refreshed too.
                        groupDao.insertOrReplace(groupBrief);
                    }
                }
            });

            // The whole base-info cache is dropped because any group's name or icon may have
            // changed.
            groupInfoCache.clear();

            // The event is posted only when groups were added or removed. Field-only updates post
            // nothing here.
            if (newGroupIds.size() > 0 || oldGroupIds.size() > 0) {
                EventBus.getDefault().post(new GroupListChangeEvent(newGroupIds, oldGroupIds));
            }
        }

        return true;
    }

    /**
     * Raw packets are not handled here; group system messages arrive through
     * systemMessageListener, which is registered in init.
     */
    @Override
    public void onReceive(int type, byte[] data) {
    }

    @Override
    public int[] getReceiveType() {
        // Returns null, so no raw receive types are declared.
        return null;
    }

    /**
     * Dispatches group system messages by type. Types 2 and 6 both go to dealJoinMember, with the
     * invite flag true and false respectively.
     */
    private MessageModel.SystemMessageListener systemMessageListener = new MessageModel.SystemMessageListener() {
        public void onReceive(int type, SysMsg systemMessage) {

            // Handlers compare members against the current user, so messages are dropped while no
            // user is logged in.
            long yyuid = getModel(SimpleLoginModel.class).getYYuid();
            if (yyuid <= 0) {
                BoxLog.e(this, "未登录用户，不能处理群相关的系统消息");
                return;
            }

            switch (type) {
                case 2:
                    dealJoinMember(yyuid, true, systemMessage);
                    break;
                case 3:
                    dealQuitMember(yyuid, systemMessage);
                    break;
                case 4:
                    dealGroupInfoChange(systemMessage);
                    break;
                case 6:
                    dealJoinMember(yyuid, false, systemMessage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decodes the message body as a GroupMemberMsg. It returns null on a decode error, on a group
     * id below 1, or on a negative group type.
     */
    private GroupMemberMsg getGroupMemberMsg(SysMsg systemMessage) {

        GroupMemberMsg msg;

        try {
            JceInputStream in = new JceInputStream(systemMessage.vMsg);
            msg = new GroupMemberMsg();
            msg.readFrom(in);
            if (msg.groupId < 1 || msg.iGroupType < 0) {
                msg = null;
            }
        } catch (Exception e) {
            msg = null;
        }
        return msg;
    }

    private GroupInfoMsg getGroupInfoMsg(SysMsg systemMessage) {
        GroupInfoMsg msg;
        try {
            JceInputStream in = new JceInputStream(systemMessage.vMsg);
            msg = new GroupInfoMsg();
            msg.readFrom(in);
            // A message without a sender is rejected because the change tip names the sender.
            if (msg.tSender == null) {
                msg = null;
            }
        } catch (Exception e) {
            msg = null;
        }
        return msg;
    }

    /**
     * Handles members joining, either by invitation (isInvaed true) or on their own. If the group
     * is not stored locally, it is fetched synchronously and stored first. It then posts the
     * server's text and a generated tip as local notices, and stores the members.
     */
    private void dealJoinMember(long yyuid, boolean isInvaed, SysMsg systemMessage) {

        GroupMemberMsg groupMemberMsg = getGroupMemberMsg(systemMessage);
        if (groupMemberMsg == null) {
            BoxLog.e(this, "解析系统消息GROUP_JOIN_MEMBER异常 isInvaed=" + isInvaed);
            return;
        }
        final long groupId = groupMemberMsg.groupId;

        BoxGroupInfoDao groupDao = ImDBManager.getInstance().boxGroupInfoDao();
        BoxGroupInfo boxGroupInfo = groupDao.loadUnique(groupId);
        if (boxGroupInfo == null) {

            ProGetGroupInfo proGetGroupInfo = new ProGetGroupInfo(groupId);
            WupMaster.postPacket(proGetGroupInfo);

            // With no network result, conversion is expected to give null, which ends handling
            // before anything else is written.
            boxGroupInfo = groupDao.toBoxGroupInfo(proGetGroupInfo.getHandleResult());
            if (boxGroupInfo == null) {
                BoxLog.e(this, "网络获取群信息失败，不再处理系统消息GROUP_JOIN_MEMBER isInvaed=" + isInvaed);
                return;
            }

            groupDao.insertOrReplace(boxGroupInfo);
        }

        int groupType = groupMemberMsg.iGroupType;
        if (groupType < 0) {
            groupType = Math.max(boxGroupInfo.getType(), 0);
        }

        BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();

        boolean isCreadeOnlyMe = false;
        // May be null, and the tip builders check for that.
        BoxGroupMemberInfo sender = memberDao.toBoxGroupMemberInfo(groupId, groupMemberMsg.tSender);

        final List<BoxGroupMemberInfo> members = new ArrayList<>();

        boolean isInside = false;

        for (MemberInfo memberInfo : groupMemberMsg.tMemberListValue.tMemberList.tList) {
            BoxGroupMemberInfo member = memberDao.toBoxGroupMemberInfo(groupId, memberInfo);
            if (member == null) {
                BoxLog.e(this, "群成员数据异常1");
                continue;
            }

            // Records whether the current user is among the new members with type 0. That decides
            // the list-change event at the end.
            if (member.getYyuid() == yyuid && member.getType() == 0) isInside = true;

            members.add(member);
        }

        // If no member converted, processing stops with no tips and no writes.
        if (members.size() == 0) {
            BoxLog.e(this, "群成员信息异常2");
            return;
        }

        // 发送者(type 1)邀请的只有自己，即新建群
        if (isInvaed && sender != null && sender.getType() == 1
                && members.size() == 1 && members.get(0).getYyuid().equals(sender.getYyuid())) {
            isCreadeOnlyMe = true;
        }

        // The server-supplied text, when present, is posted as a notice before the generated tip.
        if (!TextUtils.isEmpty(groupMemberMsg.sMsg)) {
            getModel(MessageModel.class).simulateSendGroupMessage(groupId, MessageFactory.createNotify(groupMemberMsg.sMsg));
        }

        String tips;
        // Example: an invite where a type 1 sender invites only themselves gets the create tip.
        // Any other invite names the sender and invitees, and a plain join lists the joiners.
        if (isInvaed) {
            if (isCreadeOnlyMe) {
                tips = getCreateTips(groupType, yyuid, sender);
            } else {
                tips = getInvateTips(groupType, yyuid, sender, members);
            }
        } else {
            tips = getJoinTips(groupType, yyuid, members);
        }
        if (!TextUtils.isEmpty(tips)) {
            getModel(MessageModel.class).simulateSendGroupMessage(groupId, MessageFactory.createNotify(tips));
        }

        // Member rows are written in one transaction after the notices are posted.
        ImDBManager.getInstance().runInTx(new Runnable() {
            @Override
            public void run() {
                for (BoxGroupMemberInfo member: members) {
                    memberDao.insertOrReplace(member);
                }
            }
        });

        // Only invitations that include the current user post a list-change event, so a newly
        // invited user's group list reloads.
        if (isInvaed && isInside) EventBus.getDefault().post(new GroupListChangeEvent(groupId, true));
    }

    /**
     * Builds the creation tip. It returns an empty string when the sender is unknown and uses 你
     * when the sender is the current user.
     */
    private String getCreateTips(int groupType, long yyuid, BoxGroupMemberInfo sender) {
        String result;

        String target = "群组";
        if (sender == null) {
            result = "";
        } else {

            String senderName = "你";
            if (yyuid != sender.getYyuid()) {
                senderName = sender.getNickname();
            }

            result = senderName + "已经成功创建" + target;
        }

        return result;
    }

    /**
     * Builds the invite tip from the sender and the invited members. It returns an empty string
     * for an empty list.
     */
    private String getInvateTips(int groupType, long yyuid, BoxGroupMemberInfo sender, List<BoxGroupMemberInfo> tmpMembers) {
        String target = "群聊";

        String tips = "";
        if (tmpMembers == null || tmpMembers.size() == 0) {
            return tips;
        }

        // Works on a copy so removing the sender does not change the caller's list.
        List<BoxGroupMemberInfo> members = new ArrayList<>();
        members.addAll(tmpMembers);

        String senderName;
        if (sender == null) {
            senderName = "";
        } else {
            // The sender is taken out of the invitee names. The break right after removal keeps
            // the loop from continuing over a changed list.
            for (BoxGroupMemberInfo member : members) {
                if (member.getYyuid().equals(sender.getYyuid())) {
                    members.remove(member);
                    break;
                }
            }

            if (yyuid == sender.getYyuid()) {
                senderName = "你";
            } else {
                senderName = sender.getNickname();
            }
        }

        // If only the sender was in the list, the tip says the sender joined rather than listing
        // invitees.
        if (members.size() == 0) {
            tips = senderName + "加入了" + target;
        } else {
            // Names are joined with commas and no trailing comma, and the current user is shown as
            // 你. Example: members A and B become "A,B".
            String invateNames = "";
            int i = 0;
            int len = members.size();
            for (BoxGroupMemberInfo member : members) {
                i++;
                String tmp;
                if (member.getYyuid() == yyuid) {
                    tmp = "你";
                } else {
                    tmp = member.getNickname();
                }

                if (i == len) {
                    invateNames += tmp;
                } else {
                    invateNames += tmp + ",";
                }
            }

            tips = senderName + " 邀请 " + invateNames + " 加入了" + target;
        }

        return tips;
    }

    /**
     * Lists every joining member with the same comma joining as the invite tip. It returns an
     * empty string for an empty list.
     */
    private String getJoinTips(int groupType, long yyuid, List<BoxGroupMemberInfo> members) {
        String target = "群聊";

        String tips = "";
        if (members == null || members.size() == 0) {
            return tips;
        }

        String invateNames = "";
        int i = 0;
        int len = members.size();
        for (BoxGroupMemberInfo member : members) {
            i++;
            String tmp;
            if (member.getYyuid() == yyuid) {
                tmp = "你";
            } else {
                tmp = member.getNickname();
            }

            if (i == len) {
                invateNames += tmp;
            } else {
                invateNames += tmp + ",";
            }
        }

        tips = invateNames + " 加入了" + target;
        return tips;
    }

    /**
     * Lists the quitting members' nicknames. With an empty list the result is only the suffix,
     * never an empty string.
     */
    private String getQuitTips(int groupType, List<BoxGroupMemberInfo> members) {
        String target = "群聊";

        String tips = "";
        if (members != null && members.size() > 0) {

            int i = 0;
            int len = members.size();
            for (BoxGroupMemberInfo member : members) {
                ++i;
                if (i == len) {
                    tips += member.getNickname();
                } else {
                    tips += member.getNickname() + ",";
                }
            }
        }

        tips += " 退出了" + target;

        return tips;
    }

    /**
     * Returns 你 when the sender is the current user, otherwise the sender's name. It returns an
     * empty string when the sender is null.
     */
    private String getChangeGroupInfoTips(MemberInfo memberInfo) {
        String tips = "";
        if (memberInfo != null) {

            long currYYuid = getModel(SimpleLoginModel.class).getYYuid();
            if (memberInfo.yyuid == currYYuid) {
                tips = "你修改了群资料";
            } else {
                tips = memberInfo.sName + "修改了群资料";
            }
        }
        return tips;
    }

    /**
     * Handles members leaving a group. Rows are removed and a quit tip is posted only when the
     * current user is not among the quitters.
     */
    private void dealQuitMember(final long yyuid, SysMsg systemMessage) {

        GroupMemberMsg groupMemberMsg = getGroupMemberMsg(systemMessage);
        if (groupMemberMsg == null) {
            BoxLog.e(this, "解析系统消息GROUP_QUIT_MEMBER异常");
            return;
        }

        final long groupId = groupMemberMsg.groupId;

        final BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();
        final BoxGroupInfoDao groupDao = ImDBManager.getInstance().boxGroupInfoDao();

        List<MemberInfo> memberInfos = groupMemberMsg.tMemberListValue.tMemberList.tList;
        final List<BoxGroupMemberInfo> members = new ArrayList<>();

        final List<Long> yyuids = new ArrayList<>();

        boolean isMyself = false;

        for (MemberInfo memberInfo : memberInfos) {
            BoxGroupMemberInfo member = memberDao.toBoxGroupMemberInfo(groupId, memberInfo);
            if (member != null) {
                // Marks whether the current user is among those quitting, which skips the fetch,
                // deletion and tip below.
                if (member.getYyuid() == yyuid) isMyself = true;
                members.add(member);
                yyuids.add(member.getYyuid());
            } else {
                BoxLog.e(this, "群成员数据异常1");
            }
        }

        BoxGroupInfo boxGroupInfo = groupDao.loadUnique(groupId);

        int groupType = groupMemberMsg.iGroupType;
        // The local row's type is used only when the message type is negative and the row exists;
        // negative stored types are raised to 0.
        if (groupType < 0 && boxGroupInfo != null) {
            groupType = Math.max(boxGroupInfo.getType(), 0);
        }

        // An unknown group is fetched and stored so the remaining members stay tied to a group
        // row. This is skipped when the current user is leaving.
        if (boxGroupInfo == null && !isMyself) {

            ProGetGroupInfo proGetGrouopInfo = new ProGetGroupInfo(groupId);
            WupMaster.postPacket(proGetGrouopInfo);

            GroupInfo groupInfo = proGetGrouopInfo.getHandleResult();
            if (groupInfo != null && groupInfo.groupId > 0) {
                groupDao.insertOrReplace(groupInfo);
            } else {
                BoxLog.e(this, "网络获取群信息失败");
            }
        }

        if (!isMyself) {

            // Only the listed quitters' rows are removed, not the whole group's member list.
            memberDao.delete(groupId, yyuids);

            if (members.size() > 0) {
                String tips = getQuitTips(groupType, members);
                if (!TextUtils.isEmpty(tips)) {
                    getModel(MessageModel.class).simulateSendGroupMessage(groupId, MessageFactory.createNotify(tips));
                }
            }
        }
    }

    /**
     * Replaces the stored group row with the info carried in the message. It drops the cached base
     * info, posts a change event and adds a notice naming who made the change.
     */
    private void dealGroupInfoChange(SysMsg systemMessage) {

        GroupInfoMsg groupInfoMsg = getGroupInfoMsg(systemMessage);
        // Each nested level may be absent, so all are checked before the group info is used.
        if (groupInfoMsg == null || groupInfoMsg.tGroupInfoValue == null || groupInfoMsg.tGroupInfoValue.tGroupInfo == null) {
            BoxLog.e(this, "解析系统消息GROUP_INFO_CHANGE异常");
            return;
        }

        GroupInfo groupInfo = groupInfoMsg.tGroupInfoValue.tGroupInfo;
        BoxGroupInfo boxGroupInfo = ImDBManager.getInstance().boxGroupInfoDao().toBoxGroupInfo(groupInfo);

        if (boxGroupInfo == null) {
            BoxLog.e(this, "解析群信息异常");
            return;
        }

        // On a write result of 0 or more, the cache entry is dropped so getGroupBaseInfo reloads
        // the new name and icon.
        if (ImDBManager.getInstance().boxGroupInfoDao().insertOrReplace(boxGroupInfo) >= 0) {

            groupInfoCache.remove(groupInfo.groupId);

            EventBus.getDefault().post(new GroupInfoChangeEvent(boxGroupInfo));
        }

        // The tip is posted whether or not the database write succeeded.
        String tips = getChangeGroupInfoTips(groupInfoMsg.tSender);
        if (!TextUtils.isEmpty(tips)) {
            getModel(MessageModel.class).simulateSendGroupMessage(boxGroupInfo.getGroupId(), MessageFactory.createNotify(tips));
        }

    }

    @Override
    protected void init() {
        // Registers for exactly the four types the listener's switch handles.
        getModel(MessageModel.class).addSystemMessageListener(systemMessageListener, 2
                , 4, 3, 6);
    }

    /**
     * Time of the last successful refresh. Zero makes the next login refresh at once.
     */
    private long lastRefreshTime = 0;
    @Override
    protected void onLogin() {
        // 43200000 ms is 12 × 60 × 60 × 1000, that is twelve hours, measured from the last
        // successful refresh.
        long currTime = System.currentTimeMillis();
        // 最多每12小时刷新一次
        if(currTime - lastRefreshTime > 43200000L) {
            if(refreshGroups()) {
                // Updated only on success, so a failed refresh is retried at the next login.
                lastRefreshTime = currTime;
            }
        }
    }

    @Override
    protected void onLogout() {
        // Resetting the time makes the next login, possibly by a different user, refresh right
        // away.
        lastRefreshTime = 0;
    }
}
