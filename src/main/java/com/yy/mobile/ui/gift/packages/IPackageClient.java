package com.yy.mobile.ui.gift.packages;

import com.garvato.core.ICoreClient;

/**
 * Clients of the gift package pages: the page selected.
 */
public interface IPackageClient extends ICoreClient {
    void onPageSelected(int pos);
}
