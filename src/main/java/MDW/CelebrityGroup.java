/*
 * Bundles a name string, a list of CelebrityProfile structs and two ints as a JCE struct. writeTo
 * emits them under tags 0 to 3 and readFrom decodes the same tags. Each list element is encoded
 * through its own writeTo and readFrom. The list starts null and is omitted until assigned.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CelebrityGroup extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CelebrityGroup";
    }

    public String fullClassName() {
        return "MDW.CelebrityGroup";
    }

    public String sGroupName = "";
    
    /**
     * Null by default, unlike the strings. An empty list is not null, so writeTo still emits it
     * under tag 1.
     */
    public ArrayList<CelebrityProfile> vCelebrity = null;
    
    public int iIndexDynamic = 0;
    
    public int iCelebrityType = 0;

    public CelebrityGroup() {
    }

    public CelebrityGroup(
        String sGroupName,
        ArrayList<CelebrityProfile> vCelebrity,
        int    iIndexDynamic,
        int    iCelebrityType
    ) {
        this.sGroupName = sGroupName;
        this.vCelebrity = vCelebrity;
        this.iIndexDynamic = iIndexDynamic;
        this.iCelebrityType = iCelebrityType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CelebrityGroup t = (CelebrityGroup) o;
        // The list comparison goes through JceUtil.equals, which also handles a null list on
        // either side.
        return (
            (JceUtil.equals(sGroupName, t.sGroupName)) && 
            (JceUtil.equals(vCelebrity, t.vCelebrity)) && 
            (JceUtil.equals(iIndexDynamic, t.iIndexDynamic)) && 
            (JceUtil.equals(iCelebrityType, t.iCelebrityType))
        );
    }
    @Override
    public int hashCode() {
        try {
            // Prints a stack trace on every call and returns 0, so all groups share one hash.
            throw new Exception("Need define key first!");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone() {
        Object o = null;
        try {
            // The copy refers to the same vCelebrity list object, so changes to the list show
            // through both instances.
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sGroupName) {
            _os.write(sGroupName, 0);
        }
        if (null != vCelebrity) {
            _os.write(vCelebrity, 1);
        }
        _os.write(iIndexDynamic, 2);
        _os.write(iCelebrityType, 3);
    }

    /**
     * Static list holding one CelebrityProfile. It is built once and shared by all instances, and
     * it tells the stream the element type to decode for tag 1.
     */
    static ArrayList<CelebrityProfile> cache_vCelebrity;

    @Override
    public void readFrom(JceInputStream _is) {
        this.sGroupName = _is.readString(0, false);
        if (null == cache_vCelebrity) {
            cache_vCelebrity = new ArrayList<CelebrityProfile>();
            CelebrityProfile _cv = new CelebrityProfile();
            cache_vCelebrity.add(_cv);
        }
        // The stream result is cast to the list type without a check; the template above fixes the
        // element type it builds.
        this.vCelebrity = (ArrayList<CelebrityProfile>) _is.read(cache_vCelebrity, 1, false);
        // If tag 2 or tag 3 is missing, the matching int keeps its value from before the call.
        this.iIndexDynamic = (int) _is.read(this.iIndexDynamic, 2, false);
        this.iCelebrityType = (int) _is.read(this.iCelebrityType, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sGroupName, "sGroupName");
        _ds.display(this.vCelebrity, "vCelebrity");
        _ds.display(this.iIndexDynamic, "iIndexDynamic");
        _ds.display(this.iCelebrityType, "iCelebrityType");
    }
}
