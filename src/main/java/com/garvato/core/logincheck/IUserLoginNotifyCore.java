/*
 * Core service that sends the current uid to the server, once or on a schedule.
 */
package com.garvato.core.logincheck;

import android.content.Context;

import com.garvato.core.IBaseCore;

public interface IUserLoginNotifyCore extends IBaseCore {
    void requestUid();

    void reqUpdateCurrentUid(Context context);

}
