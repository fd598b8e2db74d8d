/*
 * Carries a list of BindPlayerInf entries as a JCE struct. writeTo encodes the list under tag 0,
 * readFrom decodes it back by using a static prototype list to name the element type, and display
 * prints it by name for debugging. equals compares the lists through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BindPlayerListRsp extends JceStruct implements Cloneable {

	// Left null until it is set or read; writeTo skips a null list entirely.
	public ArrayList<BindPlayerInf> vPlayers = null;

	public String className() {
		return "MDW.BindPlayerListRsp";
	}

	public String fullClassName() {
		return "MDW.BindPlayerListRsp";
	}

	public BindPlayerListRsp() {
	}

	public BindPlayerListRsp(ArrayList<BindPlayerInf> vPlayers) {
		this.vPlayers = vPlayers;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BindPlayerListRsp t = (BindPlayerListRsp)o;
		return (JceUtil.equals(vPlayers, t.vPlayers));
	}

	// Prints a stack trace on every call and returns 0, so every instance gets the same hash,
	// which stays consistent with equals.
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
		// A null list leaves tag 0 absent from the encoding, and readFrom accepts that because it
		// reads the tag as optional.
		if (vPlayers != null) {
			_os.write(vPlayers, 0);
		}
	}

	// Prototype shared by all instances, built on the first readFrom and reused by every later
	// one.
	static ArrayList<BindPlayerInf> cache_vPlayers;

	public void readFrom(JceInputStream _is) {
		if (null == cache_vPlayers) {
			cache_vPlayers = new ArrayList<BindPlayerInf>();
			// This single element gives the stream the BindPlayerInf element type to decode each
			// list entry into.
			BindPlayerInf _tmp_cache_vPlayers0 = new BindPlayerInf();
			cache_vPlayers.add(_tmp_cache_vPlayers0);
		}
		// The false argument marks tag 0 optional, and the tag must match the one used in writeTo.
		vPlayers = (ArrayList<BindPlayerInf>)_is.read(cache_vPlayers, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vPlayers, "vPlayers");
	}
}
