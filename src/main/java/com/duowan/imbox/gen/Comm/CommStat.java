/*
 * Bundles a CommUserbase, a protocol string and a list of Performance entries into one JCE struct
 * under tags 0, 1 and 2. writeTo emits the fields in tag order and skips null optional ones.
 * readFrom decodes them by the same tags into new objects, passing static template instances so
 * the stream knows which types to build.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 统计信息,含有CommUserbase
 */
@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class CommStat extends JceStruct implements Cloneable {
	public CommUserbase tUB;
	public String sProtocol;
	public ArrayList<Performance> vPerformances;

	public String className() {
		return "Comm.CommStat";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.Comm.CommStat";
	}

	public CommStat() {
		tUB = null;
		sProtocol = "";
		vPerformances = null;
	}

	public CommStat(CommUserbase tUB, String sProtocol, ArrayList<Performance> vPerformances) {
		this.tUB = tUB;
		this.sProtocol = sProtocol;
		this.vPerformances = vPerformances;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CommStat t = (CommStat) o;
		return JceUtil.equals(tUB, t.tUB) && JceUtil.equals(sProtocol, t.sProtocol) && JceUtil.equals(vPerformances, t.vPerformances);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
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
		_os.write(tUB, 0);
		// A null optional field is not written at all, so the reader sees that tag as absent.
		if (sProtocol != null) {
			_os.write(sProtocol, 1);
		}
		if (vPerformances != null) {
			_os.write(vPerformances, 2);
		}
	}

	// Shared by every instance and created on the first readFrom call; it is passed to the stream
	// only as the type template for tag 0.
	static CommUserbase cache_tUB = null;

	// Holds one Performance element so the stream can learn the element type of the list at tag 2.
	static ArrayList<Performance> cache_vPerformances = null;

	public void readFrom(JceInputStream _is) {
		if (cache_tUB == null) {
			cache_tUB = new CommUserbase();
		}
		// Tag 0 is the only field this struct reads as required; tags 1 and 2 are read as
		// optional.
		tUB = (CommUserbase) _is.read(cache_tUB, 0, true);
		sProtocol = _is.readString(1, false);
		if (cache_vPerformances == null) {
			cache_vPerformances = new ArrayList<Performance>();
			Performance performance = new Performance();
			cache_vPerformances.add(performance);
		}
		vPerformances = (ArrayList<Performance>) _is.read(cache_vPerformances, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tUB, "tUB");
		_ds.display(sProtocol, "sProtocol");
		_ds.display(vPerformances, "vPerformances");
	}

}
