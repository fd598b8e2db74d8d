/*
 * Plain copy of a team PK free-gift protocol notice. Boxed protocol numbers are unwrapped, and the
 * activity name and id are pulled out of the extra data map.
 */
package com.garvato.core.gift;

import java.util.HashMap;
import java.util.Map;

public class TeamPkFreeGiftNotice {
    public long uid;
    public long topcid;
    public long subcid;
    public int  giftId;
    public int  giftNum;
    public boolean isFirst;
    public Map<String,String> extData = new HashMap<String,String>();
    public String actName ="";
    public String actId ="";

    public TeamPkFreeGiftNotice(){

    }

    /**
     * isFirst is true only when the protocol value is exactly 1.
     */
    public TeamPkFreeGiftNotice(GiftProtocol.PTeamPkFreeGiftNotice notice){
        this.uid =  notice.uid.longValue();
        this.topcid = notice.topcid.longValue();
        this.subcid = notice.subcid.longValue();
        this.giftId = notice.giftId.intValue();
        this.giftNum = notice.giftNum.intValue();
        this.isFirst = notice.isFirst.intValue() == 1;
        // extData is copied into a new map, so later changes to the notice's map don't reach this
        // object.
        this.extData = new HashMap<String,String>(notice.extData);
        // actName and actId keep their empty defaults when the tag_ActName or tag_ActId key is
        // absent or mapped to null.
        if(this.extData.get("tag_ActName") != null){
            this.actName = this.extData.get("tag_ActName");
        }
        if(this.extData.get("tag_ActId") != null){
            this.actId = this.extData.get("tag_ActId");
        }
    }

    @Override
    public String toString() {
        return "TeamPkFreeGiftNotice{" +
                "uid=" + uid +
                ", topcid=" + topcid +
                ", subcid=" + subcid +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", isFirst=" + isFirst +
                ", actId='" + actId +'\'' +
                ", actName='" + actName +'\''+
                '}';
    }
}
