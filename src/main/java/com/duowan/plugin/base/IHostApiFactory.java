/*
 * Implemented by a host Context so HostApiFactoryImp can look up the IHostApi.
 */
package com.duowan.plugin.base;

import com.duowan.plugin.api.IHostApi;

/* 供宿主获取IHostApi的实现类 */
public interface IHostApiFactory {
  public IHostApi getHostApi();
}
