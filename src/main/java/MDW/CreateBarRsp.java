/*
 * Answers a create-bar request with a result code iState, a reason text sDesc and the resulting
 * BarInfo tInfo, under JCE tags 0, 1 and 2. iState is always written, while sDesc and tInfo are
 * written only when non-null. readFrom reads all three as optional and keeps the current iState if
 * tag 0 is missing. It decodes tInfo against a static BarInfo template built on first use.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 创建贴吧回复
 */
public final class CreateBarRsp extends JceStruct implements Cloneable {

	public CreateBarRsp() {
	}

	/**
	 * Stores tInfo by reference, so changes to the caller's BarInfo show up here.
	 */
	public CreateBarRsp(int iState, String sDesc, BarInfo tInfo) {
		this.iState = iState;
		this.sDesc = sDesc;
		this.tInfo = tInfo;
	}

	public String className() {
		return "MDW.CreateBarRsp";
	}

	public String fullClassName() {
		return "MDW.CreateBarRsp";
	}

	// 创建结果
	public int iState = 0;
	// 原因
	public String sDesc = "";
	public BarInfo tInfo = null;

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Writes follow tag order 0, 1, 2, and readFrom must use the same tags for the fields to
		// line up.
		_os.write(iState, 0);
		if (sDesc != null) {
			_os.write(sDesc, 1);
		}
		if (tInfo != null) {
			_os.write(tInfo, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		iState = _is.read(iState, 0, false);
		sDesc = _is.readString(1, false);
		if (cache_tInfo == null) {
			cache_tInfo = new BarInfo();
		}
		// Unchecked cast of the struct decoded for tag 2 against the shared BarInfo template.
		tInfo = (BarInfo) _is.read(cache_tInfo, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iState, "iState");
		_ds.display(sDesc, "sDesc");
		_ds.display(tInfo, "tInfo");
	}

	/**
	 * Requires the same class, with all three fields equal under JceUtil.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CreateBarRsp t = (CreateBarRsp) o;
		return (JceUtil.equals(iState, t.iState)
				&& JceUtil.equals(sDesc, t.sDesc) && JceUtil.equals(tInfo,
				t.tInfo));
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

	/**
	 * Shared by all CreateBarRsp instances, and null until the first readFrom creates it.
	 */
	static BarInfo cache_tInfo;

}
