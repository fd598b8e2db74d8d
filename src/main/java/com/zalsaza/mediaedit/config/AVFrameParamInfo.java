/*
 * Holds one parameter-file entry: the frame number it applies to, its points, image index and
 * algorithm type, where -1 means unset; ParamPoint is one x,y point.
 */
package com.zalsaza.mediaedit.config;

import java.util.ArrayList;

public class AVFrameParamInfo {
    int lineNum;
    /**
     * draw matches this against a frame counter starting at 1, so an entry left at -1 is never
     * picked.
     */
    int index = -1;
    ArrayList<ParamPoint> pointList;
    int imgIndex = -1;
    int algorithmType = -1;
    public int videoTexture = -1;

    public int getIndex() {
        return index;
    }

    public ArrayList<ParamPoint> getPointList() {
        return pointList;
    }

    public int getImgIndex() {
        return imgIndex;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public int getVideoTexture() {
        return videoTexture;
    }

    public String toString() {
        String ret = "lineNum:" + lineNum;
        ret += ",index:" + index;
        // Requires pointList to be set.
        ret += ",pointList:" + pointList.toString();
        ret += ",imgIndex:" + imgIndex;
        ret += ",algorithmType:" + algorithmType;
        return ret;
    }


    public static class ParamPoint {
        float x;
        float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public String toString() {
            String ret = "x:" + x;
            ret += ",y:" + y;
            return ret;
        }
    }
}
