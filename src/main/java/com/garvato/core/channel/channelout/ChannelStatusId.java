/*
 * Identifies one channel by two unsigned 32-bit ids, topSid and subSid, for the living-status
 * request, writing them to a Pack and reading them back from an Unpack in one fixed order.
 */
package com.garvato.core.channel.channelout;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;

public class ChannelStatusId implements Marshallable {

    @Override
    public void marshall(Pack pack) {
        // Wire order is topSid then subSid, and unmarshall pops in that same order, so both
        // methods must change together.
        pack.push(topSid);
        pack.push(subSid);
    }


    @Override
    public void unmarshall(Unpack unpack) {
        topSid = unpack.popUint32();
        subSid = unpack.popUint32();
    }

    private Uint32 topSid;
    private Uint32 subSid;


    public ChannelStatusId() {
       topSid = new Uint32(0);
       subSid = new Uint32(0);
    }

    public void setTopSid( long topsid) {
        this.topSid = Uint32.toUInt(topsid);
    }
    public void setSubSid( long subsid) {
        this.subSid = Uint32.toUInt(subsid);
    }

    public long getTopSid() {
      return topSid.longValue();
    }

    public long getSubSid() {
        return subSid.longValue();
    }


}
