/*
 * Wraps one int request id as a JCE struct, written and read under tag 0. equals compares just
 * that field, and display prints it with its name.
 */
package com.duowan.imbox.gen.Comm;

public final class PushCmdC2S_LogoutReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public int iRequestId = 0;


    public PushCmdC2S_LogoutReq()
    {
    }

    public PushCmdC2S_LogoutReq(int iRequestId)
    {
        this.iRequestId = iRequestId;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        PushCmdC2S_LogoutReq t = (PushCmdC2S_LogoutReq) o;
        return (com.duowan.taf.jce.JceUtil.equals(iRequestId, t.iRequestId));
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

    /**
     * The copy comes from super.clone(). If CloneNotSupportedException is thrown, the assert fires
     * when assertions are enabled, and otherwise null is returned.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public String className()
    {
        return "Comm.PushCmdC2S_LogoutReq";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.PushCmdC2S_LogoutReq";
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        // Written unconditionally, since an int field can never be null.
        _os.write(iRequestId, 0);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        // Reads tag 0 into iRequestId, passing the current value and false to read, and casts the
        // result to int.
        iRequestId = (int)_is.read(iRequestId, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(iRequestId, "iRequestId");
    }

}
