/*
 * Serializable page of Album records together with its paging counters.
 */
package com.duowan.lolbox.provider;

import java.io.Serializable;
import java.util.List;

public class AlbumResponse implements Serializable{
    public List<Album> data;
    public int pageNum;
    public int pageSize;
    public int totalPage;
    public int totalRecord;
}
