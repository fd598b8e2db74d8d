package com.yy.mobile.util;

public class DES3Utils {
}
