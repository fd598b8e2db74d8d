/*
 * Abstract bridge API for activity callers that adds a single onTerminate hook to BaseApi.
 */
package com.yy.mobile.ylink.bridge.coreapi;

/**
 * [Activity] API专用API
 */
public abstract class BaseActivityApi extends BaseApi {

    public abstract void onTerminate();

}
