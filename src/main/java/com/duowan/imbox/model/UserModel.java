/*
 * Keeps the signed-in user's profile, follow relations, aliases, friend list and friend requests
 * in step across three places: server requests sent through WupMaster, the local tables reached
 * through ImDBManager, and soft-reference caches held in memory. Most public methods post a packet
 * and wait for it, read its response code and handled result, and only on success write to the
 * database and patch the login model's cached profile. After a local change they post EventBus
 * events. Relation values are bit flags: bit 1 is tested by isFollow, bit 2 by isFans, both bits
 * by isFriend, and bit 4 by the message-push update. onLogin runs time-limited refreshes recorded
 * in lastRefreshTimeMap, which onLogout clears, and init subscribes to friend system messages.
 */
package com.duowan.imbox.model;

import MDW.ERelationOp;
import MDW.FriendAuth;
import MDW.HeziIdRsp;
import MDW.InitializeDataRsp;
import MDW.LocationInf;
import MDW.ModFollowRsp;
import MDW.ModNameRemarkRsp;
import MDW.PlayerInfo;
import MDW.RecomFriend;
import MDW.RelationRsp;
import MDW.SysMsg;
import MDW.UserBase;
import MDW.UserProfile;
import MDW.UserSeting;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxNewFriendInfo;
import com.duowan.imbox.db.BoxNewFriendInfoDao;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.BoxUserInfoDao;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.FriendListChangeEvent;
import com.duowan.imbox.event.NewFriendChangeEvent;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.event.UserBaseSetEvent;
import com.duowan.imbox.event.UserInfoChangeEvent;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.WupCallback;
import com.duowan.imbox.wup.WupCallback.WupCode;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProGetFollowRelation;
import com.duowan.imbox.wup.proto.ProGetFriends;
import com.duowan.imbox.wup.proto.ProGetRecomFriends;
import com.duowan.imbox.wup.proto.ProGetUserInfo;
import com.duowan.imbox.wup.proto.ProInitializeData;
import com.duowan.imbox.wup.proto.ProModFollow;
import com.duowan.imbox.wup.proto.ProModRelation;
import com.duowan.imbox.wup.proto.ProSetHeziId;
import com.duowan.imbox.wup.proto.ProSetLocationInf;
import com.duowan.imbox.wup.proto.ProSetMsgPushFlag;
import com.duowan.imbox.wup.proto.ProSetNameRemark;
import com.duowan.imbox.wup.proto.ProSetPlayerInfo;
import com.duowan.imbox.wup.proto.ProSetUserBase;
import com.duowan.imbox.wup.proto.ProSetUserInfo;
import com.duowan.imbox.wup.proto.ProSetUserSeting;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.taf.jce.JceInputStream;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Uses the BaseModel hooks: init registers the friend system-message listener, onLogin runs the
 * timed refreshes, and onLogout resets their timestamps so the next login refreshes everything.
 */
public class UserModel extends BaseModel {


    /**
     * Last successful ProInitializeData response from onLogin. It stays null until one arrives and
     * is not cleared on logout.
     */
    private InitializeDataRsp initializeData;
    /**
     * Icon lookup indexed by user level. It is built from preferences on first use or rebuilt in
     * onLogin. Once built, even with zero length, it is not reloaded from preferences again.
     */
    private String[] avatarEffectIconArr;
    /**
     * Same level-indexed lookup as avatarEffectIconArr, but built from the moment-level icon map.
     */
    private String[] momentLevelEffectIconArr;

    /**
     * Package-private, so instances come only from code in this package.
     */
    UserModel() {

    }

    // raw data cache, soft reference
    LongSparseArray<SoftReference<BaseInfo>> userInfoCache = new LongSparseArray<SoftReference<BaseInfo>>();
    // alias cache, soft reference
    LongSparseArray<SoftReference<String>> aliasCache = new LongSparseArray<SoftReference<String>>();

    // record the processing of user info retrieval from network
    private LongSparseArray<Boolean> isGetUserInfoFromNet = new LongSparseArray<Boolean>();

    // last refresh time of the post-login refresh work, like getting user friend list
    private Map<String, Long> lastRefreshTimeMap = new HashMap<String, Long>();

    /**
     * Drops only the in-memory entry. The next getUserBaseInfo call rebuilds it from the database
     * row, or fetches it from the network if no row exists.
     */
    public void removeUserInfoCache(long yyuid) {
        userInfoCache.remove(yyuid);
    }

    /**
     * Resolved lazily through getLoginModel. Code here reads the current user's profile through
     * this field and edits that profile in place.
     */
    private SimpleLoginModel loginModel;

    /**
     * Looks the model up with getModel on the first call and reuses it after that.
     */
    private SimpleLoginModel getLoginModel() {
        if (loginModel == null) {
            loginModel = getModel(SimpleLoginModel.class);
        }
        return loginModel;
    }

