/*
 * Declares the advertisement core's operations: checking whether ads exist, querying and updating
 * ads, and reading the current ad.
 */
package com.garvato.core.advertisement;

import com.garvato.core.IBaseCore;

public interface IAdvertisementCore extends IBaseCore {
    public boolean hasAd(int position,String vid);
    public boolean hasChannelAds();
    public boolean hasAnchorAds();
    public void queryAd();
    public Advertisement getCurrentAd();
    public void updateAd();
    public void test(String adPath);
}
