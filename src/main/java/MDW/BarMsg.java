/*
 * Holds a bar id, a name, a result code, a UserProfile and a description as a JCE struct under
 * tags 0 to 4. writeTo always writes lBarId and iResult, and writes the other three fields only
 * when they are non-null. readFrom reads the tags back in order, decoding tProfile against a
 * static template shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarMsg extends JceStruct implements Cloneable {

    public long lBarId = 0L;

    /**
     * Defaults to an empty string, so tag 1 is written unless the field is set to null.
     */
    public String sBarName = "";

    public int iResult = 0;

    public MDW.UserProfile tProfile = null;

    public String sDesc = "";

   public String className() {
        return "MDW.BarMsg";
   }
   public String fullClassName() {
        return "MDW.BarMsg";
   }

   public BarMsg() {
   }

   public BarMsg(long lBarId, String sBarName, int iResult, MDW.UserProfile tProfile, String sDesc) {
        this.lBarId = lBarId;
        this.sBarName = sBarName;
        this.iResult = iResult;
        this.tProfile = tProfile;
        this.sDesc = sDesc;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarMsg t = (BarMsg) o;
        // All five fields, including the nested profile, decide equality.
        ret =  JceUtil.equals(this.lBarId, t.lBarId)&&JceUtil.equals(this.sBarName, t.sBarName)&&JceUtil.equals(this.iResult, t.iResult)&&JceUtil.equals(this.tProfile, t.tProfile)&&JceUtil.equals(this.sDesc, t.sDesc);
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
           // Shallow copy: tProfile is shared between the clone and the original.
           o = (BarMsg)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		_os.write(lBarId, 0);
		if (null != sBarName) {
			_os.write(sBarName, 1);
		}
		_os.write(iResult, 2);
		if (null != tProfile) {
			_os.write(tProfile, 3);
		}
		if (null != sDesc) {
			_os.write(sDesc, 4);
		}
	}
	
	/**
	 * Template for the struct at tag 3, created once on first use and shared.
	 */
	static MDW.UserProfile tProfileCache;
	
	public void readFrom(JceInputStream _is) {
		this.lBarId = _is.read(lBarId, 0, false);
		// Read without a fallback value, unlike lBarId and iResult, which keep their current
		// values when their tags are absent.
		this.sBarName = _is.readString(1, false);
		this.iResult = _is.read(iResult, 2, false);
		if (null == tProfileCache) {
			tProfileCache = new MDW.UserProfile();
		}
		this.tProfile = (MDW.UserProfile)_is.read(tProfileCache, 3, false);
		this.sDesc = _is.readString(4, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lBarId, "lBarId");
		_ds.display(sBarName, "sBarName");
		_ds.display(iResult, "iResult");
		_ds.display(tProfile, "tProfile");
		_ds.display(sDesc, "sDesc");
	}
}
