/*
 * Factory that builds an EntCoreV2Impl bound to the given service app.
 */
package com.garvato.core.ent.v2;

public class EntCoreFactoryImpl implements IEntCoreFactory {
    @Override
    public IEntCoreV2 createInstance(ServiceApp serviceApp) {
        return new EntCoreV2Impl(serviceApp);
    }
}
