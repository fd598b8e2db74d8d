package com.yy.android.small.pluginbase;

public final class R {
}
