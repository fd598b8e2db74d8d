package com.yy.mobile.util;

public @interface DontProguardMethod {
}
