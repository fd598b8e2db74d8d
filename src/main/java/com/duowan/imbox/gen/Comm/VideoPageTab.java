/*
 * Describes one tab with a name and an integer type, serialized under Jce tags 0 and 1.
 * ServerCustomResource keeps a list of these in vTab, and its read prototype holds one default
 * instance so the stream can decode each element. writeTo skips a null name but always writes the
 * type, and readFrom reads both back as optional tags.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 单通页面信息
 */
public final class VideoPageTab extends JceStruct  implements Cloneable {

    /**
     * tab名称
     */
    public String sTabName = "";

    /**
     * tab类型
     */
    public int iTabType = 0;

    public String className() {
        return "Comm.VideoPageTab";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.VideoPageTab";
    }

    public VideoPageTab() {
    }

    /**
     * Stores both values unchanged. A null name is allowed and omits tag 0 on write.
     */
    public VideoPageTab(String sTabName, int iTabType) {
        this.sTabName = sTabName;
        this.iTabType = iTabType;
    }

    /**
     * Tabs match only when both the name and the type are equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        VideoPageTab t = (VideoPageTab) o;

        return JceUtil.equals(this.sTabName, t.sTabName)
            && JceUtil.equals(this.iTabType, t.iTabType);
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
        if (null != this.sTabName) {
            _os.write(this.sTabName, 0);
        }
        _os.write(this.iTabType, 1);
    }

    @Override
	public void readFrom(JceInputStream _is) {
        this.sTabName = _is.readString(0, false);
        this.iTabType = _is.read(this.iTabType, 1, false);
    }

    @Override
	public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTabName, "sTabName");
        _ds.display(this.iTabType, "iTabType");
    }

}
