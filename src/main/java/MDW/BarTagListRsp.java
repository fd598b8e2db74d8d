/*
 * Holds a list of strings, vTags, as a JCE struct: writeTo encodes it under tag 0, readFrom
 * decodes the same tag back, and display renders it for debugging.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarTagListRsp extends JceStruct implements Cloneable{
	/**
	 * Shared by every instance and built on the first readFrom call; its single empty-string
	 * element tells the stream what element type to decode.
	 */
	static ArrayList<String> cache_vTags;
	public String className() {
		return "MDW.BarTagListRsp";
	}
	public String fullClassName() {
		return "MDW.BarTagListRsp";
	}
	public ArrayList<String> vTags = null;
	public BarTagListRsp() {
	}
	public BarTagListRsp(ArrayList<String> vTags) {
		this.vTags = vTags;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BarTagListRsp t = (BarTagListRsp) o;
		return (JceUtil.equals(vTags, t.vTags));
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
		// A null list is left out of the output entirely, so a reader finds no tag 0.
		if (vTags != null) {
			_os.write(vTags, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		if (cache_vTags == null) {
			cache_vTags = new ArrayList<String>();
			String sElement;
			{
				sElement = "";
				cache_vTags.add(sElement);
			}
		}
		// The false flag makes tag 0 optional while reading.
		vTags = (ArrayList<String>)_is.read(cache_vTags, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vTags, "vTags");
	}

}
