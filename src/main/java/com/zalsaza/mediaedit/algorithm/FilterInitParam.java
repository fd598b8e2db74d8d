/*
 * Carries the settings for one filter in the chain; FilterGroup.init reads one instance per
 * BlendFilter it builds.
 */
package com.zalsaza.mediaedit.algorithm;

import com.zalsaza.mediaedit.config.ParamFileType;

import java.util.HashMap;

public class FilterInitParam
{
    /**
     * Passed unchanged to BlendFilter.init as the algorithm type.
     */
    private int algorithmType;

    /**
     * Its value() is passed to BlendFilter.init as the image type.
     */
    private ParamFileType paramFileType;

    /**
     * Its R, G and B are passed separately to BlendFilter.init.
     */
    private BackgroundColor backgroundColor;

    /**
     * Handed to BlendFilter.init as it is, keyed by Integer.
     */
    private HashMap<Integer, String> bitmapPathHashMap;

    /**
     * FilterGroup sizes its framebuffers and read-back from the last entry's width and height.
     */
    private int width;
    private int height;

    public int getAlgorithmType()
    {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType)
    {
        this.algorithmType = algorithmType;
    }

    public ParamFileType getParamFileType()
    {
        return paramFileType;
    }

    public void setParamFileType(ParamFileType paramFileType)
    {
        this.paramFileType = paramFileType;
    }

    public BackgroundColor getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(BackgroundColor backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public HashMap<Integer, String> getBitmapPathHashMap()
    {
        return bitmapPathHashMap;
    }

    public void setBitmapPathHashMap(HashMap<Integer, String> bitmapPathHashMap)
    {
        this.bitmapPathHashMap = bitmapPathHashMap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
