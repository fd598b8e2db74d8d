package com.garvato.core.profile;

import com.garvato.core.ICoreClient;

/**
 * 用户信息
 *
 */
public interface IProfileClient extends ICoreClient {

}
