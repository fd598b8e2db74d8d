/*
 * Response struct wrapping a list of GiftDesc entries. writeTo encodes the list at tag 0 only when
 * it is non-null, and readFrom decodes tag 0 back into vGiftDesc. display prints the list under
 * its field name. equals compares the lists through JceUtil, and hashCode returns 0 for every
 * instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 加载礼物列表 rsp
 */

public final class GetGiftListRsp extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGiftListRsp";
    }

    public String fullClassName() {
        return "MDW.GetGiftListRsp";
    }

    public GetGiftListRsp()
    {
        this.vGiftDesc = null;
    }

    public GetGiftListRsp(ArrayList<GiftDesc> vGiftDesc)
    {
        this.vGiftDesc = vGiftDesc;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGiftListRsp t = (GetGiftListRsp) o;
            return
                    (JceUtil.equals(vGiftDesc, t.vGiftDesc));
        }
    }

    public int hashCode()
        {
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
        // With a null list nothing is written, so a response with no list encodes no fields at
        // all.
        if(null != this.vGiftDesc) 
        {
            _os.write(this.vGiftDesc, 0);
        }

    }

    public void readFrom(JceInputStream _is)
    {
        // The static list holds one blank GiftDesc so the stream can learn the element type for
        // tag 0; it is built on the first readFrom and then reused by all instances.
        if(null == cache_vGiftDesc){
			cache_vGiftDesc = new ArrayList<GiftDesc>();
			GiftDesc giftDesc = new GiftDesc();
			cache_vGiftDesc.add(giftDesc);
        }
        this.vGiftDesc = (ArrayList<GiftDesc>) _is.read(this.cache_vGiftDesc, 0, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGiftDesc, "vGiftDesc");

    }

    public ArrayList<GiftDesc> vGiftDesc;
    static ArrayList<GiftDesc> cache_vGiftDesc;

}
