/*
 * Holds a list of PublicMsg values in a JCE struct, carried at tag 0 through the stream classes.
 * writeTo emits the list only when it is non-null, and readFrom reads it back from the same tag,
 * so the two tags must stay in step. equals compares the list through JceUtil, and display prints
 * it under its field name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetPublicMsgRsp extends JceStruct implements Cloneable {
	/**
	 * Shared by every instance and built on the first readFrom: a one-element list whose blank
	 * PublicMsg gives the stream the element type to decode.
	 */
	static ArrayList<PublicMsg> cache_vPublicMsg;
	public ArrayList<PublicMsg> vPublicMsg = null;

	public String className() {
		return "MDW.GetPublicMsgRsp";
	}

	public String fullClassName() {
		return "MDW.GetPublicMsgRsp";
	}

	public GetPublicMsgRsp() {
	}

	public GetPublicMsgRsp(ArrayList<PublicMsg> vPublicMsg) {
		this.vPublicMsg = vPublicMsg;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		GetPublicMsgRsp t = (GetPublicMsgRsp) o;
		return JceUtil.equals(this.vPublicMsg, t.vPublicMsg);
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.vPublicMsg)
			_os.write(this.vPublicMsg, 0);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_vPublicMsg) {
			cache_vPublicMsg = new ArrayList<PublicMsg>();
			PublicMsg __var_40 = new PublicMsg();
			cache_vPublicMsg.add(__var_40);
		}
		this.vPublicMsg = (ArrayList<PublicMsg>) _is.read(
				cache_vPublicMsg, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vPublicMsg, "vPublicMsg");
	}
}
