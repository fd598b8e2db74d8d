package com.duowan.lolbox.quickcamrecord.util;

/**
 * Device model names in one form: trimmed, inner spaces removed, never null.
 */
public class DeviceModelHelper {

    public static String normalizeModel(String model) {
        return model == null ? "" : model.trim().replace(" ", "");
    }
}
