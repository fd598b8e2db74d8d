package com.yy.mobile.hardwareencoder.softwareencoder;

public class JVideoEncodedData {
}
