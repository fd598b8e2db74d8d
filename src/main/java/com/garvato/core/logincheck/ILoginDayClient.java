/*
 * Listener for the reply to a login-day query: status, day count and uid.
 */
package com.garvato.core.logincheck;

import com.garvato.core.ICoreClient;

public interface ILoginDayClient extends ICoreClient {
    void onQueryLoginDay(int result, int loginDayCount, long uid);
}
