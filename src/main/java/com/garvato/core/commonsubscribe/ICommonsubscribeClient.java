package com.garvato.core.commonsubscribe;

import com.garvato.core.ICoreClient;

/**
 * Description: 让用户做出响应
 **/
public interface ICommonsubscribeClient extends ICoreClient {
}
