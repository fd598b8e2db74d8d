package com.yy.mobile.util;

public class VersionUtil {
}
