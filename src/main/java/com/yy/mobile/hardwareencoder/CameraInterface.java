package com.yy.mobile.hardwareencoder;

public class CameraInterface {
}
