/*
 * Carries three strings and a list of BenefitItem as a JCE struct under tags 0 to 3. writeTo and
 * readFrom walk the fields in the same tag order, so a field's tag number must match on both sides
 * of the wire. equals compares all four fields, and display prints them in that same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BenefitFields extends JceStruct implements Cloneable{
	/**
	 * Template list used by readFrom: it is created once and holds one default BenefitItem so the
	 * stream knows to decode each element as that type. Every instance then reuses it.
	 */
	static ArrayList<BenefitItem> cache_vItems;
	public String className() {
		return "MDW.BenefitFields";
	}
	public String fullClassName() {
		return "MDW.BenefitFields";
	}
	public String sBenefitTotal = "";
	public String sBenefitRemainTicket = "";
	public ArrayList<BenefitItem> vItems = null;
	public String sBenefitRemainRMB = "";
	public BenefitFields() {
	}
	public BenefitFields(String sBenefitTotal, String sBenefitRemainTicket, ArrayList<BenefitItem> vItems, String sBenefitRemainRMB) {
		this.sBenefitTotal = sBenefitTotal;
		this.sBenefitRemainTicket = sBenefitRemainTicket;
		this.vItems = vItems;
		this.sBenefitRemainRMB = sBenefitRemainRMB;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BenefitFields t = (BenefitFields) o;
		return (JceUtil.equals(sBenefitTotal, t.sBenefitTotal))
				&& (JceUtil.equals(sBenefitRemainTicket, t.sBenefitRemainTicket))
				&& (JceUtil.equals(vItems, t.vItems))
				&& (JceUtil.equals(sBenefitRemainRMB, t.sBenefitRemainRMB));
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
	 * Each field is written only when non-null, so a null string or list produces no tag at all
	 * rather than an empty value.
	 */
	public void writeTo(JceOutputStream _os) {
		if (sBenefitTotal != null) {
			_os.write(sBenefitTotal, 0);
		}
		if (sBenefitRemainTicket != null) {
			_os.write(sBenefitRemainTicket, 1);
		}
		if (vItems != null) {
			_os.write(vItems, 2);
		}
		if (sBenefitRemainRMB != null) {
			_os.write(sBenefitRemainRMB, 3);
		}
	}

	public void readFrom(JceInputStream _is) {
		sBenefitTotal = _is.readString(0, false);
		sBenefitRemainTicket = _is.readString(1, false);
		if (cache_vItems == null) {
			cache_vItems = new ArrayList<BenefitItem>();
			BenefitItem tmp;
			{
				tmp = new BenefitItem();
				cache_vItems.add(tmp);
			}
		}
		// Tag 2 is decoded through the template list and, like the string tags around it, is
		// optional.
		vItems = (ArrayList<BenefitItem>)_is.read(cache_vItems, 2, false);
		sBenefitRemainRMB = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sBenefitTotal, "sBenefitTotal");
		_ds.display(sBenefitRemainTicket, "sBenefitRemainTicket");
		_ds.display(vItems, "vItems");
		_ds.display(sBenefitRemainRMB, "sBenefitRemainRMB");
	}

}
