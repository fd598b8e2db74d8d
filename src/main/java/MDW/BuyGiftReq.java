/*
 * Pairs a UserId with a long lGiftId as a JCE struct at tags 0 and 1. writeTo omits tId when it is
 * null, and readFrom decodes it through a static UserId prototype built on first use. equals
 * compares both fields, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BuyGiftReq extends JceStruct implements Cloneable {

	// When this is null, tag 0 is absent from the encoding.
	public UserId tId = null;
	public long lGiftId = 0L;

	public String className() {
		return "MDW.BuyGiftReq";
	}

	public String fullClassName() {
		return "MDW.BuyGiftReq";
	}

	public BuyGiftReq() {
	}

	public BuyGiftReq(UserId tId, long lGiftId) {
		this.tId = tId;
		this.lGiftId = lGiftId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BuyGiftReq t = (BuyGiftReq)o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lGiftId,
		            t.lGiftId));
	}

	// Each call prints a stack trace and yields 0, the same hash for every instance.
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // Must not happen
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);
		}
		// Always written, even when lGiftId is 0.
		_os.write(lGiftId, 1);
	}

	// Prototype shared by every instance; it is created once and only names the type to decode at
	// tag 0.
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		// Tag 1 matches the tag writeTo uses for lGiftId.
		lGiftId = _is.read(lGiftId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lGiftId, "lGiftId");
	}
}
