/*
 * Response struct holding a list of RecommendInfo values at tag 0. writeTo emits the list only
 * when it is non-null, and readFrom decodes it with a shared one-element template. equals compares
 * the lists through JceUtil, and display prints the list under its field name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRecommendInfoRsp extends JceStruct implements Cloneable {
	/**
	 * Shared across instances and filled on the first readFrom with one blank RecommendInfo, which
	 * gives the stream the element type of the list.
	 */
	static ArrayList<RecommendInfo> cache_vRecommendInfo;
	public ArrayList<RecommendInfo> vRecommendInfo = null;

	public String className() {
		return "MDW.GetRecommendInfoRsp";
	}

	public String fullClassName() {
		return "MDW.GetRecommendInfoRsp";
	}

	public GetRecommendInfoRsp() {
	}

	public GetRecommendInfoRsp(ArrayList<RecommendInfo> vRecommendInfo) {
		this.vRecommendInfo = vRecommendInfo;
	}

	/**
	 * Two responses are equal only when both are this exact class and their lists match under
	 * JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		GetRecommendInfoRsp t = (GetRecommendInfoRsp) o;
		return JceUtil.equals(this.vRecommendInfo, t.vRecommendInfo);
	}

	/**
	 * Prints a stack trace on each call and always returns 0.
	 */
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.vRecommendInfo)
			_os.write(this.vRecommendInfo, 0);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_vRecommendInfo) {
			cache_vRecommendInfo = new ArrayList<RecommendInfo>();
			RecommendInfo __var_91 = new RecommendInfo();
			cache_vRecommendInfo.add(__var_91);
		}
		this.vRecommendInfo = (ArrayList<RecommendInfo>) _is.read(cache_vRecommendInfo, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vRecommendInfo, "vRecommendInfo");
	}
}
