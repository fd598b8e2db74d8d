/*
 * Supplies the sub and top channel ids that EntCoreV2Impl attaches to each outgoing request.
 */
package com.garvato.core.ent.v2;

import com.garvato.core.IBaseCore;

public interface IEntChannelInfoUtilCore extends IBaseCore {
    /**
     * 为了兼容大厅和移动直播俩种方式获得subSid和topSid.
     */
    public long getChannelInfoSubSid();

    /**
     * 为了兼容大厅和移动直播俩种方式获得subSid和topSid.
     */
    public long getChannelInfoTopSid();
}
