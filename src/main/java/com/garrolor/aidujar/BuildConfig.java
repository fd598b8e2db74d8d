package com.garrolor.aidujar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
