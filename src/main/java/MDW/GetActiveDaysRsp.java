/*
 * Response struct with six fields at tags 0 to 5: three ints, two lists and a boolean. writeTo
 * emits them in tag order and skips only the two lists when they are null. readFrom reads the same
 * tags in the same order, each as optional. equals compares all six fields, and display prints
 * them in tag order under their field names.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetActiveDaysRsp extends JceStruct implements Cloneable
{
	public int iContinuedDays = 0;
	public int iIsHeziExpert = 0;
	public ArrayList<ActiveReward> vActiveReward = null;
	public ArrayList<DayNode> vDayNodes = null;
	public int iLeftDay2Expert = 0;
	/**
	 * Defaults to true, unlike the other fields, so a fresh instance writes true at tag 5.
	 */
	public boolean bCanRecoLoginYest = true;

	public String className()
	{
		return "MDW.GetActiveDaysRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetActiveDaysRsp";
	}


	public GetActiveDaysRsp()
	{
	}
	
	/**
	 * Assigns each argument to the field of the same name; the two lists are kept by reference.
	 */
	public GetActiveDaysRsp(int iContinuedDays, int iIsHeziExpert, ArrayList<ActiveReward> vActiveReward, ArrayList<DayNode> vDayNodes, int iLeftDay2Expert, boolean bCanRecoLoginYest)
	{
		this.iContinuedDays = iContinuedDays;
		this.iIsHeziExpert = iIsHeziExpert;
		this.vActiveReward = vActiveReward;
		this.vDayNodes = vDayNodes;
		this.iLeftDay2Expert = iLeftDay2Expert;
		this.bCanRecoLoginYest = bCanRecoLoginYest;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GetActiveDaysRsp t = (GetActiveDaysRsp) o;
		return (		JceUtil.equals( iContinuedDays, t.iContinuedDays ) &&
		JceUtil.equals( iIsHeziExpert, t.iIsHeziExpert ) &&
		JceUtil.equals( vActiveReward, t.vActiveReward ) &&
		JceUtil.equals( vDayNodes, t.vDayNodes ) &&
		JceUtil.equals( iLeftDay2Expert, t.iLeftDay2Expert ) &&
		JceUtil.equals( bCanRecoLoginYest, t.bCanRecoLoginYest ));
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
		catch(CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Tag numbers here must match those in readFrom; for example, iLeftDay2Expert goes out at
		// tag 4 and is read back from tag 4.
		_os.write(iContinuedDays, 0);
		_os.write(iIsHeziExpert, 1);
		if (null != vActiveReward)
		{
			_os.write(vActiveReward, 2);
		}
		if (null != vDayNodes)
		{
			_os.write(vDayNodes, 3);
		}
		_os.write(iLeftDay2Expert, 4);
		_os.write(bCanRecoLoginYest, 5);
	}

	/**
	 * Two shared templates, each built on the first readFrom as a one-element list whose element
	 * gives the reader the type for that list's entries.
	 */
	static ArrayList<ActiveReward> cache_vActiveReward;
	static ArrayList<DayNode> cache_vDayNodes;

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Each primitive read passes the current field value as its default, so a missing tag
		// keeps what the instance already held.
		iContinuedDays = _is.read(iContinuedDays, 0, false);
		iIsHeziExpert = _is.read(iIsHeziExpert, 1, false);
		if (null == cache_vActiveReward)
		{
			cache_vActiveReward = new ArrayList<ActiveReward>();
			ActiveReward cacheReward = new ActiveReward();
			cache_vActiveReward.add(cacheReward);
		}
		// Each list field passes its template list to the reader and is replaced by what the
		// reader returns for its tag.
		vActiveReward = (ArrayList<ActiveReward>) _is.read(cache_vActiveReward, 2, false);
		if (null == cache_vDayNodes)
		{
			cache_vDayNodes = new ArrayList<DayNode>();
			DayNode cacheDayNode = new DayNode();
			cache_vDayNodes.add(cacheDayNode);
		}
		vDayNodes = (ArrayList<DayNode>) _is.read(cache_vDayNodes, 3, false);
		iLeftDay2Expert = _is.read(iLeftDay2Expert, 4, false);
		bCanRecoLoginYest = _is.read(bCanRecoLoginYest, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iContinuedDays, "iContinuedDays");
		_ds.display(iIsHeziExpert, "iIsHeziExpert");
		_ds.display(vActiveReward, "vActiveReward");
		_ds.display(vDayNodes, "vDayNodes");
		_ds.display(iLeftDay2Expert, "iLeftDay2Expert");
		_ds.display(bCanRecoLoginYest, "bCanRecoLoginYest");
	}

}
