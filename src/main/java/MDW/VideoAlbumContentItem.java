/*
 * A nested MomentInf paired with the string sBrief, encoded as JCE tags 0 and 1.
 * VideoAlbumContentRsp reads a list of these, using one default instance as the list's sample
 * element.
 */
package MDW;

public final class VideoAlbumContentItem extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public MomentInf tMomentInf = null;
	public String sBrief = "";

	public String className() {
		return "MDW.VideoAlbumContentItem";
	}

	public String fullClassName() {
		return "MDW.VideoAlbumContentItem";
	}

	public VideoAlbumContentItem() {
	}

	public VideoAlbumContentItem(MomentInf tMomentInf, String sBrief) {
		this.tMomentInf = tMomentInf;
		this.sBrief = sBrief;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VideoAlbumContentItem t = (VideoAlbumContentItem) o;
		return (com.duowan.taf.jce.JceUtil.equals(tMomentInf, t.tMomentInf)) && (com.duowan.taf.jce.JceUtil.equals(sBrief, t.sBrief));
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
			// Shallow copy: the clone and the original share the same MomentInf object.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Both fields are references, so a null in either one drops its tag from the output.
	 */
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
		if (null != tMomentInf) {
			_os.write(tMomentInf, 0);
		}
		if (null != sBrief) {
			_os.write(sBrief, 1);
		}
	}

	/**
	 * A static MomentInf sample for decoding tag 0. It is built on the first readFrom call and
	 * then reused by all instances.
	 */
	static MomentInf cache_tMomentInf;

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		if (cache_tMomentInf == null) {
			cache_tMomentInf = new MomentInf();
		}
		this.tMomentInf = (MomentInf) _is.read(cache_tMomentInf, 0, false);
		this.sBrief = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.tMomentInf, "tMomentInf");
		_ds.display(this.sBrief, "sBrief");
	}
}
