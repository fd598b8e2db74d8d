/*
 * Holds a set of web view features as a bit mask of single-bit flags that callers combine with OR
 * and test with isSupportFeature.
 */
package com.yy.mobile.ui.webviewutil;

public class YYWebviewFeature {
    public static final int FEATURE_SUPPORT_JS = 0x01;
    public static final int FEATURE_SUPPORT_TOOLBAR = 0x02;
    public static final int FEATURE_SUPPORT_APPSTORE_LINK = 0x04;
    public static final int FEATURE_CLEAR_CACHE = 0x08;
    public static final int FEATURE_ENABLE_CACHE = 0x10;
    public static final int FEATURE_CLEAR_FORMDATA = 0x20;
    public static final int FEATURE_CLEAR_HISTORY = 0x40;

    /**
     * Defaults to 0x11, which is JavaScript support plus cache enabled.
     */
    private int currentFeatures = FEATURE_SUPPORT_JS | FEATURE_ENABLE_CACHE;

    public YYWebviewFeature() {

    }

    public YYWebviewFeature(int featureValue) {
        currentFeatures = featureValue;
    }

    public int getFeatureValue() {
        return currentFeatures;
    }

    public void setFeatureValue(int currentFeatures) {
        this.currentFeatures = currentFeatures;
    }

    /**
     * True only if every bit of the argument is set, so a combined mask such as 0x03 needs both
     * flags; an argument of 0 always returns true.
     */
    public boolean isSupportFeature(int feature) {
        return (currentFeatures & feature) == feature;
    }
}
