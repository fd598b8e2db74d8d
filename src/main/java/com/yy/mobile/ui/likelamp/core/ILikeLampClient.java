/*
 * Callbacks that core clients implement to receive lamp results, such as lamp lists, send results,
 * config and month-pay state.
 */
package com.yy.mobile.ui.likelamp.core;

import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * 点灯接口
 */
public interface ILikeLampClient extends ICoreClient {

    void onLampRsp(List<LikeLampInfo> likeLampInfos);

    void onSendLamp(int result);

    void onLampActive(String id, String imgUrl);

    void onSelectedIdChanged(String id);

    void onLampCloseWeb();

    void onLampConfig(List<LampConfigInfo> payData, String freeOtherId, String hotId);

    /**
     * The month-pay state arrives as strings, like the String fields of LampUserMonth.
     */
    void onUserLampState(String uid, String isMonthPay, String remainDays, String price);
}
