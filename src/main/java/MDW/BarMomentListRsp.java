/*
 * Carries a list of MomentInf and a long lNextBeginId as a JCE struct under tags 0 and 1. The list
 * is written only when it is non-null, while the long always is. readFrom decodes the list against
 * a static one-element sample list shared by every instance, then reads the long.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarMomentListRsp extends JceStruct implements Cloneable {

    public ArrayList<MDW.MomentInf> vMoments = null;

    public long lNextBeginId = 0L;

   public String className() {
        return "MDW.BarMomentListRsp";
   }
   public String fullClassName() {
        return "MDW.BarMomentListRsp";
   }

   public BarMomentListRsp() {
   }

   public BarMomentListRsp(ArrayList<MDW.MomentInf> vMoments, long lNextBeginId) {
        this.vMoments = vMoments;
        this.lNextBeginId = lNextBeginId;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarMomentListRsp t = (BarMomentListRsp) o;
        // Equal only when both the list and lNextBeginId match.
        ret =  JceUtil.equals(this.vMoments, t.vMoments)&&JceUtil.equals(this.lNextBeginId, t.lNextBeginId);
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
           // Shallow copy: vMoments is the same list in the clone and the original.
           o = (BarMomentListRsp)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		if (null != vMoments) {
			_os.write(vMoments, 0);
		}
		// Always written, so even an empty response carries tag 1 (0 by default).
		_os.write(lNextBeginId, 1);
	}
	
	/**
	 * Sample list holding one MomentInf so read knows the element type despite erasure; it is
	 * created on the first readFrom and then reused.
	 */
	static java.util.ArrayList<MDW.MomentInf> vMomentsCache;
	
	public void readFrom(JceInputStream _is) {
		if (null == vMomentsCache) {
			vMomentsCache = new ArrayList<MomentInf>();
			vMomentsCache.add(new MDW.MomentInf());
		}
		this.vMoments = (ArrayList<MDW.MomentInf>)_is.read(vMomentsCache, 0, false);
		// Falls back to the current lNextBeginId when tag 1 is missing.
		this.lNextBeginId = _is.read(lNextBeginId, 1, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vMoments, "vMoments");
		_ds.display(lNextBeginId, "lNextBeginId");
	}
}
