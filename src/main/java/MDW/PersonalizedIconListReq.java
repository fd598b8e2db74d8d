/*
 * Wraps a single UserId as JCE tag 0, the only field in the struct. writeTo emits nothing when tId
 * is null, and readFrom decodes tag 0 as optional using a static UserId that tells the stream
 * which struct to build.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PersonalizedIconListReq extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.PersonalizedIconListReq";
    }

    public String fullClassName()
    {
        return "MDW.PersonalizedIconListReq";
    }

    public PersonalizedIconListReq()
    {
    }

    public PersonalizedIconListReq(UserId tId)
    {
        this.tId = tId;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        PersonalizedIconListReq t = (PersonalizedIconListReq) o;
        // Equality reduces to comparing tId, the sole field.
        return  (JceUtil.equals(tId, t.tId));
    }

    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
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

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if(null != tId) {
            _os.write(tId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // The template is shared through the static field by every instance and is created on the
        // first readFrom call only.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The cast assumes the stream hands back a UserId built from the template.
        this.tId = ((UserId)_is.read(cache_tId, 0, false));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }

    static UserId cache_tId;

    /**
     * Defaults to null, so a default-constructed request writes nothing at all in writeTo.
     */
    public UserId tId = null;

}
