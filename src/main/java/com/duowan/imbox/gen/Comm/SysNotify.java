/*
 * Holds a system notification, with message id, receiver, time, message text and notification
 * type, and serializes it under Jce tags 0 to 4. writeTo always writes the three longs and the
 * int, and writes sMsg only when it is non-null. readFrom reads the same tags back as optional
 * values in the same order. equals compares all five fields, and clone is a field-by-field copy.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 系统通知
 */
public final class SysNotify extends JceStruct  implements Cloneable {

    /**
     * 消息ID
     */
    public long lMsgId = -1;

    /**
     * 接收者
     */
    public long lRcvrYyuid = -1;

    /**
     * 时间
     */
    public long lTime = 0;

    /**
     * 消息
     */
    public String sMsg = "";

    /**
     * 通知类型
     */
    public int iNotifyType = 0;

    public String className() {
        return "Comm.SysNotify";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.SysNotify";
    }

    public SysNotify() {
    }

    /**
     * Values are stored unchanged. A null sMsg is accepted and later leaves tag 3 out of the
     * stream.
     */
    public SysNotify(long lMsgId, long lRcvrYyuid, long lTime, String sMsg, int iNotifyType) {
        this.lMsgId = lMsgId;
        this.lRcvrYyuid = lRcvrYyuid;
        this.lTime = lTime;
        this.sMsg = sMsg;
        this.iNotifyType = iNotifyType;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        SysNotify t = (SysNotify) o;

        return JceUtil.equals(this.lMsgId, t.lMsgId)
            && JceUtil.equals(this.lRcvrYyuid, t.lRcvrYyuid)
            && JceUtil.equals(this.lTime, t.lTime)
            && JceUtil.equals(this.sMsg, t.sMsg)
            && JceUtil.equals(this.iNotifyType, t.iNotifyType);
    }

    @Override
	public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
	public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
	public void writeTo(JceOutputStream _os) {
        _os.write(this.lMsgId, 0);
        _os.write(this.lRcvrYyuid, 1);
        _os.write(this.lTime, 2);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 3);
        }
        _os.write(this.iNotifyType, 4);
    }

    @Override
	public void readFrom(JceInputStream _is) {
        this.lMsgId = _is.read(this.lMsgId, 0, false);
        this.lRcvrYyuid = _is.read(this.lRcvrYyuid, 1, false);
        this.lTime = _is.read(this.lTime, 2, false);
        this.sMsg = _is.readString(3, false);
        this.iNotifyType = _is.read(this.iNotifyType, 4, false);
    }

    @Override
	public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.lRcvrYyuid, "lRcvrYyuid");
        _ds.display(this.lTime, "lTime");
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.iNotifyType, "iNotifyType");
    }

}
