/*
 * Describes a gift-sending request as eight JCE tagged fields at tags 0 to 7, in declaration
 * order: a user id, a receiver id, a gift id, a count, a postscript string, two more ints and
 * another long. writeTo emits them in tag order and omits only the user id or the postscript when
 * they are null. readFrom reads the same tags back, and each one is optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SendGiftReq extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SendGiftReq";
	}

	public String fullClassName() {
		return "MDW.SendGiftReq";
	}
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}

		return o;
	}


	static UserId cache_tId;
	
	public UserId tId = null;


	public long recvYyuid = 0;


	public long lGiftId = 0;


	/**
	 * Defaults to 1, not 0, so a request built with the no-argument constructor carries a count of
	 * 1 unless it is changed.
	 */
	public int iGiftCount = 1;


	public String sPostscript = "";


	public int iUseHeziTicket = 0;


	public long lMomId = 0;


	public int iSendType = 0;

	 
	public SendGiftReq() {
	}

	public SendGiftReq(UserId tId, long recvYyuid, long lGiftId, int iGiftCount, String sPostscript, int iUseHeziTicket, long lMomId, int iSendType) {
		this.tId = tId;
		this.recvYyuid = recvYyuid;
		this.lGiftId = lGiftId;
		this.iGiftCount = iGiftCount;
		this.sPostscript = sPostscript;
		this.iUseHeziTicket = iUseHeziTicket;
		this.lMomId = lMomId;
		this.iSendType = iSendType;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		// All eight fields take part in the comparison, matched pair by pair through JceUtil.
		SendGiftReq t = (SendGiftReq) o;
		return (  
				JceUtil.equals(tId, t.tId)
				&& JceUtil.equals(recvYyuid, t.recvYyuid)
				&& JceUtil.equals(lGiftId, t.lGiftId)
				&& JceUtil.equals(iGiftCount, t.iGiftCount)
				&& JceUtil.equals(sPostscript, t.sPostscript)
				&& JceUtil.equals(iUseHeziTicket, t.iUseHeziTicket)
				&& JceUtil.equals(lMomId, t.lMomId)
				&& JceUtil.equals(iSendType, t.iSendType)
		);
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
	public void writeTo(JceOutputStream _os) {
		if (tId != null)
			_os.write(tId, 0);
		_os.write(recvYyuid, 1);
		_os.write(lGiftId, 2);
		// Primitive fields have no null case, so tags 1, 2, 3, 5, 6 and 7 are always present in
		// the output.
		_os.write(iGiftCount, 3);
		if (sPostscript != null)
			_os.write(sPostscript, 4);
		_os.write(iUseHeziTicket, 5);
		_os.write(lMomId, 6);
		_os.write(iSendType, 7);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);

		recvYyuid = _is.read(recvYyuid, 1, false);

		lGiftId = _is.read(lGiftId, 2, false);

		// Passing the field itself as the default means a missing tag 3 leaves the count
		// unchanged, for example 1 on a new instance.
		iGiftCount = _is.read(iGiftCount, 3, false);

		sPostscript = _is.readString(4, false);

		iUseHeziTicket = _is.read(iUseHeziTicket, 5, false);

		lMomId = _is.read(lMomId, 6, false);

		iSendType = _is.read(iSendType, 7, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(recvYyuid, "recvYyuid");
		_ds.display(lGiftId, "lGiftId");
		_ds.display(iGiftCount, "iGiftCount");
		_ds.display(sPostscript, "sPostscript");
		_ds.display(iUseHeziTicket, "iUseHeziTicket");
		_ds.display(lMomId, "lMomId");
		_ds.display(iSendType, "iSendType");
	}
}
