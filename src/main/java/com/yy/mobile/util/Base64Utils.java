package com.yy.mobile.util;

public class Base64Utils {
}
