package com.yy.mobile.util.javascript;

public class JavaScriptInterface {
}
