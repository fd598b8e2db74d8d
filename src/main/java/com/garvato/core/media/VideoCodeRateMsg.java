/*
 * Holds a list of code-rate entries plus the index of the current one; a new instance starts at
 * index 0 with an empty list.
 */
package com.garvato.core.media;

import java.util.ArrayList;
import java.util.List;

public class VideoCodeRateMsg {
    public int currentCodeRateIndex;
    public List<BroadCastToCodeRateInfo> codeRateList;

    public VideoCodeRateMsg() {
        currentCodeRateIndex = 0;
        codeRateList = new ArrayList<BroadCastToCodeRateInfo>();
    }

    @Override
    public String toString() {
        return "VideoCodeRateMsg{" +
                "currentCodeRateIndex=" + currentCodeRateIndex +
                ", codeRateList=" + codeRateList +
                '}';
    }
}
