package com.garvato.core.forebackground;

import com.garvato.core.ICoreClient;

/**
 * Description: 监控进程是否在前台
 */

public interface IForeBackgroundClient extends ICoreClient {
}
