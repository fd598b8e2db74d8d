/*
 * Response holding a list of BarInfo structs at tag 0 and a long at tag 1, encoded and decoded
 * with the JCE tagged format. Each BarInfo in the list is written and read through its own writeTo
 * and readFrom.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarListRsp extends JceStruct implements Cloneable{

	// 拉取吧列表
	static ArrayList<BarInfo> cache_vItems;
	public ArrayList<BarInfo> vItems = null;
	
	// 下一页起始id
	public long lNextBeginId = 0;

	
	public String className() {
		return "MDW.BarListRsp";
	}

	
	public String fullClassName() {
		return "MDW.BarListRsp";
	}

	
	public BarListRsp() {
	}

	
	public BarListRsp(ArrayList<BarInfo> vItems, long lNextBeginId) {
		this.vItems = vItems;
		this.lNextBeginId = lNextBeginId;
	}

	
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		BarListRsp t = (BarListRsp) o;
		return (JceUtil.equals(vItems, t.vItems))
				&& (JceUtil.equals(lNextBeginId, t.lNextBeginId));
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

	
	public void writeTo(JceOutputStream _os) {
		// A null list drops tag 0, while lNextBeginId is always written, so the smallest encoding
		// is the single tag 1 value.
		if (null != vItems) {
			_os.write(vItems, 0);
		}
		_os.write(lNextBeginId, 1);
	}

	
	public void readFrom(JceInputStream _is) {
		// One default BarInfo goes into the static sample list on first use so the reader knows to
		// decode BarInfo elements; the list is shared by all instances.
		if (cache_vItems == null) {
			cache_vItems = new ArrayList<BarInfo>();
			MDW.BarInfo item = new MDW.BarInfo();
			cache_vItems.add(item);
		}
		vItems = (ArrayList<BarInfo>) _is.read(cache_vItems, 0, false);
		lNextBeginId = _is.read(lNextBeginId, 1, false);
	}

	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vItems, "vItems");
		_ds.display(lNextBeginId, "lNextBeginId");
	}

}
