/*
 * Declares the overloads for opening a channel by ids, by a string cid/scid pair, or by a
 * mobile-live uid, with a template or business id and an extra-info map.
 */
package com.yy.mobile.ui.ylink;

import android.content.Context;

import java.util.HashMap;

public interface ITemplateSelector {
    /**
     * Its parameter list matches the calls that ChannelPrepareActivity makes on
     * TemplateSelector.getInstance().
     */
    void universalToChannel(Context context, long sid, long ssid, long uid, String from, String directTemplate, HashMap<String, String> extendInfo);

    void universalToChannel(Context context, long sid, long ssid, long uid, String from, String templateId, String businessId, int pageType
            , HashMap<String, String> extraInfo);

    void universalToChannel(Context context, String cid, String scid, String from, HashMap<String, String> extraInfo);

    void universalToChannelForMobileLive(Context context, long uid, HashMap<String, String> extraInfo);

    void universalToChannel(Context context, long sid, long uid, String from, String templateId, HashMap<String, String> extraInfo);
}
