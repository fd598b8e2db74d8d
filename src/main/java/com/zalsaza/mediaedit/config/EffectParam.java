/*
 * Plain holder for one effect's settings; VideoFilterBlender.init fills only the path arrays,
 * parameter file list and background color.
 */
package com.zalsaza.mediaedit.config;

import com.zalsaza.mediaedit.algorithm.BackgroundColor;

import java.util.ArrayList;

public class EffectParam {
    public String name;
    public String outputPath;
    public String backVideoPath;
    public String alphaVideoPath;
    public String musicPath;
    public String[] imagesPath;
    public String[] textImagesPath;
    public ArrayList<ParamFile> paramFilesArrayList = new ArrayList<ParamFile>();
    /**
     * Non-null default, so text filters still get a color when none was given.
     */
    public BackgroundColor backgoundColor = new BackgroundColor();
    public ArrayList<VideoParam> videoParamList = new ArrayList<VideoParam>();
}
