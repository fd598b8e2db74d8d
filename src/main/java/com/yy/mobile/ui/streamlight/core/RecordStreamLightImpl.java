/*
 * Keeps the gift configuration for live replay in step with the replay's gift resource. When the
 * replay core reports a gift-resource update, the handler ignores the content it is given except
 * for logging. It instead reads the current resource from IMobileLiveReplayCore through
 * getRecordGiftConfig, takes its xml field and passes that to GiftConfigParser for checking. The
 * constructor registers the object with ICoreManager, and the event handler depends on that
 * registration.
 */
package com.yy.mobile.ui.streamlight.core;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;

import org.json.JSONObject;

/**
 * 录播流光业务相关的逻辑
 */

public class RecordStreamLightImpl extends AbstractBaseCore implements IRecordStreamLightCore {

    public RecordStreamLightImpl(){
        ICoreManager.addClient(this);

    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void notifyReplayGiftRes(String content){
        MLog.info(this,"notifyReplayGiftRes content=%s", content);
        String xmlGiftConfig = getRecordGiftConfig();
        if (!StringUtils.isEmpty(xmlGiftConfig)) {
            GiftConfigParser.getInstance().checkGiftConfig(xmlGiftConfig);
        }
    }

    @Override
    public String getRecordGiftConfig() {
        String giftRes = ICoreManager.getCore(IMobileLiveReplayCore.class).getReplayGiftRes();
        if(!StringUtils.isEmpty(giftRes)){
            try {
                JSONObject jsonObject = new JSONObject(giftRes);
                // optString returns an empty string when there is no xml key, and the caller's
                // isEmpty check skips that case. A parse failure is logged and falls through to
                // return null.
                return jsonObject.optString("xml");
            }catch (Exception e){
                MLog.error(this, e);
            }
        }
        return null;
    }
}
