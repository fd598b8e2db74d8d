/*
 * Carries a nickname search request in the JCE tagged binary format: an optional user id under tag
 * 0, a keyword string under tag 1, a list of string tags under tag 2 and a long under tag 3.
 * writeTo and readFrom must use the same tag numbers. readFrom uses the static cache objects as
 * type templates, which are built lazily on the first decode and shared by every instance after
 * that.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchNickNameReq extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchNickNameReq";
	}

	public String fullClassName() {
		return "MDW.SearchNickNameReq";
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

	static ArrayList<String> cache_vTags;
	
	public UserId tId = null;


	public String sKeyWord = "";


	public ArrayList<String> vTags = null;


	public long lYyuid = 0;

	 
	public SearchNickNameReq() {
	}

	public SearchNickNameReq(UserId tId, String sKeyWord, ArrayList<String> vTags, long lYyuid) {
		this.tId = tId;
		this.sKeyWord = sKeyWord;
		this.vTags = vTags;
		this.lYyuid = lYyuid;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchNickNameReq t = (SearchNickNameReq) o;
		return (  
				JceUtil.equals(tId, t.tId)
				&& JceUtil.equals(sKeyWord, t.sKeyWord)
				&& JceUtil.equals(vTags, t.vTags)
				&& JceUtil.equals(lYyuid, t.lYyuid)
		);
	}

	/**
	 * Every call throws and catches its own exception, prints the stack trace, then returns 0, so
	 * all instances share one hash value.
	 */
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
		// Null references are skipped, which leaves their tag out of the stream; the long has no
		// null case and is always written.
		if (tId != null)
			_os.write(tId, 0);
		if (sKeyWord != null)
			_os.write(sKeyWord, 1);
		if (vTags != null)
			_os.write(vTags, 2);
		_os.write(lYyuid, 3);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);

		sKeyWord = _is.readString(1, false);

		// The single empty string in the list acts as an element template, telling the reader to
		// decode string elements for tag 2.
		if (cache_vTags == null) {
			cache_vTags = new ArrayList<String>();
			String t = "";
			cache_vTags.add(t);
		}
		vTags = (ArrayList<String>) _is.read(cache_vTags, 2, false);

		lYyuid = _is.read(lYyuid, 3, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sKeyWord, "sKeyWord");
		_ds.display(vTags, "vTags");
		_ds.display(lYyuid, "lYyuid");
	}
}
