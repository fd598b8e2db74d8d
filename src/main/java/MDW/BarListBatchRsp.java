/*
 * Response struct that wraps a single list of BarModuleItem entries under tag 0 of the JCE stream.
 * writeTo and readFrom move that list to and from the wire form, equals compares it, and display
 * prints it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarListBatchRsp extends JceStruct implements Cloneable{

	// 各模块吧列表
	static ArrayList<BarModuleItem> cache_vItems;
	public ArrayList<BarModuleItem> vItems = null;

	
	public String className() {
		return "MDW.BarListBatchRsp";
	}

	
	public String fullClassName() {
		return "MDW.BarListBatchRsp";
	}

	
	public BarListBatchRsp() {
	}

	
	public BarListBatchRsp(ArrayList<BarModuleItem> vItems) {
		this.vItems = vItems;
	}

	
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		BarListBatchRsp t = (BarListBatchRsp) o;
		return (JceUtil.equals(vItems, t.vItems));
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
		// A null list writes nothing at all, so the encoded struct is then empty.
		if (null != vItems) {
			_os.write(vItems, 0);
		}
	}

	
	public void readFrom(JceInputStream _is) {
		// The static sample list holds one fresh BarModuleItem so the reader can tell the element
		// type; it is built once and shared by every instance.
		if (cache_vItems == null) {
			cache_vItems = new ArrayList<BarModuleItem>();
			MDW.BarModuleItem item = new MDW.BarModuleItem();
			cache_vItems.add(item);
		}
		vItems = (ArrayList<BarModuleItem>) _is.read(cache_vItems, 0, false);
	}

	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vItems, "vItems");
	}

}
