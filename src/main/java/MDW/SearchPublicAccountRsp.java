/*
 * Wraps the list of user profiles returned by a public account search as a single JCE field at tag
 * 0. writeTo, readFrom, equals and display each touch only that field.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchPublicAccountRsp extends JceStruct implements Cloneable {
	public String className() {
		return "MDW.SearchPublicAccountRsp";
	}

	public String fullClassName() {
		return "MDW.SearchPublicAccountRsp";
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


	static ArrayList<UserProfile> cache_vUserProfile;
	
	/**
	 * Stays null until it is set or decoded, and a null list is left out of the stream entirely by
	 * writeTo.
	 */
	public ArrayList<UserProfile> vUserProfile = null;

	 
	public SearchPublicAccountRsp() {
	}

	public SearchPublicAccountRsp(ArrayList<UserProfile> vUserProfile) {
		this.vUserProfile = vUserProfile;
	}

	@Override   
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		SearchPublicAccountRsp t = (SearchPublicAccountRsp) o;
		return (  
				JceUtil.equals(vUserProfile, t.vUserProfile)
		);
	}

	/**
	 * Prints a stack trace on each call and returns 0, so every instance, equal or not, gets the
	 * same hash value.
	 */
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
		if (vUserProfile != null)
			_os.write(vUserProfile, 0);
	}
 
	@Override
	public void readFrom(JceInputStream _is) {
		// One blank UserProfile goes into the static list so the reader knows which struct type to
		// build for each element.
		if (cache_vUserProfile == null) {
			cache_vUserProfile = new ArrayList<UserProfile>();
			UserProfile t = new UserProfile();
			cache_vUserProfile.add(t);
		}
		vUserProfile = (ArrayList<UserProfile>) _is.read(cache_vUserProfile, 0, false);
	}
 
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vUserProfile, "vUserProfile");
	}
}
