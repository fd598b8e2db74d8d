/*
 * Callback contract through which push intents reach interested clients.
 */
package com.garvato.core.push;

import android.content.Intent;

import com.garvato.core.ICoreClient;

public interface IPushClient extends ICoreClient {

    void onHandlePush(Intent intent);
}
