/*
 * Wraps one BindInfo struct as a response message in the JCE tagged format, stored at tag 0;
 * writeTo and readFrom must keep that tag in step.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetUserBindInfoRsp extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetUserBindInfoRsp";
	}

	public String fullClassName() {
		return "MDW.GetUserBindInfoRsp";
	}

	public BindInfo tBindInfo = null;

	public GetUserBindInfoRsp() {
	}

	public GetUserBindInfoRsp(BindInfo tBindInfo) {
		this.tBindInfo = tBindInfo;
	}

	/**
	 * Matches only an object of exactly this class whose BindInfo is equal by JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetUserBindInfoRsp t = (GetUserBindInfoRsp) o;

		return (JceUtil.equals(this.tBindInfo, t.tBindInfo));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}

		return o;
	}

	/**
	 * With a null BindInfo nothing is written, so the encoded message is empty.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.tBindInfo != null) {
			_os.write(this.tBindInfo, 0);
		}
	}

	/**
	 * Shared template for decoding tag 0, built on the first readFrom call and kept for all
	 * instances.
	 */
	static BindInfo cache_tBindInfo;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tBindInfo) {
			cache_tBindInfo = new BindInfo();
		}
		this.tBindInfo = (BindInfo) _is.read(cache_tBindInfo, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tBindInfo, "tBindInfo");
	}

}
