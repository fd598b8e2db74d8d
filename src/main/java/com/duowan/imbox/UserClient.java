/*
 * A static facade over the signed-in user's data: profile edits, follow, black-list and push
 * settings, friend lists kept in the local database, and aliases. Most methods wrap one UserModel
 * or DAO call in a Callable on a pool thread, then hand the result both to the given callback
 * through callbackInUI and to the returned Future. The plain getters read the current profile from
 * SimpleLoginModel on the caller's thread. init must run first, because the two static models are
 * assigned only there. getUserInfo(long, ...) is the exception to the one-answer pattern: it
 * reports the local row first and then the result of a network request.
 */
package com.duowan.imbox;

import MDW.ERecomSource;
import MDW.InitializeDataRsp;
import MDW.LocationInf;
import MDW.ModFollowRsp;
import MDW.PlayerInfo;
import MDW.RelationRsp;
import MDW.UserBase;
import MDW.UserProfile;
import MDW.UserSeting;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.duowan.imbox.db.BoxNewFriendInfo;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.UserInfoChangeEvent;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.HanziToPinyin;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProGetFollowRelation;
import com.duowan.imbox.wup.proto.ProGetUserInfo;
import com.duowan.imbox.lorlator.SimpleLoginModel;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Client for User.
 */
public class UserClient {

    /**
     * Assigned only by init; until then it is null, and any method that reaches it throws
     * NullPointerException.
     */
    private static UserModel userModel;
    /**
     * Source of the current user's UserProfile; every synchronous getter below reads from it.
     */
    private static SimpleLoginModel loginModel;

    /**
     * Fetches both models from the ModelManager singleton; call it once, before any other method
     * of this class.
     */
    public static void init(Application application) {
        userModel = ModelManager.getInstance().get(UserModel.class);
        loginModel = ModelManager.getInstance().get(SimpleLoginModel.class);
    }

