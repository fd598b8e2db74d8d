package com.garvato.core.user;

import com.garvato.core.ICoreClient;

/**
 * UserCore回调接口
 */
public interface IUserClient extends ICoreClient {
}
