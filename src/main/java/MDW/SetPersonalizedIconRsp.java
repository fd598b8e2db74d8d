/*
 * Holds the message returned for a personalized icon request, as a JCE struct whose only field is
 * the string at tag 0. When the message is null nothing is written, so the encoded struct is then
 * empty.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SetPersonalizedIconRsp extends JceStruct implements Cloneable {

    /**
     *提示
     */
    public String sMsg = "";

    public String className() {
        return "MDW.SetPersonalizedIconRsp";
    }

    public String fullClassName() {
        return "MDW.SetPersonalizedIconRsp";
    }

    public SetPersonalizedIconRsp() {
    }

    public SetPersonalizedIconRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetPersonalizedIconRsp t = (SetPersonalizedIconRsp) o;
        return (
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
    
    /**
     * An empty string is still written. Only a null message suppresses tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        if(sMsg != null) {
            _os.write(sMsg, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The string read has no default argument, so sMsg is replaced by whatever the stream
        // yields for tag 0, rather than keeping its prior value.
        sMsg = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
    }

}
