package com.garvato.core.user;

import com.garvato.core.ICoreClient;

/**
 * UserDbCore回调接口
 */
public interface IUserDbClient extends ICoreClient {
}
