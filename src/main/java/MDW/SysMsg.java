/*
 * Models a message record of ten fields, mostly numeric, along with a raw byte payload and an
 * offline text, and maps them to JCE tags 0 through 9. Numeric and boolean fields are always
 * written, while vMsg and sOfflineMsg are written only when not null. readFrom reads the fields
 * back in the same tag order, passing each field's current value as its fallback. It relies on a
 * lazily built static byte array to tell the reader the payload type.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SysMsg extends JceStruct implements Cloneable
{
    /**
     * Every numeric field except iFollowType starts at -1. These are the values a default-built
     * message writes, and what readFrom falls back to on a fresh instance when a tag is absent,
     * since the current value is passed in as the default.
     */
    public long lMsgId = -1L;
    public int iType = -1;
    public long lSndrYyuid = -1L;
    public long lRcvrYyuid = -1L;
    public byte[] vMsg = null;
    public byte state = -1;
    public boolean needACK = false; // 是否要客户端确认消息
    public int iTime = -1;
    public String sOfflineMsg = "";
    public int iFollowType = 0;

    public SysMsg()
    {
    }

    public SysMsg(long lMsgId, int iType, long lSndrYyuid, long lRcvrYyuid, byte[] vMsg, byte state, boolean needACK, int iTime, String sOfflineMsg, int iFollowType)
    {
        this.lMsgId = lMsgId;
        this.iType = iType;
        this.lSndrYyuid = lSndrYyuid;
        this.lRcvrYyuid = lRcvrYyuid;
        this.vMsg = vMsg;
        this.state = state;
        this.needACK = needACK;
        this.iTime = iTime;
        this.sOfflineMsg = sOfflineMsg;
        this.iFollowType = iFollowType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SysMsg t = (SysMsg) o;
        return (JceUtil.equals(lMsgId, t.lMsgId))
                && (JceUtil.equals(iType, t.iType))
                && (JceUtil.equals(lSndrYyuid, t.lSndrYyuid))
                && (JceUtil.equals(lRcvrYyuid, t.lRcvrYyuid))
                && (JceUtil.equals(vMsg, t.vMsg))
                && (JceUtil.equals(state, t.state))
                && (JceUtil.equals(needACK, t.needACK))
                && (JceUtil.equals(iTime, t.iTime))
                && (JceUtil.equals(sOfflineMsg, t.sOfflineMsg))
                && (JceUtil.equals(iFollowType, t.iFollowType));
    }

    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Example: a default-built SysMsg writes tags 0, 1, 2, 3, 5 and 7 as -1, tag 6 as false,
        // tag 8 as the empty string and tag 9 as 0. It skips tag 4 because vMsg is null.
        _os.write(lMsgId, 0);
        _os.write(iType, 1);
        _os.write(lSndrYyuid, 2);
        _os.write(lRcvrYyuid, 3);
        if (null != vMsg)
        {
            _os.write(vMsg, 4);
        }
        _os.write(state, 5);
        _os.write(needACK, 6);
        _os.write(iTime, 7);
        if (null != sOfflineMsg)
        {
            _os.write(sOfflineMsg, 8);
        }
        _os.write(iFollowType, 9);
    }

    /**
     * A one-element template shared by every SysMsg, created on the first readFrom and used to
     * signal that tag 4 holds bytes.
     */
    static byte[] vMsgCache;

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Each cast brings the returned value back to the field's own type, and the field itself
        // is passed as the fallback for an absent tag.
        lMsgId = (long) _is.read(lMsgId, 0, false);
        iType = (int) _is.read(iType, 1, false);
        lSndrYyuid = (long) _is.read(lSndrYyuid, 2, false);
        lRcvrYyuid = (long) _is.read(lRcvrYyuid, 3, false);

        if (null == vMsgCache)
        {
            // Template element tells the reader the array's element type
            vMsgCache = new byte[1];
            byte templateItem = (byte) 0;
            vMsgCache[0] = templateItem;
        }
        vMsg = (byte[]) _is.read(vMsgCache, 4, false);
        state = (byte) _is.read(state, 5, false);
        needACK = (boolean) _is.read(needACK, 6, false);
        iTime = (int) _is.read(iTime, 7, false);
        // Unlike the numeric reads above, the string read takes no fallback value.
        sOfflineMsg = _is.readString(8, false);
        iFollowType = (int) _is.read(iFollowType, 9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lMsgId, "lMsgId");
        _ds.display(iType, "iType");
        _ds.display(lSndrYyuid, "lSndrYyuid");
        _ds.display(lRcvrYyuid, "lRcvrYyuid");
        _ds.display(vMsg, "vMsg");
        _ds.display(state, "state");
        _ds.display(needACK, "needACK");
        _ds.display(iTime, "iTime");
        _ds.display(sOfflineMsg, "sOfflineMsg");
        _ds.display(iFollowType, "iFollowType");
    }

    public String fullClassName()
    {
        return "MDW.SysMsg";
    }

    public String className()
    {
        return "MDW.SysMsg";
    }

}
