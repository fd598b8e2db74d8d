package com.garvato.core.advertisement;

import com.garvato.core.AbstractBaseCore;

/**
 * Holds the channel's current ad and tells IAdvertisementClient clients of it: updateAd(ad) when
 * there is one, removeAd() when there is none. No ad server is named in this build, so a query
 * finds none; test(path) shows the ad at path.
 */
public class AdvertisementImpl extends AbstractBaseCore implements IAdvertisementCore {

    private Advertisement currentAd;

    @Override
    public boolean hasAd(int position, String vid) {
        return currentAd != null;
    }

    @Override
    public boolean hasChannelAds() {
        return currentAd != null;
    }

    @Override
    public boolean hasAnchorAds() {
        return currentAd != null;
    }

    @Override
    public void queryAd() {
        currentAd = null;
        updateAd();
    }

    @Override
    public Advertisement getCurrentAd() {
        return currentAd;
    }

    @Override
    public void updateAd() {
        if (currentAd != null) {
            notifyClients(IAdvertisementClient.class, "updateAd", currentAd);
        } else {
            notifyClients(IAdvertisementClient.class, "removeAd");
        }
    }

    @Override
    public void test(String adPath) {
        currentAd = adPath == null ? null : new Advertisement(adPath);
        updateAd();
    }
}
