/*
 * Wraps one list of Long message ids, vMsgId, as a JCE struct under tag 0. writeTo omits the tag
 * when the list is null. readFrom reads the list back using a static one-element template list,
 * which is built once and shared across instances.
 */
package com.duowan.imbox.gen.Comm;

public final class PushCmdCOM_AckPack extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    /**
     * Starts null, so a fresh instance writes nothing at all until a list is assigned.
     */
    public java.util.ArrayList<Long> vMsgId = null;


    public PushCmdCOM_AckPack()
    {
    }

    public PushCmdCOM_AckPack(java.util.ArrayList<Long> vMsgId)
    {
        this.vMsgId = vMsgId;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        PushCmdCOM_AckPack t = (PushCmdCOM_AckPack) o;
        return (com.duowan.taf.jce.JceUtil.equals(vMsgId, t.vMsgId));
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
        return "Comm.PushCmdCOM_AckPack";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.PushCmdCOM_AckPack";
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        if(null != this.vMsgId)
        {
            _os.write(vMsgId, 0);
        }
    }

    /**
     * Template holding a single 0L that is handed to read for tag 0.
     */
    static java.util.ArrayList<Long> cache_vMsgId;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        if(cache_vMsgId == null)
        {
            cache_vMsgId = new java.util.ArrayList<Long>();
            // The long 0 is boxed to a Long when it is added to the list.
            long __var_1 = 0;
            cache_vMsgId.add(__var_1);
        }
        // The list read returns is cast to ArrayList<Long> and replaces vMsgId.
        vMsgId = (java.util.ArrayList<Long>) _is.read(cache_vMsgId, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(vMsgId, "vMsgId");
    }

}
