/*
 * Carries five request fields (tId, lBarId, iType, lBeginId, tLoc) as a JCE struct under tags 0 to
 * 4. writeTo leaves out the two struct fields when they are null. readFrom decodes each tag in the
 * same order, using static templates for the UserId and the LocationInf that are created on first
 * use and shared by all instances. display prints every field by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarMomentListReq extends JceStruct implements Cloneable {

    public MDW.UserId tId = null;

    public long lBarId = 0L;

    public int iType = 0;

    public long lBeginId = 0L;

    public MDW.LocationInf tLoc = null;

   public String className() {
        return "MDW.BarMomentListReq";
   }
   public String fullClassName() {
        return "MDW.BarMomentListReq";
   }

   public BarMomentListReq() {
   }

   /**
    * Stores the given references directly, so later changes to the passed tId or tLoc show up in
    * this request.
    */
   public BarMomentListReq(MDW.UserId tId, long lBarId, int iType, long lBeginId, MDW.LocationInf tLoc) {
        this.tId = tId;
        this.lBarId = lBarId;
        this.iType = iType;
        this.lBeginId = lBeginId;
        this.tLoc = tLoc;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarMomentListReq t = (BarMomentListReq) o;
        ret =  JceUtil.equals(this.tId, t.tId)&&JceUtil.equals(this.lBarId, t.lBarId)&&JceUtil.equals(this.iType, t.iType)&&JceUtil.equals(this.lBeginId, t.lBeginId)&&JceUtil.equals(this.tLoc, t.tLoc);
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
           // Shallow copy: tId and tLoc are shared with the original.
           o = (BarMomentListReq)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lBarId, 1);
		// Here iType sits at tag 2, between lBarId and lBeginId, so its tag differs from the
		// position the same-named field takes in other structs.
		_os.write(iType, 2);
		_os.write(lBeginId, 3);
		if (null != tLoc) {
			_os.write(tLoc, 4);
		}
	}
	
	/**
	 * Templates passed to read for tags 0 and 4, built once on first use.
	 */
	static MDW.UserId tIdCache;
	static MDW.LocationInf tLocCache;
	
	public void readFrom(JceInputStream _is) {
		if (null == tIdCache) {
			tIdCache = new MDW.UserId();
		}
		this.tId = (MDW.UserId)_is.read(tIdCache, 0, false);
		this.lBarId = _is.read(lBarId, 1, false);
		this.iType = _is.read(iType, 2, false);
		// Primitive reads fall back to the current value, so a missing tag 3 keeps lBeginId
		// unchanged.
		this.lBeginId = _is.read(lBeginId, 3, false);
		if (null == tLocCache) {
			tLocCache = new MDW.LocationInf();
		}
		this.tLoc = (MDW.LocationInf)_is.read(tLocCache, 4, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
		_ds.display(iType, "iType");
		_ds.display(lBeginId, "lBeginId");
		_ds.display(tLoc, "tLoc");
	}
}
