/*
 * Carries an upgrade response, made of an integer status plus title, text, URL and release-time
 * strings, and serializes it under Jce tags 0 to 4. writeTo always writes the status and writes
 * each string only when it is non-null. readFrom reads the five tags back as optional values in
 * the same order. Because all fields are strings or an int, the shallow clone yields a copy that
 * shares no mutable state with the original.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UpgradeRsp extends JceStruct  implements Cloneable {

    /**
     * 状态
     */
    public int iStatus = 0;

    public String sTitle = "";

    public String sText = "";

    public String sURL = "";

    /**
     * 发布时间
     */
    public String sReleaseTime = "";

    public String className() {
        return "Comm.UpgradeRsp";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.UpgradeRsp";
    }

    public UpgradeRsp() {
    }

    /**
     * Values are stored unchanged. Any null string is later skipped by writeTo.
     */
    public UpgradeRsp(int iStatus, String sTitle, String sText, String sURL, String sReleaseTime) {
        this.iStatus = iStatus;
        this.sTitle = sTitle;
        this.sText = sText;
        this.sURL = sURL;
        this.sReleaseTime = sReleaseTime;
    }

    /**
     * Two responses are equal only when the status and all four strings match.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        UpgradeRsp t = (UpgradeRsp) o;

        return JceUtil.equals(this.iStatus, t.iStatus)
            && JceUtil.equals(this.sTitle, t.sTitle)
            && JceUtil.equals(this.sText, t.sText)
            && JceUtil.equals(this.sURL, t.sURL)
            && JceUtil.equals(this.sReleaseTime, t.sReleaseTime);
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
        _os.write(this.iStatus, 0);
        if (null != this.sTitle) {
            _os.write(this.sTitle, 1);
        }
        if (null != this.sText) {
            _os.write(this.sText, 2);
        }
        if (null != this.sURL) {
            _os.write(this.sURL, 3);
        }
        if (null != this.sReleaseTime) {
            _os.write(this.sReleaseTime, 4);
        }
    }

    @Override
	public void readFrom(JceInputStream _is) {
        this.iStatus = _is.read(this.iStatus, 0, false);
        this.sTitle = _is.readString(1, false);
        this.sText = _is.readString(2, false);
        this.sURL = _is.readString(3, false);
        this.sReleaseTime = _is.readString(4, false);
    }

    @Override
	public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iStatus, "iStatus");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sText, "sText");
        _ds.display(this.sURL, "sURL");
        _ds.display(this.sReleaseTime, "sReleaseTime");
    }

}
