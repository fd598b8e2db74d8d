/*
 * Contract for the user core. It covers requesting basic and detailed user info and reading cached
 * users, including the logged-in one. It also covers uploading a portrait from a file path or from
 * bytes, editing a profile, following and unfollowing, and listing a user's follow relations.
 */
package com.garvato.core.user;

import android.support.annotation.Nullable;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * UserCore接口定义
 */
public interface IUserCore extends IBaseCore {


    void modifyUserInfoCache(long userId, UserInfo userInfo);

    public @Nullable
    String requestBasicUserInfo(List<Long> userIds, boolean refresh);

    public void requestDetailUserInfo(long userId, boolean refresh);

    public UserInfo getCacheUserInfoByUid(long uid);

    public UserInfo getCacheLoginUserInfo();

    public void reqUploadPortrait(String portraitPath, UserInfo updateUserInfo);

    public void reqUploadPortrait( byte[] photoData,UserInfo updateUserInfo);

    public void requestFollowers(long uid, boolean newRequest);

    public void requestFollowings(long uid, boolean newRequest);

    public void requestIsFollowingUser(long uid);

    public void requestEditUser(UserInfo userInfo);

    public void requestFollow(long uid);

    public void requestUnFollow(long uid);
    /**
     * 头像是否上传中
     */
    public boolean isUploadPortrait();
}
