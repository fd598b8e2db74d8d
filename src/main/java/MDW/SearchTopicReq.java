/*
 * Serializes a topic search request, made of a user id under tag 0 and a search string under tag
 * 1, through the JCE stream API. readFrom and writeTo use matching tags, so a written request
 * reads back field for field.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchTopicReq extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchTopicReq";
	}

	public String fullClassName() {
		return "MDW.SearchTopicReq";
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


	public String sSearchStr = "";

	 
	public SearchTopicReq() {
	}

	/**
	 * Stores the given references without copying them, so later changes to the passed UserId show
	 * through this request.
	 */
	public SearchTopicReq(UserId tId, String sSearchStr) {
		this.tId = tId;
		this.sSearchStr = sSearchStr;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchTopicReq t = (SearchTopicReq) o;
		return (  
				JceUtil.equals(tId, t.tId)
				&& JceUtil.equals(sSearchStr, t.sSearchStr)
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
		if (sSearchStr != null)
			_os.write(sSearchStr, 1);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);

		// The read is optional, so a stream without tag 1 throws no exception here.
		sSearchStr = _is.readString(1, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		// Each field is appended to the builder under its name, at the indentation level the
		// caller passes.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sSearchStr, "sSearchStr");
	}
}
