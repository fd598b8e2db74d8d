/*
 * Wraps a single int, iState, as a JCE struct: writeTo puts it under tag 0, and readFrom reads it
 * back from the same tag and casts the result to int. equals compares only iState, and className
 * and fullClassName return fixed short and packaged names.
 */
package com.duowan.imbox.gen.Comm;

public final class PushCmdC2S_Heartbeat extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public int iState = 0;


    public PushCmdC2S_Heartbeat()
    {
    }

    public PushCmdC2S_Heartbeat(int iState)
    {
        this.iState = iState;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        PushCmdC2S_Heartbeat t = (PushCmdC2S_Heartbeat) o;
        return (com.duowan.taf.jce.JceUtil.equals(iState, t.iState));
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
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public String className()
    {
        return "Comm.PushCmdC2S_Heartbeat";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.PushCmdC2S_Heartbeat";
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        // Always written, including the default 0.
        _os.write(iState, 0);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        // The current iState is passed to read along with tag 0 and false. A stream written by
        // writeTo always carries this tag.
        iState = (int)_is.read(iState, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(iState, "iState");
    }

}
