/*
 * A nested UserId at tag 0, the int iFrom at tag 1 and the long lBeginId at tag 2. writeTo leaves
 * out tag 0 when tId is null but always writes both numbers. readFrom reads tags 0 to 2 back in
 * that order.
 */
package MDW;

public final class VideoAlbumListReq extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public UserId tId = null;
	public int iFrom = 0;
	public long lBeginId = 0L;

	public String className() {
		return "MDW.VideoAlbumListReq";
	}

	public String fullClassName() {
		return "MDW.VideoAlbumListReq";
	}

	public VideoAlbumListReq() {
	}

	public VideoAlbumListReq(UserId tId, int iFrom, long lBeginId) {
		this.tId = tId;
		this.iFrom = iFrom;
		this.lBeginId = lBeginId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VideoAlbumListReq t = (VideoAlbumListReq) o;
		return (com.duowan.taf.jce.JceUtil.equals(tId, t.tId)) && (com.duowan.taf.jce.JceUtil.equals(iFrom, t.iFrom)) && (com.duowan.taf.jce.JceUtil.equals(lBeginId, t.lBeginId));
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
			// super.clone copies fields shallowly, so the clone shares tId with the original.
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
		_os.write(iFrom, 1);
		_os.write(lBeginId, 2);
	}

	/**
	 * This UserId sample is separate from the one in VideoAlbumContentReq. Each class keeps its
	 * own static instance, created on first use, for decoding tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.iFrom = _is.read(iFrom, 1, false);
		this.lBeginId = _is.read(lBeginId, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.iFrom, "iFrom");
		_ds.display(this.lBeginId, "lBeginId");
	}
}
