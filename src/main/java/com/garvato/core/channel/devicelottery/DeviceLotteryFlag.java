/*
 * Static fields shared process-wide; the lottery core overwrites all three on each device-flag
 * response.
 */
package com.garvato.core.channel.devicelottery;

/**
 * 设备抽奖需要保存的参数，
 * deviceFlag,
 * actFlag,
 * loginFlag
 **/
public class DeviceLotteryFlag {

    public static String deviceFlag;

    public static String actFlag;

    public static String loginFlag;
}
