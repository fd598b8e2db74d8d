/*
 * Bundles a user identity with a list of follow-change items, so several follow operations travel
 * in one JCE message. writeTo emits the identity under tag 0 and the list under tag 1, skipping
 * either if null, and readFrom decodes the same tags. Two static prototypes tell the decoder which
 * struct and element type to build; they are created lazily on the first readFrom and then shared
 * by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ModFollowBatchReq extends JceStruct implements Cloneable
{
	public UserId tId = null;
	public ArrayList<ModFollowBatchItem> vItems = null;

	public String className()
	{
		return "MDW.ModFollowBatchReq";
	}


	public ModFollowBatchReq()
	{
	}


	public ModFollowBatchReq(UserId tId, ArrayList<ModFollowBatchItem> vItems)
	{
		this.tId = tId;
		this.vItems = vItems;
	}


	public String fullClassName()
	{
		return "MDW.ModFollowBatchReq";
	}


	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		ModFollowBatchReq t = (ModFollowBatchReq) o;

		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.vItems, t.vItems));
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
		catch (CloneNotSupportedException e)
		{
			assert false;
		}

		return o;
	}


	public void writeTo(JceOutputStream _os)
	{
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}

		if (null != this.vItems)
		{
			_os.write(this.vItems, 1);
		}
	}

	/**
	 * These are shared by every instance and are never reassigned once created, so they describe
	 * types rather than hold any one message's data.
	 */
	static UserId cache_tId;
	static ArrayList<ModFollowBatchItem> cache_vItems;


	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}

		this.tId = (UserId) _is.read(cache_tId, 0, false);

		// Building the prototype list only once avoids allocating a template item on every decode.
		if (null == cache_vItems)
		{
			cache_vItems = new ArrayList<ModFollowBatchItem>();

			//模板元素，用于确定读取的元素类型
			ModFollowBatchItem _e0 = new ModFollowBatchItem();
			cache_vItems.add(_e0);
		}

		this.vItems = (ArrayList<ModFollowBatchItem>) _is.read(cache_vItems, 1, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.tId, "tId");

		_ds.display(this.vItems, "vItems");
	}
}
