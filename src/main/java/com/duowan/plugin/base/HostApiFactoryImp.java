/*
 * Finds the host's IHostApi by checking whether the given context implements IHostApiFactory, or
 * for an Activity its Application does, and then delegates to it.
 */
package com.duowan.plugin.base;

import android.app.Activity;
import android.content.Context;

import com.duowan.plugin.api.IHostApi;

public class HostApiFactoryImp implements IHostApiFactory {
    /**
     * Stays null when neither the context nor the Activity's Application is a factory.
     */
    private IHostApi hostApi;

    public HostApiFactoryImp(Context cxt) {
        if(cxt instanceof IHostApiFactory){
            hostApi = ((IHostApiFactory)cxt).getHostApi();
        } else if(cxt instanceof Activity){
            cxt = ((Activity)cxt).getApplication();
            if(cxt instanceof IHostApiFactory){
                hostApi = ((IHostApiFactory)cxt).getHostApi();
            }
        }
    }

    @Override
    public IHostApi getHostApi() {
        return hostApi;
    }
}
