/*
 * The lamp core service. Its request methods all take a user id, and all return void, so any
 * outcome has to be read afterwards through the getters or by other means. The getters expose
 * config split into all, pay, other, hot, default and quick views. There is also a plain setter
 * and getter pair for the arc menu show state.
 */
package com.yy.mobile.ui.likelamp.core;

import android.support.v4.util.ArrayMap;

import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.likelamp.ui.Atmosphere;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

public interface ILikeLampCore extends IBaseCore {

    /**
     * Flags are mixed: isFree, isAutoProp and isMonth are booleans, while isGetPric is passed as a
     * String.
     */
    void reqLamp(long yyid, String id, boolean isFree, int useType, String imgUrl, boolean isAutoProp
            , String isGetPric, String configId, boolean isMonth, String renewId);

    void reqRenew(long yyid, String configId);

    void reqRenewPrice(long yyid);

    Map<String, String> getLampConfigMap();

    void addLikeLampRobotTotal(String webUrl, Long number);

    String getMatchWordId(String key); 

    void setArcMenuShowState(boolean arcMenuShowState);

    boolean getArcMenuShowState();

    boolean getHasHot();

    void requestLmapConfig(long yyid);

    boolean isUserLampMonth();

    LampConfigInfo getHotConfigInfo();

    List<LampConfigInfo> getLampConfigInfos();

    List<LampConfigInfo> getPayConfigInfos();

    List<LampConfigInfo> getOtherDataList();

    /**
     * Quick config entries are keyed by Integer rather than by the String config id.
     */
    ArrayMap<Integer, LampConfigInfo> getQuickDataMap();

    /**
     * Builds an HTTP response listener from the atmosphere and its id; isNeedToActive is passed
     * through to it.
     */
    ResponseListener getNewHttpResponse(boolean isNeedToActive,
                                        Atmosphere atmosphere,
                                        String atmosphereId);

    void requestLampTry(long uid);

    void requestLampTryUpload(long uid);

    boolean isUserLampTry();

    void requestLampNewUpdate(long uid);

    void requestLampBuy(long uid, String reportId);

    void requestSendHeart(long tagtUid, long fromUid);

    void requestUserLampState(long uid);

    LampConfigInfo getDefaultPayConfigInfo();
}
