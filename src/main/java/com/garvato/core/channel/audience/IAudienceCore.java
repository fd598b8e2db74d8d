/*
 * Contract for requesting one page of a channel's audience list; results arrive later through
 * IAudienceClient.
 */
package com.garvato.core.channel.audience;

import com.garvato.core.IBaseCore;

public interface IAudienceCore extends IBaseCore {

    /**
     * 获取观众列表
     */
    void getAudienceList(long topSid, long subSid, int pageNo, int pageSize);
}
