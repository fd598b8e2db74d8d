package com.yy.mobile.crash;

public class CrashHandler {
}
