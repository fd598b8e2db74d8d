package com.yy.mobile.hardwareencoder.core.gles;

public class GpuPowerUtils {
}
