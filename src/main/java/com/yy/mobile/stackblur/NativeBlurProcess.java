package com.yy.mobile.stackblur;

public class NativeBlurProcess {
}
