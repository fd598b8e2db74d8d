/*
 * Public fields holding one blend job's settings: names, media and output paths, width, height,
 * background color, and image and text-image paths with their param files.
 */
package com.zalsaza.mediaedit.blend;

public class VideoBlendJniParam {
	public String name;
    public String backVideoPath;
    public String alphaVideoPath;
    public String musicPath;
    public String outputPath;
    public int width;
    public int height;
    public String backgroundColor;

    public String imagesPath;
    public String textImagesPath;
    public String imagesParamPath;
    public String textImagesParamPath;

}
