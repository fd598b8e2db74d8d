/*
 * Keeps the on/off flag for dynamic library downloading, updated from a JSON config that arrives
 * through a log-upload client event. The constructor registers the object with CoreManager so that
 * the annotated handler gets called. After each update, the current flag and download path are
 * passed on through DynamicLoadDataCollecter.onSwitchChanged.
 */
package com.garvato.core.dynamicload.datacollecter;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.logupload.ILogUploadClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 请求开关控制 <br/>
 */
public class CollcterSwitcher {

    /**
     * Value matched against each array entry's "itemKey" to find the entry that controls
     * downloading.
     */
    public static final String TAG_AD_SWITCH_KEY = "DynamicLoadDataCollecter";
    /**
     * Only this exact "switchs" string turns the flag on; any other value turns it off.
     */
    public static final String TAG_AD_SWITCH = "1";
    /**
     * Starts true, so downloads are allowed before any config arrives.
     */
    private boolean mSwitchOn = true;

    public CollcterSwitcher() {
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = ILogUploadClient.class)
    public void onRequestOtherInfoNotify(JSONObject resultEntity) {
        updateReportSwitch(resultEntity);
    }

    /**
     * Walks the "data" array, and the last entry with a matching key wins. A JSONException, such
     * as a missing "data" or "itemKey", stops the walk and leaves the flag as it was at that
     * point.
     */
    private void updateReportSwitch(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = array.getJSONObject(i);
                        String adsKey = jsonObject2.getString("itemKey");
                        if (adsKey.equals(TAG_AD_SWITCH_KEY)) {
                            String switchState = jsonObject2.getString("switchs");
                            boolean state = switchState.equals(TAG_AD_SWITCH);
                            mSwitchOn = state;
                        }
                    }
                    MLog.debug(this, "reportSwitch =" + array.toString());
                }
            }
        } catch (Throwable e) {
            MLog.error(this, "[reportTo3rd] get mReportState error =" + e);
        }

        // Runs even on null input or after an exception, so the loader is always handed the
        // current flag.
        DynamicLoadDataCollecter.instance().onSwitchChanged();
    }

    public boolean isSwitchOn() {
        return mSwitchOn;
    }

}
