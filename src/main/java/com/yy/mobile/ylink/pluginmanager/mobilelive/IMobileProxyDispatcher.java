/*
 * Contract for registering one IMobileLiveProxy per BaseMobileLiveFragment subclass; removal takes
 * only the class, so the class serves as the key.
 */
package com.yy.mobile.ylink.pluginmanager.mobilelive;

public interface IMobileProxyDispatcher {

    public void addIMobileProxy(Class<? extends BaseMobileLiveFragment> child , IMobileLiveProxy proxy);
    public void removeIMobileProxy(Class<? extends BaseMobileLiveFragment> child);
}
