/*
 * Wraps a single UserId under tag 0 as a JCE struct; the id is written only when it is non-null
 * and is read back through a static template that all instances share.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarTagListReq extends JceStruct implements Cloneable {

    public MDW.UserId tId = null;

   public String className() {
        return "MDW.BarTagListReq";
   }
   public String fullClassName() {
        return "MDW.BarTagListReq";
   }

   public BarTagListReq() {
   }

   public BarTagListReq(MDW.UserId tId) {
        this.tId = tId;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarTagListReq t = (BarTagListReq) o;
        // Equality rests entirely on the nested tId.
        ret =  JceUtil.equals(this.tId, t.tId);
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
           // Shallow copy: the clone shares the same tId object.
           o = (BarTagListReq)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		// A null tId writes nothing, so the encoded struct is empty.
		if (null != tId) {
			_os.write(tId, 0);
		}
	}
	
	/**
	 * Created on the first readFrom and reused by every later read as the type template for tag 0.
	 */
	static MDW.UserId tIdCache;
	
	public void readFrom(JceInputStream _is) {
		if (null == tIdCache) {
			tIdCache = new MDW.UserId();
		}
		this.tId = (MDW.UserId)_is.read(tIdCache, 0, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
	}
}
