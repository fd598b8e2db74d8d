/*
 * Wraps a list of UserProfile values as a JCE struct, with the list travelling at tag 0. writeTo
 * emits the list only when it is non-null, and readFrom decodes it using a static one-element
 * template list. equals compares the lists with JceUtil, and display prints the list under its
 * field name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRecommPublicAccountRsp extends JceStruct implements
		Cloneable {
	/**
	 * Built once, on the first readFrom, and then reused by every instance; its single UserProfile
	 * entry tells the stream what element type to decode.
	 */
	static ArrayList<UserProfile> cache_vUserProfile;
	public ArrayList<UserProfile> vUserProfile = null;

	public String className() {
		return "MDW.GetRecommPublicAccountRsp";
	}

	public String fullClassName() {
		return "MDW.GetRecommPublicAccountRsp";
	}

	public GetRecommPublicAccountRsp() {
	}

	public GetRecommPublicAccountRsp(ArrayList<UserProfile> vUserProfile) {
		this.vUserProfile = vUserProfile;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		GetRecommPublicAccountRsp t = (GetRecommPublicAccountRsp) o;
		return JceUtil.equals(this.vUserProfile, t.vUserProfile);
	}

	/**
	 * Every call prints a stack trace and returns 0, so all instances share one hash value.
	 */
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
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.vUserProfile)
			_os.write(this.vUserProfile, 0);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_vUserProfile) {
			cache_vUserProfile = new ArrayList<UserProfile>();
			UserProfile __var_37 = new UserProfile();
			cache_vUserProfile.add(__var_37);
		}
		this.vUserProfile = (ArrayList<UserProfile>) _is.read(cache_vUserProfile, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vUserProfile, "vUserProfile");
	}
}
