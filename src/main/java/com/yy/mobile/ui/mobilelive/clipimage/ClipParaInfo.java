/*
 * Holds the parameters for an image clip: an aspectX to aspectY ratio, a maximum width, a tip text
 * and the input path; toString prints every field.
 */
package com.yy.mobile.ui.mobilelive.clipimage;

public class ClipParaInfo {
    public int aspectX;
    public int aspectY;
    public int maxWidth;
    public String tip;
    public String inputPath;

    @Override
    public String toString() {
        return "clipParaInfo{" +
                "aspectX='" + aspectX + '\'' +
                ", aspectY='" + aspectY + '\'' +
                ", maxWidth='" + maxWidth + '\'' +
                ", tip='" + tip + '\'' +
                ", inputPath='" + inputPath + '\'' +
                '}';
    }
}
