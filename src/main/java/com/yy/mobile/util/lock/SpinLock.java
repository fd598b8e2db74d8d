package com.yy.mobile.util.lock;

public class SpinLock {
}
