package com.garvato.core.bench;

import com.garvato.core.ICoreClient;

/**
 * 功能/主要方法: 如果服务器与客户端交互中不想让应用层（界面）知道的，可以定义在这里
 */

public interface IBenchClient extends ICoreClient {
}
