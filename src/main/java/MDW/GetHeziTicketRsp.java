/*
 * Carries a reply of ints, doubles, longs, three strings and a nested BenefitFields struct,
 * encoded under Jce tags 0 to 10 in declaration order. Primitive fields are always written, while
 * the strings and the struct are written only when non-null. readFrom reads all eleven tags as
 * optional and passes each primitive's current value as its default. The struct at tag 10 is
 * decoded through a static BenefitFields prototype that is built on the first read and shared by
 * every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetHeziTicketRsp extends JceStruct implements Cloneable
{
	public int iAvailableTicket = 0;
	public double dWithdrawRate = 0.0;
	public double dExchangeYbRate = 0.0;
	public int iMinWithdraw = 0;
	public String sWalletDesc = "";
	public String sExchangeYbDesc = "";
	public String sWithdrawDesc = "";
	public long lBindQQ = 0L;
	public long lBindPhone = 0L;
	/// 额外福利
	public int iBenefit = 0;
	public BenefitFields tBenefitFields = null;

	public String className()
	{
		return "MDW.GetHeziTicketRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetHeziTicketRsp";
	}

	public GetHeziTicketRsp()
	{
	}

	/**
	 * Stores every argument as given; a null string or struct argument only drops its tag from
	 * writeTo.
	 */
	public GetHeziTicketRsp(int iAvailableTicket, double dWithdrawRate, double dExchangeYbRate, int iMinWithdraw, String sWalletDesc, String sExchangeYbDesc, String sWithdrawDesc, long lBindQQ, long lBindPhone, int iBenefit, BenefitFields tBenefitFields)
	{
		this.iAvailableTicket = iAvailableTicket;
		this.dWithdrawRate = dWithdrawRate;
		this.dExchangeYbRate = dExchangeYbRate;
		this.iMinWithdraw = iMinWithdraw;
		this.sWalletDesc = sWalletDesc;
		this.sExchangeYbDesc = sExchangeYbDesc;
		this.sWithdrawDesc = sWithdrawDesc;
		this.lBindQQ = lBindQQ;
		this.lBindPhone = lBindPhone;
		this.iBenefit = iBenefit;
		this.tBenefitFields = tBenefitFields;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		GetHeziTicketRsp t = (GetHeziTicketRsp) other;
		// All eleven fields must match, compared in tag order, before two replies count as equal.
		return (
				JceUtil.equals(this.iAvailableTicket, t.iAvailableTicket) &&
				JceUtil.equals(this.dWithdrawRate, t.dWithdrawRate) &&
				JceUtil.equals(this.dExchangeYbRate, t.dExchangeYbRate) &&
				JceUtil.equals(this.iMinWithdraw, t.iMinWithdraw) &&
				JceUtil.equals(this.sWalletDesc, t.sWalletDesc) &&
				JceUtil.equals(this.sExchangeYbDesc, t.sExchangeYbDesc) &&
				JceUtil.equals(this.sWithdrawDesc, t.sWithdrawDesc) &&
				JceUtil.equals(this.lBindQQ, t.lBindQQ) &&
				JceUtil.equals(this.lBindPhone, t.lBindPhone) &&
				JceUtil.equals(this.iBenefit, t.iBenefit) &&
				JceUtil.equals(this.tBenefitFields, t.tBenefitFields)
		);
	}

	@Override
	public int hashCode()
	{
		try
		{
			// Thrown only to print a stack trace on each call; every instance then hashes to 0.
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// These four primitives are written on every call, even at their zero defaults, so tags 0
		// to 3 are always present.
		_os.write(this.iAvailableTicket, 0);
		_os.write(this.dWithdrawRate, 1);
		_os.write(this.dExchangeYbRate, 2);
		_os.write(this.iMinWithdraw, 3);
		if (null != this.sWalletDesc) {
			_os.write(this.sWalletDesc, 4);
		}
		if (null != this.sExchangeYbDesc) {
			_os.write(this.sExchangeYbDesc, 5);
		}
		if (null != this.sWithdrawDesc) {
			_os.write(this.sWithdrawDesc, 6);
		}
		// Tags 7 to 9 are always emitted, even when the string tags 4 to 6 before them are skipped
		// for null values.
		_os.write(this.lBindQQ, 7);
		_os.write(this.lBindPhone, 8);
		_os.write(this.iBenefit, 9);
		if (null != this.tBenefitFields) {
			_os.write(this.tBenefitFields, 10);
		}
	}

	/**
	 * Shared prototype telling readFrom which struct type tag 10 holds; built once, on the first
	 * read.
	 */
	static BenefitFields cache_tBenefitFields;

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Each primitive read passes the field's own value as the default, so a freshly built
		// object keeps 0 or 0.0 for any tag the sender left out.
		this.iAvailableTicket = _is.read(this.iAvailableTicket, 0, false);
		this.dWithdrawRate = _is.read(this.dWithdrawRate, 1, false);
		this.dExchangeYbRate = _is.read(this.dExchangeYbRate, 2, false);
		this.iMinWithdraw = _is.read(this.iMinWithdraw, 3, false);
		// The string reads take no default, so whatever readString returns replaces the field's
		// current text.
		this.sWalletDesc = _is.readString(4, false);
		this.sExchangeYbDesc = _is.readString(5, false);
		this.sWithdrawDesc = _is.readString(6, false);
		this.lBindQQ = _is.read(this.lBindQQ, 7, false);
		this.lBindPhone = _is.read(this.lBindPhone, 8, false);
		this.iBenefit = _is.read(this.iBenefit, 9, false);
		if (null == cache_tBenefitFields) {
			cache_tBenefitFields = new BenefitFields();
		}
		this.tBenefitFields = (BenefitFields) _is.read(cache_tBenefitFields, 10, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		// Renders the fields in tag order, each labelled with its field name, at the given indent
		// level.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iAvailableTicket, "iAvailableTicket");
		_ds.display(this.dWithdrawRate, "dWithdrawRate");
		_ds.display(this.dExchangeYbRate, "dExchangeYbRate");
		_ds.display(this.iMinWithdraw, "iMinWithdraw");
		_ds.display(this.sWalletDesc, "sWalletDesc");
		_ds.display(this.sExchangeYbDesc, "sExchangeYbDesc");
		_ds.display(this.sWithdrawDesc, "sWithdrawDesc");
		_ds.display(this.lBindQQ, "lBindQQ");
		_ds.display(this.lBindPhone, "lBindPhone");
		_ds.display(this.iBenefit, "iBenefit");
		_ds.display(this.tBenefitFields, "tBenefitFields");
	}
}
