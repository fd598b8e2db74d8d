/*
 * Paging response holding a list of NewUserBarInfo records on JCE tag 0 and the begin id for the
 * next page on tag 1. writeTo omits a null list. readFrom decodes the list against a static
 * one-element sample whose single element fixes the element type. Per the field comments,
 * iNextBeginId serves as the iBeginId of the next NewUserBarInfoReq.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class NewUserBarInfoRsp extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.NewUserBarInfoRsp";
	}

	public ArrayList<NewUserBarInfo> vInfo = null;

	/**
	 * 下一批的开始ID，会用于翻页
	 */
	public int iNextBeginId = 0;

	public NewUserBarInfoRsp() {
	}

	public NewUserBarInfoRsp(ArrayList<NewUserBarInfo> vInfo, int iNextBeginId) {
		this.vInfo = vInfo;
		this.iNextBeginId = iNextBeginId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewUserBarInfoRsp t = (NewUserBarInfoRsp) o;
		return (JceUtil.equals(this.vInfo, t.vInfo) && JceUtil.equals(
				this.iNextBeginId, t.iNextBeginId)) == true;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // 不会执行到
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.vInfo) {
			_os.write(this.vInfo, 0);
		}
		// The next begin id is always written, even when vInfo is null and tag 0 is skipped.
		_os.write(this.iNextBeginId, 1);
	}

	static ArrayList<NewUserBarInfo> cache_vInfo;

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_vInfo) {
			// The sample list holds exactly one default NewUserBarInfo, because an empty generic
			// list carries no element type for the stream to decode into.
			cache_vInfo = new ArrayList<NewUserBarInfo>();
			NewUserBarInfo item = new NewUserBarInfo();
			cache_vInfo.add(item);
		}
		// The result must be cast back to the list type, which is why the method suppresses the
		// unchecked warning.
		this.vInfo = (ArrayList<NewUserBarInfo>) _is.read(cache_vInfo, 0,
				false);

		this.iNextBeginId = _is.read(this.iNextBeginId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vInfo, "vInfo");
		_ds.display(this.iNextBeginId, "iNextBeginId");

	}

	public String fullClassName() {
		return "MDW.NewUserBarInfoRsp";
	}
}
