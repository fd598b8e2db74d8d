/*
 * Carries a message id and send time as the reply to an ordinary message, converting them to and
 * from the JCE tagged format. lMsgId travels under tag 0 and lTime under tag 1. writeTo always
 * writes both, and readFrom reads both, keeping the current value for any tag the stream lacks.
 * The layout is identical to MsgLiveRsp's, so the same bytes decode into either type; only
 * className and fullClassName tell them apart.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 普通消息的返回包
 */
public final class MsgRsp extends JceStruct implements Cloneable {

    /**
     * 消息ID
     */
    public long lMsgId = 0;

    /**
     * 消息发送时间
     */
    public long lTime = 0;

    /**
     * Returns the module-qualified name, whereas fullClassName returns the Java package path.
     */
    public String className() {
        return "Comm.MsgRsp";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgRsp";
    }

    public MsgRsp() {
    }

    /**
     * Both values are stored as given; nothing here checks lTime against lMsgId.
     */
    public MsgRsp(long lMsgId, long lTime) {
        this.lMsgId = lMsgId;
        this.lTime = lTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgRsp t = (MsgRsp) o;
        return (JceUtil.equals(this.lMsgId, t.lMsgId))
                && (JceUtil.equals(this.lTime, t.lTime));
    }

    @Override
    public int hashCode () {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The tags here must match those in readFrom below; changing one side alone breaks round
        // trips.
        _os.write(this.lMsgId, 0);
        _os.write(this.lTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // With required set to false, decoding a stream that holds only tag 0 leaves lTime at its
        // prior value, 0 for a new instance.
        this.lMsgId = (long) _is.read(this.lMsgId, 0, false);
        this.lTime = (long) _is.read(this.lTime, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.lTime, "lTime");
    }

}
