package com.yy.mobile.hardwareencoder.core;

public class CameraUtils2 {
}
