/*
 * Describes a video with three ints and three strings in one JCE struct, using tags 0 to 5 in
 * declaration order. writeTo always emits the ints and skips any null string. readFrom reads each
 * tag as optional, and the ints fall back to their current values. equals, clone and display each
 * cover all six fields.
 */
package MDW;

public final class MomVideoInf extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.MomVideoInf";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.MomVideoInf";
	}
	/**
	 * Strings start as empty rather than null, so a default-built object writes all six tags.
	 */
	public MomVideoInf()
	{
		iHotVal = 0;
		iPayoff = 0;
		sBlurPic = "";
		sPayoff = "";
		iDuration = 0;
		sShareOutTitle = "";
	}
	public MomVideoInf(int iHotVal, int iPayoff, java.lang.String sBlurPic, java.lang.String sPayoff, int iDuration, java.lang.String sShareOutTitle)
	{
		this.iHotVal = iHotVal;
		this.iPayoff = iPayoff;
		this.sBlurPic = sBlurPic;
		this.sPayoff = sPayoff;
		this.iDuration = iDuration;
		this.sShareOutTitle = sShareOutTitle;
	}
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MomVideoInf t = (MomVideoInf) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.iHotVal, t.iHotVal)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iPayoff, t.iPayoff)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.sBlurPic, t.sBlurPic)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.sPayoff, t.sPayoff)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iDuration, t.iDuration)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.sShareOutTitle, t.sShareOutTitle)
		   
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
		_os.write(this.iHotVal, 0);
		_os.write(this.iPayoff, 1);
		 
		// Only non-null strings are written, so a null field leaves a gap in the tag sequence. For
		// example, a null sPayoff leaves tag 3 absent between tags 2 and 4, which the optional
		// reads tolerate.
		if(null != this.sBlurPic)
		{
			_os.write(this.sBlurPic, 2);
		}
		 
		if(null != this.sPayoff)
		{
			_os.write(this.sPayoff, 3);
		}
		_os.write(this.iDuration, 4);
		 
		if(null != this.sShareOutTitle)
		{
			_os.write(this.sShareOutTitle, 5);
		}
		 
	}
	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		this.iHotVal = _is.read(this.iHotVal, 0, false);
		this.iPayoff = _is.read(this.iPayoff, 1, false);
		// Strings are read by tag alone, with no fallback value passed in, unlike the ints.
		this.sBlurPic = _is.readString(2, false);
		this.sPayoff = _is.readString(3, false);
		this.iDuration = _is.read(this.iDuration, 4, false);
		this.sShareOutTitle = _is.readString(5, false);
	}
	/**
	 * Appends each field with its name to the builder at the given nesting level, in tag order.
	 */
	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		
		_ds.display(this.iHotVal, "iHotVal");
		_ds.display(this.iPayoff, "iPayoff");
		_ds.display(this.sBlurPic, "sBlurPic");
		_ds.display(this.sPayoff, "sPayoff");
		_ds.display(this.iDuration, "iDuration");
		_ds.display(this.sShareOutTitle, "sShareOutTitle");
	 
	}
	
	public  int iHotVal;
	
	public  int iPayoff;
	
	public  java.lang.String sBlurPic;
	
	public  java.lang.String sPayoff;
	
	public  int iDuration;
	
	public  java.lang.String sShareOutTitle;
	
}
