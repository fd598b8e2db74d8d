/*
 * Carries a search type and keyword and builds the label text for a row that offers more results
 * of that type.
 */
package com.duowan.fanhe.video.db.local;

import com.duowan.fanhe.base.BaseEntity;

public class SearchMore extends BaseEntity {

    public int type;
    public String keyword;

    public SearchMore(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    /**
     * Type 2 picks 视频 and every other type picks 用户; for example keyword cat with type 2 gives 更多
     * "cat" 视频.
     */
    public String getDesc() {
        return String.format("更多 \"%s\" %s", keyword, type == 2 ? "视频" : "用户");
    }
}
