package com.yy.mobile.hardwareencoder.inteligence.common;

public class ResolutionModifyConfig {
}
