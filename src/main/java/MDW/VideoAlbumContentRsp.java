/*
 * A list of VideoAlbumContentItem, the string sAlbumName, the int iCrtTime and a nested
 * VideoAlbumListItem, under JCE tags 0 to 3. readFrom relies on two static samples, one list and
 * one album item, each created on first use, to tell the decoder what to build. iCrtTime is a
 * primitive and is always written; the three reference fields are written only when non-null.
 */
package MDW;

import java.util.ArrayList;

public final class VideoAlbumContentRsp extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public ArrayList<VideoAlbumContentItem> vItems = null;
	public String sAlbumName = "";
	public int iCrtTime = 0;
	public VideoAlbumListItem tAlbumInf = null;

	public String className() {
		return "MDW.VideoAlbumContentRsp";
	}

	public String fullClassName() {
		return "MDW.VideoAlbumContentRsp";
	}

	public VideoAlbumContentRsp() {
	}

	public VideoAlbumContentRsp(ArrayList<VideoAlbumContentItem> vItems, String sAlbumName, int iCrtTime, VideoAlbumListItem tAlbumInf) {
		this.vItems = vItems;
		this.sAlbumName = sAlbumName;
		this.iCrtTime = iCrtTime;
		this.tAlbumInf = tAlbumInf;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VideoAlbumContentRsp t = (VideoAlbumContentRsp) o;
		// All four fields must match. vItems is compared as a whole list through JceUtil, together
		// with the nested tAlbumInf.
		return (com.duowan.taf.jce.JceUtil.equals(vItems, t.vItems)) && (com.duowan.taf.jce.JceUtil.equals(sAlbumName, t.sAlbumName)) && (com.duowan.taf.jce.JceUtil.equals(iCrtTime, t.iCrtTime)) && (com.duowan.taf.jce.JceUtil.equals(tAlbumInf, t.tAlbumInf));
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
			// Shallow copy: the clone shares the same vItems list and tAlbumInf object as the
			// original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * For example, a response with vItems null and the other fields set writes tags 1, 2 and 3
	 * only.
	 */
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
		if (null != vItems) {
			_os.write(vItems, 0);
		}
		if (null != sAlbumName) {
			_os.write(sAlbumName, 1);
		}
		_os.write(iCrtTime, 2);
		if (null != tAlbumInf) {
			_os.write(tAlbumInf, 3);
		}
	}

	/**
	 * Both caches are static, so the sample list and the sample album item are built once and
	 * shared across all instances.
	 */
	static ArrayList<VideoAlbumContentItem> cache_vItems;

	static VideoAlbumListItem cache_tAlbumInf;

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		if (cache_vItems == null) {
			// one sample element tells the decoder the list's element type
			cache_vItems = new ArrayList<VideoAlbumContentItem>();
			VideoAlbumContentItem vItem = new VideoAlbumContentItem();
			cache_vItems.add(vItem);
		}
		this.vItems = (ArrayList<VideoAlbumContentItem>) _is.read(cache_vItems, 0, false);
		this.sAlbumName = _is.readString(1, false);
		this.iCrtTime = _is.read(iCrtTime, 2, false);
		if (cache_tAlbumInf == null) {
			cache_tAlbumInf = new VideoAlbumListItem();
		}
		this.tAlbumInf = (VideoAlbumListItem) _is.read(cache_tAlbumInf, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.vItems, "vItems");
		_ds.display(this.sAlbumName, "sAlbumName");
		_ds.display(this.iCrtTime, "iCrtTime");
		_ds.display(this.tAlbumInf, "tAlbumInf");
	}
}
