/*
 * Pairs a GroupInfoValue at tag 0 with a MemberInfo at tag 1 and converts both to and from the JCE
 * tagged binary format. writeTo omits either nested struct when it is null. readFrom decodes each
 * one using a static template instance that is created lazily and shared by all GroupInfoMsg
 * objects. Decoding recurses into the nested types' own readFrom logic, so a GroupInfoMsg carries
 * a whole GroupInfo inside it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupInfoMsg extends JceStruct implements Cloneable
{
	public GroupInfoValue tGroupInfoValue = null;
	public MemberInfo tSender = null;

	public GroupInfoMsg()
	{
	}

	public GroupInfoMsg(GroupInfoValue tGroupInfoValue, MemberInfo tSender)
	{
		this.tGroupInfoValue = tGroupInfoValue;
		this.tSender = tSender;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupInfoMsg t = (GroupInfoMsg) o;
		return (
			JceUtil.equals(this.tGroupInfoValue, t.tGroupInfoValue) &&
			JceUtil.equals(this.tSender, t.tSender) 
		);
	}

	@Override
	public int hashCode() {
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException e) { assert false; }
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// With both fields null nothing is written, and the reader then sees two absent optional
		// tags.
		if (null != this.tGroupInfoValue) {
			_os.write(this.tGroupInfoValue, 0);
		}
		if (null != this.tSender) {
			_os.write(this.tSender, 1);
		}
	}

	/**
	 * Both templates are built on first use and reused afterwards. They only tell the stream which
	 * struct type to decode, and are not the objects stored in the fields.
	 */
	static GroupInfoValue cache_tGroupInfoValue;
	static MemberInfo cache_tSender;

	@Override
	public void readFrom(JceInputStream _is) {
		// The template is built before the read because the stream needs a non-null instance to
		// know the target type.
		if (null == cache_tGroupInfoValue) {
			cache_tGroupInfoValue = new GroupInfoValue();
		}
		this.tGroupInfoValue = (GroupInfoValue) _is.read(cache_tGroupInfoValue, 0, false);
		if (null == cache_tSender) {
			cache_tSender = new MemberInfo();
		}
		this.tSender = (MemberInfo) _is.read(cache_tSender, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tGroupInfoValue, "tGroupInfoValue");
		_ds.display(this.tSender, "tSender");
	}

	public String className() {
		return "MDW.GroupInfoMsg";
	}

	public String fullClassName() {
		return "MDW.GroupInfoMsg";
	}

}