    /**
     * Looks the user up in three tiers: soft cache, then database row, then network. When
     * waitForNet is true, the network fetch blocks and its result is returned. When it is false,
     * the method returns null at once and the callback fills the cache later and posts
     * UserInfoChangeEvent. A null return can also mean a fetch is already running for this id or
     * too many are pending.
     */
    public BaseInfo getUserBaseInfo(final long yyuid, boolean waitForNet) {
        BaseInfo baseInfo = null;

        // The garbage collector may clear a SoftReference at any time, so an entry counts as a hit
        // only when its referent is still there.
        SoftReference<BaseInfo> sBaseInfo = userInfoCache.get(yyuid);
        if (sBaseInfo != null && sBaseInfo.get() != null) {
            baseInfo = sBaseInfo.get();
        } else {

            // A database hit builds BaseInfo from the row. Auth, frame, level and VIP fields are
            // filled only when the stored profile has a tUserBase; otherwise they keep BaseInfo's
            // defaults.
            BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().loadUnique(yyuid);
            if (boxUserInfo != null) {
                baseInfo = new BaseInfo();
                baseInfo.id = boxUserInfo.getYyuid();
                baseInfo.icon = boxUserInfo.getIcon();
                baseInfo.name = boxUserInfo.getName();
                if (boxUserInfo.getUserProfile() != null && boxUserInfo.getUserProfile().tUserBase != null) {
                    UserBase userBase = boxUserInfo.getUserProfile().tUserBase;
                    baseInfo.authIconUrl = userBase.sAuthIconUrl;
                    baseInfo.authType = userBase.iAuthType;
                    baseInfo.frameIconUrl = userBase.sFrameIconUrl;
                    baseInfo.level = userBase.iLevel;
                    baseInfo.vipLevel = userBase.iVipLevel;
                }
            } else {
                // Skips the request if this yyuid is already in flight, or if more than 20 ids are
                // marked pending. With 21 entries marked, a lookup of any new uncached, unstored
                // id returns null and sends nothing.
                if (isGetUserInfoFromNet.get(yyuid, false) || isGetUserInfoFromNet.size() > 20) {
                    // Already requesting this user, or too many pending requests
                } else {
                    // Does not get user info, start to get from net
                    isGetUserInfoFromNet.put(yyuid, true);
                    // Both packets go out in one post, so the profile and the follow relation come
                    // back together. The relation is stored with the profile through
                    // toBoxUserInfo.
                    final ProGetUserInfo proGetUserInfo = new ProGetUserInfo(yyuid);
                    final ProGetFollowRelation proGetFollowRelation = new ProGetFollowRelation(yyuid);

                    if (waitForNet) {
                        // Blocks the calling thread until both packets return, then reads their
                        // handled results directly.
                        WupMaster.postPacket(proGetUserInfo, proGetFollowRelation);
                        UserProfile userProfile = proGetUserInfo.getHandleResult();
                        Integer relation = proGetFollowRelation.getHandleResult();
                        // The pending mark is cleared whatever the outcome, so a failed fetch can
                        // be retried on a later call.
                        isGetUserInfoFromNet.remove(yyuid);
                        // A missing tUserBase or a non-positive yyuid is treated as no result, and
                        // nothing is stored.
                        if (userProfile != null && userProfile.tUserBase != null &&  userProfile.tUserBase.yyuid > 0) {
                            boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().toBoxUserInfo(userProfile, relation);
                            // BaseInfo is built and the change event posted only when
                            // insertOrReplace reports a positive result. The cache put for this
                            // path happens at the shared step below.
                            if (ImDBManager.getInstance().boxUserInfoDao().insertOrReplace(boxUserInfo) > 0) {
                                baseInfo = new BaseInfo();
                                baseInfo.id = boxUserInfo.getYyuid();
                                baseInfo.icon = boxUserInfo.getIcon();
                                baseInfo.name = boxUserInfo.getName();
                                UserBase userBase = userProfile.tUserBase;
                                baseInfo.authIconUrl = userBase.sAuthIconUrl;
                                baseInfo.authType = userBase.iAuthType;
                                baseInfo.frameIconUrl = userBase.sFrameIconUrl;
                                baseInfo.level = userBase.iLevel;
                                baseInfo.vipLevel = userBase.iVipLevel;
                                EventBus.getDefault().post(new UserInfoChangeEvent(boxUserInfo));
                            }
                        }
                    } else {
                        // Asynchronous path: baseInfo stays null here, so the caller gets null
                        // right away. The shared cache put below has already run by the time the
                        // callback fires, so the callback caches the result itself.
                        WupMaster.postPacket(false, new WupCallback() {
                            @Override
                            public void onResponse(WupCode code) {
                                // Cleared first, so even a failed response lets the next lookup
                                // try again.
                                isGetUserInfoFromNet.remove(yyuid);
                                UserProfile userProfile = proGetUserInfo.getHandleResult();
                                Integer relation = proGetFollowRelation.getHandleResult();
                                if (userProfile != null && userProfile.tUserBase != null &&  userProfile.tUserBase.yyuid > 0) {
                                    BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().toBoxUserInfo(userProfile, relation);
                                    if (ImDBManager.getInstance().boxUserInfoDao().insertOrReplace(boxUserInfo) > 0) {
                                        BaseInfo baseInfo = new BaseInfo();
                                        baseInfo.id = boxUserInfo.getYyuid();
                                        baseInfo.icon = boxUserInfo.getIcon();
                                        baseInfo.name = boxUserInfo.getName();
                                        UserBase userBase = userProfile.tUserBase;
                                        baseInfo.authIconUrl = userBase.sAuthIconUrl;
                                        baseInfo.authType = userBase.iAuthType;
                                        baseInfo.frameIconUrl = userBase.sFrameIconUrl;
                                        baseInfo.level = userBase.iLevel;
                                        baseInfo.vipLevel = userBase.iVipLevel;
                                        // Caches the result directly, because the method that
                                        // started the request has already returned.
                                        userInfoCache.put(yyuid, new SoftReference<BaseInfo>(baseInfo));
                                        EventBus.getDefault().post(new UserInfoChangeEvent(boxUserInfo));
                                    }
                                }
                            }
                        }, proGetUserInfo, proGetFollowRelation);
                    }
                }
            }
            // Caches database hits and blocking-network hits. Asynchronous results are cached by
            // their callback instead.
            if (baseInfo != null) {
                userInfoCache.put(yyuid, new SoftReference<BaseInfo>(baseInfo));
            }
        }
        return baseInfo;
    }

    /**
     * Set user info.
     * @param userInfo : user info
     * @return server result code, or WUP code on failure
     */
    public int setUserInfo(UserProfile userInfo) {
        // Delegates with modFlags of -1. The value is passed unchanged into ProSetUserInfo.
        return setUserInfo(-1, userInfo);
    }

