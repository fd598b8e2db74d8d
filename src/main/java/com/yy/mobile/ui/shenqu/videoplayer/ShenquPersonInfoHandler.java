/*
 * Fetches one user's basic info or profile for a caller-supplied listener. Each instance registers
 * itself as a core client on construction and records the target uid and listener. It then answers
 * from the cache at once or sends a request and waits for the matching core event. Once it
 * delivers, it unregisters and clears the listener, so an instance serves a single lookup and
 * callers create a new one through newInstance each time. Profile lookups can show a progress
 * dialog, which is dismissed when a result or profile event arrives.
 */
package com.yy.mobile.ui.shenqu.videoplayer;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

public class ShenquPersonInfoHandler implements ICoreClient {

    private EntUserInfo mEntInfo;
    private UserInfo mUserInfo;
    /**
     * The uid of the current lookup; events carrying any other uid are ignored.
     */
    private long mUid;
    private ShenquPersonInfoHandlerApi.EntInfoListener mEntInfoListener;
    private ShenquPersonInfoHandlerApi.UserInfoListener mUserInfoListener;
    private DialogLinkManager mDialogManager;

    /**
     * Registers on creation so core events reach this instance. Each path that delivers a result
     * also unregisters it.
     */
    private ShenquPersonInfoHandler() {
        CoreManager.addClient(this);
    }

    public static ShenquPersonInfoHandler newInstance() {
        return new ShenquPersonInfoHandler();
    }

    /**
     * 由于使用了两个监听，所以内部已做处理，在请求成功后就已经移除订阅，并将监听置空
     *
     * @param needProgressDialog 是否显示加载对话框
     */
    public void requestEntUserInfo(BaseActivity activity, boolean needProgressDialog, long uid, ShenquPersonInfoHandlerApi.EntInfoListener infoListener) {
        MLog.info(this, "requestEntUserInfo() called , uid : " + uid);
        if (needProgressDialog) {
            // The dialog comes from the activity and is shown before the lookup starts.
            mDialogManager = activity.getDialogLinkManager();
            mDialogManager.showProgressDialog("");
        }
        mUid = uid;
        mEntInfoListener = infoListener;
        // A cached profile is delivered synchronously before this method returns, and no request
        // is sent.
        mEntInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid);
        if (mEntInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            mEntInfoListener.onRetrieve(mEntInfo);
            CoreManager.removeClient(this);
            mEntInfoListener = null;
            if (mDialogManager != null) {
                mDialogManager.dismissDialog();
            }
        }
    }

    /**
     * 由于使用了两个监听，所以内部已做处理，在请求成功后就已经移除订阅，并将监听置空
     */
    public void requestEntUserInfo(long uid, ShenquPersonInfoHandlerApi.EntInfoListener listener) {
        MLog.info(this, "requestEntUserInfo() called , uid : " + uid);
        // Same flow without showing a dialog. The dismiss below runs only if an earlier call on
        // this instance stored a manager.
        mUid = uid;
        mEntInfoListener = listener;
        mEntInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid);
        if (mEntInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            mEntInfoListener.onRetrieve(mEntInfo);
            CoreManager.removeClient(this);
            mEntInfoListener = null;
            if (mDialogManager != null) {
                mDialogManager.dismissDialog();
            }
        }
    }

    /**
     * 由于使用了两个监听，所以内部已做处理，在请求成功后就已经移除订阅，并将监听置空
     */
    public void requestUserInfo(long uid, ShenquPersonInfoHandlerApi.UserInfoListener infoListener) {
        MLog.info(this, "requestUserInfo() called , uid : " + uid);
        mUid = uid;
        mUserInfoListener = infoListener;
        // Tries the user cache first; on a miss it requests detail info and waits for
        // onRequestDetailUserInfo.
        mUserInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
        if (mUserInfo == null) {
            CoreManager.getUserCore().requestDetailUserInfo(uid, true);
        } else {
            infoListener.onRetrieve(mUserInfo);
            CoreManager.removeClient(this);
            mUserInfoListener = null;
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean fromCache, CoreError coreError) {
        // Every registered instance receives each broadcast. Events with an error, null info,
        // another uid, or arriving after delivery are dropped, and the instance stays registered
        // until a matching one comes.
        if (coreError != null || userInfo == null || userInfo.userId != mUid || mUserInfoListener == null) {
            MLog.info(this, "onRequestDetailUserInfo() : CoreError or uid not matches or info==null or mUserInfoListener == null");
            return;
        }
        MLog.info(this, "onRequestDetailUserInfo() : " + userInfo.toString());
        if (mUserInfoListener != null) {
            mUserInfoListener.onRetrieve(userInfo);
        }
        CoreManager.removeClient(this);
        mUserInfoListener = null;
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        // A profile for another uid, or one arriving after delivery, is ignored and the instance
        // keeps listening.
        if (info.uid != mUid || mEntInfoListener == null) {
            MLog.info(this, "onRequestProfile() : uid not matches or info==null");
        } else {
            MLog.info(this, "onRequestProfile() : " + info.toString());
            mEntInfoListener.onRetrieve(info);
            CoreManager.removeClient(this);
            mEntInfoListener = null;
        }
        // This dismiss runs for every profile event received, matching or not.
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
    }


    /**
     * Takes the dialog manager directly. When it is null, nothing is shown and mDialogManager
     * stays null, so no dismiss happens later.
     */
    public void requestEntUserInfoToShenqu(DialogLinkManager dialogLinkManager, boolean needProgressDialog, long uid, ShenquPersonInfoHandlerApi.EntInfoListener infoListener) {
        MLog.info(this, "requestEntUserInfo() called , uid : " + uid);
        if (needProgressDialog) {
            mDialogManager = dialogLinkManager;
            if (dialogLinkManager != null){
                mDialogManager.showProgressDialog("");
            }
        }
        mUid = uid;
        mEntInfoListener = infoListener;
        mEntInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid);
        if (mEntInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            mEntInfoListener.onRetrieve(mEntInfo);
            CoreManager.removeClient(this);
            mEntInfoListener = null;
            if (mDialogManager != null) {
                mDialogManager.dismissDialog();
            }
        }
    }

}
