/*
 * Carries a generic request: a long id, an app id String, a type int that starts at -1, and a byte
 * payload. writeTo and readFrom handle these under tags 0 to 3. lRequestId and iType are always
 * written, while sAppId and vData are written only when not null. readFrom uses a static one-byte
 * template array for the payload, built on its first call.
 */
package com.duowan.imbox.gen.Comm;

public final class PushCmdC2S_Request extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public long lRequestId = 0L;
    public String sAppId = "";
    /**
     * Starts at -1 rather than 0, so an instance built with the no-arg constructor writes -1 under
     * tag 2 unless iType is set.
     */
    public int iType = -1;
    public byte[] vData = null;


    public PushCmdC2S_Request()
    {
    }

    /**
     * vData is kept by reference, so the caller's array and this field are the same object.
     */
    public PushCmdC2S_Request(long lRequestId, String sAppId, int iType, byte[] vData)
    {
        this.lRequestId = lRequestId;
        this.sAppId = sAppId;
        this.iType = iType;
        this.vData = vData;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        PushCmdC2S_Request t = (PushCmdC2S_Request) o;
        return (com.duowan.taf.jce.JceUtil.equals(lRequestId, t.lRequestId)) && (com.duowan.taf.jce.JceUtil.equals(sAppId, t.sAppId)) && (com.duowan.taf.jce.JceUtil.equals(iType, t.iType)) && (com.duowan.taf.jce.JceUtil.equals(vData, t.vData));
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
        return "Comm.PushCmdC2S_Request";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.PushCmdC2S_Request";
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        _os.write(lRequestId, 0);
        if(null != this.sAppId)
        {
            _os.write(sAppId, 1);
        }
        // iType is always written, even when it still holds -1.
        _os.write(iType, 2);
        if(null != this.vData)
        {
            _os.write(vData, 3);
        }
    }

    /**
     * Shared template for tag 3, holding a single zero byte, created lazily by readFrom.
     */
    static byte[] cache_vData;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        lRequestId = (long)_is.read(lRequestId, 0, false);
        sAppId = _is.readString(1, false);
        iType = (int)_is.read(iType, 2, false);
        if(cache_vData == null)
        {
            cache_vData = new byte[1];
            byte __var_1 = 0;
            cache_vData[0] = __var_1;
        }
        // The array returned by read is cast to byte[] and replaces vData.
        vData = (byte[]) _is.read(cache_vData, 3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(lRequestId, "lRequestId");
        _ds.display(sAppId, "sAppId");
        _ds.display(iType, "iType");
        _ds.display(vData, "vData");
    }

}
