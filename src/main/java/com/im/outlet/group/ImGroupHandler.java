/*
 * Declares the receiving side for group and folder events as an abstract YYHandler subclass with
 * no fields and no logic. Every method is an abstract callback that carries a MessageHandler
 * annotation with its own numeric id between 43001 and 43088, and a concrete subclass supplies
 * each body. Names end in suffixes such as Res, Notify, Broc, Roc and Timeout. Several callbacks
 * share an identical parameter list, so one implementation can serve more than one. No id appears
 * twice in the class, so a new callback needs a number not already listed.
 */
package com.im.outlet.group;

import android.os.Looper;

import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.base.ImUserInfo;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class ImGroupHandler extends YYHandler{
    /**
     * The Looper is passed unchanged to YYHandler, and the constructor does no other setup.
     */
    public ImGroupHandler(Looper looper) {
        super(looper);
    }

    /**
     * Folder details arrive as a map keyed by Integer, together with a pid. The 43007 sibling has
     * the same map shape with FolderSimpleProp values, and it takes a res code where this one
     * takes a pid.
     */
    @MessageHandler(message = 43005)
    abstract public void onGetFolderPropertyRes(int pid, Map<Integer, ImGroupProtocol.FolderDetailProp> mfp);

    @MessageHandler(message = 43007)
    abstract public void onGetFolderSimplePropertyRes(int res, Map<Integer, ImGroupProtocol.FolderSimpleProp> mfp);

    /**
     * chid is an int here, whereas onInviteToGroupFromChannel,
     * onAcceptedInvitationToGroupFromChannelNotify and onBindGroupWithChannelRes take it as a
     * long, so code that compares channel ids across these callbacks must widen this one first.
     */
    @MessageHandler(message = 43008)
    abstract public void onGetGroupByAlaisIdRes(int pid,
                                                int res,
                                                int type,
                                                long aliasId,
                                                int chid,
                                                String url);

    /**
     * Unlike the two folder property callbacks, neither group property callback gets a pid or a
     * result code, only the Integer-keyed map of detail or simple props.
     */
    @MessageHandler(message = 43001)
    abstract public void onGetGroupPropertyRes(Map<Integer, ImGroupProtocol.GroupDetailProp> mgp);

    @MessageHandler(message = 43006)
    abstract public void onGetGroupSimplePropertyRes(Map<Integer, ImGroupProtocol.GroupSimpleProp> mgp);

    @MessageHandler(message = 43004)
    abstract public void onGetGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> mgp);

    /**
     * onAddGrpListRes and onGetGroupListTimeout carry only a pid, while onGetGroupListRes carries
     * a FolderToRecvMode map but no pid.
     */
    @MessageHandler(message = 43018)
    abstract public void onAddGrpListRes(int pid);

    @MessageHandler(message = 43017)
    abstract public void onGetGroupListTimeout(int pid);

    /**
     * gid is a long here but an int in onSetGrpMsgRcvModeRes and most other callbacks. role is a
     * byte, so a value above 127 reads as negative when widened to int unless it is masked with
     * 0xFF.
     */
    @MessageHandler(message = 43002)
    abstract public void onJoinGroupOrFolderRes(int pid, long gid, int fid, int bantime, long endtime, byte role);

    @MessageHandler(message = 43003)
    abstract public void onSetGrpMsgRcvModeRes(int pid, int gid, int fid, int rcv);

    @MessageHandler(message = 43020)
    abstract public void onGetGroupLogoUrlRes(Map<Integer, String> mgp);

    /**
     * These are single-item counterparts of the map-based property callbacks: one GroupDetailProp
     * here, and one FolderSimpleProp with a res code at 43022.
     */
    @MessageHandler(message = 43021)
    abstract public void onNewGroupDetialPropsRes(ImGroupProtocol.GroupDetailProp gdp);

    @MessageHandler(message = 43022)
    abstract public void onNewFolderSimplePropsRes(int res, ImGroupProtocol.FolderSimpleProp fsp);

    /**
     * onNewGroupNotify and onNewGroupFolderBroc share the exact signature pid, gid, fid, uid.
     */
    @MessageHandler(message = 43023)
    abstract public void onNewGroupNotify(int pid, int gid, int fid, long uid);

    @MessageHandler(message = 43024)
    abstract public void onNewGroupFolderBroc(int pid, int gid, int fid, long uid);

    @MessageHandler(message = 43025)
    abstract public void onNotifyNewFolder(int gid, ImGroupProtocol.ServerFolderProps sfp);

    @MessageHandler(message = 43030)
    abstract public void onRecvJoinGroupRequest(int gid, long uid, String reason);

    @MessageHandler(message = 43031)
    abstract public void onRecvJoinFolderRequest(int pid, int gid, long uid, String name);

    /**
     * Both long ids come with the two name strings, and no gid or fid is passed, only the pid.
     */
    @MessageHandler(message = 43032)
    abstract public void onInviteToGroupFromChannel(int pid,
                                                    long ownerUid,
                                                    long chid,
                                                    int type,
                                                    String gname,
                                                    String uName);

    /**
     * The int cookie and inviteLinkId arrive with gname and reason. As with the channel invite
     * above, no gid or fid is passed here, only the pid.
     */
    @MessageHandler(message = 43026)
    abstract public void onInviteUserToGroupOrFolder(int pid,
                                                     int opCode,
                                                     long inviterUid,
                                                     long iFolderUid,
                                                     int cookie,
                                                     String gname,
                                                     String reason,
                                                     int inviteLinkId);

    /**
     * bantime is an int and iNew is a boolean. Unlike onAddNewUserToGroupOrFolder, this callback
     * carries no role.
     */
    @MessageHandler(message = 43027)
    abstract public void onAcceptedInvitationToGroupOrFolderNotify(int pid,
                                                                   int gid,
                                                                   int fid,
                                                                   long inviterUid,
                                                                   long uid,
                                                                   int bantime,
                                                                   boolean iNew);

    /**
     * Carries both the bFolder flag and a fid, plus a byte role with the same widening caveat as
     * onJoinGroupOrFolderRes.
     */
    @MessageHandler(message = 43028)
    abstract public void onAddNewUserToGroupOrFolder(int pid,
                                                     boolean bFolder,
                                                     int gid,
                                                     int fid,
                                                     long uid,
                                                     long inviterUid,
                                                     byte role);

    @MessageHandler(message = 43033)
    abstract public void onAcceptedInvitationToGroupFromChannelNotify(int pid,
                                                                      int gid,
                                                                      long inviterUid,
                                                                      long chid);

    @MessageHandler(message = 43013)
    abstract public void onQuitGroupOrFolderNotify(int pid, int gid, int fid, long uid, boolean bKick);

    /**
     * onDismissGrp passes a nickName and no fid, and onDismissFld passes a fid and no nickName.
     * Both carry oid and reason.
     */
    @MessageHandler(message = 43010)
    abstract public void onDismissGrp(int pid, int gid, long oid, String nickName, String reason);

    @MessageHandler(message = 43012)
    abstract public void onDismissFld(int pid, int gid, int fid, long oid, String reason);

    /**
     * fid is a long here, as in the 43057 and 43072 rejection callbacks, while the other group
     * callbacks use int. operate is a byte.
     */
    @MessageHandler (message = 43011)
    abstract public void onRejectUserJoinGrpOrFld(int pid, int gid, long fid, long uid, String reason, byte operate);

    /**
     * Has exactly the same parameter list as onKickUserOutOfGrpOrFldRes at 43048. memList and
     * failList are separate ArrayList<Long> values, and uSet maps Long to Integer.
     */
    @MessageHandler(message = 43009)
    abstract public void onKickGrpOrFldMemberNotify(int pid,
                                                    int gid,
                                                    int fid,
                                                    long kickerUid,
                                                    String reason,
                                                    boolean isSilent,
                                                    ArrayList<Long> memList,
                                                    ArrayList<Long> failList,
                                                    Map<Long, Integer> uSet);

    @MessageHandler(message = 43014)
    abstract public void onJoinGroupWithVerifyNotifyRes(int pid,
                                                        int gid,
                                                        int fid,
                                                        long kickedUid,
                                                        long operatorUid,
                                                        String reason);

    /**
     * gid is a long and duriationSeconds is an int. onGrpFldUnbanMe at 43016 repeats gid, fid and
     * banType but has neither a duration nor a reason.
     */
    @MessageHandler(message = 43015)
    abstract public void onGrpFldBanMe(long gid, int fid, int banType, int duriationSeconds, String reason);

    @MessageHandler(message = 43016)
    abstract public void onGrpFldUnbanMe(long gid, int fid, int banType);

    /**
     * The ban list is keyed by Integer, with ImUserInfo.UserIds values, and comes with only a pid.
     */
    @MessageHandler(message = 43029)
    abstract public void onGetGrpFldChatBanListNotify(int pid,
                                                      Map<Integer, ImUserInfo.UserIds> mfm);

    /**
     * The three discussion group callbacks use res, group_type and a long group_id in place of the
     * pid, gid and fid used elsewhere. 43040 and 43041 share this signature with an
     * ArrayList<Long>, and 43042 drops the list.
     */
    @MessageHandler(message = 43041)
    abstract public void onInviteJoinDiscussionGroupNotify(int res,
                                                           int group_type,
                                                           long group_id,
                                                           ArrayList<Long> mInfos);

    @MessageHandler(message = 43040)
    abstract public void onNewDiscussionGroupNotify(int res,
                                                    int group_type,
                                                    long group_id,
                                                    ArrayList<Long> mInfos);

    @MessageHandler(message = 43042)
    abstract public void onQuitDiscussionGroupNotify(int res,
                                                     int group_type,
                                                     long group_id);

    /**
     * gid is a long here, and the props come as a String-to-String map, the same map shape
     * onUpdateGroupPropsRes receives.
     */
    @MessageHandler(message = 43036)
    abstract public void onNotifyGroupPropsChange(int pid,
                                                  long gid,
                                                  Map<String, String> mMap);

    /**
     * The four admin set and revoke callbacks (43043 to 43046) all share the signature pid, gid,
     * fid, ownerUid, uid.
     */
    @MessageHandler(message = 43044)
    abstract public void onGroupOrFoldAdminSetNotify(int pid,
                                                     int gid,
                                                     int fid,
                                                     long ownerUid,
                                                     long uid);

    @MessageHandler(message = 43043)
    abstract public void onSetGroupOrFoldAdminRes(int pid,
                                                  int gid,
                                                  int fid,
                                                  long ownerUid,
                                                  long uid);

    @MessageHandler(message = 43045)
    abstract public void onRevokeGroupOrFoldAdminRes(int pid,
                                                     int gid,
                                                     int fid,
                                                     long ownerUid,
                                                     long uid);

    @MessageHandler(message = 43046)
    abstract public void onGroupOrFoldAdminRevokeNotify(int pid,
                                                        int gid,
                                                        int fid,
                                                        long ownerUid,
                                                        long uid);

    /**
     * Role and member data arrive as two separate maps, both keyed by Integer.
     */
    @MessageHandler(message = 43047)
    abstract public void onGetGroupOrFoldRoleList(int pid,
                                                  Map<Integer, ImGroupProtocol.GMemberRole> mRole,
                                                  Map<Integer, ImGroupProtocol.GMemberList> mMemberList);

    @MessageHandler(message = 43048)
    abstract public void onKickUserOutOfGrpOrFldRes(int pid,
                                                    int gid,
                                                    int fid,
                                                    long kickerUid,
                                                    String reason,
                                                    boolean isSilent,
                                                    ArrayList<Long> memList,
                                                    ArrayList<Long> failList,
                                                    Map<Long, Integer> uSet);

    /**
     * Carries a count for a pid, gid and fid.
     */
    @MessageHandler(message = 43051)
    abstract public void onGetGroupMemberPagesRes(int pid,
                                                    int gid,
                                                    int fid,
                                                    int count);

    /**
     * Carries only pid and page besides the ids and cnt, so a handler that needs gid or fid must
     * keep them from an earlier callback.
     */
    @MessageHandler(message = 43052)
    abstract public void onGetGroupPageMembersRes(int pid,
                                                  int page,
                                                  Collection<Long> c,
                                                  int cnt);

    @MessageHandler(message = 43049)
    abstract public void onBindGroupWithChannelRes(int res,
                                                   int gid,
                                                   int fid,
                                                   long chid);

    /**
     * Bind info arrives as a Collection of GChannelBindInfo with no pid or result code.
     */
    @MessageHandler(message = 43050)
    abstract public void onGetGroupBindWithChannelInfoRes(Collection<ImGroupProtocol.GChannelBindInfo> cgbis);

    @MessageHandler(message = 43053)
    abstract public void onGetImportChannelTimesRes(int pid,
                                                    Map<Long, Integer> mChIpms);

    /**
     * Parameters are boxed Integer and Long, so unboxing a null one throws a NullPointerException.
     * The same applies to onImportChannelRoc and onInviteJoinGrpOrFldRes. This callback has a code
     * where the 43055 one has a gid.
     */
    @MessageHandler(message = 43054)
    abstract public void onImportChannelRes(Integer pid,
                                            Integer ipms,
                                            Integer code,
                                            Long chid,
                                            Map<Integer, ImGroupProtocol.GUidSet> mguid,
                                            Set<Long> uid510,
                                            Set<Long> uid518);

    @MessageHandler(message = 43055)
    abstract public void onImportChannelRoc(Integer pid,
                                            Integer ipms,
                                            Long chid,
                                            Long gid,
                                            Map<Integer, ImGroupProtocol.GUidSet> mguid,
                                            Set<Long> uid510,
                                            Set<Long> uid518);

    /**
     * fid is a boxed Long here, while gid is a boxed Integer.
     */
    @MessageHandler(message = 43056)
    abstract public void onInviteJoinGrpOrFldRes(Integer pid,
                                                 Integer gid,
                                                 Long fid,
                                                 Integer code,
                                                 Map<Long, Integer> mmip);

    @MessageHandler(message = 43088)
    abstract public void onCopyMemberToFolderNotify(int pid,
                                                    long uid,
                                                    int gid,
                                                    int fid,
                                                    int i,
                                                    Collection<Long> c);

    @MessageHandler(message = 43057)
    abstract public void onRejectUserJoinGrpOrFldRes(int pid,
                                                     int gid,
                                                     long fid,
                                                     long uid);

    @MessageHandler(message = 43072)
    abstract public void onRejectUserJoinGrpOrFldBroc(int pid,
                                                      int gid,
                                                      long fid,
                                                      long beUid,
                                                      String reason);

    /**
     * Two maps of the same GFidSet type arrive side by side, so an implementation must not mix up
     * mfset and mInvalidFset.
     */
    @MessageHandler(message = 43087)
    abstract public void onGetGroupFoldersRes(int resCode,
                                              Map<Integer, ImGroupProtocol.GFidSet> mfset,
                                              Map<Integer, ImGroupProtocol.GFidSet> mInvalidFset);

    /**
     * Takes res plus exactly the fields of onGMemberInfoChange at 43038, in the same order.
     */
    @MessageHandler(message = 43037)
    abstract public void onSetGMemberInfoRes(int res,
                                             int gid,
                                             long uid,
                                             String nickName,
                                             int gender,
                                             String signature,
                                             String country,
                                             String username,
                                             String province,
                                             boolean bcheck);

    @MessageHandler(message = 43038)
    abstract public void onGMemberInfoChange(int gid,
                                             long uid,
                                             String nickName,
                                             int gender,
                                             String signature,
                                             String country,
                                             String username,
                                             String province,
                                             boolean bcheck);
    
    @MessageHandler(message = 43039)
    abstract public void onGetDetailGMemberInfoRes(int gid,
                                                   ArrayList<ImGroupProtocol.GMemberDetailInfo> mi);

    /**
     * lid is a long and seq is an int.
     */
    @MessageHandler(message = 43076)
    abstract public void onGroupLogoUrlUpdatedBroc(int gid,
                                                int fid,
                                                long lid,
                                                String mUrl,
                                                int seq);

    @MessageHandler(message = 43034)
    abstract public void onSetGroupAliasRes(int reason,
                                            int cookoe,
                                             String au);
    /**
     * uid is an int here, although most other callbacks take uid as a long.
     */
    @MessageHandler(message = 43035)
    abstract public void onUpdateGroupPropsRes(int pid,
                                               int uid,
                                               Map<String, String> pm);
}
