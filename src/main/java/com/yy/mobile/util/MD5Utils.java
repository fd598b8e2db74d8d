package com.yy.mobile.util;

public class MD5Utils {
}
