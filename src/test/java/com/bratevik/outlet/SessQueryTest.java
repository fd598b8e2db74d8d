/*
 * Checks how SessUserRole unmarshalls a little-endian role list: a 4-byte count, then per role a
 * 4-byte sub-channel id and a 2-byte role.
 */
package com.bratevik.outlet;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessQueryTest {

    @Test
    public void userRolesReadUnsignedSubChannelIdsAndKeepWhatCameBeforeATruncation() {
        // 20 bytes: count, two whole 6-byte roles, and 4 of the third's 6.
        ByteBuffer buf = ByteBuffer.allocate(4 + 6 + 6 + 4).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(3);                                  // three roles announced
        // 4000000000 exceeds int range, so it is written as the negative int with the same bits
        // and must read back unsigned.
        buf.putInt((int) 4000000000L).putShort((short) 255);
        buf.putInt(17).putShort((short) 66);
        buf.putInt(99);                                 // the third is cut short

        SessQuery.SessUserRole roles = new SessQuery.SessUserRole();
        roles.unmarshall(buf.array());

        // Three announced, two complete: the cut-off third is dropped.
        assertEquals(2, roles.mRolers.size());
        assertEquals(4000000000L, roles.mRolers.get(0).mSubSid);
        assertEquals(255, roles.mRolers.get(0).mRoler);
        assertEquals(17L, roles.mRolers.get(1).mSubSid);
    }
}
