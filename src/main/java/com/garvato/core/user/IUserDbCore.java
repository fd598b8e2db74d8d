/*
 * Contract for the local user database: cached basic and detailed user info, flower counts and
 * follow relations. Query methods hand their keys, or a ctx value, back with the result.
 */
package com.garvato.core.user;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * UserDbCore接口定义
 */
public interface IUserDbCore extends IBaseCore {
    public void queryBasicUserInfo(List<Long> uids, String ctx);

    public void saveDetailUserInfo(UserInfo userInfo);

    public void queryDetailUserInfo(long uid, String ctx);

    public void updateUserFlowerNum(long uid, int flowerNum);

    public void saveFollowInfo(List<FollowInfo> followInfos);

    public void queryFollowInfo(long follower, long following);

    public void queryFollowers(long following);

    public void queryFollowings(long follower);
}