    /**
     * 更新用户信息
     *
     * @param userProfile
     * @param callback
     * @return
     */
    public static Future<Boolean> setUserInfo(final UserProfile userProfile, final ImClient.ImCallback<Boolean> callback) {
        // Shared pattern: the model call runs on a pool thread, and the same result goes to the
        // callback on the UI thread and to the Future.
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The model returns a status code where only 0 means success; any other value,
                // such as -1 or 1, becomes false.
                boolean res = userModel.setUserInfo(userProfile) == 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    /**
     * 设置别人的信息
     *
     * @param yyuid
     * @param userProfile
     * @param callback
     * @return
     */
    public static Future<Boolean> setUserInfo(final long yyuid, final UserProfile userProfile, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Same rule as the own-profile overload: a status of 0 for the given yyuid is
                // success, and anything else is false.
                boolean res = userModel.setUserInfo(yyuid, userProfile) == 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    /**
     * 刷新多人通道本地信息
     *
     * @param userProfile
     * @return
     */
    public static boolean resetLocalUserInfo(final UserProfile userProfile) {
        // Runs synchronously on the caller's thread, with no pool thread and no callback.
        return loginModel.resetLocalUserInfo(userProfile);
    }

    /**
     * get user info
     *
     * @return
     */
    public static UserProfile getUserInfo() {
        // Synchronous, and it may be null when no profile is loaded; the field getters below guard
        // against that case.
        return loginModel.getUserProfile();
    }

    /**
     * 更新自己的UserBase
     *
     * @return
     */
    public static Future<Boolean> setUserBase(final UserBase userBase, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A status code of 0 from the model is the only success value.
                boolean res = userModel.setUserBase(userBase) == 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    public static UserBase getUserBase() {
        UserProfile userProfile = loginModel.getUserProfile();
        // Null-safe: with no profile loaded this returns null instead of throwing.
        return userProfile == null ? null : userProfile.tUserBase;
    }

    /**
     * 更新主播信息
     *
     * @return
     */
    public static Future<Boolean> setPlayerInfo(final PlayerInfo playerInfo, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Same status-code rule: 0 is success.
                boolean res = userModel.setPlayerInfo(playerInfo) == 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    public static PlayerInfo getPlayerInfo() {
        UserProfile userProfile = loginModel.getUserProfile();
        // Returns null when no profile is loaded.
        return userProfile == null ? null : userProfile.tPlayerInfo;
    }

    /**
     * 设置用户位置信息
     *
     * @param location
     * @param callback
     * @return
     */
    public static Future<Boolean> setLocation(final LocationInf location, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Status 0 from the model is the only success value.
                boolean res = userModel.setLocation(location) == 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    public static LocationInf getLocationInfo() {
        UserProfile userProfile = loginModel.getUserProfile();
        // Returns null when no profile is loaded.
        return userProfile == null ? null : userProfile.tLocationInf;
    }

    /**
     * 设置用户配置信息
     *
     * @param setting
     * @param callback
     * @return
     */
    public static Future<Boolean> setSetting(final UserSeting setting, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The model method is spelled setSeting; status 0 means success.
                boolean res = userModel.setSeting(setting) == 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    public static UserSeting getUserSeting() {
        UserProfile userProfile = loginModel.getUserProfile();
        // Returns null when no profile is loaded.
        return userProfile == null ? null : userProfile.tUserSeting;
    }

    /**
     * check if allow interview.
     *
     * @return
     */
    public static boolean allowInterview() {
        InitializeDataRsp initializeDataRsp = userModel.getInitData();
        // no init data counts as not allowed (2); only 1 means allowed
        return (initializeDataRsp == null ? 2 : initializeDataRsp.iInterview) == 1;
    }

    /**
     * check if allow share video link to others
     *
     * @return
     */
    public static boolean allowShareLink() {
        InitializeDataRsp initializeDataRsp = userModel.getInitData();
        // Same rule as allowInterview: missing init data maps to 2, so only iShareVideo == 1 gives
        // true; for example, 0 gives false.
        return (initializeDataRsp == null ? 2 : initializeDataRsp.iShareVideo) == 1;
    }

    /**
     * get initialize data.
     *
     * @return
     */
    public static InitializeDataRsp getInitializeData() {
        // May be null; both allow checks above treat null as not allowed.
        return userModel.getInitData();
    }

    /**
     * 允许修改号子id
     *
     * @return
     */
    public static boolean allowModHeziId() {
        // Read from preferences keyed by the current uid, so the answer is per account and needs
        // no network call.
        return ImPreferences.allowModHeziId(ImClient.getYYuid());
    }

    /**
     * 允许直播
     *
     * @return
     */
    public static boolean allowLive() {
        // Per-account preference keyed by the current uid from ImClient.
        return ImPreferences.allowLive(ImClient.getYYuid());
    }

    /**
     * 获取头像特效url
     *
     * @return
     */
    public static String getAvatarEffectIcon(int userLevel) {
        // The level is passed through unchanged; the model picks the URL.
        return userModel.getAvatarEffectIcon(userLevel);
    }

    /**
     * 获取动态等级（星级）特效url
     *
     * @return
     */
    public static String getMomentLevelEffectIcon(int userLevel) {
        // The level is passed through unchanged to the model.
        return userModel.getMomentLevelEffectIcon(userLevel);
    }

    /**
     * 添加关注
     *
     * @param yyuid      用户uid
     * @param msgFlag    是否推送消息
     * @param source     关注来源
     * @param callback
     * @return
     */
    public static Future<Pair<Boolean, ModFollowRsp>> addFollow(final long yyuid, final int msgFlag, final int source, final ImClient.ImCallback2<Boolean, ModFollowRsp> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
            @Override
            public Pair<Boolean, ModFollowRsp> call() {
                // In the Pair, first is the success flag and second is the server response; they
                // reach the callback as two separate arguments. A null Pair would throw here, and
                // then the callback would never run.
                Pair<Boolean, ModFollowRsp> res = userModel.addFollow(yyuid, msgFlag, source);
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    public static Future<Pair<Boolean, ModFollowRsp>> addFollow(final long yyuid, final int msgFlag, final ERecomSource source, final ImClient.ImCallback2<Boolean, ModFollowRsp> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
            @Override
            public Pair<Boolean, ModFollowRsp> call() {
                // The enum overload sends source.value() as the int source. A null source throws
                // inside the task, so the callback is skipped and Future.get fails with an
                // ExecutionException.
                Pair<Boolean, ModFollowRsp> res = userModel.addFollow(yyuid, msgFlag, source.value());
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    /**
     * 添加关注
     *
     * @param userProfile 关注信息
     * @param msgFlag     是否推送消息
     * @param source      关注来源
     * @param callback
     * @return
     */
    public static Future<Pair<Boolean, ModFollowRsp>> addFollow(final UserProfile userProfile, final int msgFlag, final int source, final ImClient.ImCallback2<Boolean, ModFollowRsp> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
            @Override
            public Pair<Boolean, ModFollowRsp> call() {
                // Same as the uid overload, but the model receives the whole profile instead of
                // just an id.
                Pair<Boolean, ModFollowRsp> res = userModel.addFollow(userProfile, msgFlag, source);
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    public static Future<Pair<Boolean, ModFollowRsp>> addFollow(final UserProfile userProfile, final int msgFlag, final ERecomSource source, final ImClient.ImCallback2<Boolean, ModFollowRsp> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
            @Override
            public Pair<Boolean, ModFollowRsp> call() {
                // Enum source converted with value(); a null source fails the task in the same way
                // as the uid variant.
                Pair<Boolean, ModFollowRsp> res = userModel.addFollow(userProfile, msgFlag, source.value());
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    /**
     * 取消关注
     *
     * @param yyuid    用户uid
     * @param callback
     * @return
     */
    public static Future<Pair<Boolean, ModFollowRsp>> cancelFollow(final long yyuid, final ImClient.ImCallback2<Boolean, ModFollowRsp> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
            @Override
            public Pair<Boolean, ModFollowRsp> call() {
                // Result shape matches addFollow: a success flag plus the server's ModFollowRsp.
                Pair<Boolean, ModFollowRsp> res = userModel.cancelFollow(yyuid);
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    /**
     * 黑名单操作
     *
     * @param yyuid
     * @param isBlack  true for black list, false for white list
     * @param callback
     * @return
     */
    public static Future<Pair<Boolean, ModFollowRsp>> setBlack(final long yyuid, final boolean isBlack, final ImClient.ImCallback2<Boolean, ModFollowRsp> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
            @Override
            public Pair<Boolean, ModFollowRsp> call() {
                // isBlack true adds the uid to the black list, and false takes the white-list path
                // in the model.
                Pair<Boolean, ModFollowRsp> res = userModel.setBlack(yyuid, isBlack);
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    /**
     * 更改某人消息是否接收推送
     *
     * @param yyuid
     * @param isAcceptPush
     * @param callback
     * @return
     */
    public static Future<Boolean> setMsgPushFlag(final long yyuid, final boolean isAcceptPush, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike the profile setters, this model call returns a boolean directly, not a
                // status code.
                boolean res = userModel.setMsgPushFlag(yyuid, isAcceptPush);
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    /**
     * 开关上线通知
     *
     * @param yyuid
     * @param isNotify true for open, false for close.
     * @param callback
     * @return
     */
    public static Future<Pair<Integer, String>> setOnlineNotify(final long yyuid, final boolean isNotify, final ImClient.ImCallback2<Integer, String> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Pair<Integer, String>>() {
            @Override
            public Pair<Integer, String> call() {
                // The response is turned into (relation, description), with null used wherever
                // there is no usable value.
                RelationRsp rsp = userModel.setOnlineNotify(yyuid, isNotify);
                Pair<Integer, String> res = null;
                // No response at all, for example a failed request, gives (null, null) to the
                // callback.
                if (rsp == null) {
                    res = new Pair<>(null, null);
                } else if (rsp.lYyuid == 0 && rsp.iRelation == 0) {
                    res = new Pair<>(null, rsp.sDesc);
                } else {
                    res = new Pair<>(rsp.iRelation, rsp.sDesc);
                }
                // Both Pair elements go to the callback separately, and the Future returns the
                // Pair itself.
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res;
            }
        });
    }

    /**
     * 获取朋友列表。
     *
     * @param callback
     * @return
     */
    public static Future<List<BoxUserInfo>> getFriends(final ImClient.ImCallback<List<BoxUserInfo>> callback) {
        return TaskExecutor.runInPoolThread(new Callable<List<BoxUserInfo>>() {
            @Override
            public List<BoxUserInfo> call() {
                // Read from the local database only; this never refreshes from the network. The
                // loop below assumes the list is not null.
                List<BoxUserInfo> boxUserInfos = ImDBManager.getInstance().boxUserInfoDao().getFriends();
                for (BoxUserInfo boxUserInfo : boxUserInfos) {
                    if (boxUserInfo != null) {
                        String name = boxUserInfo.getName();
                        // A null or empty name becomes "", and other names are trimmed; a name
                        // made only of whitespace ends up empty and gets no pinyin.
                        name = TextUtils.isEmpty(name) ? "" : name.trim();
                        if (!TextUtils.isEmpty(name)) {
                            // Pinyin is built from the trimmed name and stored on the same object,
                            // so the list is changed in place before it is returned.
                            boxUserInfo.setPinYin(HanziToPinyin.getPinYin(name));
                        }
                    }
                }
                TaskExecutor.callbackInUI(callback, boxUserInfos);
                return boxUserInfos;
            }
        });
    }

    public static Future<Boolean> isFriend(final long yyuid, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Local lookup only; the answer reflects the last stored relation.
                boolean res = ImDBManager.getInstance().boxUserInfoDao().isFriend(yyuid);
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    /**
     * 获取最近新增好友
     *
     * @param callback
     * @return
     */
    public static Future<List<BoxNewFriendInfo>> getNewFriends(final ImClient.ImCallback<List<BoxNewFriendInfo>> callback) {
        return TaskExecutor.runInPoolThread(new Callable<List<BoxNewFriendInfo>>() {
            @Override
            public List<BoxNewFriendInfo> call() {
                // The null selection and arguments load every row, and "time desc" puts the newest
                // entries first.
                List<BoxNewFriendInfo> newFriends = ImDBManager.getInstance().boxNewFriendInfoDao().load(null, null, "time desc");
                TaskExecutor.callbackInUI(callback, newFriends);
                return newFriends;
            }
        });
    }

    /**
     * 删除所有新朋友
     *
     * @param callback
     * @return
     */
    public static Future<Boolean> deleteAllNewFriends(final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test is >= 0, so deleting zero rows from an empty table still counts as
                // success.
                boolean res = ImDBManager.getInstance().boxNewFriendInfoDao().deleteAll() >= 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    /**
     * 设置新好友状态
     *
     * @param yyuid
     * @param state
     * @param callback
     * @return
     */
    public static Future<Boolean> setNewFriendState(final long yyuid, final int state, final ImClient.ImCallback<Boolean> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only yyuid and state are set; every other field keeps its constructor default
                // when passed to update.
                BoxNewFriendInfo boxNewFriendInfo = new BoxNewFriendInfo();
                boxNewFriendInfo.setYyuid(yyuid);
                boxNewFriendInfo.setState(state);
                // Counted as success at >= 0, so an update that matches no row still reports true.
                boolean res = ImDBManager.getInstance().boxNewFriendInfoDao().update(boxNewFriendInfo) >= 0;
                TaskExecutor.callbackInUI(callback, res);
                return res;
            }
        });
    }

    /**
     * 获取好友备注。
     *
     * @param yyuid
     * @param callback
     * @return
     */
    public static Future<String> getAlias(final long yyuid, final ImClient.ImCallback<String> callback) {
        return TaskExecutor.runInPoolThread(new Callable<String>() {
            @Override
            public String call() {
                // The alias may be null when none is set; it is passed on unchanged.
                String alias = userModel.getAlias(yyuid);
                TaskExecutor.callbackInUI(callback, alias);
                return alias;
            }
        });
    }

    /**
     * 设置好友备注
     *
     * @param yyuid
     * @param alias    备注
     * @param callback
     * @return
     */
    public static Future<Boolean> setAlias(final long yyuid, final String alias, final ImClient.ImCallback2<Boolean, String> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The callback gets the model's message string as its second argument, but the
                // Future carries only the success flag.
                Pair<Boolean, String> res = userModel.setAlias(yyuid, alias);
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res.first;
            }
        });
    }


    /**
     * 设置号子id
     *
     * @param heziId  号子id
     * @param callback
     * @return
     */
    public static Future<Boolean> setHeiziId(final String heziId, final ImClient.ImCallback2<Boolean, String> callback) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Same shape as setAlias: the callback gets both values and the Future gets only
                // res.first.
                Pair<Boolean, String> res = userModel.setHeziId(heziId);
                TaskExecutor.callbackInUI(callback, res.first, res.second);
                return res.first;
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param yyuid
     * @param callback
     */
    public static void getUserInfo(final long yyuid, final ImClient.ImCallback2<Boolean, BoxUserInfo> callback) {
        // Nothing is returned, and the callback can fire twice: first with true and the local row,
        // then with false and the network result.
        TaskExecutor.runInPoolThread(new Runnable() {
            @Override
            public void run() {
                //本地获取
                BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().loadUnique(yyuid);
                // A first argument of true marks the local answer; boxUserInfo is null when no row
                // exists for this uid.
                TaskExecutor.callbackInUI(callback, true, boxUserInfo);
                // Cleared so that, if the network step fails, the second callback gets null rather
                // than the local row again.
                boxUserInfo = null;

                //网络
                ProGetUserInfo proGetUserInfo = new ProGetUserInfo(yyuid);
                ProGetFollowRelation proGetFollowRelation = new ProGetFollowRelation(yyuid);
                // Both requests are posted together, and their results are read right after
                // postPacket returns.
                WupMaster.postPacket(proGetFollowRelation, proGetUserInfo);
                // Null when the user-info request produced no result.
                UserProfile userProfile = proGetUserInfo.getHandleResult();
                Integer relation = proGetFollowRelation.getHandleResult();
                // A result counts as valid only when it has a profile, a base and a uid above 0;
                // otherwise the cache and database are left alone.
                if (null != userProfile && null != userProfile.tUserBase && userProfile.tUserBase.yyuid > 0) {
                    //更新缓存
                    userModel.removeUserInfoCache(yyuid);

                    // Built from the fresh profile together with the relation, which may be null
                    // if that request failed.
                    boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().toBoxUserInfo(userProfile, relation);
                    // UserInfoChangeEvent is posted only when the write reports more than zero
                    // rows.
                    if (ImDBManager.getInstance().boxUserInfoDao().insertOrReplace(boxUserInfo) > 0) {
                        EventBus.getDefault().post(new UserInfoChangeEvent(boxUserInfo));
                    }
                }
                // false marks the network answer; its value is null when the fetch did not return
                // a valid profile.
                TaskExecutor.callbackInUI(callback, false, boxUserInfo);
            }
        });
    }
}
