package com.yy.mobile.hardwareencoder.watermark;

public class WaterMark {
}
