/*
 * Carries a topic search result as a list of TopicInfo entries at JCE tag 0. readFrom decodes the
 * list through a static sample list that is created once and shared across instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchTopicRsp extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchTopicRsp";
	}

	public String fullClassName() {
		return "MDW.SearchTopicRsp";
	}
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}

		return o;
	}


	static ArrayList<TopicInfo> cache_vList;
	
	public ArrayList<TopicInfo> vList = null;

	 
	public SearchTopicRsp() {
	}

	public SearchTopicRsp(ArrayList<TopicInfo> vList) {
		this.vList = vList;
	}

	/**
	 * Compares the lists through JceUtil after an exact class check, so two responses are equal
	 * when their lists match.
	 */
	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchTopicRsp t = (SearchTopicRsp) o;
		return (  
				JceUtil.equals(vList, t.vList)
		);
	}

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
	public void writeTo(JceOutputStream _os) {
		// A null list writes nothing, so a reader sees tag 0 as missing.
		if (vList != null)
			_os.write(vList, 0);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		// The single TopicInfo tells the decoder which type to build for each list element.
		if (cache_vList == null) {
			cache_vList = new ArrayList<TopicInfo>();
			TopicInfo t = new TopicInfo();
			cache_vList.add(t);
		}
		vList = (ArrayList<TopicInfo>) _is.read(cache_vList, 0, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vList, "vList");
	}
}
