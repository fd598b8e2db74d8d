/*
 * Wraps a single string sMsg as a response and converts it to and from the JCE tagged format under
 * tag 0. Because the only field is a string, readFrom reads it directly and no static template is
 * needed.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeziIdRsp extends JceStruct implements Cloneable {

    public HeziIdRsp()
    {
        sMsg = "";
    }

    public HeziIdRsp(String sMsg)
    {
        this.sMsg = "";
        this.sMsg = sMsg;
    }

    public String className()
    {
        return "MDW.HeziIdRsp";
    }

    public String fullClassName()
    {
        return "MDW.HeziIdRsp";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeziIdRsp t = (HeziIdRsp)o;
            // Two instances are equal only when they are of the exact same class and their sMsg
            // values match.
            return true && JceUtil.equals(sMsg, t.sMsg);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null sMsg produces an encoding with no tags, while the default "" still writes tag 0.
        if(sMsg != null)
        {
            _os.write(sMsg, 0);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // No current value is passed in, so after decoding sMsg holds whatever readString returns
        // for tag 0, replacing the prior value.
        sMsg = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
    }

    public String sMsg;
}
