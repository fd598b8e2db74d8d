/*
 * Declares the medal operations: querying medal data for a uid, storing and reading ActMedalInfo
 * by uid or from a gift's extend map, and giving medal width and height for a Context.
 */
package com.yy.mobile.ui.actmedal.core;

import android.content.Context;

import com.garvato.core.IBaseCore;

import java.util.Map;

public interface IActMedalCore extends IBaseCore {
    public void queryActMedalInfo(long uid);

    public void queryActionMedal(long uid);

    public void setActMedalInfoByUid(long uid , ActMedalInfo info);

    public int getMedalWidth(Context context);

    public int getMedalHeight(Context context);

    public ActMedalInfo getActMedalInfoByGiftExtend(Map<String, String> extendInfo);

    public ActMedalInfo getActMedalInfoByUid(long uid);

    public Map<String, String> getActMyMedalInfo();
}
