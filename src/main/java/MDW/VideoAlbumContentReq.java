/*
 * A nested UserId at tag 0 and the long lAlbumId at tag 1. lAlbumId is always written, while tId
 * is written only when it is non-null. readFrom reads both tags back in the same order.
 */
package MDW;

public final class VideoAlbumContentReq extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public UserId tId = null;
	public long lAlbumId = 0L;

	public String className() {
		return "MDW.VideoAlbumContentReq";
	}

	public String fullClassName() {
		return "MDW.VideoAlbumContentReq";
	}

	public VideoAlbumContentReq() {
	}

	public VideoAlbumContentReq(UserId tId, long lAlbumId) {
		this.tId = tId;
		this.lAlbumId = lAlbumId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VideoAlbumContentReq t = (VideoAlbumContentReq) o;
		return (com.duowan.taf.jce.JceUtil.equals(tId, t.tId)) && (com.duowan.taf.jce.JceUtil.equals(lAlbumId, t.lAlbumId));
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
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lAlbumId, 1);
	}

	/**
	 * A static UserId sample for decoding tag 0. It is created on the first readFrom call and
	 * shared by every instance of this class.
	 */
	static UserId cache_tId;

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// The current lAlbumId is passed with tag 1, and false marks that tag as optional.
		this.lAlbumId = _is.read(lAlbumId, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lAlbumId, "lAlbumId");
	}
}
