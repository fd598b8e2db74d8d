/*
 * Keeps the signed-in user's IM groups and group folders in memory, kept in step with a local
 * database and the IM server, and tells registered IImGroupClient listeners about each change.
 * Public request methods send calls through ImGroup, and the replies arrive in sdkHandler on the
 * main thread. There they update myGroupInfoCache (entries the user belongs to) or
 * nonMyGroupInfoCache (other entries seen), store member entries through IImDbCore, and then
 * notify clients. Login and database-ready events decide when the member cache is cleared and
 * whether the list is reloaded from the database or from the server. Database calls answer through
 * one-shot anonymous listeners that match their own context object and unregister themselves,
 * while a locally set message block lives in CommonPref and overrides the server's receive mode
 * whenever an entry is loaded.
 */
package com.garvato.core.im;

import android.os.Looper;

import com.im.outlet.ImModule;
import com.im.outlet.group.GroupHelper;
import com.im.outlet.group.ImGroup;
import com.im.protocol.base.ImGroupProtocol;
import com.yy.mobile.YYHandler;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.T9SearchEngine;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.db.DbManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImGroupCoreImpl extends AbstractBaseCore implements IImGroupCore {

    private static final String TAG = "ImGroupCoreImplTag";
    /**
     * Prefix of the CommonPref boolean that marks a group or folder as blocked on this device. The
     * id appended is the folder id, or the group id when the folder id is 0, so group 5 uses the
     * key group_msg_forbidden_5.
     */
    private static final String GROUP_MSG_FORBIDDEN_PREF_PREFIX = "group_msg_forbidden_";
    /**
     * Entries the current user is a member of. A plain group is stored with folderId equal to its
     * groupId, so its key is the group id. The cache lookups that take a group and folder id pair
     * turn a folder id of 0 into the group id before using it. The map is cleared when a different
     * user id is seen and on logout.
     */
    private Map<Long, ImGroupInfo> myGroupInfoCache = new ConcurrentHashMap<>();//key = folderId
    /**
     * Holds entries met in server replies for groups the user has not joined, plus entries moved
     * out of the member cache by delGroupOrFolder, keyed the same way. It lets getGroupInfo and
     * getGroupInfoByAliasId answer for non-member groups, and logout does not clear it.
     */
    private Map<Long, ImGroupInfo> nonMyGroupInfoCache = new ConcurrentHashMap<>();
    /**
     * Set when the IM connection reports AutoRelogin. The next onImLoginDbReady then skips its
     * user check and only resets the flag to false.
     */
    private boolean isAutoReloginPull = false;
    private IImDbCore db;
    /**
     * User id the caches belong to. Each login or database-ready event compares it with the auth
     * core's current id to detect an account switch before clearing the member cache. The join,
     * invite, kick and quit handlers compare event user ids with it. It is 0 after logout.
     */
    private long myUserId;

    public ImGroupCoreImpl() {
        CoreManager.addClient(this);

        db = DbManager.getDb(IImDbCore.class);

        DbManager.tryFetchImDbData();

        ImModule.addHandler(sdkHandler);
    }

    /**
     * Runs when the database is ready after an IM login. After an automatic relogin the user check
     * is skipped because onImStateChange already did it; otherwise a changed user id clears the
     * member cache. No list is requested here. The relogin flag is cleared in both cases, so only
     * one event is skipped.
     */
    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onImLoginDbReady(String dbName) {
        MLog.info(TAG, "onLoginReadyDb dbName = " + dbName);
        if (!isAutoReloginPull) {
            if (myUserId != CoreManager.getAuthCore().getUserId()) {
                myGroupInfoCache.clear();
            }

            myUserId = CoreManager.getAuthCore().getUserId();
        }
        isAutoReloginPull = false;
    }

    /**
     * Runs when the database is ready after an account login. It clears the member cache if the
     * user changed, then fills it from the database only; the server copy is requested by
     * onImLoginSucceed.
     */
    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onAuthLoginDbReady(String dbName) {
        MLog.info(TAG, "onAuthLoginDbReady dbName = " + dbName);
        if (myUserId != CoreManager.getAuthCore().getUserId()) {
            myGroupInfoCache.clear();
        }
        myUserId = CoreManager.getAuthCore().getUserId();
        requestGroupList(true, false);
    }

    /**
     * Takes the same steps as onAuthLoginDbReady for the database of the last used account: clear
     * the cache on a user change, then load from the database only.
     */
    @CoreEvent(coreClientClass = IImDbReadyClient.class)
    public void onLastAccountDbReady(String dbName) {
        MLog.info(TAG, "onLastAccountDbReady dbName = " + dbName);
        if (myUserId != CoreManager.getAuthCore().getUserId()) {
            myGroupInfoCache.clear();
        }
        myUserId = CoreManager.getAuthCore().getUserId();
        requestGroupList(true, false);
    }

    /**
     * Either source may be chosen, or both. With both, the database query is sent first. The
     * answers come back through the IImDbClient callback and through onGetGroupListRes, and both
     * raise onRequestGroupList. Passing false twice does nothing.
     */
    @Override
    public void requestGroupList(boolean db, boolean server) {
        MLog.info(TAG, "requestGroupList db = " + db + ", server = " + server);
        if (db == true) {
            getGroupListFromDB();
        }
        if (server == true) {
            getGroupListFromServer();
        }
    }

    /**
     * Only sends the request; onGetGroupListRes in sdkHandler handles the reply.
     */
    private void getGroupListFromServer() {
        ImGroup.getGroupList();
    }

    /**
     * Loads the stored list into the member cache. The listener is registered before the query is
     * sent, so a reply given during the call is not missed. It reacts only to the reply carrying
     * its own ctx, because a plain Object equals only itself, and then removes itself so it runs
     * once.
     */
    private void getGroupListFromDB() {
        final Object ctx = new Object();
        CoreManager.addClient(new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onQueryGroupList(List<ImGroupInfo> groupList, Object context, CoreError error) {
                if (context.equals(ctx)) {
                    CoreManager.removeClient(this);
                    List<ImGroupInfo> updateList = new ArrayList<>();
                    // On a database error nothing is cached and updateList stays empty, so clients
                    // are not notified.
                    if (error == null) {
                        // An empty cache takes every stored row as it is. Otherwise a stored row
                        // only replaces a cached entry that has neither a group name nor a folder
                        // name yet, such as the bare entries onGetGroupListRes creates.
                        if (myGroupInfoCache.size() == 0) {
                            for (ImGroupInfo groupInfo : groupList) {
                                myGroupInfoCache.put(groupInfo.folderId, groupInfo);
                                updateList.add(groupInfo);
                                // A local block set through setGroupMessageReceiveMode overrides
                                // the stored receive mode.
                                if (isGroupOrFolderForbidden(groupInfo.groupId, groupInfo.folderId)) {
                                    groupInfo.msgRcvMode = ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden;
                                }
                            }
                        } else {
                            for (ImGroupInfo groupInfo : groupList) {
                                ImGroupInfo tempInfo = myGroupInfoCache.get(groupInfo.folderId);//防止两边都查有就的不更新替换
                                if (tempInfo != null && FP.empty(tempInfo.groupName) && FP.empty(tempInfo.folderName)) {
                                    myGroupInfoCache.put(groupInfo.folderId, groupInfo);
                                    updateList.add(groupInfo);
                                }
                                // The block is applied even to rows that were not put in the
                                // cache, because the whole groupList is what clients receive.
                                if (isGroupOrFolderForbidden(groupInfo.groupId, groupInfo.folderId)) {
                                    groupInfo.msgRcvMode = ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden;
                                }
                            }
                        }
                    }
                    // Clients get the full groupList from the database, not just updateList, but
                    // only when at least one entry went into the cache. A database answer that
                    // changed nothing stays silent.
                    if (updateList.size() > 0) {
                        notifyClients(IImGroupClient.class, "onRequestGroupList", groupList, error);
                    }
                    MLog.info(TAG, "onRequestGroupList size = " + FP.size(groupList));
                }
            }
        });
        db.queryGroupList(ctx);
    }

    /**
     * Returns a new list of the cached member entries, so callers may change the list without
     * touching the cache, though the entries themselves are shared. The order follows the map's
     * iteration and is not sorted; sortGroupList can order it.
     */
    @Override
    public List<ImGroupInfo> getGroupList() {
        MLog.info(TAG, "getGroupList");
        List<ImGroupInfo> list = new ArrayList<>();
        for (ImGroupInfo info : myGroupInfoCache.values()) {
            list.add(info);
        }
        return list;
    }

    /**
     * Looks in the member cache when the pair is a member entry, and otherwise in the other cache.
     * The key is the folder id, or the group id when the folder id is 0: getGroupInfo(5, 0) reads
     * key 5 and getGroupInfo(5, 9) reads key 9. Returns null when neither cache has the key.
     */
    @Override
    public ImGroupInfo getGroupInfo(long groupId, long folderId) {
        ImGroupInfo info = null;
        if (isMyGroupOrFolder(groupId, folderId)) {
            info = myGroupInfoCache.get(folderId != 0 ? folderId : groupId);
        } else {
            info = nonMyGroupInfoCache.get(folderId != 0 ? folderId : groupId);
        }

        return info;
    }

    /**
     * Maps a cached member folder id to its group id and returns -1 when the id is not in the
     * member cache. The id is used as given, so passing a group id finds the group's own entry
     * because group entries are keyed by their group id.
     */
    @Override
    public long getGroupId(long folderId) {
        long groupId = -1;

        if (myGroupInfoCache.containsKey(folderId)) {
            groupId = myGroupInfoCache.get(folderId).groupId;
        }

        return groupId;
    }

    /**
     * Folders are skipped because they carry their parent group's alias id, so only the group's
     * own entry can match. Member entries are searched before the others, the first match in
     * iteration order wins, and null means no match.
     */
    @Override
    public ImGroupInfo getGroupInfoByAliasId(long groupAliasId) {
        for (ImGroupInfo info : myGroupInfoCache.values()) {
            if (info.isFolder() == false && info.aliasId == groupAliasId) {
                return info;
            }
        }

        for (ImGroupInfo info : nonMyGroupInfoCache.values()) {
            if (info.isFolder() == false && info.aliasId == groupAliasId) {
                return info;
            }
        }

        return null;
    }

    /**
     * Both ids are cast to int before GroupHelper looks at the pair. The kick and quit handlers
     * below branch on a result of 0 or 1.
     */
    @Override
    public int isGroupOrFolder(long groupId, long folderId) {
        return GroupHelper.isGroupOrFolder((int) groupId, (int) folderId);
    }

    //////////////BEGIN///////////////////////////////////////////////////////拉取群或者文件夹信息///////////////////////////////////////////////////////
    @Override
    public void requestBaseGroupInfo(List<Long> groupIds) {
        // Null or empty input sends nothing, so no onRequestBaseGroupInfo reply follows. Otherwise
        // the ids go to the server as integers and onGetGroupSimplePropertyRes handles the answer.
        if (groupIds != null && groupIds.size() > 0) {
            MLog.info(TAG, "requestBaseGroupInfo size = " + groupIds.size());
            ImGroup.getGroupSimpleProperty(FP.toIntegerList(groupIds));
        }
    }

    @Override
    public void requestDetailGroupInfo(List<Long> groupIds) {
        // Uses the same guard as the simple request. The answer arrives in onGetGroupPropertyRes,
        // which also copies each group's alias id to its member folders.
        if (groupIds != null && groupIds.size() > 0) {
            MLog.info(TAG, "requestDetailGroupInfo size = " + groupIds.size());
            ImGroup.getGroupDetailProperty(FP.toIntegerList(groupIds));
        }
    }

    @Override
    public void requestGroupByGroupAliasId(long groupAliasId) {
        // Negative alias ids are dropped without any notification. The id is cast to int and the
        // reply comes back in onGetGroupByAliasIdRes.
        if (groupAliasId >= 0) {
            MLog.info(TAG, "requestGroupByGroupAliasId groupAliasId = " + groupAliasId);
            ImGroup.getGroupByGroupAlaisId((int) groupAliasId);
        }
    }

    @Override
    public void requestBaseFolderInfo(long groupId, List<Long> folderIds) {
        // Needs a non-negative group id and at least one folder id. The reply is handled by
        // onGetFolderSimplePropertyRes with the group id and a map of folder properties.
        if (groupId >= 0 && folderIds != null && folderIds.size() > 0) {
            MLog.info(TAG, "requestBaseFolderInfo groupId = " + groupId + "folderId size = " + folderIds.size());
            ImGroup.getFolderSimpleProperty((int) groupId, FP.toIntegerList(folderIds));
        }
    }

    @Override
    public void requestDetailFolderInfo(long groupId, List<Long> folderIds) {
        // The empty-list guard matters here. onGetGroupListRes calls this for every group,
        // including groups without folders, and those calls send nothing. Replies arrive in
        // onGetFolderPropertyRes.
        if (groupId >= 0 && folderIds != null && folderIds.size() > 0) {
            MLog.info(TAG, "requestDetailFolderInfo groupId = " + groupId + "folderId size = " + folderIds.size());
            ImGroup.getFolderDetailProperty((int) groupId, FP.toIntegerList(folderIds));
        }
    }

    //////////////END///////////////////////////////////////////////////////拉取群或者文件夹信息///////////////////////////////////////////////////////
    @Override
    public void setGroupMessageReceiveMode(long groupId, long folderId, ImGroupInfo.GroupMsgRcvMode mode) {
        // For a block, the flag goes to CommonPref, the cached entry takes the mode, and clients
        // are told at once with no error. The database is updated afterwards through a listener
        // whose only job is to unregister itself. Any other mode is sent to the server, and its
        // reply in onSetGrpMsgRcvModeRes clears the local flag.
        MLog.info(TAG, "setGroupMessageReceiveMode groupId = " + groupId + ", folderId = " + folderId + ", mode = " + mode);
        //默认是正常接收群消息，用户主动设置为屏蔽，则本地进行处理
        if (mode == ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden) {
            // Only member entries can be blocked. For others, clients get error code 4003 and
            // nothing is stored.
            if (isMyGroupOrFolder(groupId, folderId)) {
                setGroupOrFolderForbidden(groupId, folderId, true);
                // The key is the one isMyGroupOrFolder just found, so get returns the member entry
                // here.
                myGroupInfoCache.get(folderId == 0 ? groupId : folderId).msgRcvMode = mode;
                notifyClients(IImGroupClient.class, "onSetGroupMessageReceiveMode", groupId, folderId, mode, null);

                final Object ctx = new Object();
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onUpdateGroupMsgRevMode(long groupId, long folderId, ImGroupInfo.GroupMsgRcvMode mode, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            CoreManager.removeClient(this);
                        }
                    }
                });
                // The database write is started after clients were notified, so its result does
                // not change what they were told.
                db.updateGroupMsgRevMode(groupId, folderId, mode, ctx);
            } else {
                notifyClients(IImGroupClient.class, "onSetGroupMessageReceiveMode", groupId, folderId, mode, new CoreError(CoreError.Domain.Im, 4003));
            }
        } else {
            // The mode value is sent as an int, with both ids cast to int. The cache stays as it
            // is until the server answers.
            ImGroup.setGrpMsgRecvMode((int) groupId, (int) folderId, mode.getValue());
        }
    }

    /**
     * Only sends the request. The cache changes when onQuitGroupOrFolderNotify reports success for
     * the current user.
     */
    @Override
    public void quitGroupOrFolder(long groupId, long folderId) {
        MLog.info(TAG, "quitGroupOrFolder groupId = " + groupId + ", folderId = " + folderId);
        ImGroup.quitGroupOrFolder((int) groupId, (int) folderId);
    }

    /**
     * Sends the acceptance with the invitation's checksum and type and a fixed 0 as the fifth
     * argument. The entry is added when onAcceptedInvitationToGroupOrFolderNotify succeeds for
     * this user.
     */
    @Override
    public void acceptJoinGroupOrFolderInvitation(long groupId, long folderId, long inviterUid, int checkSum, int type) {
        MLog.info(TAG, "acceptJoinGroupOrFolderInvitation groupId = " + groupId + ", folderId = " + folderId + ", inviterUid = " + inviterUid + ", checkSum = " + checkSum + ", type = " + type);
        ImGroup.acceptInvitationToJoinGrpOrFld((int) groupId, (int) folderId, inviterUid, checkSum, 0, type);
    }

    /**
     * Sends the refusal with its reason; the caches are not changed.
     */
    @Override
    public void rejectJoinGroupOrFolderInvitation(long groupId, long folderId, long inviterUid, String rejectReason, int type) {
        MLog.info(TAG, "rejectJoinGroupOrFolderInvitation groupId = " + groupId + ", folderId = " + folderId + ", inviterUid = " + inviterUid + ", rejectReason = " + rejectReason + ", type = " + type);
        ImGroup.rejectInvitationToJoinGrpOrFld((int) groupId, (int) folderId, inviterUid, rejectReason, type);
    }

    /**
     * Approves another user's join request and then asks IImMineMessageCore to refresh its cached
     * data for that group and user. The second call does not wait for the server's reply to the
     * first.
     */
    @Override
    public void acceptapproveJoinGroupRequest(long gid, long uid) {
        MLog.info(TAG, "acceptapproveJoinGroupRequest groupId = " + gid + ", uid = " + uid);
        ImGroup.approveJoinGroupRequest((int) gid, uid);

        CoreManager.getCore(IImMineMessageCore.class).requestUpdateCacheData(gid, uid);
    }

    /**
     * Works like getGroupInfoByAliasId but searches only member entries. Folder entries are
     * skipped because they share the parent's alias id.
     */
    @Override
    public ImGroupInfo getMyGroupInfoByAliasId(long yyid) {
        for (ImGroupInfo info : myGroupInfoCache.values()) {
            if (info.isFolder() == false && info.aliasId == yyid) {
                return info;
            }
        }

        return null;
    }

    /**
     * Accepts a channel invitation with the given checksum and a fixed 0 as the last argument. The
     * group is added when onAcceptedInvitationToGroupFromChannelNotify succeeds.
     */
    @Override
    public void acceptJoinGroupInvitationFromChannel(long groupId, long channelId, int checkSum) {
        MLog.info(TAG, "acceptJoinGroupInvitationFromChannel groupId = " + groupId + ", channelId = " + channelId + ", checkSum = " + checkSum);
        ImGroup.acceptInvitationToJoinGrpFromChannel((int) groupId, channelId, checkSum, 0);
    }

    /**
     * Sends the refusal; the caches are not touched.
     */
    @Override
    public void rejectJoinGroupInvitationFromChannel(long groupId, long channelId, String rejectReason) {
        MLog.info(TAG, "rejectJoinGroupInvitationFromChannel groupId = " + groupId + ", channelId = " + channelId + ", rejectReason = " + rejectReason);
        ImGroup.rejectInvitationToJoinGrpFromChannel((int) groupId, channelId, rejectReason);
    }

    /**
     * Membership is just presence in myGroupInfoCache under the folder id, or under the group id
     * when the folder id is 0.
     */
    @Override
    public boolean isMyGroupOrFolder(long groupId, long folderId) {
        return folderId == 0 ? myGroupInfoCache.containsKey(groupId) : myGroupInfoCache.containsKey(folderId);
    }

    /**
     * Tells the server that this user's list changed, passing 0 for an addition and 1 for a
     * removal, with the single folder id wrapped in a list. reportGroupOrFolderListUpdate(5, 9,
     * false) sends (5, 1, [9]).
     */
    private void reportGroupOrFolderListUpdate(long groupId, long folderId, boolean isAdd) {
        List<Integer> folderList = new ArrayList<>();
        folderList.add((int) folderId);
        ImGroup.reportGFolderListUpdate((int) groupId, isAdd ? 0 : 1, folderList);
    }

    /**
     * Sends the join request with the authentication message. onJoinGroupOrFolderRes handles the
     * result and adds the entry on success.
     */
    @Override
    public void requestJoinGroup(int gid, String AuthMsg) {
        ImGroup.joinGroup(gid, AuthMsg);
    }

    /**
     * Returns the cached entry for the pair, checking the member cache first; otherwise it creates
     * a bare entry in nonMyGroupInfoCache. New entries never go into the member cache here, so
     * property replies about unknown groups do not make the user a member. createIfNotCached(5, 0)
     * stores an entry with groupId 5 and folderId 5.
     */
    private ImGroupInfo createIfNotCached(long groupId, long folderId) {
        if (folderId == 0) {
            folderId = groupId;
        }

        ImGroupInfo info = null;
        if (myGroupInfoCache.containsKey(folderId)) {
            info = myGroupInfoCache.get(folderId);
        } else if (nonMyGroupInfoCache.containsKey(folderId)) {
            info = nonMyGroupInfoCache.get(folderId);
        } else {
            info = new ImGroupInfo();
            info.groupId = groupId;
            info.folderId = folderId;
            nonMyGroupInfoCache.put(folderId, info);
        }

        return info;
    }

    /**
     * Removes a group or folder from the user's list. A member entry moves to nonMyGroupInfoCache,
     * so getGroupInfo can still return its details. The database row is deleted and the server is
     * told about the removal; both are sent even when the pair was not a member entry.
     */
    private void delGroupOrFolder(long groupId, long folderId) {
        if (folderId == 0) {
            folderId = groupId;
        }

        if (isMyGroupOrFolder(groupId, folderId)) {
            // The entry is copied to the other cache before it is removed, so at every step at
            // least one cache holds it.
            nonMyGroupInfoCache.put(folderId, myGroupInfoCache.get(folderId));
            myGroupInfoCache.remove(folderId);
        }

        // One-shot listener that only unregisters itself; it does not look at the error.
        final Object ctx = new Object();
        CoreManager.addClient(new Object() {
            @CoreEvent(coreClientClass = IImDbClient.class)
            public void onDelGroupOrFolder(long groupId, long folderId, Object context, CoreError error) {
                if (context.equals(ctx)) {
                    CoreManager.removeClient(this);
                }
            }
        });
        db.delGroupOrFolder(groupId, folderId, ctx);

        reportGroupOrFolderListUpdate(groupId, folderId, false);
    }

    /**
     * Adds a new membership. The server is told about the addition first, even when the entry is
     * already cached. A new entry is cached bare, and details are requested for a folder or a
     * group depending on isFolder(). The entry is then written to the database with a fresh
     * context that no listener waits for. Returns true only when an entry was created.
     */
    private boolean addGroupOrFolder(long groupId, long folderId) {
        if (folderId == 0) {
            folderId = groupId;
        }

        reportGroupOrFolderListUpdate(groupId, folderId, true);

        if (!myGroupInfoCache.containsKey(folderId)) {
            ImGroupInfo groupInfo = new ImGroupInfo();
            groupInfo.groupId = groupId;
            groupInfo.folderId = folderId;
            myGroupInfoCache.put(folderId, groupInfo);

            if (groupInfo.isFolder()) {
                List<Long> folders = new ArrayList<>();
                folders.add(folderId);
                requestDetailFolderInfo(groupId, folders);
            } else {
                List<Long> gids = new ArrayList<>();
                gids.add(groupId);
                requestDetailGroupInfo(gids);
            }

            db.addGroupOrFolder(groupInfo, new Object());

            return true;
        }

        return false;
    }

    /**
     * Returns the alias id of the member entry keyed by groupId, or 0 when the group is not a
     * member entry. Folder replies use it to give folders their parent's alias.
     */
    private long getGroupAliasId(long groupId) {
        long aliasId = 0L;
        if (isMyGroupOrFolder(groupId, groupId)) {
            aliasId = myGroupInfoCache.get(groupId).aliasId;
        }

        return aliasId;
    }

    /**
     * Copies a group's alias id to every member folder entry of that group. The group's own entry
     * is skipped by the isFolder() test.
     */
    private void setFolderGroupAliasId(long groupId, long aliasId) {
        for (ImGroupInfo groupInfo : myGroupInfoCache.values()) {
            if (groupInfo.groupId == groupId && groupInfo.isFolder()) {
                groupInfo.aliasId = aliasId;
            }
        }
    }

    /**
     * Reads the local block flag for the pair, which defaults to false when it was never set.
     */
    private boolean isGroupOrFolderForbidden(long groupId, long folderId) {
        long id = folderId == 0 ? groupId : folderId;
        return CommonPref.instance().getBoolean(GROUP_MSG_FORBIDDEN_PREF_PREFIX + id, false);
    }

    /**
     * Writes the local block flag; the key is built from the group or folder id alone.
     */
    private void setGroupOrFolderForbidden(long groupId, long folderId, boolean forbidden) {
        long id = folderId == 0 ? groupId : folderId;
        CommonPref.instance().putBoolean(GROUP_MSG_FORBIDDEN_PREF_PREFIX + id, forbidden);
    }

    //////////////BEGIN///////////////////////////////////////////////////////拼音排序///////////////////////////////////////////////////////
    public static void sortGroupList(List<ImGroupInfo> groupInfoList) {
        // Sorts the list in place, ignoring case. Folders use the pinyin sort key of the folder
        // name and groups use that of the group name. A null element compares equal to anything.
        Comparator<ImGroupInfo> comparator = new Comparator<ImGroupInfo>() {
            @Override
            public int compare(ImGroupInfo c1, ImGroupInfo c2) {
                int result = 0;
                if (c1 != null && c2 != null) {
                    String pinyin1 = T9SearchEngine.pinyinSortKeyOfHanziString2(c1.isFolder() ? c1.folderName : c1.groupName);
                    String pinyin2 = T9SearchEngine.pinyinSortKeyOfHanziString2(c2.isFolder() ? c2.folderName : c2.groupName);
                    // Logs every comparison at debug level, so sorting a long list writes many
                    // lines.
                    MLog.debug(TAG, "sortGroupList2 pinyin1 = " + pinyin1 + ", pinyin2 = " + pinyin2);
                    result = pinyin1.compareToIgnoreCase(pinyin2);
                }
                return result;
            }
        };
        Collections.sort(groupInfoList, comparator);
    }

    /**
     * Drops cached member entries whose id is not in folderIds, the ids the server just returned,
     * then deletes those rows from the database with a context no listener waits for. A null or
     * empty list removes nothing, so an empty server answer does not wipe the cache. With
     * folderIds [10, 11] and cached keys 10, 11 and 12, only 12 is removed.
     */
    private void removeRetiredDBGroupOrFolder(List<Long> folderIds) {
        if (folderIds != null && folderIds.size() > 0) {
            List<Long> folderIdsToDel = new ArrayList<>();
            // Removing from myGroupInfoCache while looping over its values works because
            // ConcurrentHashMap iterators are weakly consistent and do not throw
            // ConcurrentModificationException; with a plain HashMap this loop would fail.
            for (ImGroupInfo info : myGroupInfoCache.values()) {
                if (folderIds.contains(info.folderId) == false) {
                    myGroupInfoCache.remove(info.folderId);
                    folderIdsToDel.add(info.folderId);
                }
            }
            db.delGroupOrFolderList(folderIdsToDel, new Object());
        }
    }

    /**
     * 登录回调
     *
     * @param state im连接状态
     */
    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImStateChange(IImLoginClient.ImState state) {
        // Only AutoRelogin is handled. The member cache is cleared if the user changed, the id is
        // saved, and isAutoReloginPull makes the next onImLoginDbReady skip its own check. Other
        // states are ignored.
        if (state == IImLoginClient.ImState.AutoRelogin) {
            MLog.info(TAG, "onAutoRelogin");
            if (myUserId != CoreManager.getAuthCore().getUserId()) {
                myGroupInfoCache.clear();
            }

            myUserId = CoreManager.getAuthCore().getUserId();
            isAutoReloginPull = true;
        }
    }

    /**
     * After an IM login the list is pulled from the server only; the database copy is loaded by
     * the database-ready events. The uid argument is not used, because the user id is read from
     * the auth core.
     */
    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLoginSucceed(long uid) {
        MLog.info(TAG, "onImLoginSucceed");
        if (myUserId != CoreManager.getAuthCore().getUserId()) {
            myGroupInfoCache.clear();
        }

        myUserId = CoreManager.getAuthCore().getUserId();
        requestGroupList(false, true);
    }

    /**
     * On logout only the member cache and the user id are reset. nonMyGroupInfoCache and the local
     * block flags remain.
     */
    @CoreEvent(coreClientClass = IImLoginClient.class)
    public void onImLogout() {
        myGroupInfoCache.clear();
        myUserId = 0;
    }

    /**
     * Receives the SDK's replies on the main looper, so every handler below runs on the main
     * thread. The number in each annotation binds a method to its message. Each handler turns a
     * server reply into cache changes, database writes and client notifications.
     */
    private YYHandler sdkHandler = new YYHandler(Looper.getMainLooper()) {
        // The reply maps each group id to a map of folder id to receive mode. Each folder entry is
        // reused or created in the member cache, gets its groupId, and takes the server's mode
        // unless a local block exists. Detail requests then go out per group for its folders and
        // once for all groups. Member entries missing from the reply are pruned, offline group
        // actions are requested, and clients receive the list. A null reply gives clients error
        // 1003.
        @MessageHandler(message = 43004)
        public void onGetGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> groupListToRcvMode) {
            MLog.info(TAG, "onGetGroupListRes groupListToRcvMode.size = " + FP.size(groupListToRcvMode));
            if (groupListToRcvMode != null) {
                List<ImGroupInfo> groupInfoList = new ArrayList<>();
                List<Long> groupIds = new ArrayList<>();
                List<Long> mixFolderIds = new ArrayList<>();
                for (Map.Entry<Integer, ImGroupProtocol.FolderToRecvMode> entry : groupListToRcvMode.entrySet()) {
                    //folderId, msgRcvMode
                    List<Long> folderIds = new ArrayList<>();
                    for (Map.Entry<Integer, Integer> rcvModeEntry : entry.getValue().mFolderRecvMode.entrySet()) {
                        ImGroupInfo groupInfo = null;
                        // The Integer key is widened to long before the lookup. The cache keys are
                        // Long, and an Integer key would never match them.
                        if (myGroupInfoCache.containsKey((long) rcvModeEntry.getKey())) {
                            groupInfo = myGroupInfoCache.get((long) rcvModeEntry.getKey());
                        } else {
                            groupInfo = new ImGroupInfo();
                            groupInfo.folderId = rcvModeEntry.getKey();
                            myGroupInfoCache.put(groupInfo.folderId, groupInfo);
                        }

                        // groupId is set even on reused entries, so each entry follows the group
                        // the server lists it under.
                        groupInfo.groupId = entry.getKey();
                        // The local block wins over the server's mode because a block is never
                        // sent to the server.
                        if (isGroupOrFolderForbidden(groupInfo.groupId, groupInfo.folderId)) {
                            groupInfo.msgRcvMode = ImGroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden;
                        } else {
                            groupInfo.msgRcvMode = ImGroupInfo.GroupMsgRcvMode.getMode(rcvModeEntry.getValue());
                        }

                        // Only folder entries go into folderIds; the ids kept by pruning also
                        // include each group id.
                        if (groupInfo.isFolder()) {
                            folderIds.add(groupInfo.folderId);
                        }

                        groupInfoList.add(groupInfo);
                    }

                    groupIds.add((long) entry.getKey());
                    // Called for each group even when it has no folders; the empty-list guard in
                    // requestDetailFolderInfo then sends nothing.
                    requestDetailFolderInfo(entry.getKey(), folderIds);
                    mixFolderIds.addAll(folderIds);
                }

                requestDetailGroupInfo(groupIds);

                // The keep list is every folder id plus every group id, so group entries keyed by
                // their group id survive pruning.
                mixFolderIds.addAll(groupIds);
                removeRetiredDBGroupOrFolder(mixFolderIds);

                ImGroup.getGrpOfflineAction();

                // Clients get groupInfoList in reply order, and its entries may still lack names
                // until the detail replies arrive.
                notifyClients(IImGroupClient.class, "onRequestGroupList", groupInfoList, null);
                MLog.info(TAG, "onGetGroupListRes groupList.size = " + FP.size(groupInfoList));
            } else {
                notifyClients(IImGroupClient.class, "onRequestGroupList", null, new CoreError(CoreError.Domain.Im, 1003, "group list is null"));
            }
        }

        // Applies the name and logo from each simple property to the cached entry, creating a
        // non-member entry for unknown groups. Only member entries are written to the database,
        // but clients receive every entry. A null map is ignored with no notification.
        @MessageHandler(message = 43006)
        public void onGetGroupSimplePropertyRes(Map<Integer, ImGroupProtocol.GroupSimpleProp> groupProps) {
            MLog.debug(this, "zs ---groupProps.size()=%s ", FP.size(groupProps));
            if (groupProps != null) {
                List<ImGroupInfo> groupInfoList = new ArrayList<>();
                List<ImGroupInfo> myGroupList = new ArrayList<>();
                for (Map.Entry<Integer, ImGroupProtocol.GroupSimpleProp> entry : groupProps.entrySet()) {
                    ImGroupProtocol.GroupSimpleProp simpleProp = entry.getValue();
                    // A folder id of 0 makes the entry keyed by the group id, the key plain groups
                    // use.
                    ImGroupInfo groupInfo = createIfNotCached(simpleProp.mGid, 0);
                    groupInfo.groupName = simpleProp.mGroupName;
                    groupInfo.logoIndex = simpleProp.mLogoIndex;
                    groupInfoList.add(groupInfo);
                    if (isMyGroupOrFolder(groupInfo.groupId, groupInfo.folderId)) {
                        myGroupList.add(groupInfo);
                    }
                }
                final Object ctx = new Object();
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onUpdateGroupInfoList(List<ImGroupInfo> groupInfo, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            CoreManager.removeClient(this);
                        }
                    }
                });
                db.updateGroupInfoList(myGroupList, ctx);
                notifyClients(IImGroupClient.class, "onRequestBaseGroupInfo", groupInfoList, null);
                MLog.info(TAG, "onGetGroupSimplePropertyRes size = " + FP.size(groupInfoList));
            }
        }

        // Overwrites each detail field of the group entry and converts the auth and topic modes
        // through their getMode mappings. It also copies the alias id to the group's member
        // folders. Member entries go to the database and all entries go to clients, as in the
        // simple reply.
        @MessageHandler(message = 43001)
        public void onGetGroupPropertyRes(Map<Integer, ImGroupProtocol.GroupDetailProp> groupProps) {
            if (groupProps != null) {
                MLog.debug(this, "zs ---groupProps.size()=%s ", groupProps.size());
                List<ImGroupInfo> groupInfoList = new ArrayList<>();
                List<ImGroupInfo> myGroupList = new ArrayList<>();
                for (Map.Entry<Integer, ImGroupProtocol.GroupDetailProp> entry : groupProps.entrySet()) {
                    ImGroupProtocol.GroupDetailProp detailProp = entry.getValue();
                    ImGroupInfo groupInfo = createIfNotCached(detailProp.mGroupId, 0);
                    groupInfo.groupName = detailProp.mGroupName;
                    groupInfo.logoIndex = detailProp.mLogoIdex;
                    groupInfo.logoUrl = detailProp.mLogoUrl;
                    groupInfo.aliasId = detailProp.mAliasId;
                    groupInfo.allowAdHocChat = detailProp.mAllowAdhocChat;
                    groupInfo.authMode = ImGroupInfo.GroupAuthMode.getMode(detailProp.mAuthMod);
                    groupInfo.category = detailProp.mCategory;
                    groupInfo.subCategory = detailProp.mSubCategory;
                    groupInfo.createTime = detailProp.mCreateTime;
                    groupInfo.groupBulletin = detailProp.mGroupBulletin;
                    groupInfo.groupDesc = detailProp.mGroupDesc;
                    groupInfo.isPrivate = detailProp.mIsPrivate;
                    groupInfo.topicMod = ImGroupInfo.GroupTopicMode.getMode(detailProp.mTopicMod);

                    // Runs for every group in the reply. Only member folders in myGroupInfoCache
                    // are updated; folders in the other cache keep their old alias id.
                    setFolderGroupAliasId(detailProp.mGroupId, detailProp.mAliasId);
                    groupInfoList.add(groupInfo);
                    if (isMyGroupOrFolder(groupInfo.groupId, groupInfo.folderId)) {
                        myGroupList.add(groupInfo);
                    }
                }
                final Object ctx = new Object();
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onUpdateGroupInfoList(List<ImGroupInfo> groupInfo, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            CoreManager.removeClient(this);
                        }
                    }
                });
                db.updateGroupInfoList(myGroupList, ctx);
                notifyClients(IImGroupClient.class, "onRequestDetailGroupInfo", groupInfoList, null);
                MLog.info(TAG, "onGetGroupPropertyRes size = " + FP.size(groupInfoList));
            }
        }

        // On 200 the group found by alias is cached, as a non-member entry if it is new, with its
        // alias, auth mode and name, and then sent to clients. Any other code reaches clients as a
        // CoreError with that code and a null group.
        @MessageHandler(message = 43008)
        public void onGetGroupByAliasIdRes(int resCode, int gid, int grpAliasId, long owner, int authMode, String groupName) {
            MLog.info(TAG, "onGetGroupByAliasIdRes resCode=" + resCode + ",authMode=" + authMode);
            if (resCode == 200) {
                ImGroupInfo groupInfo = createIfNotCached(gid, 0);
                groupInfo.aliasId = grpAliasId;
                groupInfo.authMode = ImGroupInfo.GroupAuthMode.getMode(authMode);
                groupInfo.groupName = groupName;

                notifyClients(IImGroupClient.class, "onRequestGroupByGroupAliasId", groupInfo, null);

            } else
                notifyClients(IImGroupClient.class, "onRequestGroupByGroupAliasId", null, new CoreError(CoreError.Domain.Im, resCode));
        }

        // Handles folder names and auth modes for one group. Each folder entry gets its parent
        // group's alias id through getGroupAliasId, which is 0 when the parent is not a member
        // entry. Null or empty maps are ignored.
        @MessageHandler(message = 43007)
        public void onGetFolderSimplePropertyRes(int gid, Map<Integer, ImGroupProtocol.FolderSimpleProp> folderProps) {
            MLog.info(TAG, "onGetFolderSimplePropertyRes gid = " + gid);
            if (folderProps != null && folderProps.size() > 0) {
                List<ImGroupInfo> folderInfoList = new ArrayList<>();
                List<ImGroupInfo> myFolderList = new ArrayList<>();
                for (Map.Entry<Integer, ImGroupProtocol.FolderSimpleProp> entry : folderProps.entrySet()) {
                    ImGroupProtocol.FolderSimpleProp simpleProp = entry.getValue();
                    // createIfNotCached keys the folder by its folder id and sets groupId to gid
                    // only when it creates the entry.
                    ImGroupInfo folderInfo = createIfNotCached(gid, simpleProp.mFid);
                    folderInfo.folderName = simpleProp.mFolderName;
                    folderInfo.authMode = ImGroupInfo.GroupAuthMode.getMode(simpleProp.mAuthMode);
                    folderInfoList.add(folderInfo);

                    // Set after the entry was added to folderInfoList; the list holds the same
                    // object, so clients still see the alias.
                    folderInfo.aliasId = getGroupAliasId(gid);

                    if (isMyGroupOrFolder(folderInfo.groupId, folderInfo.folderId)) {
                        myFolderList.add(folderInfo);
                    }
                }

                final Object ctx = new Object();
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onUpdateGroupInfoList(List<ImGroupInfo> groupInfo, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            CoreManager.removeClient(this);
                        }
                    }
                });
                db.updateGroupInfoList(myFolderList, ctx);

                notifyClients(IImGroupClient.class, "onRequestBaseFolderInfo", folderInfoList, null);
                MLog.info(TAG, "onGetFolderSimplePropertyRes size = " + FP.size(folderInfoList));
            }
        }

        // Handled like the simple folder reply, with more fields. The description and bulletin go
        // into the same fields that group entries use for theirs.
        @MessageHandler(message = 43005)
        public void onGetFolderPropertyRes(int gid, Map<Integer, ImGroupProtocol.FolderDetailProp> folderProps) {
            if (folderProps != null && folderProps.size() > 0) {
                List<ImGroupInfo> folderInfoList = new ArrayList<>();
                List<ImGroupInfo> myFolderList = new ArrayList<>();
                for (Map.Entry<Integer, ImGroupProtocol.FolderDetailProp> entry : folderProps.entrySet()) {
                    ImGroupProtocol.FolderDetailProp detailProp = entry.getValue();
                    ImGroupInfo folderInfo = createIfNotCached(gid, detailProp.mFid);
                    folderInfo.folderName = detailProp.mFolderName;
                    folderInfo.authMode = ImGroupInfo.GroupAuthMode.getMode(detailProp.mAuthMode);
                    folderInfo.createTime = detailProp.mCreateTime;
                    folderInfo.groupDesc = detailProp.mDesc;
                    folderInfo.groupBulletin = detailProp.mBulletin;
                    folderInfo.topicMod = ImGroupInfo.GroupTopicMode.getMode(detailProp.mTopicMode);

                    folderInfo.aliasId = getGroupAliasId(gid);  //folder aliasId = parent group aliasId
                    folderInfoList.add(folderInfo);
                    if (isMyGroupOrFolder(folderInfo.groupId, folderInfo.folderId)) {
                        myFolderList.add(folderInfo);
                    }
                }

                final Object ctx = new Object();
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onUpdateGroupInfoList(List<ImGroupInfo> groupInfo, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            CoreManager.removeClient(this);
                        }
                    }
                });
                db.updateGroupInfoList(myFolderList, ctx);

                notifyClients(IImGroupClient.class, "onRequestDetailFolderInfo", folderInfoList, null);
                MLog.info(TAG, "onGetGroupPropertyRes size = " + FP.size(folderInfoList));
            }
        }

        // Server answer to a mode change other than a block. On 200 the entry, created as a
        // non-member entry if absent, takes the new mode. Clients are notified only after the
        // database write returns, with the database error if there was one. Other codes reach
        // clients as a CoreError.
        @MessageHandler(message = 43003)
        public void onSetGrpMsgRcvModeRes(int resCode, int gid, int fid, int recvMode) {
            MLog.info(TAG, "onSetGrpMsgRcvModeRes resCode = " + resCode + ", gid = " + gid + ", fid = " + fid + ", recvMode = " + recvMode);
            if (resCode == 200) {
                ImGroupInfo.GroupMsgRcvMode mode = ImGroupInfo.GroupMsgRcvMode.getMode(recvMode);
                createIfNotCached(gid, fid).msgRcvMode = mode;
                // Clearing the flag here lifts a block set by setGroupMessageReceiveMode, so later
                // list loads keep the server's mode.
                setGroupOrFolderForbidden(gid, fid, false);

                final Object ctx = new Object();
                CoreManager.addClient(new Object() {
                    @CoreEvent(coreClientClass = IImDbClient.class)
                    public void onUpdateGroupMsgRevMode(long groupId, long folderId, ImGroupInfo.GroupMsgRcvMode mode, Object context, CoreError error) {
                        if (context.equals(ctx)) {
                            CoreManager.removeClient(this);
                            if (error == null) {
                                notifyClients(IImGroupClient.class, "onSetGroupMessageReceiveMode", groupId, folderId, mode, null);
                            } else {
                                notifyClients(IImGroupClient.class, "onSetGroupMessageReceiveMode", groupId, folderId, mode, error);
                            }
                        }
                    }
                });
                db.updateGroupMsgRevMode(gid, fid, mode, ctx);
            } else {
                notifyClients(IImGroupClient.class, "onSetGroupMessageReceiveMode", gid, fid, ImGroupInfo.GroupMsgRcvMode.getMode(recvMode), new CoreError(CoreError.Domain.Im, resCode));
            }
        }

        @MessageHandler(message = 43012)
        public void onDismissFld(int resCode, int gid, int fid, long reqUid, String fldName) {
            // A dismissed folder is removed from the user's list only on 200. Clients get the
            // folder name with a null reason, or the error code otherwise.
            MLog.debug(this, "zs ---groupProps.size()=%s ", gid);
            MLog.info(TAG, "onDismissFld resCode = " + resCode + ", gid = " + gid + ", fid = " + fid + ", reqUid = " + reqUid + ", fldName = " + fldName);
            if (resCode == 200) {
                delGroupOrFolder(gid, fid);
                notifyClients(IImGroupClient.class, "onDismissGroupOrFolderNotify", gid, fid, reqUid, fldName, null, null);
            } else {
                notifyClients(IImGroupClient.class, "onDismissGroupOrFolderNotify", gid, fid, reqUid, fldName, null, new CoreError(CoreError.Domain.Im, resCode));
            }
        }

        // A dismissed group is removed by passing gid as both ids, the key its own entry uses.
        // Clients get the group name and the reason.
        @MessageHandler(message = 43010)
        public void onDismissGrp(int resCode, int gid, long reqUid, String grpName, String reason) {
            MLog.info(TAG, "onDismissGrp resCode = " + resCode + ", gid = " + gid + ", reqUid = " + reqUid + ", grpName = " + grpName + ", reason = " + reason);
            if (resCode == 200) {
                delGroupOrFolder(gid, gid);
                notifyClients(IImGroupClient.class, "onDismissGroupOrFolderNotify", gid, gid, reqUid, grpName, reason, null);
            } else {
                notifyClients(IImGroupClient.class, "onDismissGroupOrFolderNotify", gid, gid, reqUid, grpName, reason, new CoreError(CoreError.Domain.Im, resCode));
            }
        }

        // Only logged; the caches are not changed here.
        @MessageHandler(message = 43018)
        public void onAddGrpListRes(int gid) {
            MLog.info(TAG, "onAddGrpListRes");
        }

        // Marks a member entry as banned and stores it. createIfNotCached returns the existing
        // member entry because membership was checked first. The database call gets a null
        // context, so no listener receives its answer. Pairs that are not member entries are
        // ignored.
        @MessageHandler(message = 43015)
        public void onGrpFldBanMe(long reqUid, int gid, int fid, int banReason, String custReason) {
            MLog.info(TAG, "onGrpFldBanMe reqUid = " + reqUid + ", gid = " + gid + ", fid = " + fid + ", banReason = " + banReason + ", custReason = " + custReason);
            if (isMyGroupOrFolder(gid, fid)) {
                ImGroupInfo info = createIfNotCached(gid, fid);
                info.isBanMe = true;
                db.updateGroupInfo(info, null);

                notifyClients(IImGroupClient.class, "onGroupOrFolderBanMeNotify", gid, fid, reqUid);
            }
        }

        // Reverse of onGrpFldBanMe, with the same membership check and the same null-context
        // write.
        @MessageHandler(message = 43016)
        public void onGrpFldUnbanMe(long reqUid, int gid, int fid) {
            MLog.info(TAG, "onGrpFldUnbanMe reqUid = " + reqUid + ", gid = " + gid + ", fid = " + fid);
            if (isMyGroupOrFolder(gid, fid)) {
                ImGroupInfo info = createIfNotCached(gid, fid);
                info.isBanMe = false;
                db.updateGroupInfo(info, null);
                notifyClients(IImGroupClient.class, "onGroupOrFolderUnbanMeNotify", gid, fid, reqUid);
            }
        }

        // Invitations to this user are only logged; clients are not notified from here.
        @MessageHandler(message = 43026)
        public void onInviteUserToGroupOrFolder(int gid, int fid, long inviteeId, long inviterId, int checkSum, String invitationMsg, String extMsg, int type) {
            MLog.info(TAG, "onInviteUserToGroupOrFolder gid = " + gid + ", fid = " + fid + ", inviteeId = " + inviteeId + ", inviterId = " + inviterId + ", checkSum = " + checkSum + ", invitationMsg = " + invitationMsg + ", extMsg = " + extMsg + ", type = " + type);
        }

        // Only invitations accepted by this user count. On 200, addGroupOrFolder caches the entry,
        // reports it and requests details before clients are told. Other codes go to clients as
        // errors.
        @MessageHandler(message = 43027)
        public void onAcceptedInvitationToGroupOrFolderNotify(int resCode, int gid, int fid, long inviteeId, long inviterId, int type, boolean fromDefaultFolder) {
            MLog.info(TAG, "onAcceptedInvitationToGroupOrFolderNotify resCode = " + resCode + ", gid = " + gid + ", fid = " + fid + ", inviteeId = " + inviteeId + ", inviterId = " + inviterId + ", type = " + type + ", fromDefaultFolder = " + fromDefaultFolder);

            if (inviteeId == myUserId) {
                if (resCode == 200) {
                    //新增群或者群文件夹
                    addGroupOrFolder(gid, fid);
                    notifyClients(IImGroupClient.class, "onAcceptInvitationNotify", gid, fid, inviterId, fromDefaultFolder, null);
                } else {
                    notifyClients(IImGroupClient.class, "onAcceptInvitationNotify", gid, fid, inviterId, fromDefaultFolder, new CoreError(CoreError.Domain.Im, resCode));
                }
            }
        }

        // Channel invitations target a group, so the group id is passed as both ids to
        // addGroupOrFolder.
        @MessageHandler(message = 43033)
        public void onAcceptedInvitationToGroupFromChannelNotify(int resCode, int groupId, long channelId, long inviteeId) {
            MLog.info(TAG, "onAcceptedInvitationToGroupOrFolderNotify resCode = " + resCode + ", groupId = " + groupId + ", channelId = " + channelId + ", inviteeId = " + inviteeId);

            if (inviteeId == myUserId) {
                if (resCode == 200) {
                    //新增群
                    addGroupOrFolder(groupId, groupId);
                    notifyClients(IImGroupClient.class, "onAcceptJoinGroupInvitationFromChannelNotify", groupId, channelId, inviteeId, null);
                } else {
                    notifyClients(IImGroupClient.class, "onAcceptJoinGroupInvitationFromChannelNotify", groupId, channelId, inviteeId, new CoreError(CoreError.Domain.Im, resCode));
                }
            }
        }

        // Forwarded to clients unchanged; the caches are not changed.
        @MessageHandler(message = 43011)
        public void onRejectUserJoinGrpOrFld(int gid, int fid, long requesterUid, long responserUid, String reason, byte rejectType) {
            MLog.info(TAG, "onRejectUserJoinGrpOrFld gid = " + gid + ", fid = " + fid + ", requesterUid = " + requesterUid + ", responserUid = " + responserUid + ", reason = " + reason + ", rejectType = " + rejectType);
            notifyClients(IImGroupClient.class, "onRejectUserJoinGrpOrFld", gid, fid, requesterUid, responserUid, reason, rejectType);
        }

        // Acts only when the pair is a member entry and kickedUids holds this user. When
        // GroupHelper returns 0, every member entry with groupId equal to gid is removed and
        // reported to clients one by one. When it returns 1, only that entry is removed. On a
        // failure code, clients get a single error.
        @MessageHandler(message = 43048)
        public void onKickUserOutOfGrpOrFldRes(int resCode, int gid, int fid, long reqUid, String fldName,
                                               boolean isPrivate, ArrayList<Long> kickedUids, ArrayList<Long> indepentUids, Map<Long, Integer> notKick) {
            MLog.info(TAG, "onKickUserOutOfGrpOrFldRes resCode = " + resCode + ", gid = " + gid + ", fid = " + fid + ", reqUid = " + reqUid + ", fldName = " + fldName + ", kickedUids = " + FP.size(kickedUids) + ", indepentUids = " + FP.size(indepentUids) + "isPrivate=" + isPrivate);
            if (isMyGroupOrFolder(gid, fid)) {
                //本人被请出
                if (kickedUids.contains(myUserId)) {
                    if (resCode == 200) {
                        if (isGroupOrFolder(gid, fid) == 0) {
                            // delGroupOrFolder removes entries from this map during the loop.
                            // ConcurrentHashMap's weakly consistent iterator allows that, and the
                            // item already fetched still holds its value for the notification.
                            for (Iterator<Map.Entry<Long, ImGroupInfo>> it = myGroupInfoCache.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<Long, ImGroupInfo> item = it.next();
                                if (gid == item.getValue().groupId) {
                                    delGroupOrFolder(item.getValue().groupId, item.getValue().folderId);
                                    notifyClients(IImGroupClient.class, "onKickGrpOrFldMemberNotify", item.getValue().groupId, item.getValue().folderId, fldName, reqUid, null);
                                    MLog.info(TAG, "notify onKickUserOutOfGrpOrFldRes groupId = " + item.getValue().groupId + ", folderId = " + item.getValue().folderId);
                                }
                            }
                        } else if (isGroupOrFolder(gid, fid) == 1) {
                            delGroupOrFolder(gid, fid);
                            notifyClients(IImGroupClient.class, "onKickGrpOrFldMemberNotify", gid, fid, fldName, reqUid, null);
                            MLog.info(TAG, "notify onKickUserOutOfGrpOrFldRes groupId = " + gid + ", folderId = " + fid);
                        }
                    } else {
                        notifyClients(IImGroupClient.class, "onKickGrpOrFldMemberNotify", gid, fid, fldName, reqUid, new CoreError(CoreError.Domain.Im, resCode));
                    }
                }
            }
        }

        // Same handling as onKickUserOutOfGrpOrFldRes, reached through a different message;
        // clients get the same onKickGrpOrFldMemberNotify in both cases.
        @MessageHandler(message = 43009)
        public void onKickGrpOrFldMemberNotify(int resCode, int gid, int fid, long reqUid, String fldName,
                                               boolean isPrivate, ArrayList<Long> kickedUids, ArrayList<Long> indepentUids, Map<Long, Integer> noKick) {
            MLog.info(TAG, "onKickGrpOrFldMemberNotify resCode = " + resCode + ", gid = " + gid + ", fid = " + fid + ", reqUid = " + reqUid + ", fldName = " + fldName + ", kickedUids = " + FP.size(kickedUids) + ", indepentUids = " + FP.size(indepentUids) + ", noKick = " + FP.size(noKick));
            if (isMyGroupOrFolder(gid, fid)) {
                //本人被请出
                if (kickedUids.contains(myUserId)) {
                    if (resCode == 200) {
                        if (isGroupOrFolder(gid, fid) == 0) {
                            for (Iterator<Map.Entry<Long, ImGroupInfo>> it = myGroupInfoCache.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<Long, ImGroupInfo> item = it.next();
                                if (gid == item.getValue().groupId) {
                                    delGroupOrFolder(item.getValue().groupId, item.getValue().folderId);
                                    notifyClients(IImGroupClient.class, "onKickGrpOrFldMemberNotify", item.getValue().groupId, item.getValue().folderId, fldName, reqUid, null);
                                    MLog.info(TAG, "notify onKickGrpOrFldMemberNotify groupId = " + item.getValue().groupId + ", folderId = " + item.getValue().folderId);
                                }
                            }
                        } else if (isGroupOrFolder(gid, fid) == 1) {
                            delGroupOrFolder(gid, fid);
                            notifyClients(IImGroupClient.class, "onKickGrpOrFldMemberNotify", gid, fid, fldName, reqUid, null);
                            MLog.info(TAG, "notify onKickGrpOrFldMemberNotify groupId = " + gid + ", folderId = " + fid);
                        }
                    } else {
                        notifyClients(IImGroupClient.class, "onKickGrpOrFldMemberNotify", gid, fid, fldName, reqUid, new CoreError(CoreError.Domain.Im, resCode));
                    }
                }
            }
        }

        // Only this user's own quit of a member entry is handled. Other cases return at once with
        // no notification, not even for error codes.
        @MessageHandler(message = 43013)
        public void onQuitGroupOrFolderNotify(int resCode, int gid, int fid, long reqUid, boolean becomeIndepent) {
            MLog.info(TAG, "onQuitGroupOrFolderNotify resCode = " + resCode + ", gid = " + gid + ", fid = " + fid + ", reqUid = " + reqUid + ", becomeIndepent = " + becomeIndepent);
            if (reqUid != myUserId
                    || !isMyGroupOrFolder(gid, fid))
                return;

            if (resCode == 200) {
                // A result of 0 removes every member entry under gid and notifies each one, and a
                // result of 1 removes just this entry. Any other result changes nothing and
                // notifies nothing.
                if (isGroupOrFolder(gid, fid) == 0) {
                    for (Iterator<Map.Entry<Long, ImGroupInfo>> it = myGroupInfoCache.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Long, ImGroupInfo> item = it.next();
                        if (gid == item.getValue().groupId) {
                            delGroupOrFolder(item.getValue().groupId, item.getValue().folderId);
                            notifyClients(IImGroupClient.class, "onQuitGroupOrFolderNotify", item.getValue().groupId, item.getValue().folderId, null);
                            MLog.info(TAG, "notify onQuitGroupOrFolderNotify groupId = " + item.getValue().groupId + ", folderId = " + item.getValue().folderId);
                        }
                    }
                } else if (isGroupOrFolder(gid, fid) == 1) {
                    delGroupOrFolder(gid, fid);
                    notifyClients(IImGroupClient.class, "onQuitGroupOrFolderNotify", gid, fid, null);
                    MLog.info(TAG, "notify onQuitGroupOrFolderNotify groupId = " + gid + ", folderId = " + fid);
                }

            } else {
                notifyClients(IImGroupClient.class, "onQuitGroupOrFolderNotify", gid, fid, new CoreError(CoreError.Domain.Im, resCode));
            }
        }

        // Only this user's joins are handled. A folder id of 0 is turned into the group id before
        // the membership test, so a plain group is tested under its own key. If the entry is
        // already a member entry, nothing happens and clients hear nothing, whatever the result
        // code.
        @MessageHandler(message = 43002)
        public void onJoinGroupOrFolderRes(int resCode, long userId, int groupId, int folderId, long adminUid, byte addType) {
            MLog.info(TAG, "onJoinGroupOrFolderRes resCode = " + resCode + ", userId = " + userId + ", groupId = " + groupId + ", folderId = " + folderId + ", adminUid = " + adminUid + ", addType = " + addType);
            if (userId == myUserId) {
                MLog.debug(this, "onJoinGroupOrFolderRes=1111111111111111111111");
                if (folderId == 0) {
                    folderId = groupId;
                }
                if (!isMyGroupOrFolder(groupId, folderId)) {
                    MLog.debug(this, "onJoinGroupOrFolderRes=2222222222222222222");
                    if (resCode == 200) {
                        MLog.debug(this, "onJoinGroupOrFolderRes=3333333333333333333");
                        // addGroupOrFolder caches, reports, requests details and stores the entry
                        // before clients are told.
                        addGroupOrFolder(groupId, folderId);
                        notifyClients(IImGroupClient.class, "onJoinGroupOrFolderNotify", groupId, folderId, null);
                        MLog.info(TAG, "notify onJoinGroupOrFolderRes groupId = " + groupId + ", folderId = " + folderId);
                    } else {
                        MLog.debug(this, "onJoinGroupOrFolderRes=444444444444444444444444");
                        notifyClients(IImGroupClient.class, "onJoinGroupOrFolderNotify", groupId, folderId, new CoreError(CoreError.Domain.Im, resCode));
                    }

                }

            }
            MLog.debug(this, "onJoinGroupOrFolderRes=55555555555555555555555");
        }

        // On 200, a group not yet in the member cache is cached bare with folderId equal to
        // groupId and its details are requested. This path only caches and requests details; it
        // writes no database row and sends no list report. An already cached group gets no
        // notification, and other codes reach clients as errors.
        @MessageHandler(message = 43014)
        public void onJoinGroupWithVerifyNotifyRes(int resCode, int groupId, int timeStamp, long oldKey, long key, String pngBin) {
            MLog.info(TAG, "onJoinGroupWithVerifyNotifyRes resCode = " + resCode + ", groupId = " + groupId + ", timeStamp = " + timeStamp + ", oldKey = " + oldKey + ", key = " + key + ", pngBin = " + pngBin);
            if (resCode == 200) {
                if (!isMyGroupOrFolder(groupId, groupId)) {
                    ImGroupInfo groupInfo = new ImGroupInfo();
                    groupInfo.groupId = groupId;
                    groupInfo.folderId = groupId;
                    myGroupInfoCache.put(groupInfo.folderId, groupInfo);

                    List<Long> gids = new ArrayList<>();
                    gids.add((long) groupId);
                    requestDetailGroupInfo(gids);
                    notifyClients(IImGroupClient.class, "onJoinGroupWithVerifyNotify", groupId, null);
                    MLog.info(TAG, "notify onJoinGroupWithVerifyNotifyRes groupId = " + groupId);
                }
            } else {
                notifyClients(IImGroupClient.class, "onJoinGroupWithVerifyNotify", groupId, new CoreError(CoreError.Domain.Im, resCode));
            }
        }
    };

}
