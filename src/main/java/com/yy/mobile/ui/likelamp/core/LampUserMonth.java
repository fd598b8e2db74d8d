/*
 * A lazily created singleton holding the user's month-pay state as raw strings. Nothing here
 * parses them.
 */
package com.yy.mobile.ui.likelamp.core;

/**
 * 用户月付
 */

public class LampUserMonth {
    private static LampUserMonth lampUserMonth;

    public String uid;

    //是否月付
    public String isMonthPay;

    //剩余天数
    public String remainDays;

    //是否付费过
    public String hadMonthPay;

    /**
     * Synchronized lazy creation, so every caller shares one instance until onDsestory runs.
     */
    public static synchronized LampUserMonth getInstance() {
        if (null == lampUserMonth) {
            lampUserMonth = new LampUserMonth();
        }
        return lampUserMonth;
    }

    public String getIsMonthPay() {
        return isMonthPay;
    }

    public void setIsMonthPay(String isMonthPay) {
        this.isMonthPay = isMonthPay;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    public String getHadMonthPay() {
        return hadMonthPay;
    }

    public void setHadMonthPay(String hadMonthPay) {
        this.hadMonthPay = hadMonthPay;
    }

    public String getUid() {
        return uid;
    }

    public  void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Only the static reference is cleared; the old object keeps its values, and the next
     * getInstance returns a new object whose fields are all null.
     */
    public void onDsestory() {
        if (null != lampUserMonth) {
            lampUserMonth = null;
        }
    }
}
