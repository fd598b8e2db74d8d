/*
 * Holds a red envelope id and its password string, and encodes them in the JCE tagged format, the
 * id under tag 0 and the password under tag 1. writeTo skips tag 1 when sPassword is null.
 * readFrom fetches the password with readString, which is given no default, so the decoded
 * password comes from the stream alone. Two instances are equal only when both the id and the
 * password match.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 密码红包内容
 */
public final class MsgRedEnvelopeType extends JceStruct implements Cloneable {

    /**
     * 红包ID
     */
    public long lRedEnvelopeId = 0;

    /**
     * 密码
     */
    public String sPassword = "";

    public String className() {
        return "Comm.MsgRedEnvelopeType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgRedEnvelopeType";
    }

    public MsgRedEnvelopeType() {
    }

    /**
     * Stores the password as given; a null here means tag 1 is left out on write.
     */
    public MsgRedEnvelopeType(long lRedEnvelopeId, String sPassword) {
        this.lRedEnvelopeId = lRedEnvelopeId;
        this.sPassword = sPassword;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgRedEnvelopeType t = (MsgRedEnvelopeType) o;
        return (JceUtil.equals(this.lRedEnvelopeId, t.lRedEnvelopeId))
                && (JceUtil.equals(this.sPassword, t.sPassword));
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
        _os.write(this.lRedEnvelopeId, 0);

        // Only a non-null password is written; an empty string is still sent as tag 1.
        if (null != this.sPassword) {
            _os.write(this.sPassword, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lRedEnvelopeId = (long) _is.read(this.lRedEnvelopeId, 0, false);
        // Unlike the id read above, no current value is offered as a fallback for tag 1.
        this.sPassword = (String) _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lRedEnvelopeId, "lRedEnvelopeId");
        _ds.display(this.sPassword, "sPassword");
    }

}
