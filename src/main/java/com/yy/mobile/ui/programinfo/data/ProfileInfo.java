/*
 * Mutable holder of an anchor uid and two flags. IProgramInfoCoreImpl.setProfileInfo writes it in
 * place and reuses a single instance across calls.
 */
package com.yy.mobile.ui.programinfo.data;

public class ProfileInfo {

    public long anchorUid;
    public boolean isClickTriggered;
    public boolean success;

    @Override
    public String toString() {
        return "ProfileInfo [anchorUid=" + anchorUid + ", isClickTriggered="
                + isClickTriggered + ",success=" + success + "]";
    }

}
