/*
 * Carries a goods-list response as a JCE struct: writeTo encodes the list, an int and two longs
 * under tags 0 to 3, readFrom decodes them back in the same tag order, and display renders them as
 * labelled text. A static prototype list tells the input stream what element type the list holds;
 * it is built lazily on the first decode and shared by every instance. A null list is left out of
 * the encoding, while the three numeric fields are always written.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetAllGoodsListRsp extends JceStruct implements Cloneable
{
    /**
     * Template for decoding tag 0; it holds one empty GoodsListInfo so the stream can see the
     * element type, and one copy serves the whole class.
     */
    static ArrayList<GoodsListInfo> cache_vGoodsListInfo = null;
	
	public ArrayList<GoodsListInfo> vGoodsListInfo = null;
	public int iAvailableTicket = 0;
	public long lBindQQ = 0;
	public long lBindPhone = 0;
	
	public String className()
	{
		return "MDW.GetAllGoodsListRsp";
	}
	
	public String fullClassName()
	{
		return "MDW.GetAllGoodsListRsp";
	}
	
	public GetAllGoodsListRsp() 
	{
	}

	public GetAllGoodsListRsp(
			ArrayList<GoodsListInfo> vGoodsListInfo, 
			int iAvailableTicket, 
			long lBindQQ, 
			long lBindPhone)
	{
		this.vGoodsListInfo = vGoodsListInfo;
		this.iAvailableTicket = iAvailableTicket;
		this.lBindQQ = lBindQQ;
		this.lBindPhone = lBindPhone;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetAllGoodsListRsp t = (GetAllGoodsListRsp) o;
        
		return (JceUtil.equals(this.vGoodsListInfo,t.vGoodsListInfo)&&
				JceUtil.equals(this.iAvailableTicket,t.iAvailableTicket)&&
				JceUtil.equals(this.lBindQQ,t.lBindQQ)&&
				JceUtil.equals(this.lBindPhone,t.lBindPhone));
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
		// A null list is not written at all, so tag 0 is simply absent; the primitive fields below
		// have no null state and are always written.
		if (null != this.vGoodsListInfo)
        {
            _os.write(this.vGoodsListInfo, 0);
        }
        _os.write(iAvailableTicket, 1);
        _os.write(lBindQQ, 2);
        _os.write(lBindPhone, 3);
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		// One-time lazy setup of the prototype; the element added here is what gives the stream a
		// type to build list items from.
		if (cache_vGoodsListInfo == null) 
        {
            cache_vGoodsListInfo = new ArrayList<GoodsListInfo>();
            GoodsListInfo goodsListInfo = new GoodsListInfo();
            cache_vGoodsListInfo.add(goodsListInfo);
        }		
        this.vGoodsListInfo = (ArrayList<GoodsListInfo>)_is.read(cache_vGoodsListInfo, 0, false);
        // Each primitive read passes the field's current value as the fallback and false as the
        // required flag, so a stream lacking tag 1, 2 or 3 leaves that field unchanged, e.g.
        // iAvailableTicket stays 0 on a fresh object.
        this.iAvailableTicket = _is.read(iAvailableTicket,1,false);
        this.lBindQQ = _is.read(lBindQQ,2,false);
        this.lBindPhone = _is.read(lBindPhone,3,false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGoodsListInfo, "vGoodsListInfo");
        _ds.display(this.iAvailableTicket, "iAvailableTicket");
        _ds.display(this.lBindQQ, "lBindQQ");
        _ds.display(this.lBindPhone, "lBindPhone");
	}
}
