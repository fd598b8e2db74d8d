/*
 * Plain data holder for one Tanmu entry with uid, name, content and avatarUrl; uid defaults to 0
 * and the strings to empty, and toString prints all four fields.
 */
package com.garvato.core.mobilelive;

/**
 * Tanmu数据类
 */
public class MobileLiveTanmuInfo {
    public long uid = 0;
    public String name = "";
    public String content = "";
    public String avatarUrl = "";

    @Override
    public String toString() {
        return "MobileLiveTanmuInfo{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
