/*
 * A long lAlbumId, the strings sUrl and sAlbumName, the int iVideoView and the string sAlbumDesc,
 * under JCE tags 0 to 4 in declaration order. The numeric fields are always written and the
 * strings only when non-null, and readFrom reads the same tags back. VideoAlbumContentRsp embeds
 * one of these at tag 3.
 */
package MDW;

public final class VideoAlbumListItem extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public long lAlbumId = 0L;
	public String sUrl = "";
	public String sAlbumName = "";
	public int iVideoView = 0;
	public String sAlbumDesc = "";

	public String className() {
		return "MDW.VideoAlbumListItem";
	}

	public String fullClassName() {
		return "MDW.VideoAlbumListItem";
	}

	public VideoAlbumListItem() {
	}

	public VideoAlbumListItem(long lAlbumId, String sUrl, String sAlbumName, int iVideoView, String sAlbumDesc) {
		this.lAlbumId = lAlbumId;
		this.sUrl = sUrl;
		this.sAlbumName = sAlbumName;
		this.iVideoView = iVideoView;
		this.sAlbumDesc = sAlbumDesc;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VideoAlbumListItem t = (VideoAlbumListItem) o;
		// Equality requires the exact same class and all five fields to match, checked in tag
		// order.
		return (com.duowan.taf.jce.JceUtil.equals(lAlbumId, t.lAlbumId)) && (com.duowan.taf.jce.JceUtil.equals(sUrl, t.sUrl)) && (com.duowan.taf.jce.JceUtil.equals(sAlbumName, t.sAlbumName)) && (com.duowan.taf.jce.JceUtil.equals(iVideoView, t.iVideoView)) && (com.duowan.taf.jce.JceUtil.equals(sAlbumDesc, t.sAlbumDesc));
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

	/**
	 * With sUrl and sAlbumDesc null, the output holds tags 0, 2 and 3. A zero lAlbumId or
	 * iVideoView is still written.
	 */
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
		_os.write(lAlbumId, 0);
		if (null != sUrl) {
			_os.write(sUrl, 1);
		}
		if (null != sAlbumName) {
			_os.write(sAlbumName, 2);
		}
		_os.write(iVideoView, 3);
		if (null != sAlbumDesc) {
			_os.write(sAlbumDesc, 4);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		// Numeric reads pass the current value with the tag, and the strings use readString. All
		// five tags are marked optional by the false flag.
		this.lAlbumId = _is.read(lAlbumId, 0, false);
		this.sUrl = _is.readString(1, false);
		this.sAlbumName = _is.readString(2, false);
		this.iVideoView = _is.read(iVideoView, 3, false);
		this.sAlbumDesc = _is.readString(4, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.lAlbumId, "lAlbumId");
		_ds.display(this.sUrl, "sUrl");
		_ds.display(this.sAlbumName, "sAlbumName");
		_ds.display(this.iVideoView, "iVideoView");
		_ds.display(this.sAlbumDesc, "sAlbumDesc");
	}
}
