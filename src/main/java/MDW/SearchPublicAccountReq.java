/*
 * Encodes and decodes a public account search request as JCE tagged fields: a user id at tag 0, a
 * condition string at tag 1 and a long type value at tag 2. Each field is read with required set
 * to false, so a stream that lacks a tag still decodes without an exception.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchPublicAccountReq extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchPublicAccountReq";
	}

	public String fullClassName() {
		return "MDW.SearchPublicAccountReq";
	}
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}

		return o;
	}


	/**
	 * Shared template for decoding tag 0. It is created on the first readFrom call and reused by
	 * every later one.
	 */
	static UserId cache_tId;
	
	public UserId tId = null;


	public String sCond = "";


	public long lPublicAccountType = 0;

	 
	public SearchPublicAccountReq() {
	}

	public SearchPublicAccountReq(UserId tId, String sCond, long lPublicAccountType) {
		this.tId = tId;
		this.sCond = sCond;
		this.lPublicAccountType = lPublicAccountType;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchPublicAccountReq t = (SearchPublicAccountReq) o;
		return (  
				JceUtil.equals(tId, t.tId)
				&& JceUtil.equals(sCond, t.sCond)
				&& JceUtil.equals(lPublicAccountType, t.lPublicAccountType)
		);
	}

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
	public void writeTo(JceOutputStream _os) {
		if (tId != null)
			_os.write(tId, 0);
		if (sCond != null)
			_os.write(sCond, 1);
		// Unlike the nullable fields, the long has no null case and is written every time, even
		// when it is 0.
		_os.write(lPublicAccountType, 2);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);

		sCond = _is.readString(1, false);

		// The current value is passed in as the default that the stream hands back when tag 2 is
		// absent.
		lPublicAccountType = _is.read(lPublicAccountType, 2, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sCond, "sCond");
		_ds.display(lPublicAccountType, "lPublicAccountType");
	}
}
