package com.yy.mobile.hardwareencoder.util;

public class FpsUtil {
}
