package com.yy.mobile.hardwareencoder.core;

public interface EncoderListener {
}
