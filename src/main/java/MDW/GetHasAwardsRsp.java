/*
 * Holds a reply with three int fields and one string and moves it to and from the Jce tag-based
 * binary format: writeTo emits each field under a fixed tag from 0 to 3, readFrom reads the same
 * tags back in the same order, and display renders them as named text. The tag numbers in writeTo
 * and readFrom must stay paired, because a value read under the wrong tag lands in the wrong
 * field.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 获取是否有奖励的返回
 */
public final class GetHasAwardsRsp extends JceStruct implements Cloneable {
    //是否存在奖励
    public int iHasAwards = 0;
    //描述字符串
    public String sDesc = "";
    //连续天数
    public int iContinuedDays = 0;
    //是否为Hezi专家
    public int iIsHeziExpert = 0;

    public String className() {
        return "MDW.GetHasAwardsRsp";
    }

    public String fullClassName() {
        return "MDW.GetHasAwardsRsp";
    }

    public GetHasAwardsRsp()
    {
    }

    /**
     * Stores the arguments as given; sDesc may be null here, in which case writeTo leaves tag 1
     * out of the stream.
     */
    public GetHasAwardsRsp(int iHasAwards, String sDesc, int iContinuedDays, int iIsHeziExpert)
    {
        this.iHasAwards = iHasAwards;
        this.sDesc = sDesc;
        this.iContinuedDays = iContinuedDays;
        this.iIsHeziExpert = iIsHeziExpert;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;
        GetHasAwardsRsp t = (GetHasAwardsRsp) other;
        // All four fields are compared through JceUtil, so two replies are equal only when every
        // field matches.
        return (
                JceUtil.equals(this.iHasAwards, t.iHasAwards) &&
                        JceUtil.equals(this.sDesc, t.sDesc) &&
                        JceUtil.equals(this.iContinuedDays, t.iContinuedDays) &&
                        JceUtil.equals(this.iIsHeziExpert, t.iIsHeziExpert)
        );
    }

    @Override
    public int hashCode()
    {
        // Throws and at once catches an exception just to print its stack trace, then returns 0
        // for every instance, so equal objects still share a hash.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try {
            // Object.clone makes a shallow field copy; the catch is not reached because the class
            // implements Cloneable.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.iHasAwards, 0);
        if (null != this.sDesc) {
            _os.write(this.sDesc, 1);
        }
        _os.write(this.iContinuedDays, 2);
        _os.write(this.iIsHeziExpert, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Each int read passes the field's current value as the default, so a tag absent from the
        // stream leaves that field unchanged; the false argument makes every tag optional.
        this.iHasAwards = _is.read(this.iHasAwards, 0, false);
        this.sDesc = _is.readString(1, false);
        this.iContinuedDays = _is.read(this.iContinuedDays, 2, false);
        this.iIsHeziExpert = _is.read(this.iIsHeziExpert, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iHasAwards, "iHasAwards");
        _ds.display(this.sDesc, "sDesc");
        _ds.display(this.iContinuedDays, "iContinuedDays");
        _ds.display(this.iIsHeziExpert, "iIsHeziExpert");
    }
}
