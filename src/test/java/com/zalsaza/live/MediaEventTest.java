/*
 * Builds little-endian payloads with ByteBuffer and passes their backing arrays to MediaEvent
 * classes' unmarshall. The fields must come back in the order they were written, and a payload
 * that is too short must throw.
 */
package com.zalsaza.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class MediaEventTest {

    /**
     * ByteBuffer defaults to big-endian, so the order is switched so the written bytes match what
     * the events are expected to read.
     */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void metaDataEventReadsItsFieldsInWireOrder() {
        ByteBuffer b = le(16);
        // 8 + 4 + 4 = 16 bytes. 0x1122334455 needs more than 32 bits, so it checks that streamId
        // is read as a full long.
        b.putLong(0x1122334455L).putInt(800).putInt(25);
        MediaEvent.METMetaData evt = new MediaEvent.METMetaData();
        evt.unmarshall(b.array());

        assertEquals(MediaEvent.evtType.MET_META_DATA, evt.mEvtType);
        assertEquals(0x1122334455L, evt.streamId);
        assertEquals(800, evt.bitRate);
        assertEquals(25, evt.frameRate);
    }

    @Test
    public void chatTextKeepsItsLengthPrefixedText() {
        byte[] text = "hi".getBytes();
        // 16 bytes for the four ints, 4 for the text length and 2 for "hi", which together fill
        // the buffer exactly.
        ByteBuffer b = le(16 + 4 + text.length);
        b.putInt(7).putInt(8).putInt(0xff0000).putInt(12).putInt(text.length).put(text);
        MediaEvent.METChatText evt = new MediaEvent.METChatText();
        evt.unmarshall(b.array());

        assertEquals(7, evt.uid);
        assertEquals(8, evt.sid);
        assertArrayEquals(text, evt.text);
    }

    @Test(expected = BufferUnderflowException.class)
    public void shortPayloadIsRejected() {
        // Four bytes are fewer than METNoVideo reads, so the buffer is expected to underflow.
        new MediaEvent.METNoVideo().unmarshall(new byte[4]);
    }
}
