package com.yy.mobile.hardwareencoder.inteligence.dynamictexture;

public class AbstractDynamicTexture {
}
