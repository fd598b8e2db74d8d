/*
 * Contract for per-user requests keyed by user id. They cover gallery, verification, real-name
 * verification, like count, agent details and several content kinds. responseAuthInfo is the only
 * method that returns a value, an int.
 */
package com.garvato.core.user;

import com.garvato.core.IBaseCore;

/**
 * UserInfoCore接口定义
 */
public interface IUserInfoCore extends IBaseCore {
    void requesetGalleryInfo(long userId);

    void requesetVerifyStatus(long userId);

    void requesetVerifyStatus(long userId, boolean exception);

    int responseAuthInfo(long userId);

    void requestLiveTieziInfo(long userId);

    void requestTieziInfo(long userId);

    void requestShenquInfo(long userId);

    void requestQupaiInfo(long userId);

    void requestTaLikeCount(long userId);

    void requestAgentPersonal(long userid);

    void requestRealNameVerifyStatus(long userId);
}
