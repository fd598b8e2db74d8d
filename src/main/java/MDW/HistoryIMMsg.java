/*
 * Holds one record of lMsgId, lSndrYyuid, lRcvrYyuid, an int iMsgType, a HistoryMsgContent body
 * and a long lTime, encoded in the JCE tagged format under tags 0 to 5. writeTo always writes the
 * five primitive fields and writes tMsgContent at tag 4 only when it is non-null. readFrom reads
 * the tags back in the same ascending order. The body is decoded through a static
 * HistoryMsgContent template that is created on the first read and shared by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HistoryIMMsg extends JceStruct implements Cloneable {

    public HistoryIMMsg()
    {
        lMsgId = 0L;
        // lSndrYyuid and lRcvrYyuid start at -1, unlike the other numeric fields, which start at
        // 0.
        lSndrYyuid = -1L;
        lRcvrYyuid = -1L;
        iMsgType = 0;
        tMsgContent = null;
        lTime = 0L;
    }

    public HistoryIMMsg(long lMsgId, long lSndrYyuid, long lRcvrYyuid, int iMsgType, HistoryMsgContent tMsgContent, long lTime)
    {
        this.lMsgId = 0L;
        this.lSndrYyuid = -1L;
        this.lRcvrYyuid = -1L;
        this.iMsgType = 0;
        this.tMsgContent = null;
        this.lTime = 0L;
        this.lMsgId = lMsgId;
        this.lSndrYyuid = lSndrYyuid;
        this.lRcvrYyuid = lRcvrYyuid;
        this.iMsgType = iMsgType;
        this.tMsgContent = tMsgContent;
        this.lTime = lTime;
    }

    public String className()
    {
        return "MDW.HistoryIMMsg";
    }

    public String fullClassName()
    {
        return "MDW.HistoryIMMsg";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HistoryIMMsg t = (HistoryIMMsg)o;
            return true && JceUtil.equals(lMsgId, t.lMsgId) && JceUtil.equals(lSndrYyuid, t.lSndrYyuid) && JceUtil.equals(lRcvrYyuid, t.lRcvrYyuid) && JceUtil.equals(iMsgType, t.iMsgType) && JceUtil.equals(tMsgContent, t.tMsgContent) && JceUtil.equals(lTime, t.lTime);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(lMsgId, 0);
        _os.write(lSndrYyuid, 1);
        _os.write(lRcvrYyuid, 2);
        // Primitives have no null check, so all five are written even at their defaults, such as
        // -1 for lSndrYyuid.
        _os.write(iMsgType, 3);
        if(tMsgContent != null)
        {
            _os.write(tMsgContent, 4);
        }
        _os.write(lTime, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        lMsgId = _is.read(lMsgId, 0, false);
        // Each primitive read passes in its current value, which is returned when the tag is
        // absent. For example, a stream holding only tags 0 and 3 leaves lSndrYyuid and lRcvrYyuid
        // at -1 on a freshly constructed message.
        lSndrYyuid = _is.read(lSndrYyuid, 1, false);
        lRcvrYyuid = _is.read(lRcvrYyuid, 2, false);
        iMsgType = _is.read(iMsgType, 3, false);
        if(cache_tMsgContent == null)
        {
            cache_tMsgContent = new HistoryMsgContent();
        }
        tMsgContent = (HistoryMsgContent)_is.read(cache_tMsgContent, 4, false);
        lTime = _is.read(lTime, 5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        // Lists the fields in tag order under their names at the given indentation level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lMsgId, "lMsgId");
        _ds.display(lSndrYyuid, "lSndrYyuid");
        _ds.display(lRcvrYyuid, "lRcvrYyuid");
        _ds.display(iMsgType, "iMsgType");
        _ds.display(tMsgContent, "tMsgContent");
        _ds.display(lTime, "lTime");
    }

    public long lMsgId;
    public long lSndrYyuid;
    public long lRcvrYyuid;
    public int iMsgType;
    public HistoryMsgContent tMsgContent;
    public long lTime;
    static HistoryMsgContent cache_tMsgContent;
}
