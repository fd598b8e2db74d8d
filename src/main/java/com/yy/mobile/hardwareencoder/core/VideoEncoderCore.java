package com.yy.mobile.hardwareencoder.core;

public class VideoEncoderCore {
}
