/*
 * Contract for IM login: login, relogin and logout, the current ImState with a setter that also
 * notifies, online-state and foreground changes, and an isImLogined check.
 */
package com.garvato.core.im;

import com.garvato.core.IBaseCore;
import com.garvato.core.user.UserInfo;

public interface IImLoginCore extends IBaseCore {
  //im用户登录状态
  IImLoginClient.ImState getImState();

  void setAndNotifyStateChange(IImLoginClient.ImState newState);

  void login();
  void reLogin();

  void logout();

  void notifyByLoginIm(long uid);

  void changeOnlineState(UserInfo.OnlineState state);

  void changeAppForegroundStatus(boolean active);

  boolean isImLogined();

}
