/*
 * Round-trips values through Pack and Unpack, the byte writer and reader behind Marshallable
 * messages. A comment record is marshalled and read back field by field, and a hand-built pack is
 * compared byte for byte with the expected layout. A two-byte buffer is read past its end, and a
 * Sender frame is popped in the same order it was written.
 */
package com.yy.mobile.yyprotocol.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.core.shenqu.ShenquCommentMarshall;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MarshallTest {

    @Test
    public void commentPacksAndUnpacksItsFields() {
        ShenquCommentMarshall comment = new ShenquCommentMarshall();
        // 4000000000 is above Integer.MAX_VALUE (2147483647), so the round trip only holds if
        // Uint32 keeps all 32 bits as an unsigned value.
        comment.uid = new Uint32(4000000000L);
        comment.commentId = new Uint64(-1L);
        comment.likeCount = new Uint64(7);
        comment.userName = "用户";
        comment.comContent = "hello";
        comment.cdate = "2016-03-08";
        comment.logo_index = "1";
        // An empty value is included so the test shows that a zero-length string comes back as ""
        // and not as null.
        comment.logo_url = "";
        comment.extendInfo.put("k", "v");

        Pack pack = new Pack();
        comment.marshall(pack);
        ShenquCommentMarshall back = new ShenquCommentMarshall();
        back.unmarshall(new Unpack(pack.toBytes()));

        assertEquals(4000000000L, back.getUid().longValue());
        // -1 as a 64-bit pattern is all ones. The test expects the long view to give -1 again
        // while toString prints it unsigned, 2^64 - 1 = 18446744073709551615.
        assertEquals(-1L, back.getCommentId().longValue());
        assertEquals("18446744073709551615", back.commentId.toString());
        assertEquals(7L, back.getLikeCount().longValue());
        assertEquals("用户", back.userName);
        assertEquals("hello", back.comContent);
        assertEquals("2016-03-08", back.cdate);
        assertEquals("", back.logo_url);
        assertEquals("v", back.extendInfo.get("k"));
    }

    @Test
    public void layoutIsLittleEndianWithLengthPrefixes() {
        Pack pack = new Pack();
        pack.push(new Uint32(0x01020304)).push("ab");
        List<Uint32> col = new ArrayList<Uint32>();
        col.add(new Uint32(5));
        MarshalContainer.marshalColUint32(pack, col);
        // Traced: 0x01020304 written low byte first gives 4,3,2,1. "ab" is a two-byte length 2,0
        // followed by 'a','b'. The collection is a four-byte count 1,0,0,0 followed by its one
        // element 5,0,0,0.
        byte[] expected = {4, 3, 2, 1, 2, 0, 'a', 'b', 1, 0, 0, 0, 5, 0, 0, 0};
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(pack.toBytes()));
    }

    @Test(expected = BufferUnderflowException.class)
    public void readingPastTheEndFails() {
        // Two bytes cannot hold a four-byte Uint32, so popUint32 is expected to throw rather than
        // return a partial value.
        Unpack unpack = new Unpack(new byte[]{1, 0});
        unpack.popUint32();
    }

    @Test
    public void senderFramesLengthUriAndCode() {
        Sender sender = new Sender(0x05e458, new Marshallable() {
            @Override
            public void marshall(Pack pack) {
                pack.push(new Uint32(9));
            }

            @Override
            public void unmarshall(Unpack unpack) {
            }
        });
        sender.endPack();
        Unpack up = new Unpack(sender.getBytes());
        // 14 bytes traced: 4 for this length, 4 for the URI, 2 for the 200 code and 4 for the
        // Uint32 body, so the length counts itself; isEmpty then confirms nothing trails the body.
        assertEquals(14, up.popInt());
        assertEquals(0x05e458, up.popInt());
        assertEquals(200, up.popUint16().intValue());
        assertEquals(9, up.popUint32().intValue());
        assertTrue(up.isEmpty());
    }
}
