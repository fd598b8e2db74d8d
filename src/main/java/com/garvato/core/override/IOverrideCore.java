/*
 * Core interface for the two account-data migration checks that OverrideCoreImpl implements.
 */
package com.garvato.core.override;

import com.garvato.core.IBaseCore;

public interface IOverrideCore extends IBaseCore {
    void checkLastLoginInfoUpdate();

    void checkAuthAccountInfoUpdate();
}
