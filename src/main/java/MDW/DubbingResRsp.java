/*
 * Carries a list of DubbingRes items and an MD5 string as a JCE struct. writeTo puts the list
 * under tag 0 and the string under tag 1, and readFrom reads the same tags back, so the numbers
 * must match between the two methods and the peer.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DubbingResRsp extends JceStruct implements Cloneable
{
	/**
	 * Shared by all instances and built once on the first readFrom; it serves only as a decoding
	 * template.
	 */
	static ArrayList<DubbingRes> cache_resSet;

	public ArrayList<DubbingRes> resSet = null;

	public String sMD5Str = "";

	public String className() {
		return "MDW.DubbingResRsp";
	}

	public String fullClassName() {
		return "MDW.DubbingResRsp";
	}

	public DubbingResRsp()
	{
	}

	public DubbingResRsp(ArrayList<DubbingRes> resSet, String sMD5Str)
	{
		this.resSet = resSet;
		this.sMD5Str = sMD5Str;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		DubbingResRsp t = (DubbingResRsp) o;
		return (JceUtil.equals(resSet, t.resSet))
				&& (JceUtil.equals(sMD5Str, t.sMD5Str));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Shallow copy: the clone and the original share one resSet list.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list or string is left out of the stream entirely rather than written as an empty
		// value.
		if (null != resSet) {
			_os.write(resSet, 0);
		}
		if (null != sMD5Str) {
			_os.write(sMD5Str, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_resSet == null) {
			// a one-element template list tells the reader the element type
			cache_resSet = new ArrayList<DubbingRes>();
			DubbingRes _tmp_var0 = new DubbingRes();
			cache_resSet.add(_tmp_var0);
		}
		// Passing false makes tags 0 and 1 optional, so a response that lacks them still decodes.
		resSet = (ArrayList<DubbingRes>) _is.read(cache_resSet, 0, false);
		sMD5Str = _is.readString(1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(resSet, "resSet");
		_ds.display(sMD5Str, "sMD5Str");
	}

}
