/*
 * Holds a voice clip's download link and duration, and converts them to and from the JCE tagged
 * format. Unlike the other structs in this package, the string comes first: sUrl uses tag 0 and
 * iTime uses tag 1. writeTo omits tag 0 when sUrl is null but always writes iTime. readFrom reads
 * sUrl with readString, which gets no fallback, and reads iTime with its current value as the
 * fallback.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 语音消息内容
 */
public final class MsgVoiceType extends JceStruct implements Cloneable {

    /**
     * 语音下载链接
     */
    public String sUrl = "";

    /**
     * 语音时长
     */
    public int iTime = 0;

    public String className() {
        return "Comm.MsgVoiceType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgVoiceType";
    }

    public MsgVoiceType() {
    }

    /**
     * The link may be null, in which case only the duration is serialized.
     */
    public MsgVoiceType(String sUrl, int iTime) {
        this.sUrl = sUrl;
        this.iTime = iTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgVoiceType t = (MsgVoiceType) o;
        // The link and the duration must both match.
        return (JceUtil.equals(this.sUrl, t.sUrl))
                && (JceUtil.equals(this.iTime, t.iTime));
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
        // Only the link needs a null check; the int duration is always written.
        if (null != this.sUrl) {
            _os.write(this.sUrl, 0);
        }

        _os.write(this.iTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sUrl = (String) _is.readString(0, false);
        // A stream lacking tag 1 leaves iTime unchanged, 0 on a fresh instance.
        this.iTime = (int) _is.read(this.iTime, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.iTime, "iTime");
    }

}
