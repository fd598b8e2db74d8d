/*
 * Wraps a single server-sent flag, whether picture uploads are compressed, as a JCE struct stored
 * at tag 0. The field starts as true, so a fresh instance and a decoded message that lacks tag 0
 * both leave compression on.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 服务器控制客户端行为的 标志
 */
public final class ServerControlFlag extends JceStruct implements Cloneable {

    /**
     *图片是否压缩
     */
    public boolean bPicUploadCompress = true;

    public String className() {
        return "MDW.ServerControlFlag";
    }

    public String fullClassName() {
        return "MDW.ServerControlFlag";
    }

    public ServerControlFlag() {
    }

    public ServerControlFlag(boolean bPicUploadCompress) {
        this.bPicUploadCompress = bPicUploadCompress;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServerControlFlag t = (ServerControlFlag) o;
        return (
                         JceUtil.equals(this.bPicUploadCompress, t.bPicUploadCompress)
                );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    /**
     * A boolean cannot be null, so tag 0 is written on every call, unlike the optional string and
     * struct fields in the sibling structs.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(bPicUploadCompress, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The current value is passed as the default, so an absent tag 0 keeps whatever the field
        // held, which is true on a new instance.
        bPicUploadCompress = _is.read(bPicUploadCompress, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(bPicUploadCompress, "bPicUploadCompress");
    }

}
