package com.yy.mobile.ui.gift.packages;

import com.garvato.core.ICoreClient;
import com.garvato.core.gift.GiftConfigItemBase;

/**
 * Clients of the gift package pages: the page selected, a gift of the bag selected or tapped.
 */
public interface IPackageClient extends ICoreClient {
    void onPageSelected(int pos);

    void onPackageGiftSelect(GiftConfigItemBase giftItem);

    void onPackageGiftClick(GiftConfigItemBase giftItem);
}
