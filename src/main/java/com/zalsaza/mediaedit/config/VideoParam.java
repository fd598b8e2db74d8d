/*
 * Plain holder for one video clip: path, start and end frame, duration and attached audio clips.
 */
package com.zalsaza.mediaedit.config;

import java.util.ArrayList;

public class VideoParam {
    public String path;
    public int startFrame;
    public int endFrame;
    public float duration;
    public ArrayList<AudioParam> audioParamsList = new ArrayList<AudioParam>();
}
