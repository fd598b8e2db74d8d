/*
 * Holds the nearby-tab tips and the chosen province and city, with all four choice fields starting
 * at the same default label.
 */
package com.garvato.core.live.livedata;

public class NearTabInfo {

    public String locateTips;
    public String noliveTips;
    public String prvOpt = "附近";
    public String cityOpt = "附近";
    public String localChoosePrv = "附近";
    public String localChooseCity = "附近";
    public boolean isChooseLoc = false;
}
