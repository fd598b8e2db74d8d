/*
 * Holds the naming state for a program: an image URI, a title, and whether the name came from the
 * channel (0) or the anchor (1), with -1 meaning no type.
 */
package com.yy.mobile.ui.programinfo;

import com.yy.mobile.util.StringUtils;

/**
 * 起名
 */
public class NamingInfo {
    public String mAnchorNamingImgUri = "";
    public String mAnchorNamingTitle = "";
    public int mNamingType = -1;  //0:频道起名 1:主播起名

    /**
     * 是否已经起名
     */
    public boolean isNaming(){
        // A non-empty image URI or a non-empty title is enough to count as named. When both are
        // empty it is not named, whatever mNamingType holds.
        if(StringUtils.isNullOrEmpty(mAnchorNamingImgUri) && StringUtils.isNullOrEmpty(mAnchorNamingTitle)){
            return false;
        }
        return true;
    }

    public boolean isChannelNaming(){
        if(isNaming() && mNamingType == 0){
            return true;
        }
        return false;
    }

    public boolean isAnchorNaming(){
        if(isNaming() && mNamingType == 1){
            return true;
        }
        return false;
    }

    /**
     * Restores the field initializer values, so isNaming and both type checks return false
     * afterwards.
     */
    public void reset(){
        mAnchorNamingImgUri = "";
        mAnchorNamingTitle = "";
        mNamingType = -1;
    }
}
