/*
 * Creates the IEntCoreV2 that EntCoreManagerV2 keeps for each service app.
 */
package com.garvato.core.ent.v2;

public interface IEntCoreFactory {
    IEntCoreV2 createInstance(ServiceApp serviceApp);
}
