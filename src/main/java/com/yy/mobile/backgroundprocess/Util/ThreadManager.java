package com.yy.mobile.backgroundprocess.Util;

public class ThreadManager {
}
