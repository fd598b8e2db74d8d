/*
 * Stand-in for the Zhima credit SDK (com.android.moblie.zmxy): credit sign-in is not available here; every request ends as cancelled.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
    void onComplete(Bundle result);

    void onError(Bundle result);

    void onCancel();
}
