/*
 * Plain holder pairing a sid and subSid with a brightness value and an isKeep flag.
 */
package com.yy.mobile.ui.basicfunction;

public class BrightnessHolder {
    public long sid;
    public long subSid;
    public int value;
    public boolean isKeep;
}
