/*
 * Represents one barrage message: two long ids, a type, text, a raw byte array and an int time,
 * serialized as JCE tags 0 to 5. writeTo always writes the numeric fields and writes sMsg and
 * vIcon only when non-null. readFrom reads each tag with the required flag off and uses a shared
 * static byte array as the template for tag 4. LiveBarrageMsgRsp holds these as list elements, so
 * changing the tags here also changes that response's encoding.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveBarrageMsg extends JceStruct implements Cloneable {

    public LiveBarrageMsg() {
    }

    public String className() {
        return "MDW.LiveBarrageMsg";
    }

    public String fullClassName() {
        return "MDW.LiveBarrageMsg";
    }

    public LiveBarrageMsg(long lMsgId, long lSndrYyuid, int iBarrageType, String sMsg, byte[] vIcon, int iTime) {
        this.lMsgId = lMsgId;
        this.lSndrYyuid = lSndrYyuid;
        this.iBarrageType = iBarrageType;
        this.sMsg = sMsg;
        this.vIcon = vIcon;
        this.iTime = iTime;
    }

    public long lMsgId = 0L;

    public long lSndrYyuid = 0L;

    public int iBarrageType = 0;

    public String sMsg = "";

    /**
     * Unlike sMsg, vIcon is null by default, so a fresh instance omits tag 4.
     */
    public byte[] vIcon = null;

    public int iTime = 0;

    /**
     * Checks for an exact class match, then compares all six fields, including the byte array,
     * through JceUtil.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LiveBarrageMsg t = (LiveBarrageMsg) o;
        return (JceUtil.equals(lMsgId, t.lMsgId)
                && JceUtil.equals(lSndrYyuid, t.lSndrYyuid)
                && JceUtil.equals(iBarrageType, t.iBarrageType)
                && JceUtil.equals(sMsg, t.sMsg)
                && JceUtil.equals(vIcon, t.vIcon)
                && JceUtil.equals(iTime, t.iTime));
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The writes follow tag order; tags 0, 1, 2 and 5 are always present in the output.
        _os.write(lMsgId, 0);
        _os.write(lSndrYyuid, 1);
        _os.write(iBarrageType, 2);
        if (null != sMsg) {
            _os.write(sMsg, 3);
        }

        if (null != vIcon) {
            _os.write(vIcon, 4);
        }

        _os.write(iTime, 5);
    }
    /**
     * A one-byte array created once and shared by every instance; readFrom uses it only as the
     * template passed to the stream for tag 4.
     */
    static byte[] cache_vIcon;

    @Override
    public void readFrom(JceInputStream _is) {
        this.lMsgId = _is.read(lMsgId, 0, false);

        this.lSndrYyuid = _is.read(lSndrYyuid, 1, false);

        this.iBarrageType = _is.read(iBarrageType, 2, false);

        this.sMsg = _is.readString(3, false);

        if (cache_vIcon == null) {
            cache_vIcon = (byte[]) new byte[]{(byte) 0};
        }
        // Cast back to byte[] because the generic read returns the template's type.
        this.vIcon = (byte[]) _is.read(cache_vIcon, 4, false);

        this.iTime = _is.read(iTime, 5, false);

    }

    /**
     * Appends all six fields, including the byte array, under their names.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lMsgId, "lMsgId");
        _ds.display(lSndrYyuid, "lSndrYyuid");
        _ds.display(iBarrageType, "iBarrageType");
        _ds.display(sMsg, "sMsg");
        _ds.display(vIcon, "vIcon");
        _ds.display(iTime, "iTime");
    }
}
