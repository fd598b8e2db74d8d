/*
 * Four-string recommendation entry, serialised as JCE tags 0 to 3 in declaration order: icon,
 * description, jump target and title. writeTo, readFrom, equals and display each walk the same
 * four fields. A new field must be added to all of them, with the next free tag.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 推荐信息
 */
public final class RecommendInfo extends JceStruct implements Cloneable {
	public String sIconUrl = "";		//icon地址
	public String sDesc = "";			//描述
	public String sJumpUrl = "";		//跳转地址
	public String sTitle = "";			//标题
	
	public RecommendInfo() {
	}

	public String className() {
		return "MDW.RecommendInfo";
	}

	public String fullClassName() {
		return "MDW.RecommendInfo";
	}


	public RecommendInfo(String sIconUrl, String sDesc, String sJumpUrl, String sTitle) {
		this.sIconUrl = sIconUrl;
		this.sDesc = sDesc;
		this.sJumpUrl = sJumpUrl;
		this.sTitle = sTitle;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RecommendInfo t = (RecommendInfo) o;
		return (JceUtil.equals(sIconUrl, t.sIconUrl)) && (JceUtil.equals(sDesc, t.sDesc)) && (JceUtil.equals(sJumpUrl, t.sJumpUrl)) && (JceUtil.equals(sTitle, t.sTitle));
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
	 * Each string is written only when it is non-null. An empty string is still written, so null
	 * and empty look different on the wire.
	 */
	public void writeTo(JceOutputStream _os) {
		if (sIconUrl != null) {
			_os.write(sIconUrl, 0);
		}
		if (sDesc != null) {
			_os.write(sDesc, 1);
		}
		if (sJumpUrl != null) {
			_os.write(sJumpUrl, 2);
		}
		if (sTitle != null) {
			_os.write(sTitle, 3);
		}
	}
	
	/**
	 * Every tag is read as optional, so a stream that carries fewer of these tags still decodes
	 * without error.
	 */
	public void readFrom(JceInputStream _is) {
		sIconUrl = _is.readString(0, false);
		sDesc = _is.readString(1, false);
		sJumpUrl = _is.readString(2, false);
		sTitle = _is.readString(3, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(sDesc, "sDesc");
		_ds.display(sJumpUrl, "sJumpUrl");
		_ds.display(sTitle, "sTitle");
	}
}
