package com.garvato.core.userproduct;

import com.garvato.core.IBaseCore;

/**
 * Core for paging through an anchor's artistic works; results arrive asynchronously through
 * IShenquClient.onQueryAnchorArtisticWorksRsp.
 */
public interface IUserProductCore extends IBaseCore{
    /**
     * @param anchorId 主播id
     * @param count 分页数量
     * @param sortType 1 按作品创建时间排序返回；4， 按 默认 排序返回
     * @param serverCtx 2-n次进行分页的时候，该字段为上一次请求的返回值（第一次为空）
     */
    void reqAnchorArtisticWork(long anchorId, int count, int sortType, String serverCtx);
}
