package com.duowan.lolbox.download.service;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's service starts and binds as the platform checks them for the app's target SDK: an
 * app targeting below 21 may name a service by its action alone; Robolectric refuses that for
 * every app.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowImplicitServiceContext extends ShadowContextImpl {

    @Implementation
    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