    /**
     * Set user info
     * @param modFlags value passed to the request
     * @param userInfo user info
     * @return server result code, or WUP code on failure
     */
    public int setUserInfo(long modFlags, UserProfile userInfo) {

        // Stays 0 only if every branch below is skipped. In practice each path assigns either an
        // input error, a WUP code or the server's result.
        int res = 0;

        // Rejects a profile without tUserBase or with a non-positive yyuid, returning ERR_INPUT's
        // value without any network call.
        if (userInfo == null || userInfo.tUserBase == null || userInfo.tUserBase.yyuid <= 0) {
            res = WupCode.ERR_INPUT.value;
        } else {
            ProSetUserInfo proSetUserInfo = new ProSetUserInfo(modFlags, userInfo);

            // Result rules: a transport failure returns that WupCode's value, a successful post
            // with a null handled result returns SUCCESS's value, and otherwise the server's
            // integer result is returned.
            WupCode code = WupMaster.postPacket(proSetUserInfo);
            if (code == WupCode.SUCCESS) {
                Integer handleRes = proSetUserInfo.getHandleResult();
                if (handleRes != null) {
                    // On server result 0, merges only the sections the caller filled in. tUserBase
                    // is non-null after validation, so it is always replaced. Null location,
                    // player or setting sections leave the cached ones as they are.
                    if (handleRes == 0) {
                        UserProfile currUserProfile = getLoginModel().getUserProfile();
                        if (currUserProfile != null) {
                            if (userInfo.tLocationInf != null) {
                                currUserProfile.tLocationInf = userInfo.tLocationInf;
                            }
                            if (userInfo.tPlayerInfo != null) {
                                currUserProfile.tPlayerInfo = userInfo.tPlayerInfo;
                            }
                            if (userInfo.tUserSeting != null) {
                                currUserProfile.tUserSeting = userInfo.tUserSeting;
                            }
                            if (userInfo.tUserBase != null) {
                                currUserProfile.tUserBase = userInfo.tUserBase;
                            }
                            // Writes the merged profile back to preferences as the last login
                            // user, so the stored copy matches what the server accepted.
                            ImPreferences.setLastLoginUser(currUserProfile);
                        }
                    }
                    res = handleRes;
                } else {
                    res = code.value;
                }
            } else {
                res = code.value;
            }
        }

        return res;
    }

    /**
     * Set basic user info.
     * @param userBase user basic info.
     * @return server result code, or WUP code on failure
     */
    public int setUserBase(UserBase userBase) {
        // Same request and result-code pattern as setUserInfo, but it replaces only tUserBase and
        // accepts any non-null UserBase without checking its yyuid.
        int res = 0;

        if (userBase == null) {
            res = WupCode.ERR_INPUT.value;
        } else {
            ProSetUserBase proSetUserBase = new ProSetUserBase(userBase);
            WupCode code = WupMaster.postPacket(proSetUserBase);
            if (code == WupCode.SUCCESS) {
                Integer handleRes = proSetUserBase.getHandleResult();
                if (handleRes != null) {
                    if (handleRes == 0) {
                        UserProfile currUserProfile = getLoginModel().getUserProfile();
                        if (currUserProfile != null) {
                            currUserProfile.tUserBase = userBase;
                            ImPreferences.setLastLoginUser(currUserProfile);
                        }
                        // Posted on server result 0 even when no login profile is cached to
                        // update.
                        EventBus.getDefault().post(new UserBaseSetEvent());
                    }
                    res = handleRes;
                } else {
                    res = code.value;
                }
            } else {
                res = code.value;
            }
        }

        return res;
    }

    /**
     * Set game player info.
     * @param playerInfo player info
     * @return server result code, or WUP code on failure
     */
    public int setPlayerInfo(PlayerInfo playerInfo) {

        // Same pattern as setUserBase, applied to the player-info section of the cached login
        // profile.
        int res = 0;

        if (playerInfo == null) {
            res = WupCode.ERR_INPUT.value;
        } else {
            ProSetPlayerInfo proSetPlayerInfo = new ProSetPlayerInfo(playerInfo);
            WupCode code = WupMaster.postPacket(proSetPlayerInfo);
            if (code == WupCode.SUCCESS) {
                Integer handleRes = proSetPlayerInfo.getHandleResult();
                if (handleRes != null) {
                    if (handleRes == 0) {
                        UserProfile currUserProfile = getLoginModel().getUserProfile();
                        if (currUserProfile != null) {
                            currUserProfile.tPlayerInfo = playerInfo;
                            ImPreferences.setLastLoginUser(currUserProfile);
                        }
                    }
                    res = handleRes;
                } else {
                    res = code.value;
                }
            } else {
                res = code.value;
            }
        }

        return res;
    }

    /**
     * Set user's location.
     * @param locationInf UserProfile's LocationInf
     * @return server result code, or WUP code on failure
     */
    public int setLocation(LocationInf locationInf) {

        // Same pattern as setUserBase, applied to the location section of the cached login
        // profile.
        int res = 0;

        if (locationInf == null) {
            res = WupCode.ERR_INPUT.value;
        } else {
            ProSetLocationInf proSetLocation = new ProSetLocationInf(locationInf);
            WupCode code = WupMaster.postPacket(proSetLocation);
            if (code == WupCode.SUCCESS) {
                Integer handleRes = proSetLocation.getHandleResult();
                if (handleRes != null) {
                    if (handleRes == 0) {
                        UserProfile currUserProfile = getLoginModel().getUserProfile();
                        if (currUserProfile != null) {
                            currUserProfile.tLocationInf = locationInf;
                            ImPreferences.setLastLoginUser(currUserProfile);
                        }
                    }
                    res = handleRes;
                } else {
                    res = code.value;
                }
            } else {
                res = code.value;
            }
        }
        return res;
    }

    /**
     * set user's Setting.
     * @param seting Setting
     * @return server result code, or WUP code on failure
     */
    public int setSeting(UserSeting seting) {
        // Same pattern as setUserBase, applied to the settings section of the cached login
        // profile.
        int res = 0;

        if (seting == null) {
            res = WupCode.ERR_INPUT.value;
        } else {
            ProSetUserSeting proSetUserSeting = new ProSetUserSeting(seting);
            WupCode code = WupMaster.postPacket(proSetUserSeting);
            if (code == WupCode.SUCCESS) {
                Integer handleRes = proSetUserSeting.getHandleResult();
                if (handleRes != null) {
                    if (handleRes == 0) {
                        UserProfile currUserProfile = getLoginModel().getUserProfile();
                        if (currUserProfile != null) {
                            currUserProfile.tUserSeting = seting;
                            ImPreferences.setLastLoginUser(currUserProfile);
                        }
                    }
                    res = handleRes;
                } else {
                    res = code.value;
                }
            } else {
                res = code.value;
            }
        }

        return res;
    }

