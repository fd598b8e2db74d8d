package com.garvato.core.mobilelive;

/**
 * Quality of the running mobile live broadcast, as told to IMobileLiveClient.mobileLiveQualityNotify.
 */
public enum MobileLiveLivingQuality {
    MOBILE_LIVE_LIVING_QUALITY_GOOD,
    MOBILE_LIVE_LIVING_QUALITY_NORMAL,
    MOBILE_LIVE_LIVING_QUALITY_BAD
}
