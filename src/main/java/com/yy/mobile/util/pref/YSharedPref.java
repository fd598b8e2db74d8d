package com.yy.mobile.util.pref;

public class YSharedPref {
}
