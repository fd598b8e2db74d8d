/*
 * Carries a page of recommended video moments and the id the next page starts from, as optional
 * JCE tags 0 and 1. writeTo and readFrom must use the same tag numbers, and every instance shares
 * one static list template for decoding.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecomVideoListRsp extends JceStruct implements Cloneable {
	/**
	 * Template list holding one MomentInf, built on the first readFrom call. Because of generic
	 * erasure, this sample element is how the reader knows what type of element to build.
	 */
	static ArrayList<MomentInf> cache_vMoments;
	public ArrayList<MomentInf> vMoments = null;//视频推荐列表
	public long lNextBeginId = 0;//下次翻页起始moment Id

	public RecomVideoListRsp() {
	}

	public String className() {
		return "MDW.RecomVideoListRsp";
	}

	public String fullClassName() {
		return "MDW.RecomVideoListRsp";
	}


	public RecomVideoListRsp(ArrayList<MomentInf> vMoments, long lNextBeginId) {
		this.vMoments = vMoments;
		this.lNextBeginId = lNextBeginId;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RecomVideoListRsp t = (RecomVideoListRsp) o;
		return (JceUtil.equals(vMoments, t.vMoments)) && (JceUtil.equals(lNextBeginId, t.lNextBeginId));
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
			assert false;
		}
		return o;
	}

		
	/**
	 * A null vMoments is left out of the stream, but lNextBeginId is always written, even when it
	 * is 0.
	 */
	public void writeTo(JceOutputStream _os) {
		if (vMoments != null) {
			_os.write(vMoments, 0);
		}
		_os.write(lNextBeginId, 1);
	}
	
	public void readFrom(JceInputStream _is) {
		
		if (cache_vMoments == null) {
			cache_vMoments = new  ArrayList<MomentInf>();
			MomentInf tmpMomentInf = new  MomentInf();
			cache_vMoments.add(tmpMomentInf);
		}
		// The tag is optional, so a message without tag 0 reads without error. On the next line
		// the current lNextBeginId is passed in as the reader's default.
		vMoments = (ArrayList<MomentInf>) _is.read(cache_vMoments, 0, false);
		lNextBeginId = _is.read(lNextBeginId, 1, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vMoments, "vMoments");
		_ds.display(lNextBeginId, "lNextBeginId");
	}
}
