package com.yy.mobile.hardwareencoder.beautystyle;

public class STBeautyStyle {
}
