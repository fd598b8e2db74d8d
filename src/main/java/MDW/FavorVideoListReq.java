/*
 * Request made of a nested UserId and a long starting id, encoded as a JCE struct under tags 0 and
 * 1. writeTo skips a null user, and readFrom decodes the user through a static prototype shared by
 * all instances. display prints both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FavorVideoListReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public long lBeginId = 0L;

    public String className() {
        return "MDW.FavorVideoListReq";
    }
   
    public String fullClassName() {
        return "MDW.FavorVideoListReq";
    }
    

    public FavorVideoListReq() {
    }

    public FavorVideoListReq(
        UserId tId,
        long lBeginId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FavorVideoListReq t = (FavorVideoListReq) o;
        return (JceUtil.equals(tId, t.tId)
        && JceUtil.equals(lBeginId, t.lBeginId));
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
        // Without a user, only lBeginId reaches the stream.
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lBeginId, 1);
    }
    
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        // lBeginId passes its current value as the default, so an absent tag 1 leaves it at 0 on a
        // new object.
        this.lBeginId = _is.read(lBeginId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lBeginId, "lBeginId");
    }

    /**
     * Declared without an initializer, so it stays null until readFrom first runs.
     */
    static UserId cache_tId;
}
