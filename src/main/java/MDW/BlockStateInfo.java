/*
 * Pairs a long lYyuid with an int iSO2MeMomBlockState as a JCE struct at tags 0 and 1. Neither
 * field can be null, so writeTo always emits both tags and readFrom needs no prototype objects.
 * equals compares both values through JceUtil, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BlockStateInfo extends JceStruct implements Cloneable {

	public long lYyuid = 0L;
	public int iSO2MeMomBlockState = 0;

	public String className() {
		return "MDW.BlockStateInfo";
	}

	public String fullClassName() {
		return "MDW.BlockStateInfo";
	}

	public BlockStateInfo() {
	}

	public BlockStateInfo(long lYyuid, int iSO2MeMomBlockState) {
		this.lYyuid = lYyuid;
		this.iSO2MeMomBlockState = iSO2MeMomBlockState;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BlockStateInfo t = (BlockStateInfo)o;
		// Compares lYyuid first, and the int is checked only if the longs match.
		return (JceUtil.equals(lYyuid, t.lYyuid) && JceUtil.equals(
		            iSO2MeMomBlockState, t.iSO2MeMomBlockState));
	}

	// Returns 0 for every instance after printing a stack trace.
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
			assert false; // Must not happen
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// The tag order here, 0 then 1, must stay in step with readFrom.
		_os.write(lYyuid, 0);
		_os.write(iSO2MeMomBlockState, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Passing each field's current value selects the long or int overload, and both tags are
		// read as optional.
		lYyuid = _is.read(lYyuid, 0, false);
		iSO2MeMomBlockState = _is.read(iSO2MeMomBlockState, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lYyuid, "lYyuid");
		_ds.display(iSO2MeMomBlockState, "iSO2MeMomBlockState");
	}
}
