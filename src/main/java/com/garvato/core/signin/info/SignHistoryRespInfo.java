/*
 * Plain serializable record of one month's sign-in history, whose public fields are filled by
 * SignInInfoFactory from JSON. Its toString prints every field for logging.
 */
package com.garvato.core.signin.info;

import java.io.Serializable;
import java.util.List;

public class SignHistoryRespInfo implements Serializable{

    public int year;
    public int month;
    public int today;
    public int sign_long_times_in_this_month;
    public int sign_long_times_in_this_turn;
    public String rule_title;
    public String rule_detail;
    public String server_time;
    /**
     * Left null when the object is built from empty input, and toString then prints null for it.
     */
    public List<Integer> sign_days;

    @Override
    public String toString() {
        return "SignHistoryRespInfo{" +
                "year=" + year +
                ", month=" + month +
                ", today=" + today +
                ", sign_days=" + sign_days +
                ", sign_long_times_in_this_month=" + sign_long_times_in_this_month +
                ", sign_long_times_in_this_turn=" + sign_long_times_in_this_turn +
                ", rule_title='" + rule_title + '\'' +
                ", rule_detail='" + rule_detail + '\'' +
                ", server_time='" + server_time + '\'' +
                '}';
    }
}
