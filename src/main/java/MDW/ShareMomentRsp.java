/*
 * Returns the shared moment and a message as a JCE struct, with a MomentInf at tag 0 and a string
 * at tag 1. Both fields are references, so writeTo may emit neither, one or both tags, and
 * readFrom treats each as optional. Decoding the moment relies on a static MomentInf template that
 * is built on the first read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ShareMomentRsp extends JceStruct implements Cloneable {

    /**
     *分享的moment信息
     */
    public MomentInf tMoment = null;
    /**
     *提示消息
     */
    public String sMsg = "";

    public String className() {
        return "MDW.ShareMomentRsp";
    }

    public String fullClassName() {
        return "MDW.ShareMomentRsp";
    }

    public ShareMomentRsp() {
    }

    public ShareMomentRsp(MomentInf tMoment, String sMsg) {
        this.tMoment = tMoment;
        this.sMsg = sMsg;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareMomentRsp t = (ShareMomentRsp) o;
        return (
                         JceUtil.equals(this.tMoment, t.tMoment) && 
                        JceUtil.equals(this.sMsg, t.sMsg)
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
    
    public void writeTo(JceOutputStream _os) {
        // A null moment leaves tag 0 out, so a reply can carry only the message.
        if(tMoment != null) {
            _os.write(tMoment, 0);
        }
        if(sMsg != null) {
            _os.write(sMsg, 1);
        }
    }

    /**
     * One MomentInf for the whole class, created lazily and passed to the stream as the template
     * for the nested struct at tag 0.
     */
    static MomentInf cache_tMoment;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tMoment) {
            cache_tMoment = new MomentInf();
        }
        tMoment = (MomentInf) _is.read(cache_tMoment, 0, false);
        // The message string is read without a default argument, so it takes whatever the stream
        // yields for tag 1.
        sMsg = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tMoment, "tMoment");
        _ds.display(sMsg, "sMsg");
    }

}
