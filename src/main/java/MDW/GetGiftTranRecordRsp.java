/*
 * Response struct holding a list of RSGiftRecord entries and a long lNextId, encoded at Jce tags 0
 * and 1. writeTo omits the list when it is null but always writes lNextId. readFrom decodes both
 * tags, with a static one-element list giving the stream the element type for tag 0. display
 * prints both fields by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取礼品流水纪录响应
 */

public final class GetGiftTranRecordRsp extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGiftTranRecordRsp";
    }

    public String fullClassName() {
        return "MDW.GetGiftTranRecordRsp";
    }

    public GetGiftTranRecordRsp()
    {
        this.vRSGiftRecord = null;
        // lNextId defaults to 0, and writeTo sends it even when no list is set.
        this.lNextId = 0;
    }

    public GetGiftTranRecordRsp(ArrayList<RSGiftRecord> vRSGiftRecord, long lNextId)
    {
        this.vRSGiftRecord = vRSGiftRecord;
        this.lNextId = lNextId;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGiftTranRecordRsp t = (GetGiftTranRecordRsp) o;
            return
                    (JceUtil.equals(vRSGiftRecord, t.vRSGiftRecord)) &&
                    (JceUtil.equals(lNextId, t.lNextId));
        }
    }

    public int hashCode()
        {
            // Each call prints a stack trace; every instance hashes to 0.
            try { throw new Exception("Need define key first!"); }
            catch(Exception ex) { ex.printStackTrace(); }
            return 0;
        }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if(null != this.vRSGiftRecord) 
        {
            _os.write(this.vRSGiftRecord, 0);
        }
        _os.write(lNextId, 1);

    }

    public void readFrom(JceInputStream _is)
    {
        // Built on the first readFrom and kept for all later reads across instances; its single
        // blank record serves only as a type sample.
        if(null == cache_vRSGiftRecord){
			cache_vRSGiftRecord = new ArrayList<RSGiftRecord>();
			RSGiftRecord rsGiftRecord = new RSGiftRecord();
			cache_vRSGiftRecord.add(rsGiftRecord);
        }
        this.vRSGiftRecord = (ArrayList<RSGiftRecord>) _is.read(this.cache_vRSGiftRecord, 0, false);
        // lNextId is read after the list, in the same tag order writeTo uses.
        this.lNextId = _is.read(this.lNextId, 1, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vRSGiftRecord, "vRSGiftRecord");
        _ds.display(this.lNextId, "lNextId");

    }

    public ArrayList<RSGiftRecord> vRSGiftRecord;
    public long lNextId;
    static ArrayList<RSGiftRecord> cache_vRSGiftRecord;

}
