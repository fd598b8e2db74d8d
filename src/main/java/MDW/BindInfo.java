/*
 * Groups two longs, an int and a nested QQInfo into a JCE struct under tags 0 to 3. writeTo and
 * readFrom follow the same tag order. On output only tQQInfo is optional, while the numbers are
 * always written.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindInfo extends JceStruct implements Cloneable{
	/**
	 * Shared QQInfo instance handed to the stream as the type template for tag 2; it is built
	 * lazily on the first readFrom.
	 */
	static QQInfo cache_tQQInfo;
	public String className() {
		return "MDW.BindInfo";
	}
	public String fullClassName() {
		return "MDW.BindInfo";
	}
	public long lYyuid = 0L;
	public long lPhoneNum = 0L;
	public QQInfo tQQInfo = null;
	public int iSource = 0;
	public BindInfo() {
	}
	public BindInfo(long lYyuid, long lPhoneNum, QQInfo tQQInfo, int iSource) {
		this.lYyuid = lYyuid;
		this.lPhoneNum = lPhoneNum;
		this.tQQInfo = tQQInfo;
		this.iSource = iSource;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BindInfo t = (BindInfo) o;
		return (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(lPhoneNum, t.lPhoneNum))
				&& (JceUtil.equals(tQQInfo, t.tQQInfo)) && (JceUtil.equals(iSource, t.iSource));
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
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		// Primitives have no null case, so tags 0, 1 and 3 are written even when they hold 0.
		_os.write(lYyuid, 0);
		_os.write(lPhoneNum, 1);
		if (tQQInfo != null) {
			_os.write(tQQInfo, 2);
		}
		_os.write(iSource, 3);
	}

	public void readFrom(JceInputStream _is) {
		// The current field value is passed as the default. If tag 0 is missing, lYyuid keeps what
		// it had, which is 0 for a freshly built instance.
		lYyuid = _is.read(lYyuid, 0, false);
		lPhoneNum = _is.read(lPhoneNum, 1, false);
		if (cache_tQQInfo == null) {
			cache_tQQInfo = new QQInfo();
		}
		tQQInfo = (QQInfo) _is.read(cache_tQQInfo, 2, false);
		iSource = _is.read(iSource, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lYyuid, "lYyuid");
		_ds.display(lPhoneNum, "lPhoneNum");
		_ds.display(tQQInfo, "tQQInfo");
		_ds.display(iSource, "iSource");
	}

}
