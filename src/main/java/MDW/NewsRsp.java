/*
 * Response holding two NewsData lists under JCE tags 0 and 1. writeTo skips either list when it is
 * null. readFrom decodes each list against a static one-element list whose element tells the
 * stream the item type.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class NewsRsp extends JceStruct implements Cloneable {

	public ArrayList<NewsData> vWordType = null;

	public ArrayList<NewsData> vWordPicType = null;

	public String className() {
		return "MDW.NewsRsp";
	}

	public String fullClassName() {
		return "MDW.NewsRsp";
	}

	public NewsRsp() {
	}

	public NewsRsp(ArrayList<NewsData> vWordType, ArrayList<NewsData> vWordPicType) {
		this.vWordType = vWordType;
		this.vWordPicType = vWordPicType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewsRsp t = (NewsRsp) o;
		return (JceUtil.equals(vWordType, t.vWordType) && JceUtil.equals(vWordPicType, t.vWordPicType));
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
	public Object clone() {
		Object o = null;
		try {
			// Shallow copy: the clone refers to the same two ArrayList objects, so adding to one
			// list through either object changes both.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != vWordType) {
			_os.write(vWordType, 0);
		}
		if (null != vWordPicType) {
			_os.write(vWordPicType, 1);
		}
	}

	static ArrayList<NewsData> cache_vWordType;

	static ArrayList<NewsData> cache_vWordPicType;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_vWordType) {
			cache_vWordType = new ArrayList<NewsData>();
			// This single NewsData element is a type template for the list items, not data. The
			// prototype list is static and shared by every NewsRsp.
			cache_vWordType.add(new NewsData());
		}
		vWordType = (ArrayList<NewsData>) _is.read(cache_vWordType, 0, false);
		if (null == cache_vWordPicType) {
			cache_vWordPicType = new ArrayList<NewsData>();
			cache_vWordPicType.add(new NewsData());
		}
		// Tag 1 is read after tag 0, matching the order in which writeTo emits them.
		vWordPicType = (ArrayList<NewsData>) _is.read(cache_vWordPicType, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vWordType, "vWordType");
		_ds.display(vWordPicType, "vWordPicType");
	}
}
