/*
 * Wraps a single int notification type and moves it through the JCE tagged format under tag 0, the
 * only tag this struct uses. writeTo always writes the value, and readFrom reads tag 0 with the
 * current value as the fallback. equals compares only this int, and display prints it under its
 * field name.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 通知消息类型
 */
public final class MsgNotifyType extends JceStruct implements Cloneable {

    /**
     * 通知类型
     */
    public int iType = 0;

    public String className() {
        return "Comm.MsgNotifyType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgNotifyType";
    }

    public MsgNotifyType() {
    }

    /**
     * Sets the type; the default constructor leaves it at 0, which is also what readFrom keeps
     * when tag 0 is absent from a fresh instance's input.
     */
    public MsgNotifyType(int iType) {
        this.iType = iType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgNotifyType t = (MsgNotifyType) o;
        return (JceUtil.equals(this.iType, t.iType));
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
        // Written even when zero, so the tag is always present in the output.
        _os.write(this.iType, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // required is false, so a stream without tag 0 is accepted and leaves iType as it was.
        this.iType = (int) _is.read(this.iType, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
    }

}
