/*
 * Core entry point that accepts a push intent for dispatch.
 */
package com.garvato.core.push;

import android.content.Intent;

import com.garvato.core.IBaseCore;

public interface IPushHandlerCore extends IBaseCore {

    void handleIntent(Intent intent);
}
