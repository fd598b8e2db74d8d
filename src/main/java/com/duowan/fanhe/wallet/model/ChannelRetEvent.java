/*
 * Event object carrying a single payment channel code as a string.
 */
package com.duowan.fanhe.wallet.model;

public class ChannelRetEvent {
    public String channel;
}
