package com.duowan.fanhe.user.provider;

import com.duowan.fanhe.video.db.remote.MainVideoItem;

/**
 * 利用视频的播放记录来实现的历史记录
 */
public class History extends MainVideoItem {

    /**
     * 历史记录选择的记录
     */
    public boolean selected;
}
