/*
 * Checks how IM protocol packets marshal to little-endian bytes. A channel info struct is written
 * and read back, and a group chat message is decoded from hand-built bytes whose nested text
 * follows inline in the same buffer. The cases focus on unsigned 32-bit ids and on fields that are
 * narrower on the wire than in Java.
 */
package com.im.protocol.base;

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
public class ImProtocolPacketTest {

    @Test
    public void channelInfoKeepsUnsignedIdsAndSendsOnlyTheTypesLowByte() {
        ImUserInfo.ImUserChannelInfo info = new ImUserInfo.ImUserChannelInfo();
        // 3000000000 is above Integer.MAX_VALUE, so the id only survives if it is written as an
        // unsigned 32-bit value and read back into a long.
        info.mUid = 3000000000L;
        info.mTopCid = 12345L;
        // Only the low byte of 200 is sent; read back as a signed byte, it gives 200 - 256 = -56.
        info.mType = 200;
        info.mTimeStamp = 1L << 40;
        info.mTitle = "频道";
        // The map key is also above the int range, so it checks unsigned handling inside the map
        // too.
        info.mMapExtend.put(4000000000L, "ext");

        byte[] wire = info.marshall();
        // uint32 fields go little-endian: 3000000000 = 0xB2D05E00
        assertEquals(0x00, wire[0]);
        // In little-endian order the top byte of the first value comes fourth, at index 3, after
        // the 0x00 at index 0.
        assertEquals((byte) 0xB2, wire[3]);

        ImUserInfo.ImUserChannelInfo back = new ImUserInfo.ImUserChannelInfo();
        // The buffer has to be set to little-endian, because ByteBuffer reads big-endian by
        // default.
        back.unmarshall(ByteBuffer.wrap(wire).order(ByteOrder.LITTLE_ENDIAN));

        assertEquals(3000000000L, back.mUid);
        assertEquals(12345L, back.mTopCid);
        assertEquals(-56, back.mType);
        assertEquals(1L << 40, back.mTimeStamp);
        assertEquals("频道", back.mTitle);
        assertEquals("ext", back.mMapExtend.get(4000000000L));
    }

    @Test
    public void groupMessageReadsItsNestedTextInlineFromTheSameStream() {
        ImChatProtocol.ClientGChatTextFormat text = new ImChatProtocol.ClientGChatTextFormat();
        text.mMsgtext = "你好";
        text.mNickname = "nick";
        text.mParams = 9;
        byte[] textBytes = text.marshall();

        // Space for the sender id (4), an int field (4), the timestamp (8) and the sequence id
        // (4), followed by the marshalled text.
        ByteBuffer buf = ByteBuffer.allocate(4 + 4 + 8 + 4 + textBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        // (int) 4294967295L has every bit set, which is -1 as an int; read as unsigned, it gives
        // 4294967295 again. The second int, 100, is not asserted.
        buf.putInt((int) 4294967295L).putInt(100).putLong(77L).putInt(5).put(textBytes);
        // flip sets the limit to the bytes written and the position to 0, so unmarshall reads
        // exactly what was put.
        buf.flip();

        ImChatProtocol.ClientGChatMsgFormat msg = new ImChatProtocol.ClientGChatMsgFormat();
        msg.unmarshall(buf);

        assertEquals(4294967295L, msg.mSendUid);
        assertEquals(77L, msg.mTimestamp);
        assertEquals(5, msg.mSeqId);
        assertEquals("你好", msg.mClientMsg.mMsgtext);
        assertEquals("nick", msg.mClientMsg.mNickname);
        assertEquals(9, msg.mClientMsg.mParams);
        // Nothing is left, so the nested text took exactly its own bytes from the shared buffer.
        assertEquals(0, buf.remaining());
    }
}
