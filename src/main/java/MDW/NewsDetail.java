/*
 * Carries one HTML content string as a JCE struct: writeTo puts it under tag 0, readFrom takes it
 * back from the same tag, and display prints it for debugging.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NewsDetail extends JceStruct implements Cloneable {

	/**
	 * html相关内容
	 */
	public String sHtmlContent = "";

	public String className() {
		return "MDW.NewsDetail";
	}

	public String fullClassName() {
		return "MDW.NewsDetail";
	}

	public NewsDetail() {
	}

	public NewsDetail(String sHtmlContent) {
		this.sHtmlContent = sHtmlContent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewsDetail t = (NewsDetail) o;
		return (JceUtil.equals(sHtmlContent, t.sHtmlContent));
	}

	@Override
	public int hashCode() {
		// Always prints a stack trace and returns 0, so every instance lands in the same hash
		// bucket; this still agrees with equals, since equal objects get equal hashes.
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
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null sHtmlContent is skipped, so the tag is then left out of the stream entirely.
		if (null != sHtmlContent) {
			_os.write(sHtmlContent, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		sHtmlContent = _is.readString(0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sHtmlContent, "sHtmlContent");
	}
}
