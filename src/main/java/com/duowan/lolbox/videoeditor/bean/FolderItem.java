package com.duowan.lolbox.videoeditor.bean;

import java.util.ArrayList;

/**
 * One picture folder of the device: its name and the paths of its pictures, newest first.
 */
public class FolderItem {
    public String dirName;
    public ArrayList<String> paths = new ArrayList<String>();
}
