package com.yy.mobile.util;

public class T9SearchEngine {
}
