/*
 * Reports three network latency figures in milliseconds, for DNS lookup, connecting and data
 * preparation, as a JCE struct on tags 0 to 2. The DNS time is an int while the other two are
 * longs. Each is written and read with the overload for its type, so the encoding of a tag follows
 * the Java type of its field. Per the field comments, a zero value means that step did not finish.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NetLatencyStat extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.NetLatencyStat";
	}

	/**
	 * DNS域名解析耗时,单位MS(如果为0，说明域名解析未完成)
	 */
	public int iDnsTime = 0;

	/**
	 * 连接耗时,单位MS(如果为0，说明连接未完成)
	 */
	public long iConnectTime = 0;

	/**
	 * 数据准备耗时,单位MS(如果为0，说明数据准备未完成)
	 */
	public long iPrepareTime = 0;

	public NetLatencyStat() {
	}

	public NetLatencyStat(int iDnsTime, long iConnectTime, long iPrepareTime) {
		this.iDnsTime = iDnsTime;
		this.iConnectTime = iConnectTime;
		this.iPrepareTime = iPrepareTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NetLatencyStat t = (NetLatencyStat) o;
		// All three timings must match for two stats to be equal.
		return (JceUtil.equals(this.iDnsTime, t.iDnsTime)
				&& JceUtil.equals(this.iConnectTime, t.iConnectTime) && JceUtil
					.equals(this.iPrepareTime, t.iPrepareTime)) == true;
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

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // 不会执行到
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iDnsTime, 0);
		// Changing a field's Java type changes which write overload is chosen, and so how its tag
		// is encoded.
		_os.write(this.iConnectTime, 1);
		_os.write(this.iPrepareTime, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// An absent tag leaves the current value, which is 0 on a fresh instance and so reads as
		// not finished.
		this.iDnsTime = _is.read(this.iDnsTime, 0, false);

		this.iConnectTime = _is.read(this.iConnectTime, 1, false);

		this.iPrepareTime = _is.read(this.iPrepareTime, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iDnsTime, "iDnsTime");
		_ds.display(this.iConnectTime, "iConnectTime");
		_ds.display(this.iPrepareTime, "iPrepareTime");

	}

	public String fullClassName() {
		return "MDW.NetLatencyStat";
	}
}
