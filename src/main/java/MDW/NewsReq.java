/*
 * Wraps a single UserId as a JCE request. writeTo encodes it under tag 0, and readFrom decodes it
 * from that tag, using a static prototype to choose the type.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NewsReq extends JceStruct implements Cloneable {

    public UserId userId = null;

    public String className() {
        return "MDW.NewsReq";
    }

    public String fullClassName() {
        return "MDW.NewsReq";
    }

    public NewsReq() {
    }

    public NewsReq(UserId userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NewsReq t = (NewsReq) o;
        return (JceUtil.equals(userId, t.userId));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares the same UserId object with
            // the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // With a null userId nothing is written, so the struct encodes no fields and a reader
        // finds no tag 0.
        if (null != userId) {
            _os.write(userId, 0);
        }
    }

    static UserId cache_userId;

    @Override
    public void readFrom(JceInputStream _is) {
        // The shared prototype is created lazily on the first decode; later calls reuse it.
        if (null == cache_userId) {
            cache_userId = new UserId();
        }
        userId = (UserId) _is.read(cache_userId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(userId, "userId");
    }
}
