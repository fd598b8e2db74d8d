/*
 * Carries six request fields (tId, lBarId, iSortType, lBeginId, tLoc, iType) as a JCE struct, each
 * under tags 0 to 5 in declaration order. writeTo and readFrom must agree on these tags, so
 * reordering or renumbering one side alone breaks decoding. readFrom lazily creates two static
 * templates, one for tId and one for tLoc, which all instances share. display prints every field
 * by name at the given indent level.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarMemberListReq extends JceStruct implements Cloneable {

    public MDW.UserId tId = null;

    public long lBarId = 0L;

    public int iSortType = 0;

    public long lBeginId = 0L;

    public MDW.LocationInf tLoc = null;

    public int iType = 0;

   public String className() {
        return "MDW.BarMemberListReq";
   }
   public String fullClassName() {
        return "MDW.BarMemberListReq";
   }

   public BarMemberListReq() {
   }

   public BarMemberListReq(MDW.UserId tId, long lBarId, int iSortType, long lBeginId, MDW.LocationInf tLoc, int iType) {
        this.tId = tId;
        this.lBarId = lBarId;
        this.iSortType = iSortType;
        this.lBeginId = lBeginId;
        this.tLoc = tLoc;
        this.iType = iType;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarMemberListReq t = (BarMemberListReq) o;
        // Equality covers all six fields, including the nested tId and tLoc structs.
        ret =  JceUtil.equals(this.tId, t.tId)&&JceUtil.equals(this.lBarId, t.lBarId)&&JceUtil.equals(this.iSortType, t.iSortType)&&JceUtil.equals(this.lBeginId, t.lBeginId)&&JceUtil.equals(this.tLoc, t.tLoc)&&JceUtil.equals(this.iType, t.iType);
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
           // Shallow copy: the clone shares its tId and tLoc objects with the original.
           o = (BarMemberListReq)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		// Only the two object fields are guarded for null; the four primitive fields are always
		// written. A default request therefore still carries tags 1, 2, 3 and 5.
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lBarId, 1);
		_os.write(iSortType, 2);
		_os.write(lBeginId, 3);
		if (null != tLoc) {
			_os.write(tLoc, 4);
		}
		_os.write(iType, 5);
	}
	
	/**
	 * Templates for the struct reads of tags 0 and 4. Each is created once, on first use, and
	 * never replaced afterwards.
	 */
	static MDW.UserId tIdCache;
	static MDW.LocationInf tLocCache;
	
	public void readFrom(JceInputStream _is) {
		if (null == tIdCache) {
			tIdCache = new MDW.UserId();
		}
		this.tId = (MDW.UserId)_is.read(tIdCache, 0, false);
		// Each primitive read passes the field's current value as the fallback for a missing tag,
		// so on a fresh object an absent tag yields 0.
		this.lBarId = _is.read(lBarId, 1, false);
		this.iSortType = _is.read(iSortType, 2, false);
		this.lBeginId = _is.read(lBeginId, 3, false);
		if (null == tLocCache) {
			tLocCache = new MDW.LocationInf();
		}
		this.tLoc = (MDW.LocationInf)_is.read(tLocCache, 4, false);
		this.iType = _is.read(iType, 5, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
		_ds.display(iSortType, "iSortType");
		_ds.display(lBeginId, "lBeginId");
		_ds.display(tLoc, "tLoc");
		_ds.display(iType, "iType");
	}
}
