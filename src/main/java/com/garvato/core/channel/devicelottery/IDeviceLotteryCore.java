/*
 * Request side of the device lottery; each method sends one request, and answers arrive later
 * through IDeviceLotteryClient callbacks.
 */
package com.garvato.core.channel.devicelottery;

import com.garvato.core.IBaseCore;

public interface IDeviceLotteryCore extends IBaseCore {

    public void queryDeviceState();

    public void queryLotteryState();

    public void queryLotteryResult();

    public void queryLotteryResultByUserInfo(String name,String address,String identityCard,String phone);

    public void queryLotteryHistoryByUser();

}
