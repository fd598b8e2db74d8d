/*
 * Holds one line entry's roadId and display text; toString prints both.
 */
package com.yy.mobile.ui.basicfunction;

/**
 * 码率控件 线路模型
 */
public class CodeRateLineInfo {
    int roadId;
    String itemText;

    @Override
    public String toString() {
        return "CodeRateLineInfo{" +
                "itemText='" + itemText + "'" +
                "roadId='" + roadId + "'" +
                "}";
    }

}
