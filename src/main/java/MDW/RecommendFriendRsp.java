/*
 * Response carrying a list of recommended UserProfile entries as JCE tag 0. readFrom uses a static
 * one-element list template to learn the element type, and writeTo leaves the field out when the
 * list is null.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecommendFriendRsp extends JceStruct implements Cloneable {
	static ArrayList<UserProfile> cache_vProfile;
	public ArrayList<UserProfile> vProfile = null;		//推荐列表

	public RecommendFriendRsp() {
	}

	public String className() {
		return "MDW.RecommendFriendRsp";
	}

	public String fullClassName() {
		return "MDW.RecommendFriendRsp";
	}


	public RecommendFriendRsp(ArrayList<UserProfile> vProfile) {
		this.vProfile = vProfile;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RecommendFriendRsp t = (RecommendFriendRsp) o;
		return (JceUtil.equals(vProfile, t.vProfile));
	}

	
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	
	/**
	 * Makes a shallow copy with Object.clone, so the clone shares the same vProfile list and
	 * changing its contents affects both objects. The catch cannot fire, because the class
	 * implements Cloneable.
	 */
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
		if (vProfile != null) {
			_os.write(vProfile, 0);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		
		if (cache_vProfile == null) {
			cache_vProfile = new  ArrayList<UserProfile>();
			UserProfile tmpUserProfile = new  UserProfile();
			cache_vProfile.add(tmpUserProfile);
		}
		// This unchecked cast relies on the template passed in being an ArrayList of UserProfile.
		vProfile = (ArrayList<UserProfile>) _is.read(cache_vProfile, 0, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vProfile, "vProfile");
	}
}
