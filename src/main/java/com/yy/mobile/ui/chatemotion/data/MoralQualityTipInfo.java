/*
 * A CommonTipInfo with an extra showTime; its toString adds nothing to the parent's output.
 */
package com.yy.mobile.ui.chatemotion.data;

import com.yy.mobile.ui.commontip.core.CommonTipInfo;

public class MoralQualityTipInfo extends CommonTipInfo {
    public long showTime;

    public String toString() {
        return super.toString();
    }
}
