/*
 * Pairs a UserProfile with an int type as a JCE struct. writeTo encodes tProfile under tag 0 and
 * iType under tag 1, and readFrom decodes the same tags, so both methods must keep those tag
 * numbers in step with the peer. The only state shared between instances is the static profile
 * template used while reading.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarMemberInfo extends JceStruct implements Cloneable {

    /**
     * Written only when non-null, so a null profile leaves tag 0 out of the encoding entirely.
     */
    public MDW.UserProfile tProfile = null;

    public int iType = 0;

   public String className() {
        return "MDW.BarMemberInfo";
   }
   public String fullClassName() {
        return "MDW.BarMemberInfo";
   }

   public BarMemberInfo() {
   }

   public BarMemberInfo(MDW.UserProfile tProfile, int iType) {
        this.tProfile = tProfile;
        this.iType = iType;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarMemberInfo t = (BarMemberInfo) o;
        // Two entries are equal when both the nested profile and the type match, even if they are
        // different objects.
        ret =  JceUtil.equals(this.tProfile, t.tProfile)&&JceUtil.equals(this.iType, t.iType);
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
           // Object.clone copies fields shallowly, so the clone and the original share the same
           // UserProfile object.
           o = (BarMemberInfo)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		if (null != tProfile) {
			_os.write(tProfile, 0);
		}
		_os.write(iType, 1);
	}
	
	/**
	 * Static template built on the first readFrom and then reused by every instance; it is passed
	 * to read to name the struct type decoded under tag 0.
	 */
	static MDW.UserProfile tProfileCache;
	
	public void readFrom(JceInputStream _is) {
		if (null == tProfileCache) {
			tProfileCache = new MDW.UserProfile();
		}
		this.tProfile = (MDW.UserProfile)_is.read(tProfileCache, 0, false);
		// The current iType is passed as the fallback, so a stream without tag 1 leaves the field
		// as it was (0 on a fresh object).
		this.iType = _is.read(iType, 1, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tProfile, "tProfile");
		_ds.display(iType, "iType");
	}
}
