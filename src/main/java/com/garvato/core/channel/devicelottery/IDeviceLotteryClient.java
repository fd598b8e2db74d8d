/*
 * Callbacks that the lottery core invokes through notifyClients, naming each method as a string.
 * Renaming a method or changing its parameter list here must be matched there. Result codes and
 * ids arrive already converted to String.
 */
package com.garvato.core.channel.devicelottery;

import com.garvato.core.ICoreClient;

import java.util.Map;

/**
 * <p>CoreClient类</p>
 * 设备抽奖：回调
 */
public interface IDeviceLotteryClient extends ICoreClient {

    public void onQueryDeviceState(String result,String deviceFlag,String actFlag,String loginFlag,Map<String, String> extendInfo);

    public void onQueryLotteryState(String result,String luckyDrawFlag,String loginDays,Map<String, String> extendInfo);

    public void onQueryLotteryResult(String result,String luckyId,Map<String, String> extendInfo);

    public void onQueryLotteryResultByUserInfo(String result,Map<String, String> extendInfo);

    public void onQueryLotteryHistoryByUser(String result,String luckyId,String luckyName,Map<String, String> extendInfo);

    public void onShowLotteryEntrance();

}
