/*
 * Carries three lists of BarMemberInfo (vAdmins, vMembers, vManagers) and a long lNextBeginId as a
 * JCE struct under tags 0 to 3. writeTo encodes each list only when it is non-null, but always
 * encodes lNextBeginId. readFrom decodes each list against a static one-element sample list that
 * is created on first use and shared by every instance. display then lists every field by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarMemberListRsp extends JceStruct implements Cloneable {

    public ArrayList<MDW.BarMemberInfo> vAdmins = null;

    public ArrayList<MDW.BarMemberInfo> vMembers = null;

    public long lNextBeginId = 0L;

    /**
     * Encoded under tag 3, after lNextBeginId at tag 2, so the tags do not follow the order of the
     * three lists.
     */
    public ArrayList<MDW.BarMemberInfo> vManagers = null;

   public String className() {
        return "MDW.BarMemberListRsp";
   }
   public String fullClassName() {
        return "MDW.BarMemberListRsp";
   }

   public BarMemberListRsp() {
   }

   public BarMemberListRsp(ArrayList<MDW.BarMemberInfo> vAdmins, ArrayList<MDW.BarMemberInfo> vMembers, long lNextBeginId, ArrayList<MDW.BarMemberInfo> vManagers) {
        this.vAdmins = vAdmins;
        this.vMembers = vMembers;
        this.lNextBeginId = lNextBeginId;
        this.vManagers = vManagers;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarMemberListRsp t = (BarMemberListRsp) o;
        ret =  JceUtil.equals(this.vAdmins, t.vAdmins)&&JceUtil.equals(this.vMembers, t.vMembers)&&JceUtil.equals(this.lNextBeginId, t.lNextBeginId)&&JceUtil.equals(this.vManagers, t.vManagers);
        return ret;
   }

   public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch(Exception e) {
                e.printStackTrace();
        }
        return 0;
   }

    @Override
   public Object clone() {
       Object o = null;
       try {
           // Shallow copy: the three lists are shared, so changing a clone's list also changes the
           // original's.
           o = (BarMemberListRsp)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		if (null != vAdmins) {
			_os.write(vAdmins, 0);
		}
		if (null != vMembers) {
			_os.write(vMembers, 1);
		}
		// Written even when all the lists are null, so tag 2 is always present in the output.
		_os.write(lNextBeginId, 2);
		if (null != vManagers) {
			_os.write(vManagers, 3);
		}
	}
	
	/**
	 * Sample lists for read. Java erases generic types at run time, so each list holds one
	 * BarMemberInfo to show read which element type to decode.
	 */
	static java.util.ArrayList<MDW.BarMemberInfo> vAdminsCache;
	static java.util.ArrayList<MDW.BarMemberInfo> vMembersCache;
	static java.util.ArrayList<MDW.BarMemberInfo> vManagersCache;
	
	public void readFrom(JceInputStream _is) {
		if (null == vAdminsCache) {
			// Built only while the cache is null; later calls reuse the same list, and its sample
			// element is never copied into this object.
			vAdminsCache = new ArrayList<BarMemberInfo>();
			vAdminsCache.add(new MDW.BarMemberInfo());
		}
		this.vAdmins = (ArrayList<MDW.BarMemberInfo>)_is.read(vAdminsCache, 0, false);
		if (null == vMembersCache) {
			vMembersCache = new ArrayList<BarMemberInfo>();
			vMembersCache.add(new MDW.BarMemberInfo());
		}
		this.vMembers = (ArrayList<MDW.BarMemberInfo>)_is.read(vMembersCache, 1, false);
		// Falls back to the current lNextBeginId when tag 2 is absent.
		this.lNextBeginId = _is.read(lNextBeginId, 2, false);
		if (null == vManagersCache) {
			vManagersCache = new ArrayList<BarMemberInfo>();
			vManagersCache.add(new MDW.BarMemberInfo());
		}
		this.vManagers = (ArrayList<MDW.BarMemberInfo>)_is.read(vManagersCache, 3, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vAdmins, "vAdmins");
		_ds.display(vMembers, "vMembers");
		_ds.display(lNextBeginId, "lNextBeginId");
		_ds.display(vManagers, "vManagers");
	}
}
