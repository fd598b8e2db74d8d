package com.yy.mobile.hardwareencoder.screenshot;

public class ScreenShotCallback {
}
