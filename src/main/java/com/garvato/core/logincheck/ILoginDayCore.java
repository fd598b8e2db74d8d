/*
 * Core service that starts a login-day query to the server.
 */
package com.garvato.core.logincheck;

import com.garvato.core.IBaseCore;

public interface ILoginDayCore extends IBaseCore{
    void requestLoginDay();
}
