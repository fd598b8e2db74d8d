/*
 * Serializable data for one page: its gifts plus the balance, ticket, exchange-rate and receiver
 * values copied onto every page.
 */
package com.duowan.lolbox.ybstore.giftsys;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 每页礼物的成员变量
 */
public class BoxGiftPanelParam implements Serializable {
    public ArrayList<BoxGiftDesc> list;
    public int accountBalance;
    public int availableTicket;
    public double exchangeYbRate;
    public long receiveYyuid;
}
