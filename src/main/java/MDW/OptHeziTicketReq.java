/*
 * Request struct of two long ids, an int type, an int amount and three strings, encoded under JCE
 * tags 0 to 6 in field order. writeTo always emits the numbers but skips any null string, and
 * readFrom decodes the tags in the same order, reading strings with readString. Unlike the
 * UserId-based requests, it needs no static prototype, because every field is a primitive or a
 * String.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class OptHeziTicketReq extends JceStruct implements Cloneable {

	public long yyuid = 0L;

	public long optYyuid = 0L;

	public int iOptType = 0;

	/**
	 * Tag 3. Like the other two strings it starts empty, and only a null value is left out of the
	 * stream.
	 */
	public String sMsg = "";

	/**
	 * Tag 4, written as an int even when it is 0.
	 */
	public int iAmount = 0;

	public String sDwName = "";

	public String sThirdRecdId = "";

	public String className() {
		return "MDW.OptHeziTicketReq";
	}

	public String fullClassName() {
		return "MDW.OptHeziTicketReq";
	}

	public OptHeziTicketReq() {
	}

	public OptHeziTicketReq(long yyuid, long optYyuid, int iOptType, String sMsg, int iAmount,
			String sDwName, String sThirdRecdId) {
		this.yyuid = yyuid;
		this.optYyuid = optYyuid;
		this.iOptType = iOptType;
		this.sMsg = sMsg;
		this.iAmount = iAmount;
		this.sDwName = sDwName;
		this.sThirdRecdId = sThirdRecdId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		OptHeziTicketReq t = (OptHeziTicketReq) o;
		return (JceUtil.equals(yyuid, t.yyuid) && JceUtil.equals(optYyuid, t.optYyuid)
				&& JceUtil.equals(iOptType, t.iOptType) && JceUtil.equals(sMsg, t.sMsg) && JceUtil.equals(
				iAmount, t.iAmount) && JceUtil.equals(sDwName, t.sDwName) && JceUtil.equals(sThirdRecdId,
				t.sThirdRecdId));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(yyuid, 0);
		_os.write(optYyuid, 1);
		_os.write(iOptType, 2);
		if (null != sMsg) {
			_os.write(sMsg, 3);
		}
		_os.write(iAmount, 4);
		if (null != sDwName) {
			_os.write(sDwName, 5);
		}
		if (null != sThirdRecdId) {
			_os.write(sThirdRecdId, 6);
		}
	}

	/**
	 * Tags are read in ascending order from 0 to 6, the same order writeTo writes them. Keep both
	 * methods in step when adding a field, giving the new field the same tag in each.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		yyuid = _is.read(yyuid, 0, false);
		optYyuid = _is.read(optYyuid, 1, false);
		iOptType = _is.read(iOptType, 2, false);
		sMsg = _is.readString(3, false);
		iAmount = _is.read(iAmount, 4, false);
		sDwName = _is.readString(5, false);
		sThirdRecdId = _is.readString(6, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(yyuid, "yyuid");
		_ds.display(optYyuid, "optYyuid");
		_ds.display(iOptType, "iOptType");
		_ds.display(sMsg, "sMsg");
		_ds.display(iAmount, "iAmount");
		_ds.display(sDwName, "sDwName");
		_ds.display(sThirdRecdId, "sThirdRecdId");
	}
}
