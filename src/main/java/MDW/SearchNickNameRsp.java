/*
 * Holds the results of a nickname search as JCE tagged data: a list of user profiles under tag 0
 * and the keyword string under tag 1. readFrom decodes the list using a static sample list, and
 * writeTo leaves out whichever field is null.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchNickNameRsp extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchNickNameRsp";
	}

	public String fullClassName() {
		return "MDW.SearchNickNameRsp";
	}
	
	/**
	 * Object.clone gives a shallow copy, so the clone shares the same profile list. The catch
	 * cannot be reached because the class implements Cloneable.
	 */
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


	static ArrayList<UserProfile> cache_vUsers;
	
	public ArrayList<UserProfile> vUsers = null;


	public String sKeyWord = "";

	 
	public SearchNickNameRsp() {
	}

	public SearchNickNameRsp(ArrayList<UserProfile> vUsers, String sKeyWord) {
		this.vUsers = vUsers;
		this.sKeyWord = sKeyWord;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchNickNameRsp t = (SearchNickNameRsp) o;
		return (  
				JceUtil.equals(vUsers, t.vUsers)
				&& JceUtil.equals(sKeyWord, t.sKeyWord)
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
		if (vUsers != null)
			_os.write(vUsers, 0);
		if (sKeyWord != null)
			_os.write(sKeyWord, 1);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		// The lazily created list holds one empty UserProfile as the element template for decoding
		// tag 0, and that list is shared by all instances.
		if (cache_vUsers == null) {
			cache_vUsers = new ArrayList<UserProfile>();
			UserProfile t = new UserProfile();
			cache_vUsers.add(t);
		}
		vUsers = (ArrayList<UserProfile>) _is.read(cache_vUsers, 0, false);

		sKeyWord = _is.readString(1, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vUsers, "vUsers");
		_ds.display(sKeyWord, "sKeyWord");
	}
}
