/*
 * Packs three ints, iChannelId, iLiveStatus and iOnlineTotal, into a JCE struct under tags 0, 1
 * and 2. With no object fields, writeTo has nothing to skip and readFrom has no template to build,
 * so every field is always written. A clone made by Object's copy shares nothing with the
 * original. equals compares the three ints through JceUtil.
 */
package MDW;

public final class MomLiveInfo extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.MomLiveInfo";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.MomLiveInfo";
	}
	public MomLiveInfo()
	{
		iChannelId = 0;
		iLiveStatus = 0;
		iOnlineTotal = 0;
	}
	public MomLiveInfo(int iChannelId, int iLiveStatus, int iOnlineTotal)
	{
		this.iChannelId = iChannelId;
		this.iLiveStatus = iLiveStatus;
		this.iOnlineTotal = iOnlineTotal;
	}
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MomLiveInfo t = (MomLiveInfo) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.iChannelId, t.iChannelId)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iLiveStatus, t.iLiveStatus)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iOnlineTotal, t.iOnlineTotal)
		   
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
		// Tag numbers here must match readFrom and the peer's schema; swapping two would make each
		// value land in the other field on decode.
		_os.write(this.iChannelId, 0);
		_os.write(this.iLiveStatus, 1);
		_os.write(this.iOnlineTotal, 2);
	}
	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// A missing tag leaves the field at its current value, since that value is passed in as
		// the fallback.
		this.iChannelId = _is.read(this.iChannelId, 0, false);
		this.iLiveStatus = _is.read(this.iLiveStatus, 1, false);
		this.iOnlineTotal = _is.read(this.iOnlineTotal, 2, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		
		_ds.display(this.iChannelId, "iChannelId");
		_ds.display(this.iLiveStatus, "iLiveStatus");
		_ds.display(this.iOnlineTotal, "iOnlineTotal");
	 
	}
	
	public  int iChannelId;
	
	public  int iLiveStatus;
	
	public  int iOnlineTotal;
	
}