    /**
     * Add others to friends.
     * @param yyuid other's yyuid
     * @param msgPushFlag message push flag
     * @param source source of the follow
     * @return pair: <whether the follow succeeded>, <server response, may be null>
     */
    public Pair<Boolean, ModFollowRsp> addFollow(long yyuid, int msgPushFlag, int source) {
        // Success needs a response packet code of 0 and a non-null ModFollowRsp. In that case the
        // server's iNewRelation is written locally and events are posted. Every other outcome
        // returns false, with the response if there was one.
        Pair<Boolean, ModFollowRsp> res = null;

        ProModFollow proModFollow = new ProModFollow(yyuid, msgPushFlag, 1, source);

        // The WupCode returned here is ignored; success is judged only by the response packet code
        // below.
        WupMaster.postPacket(proModFollow);

        ModFollowRsp handleRes = proModFollow.getHandleResult();

        Integer resCode = proModFollow.getResponsePacketCode();

        if (resCode != null && resCode == 0) {
            if (handleRes != null) {
                int relation = handleRes.iNewRelation;
                // The returned count is used below. A value of 0 or less means no local row for
                // this user had its relation updated.
                int count = ImDBManager.getInstance().boxUserInfoDao().setRelation(yyuid, relation);

                // Marks the user's friend-request entry with state 1 through an update by yyuid.
                // The same step in cancelFollow sets state 0.
                BoxNewFriendInfo boxNewFriendInfo = new BoxNewFriendInfo();
                boxNewFriendInfo.setYyuid(yyuid);
                boxNewFriendInfo.setState(1);
                ImDBManager.getInstance().boxNewFriendInfoDao().update(boxNewFriendInfo);

                // A friend has both low bits set. For example, 7 & 3 = 3 counts as a friend, while
                // 1 & 3 = 1 does not.
                if (isFriend(relation)) {
                    // With no stored row, fetches the profile with a blocking request and inserts
                    // it with the new relation, so the friend list has a row to show.
                    if (count <= 0) {
                        ProGetUserInfo proGetUserInfo = new ProGetUserInfo(yyuid);
                        WupMaster.postPacket(proGetUserInfo);
                        UserProfile userProfile = proGetUserInfo.getHandleResult();
                        if (userProfile != null) {
                            ImDBManager.getInstance().boxUserInfoDao().insertOrReplace(userProfile, relation);
                        }
                    }
                    // A local notice that the two users now follow each other and are friends. It
                    // is placed into the chat with that user without going through the server.
                    String text = "你们已经相互关注，成为好友";
                    getModel(MessageModel.class).simulateSendSingleMessage(yyuid, MessageFactory.createNotify(text));
                    EventBus.getDefault().post(new FriendListChangeEvent(yyuid, true));
                }
                // Posted on every successful follow, whether or not it made the two users friends.
                EventBus.getDefault().post(new RelationChangeEvent(yyuid, relation, ERelationOp.E_ADD_FOLLOW));
                res = new Pair<Boolean, ModFollowRsp>(true, handleRes);
            } else {
                // The response code was 0 but there was no ModFollowRsp, so nothing is written
                // locally.
                res = new Pair<Boolean, ModFollowRsp>(false, handleRes);
            }
        } else {
            res = new Pair<Boolean, ModFollowRsp>(false, handleRes);
        }

        return res;
    }

    /**
     * Returns null until an onLogin initialize-data request succeeds.
     */
    public InitializeDataRsp getInitData() {
        return initializeData;

    }

    /**
     * Looks up the icon by user level. Levels past the end fall back to the last entry, and a
     * negative level or an empty table returns null. For an array of length 4, level 9 gives
     * element 3 and level 2 gives element 2. The entry itself can be null when no lower level had
     * an icon.
     */
    public String getAvatarEffectIcon(int userLevel) {
        if (avatarEffectIconArr == null) {
            avatarEffectIconArr = prepareAvatarEffectIcon(ImPreferences.getAvatarEffectIcon());
        }
        return avatarEffectIconArr.length != 0 && userLevel >= 0
                ? userLevel >= avatarEffectIconArr.length ?
                avatarEffectIconArr[avatarEffectIconArr.length - 1] :
                avatarEffectIconArr[userLevel] : null;
    }

    /**
     * Same lookup rules as getAvatarEffectIcon, applied to the moment-level table.
     */
    public String getMomentLevelEffectIcon(int userLevel) {
        if (momentLevelEffectIconArr == null) {
            momentLevelEffectIconArr = prepareAvatarEffectIcon(ImPreferences.getMomentLevelEffectIcon());
        }
        return momentLevelEffectIconArr.length != 0 && userLevel >= 0
                ? userLevel >= momentLevelEffectIconArr.length ?
                momentLevelEffectIconArr[momentLevelEffectIconArr.length - 1] :
                momentLevelEffectIconArr[userLevel] : null;
    }

    /**
     * Turns the sparse level-to-icon map into a dense array indexed by level. A null or empty map
     * gives a zero-length array.
     */
    private String[] prepareAvatarEffectIcon(Map<Integer, String> effectIconMap) {
        String[] effectArr;
        if (effectIconMap == null || effectIconMap.size() == 0) {
            effectArr = new String[0];
        } else {
            Set<Integer> levelSet = effectIconMap.keySet();
            // Starts at 0 and rises only to keys whose value is non-null. The cap below limits the
            // array to at most 51 entries.
            int maxIndex = 0;
            for (Integer i : levelSet) {
                if (i != null && effectIconMap.get(i) != null && i > maxIndex) {
                    maxIndex = i;
                }
            }

            // 避免 maxIndex 过大
            maxIndex = Math.min(maxIndex, 50);
            // For example, the map {1:"a", 4:"b"} gives length 5 before filling.
            effectArr = new String[maxIndex + 1];
            for (Integer i : levelSet) {
                // Keys above the cap are dropped, and so are entries with null values.
                if (i != null && i < effectArr.length && effectIconMap.get(i) != null) {
                    effectArr[i] = effectIconMap.get(i);
                }
            }

            // Fills gaps forward from the previous level. {1:"a", 4:"b"} becomes [null, "a", "a",
            // "a", "b"]. Level 0 stays null unless key 0 has a value.
            for (int i = 1; i < effectArr.length; i++) {
                if (effectArr[i] == null && effectArr[i - 1] != null) {
                    effectArr[i] = effectArr[i - 1];
                }
            }

        }
        return effectArr;
    }

