/*
 * Declares the week-star core contract: sending rank and mic-change queries, and setting and
 * reading two boolean modes.
 */
package com.yy.mobile.ui.weekstar.core;

import com.garvato.core.IBaseCore;

public interface IWeekStarCore extends IBaseCore {

    void queryWeekStar(long anchorId);

    void queryAnchorChangeMicReq(long anchorId, long cid, long flag);

    void setLiveMode(boolean type);

    boolean getLiveMode();

    void setKickOffMode(boolean isKillOff);

    boolean getKickOffMode();
}
