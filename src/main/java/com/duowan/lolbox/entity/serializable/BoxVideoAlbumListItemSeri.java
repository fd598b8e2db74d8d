/*
 * Serializable holder for one video album list entry: name, description, a list of source strings,
 * a download status, the eidtType value, an id and a URL.
 */
package com.duowan.lolbox.entity.serializable;

import com.duowan.lolbox.downloader.offline.EDownStatus;

import java.io.Serializable;
import java.util.List;

public class BoxVideoAlbumListItemSeri implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String desc;
    public List<String> srcs;
    public EDownStatus status;
    public int eidtType;
    public long id;
    public String url;
}
