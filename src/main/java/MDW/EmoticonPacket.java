/*
 * Holds one emoticon packet entry as a JCE struct: a packet name, a flag string, an archive URL
 * string and a long version. The fields travel under tags 0 to 3 in both writeTo and readFrom, and
 * display lists them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class EmoticonPacket extends JceStruct implements Cloneable {

    public String sPacketName = "";
    public String sEmocFlag = "";
    public String sZipUrl = "";
    public long lVer = 0L;

    public String className() {
        return "MDW.EmoticonPacket";
    }
   
    public String fullClassName() {
        return "MDW.EmoticonPacket";
    }
    

    public EmoticonPacket() {
    }

    public EmoticonPacket(
        String sPacketName,
        String sEmocFlag,
        String sZipUrl,
        long lVer) {
        this.sPacketName = sPacketName;
        this.sEmocFlag = sEmocFlag;
        this.sZipUrl = sZipUrl;
        this.lVer = lVer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmoticonPacket t = (EmoticonPacket) o;
        // Equal only when all four fields match, the version included.
        return (JceUtil.equals(sPacketName, t.sPacketName)
        && JceUtil.equals(sEmocFlag, t.sEmocFlag)
        && JceUtil.equals(sZipUrl, t.sZipUrl)
        && JceUtil.equals(lVer, t.lVer));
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
        // Only the three strings are null-checked. A null one is omitted from the encoding, while
        // lVer is written every time.
        if (null != sPacketName) {
            _os.write(sPacketName, 0);
        }
        if (null != sEmocFlag) {
            _os.write(sEmocFlag, 1);
        }
        if (null != sZipUrl) {
            _os.write(sZipUrl, 2);
        }
        _os.write(lVer, 3);
    }
    
    public void readFrom(JceInputStream _is) {
        // Reading mirrors the tags used by writeTo. If a peer numbered them differently, values
        // would be paired with the wrong fields.
        this.sPacketName = _is.readString(0, false);
        this.sEmocFlag = _is.readString(1, false);
        this.sZipUrl = _is.readString(2, false);
        // lVer passes its current value as the fallback, so a missing tag 3 leaves the version
        // unchanged, which is 0 on a new object.
        this.lVer = _is.read(lVer, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sPacketName, "sPacketName");
        _ds.display(sEmocFlag, "sEmocFlag");
        _ds.display(sZipUrl, "sZipUrl");
        _ds.display(lVer, "lVer");
    }

}
