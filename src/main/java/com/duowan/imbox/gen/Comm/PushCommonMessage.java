/*
 * Holds one pushed message: a long id at Jce tag 0, an int iTimespan at tag 1, an app id at tag 3,
 * a type at tag 4, a byte payload at tag 5 and an acknowledgment flag at tag 6. Tag 2 is not used,
 * so the tags need not be contiguous. Identity rests on lMsgId alone: compareTo, equals and
 * hashCode all look only at it. This lets messages be sorted or kept in hash-based sets by id.
 * writeTo and readFrom use the same tags, with null strings and arrays left out of the frame.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public final class PushCommonMessage extends JceStruct implements Comparable<PushCommonMessage>, Cloneable {

    /**
     * Shared sample array created on the first readFrom; it only tells the stream that tag 5 holds
     * bytes.
     */
    static byte[] cache_vData;
    /**
     * 消息id
     */
    public long lMsgId = -1L;
    /**
     * Written at tag 1 and compared by nothing, so it never affects ordering or equality.
     */
    public int iTimespan = 0;
    public String sAppId = "";
    public int iMsgType = -1;
    public byte[] vData = null;
    /**
     * Defaults to true and is always written at tag 6; readFrom keeps the current value when that
     * tag is missing.
     */
    public boolean bNeedAck = true;

    public String className() {
        return "Comm.PushCommonMessage";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCommonMessage";
    }

    public PushCommonMessage() {
    }

    public PushCommonMessage(long lMsgId, int iTimespan, String sAppId, int iMsgType, byte[] vData, boolean bNeedAck) {
        this.lMsgId = lMsgId;
        this.iTimespan = iTimespan;
        this.sAppId = sAppId;
        this.iMsgType = iMsgType;
        this.vData = vData;
        this.bNeedAck = bNeedAck;
    }

    public int compareTo(PushCommonMessage o) {
        // The loop body runs once and breaks at once, so the result is just the lMsgId comparison;
        // for ids 3 and 7 it returns a negative number.
        int ret = 0;
        do {
            ret = JceUtil.compareTo(this.lMsgId, o.lMsgId);
            break;
        } while (false);
        return ret;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCommonMessage t = (PushCommonMessage) o;
        // Only lMsgId is compared, so two messages with id 5 but different payloads or flags count
        // as equal, which matches compareTo returning 0 for them.
        return (JceUtil.equals(this.lMsgId, t.lMsgId));
    }

    public int hashCode() {
        // Hashes the id alone, keeping hashCode consistent with equals: equal ids give equal hash
        // values.
        int[] hc = {JceUtil.hashCode(this.lMsgId)};
        return Arrays.hashCode(hc);
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.lMsgId, 0);
        _os.write(this.iTimespan, 1);
        if (this.sAppId != null) {
            // Tag 3 follows tag 1 directly, and the same gap at 2 is kept in readFrom.
            _os.write(this.sAppId, 3);
        }
        _os.write(this.iMsgType, 4);
        if (this.vData != null) {
            _os.write(this.vData, 5);
        }
        _os.write(this.bNeedAck, 6);
    }

    public void readFrom(JceInputStream _is) {
        this.lMsgId = _is.read(this.lMsgId, 0, false);
        this.iTimespan = _is.read(this.iTimespan, 1, false);
        this.sAppId = _is.readString(3, false);
        this.iMsgType = _is.read(this.iMsgType, 4, false);
        // Built lazily once, then reused by every later readFrom call across all instances.
        if (cache_vData == null) {
            cache_vData = new byte[]{0};
        }
        // vData takes the decoded array for tag 5, not the sample passed in.
        this.vData = (byte[]) _is.read(cache_vData, 5, false);
        this.bNeedAck = _is.read(this.bNeedAck, 6, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.iTimespan, "iTimespan");
        _ds.display(this.sAppId, "sAppId");
        _ds.display(this.iMsgType, "iMsgType");
        _ds.display(this.vData, "vData");
        _ds.display(this.bNeedAck, "bNeedAck");
    }

}
