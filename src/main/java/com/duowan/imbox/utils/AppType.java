/*
 * Application kinds, each with a numeric code.
 */
package com.duowan.imbox.utils;

public enum AppType {

    NULL(0), VIDEO(1), GAME(2), SOCIAL(3);

    public int value;

    AppType(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's name lookup with lookup by code; an unknown code such as 7 gives NULL
     * rather than throwing.
     */
    public static AppType valueOf(int value) {
        for (AppType type : AppType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NULL;
    }
}
