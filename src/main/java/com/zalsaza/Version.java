package com.zalsaza;

/**
 * The media SDK's version, as its statistics report it.
 */
public class Version {

    public static final String VERSION = "1.0";

    public static String getVersion() {
        return VERSION;
    }
}
