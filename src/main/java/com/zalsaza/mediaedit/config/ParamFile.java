/*
 * Pairs a parameter file path with its type.
 */
package com.zalsaza.mediaedit.config;

public class ParamFile {
    public String path;
    public ParamFileType type;

    public ParamFile(String p, ParamFileType t) {
        path = p;
        type = t;
    }
}
