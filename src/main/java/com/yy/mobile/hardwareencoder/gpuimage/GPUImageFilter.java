package com.yy.mobile.hardwareencoder.gpuimage;

public class GPUImageFilter {
}
