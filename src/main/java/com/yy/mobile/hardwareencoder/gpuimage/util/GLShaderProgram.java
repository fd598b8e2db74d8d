package com.yy.mobile.hardwareencoder.gpuimage.util;

public class GLShaderProgram {
}
