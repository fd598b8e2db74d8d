/*
 * Client contract that carries the ImState enum reported by IImLoginCore.
 */
package com.garvato.core.im;

import com.garvato.core.ICoreClient;

public interface IImLoginClient extends ICoreClient {
  /**
   * Eight states, read through IImLoginCore.getImState.
   */
  enum ImState {
    NotLogin,         //尚未登陆
    AutoRelogin,
    TryAutoRelogin,
    Disconnect,
    Connecting,       //连接中
    Logining,         //正在登陆im
    Logined,          //登陆成功
    Failed,           //登陆失败
  }
}
