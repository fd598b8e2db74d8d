/*
 * Holds one parsed parameter file: its per-frame entries, the image indices it refers to, its type
 * and its algorithm type, all through plain getters and setters.
 */
package com.zalsaza.mediaedit.config;

import java.util.ArrayList;

public class AVFrameParamFileInfo {

    private ArrayList<AVFrameParamInfo> aVFrameParamInfoList;
    /**
     * Indices into the image or text path array chosen by the file type; VideoFilterBlender drops
     * those out of range.
     */
    private ArrayList<Integer> imageIndexList;
    private ParamFileType paramFileType;
    int algorithmType = -1;

    public ParamFileType getParamFileType() {
        return paramFileType;
    }

    public void setParamFileType(ParamFileType paramFileType) {
        this.paramFileType = paramFileType;
    }

    public ArrayList<AVFrameParamInfo> getAVFrameParamInfoList() {
        return aVFrameParamInfoList;
    }

    public void setAVFrameParamInfoList(ArrayList<AVFrameParamInfo> aVFrameParamInfoList) {
        this.aVFrameParamInfoList = aVFrameParamInfoList;
    }

    public ArrayList<Integer> getImageIndexList() {
        return imageIndexList;
    }

    public void setImageIndexList(ArrayList<Integer> imageIndexList) {
        this.imageIndexList = imageIndexList;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }
}
