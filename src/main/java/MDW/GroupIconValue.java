/*
 * Wraps one list of Strings and converts it to and from the JCE tagged binary format under tag 0.
 * writeTo omits the list when it is null. readFrom decodes it with help from a static sample list
 * shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupIconValue extends JceStruct implements Cloneable
{
	public ArrayList<String> vGroupIcon = null;

	public GroupIconValue()
	{
	}

	public GroupIconValue(ArrayList<String> vGroupIcon)
	{
		this.vGroupIcon = vGroupIcon;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupIconValue t = (GroupIconValue) o;
		return (
			JceUtil.equals(this.vGroupIcon, t.vGroupIcon) 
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
		// A null list writes nothing at all, so the encoded struct is then empty. An empty but
		// non-null list is still written.
		if (null != this.vGroupIcon) {
			_os.write(this.vGroupIcon, 0);
		}
	}

	static ArrayList<String> cache_vGroupIcon;

	@Override
	public void readFrom(JceInputStream _is) {
		// The list is seeded with one empty String so the stream can learn the element type from a
		// sample entry. It is built once and then shared, so it must not be changed or handed out.
		if (null == cache_vGroupIcon) {
			cache_vGroupIcon = new ArrayList<String>();
			String sIcon = "";
			cache_vGroupIcon.add(sIcon);
		}
		this.vGroupIcon = (ArrayList<String>) _is.read(cache_vGroupIcon, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vGroupIcon, "vGroupIcon");
	}

	public String className() {
		return "MDW.GroupIconValue";
	}

	public String fullClassName() {
		return "MDW.GroupIconValue";
	}

}