    /**
     * 添加关注
     *
     * @param newFollow 关注人的信息
     * @param msgPushFlag message push flag
     * @param source source of the follow
     * @return pair: <whether the follow succeeded>, <server response, may be null>
     */
    public Pair<Boolean, ModFollowRsp> addFollow(UserProfile newFollow, int msgPushFlag, int source) {
        Pair<Boolean, ModFollowRsp> res = null;

        if (newFollow == null || newFollow.tUserBase == null || newFollow.tUserBase.yyuid <= 0
                || newFollow.tUserBase.sNickName == null) {
            res = new Pair<Boolean, ModFollowRsp>(false, null);
        } else {
            long id = newFollow.tUserBase.yyuid;
            // 保存用户到数据库
            ImDBManager.getInstance().boxUserInfoDao().insertOrReplace(newFollow, null);
            res = addFollow(id, msgPushFlag, source);
        }

        return res;
    }

    /**
     * Cancel follow to some people.
     *
     * @param id target user id
     * @return pair: <取消关注是否成功>, <server response, may be null>
     */
    public Pair<Boolean, ModFollowRsp> cancelFollow(long id) {
        // Follows the same success rules as addFollow. On success it resets the user's
        // friend-request entry to state 0 and stores the relation the server returns.
        Pair<Boolean, ModFollowRsp> res = null;

        ProModFollow proModFollow = new ProModFollow(id, 2, 6, 0);

        WupMaster.postPacket(proModFollow);

        ModFollowRsp handleRes = proModFollow.getHandleResult();

        Integer resCode = proModFollow.getResponsePacketCode();

        if (resCode != null && resCode == 0) {
            if (handleRes != null) {
                int relation = handleRes.iNewRelation;
                BoxNewFriendInfo boxNewFriendInfo = new BoxNewFriendInfo();
                boxNewFriendInfo.setYyuid(id);
                boxNewFriendInfo.setState(0);
                ImDBManager.getInstance().boxNewFriendInfoDao().update(boxNewFriendInfo);

                ImDBManager.getInstance().boxUserInfoDao().setRelation(id, relation);
                // A friend-list removal is posted only when bit 2 remains in the new relation. A
                // resulting relation of 0 posts only the RelationChangeEvent.
                if (isFans(relation)) {
                    EventBus.getDefault().post(new FriendListChangeEvent(id, false));
                }
                EventBus.getDefault().post(new RelationChangeEvent(id, relation, ERelationOp.E_CANCEL_FOLLOW));

                res = new Pair<Boolean, ModFollowRsp>(true, handleRes);
            } else {
                res = new Pair<Boolean, ModFollowRsp>(false, handleRes);
            }
        } else {
            res = new Pair<Boolean, ModFollowRsp>(false, handleRes);
        }

        return res;
    }

    /**
     * set blacklist
     * @param blackId blackId
     * @param isBlack true for setting blacklist, false for canceling
     * @return pair: <whether the change succeeded>, <server response, may be null>
     */
    public Pair<Boolean, ModFollowRsp> setBlack(long blackId, boolean isBlack) {
        // Sends op 3 to blacklist the user or op 4 to undo it, and judges success the same way as
        // addFollow.
        Pair<Boolean, ModFollowRsp> res = null;
        int op = isBlack ? 3 : 4;
        ProModFollow proModFollow = new ProModFollow(blackId, 2, op, 0);
        WupMaster.postPacket(proModFollow);
        // Read after the request but before the local relation update, so it reflects the stored
        // relation from before this change. That value decides whether a friend-list removal is
        // posted.
        boolean isFriend = ImDBManager.getInstance().boxUserInfoDao().isFriend(blackId);
        ModFollowRsp handleRes = proModFollow.getHandleResult();

        Integer resCode = proModFollow.getResponsePacketCode();

        if (resCode != null && resCode == 0) {
            if (handleRes != null) {
                int relation = handleRes.iNewRelation;
                ImDBManager.getInstance().boxUserInfoDao().setRelation(blackId, relation);
                if (isBlack) {
                    // Blacklisting also deletes the user's friend-request entry. Undoing it does
                    // not bring the entry back.
                    ImDBManager.getInstance().boxNewFriendInfoDao().delete(blackId);
                }
                if (isFriend && isBlack) {
                    EventBus.getDefault().post(new FriendListChangeEvent(blackId, false));
                }
                EventBus.getDefault().post(new RelationChangeEvent(blackId, relation, isBlack ? ERelationOp.E_SET_BLACK : ERelationOp.E_CANCEL_BLACK));
                res = new Pair<Boolean, ModFollowRsp>(true, handleRes);
            } else {
                res = new Pair<Boolean, ModFollowRsp>(false, handleRes);
            }
        } else {
            res = new Pair<Boolean, ModFollowRsp>(false, handleRes);
        }
        return res;
    }

    /**
     * set message push status
     * @param id id
     * @param isOpen true: open it, false: close it
     * @return return true if success, otherwise false.
     */
    public boolean setMsgPushFlag(long id, boolean isOpen) {
        // Success here depends on the handled result being 0, not on the response packet code that
        // the follow methods check.
        boolean res;

        ProSetMsgPushFlag proSetMsgPushFlag = new ProSetMsgPushFlag(id, isOpen);

        WupMaster.postPacket(proSetMsgPushFlag);

        Integer handleRes = proSetMsgPushFlag.getHandleResult();

        if (handleRes != null && handleRes == 0) {
            res = true;
        } else {
            res = false;
        }

        // After success, flips bit 4 of the stored relation. For example, opening changes 3 to 7
        // and closing changes 7 back to 3. No event is posted if the user has no stored row.
        if (res) {
            BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().loadUnique(id);
            if (boxUserInfo != null) {
                Integer relation = boxUserInfo.getRelation();
                // A row without a relation is treated as 0, so opening stores exactly 4.
                if (relation == null) {
                    relation = 0;
                }
                // bit 4 marks message push
                if (isOpen) {
                    relation |= 4;
                } else {
                    relation = relation & (~4);
                }
                ImDBManager.getInstance().boxUserInfoDao().setRelation(id, relation);
                EventBus.getDefault().post(new RelationChangeEvent(id, relation, isOpen ? ERelationOp.E_SET_RECVMSG : ERelationOp.E_CANCEL_RECVMSG));
            }
        }

        return res;
    }

