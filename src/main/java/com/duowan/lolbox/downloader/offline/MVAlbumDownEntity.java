/*
 * Serializable description of one album to download, passed as an Intent extra by
 * MicroVideoDownHelper. setMoments stores the album's moments and derives the list of video URLs
 * to download from them.
 */
package com.duowan.lolbox.downloader.offline;

import com.duowan.lolbox.db.entity.BoxMoment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微视频下载实体
 *
 */
public class MVAlbumDownEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    // 图集id
    public long albumId;
    
    // 图集名称
    public String albumName;
    
    // 图集描述
    public String desc;
    
    // 图集封面源
    public String albumUrl;
    
    // 图集中的动态
    public List<BoxMoment> boxMoments;
    
    // 图集内容
    public List<String> videoAlbumUrls;

    public List<BoxMoment> getBoxMoments() {
        return boxMoments;
    }

    public void setMoments(List<BoxMoment> boxMoments) {
        this.boxMoments = boxMoments;
        // A null or empty list leaves any previous videoAlbumUrls unchanged. Otherwise the list is
        // rebuilt from each moment's targetUrl, keeping the moments' order.
        if (this.boxMoments != null && this.boxMoments.size() > 0) {
            videoAlbumUrls = new ArrayList<String>();
            for (BoxMoment boxMoment: boxMoments) {
                videoAlbumUrls.add(boxMoment.targetUrl);
            }
        }
    }
}
