/*
 * Loads one group's profile and members and keeps the local database in step. For network data
 * with a zero return code, handle decodes the first profile and converts it to a BoxGroupInfo. In
 * one transaction it then stores the group with its notification flag and replaces the group's
 * stored members. Afterwards it attaches the sorted stored members to the result and posts a
 * change event if the group row was written. For any other data source it reads the group and its
 * members back from the database instead.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GroupProfile;
import MDW.GroupVersion;
import MDW.MemberInfo;

import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.BoxGroupInfoDao;
import com.duowan.imbox.db.BoxGroupMemberInfo;
import com.duowan.imbox.db.BoxGroupMemberInfoDao;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.GroupInfoChangeEvent;
import com.duowan.imbox.model.GroupModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProGetGroupProfile extends ProtocolWrapper<BoxGroupInfo> {

    /**
     * Group being fetched; it keys the request and every database read and delete.
     */
    private long groupId;

    public ProGetGroupProfile(long gid){
        groupId = gid;
    }

    @Override
    public String getServantName() {
        return "group";
    }

    @Override
    public String getFuncName() {
        return "getGroupProfile";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        // The request asks for one group by wrapping its id in a one-element version list; only
        // groupId is set on the version.
        List<GroupVersion> versions = new ArrayList<GroupVersion>();
        GroupVersion version = new GroupVersion();
        version.groupId = groupId;
        versions.add(version);
        // Unlike the tReq-style wrappers, the user id and the group list go in as separate
        // top-level parameters.
        params.put("tId", getLoginUserIdPriority());
        params.put("vGroupId", versions);
    }

    @Override
    protected BoxGroupInfo handle(DataFrom datafrom, Integer ret, UniPacket packet) {
        BoxGroupInfo boxGroupInfo = null;
        final BoxGroupInfoDao groupDao = ImDBManager.getInstance().boxGroupInfoDao();
        final BoxGroupMemberInfoDao memberDao = ImDBManager.getInstance().boxGroupMemberInfoDao();
        if(datafrom == DataFrom.NET){
            if (ret != null && ret.intValue() == 0) {
                final List<BoxGroupMemberInfo> boxMemberInfos = new ArrayList<BoxGroupMemberInfo>();
                final List<GroupProfile> groupProfiles = new ArrayList<GroupProfile>();
                // The one-element list serves as the type template for decoding vGroupProfile.
                final GroupProfile groupProfile = new GroupProfile();
                groupProfiles.add(groupProfile);
                List<GroupProfile> rsp = packet.getByClass("vGroupProfile", groupProfiles);
                if(rsp != null && rsp.size()>0){
                    final GroupProfile tmpGroupProfile = rsp.get(0);
                    // Only the first profile is used, even if more come back.
                    boxGroupInfo = groupDao.toBoxGroupInfo(rsp.get(0).tGroupInfo.tGroupInfo);
                    final BoxGroupInfo tmpGroupInfo = boxGroupInfo;
                    if(tmpGroupInfo!=null){
                        // The group write, the member delete and the member inserts run in one
                        // transaction, so they are applied together.
                        long res = ImDBManager.getInstance().callInTx(new Callable<Long>() {
                            @Override
                            public Long call() {
                                // The locally kept notification setting is copied onto the fresh
                                // group info so the insertOrReplace below stores it.
                                boolean isNoti = ModelManager.getInstance().get(GroupModel.class).isNotification(tmpGroupInfo.getGroupId());
                                tmpGroupInfo.setNotification(isNoti);
                                long id = groupDao.insertOrReplace(tmpGroupInfo);
                                List<MemberInfo> memberInfos = tmpGroupProfile.tMemberList.tMemberList.tList;
                                if(memberInfos!= null){
                                    // Old members are deleted only when the response carries a
                                    // member list; a null list leaves the stored members
                                    // untouched.
                                    memberDao.delete(groupId);
                                    for(MemberInfo info: memberInfos){
                                        BoxGroupMemberInfo boxMemberInfo = memberDao.toBoxGroupMemberInfo(groupId, info);
                                        long id2 = memberDao.insertOrReplace(boxMemberInfo);
                                        // Only members whose insert returned a positive row id are
                                        // added to the returned list.
                                        if(id2>0){
                                            boxMemberInfos.add(boxMemberInfo);
                                        }
                                    }
                                }
                                return id;
                            }
                        });
                        // Sorting uses BoxGroupMemberInfo's natural ordering and runs after the
                        // transaction has filled boxMemberInfos.
                        Collections.sort(boxMemberInfos);
                        boxGroupInfo.setMemberInfo(boxMemberInfos);
                        // The change event is posted only if the group row insert returned a
                        // positive id.
                        if(res>0){
                            EventBus.getDefault().post(new GroupInfoChangeEvent(boxGroupInfo));
                        }
                    }
                }
            }
        }else{
            // Any non-network source reads from the database; the result is null when the group
            // isn't stored.
            boxGroupInfo = groupDao.loadUnique(groupId);
            if(boxGroupInfo != null){
                boxGroupInfo.setMemberInfo(memberDao.load(groupId));
            }
        }
        return boxGroupInfo;
    }
}
