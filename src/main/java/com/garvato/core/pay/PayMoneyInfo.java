/*
 * Mutable record for one money entry: type, subtype, amount and status, with start, end and system
 * times kept as strings rather than parsed dates.
 */
package com.garvato.core.pay;

public class PayMoneyInfo {
    public int moneyType;
    public long amount;
    public String startTime;
    public String endTime;
    public int status;
    public int subMoneyType;
    public String systime;

    @Override
    public String toString() {
        return "PayMoneyInfo{" +
                "moneyType=" + moneyType +
                ", amount=" + amount +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status=" + status +
                ", subMoneyType=" + subMoneyType +
                '}';
    }
}
