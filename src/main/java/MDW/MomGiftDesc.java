/*
 * Bundles a GiftDesc, a list of GiftUserBrief entries, two ints and a string sMyPos into one JCE
 * struct under tags 0 to 4. writeTo and readFrom walk the fields in the same tag order. Null
 * object fields are left out on write, and since every read passes false for required, a missing
 * tag does not fail the decode. Two static templates tell readFrom which types to build for tags 0
 * and 1.
 */
package MDW;

public final class MomGiftDesc extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.MomGiftDesc";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.MomGiftDesc";
	}
	public MomGiftDesc()
	{
		tGiftDesc = null;
		vGiftUserBrief = null;
		iTextColor = 0;
		iGiftCount = 0;
		sMyPos = "";
	}
	public MomGiftDesc(GiftDesc tGiftDesc, java.util.ArrayList<GiftUserBrief> vGiftUserBrief, int iTextColor, int iGiftCount, java.lang.String sMyPos)
	{
		this.tGiftDesc = tGiftDesc;
		this.vGiftUserBrief = vGiftUserBrief;
		this.iTextColor = iTextColor;
		this.iGiftCount = iGiftCount;
		this.sMyPos = sMyPos;
	}
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MomGiftDesc t = (MomGiftDesc) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.tGiftDesc, t.tGiftDesc)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.vGiftUserBrief, t.vGiftUserBrief)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iTextColor, t.iTextColor)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iGiftCount, t.iGiftCount)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.sMyPos, t.sMyPos)
		   
		);
	}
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
	/**
	 * Object's shallow copy, so the clone shares tGiftDesc and the same list object; adding an
	 * entry through one shows in the other.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
	{
		 
		if(null != this.tGiftDesc)
		{
			_os.write(this.tGiftDesc, 0);
		}
		 
		// A null list is omitted, while an empty list is still written under tag 1.
		if(null != this.vGiftUserBrief)
		{
			_os.write(this.vGiftUserBrief, 1);
		}
		 
		// iTextColor and iGiftCount are always written, even when 0, unlike the object fields
		// around them.
		_os.write(this.iTextColor, 2);
		_os.write(this.iGiftCount, 3);
		 
		if(null != this.sMyPos)
		{
			_os.write(this.sMyPos, 4);
		}
		 
	}
	static GiftDesc cache_tGiftDesc = null;
	/**
	 * The one dummy GiftUserBrief that readFrom adds to this list gives the stream an element type
	 * to decode each entry into; the template list is shared by all instances.
	 */
	static java.util.ArrayList<GiftUserBrief> cache_vGiftUserBrief = null;
	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		if (cache_tGiftDesc == null) {
			cache_tGiftDesc = new GiftDesc();
		}
		this.tGiftDesc = (GiftDesc) _is.read(cache_tGiftDesc, 0, false);
		if (cache_vGiftUserBrief == null) {
			cache_vGiftUserBrief = new java.util.ArrayList<GiftUserBrief>();
			GiftUserBrief t0 = new GiftUserBrief();
			cache_vGiftUserBrief.add(t0);
		}
		this.vGiftUserBrief = (java.util.ArrayList<GiftUserBrief>) _is.read(cache_vGiftUserBrief, 1, false);
		this.iTextColor = _is.read(this.iTextColor, 2, false);
		this.iGiftCount = _is.read(this.iGiftCount, 3, false);
		this.sMyPos = _is.readString(4, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		
		_ds.display(this.tGiftDesc, "tGiftDesc");
		_ds.display(this.vGiftUserBrief, "vGiftUserBrief");
		_ds.display(this.iTextColor, "iTextColor");
		_ds.display(this.iGiftCount, "iGiftCount");
		_ds.display(this.sMyPos, "sMyPos");
	 
	}
	
	public  MDW.GiftDesc tGiftDesc;
	
	public  java.util.ArrayList<MDW.GiftUserBrief> vGiftUserBrief;
	
	public  int iTextColor;
	
	public  int iGiftCount;
	
	public  java.lang.String sMyPos;
	
}
