/*
 * Holds one news item's title, icon URL and page URL as three JCE string tags, 0 to 2. Each string
 * is written only when it is not null and read back with readString. equals compares all three,
 * and display prints them by name. All fields default to empty strings, so a fresh instance writes
 * all three tags.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/** 新闻内容 */
public final class NewsData extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.NewsData";
	}

	/**
	 * 新闻标题
	 */
	public String sTitle = "";

	/**
	 * 新闻图标地址
	 */
	public String sSmallIconUrl = "";

	/**
	 * 新闻url
	 */
	public String sNewsUrl = "";

	public NewsData() {
	}

	public NewsData(String sTitle, String sSmallIconUrl, String sNewsUrl) {
		this.sTitle = sTitle;
		this.sSmallIconUrl = sSmallIconUrl;
		this.sNewsUrl = sNewsUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewsData t = (NewsData) o;
		// Two items are equal only when title, icon URL and page URL all match.
		return (JceUtil.equals(this.sTitle, t.sTitle)
				&& JceUtil.equals(this.sSmallIconUrl, t.sSmallIconUrl) && JceUtil
					.equals(this.sNewsUrl, t.sNewsUrl)) == true;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // 不会执行到
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// These null checks make each field optional on the wire, since a null value leaves its
		// tag out of the stream.
		if (null != this.sTitle) {
			_os.write(this.sTitle, 0);
		}
		if (null != this.sSmallIconUrl) {
			_os.write(this.sSmallIconUrl, 1);
		}
		if (null != this.sNewsUrl) {
			_os.write(this.sNewsUrl, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// readString takes no fallback, so each field takes what the stream returns for its tag
		// rather than keeping its prior value.
		this.sTitle = _is.readString(0, false);

		this.sSmallIconUrl = _is.readString(1, false);

		this.sNewsUrl = _is.readString(2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sSmallIconUrl, "sSmallIconUrl");
		_ds.display(this.sNewsUrl, "sNewsUrl");

	}

	public String fullClassName() {
		return "MDW.NewsData";
	}
}
