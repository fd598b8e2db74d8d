/*
 * Holds one feed video with its author account, covers, size, length, play count, audit value and
 * player info. Subclasses decide whether dislike is allowed by overriding canDislike, and
 * getGoodCover chooses which cover to show.
 */
package com.duowan.fanhe.video.db.remote;

import android.text.TextUtils;

import com.duowan.fanhe.base.BaseEntity;
import com.duowan.vhuya.player.VideoInfoModel;

public class MainVideoItem extends BaseEntity {
    public Account mAccount;
    public String title;
    public String cover;
    public String gifCover;
    public int width;
    public int height;
    public int len;
    public int playCount;
    public int audit;

    public VideoInfoModel videoInfo;
    public long videoId;
    public long momId;
    public long createTime;

    public long _dbOrderVal; // 数据库的orderVal

    public static class Account extends BaseEntity {
        public long uid;
        public String name;
        public String img;
    }

    /**
     * Returns false here; VRecommendVideo overrides it to return true.
     */
    public boolean canDislike() {
        return false;
    }

    public String getGoodCover() {
        // Ids divisible by 3 prefer gifCover and all others prefer cover, each falling back to the
        // other when empty; for example id 9 with a gifCover returns it, while id 10 returns
        // cover.
        if (id % 3 == 0) {
            return TextUtils.isEmpty(gifCover) ? cover : gifCover;
        }
        return TextUtils.isEmpty(cover) ? gifCover : cover;
    }
}
