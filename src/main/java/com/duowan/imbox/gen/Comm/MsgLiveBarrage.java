/*
 * Holds one live-channel barrage message (sender, int channel id, optional icon bytes, time and
 * content) and converts it to and from the JCE tagged format. writeTo and readFrom share tags 0 to
 * 5 in the same order. Here the content sits last, at tag 5, and the icon at tag 3.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgLiveBarrage extends JceStruct implements Cloneable {
    /**
     * Static prototypes that tell the stream which type to decode at tags 5 and 3. They are
     * created lazily and shared across instances.
     */
    static MsgContent cache_tMsgContent;
    static byte[] cache_vIcon;
    /**
     * Ids default to -1, the channel id and the time to 0, and the icon and content to null. A
     * default instance therefore writes only tags 0, 1, 2 and 4.
     */
    public long lMsgId = -1L;
    public long lSndrYyuid = -1L;
    public int iChannelId = 0;
    public byte[] vIcon = null;
    public long lTime = 0L;
    public MsgContent tMsgContent = null;

    public String className() {
        return "Comm.MsgLiveBarrage";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgLiveBarrage";
    }

    public MsgLiveBarrage() {
    }

    public MsgLiveBarrage(long lMsgId, long lSndrYyuid, int iChannelId, byte[] vIcon, long lTime, MsgContent tMsgContent) {
        this.lMsgId = lMsgId;
        this.lSndrYyuid = lSndrYyuid;
        this.iChannelId = iChannelId;
        this.vIcon = vIcon;
        this.lTime = lTime;
        this.tMsgContent = tMsgContent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        MsgLiveBarrage t = (MsgLiveBarrage) o;
        return JceUtil.equals(this.lMsgId, t.lMsgId) && JceUtil.equals(this.lSndrYyuid, t.lSndrYyuid) && JceUtil.equals(this.iChannelId, t.iChannelId) && JceUtil.equals(this.vIcon, t.vIcon) && JceUtil.equals(this.lTime, t.lTime) && JceUtil.equals(this.tMsgContent, t.tMsgContent);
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
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lMsgId, 0);
        _os.write(this.lSndrYyuid, 1);
        _os.write(this.iChannelId, 2);
        // Null icon or content is left out of the stream. The numeric fields are written on every
        // call.
        if (this.vIcon != null) {
            _os.write(this.vIcon, 3);
        }
        _os.write(this.lTime, 4);
        if (this.tMsgContent != null) {
            _os.write(this.tMsgContent, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is passed as the fallback with required set to false, so missing tags
        // leave the fields unchanged.
        this.lMsgId = _is.read(this.lMsgId, 0, false);
        this.lSndrYyuid = _is.read(this.lSndrYyuid, 1, false);
        this.iChannelId = _is.read(this.iChannelId, 2, false);
        // The byte-array hint is built once, and only its type matters.
        if (cache_vIcon == null) {
            cache_vIcon = new byte[1];
            cache_vIcon[0] = 0;
        }
        this.vIcon = (byte[]) _is.read(cache_vIcon, 3, false);
        this.lTime = _is.read(this.lTime, 4, false);
        // The content prototype is built once, before tag 5 is first read.
        if (cache_tMsgContent == null) {
            cache_tMsgContent = new MsgContent();
        }
        this.tMsgContent = (MsgContent) _is.read(cache_tMsgContent, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.lSndrYyuid, "lSndrYyuid");
        _ds.display(this.iChannelId, "iChannelId");
        _ds.display(this.vIcon, "vIcon");
        _ds.display(this.lTime, "lTime");
        _ds.display(this.tMsgContent, "tMsgContent");
    }
}
