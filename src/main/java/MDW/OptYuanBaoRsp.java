/*
 * Carries a response made of a message string and a record id, serialized with JCE tags 0 and 1
 * and printed by name through display. writeTo omits sMsg when it is null, while lRecordId is
 * always written; readFrom reads both tags as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class OptYuanBaoRsp extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.OptYuanBaoRsp";
    }

    public String fullClassName()
    {
        return "MDW.OptYuanBaoRsp";
    }

    public OptYuanBaoRsp()
    {
    }

    public OptYuanBaoRsp(String sMsg, long lRecordId)
    {
        this.sMsg = sMsg;
        this.lRecordId = lRecordId;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        OptYuanBaoRsp t = (OptYuanBaoRsp) o;
        return  (JceUtil.equals(sMsg, t.sMsg)) && (JceUtil.equals(lRecordId, t.lRecordId));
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
        catch(CloneNotSupportedException e)
        {
            // Reached only if the superclass clone throws; with assertions off the method then
            // returns null.
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if(null != sMsg) {
            _os.write(sMsg, 0);
        }
        _os.write(lRecordId, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Unlike the numeric read below, the string read is given no current value, so sMsg takes
        // whatever readString yields for a missing tag rather than keeping its earlier content.
        this.sMsg = _is.readString(0, false);
        // A missing tag 1 leaves lRecordId at its present value, 0L on a freshly built response.
        this.lRecordId = _is.read(lRecordId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(lRecordId, "lRecordId");
    }

    public String sMsg = "";

    public long lRecordId = 0L;

}
