/*
 * Groups one line's broadcast configs by orientation and picks among them. Lookups by id search
 * the landscape list before the vertical one. Orientation queries prefer the requested list and
 * fall back to the other when it is empty. selectBoradCastForList picks the second entry when at
 * least two exist and NetworkUtils.isWifiActive is true, otherwise the first.
 */
package com.garvato.core.media;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BroadCastGroupInfo {
    public int lineId;
    public List<BroadCastConfigInfo> landscapeConfigs = new ArrayList<>();
    public List<BroadCastConfigInfo> verticalConfigs = new ArrayList<>();
    
    /**
     * Returns the first config whose id matches, searching landscape first, so an id present in
     * both lists resolves to the landscape one. No match throws the checked
     * BroadCastNotFoundException.
     */
    public BroadCastConfigInfo getBroadCastConfigFromBroadCastId(int boradCastID) throws BroadCastNotFoundException {
        if (landscapeConfigs != null && landscapeConfigs.size() > 0) {
            for (BroadCastConfigInfo info : landscapeConfigs) {
                if (info.broadCastId == boradCastID) {
                    return info;
                }
            }
        }
        if (verticalConfigs != null && verticalConfigs.size() > 0) {
            for (BroadCastConfigInfo info : verticalConfigs) {
                if (info.broadCastId == boradCastID) {
                    return info;
                }
            }
        }
        throw new BroadCastNotFoundException();
    }

    /**
     * Returns 0 when both lists are empty. For example, a landscape request with no landscape
     * configs and two vertical configs selects from the vertical list.
     */
    public int getBroadCastIdFromOrientation(boolean isLandScape) {
        if(isLandScape){//if landscape
            if (landscapeConfigs.size() > 0) {//if have landscape broadcast
                // With landscape configs present, an id is always selected from them.
                return selectBoradCastForList(landscapeConfigs);
            } else if (verticalConfigs.size() > 0){
                return selectBoradCastForList(verticalConfigs);
            }
        } else {//if Vertical
            //if have Vertical broadcast
            if (verticalConfigs.size() > 0) {
                return selectBoradCastForList(verticalConfigs);
            } else if (landscapeConfigs.size() > 0) {//if have landscape broadcast
                return selectBoradCastForList(landscapeConfigs);
            }
        }
        return 0;
    }
    
    /**
     * Returns one of the group's own lists, not a copy, so a caller's changes alter this group.
     */
    public List<BroadCastConfigInfo> getListBroadCastConfigInfoFromOrientation(boolean isLandScape) {
        if(isLandScape){//if landscape
            if (landscapeConfigs.size() > 0) {//if have landscape broadcast
                return landscapeConfigs;
            } else if (verticalConfigs.size() > 0){
                return verticalConfigs;
            }
        } else {//if Vertical
            //if have Vertical broadcast
            if (verticalConfigs.size() > 0) {
                return verticalConfigs;
            } else if (landscapeConfigs.size() > 0) {//if have landscape broadcast
                return landscapeConfigs;
            }
        }
        // Reached only when both lists are empty, so the requested orientation's empty list is
        // returned rather than null.
        if(isLandScape){
            return landscapeConfigs;
        }else{
            return verticalConfigs;
        }
    }

    /**
     * With configs of ids 11 and 12 and isWifiActive true, returns 12; with one config or
     * isWifiActive false, returns 11; an empty list returns 0.
     */
    public int selectBoradCastForList(List<BroadCastConfigInfo> broadCastConfigInfos) {
        if (broadCastConfigInfos.size() >= 2 && NetworkUtils.isWifiActive(BasicConfig.getInstance().getAppContext())) {
            return broadCastConfigInfos.get(1).broadCastId;
        } else {
            if (broadCastConfigInfos.size() > 0) {
                return broadCastConfigInfos.get(0).broadCastId;
            }
        }
        return 0;
    }
    
    @Override
    public String toString() {
        return "BroadCastGroupInfo{" +
                "lineId=" + lineId +
                ", landscapeConfigs=" + landscapeConfigs +
                ", verticalConfigs=" + verticalConfigs +
                '}';
    }
}
