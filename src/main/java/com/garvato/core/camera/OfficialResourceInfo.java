/*
 * Serializable record of one downloadable resource, kept in public fields, whose kind follows the
 * KIND_ constants; compareTo orders records by the sorting field, largest first.
 */
package com.garvato.core.camera;

import java.io.Serializable;

/**
 * 官方资源
 */
public class OfficialResourceInfo implements Serializable, Comparable<OfficialResourceInfo> {
    public long id;//资源id
    public long kind;//资源类别 1：图片，2：音乐，3：gif，4:dtt
    public static long KIND_IMAGE = 1;
    public static long KIND_MUSIC = 2;
    public static long KIND_GIF = 3;
    public static long KIND_DTT = 4;
    public int os;//操作系统
    public long ctime;//服务器生成时间
    public long sorting;//分组
    public String tagNum;//标签号
    public String title;//资源名
    public String iconUrl;//资源内链地址
    public String url;//资源内链地址
    public String version;//版本号
    public String path;
    public int status;//下载状态

    public String dpi;

    public int index = -1;//当前单击item的index

    public boolean isDownload;

    @Override
    public int compareTo(OfficialResourceInfo another) {
        int retValue = 0;
        if (another != null) {
            // Subtracts this sorting from the other's: this 2 against another 5 gives 3, so the
            // higher sorting value comes first; a null argument compares equal.
            retValue = (int) (another.sorting - sorting);
        }
        return retValue;
    }
}