    /**
     * set user's online notify flag
     * @param id id
     * @param isNotify true for setting notify, otherwise false
     * @return the server's RelationRsp, may be null.
     */
    public RelationRsp setOnlineNotify(long id, boolean isNotify) {
        // Sends op 5 to turn online notification on and op 6 to turn it off.
        int op = isNotify ? 5 : 6;
        ProModRelation proModRelation = new ProModRelation(id, op);

        WupMaster.postPacket(proModRelation);

        // The response is returned even when the packet code is not 0. It is written locally and
        // announced only on code 0.
        RelationRsp handleRes = proModRelation.getHandleResult();

        Integer resCode = proModRelation.getResponsePacketCode();
        if (resCode != null && resCode == 0 && handleRes != null) {
            ImDBManager.getInstance().boxUserInfoDao().setRelation(id, handleRes.iRelation);
            EventBus.getDefault().post(new RelationChangeEvent(id, handleRes.iRelation, isNotify ? ERelationOp.E_ONLINE_NOTIFY : ERelationOp.E_CANCEL_NOTIFY));
        }
        return handleRes;
    }

    /**
     * judge fans by relation
     * @param relation relation
     * @return return true if is a fans, otherwise false
     */
    public static boolean isFans(int relation) {
        // Tests bit 2. For example, 6 and 3 are fans, while 1 is not.
        return (relation & 2) == 2;
    }

    /**
     * judge follow by relation
     * @param relation relation
     * @return return true if is a follow, otherwise false
     */
    public static boolean isFollow(int relation) {
        // Tests bit 1. For example, 3 is a follow, while 6 is not.
        return (relation & 1) == 1;
    }

    /**
     * judge friend by relation
     * @param relation relation
     * @return return true if is a friend, otherwise false
     */
    public static boolean isFriend(int relation) {
        // Needs both low bits. For example, 7 is a friend, while 5 is not.
        return (relation & 3) == 3;
    }

    /**
     * refresh user's friends and update to database
     * @return true if update is success, otherwise false
     */
    public boolean refreshFriends() {
        // A response code of 1 means the local list is already current, so true is returned
        // without touching the database. A code of 0 with a list reconciles the stored friends
        // with the server list. Any other outcome returns false.
        boolean  res;
        ProGetFriends proGetFriends = new ProGetFriends();
        WupMaster.postPacket(proGetFriends);

        List<UserProfile> handleRes = proGetFriends.getHandleResult();
        Integer resCode = proGetFriends.getResponsePacketCode();
        if (resCode != null && resCode == 1) {
            // Local friends are new
            BoxLog.i(this, "本地已经是最新的好友列表");
            res = true;
        } else if (handleRes == null || resCode == null || (resCode != 0 && resCode != 1)) {
            BoxLog.e(this, "网络获取好友列表失败");
            res = false;
        } else {
            // Local friends are old, should update to new
            final BoxUserInfoDao dao = ImDBManager.getInstance().boxUserInfoDao();
            List<BoxUserInfo> newFriends = new ArrayList<BoxUserInfo>();

            // Converts each profile with a null relation. Null conversions are logged and left
            // out, so those users are not inserted and the later update step does not match them.
            for (UserProfile o : handleRes) {
                BoxUserInfo boxUserInfo = dao.toBoxUserInfo(o, null);
                if (boxUserInfo != null) {
                    newFriends.add(boxUserInfo);
                } else {
                    BoxLog.e(this, "从网络获取的好友列表中，部分数据异常");
                }
            }

            // Matches each old id against the new list. A match moves the profile to updateFriends
            // and removes it from both lists. For old [1,2,3] and new [2,3,4]: 2 and 3 are
            // updated, 1 is deleted and 4 is inserted.
            List<Long> oldFriendIds = dao.getFriendIds();

            // Friend ids that should update, but not insert
            final List<BoxUserInfo> updateFriends = new ArrayList<BoxUserInfo>();

            // Remove the ids that should not delete, move to updateFriends
            Iterator<Long> oldIt = oldFriendIds.iterator();

            while (oldIt.hasNext()) {
                Iterator<BoxUserInfo> newIt = newFriends.iterator();
                long oldId = oldIt.next();
                while (newIt.hasNext()) {
                    BoxUserInfo newUser = newIt.next();
                    if (oldId == newUser.getYyuid()) {
                        updateFriends.add(newUser);
                        newIt.remove();
                        oldIt.remove();
                        break;
                    }
                }
            }

            // Ids of newly added friends
            final List<Long> newFriendIds = new ArrayList<Long>();


            // The delete, update and insert steps run in one database transaction.
            ImDBManager.getInstance().runInTx(new Runnable() {
                @Override
                public void run() {
                    dao.delete(oldFriendIds);
                    for (BoxUserInfo boxUserInfo : updateFriends) {
                        dao.update(boxUserInfo);
                    }

                    for (BoxUserInfo boxUserInfo : newFriends) {
                        newFriendIds.add(boxUserInfo.getYyuid());
                        // 添加前需要重新获取一次关系,否则可能会覆盖之前的设置(推送关系)
                        BoxUserInfo tmpUserInfo = dao.loadUnique(boxUserInfo.getYyuid());
                        int relation = 3;
                        if (tmpUserInfo != null && tmpUserInfo.getRelation() != null) {
                            relation |= tmpUserInfo.getRelation();
                        }
                        boxUserInfo.setRelation(relation);
                        dao.insertOrReplace(boxUserInfo);
                    }
                }
            });
            // Clears the whole soft cache, because changed rows could otherwise keep serving stale
            // BaseInfo.
            userInfoCache.clear();
            // The event carries the added ids and the removed ids. It is posted even when both
            // lists are empty.
            EventBus.getDefault().post(new FriendListChangeEvent(newFriendIds, oldFriendIds));
            res = true;
        }

        return res;
    }

