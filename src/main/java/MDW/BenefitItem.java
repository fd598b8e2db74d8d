/*
 * Three strings, sDesc, sValue and sJumpUrl, are encoded as a JCE struct under tags 0, 1 and 2;
 * this type is the element type of the vItems list in BenefitFields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BenefitItem extends JceStruct implements Cloneable{
	public String className() {
		return "MDW.BenefitItem";
	}
	public String fullClassName() {
		return "MDW.BenefitItem";
	}
	public String sDesc = "";
	public String sValue = "";
	public String sJumpUrl = "";
	public BenefitItem() {
	}
	public BenefitItem(String sDesc, String sValue, String sJumpUrl) {
		this.sDesc = sDesc;
		this.sValue = sValue;
		this.sJumpUrl = sJumpUrl;
	}
	/**
	 * Equal only for an object of the exact same runtime class whose three strings all match
	 * through JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BenefitItem t = (BenefitItem) o;
		return (JceUtil.equals(sDesc, t.sDesc)) && (JceUtil.equals(sValue, t.sValue)) && (JceUtil.equals(sJumpUrl, t.sJumpUrl));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns what super.clone() yields. Should that throw CloneNotSupportedException, the catch
	 * leaves o as null and returns it; the assert stops execution only when assertions are
	 * enabled.
	 */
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
	 * Strings that are null are skipped, so their tag is absent from the encoding.
	 */
	public void writeTo(JceOutputStream _os) {
		if (sDesc != null) {
			_os.write(sDesc, 0);
		}
		if (sValue != null) {
			_os.write(sValue, 1);
		}
		if (sJumpUrl != null) {
			_os.write(sJumpUrl, 2);
		}
	}

	public void readFrom(JceInputStream _is) {
		sDesc = _is.readString(0, false);
		sValue = _is.readString(1, false);
		sJumpUrl = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sDesc, "sDesc");
		_ds.display(sValue, "sValue");
		_ds.display(sJumpUrl, "sJumpUrl");
	}

}
