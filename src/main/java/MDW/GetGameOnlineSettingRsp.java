/*
 * Holds one int setting as a Jce struct: writeTo encodes iSetting at tag 0, readFrom decodes it
 * from the same tag, and display prints it by name. Equality depends on iSetting alone.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 获取游戏在线配置响应
 */

public final class GetGameOnlineSettingRsp extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGameOnlineSettingRsp";
    }

    public String fullClassName() {
        return "MDW.GetGameOnlineSettingRsp";
    }

    public GetGameOnlineSettingRsp()
    {
        this.iSetting = 0;
    }

    public GetGameOnlineSettingRsp(int iSetting)
    {
        this.iSetting = iSetting;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGameOnlineSettingRsp t = (GetGameOnlineSettingRsp) o;
            return
                    (JceUtil.equals(iSetting, t.iSetting));
        }
    }

    public int hashCode()
        {
            // Prints a stack trace on every call, then returns 0 for all instances; equal objects
            // still get equal hashes, but they all land in one bucket.
            try { throw new Exception("Need define key first!"); }
            catch(Exception ex) { ex.printStackTrace(); }
            return 0;
        }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(iSetting, 0);

    }

    public void readFrom(JceInputStream _is)
    {
        // False marks tag 0 as optional; the tag must stay the one writeTo uses or the value will
        // not round-trip.
        this.iSetting = _is.read(this.iSetting, 0, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSetting, "iSetting");

    }

    public int iSetting;

}
