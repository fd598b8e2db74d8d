/*
 * Carries one emoticon bullet-screen record as a JCE struct: an id, a user id, a start time, a
 * nested EmoticonDesc and a count. writeTo encodes the fields under tags 0 to 4, and readFrom
 * decodes them under the same tags. display renders them as named text. Both directions must keep
 * the tag numbers in step, because the tag, not the field order, pairs a value with its field on
 * the other side.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class EmoBulletScreenInfo extends JceStruct implements Cloneable {

    public long lId = 0L;
    public long lYyuid = 0L;
    public long lStartTime = 0L;
    public EmoticonDesc tEmoDesc = null;
    public int iCount = 0;

    public String className() {
        return "MDW.EmoBulletScreenInfo";
    }
   
    public String fullClassName() {
        return "MDW.EmoBulletScreenInfo";
    }
    

    public EmoBulletScreenInfo() {
    }

    public EmoBulletScreenInfo(
        long lId,
        long lYyuid,
        long lStartTime,
        EmoticonDesc tEmoDesc,
        int iCount) {
        this.lId = lId;
        this.lYyuid = lYyuid;
        this.lStartTime = lStartTime;
        this.tEmoDesc = tEmoDesc;
        this.iCount = iCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmoBulletScreenInfo t = (EmoBulletScreenInfo) o;
        // Two records are equal only when all five fields match, the nested description included.
        return (JceUtil.equals(lId, t.lId)
        && JceUtil.equals(lYyuid, t.lYyuid)
        && JceUtil.equals(lStartTime, t.lStartTime)
        && JceUtil.equals(tEmoDesc, t.tEmoDesc)
        && JceUtil.equals(iCount, t.iCount));
    }
    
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
            assert false;
        }

        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(lId, 0);
        _os.write(lYyuid, 1);
        _os.write(lStartTime, 2);
        // A null description is left out of the stream, so tag 3 is absent from the output while
        // the four numeric fields are always written.
        if (null != tEmoDesc) {
            _os.write(tEmoDesc, 3);
        }
        _os.write(iCount, 4);
    }
    
    public void readFrom(JceInputStream _is) {
        this.lId = _is.read(lId, 0, false);
        this.lYyuid = _is.read(lYyuid, 1, false);
        this.lStartTime = _is.read(lStartTime, 2, false);
        // The static prototype is built once, on the first read by any instance of this class. It
        // is then handed to the stream as the type template for the nested struct at tag 3.
        if (null == cache_tEmoDesc) {
            cache_tEmoDesc = new EmoticonDesc();
        }
        this.tEmoDesc = (EmoticonDesc)_is.read(cache_tEmoDesc, 3, false);
        this.iCount = _is.read(iCount, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lId, "lId");
        _ds.display(lYyuid, "lYyuid");
        _ds.display(lStartTime, "lStartTime");
        _ds.display(tEmoDesc, "tEmoDesc");
        _ds.display(iCount, "iCount");
    }

    /**
     * Declared without an initializer, so it stays null until readFrom first runs.
     */
    static EmoticonDesc cache_tEmoDesc;
}