    /**
     * refresh user's new friends and update to database
     * @return true if update is success, otherwise false
     */
    public boolean refreshNewFriends() {
        // A null list returns false. An empty list returns true without touching the database.
        // Otherwise each recommendation is inserted with state 1 in one transaction.
        boolean res;

        ProGetRecomFriends proGetRecomFriends = new ProGetRecomFriends();
        WupMaster.postPacket(proGetRecomFriends);
        final List<RecomFriend> recomFriends = proGetRecomFriends.getHandleResult();
        if (recomFriends == null) {
            BoxLog.e(this, "获取推荐好友失败");
            res = false;
        } else if (recomFriends.size() == 0) {
            res = true;
        } else {
            final BoxNewFriendInfoDao dao = ImDBManager.getInstance().boxNewFriendInfoDao();
            final List<BoxNewFriendInfo> newFriendInfos = new ArrayList<BoxNewFriendInfo>();
            ImDBManager.getInstance().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RecomFriend recom : recomFriends) {
                        BoxNewFriendInfo boxNewFriendInfo = dao.toBoxNewFrindInfo(recom, 1);
                        // Entries whose insert result is 0 or more are collected. Only a non-empty
                        // collection is announced through NewFriendChangeEvent.
                        if (dao.insert(boxNewFriendInfo) >= 0) {
                            newFriendInfos.add(boxNewFriendInfo);
                        }
                    }
                }
            });
            if (newFriendInfos.size() > 0) {
                EventBus.getDefault().post(new NewFriendChangeEvent(newFriendInfos));
            }
            res = true;
        }

        return res;
    }

    /**
     * get alias of this user
     * @param id userId
     * @return user's alias
     */
    public String getAlias(long id) {
        // Reads the soft cache first, then the database. Only a non-null alias is cached, so a
        // user without an alias costs a database read on every call.
        String alias = null;
        SoftReference<String> aliasRef = aliasCache.get(id);
        if (aliasRef != null) {
            alias = aliasRef.get();
        }

        if (alias == null) {
            alias = ImDBManager.getInstance().boxUserInfoDao().getAlias(id);
            if (alias != null) {
                aliasCache.put(id, new SoftReference<String>(alias));
            }
        }

        return alias;
    }

    /**
     * set alias
     * @param id user id
     * @param alias alias
     * @return success: <true, server message>, failure: <false, failure reason>
     */
    public Pair<Boolean, String> setAlias(final long id, final String alias) {
        // A non-positive id fails with an input-error message and no network call. Success needs a
        // non-null response and code 0. The server's sMsg is returned on success or failure, and
        // an unknown-error message is returned when there is no response.
        Pair<Boolean, String> res;

        if (id <= 0) {
            res = new Pair<Boolean, String>(false, "输入异常");
        } else {
            ProSetNameRemark proSetNameRemark = new ProSetNameRemark(id, alias);
            WupMaster.postPacket(proSetNameRemark);
            Integer code = proSetNameRemark.getResponsePacketCode();
            ModNameRemarkRsp handleRes = proSetNameRemark.getHandleResult();
            if (handleRes != null) {
                if (code == 0) {
                    ImDBManager.getInstance().boxUserInfoDao().setAlias(id, alias);
                    // Updates the alias cache in place, so getAlias skips the database. It also
                    // evicts the user's BaseInfo, so the next lookup rebuilds it from the updated
                    // row.
                    aliasCache.put(id, new SoftReference<String>(alias));
                    userInfoCache.remove(id);
                    BoxUserInfo userInfo = ImDBManager.getInstance().boxUserInfoDao().loadUnique(id);
                    if (userInfo != null) {
                        EventBus.getDefault().post(new UserInfoChangeEvent(userInfo));
                    }
                    res = new Pair<Boolean, String>(true, handleRes.sMsg);
                } else {
                    res = new Pair<Boolean, String>(false, handleRes.sMsg);
                }
            } else {
                res = new Pair<Boolean, String>(false, "未知异常");
            }
        }
        return res;
    }

    /**
     * set hezi id.
     * @param heziId hezi id
     * @return success: <true, server message>, failure: <false, failure reason>
     */
    public Pair<Boolean, String> setHeziId(String heziId) {
        // An empty or null id fails with a message that the box number is empty. Success needs a
        // non-null response and code 0. On success the cached login profile gets the new sHeziID
        // and is saved to preferences.
        Pair<Boolean, String> res;
        if (TextUtils.isEmpty(heziId)) {
            res = new Pair<Boolean, String>(false, "饭盒号为空");
        } else {
            ProSetHeziId proSetHeziId = new ProSetHeziId(heziId);
            WupMaster.postPacket(proSetHeziId);
            Integer code = proSetHeziId.getResponsePacketCode();
            HeziIdRsp handleRes = proSetHeziId.getHandleResult();
            if (handleRes != null) {
                if (code == 0) {
                    UserProfile currUser = getLoginModel().getUserProfile();
                    if (currUser != null && currUser.tUserBase != null) {
                        currUser.tUserBase.sHeziID = heziId;
                        ImPreferences.setLastLoginUser(currUser);
                    }
                    // On success, clears the allow-modify flag stored for the current
                    // ImClient.getYYuid().
                    ImPreferences.setAllowModHeziId(ImClient.getYYuid(), false);
                    res = new Pair<Boolean, String>(true, handleRes.sMsg);
                } else {
                    res = new Pair<Boolean, String>(false, handleRes.sMsg);
                }
            } else {
                res = new Pair<Boolean, String>(false, "未知异常");
            }
        }

        return res;
    }


    /**
     * Does nothing with raw packets; friend system messages reach this class through
     * systemMessageListener instead.
     */
    @Override
    public void onReceive(int what, byte[] data) {

    }



    /**
     * Returns null, so no raw receive types are requested.
     */
    @Override
    public int[] getReceiveType() {
        return null;
    }

    /**
     * Decodes the message's vMsg bytes as a JCE FriendAuth. Fields missing from the payload keep
     * FriendAuth's defaults.
     */
    private FriendAuth getFriendAuth(SysMsg sysMsg) {
        JceInputStream in = new JceInputStream(sysMsg.vMsg);
        FriendAuth friendAuth = new FriendAuth();
        friendAuth.readFrom(in);
        return friendAuth;
    }

    // type 0: friend request received, type 1: friend request passed
    private MessageModel.SystemMessageListener systemMessageListener = new MessageModel.SystemMessageListener() {
        @Override
        public void onReceive(int type, SysMsg sysMsg) {
            final BoxNewFriendInfoDao dao = ImDBManager.getInstance().boxNewFriendInfoDao();
            switch (type) {
                // Incoming request: if the nested profile is present, it is stored as a
                // friend-request entry with state 0. An event is posted only when the insert
                // result is positive.
                case 0: {
                    FriendAuth auth = getFriendAuth(sysMsg);
                    if (auth.tFriend == null || auth.tFriend.tProfile == null || auth.tFriend.tProfile.tUserBase == null) {
                        BoxLog.e(this, "添加好友请求数据异常");
                    } else {
                        BoxNewFriendInfo boxNewFriendInfo = dao.toBoxNewFrindInfo(auth.tFriend, 0);
                        if (boxNewFriendInfo != null) {
                            if (dao.insert(boxNewFriendInfo) > 0) {
                                EventBus.getDefault().post(new NewFriendChangeEvent(boxNewFriendInfo));
                            }
                        }
                    }
                    break;
                }
                // Accepted request: uses the remark name if it is not empty, otherwise the
                // nickname, as the display name for the local notice.
                case 1: {
                    FriendAuth auth = getFriendAuth(sysMsg);
                    if (auth.tFriend == null || auth.tFriend.tProfile == null || auth.tFriend.tProfile.tUserBase == null) {
                        BoxLog.e(this, "通过好友添加数据异常");
                    } else {
                        final long id = auth.tFriend.tProfile.tUserBase.yyuid;
                        String name = auth.tFriend.tProfile.tUserBase.sNameRemark;
                        if (TextUtils.isEmpty(name)) {
                            name = auth.tFriend.tProfile.tUserBase.sNickName;
                        }
                        final String finalName = name;
                        // In one transaction: marks the friend-request entry with state 1,
                        // combines relation 3 with any stored bits, and replaces the user row with
                        // the received profile. The call returns the insert result and that
                        // relation.
                        Pair<Long, Integer> pair = ImDBManager.getInstance().callInTx(new Callable<Pair<Long, Integer>>() {
                            @Override
                            public Pair<Long, Integer> call() {
                                BoxNewFriendInfo boxNewFriendInfo = new BoxNewFriendInfo();
                                boxNewFriendInfo.setYyuid(auth.tFriend.tProfile.tUserBase.yyuid);
                                boxNewFriendInfo.setState(1);
                                dao.update(boxNewFriendInfo);
                                BoxUserInfoDao userDao = ImDBManager.getInstance().boxUserInfoDao();
                                BoxUserInfo user = userDao.loadUnique(id);
                                int relation = 3;
                                if (user != null && user.getRelation() != null) {
                                    relation |= user.getRelation();
                                }
                                long res = userDao.insertOrReplace(auth.tFriend.tProfile, relation);
                                return new Pair<Long, Integer>(res, relation);
                            }
                        });

                        // The relation starts at 3, so the insert result is what normally decides
                        // whether the notice and events go out.
                        if (pair != null && pair.first > 0 && pair.second > 0) {
                            final String text = "你们已经相互关注，成为好友";
                            getModel(MessageModel.class).simulateReceiveSingleMessage(id, finalName, MessageFactory.createNotify(text));
                            EventBus.getDefault().post(new FriendListChangeEvent(id, true));
                            EventBus.getDefault().post(new RelationChangeEvent(id, pair.second, ERelationOp.E_ADD_FOLLOW));
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void init() {
        // Subscribes to system-message types 0 and 1, which the listener handles as an incoming
        // friend request and an accepted friend request.
        getModel(MessageModel.class).addSystemMessageListener(systemMessageListener, 0, 1);
    }

    @Override
    protected void onLogin() {
        // Runs three time-limited refreshes, each one blocking. A timestamp is recorded only on
        // success, so a failed refresh is retried at the next login. 12 * 3600 * 1000 is
        // 43,200,000 ms, or 12 hours; the friend list uses 6 hours.
        long currTime = System.currentTimeMillis();
        long initializeDataLastRefreshTime;
        if (lastRefreshTimeMap.get("initializeData") == null) {
            initializeDataLastRefreshTime = 0;
        } else {
            initializeDataLastRefreshTime = lastRefreshTimeMap.get("initializeData");
        }


        // On a response, the timestamp and initializeData are set even if saving to preferences
        // fails. The icon tables are rebuilt only when their save returned true, and each table is
        // handled separately.
        if (currTime - initializeDataLastRefreshTime > 12 * 3600 * 1000) {
            ProInitializeData proInitializeData = new ProInitializeData();
            WupMaster.postPacket(proInitializeData);
            InitializeDataRsp rsp = proInitializeData.getHandleResult();
            if (rsp != null) {
                lastRefreshTimeMap.put("initializeData", currTime);
                initializeData = rsp;
                boolean res = ImPreferences.setAvatarEffectIcon(initializeData.mLevelIcons);
                boolean momentLevelRes = ImPreferences.setMomentLevelEffectIcon(initializeData.mMomLevelIcons);
                if (res) {
                    avatarEffectIconArr = prepareAvatarEffectIcon(initializeData.mLevelIcons);
                }
                if (momentLevelRes) {
                    momentLevelEffectIconArr = prepareAvatarEffectIcon(initializeData.mMomLevelIcons);
                }
            }
        }

        long friendsLastRefreshTime;
        if (lastRefreshTimeMap.get("friends") == null) {
            friendsLastRefreshTime = 0;
        } else {
            friendsLastRefreshTime = lastRefreshTimeMap.get("friends");
        }


        // The friend list refreshes at most every 6 hours within a session. The interval restarts
        // after a successful refreshFriends.
        if (currTime - friendsLastRefreshTime > 6 * 3600 * 1000) {
            boolean friendsRes = refreshFriends();
            if (friendsRes) {
                lastRefreshTimeMap.put("friends", currTime);
            }
        }

        long newFriendLastRefreshTime;
        if (lastRefreshTimeMap.get("newFriends") == null) {
            newFriendLastRefreshTime = 0;
        } else {
            newFriendLastRefreshTime = lastRefreshTimeMap.get("newFriends");
        }

        // Recommended friends refresh at most every 12 hours, following the same record-on-success
        // rule.
        if (currTime - newFriendLastRefreshTime > 12 * 3600 * 1000) {
            boolean newFriendsRes = refreshNewFriends();
            if (newFriendsRes) {
                lastRefreshTimeMap.put("newFriends", currTime);
            }
        }

    }

    @Override
    protected void onLogout() {
        // Clears only the refresh timestamps. The caches, initializeData and icon tables stay in
        // memory.
        lastRefreshTimeMap.clear();
    }
}
