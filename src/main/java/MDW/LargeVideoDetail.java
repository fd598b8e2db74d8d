/*
 * Describes one large video under tags 0 to 11. The fields are an id, sLetvVideoUniq, a cover, a
 * title, the upload time, text, a detail link, a play count, the length, an ad time length, a map
 * of video URLs and a tag string. writeTo and readFrom move these fields through the stream in tag
 * order. Null strings and a null map are left out on write, and every tag is read as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 大视频详情
 */
public final class LargeVideoDetail extends JceStruct implements Cloneable {

	public long lVId = 0;

	public String sLetvVideoUniq = "";

	public String sCoverUrl = "";

	public String sTitle = "";

	public String sUploadTime = "";

	public String sTextContent = "";

	public String sDetailUrl = "";

	public int iPlayNum = 0;

	public int iVideoLen = 0;

	public int iAdsTimeLen = 0;

	/**
	 * String-to-string map at tag 10; null skips the tag when writing.
	 */
	public Map<String, String> mVideoUrls = null;

	public String sTag = "";

	public LargeVideoDetail() {
	}

	public LargeVideoDetail(long lVId, String sLetvVideoUniq,
			String sCoverUrl, String sTitle, String sUploadTime,
			String sTextContent, String sDetailUrl, int iPlayNum,
			int iVideoLen, int iAdsTimeLen, Map<String, String> mVideoUrls,
			String sTag) {
		this.lVId = lVId;
		this.sLetvVideoUniq = sLetvVideoUniq;
		this.sCoverUrl = sCoverUrl;
		this.sTitle = sTitle;
		this.sUploadTime = sUploadTime;
		this.sTextContent = sTextContent;
		this.sDetailUrl = sDetailUrl;
		this.iPlayNum = iPlayNum;
		this.iVideoLen = iVideoLen;
		this.iAdsTimeLen = iAdsTimeLen;
		this.mVideoUrls = mVideoUrls;
		this.sTag = sTag;
	}

	/**
	 * Two details are equal only when all twelve fields match; the map is compared through JceUtil
	 * as well.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		LargeVideoDetail t = (LargeVideoDetail) o;
		return (JceUtil.equals(this.lVId, t.lVId)
				&& JceUtil.equals(this.sLetvVideoUniq, t.sLetvVideoUniq)
				&& JceUtil.equals(this.sCoverUrl, t.sCoverUrl)
				&& JceUtil.equals(this.sTitle, t.sTitle)
				&& JceUtil.equals(this.sUploadTime, t.sUploadTime)
				&& JceUtil.equals(this.sTextContent, t.sTextContent)
				&& JceUtil.equals(this.sDetailUrl, t.sDetailUrl)
				&& JceUtil.equals(this.iPlayNum, t.iPlayNum)
				&& JceUtil.equals(this.iVideoLen, t.iVideoLen)
				&& JceUtil.equals(this.iAdsTimeLen, t.iAdsTimeLen)
				&& JceUtil.equals(this.mVideoUrls, t.mVideoUrls) && JceUtil
				.equals(this.sTag, t.sTag));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // 不可能走到这里
		}
		return o;
	}

	/**
	 * Tag numbers 0 to 11 must stay in step with readFrom; the seven string fields and the map are
	 * guarded against null, while the long and the three ints are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.lVId, 0);
		if (null != this.sLetvVideoUniq) {
			_os.write(this.sLetvVideoUniq, 1);
		}
		if (null != this.sCoverUrl) {
			_os.write(this.sCoverUrl, 2);
		}
		if (null != this.sTitle) {
			_os.write(this.sTitle, 3);
		}
		if (null != this.sUploadTime) {
			_os.write(this.sUploadTime, 4);
		}
		if (null != this.sTextContent) {
			_os.write(this.sTextContent, 5);
		}
		if (null != this.sDetailUrl) {
			_os.write(this.sDetailUrl, 6);
		}
		_os.write(this.iPlayNum, 7);
		_os.write(this.iVideoLen, 8);
		_os.write(this.iAdsTimeLen, 9);
		if (null != this.mVideoUrls) {
			_os.write(this.mVideoUrls, 10);
		}
		if (null != this.sTag) {
			_os.write(this.sTag, 11);
		}
	}

	/**
	 * Template map shared by all instances, giving the stream the key and value types for tag 10.
	 */
	static Map<String, String> cache_mVideoUrls;

	/**
	 * Reads tags 0 to 11 in order; primitives fall back to their current values when a tag is
	 * absent.
	 */
	public void readFrom(JceInputStream _is) {
		this.lVId = _is.read(this.lVId, 0, false);
		this.sLetvVideoUniq = _is.readString(1, false);
		this.sCoverUrl = _is.readString(2, false);
		this.sTitle = _is.readString(3, false);
		this.sUploadTime = _is.readString(4, false);
		this.sTextContent = _is.readString(5, false);
		this.sDetailUrl = _is.readString(6, false);
		this.iPlayNum = _is.read(this.iPlayNum, 7, false);
		this.iVideoLen = _is.read(this.iVideoLen, 8, false);
		this.iAdsTimeLen = _is.read(this.iAdsTimeLen, 9, false);
		// The single entry exists only so the reader can see a String key and a String value.
		if (null == cache_mVideoUrls) {
			cache_mVideoUrls = new HashMap<String, String>();
			String __key = "";
			String __value = "";
			cache_mVideoUrls.put(__key, __value);
		}
		// The decoded map replaces the field; the unchecked cast relies on the template's String
		// types.
		this.mVideoUrls = (Map<String, String>) _is.read(cache_mVideoUrls, 10,
				false);
		this.sTag = _is.readString(11, false);
	}

	/**
	 * Prints all fields, including the map, in tag order with their names.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lVId, "lVId");
		_ds.display(this.sLetvVideoUniq, "sLetvVideoUniq");
		_ds.display(this.sCoverUrl, "sCoverUrl");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sUploadTime, "sUploadTime");
		_ds.display(this.sTextContent, "sTextContent");
		_ds.display(this.sDetailUrl, "sDetailUrl");
		_ds.display(this.iPlayNum, "iPlayNum");
		_ds.display(this.iVideoLen, "iVideoLen");
		_ds.display(this.iAdsTimeLen, "iAdsTimeLen");
		_ds.display(this.mVideoUrls, "mVideoUrls");
		_ds.display(this.sTag, "sTag");
	}

	public String className() {
		return "MDW.LargeVideoDetail";
	}

	public String fullClassName() {
		return "MDW.LargeVideoDetail";
	}

}
