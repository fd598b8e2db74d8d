/*
 * Holds video search results as a list of LargeVideoDetail entries under JCE tag 0. writeTo skips
 * a null list, readFrom replaces the field with the list the stream returns, and display prints
 * the list by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchVideoRsp extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchVideoRsp";
	}

	public String fullClassName() {
		return "MDW.SearchVideoRsp";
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
	 * Shared decode template for tag 0 that holds one sample element; all instances use the same
	 * list.
	 */
	static ArrayList<LargeVideoDetail> cache_vResults;
	
	public ArrayList<LargeVideoDetail> vResults = null;

	 
	public SearchVideoRsp() {
	}

	public SearchVideoRsp(ArrayList<LargeVideoDetail> vResults) {
		this.vResults = vResults;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchVideoRsp t = (SearchVideoRsp) o;
		return (  
				JceUtil.equals(vResults, t.vResults)
		);
	}

	/**
	 * Returns 0 after printing a stack trace, which puts every instance in one hash bucket.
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
		if (vResults != null)
			_os.write(vResults, 0);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		// The null check means the template is built only once, and later reads go straight to the
		// stream.
		if (cache_vResults == null) {
			cache_vResults = new ArrayList<LargeVideoDetail>();
			LargeVideoDetail t = new LargeVideoDetail();
			cache_vResults.add(t);
		}
		vResults = (ArrayList<LargeVideoDetail>) _is.read(cache_vResults, 0, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vResults, "vResults");
	}
}
