/*
 * Two numeric JCE fields, lVId at tag 0 and iAdsTimeLen at tag 1. Both are primitives, so writeTo
 * sends them every time, including when they are zero.
 */
package MDW;

public final class VideoAdsTimeReq extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public long lVId = 0L;
	public int iAdsTimeLen = 0;

	public String className() {
		return "MDW.VideoAdsTimeReq";
	}

	public String fullClassName() {
		return "MDW.VideoAdsTimeReq";
	}

	public VideoAdsTimeReq() {
	}

	public VideoAdsTimeReq(long lVId, int iAdsTimeLen) {
		this.lVId = lVId;
		this.iAdsTimeLen = iAdsTimeLen;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VideoAdsTimeReq t = (VideoAdsTimeReq) o;
		return (com.duowan.taf.jce.JceUtil.equals(lVId, t.lVId)) && (com.duowan.taf.jce.JceUtil.equals(iAdsTimeLen, t.iAdsTimeLen));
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
			assert (false);
		}
		return o;
	}

	public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
		// The tag order matches readFrom. Renumbering either field breaks decoding of data written
		// with the old numbers.
		_os.write(lVId, 0);
		_os.write(iAdsTimeLen, 1);
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		// The current field value is passed along with each tag, and false marks the tag as
		// optional for decoding.
		this.lVId = _is.read(lVId, 0, false);
		this.iAdsTimeLen = _is.read(iAdsTimeLen, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.lVId, "lVId");
		_ds.display(this.iAdsTimeLen, "iAdsTimeLen");
	}
}
