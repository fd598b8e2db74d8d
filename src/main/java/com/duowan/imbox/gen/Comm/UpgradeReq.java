/*
 * Pairs a nested CommUserbase struct with an integer upgrade type and serializes them under Jce
 * tags 0 and 1. The nested struct is written only when it is non-null, while the type is always
 * written. readFrom decodes tag 0 through a static prototype instance that names the struct type
 * to build. equals compares both fields, and clone shares the same tUB object with the original.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UpgradeReq extends JceStruct  implements Cloneable {

    public CommUserbase tUB = null;

    /**
     * 升级类型
     */
    public int iUpgradeType = 0;

    public String className() {
        return "Comm.UpgradeReq";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.UpgradeReq";
    }

    public UpgradeReq() {
    }

    /**
     * The CommUserbase reference is kept as passed, so the caller and this request share the same
     * object.
     */
    public UpgradeReq(CommUserbase tUB, int iUpgradeType) {
        this.tUB = tUB;
        this.iUpgradeType = iUpgradeType;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        UpgradeReq t = (UpgradeReq) o;

        return JceUtil.equals(this.tUB, t.tUB)
            && JceUtil.equals(this.iUpgradeType, t.iUpgradeType);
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
        if (null != this.tUB) {
            _os.write(this.tUB, 0);
        }
        _os.write(this.iUpgradeType, 1);
    }

    /**
     * This shared template is created on the first readFrom and reused afterwards. It only tells
     * the stream which struct class to decode tag 0 into.
     */
    static CommUserbase cache_tUB;

    @Override
	public void readFrom(JceInputStream _is) {
        if (null == cache_tUB) {
            cache_tUB = new CommUserbase();
        }
        this.tUB = (CommUserbase)_is.read(cache_tUB, 0, false);
        this.iUpgradeType = _is.read(this.iUpgradeType, 1, false);
    }

    @Override
	public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUB, "tUB");
        _ds.display(this.iUpgradeType, "iUpgradeType");
    }

}
