/*
 * Wraps a command as an int type at Jce tag 0, an int compression marker at tag 1 and a byte
 * payload at tag 2. writeTo always writes both ints and writes the payload only when non-null.
 * readFrom reads the three tags back as optional, with a shared one-byte sample array telling the
 * stream that tag 2 holds bytes. The struct only carries iCompressed; it neither compresses nor
 * decompresses vData itself.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushCommand extends JceStruct implements Cloneable {

    /**
     * Static and shared by all instances; created on the first readFrom and used only as a type
     * sample.
     */
    static byte[] cache_vData;
    public int iCmdType = 0;
    /**
     * Passed through as is; any meaning given to its values is up to the code that builds or reads
     * the command.
     */
    public int iCompressed = 0;
    public byte[] vData = null;

    public String className() {
        return "Comm.PushCommand";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCommand";
    }

    public PushCommand() {
    }

    public PushCommand(int iCmdType, int iCompressed, byte[] vData) {
        this.iCmdType = iCmdType;
        this.iCompressed = iCompressed;
        this.vData = vData;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCommand t = (PushCommand) o;
        return (JceUtil.equals(this.iCmdType, t.iCmdType) && JceUtil.equals(this.iCompressed, t.iCompressed) && JceUtil.equals(this.vData, t.vData));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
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

    /**
     * Order and tags must match readFrom: 0 for iCmdType, 1 for iCompressed, 2 for vData.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iCmdType, 0);
        _os.write(this.iCompressed, 1);
        if (this.vData != null) {
            _os.write(this.vData, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.iCmdType = _is.read(this.iCmdType, 0, false);
        this.iCompressed = _is.read(this.iCompressed, 1, false);
        // Without this sample the reader would have no array to learn the tag 2 type from.
        if (cache_vData == null) {
            cache_vData = new byte[]{0};
        }
        // A frame lacking tag 2 is accepted, since the field is read as optional.
        this.vData = _is.read(cache_vData, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iCmdType, "iCmdType");
        _ds.display(this.iCompressed, "iCompressed");
        _ds.display(this.vData, "vData");
    }

}
