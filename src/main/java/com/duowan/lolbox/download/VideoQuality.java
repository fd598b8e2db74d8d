/*
 * Declares four quality constants, hd1 to hd4, whose ordinals run 0 to 3.
 */
package com.duowan.lolbox.download;

public enum VideoQuality {
    hd1,
    hd2,
    hd3,
    hd4;
}
