package com.garvato.core.user;

import com.garvato.core.ICoreClient;

/**
 * UserInfoCore回调接口
 */
public interface IUserInfoClient extends ICoreClient {
}
