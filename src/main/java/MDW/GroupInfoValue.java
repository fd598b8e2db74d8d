package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Pairs a GroupInfo with an int and converts them to and from the JCE tagged binary format. The
 * struct sits at tag 0 and the int at tag 2. The tag numbers are fixed by writeTo and readFrom
 * together and must stay aligned. A static GroupInfo template shared across instances guides
 * decoding of tag 0.
 */
public final class GroupInfoValue extends JceStruct implements Cloneable
{
	public GroupInfo tGroupInfo = null;
	public int iTimespan = 0;

	public GroupInfoValue()
	{
	}

	public GroupInfoValue(GroupInfo tGroupInfo, int iTimespan)
	{
		this.tGroupInfo = tGroupInfo;
		this.iTimespan = iTimespan;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupInfoValue t = (GroupInfoValue) o;
		return (
			JceUtil.equals(this.tGroupInfo, t.tGroupInfo) &&
			JceUtil.equals(this.iTimespan, t.iTimespan) 
		);
	}

	@Override
	public int hashCode() {
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException e) { assert false; }
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.tGroupInfo) {
			_os.write(this.tGroupInfo, 0);
		}
		// The int goes under tag 2, not 1, and readFrom reads tag 2 as well. Changing one side
		// alone would make the value fall back to its previous setting on read.
		_os.write(this.iTimespan, 2);
	}

	/**
	 * Built once on the first readFrom and then reused by every instance as the decoding template
	 * for tag 0.
	 */
	static GroupInfo cache_tGroupInfo;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tGroupInfo) {
			cache_tGroupInfo = new GroupInfo();
		}
		this.tGroupInfo = (GroupInfo) _is.read(cache_tGroupInfo, 0, false);
		this.iTimespan = _is.read(this.iTimespan, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tGroupInfo, "tGroupInfo");
		_ds.display(this.iTimespan, "iTimespan");
	}

	public String className() {
		return "MDW.GroupInfoValue";
	}

	public String fullClassName() {
		return "MDW.GroupInfoValue";
	}

}
