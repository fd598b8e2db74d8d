/*
 * Represents a video search request as two JCE tagged fields, a user id at tag 0 and a keyword at
 * tag 1. writeTo and readFrom keep the same tags, and display produces a text dump with each field
 * named.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchVideoReq extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchVideoReq";
	}

	public String fullClassName() {
		return "MDW.SearchVideoReq";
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


	static UserId cache_tId;

	public UserId tId = null;


	public String sKeyWord = "";

	 
	public SearchVideoReq() {
	}

	public SearchVideoReq(UserId tId, String sKeyWord) {
		this.tId = tId;
		this.sKeyWord = sKeyWord;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchVideoReq t = (SearchVideoReq) o;
		return (  
				JceUtil.equals(tId, t.tId)
				&& JceUtil.equals(sKeyWord, t.sKeyWord)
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
		// A null field is left out rather than written. The default empty keyword is not null, so
		// it is written.
		if (tId != null)
			_os.write(tId, 0);
		if (sKeyWord != null)
			_os.write(sKeyWord, 1);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		// The static UserId is built on the first decode and handed to the stream as the template
		// for tag 0.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);

		sKeyWord = _is.readString(1, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sKeyWord, "sKeyWord");
	}
}
