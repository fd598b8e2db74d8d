package com.yy.mobile.hardwareencoder.core.gles;

public class Drawable2d {
}
