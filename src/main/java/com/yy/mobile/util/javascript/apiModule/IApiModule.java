package com.yy.mobile.util.javascript.apiModule;

/**
 * A named group of methods that JavaScript calls into.
 */
public interface IApiModule {

    public interface IApiMethod {
        /**
         * Called when api method is called.
         * @param actionParams the invoking param when call js method in js.
         * @param callback call to return data to js.
         */
        String invoke(String actionParams, IJSCallback callback);
    }

    public interface IJSCallback {
        void invokeCallback(String result);
    }

    String moduleName();

    /**
     * Dispatches by action name. The string returned goes straight back to the JS caller, and
     * callback can deliver data later.
     */
    String invoke(String actionName, String actionParams, IJSCallback callback);

    void release();

}
