/*
 * Carries login fields: a long yyuid, two byte arrays vGuid and vToken, a user agent, a request
 * id, a device id, a bGetMsg flag that starts true, and an APN string. writeTo and readFrom use
 * tags 0 to 7 in declaration order. yyuid, iRequestId and bGetMsg are always written, while the
 * two arrays and three Strings are left out when null. readFrom relies on two static one-byte
 * template arrays that are created on its first call.
 */
package com.duowan.imbox.gen.Comm;

public final class PushCmdC2S_LoginReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public long yyuid = 0L;
    public byte[] vGuid = null;
    public String sUA = "";
    public byte[] vToken = null;
    public int iRequestId = 0;
    public String sDeviceId = "";
    public boolean bGetMsg = true;
    public String sAPN = "";


    public PushCmdC2S_LoginReq()
    {
    }

    /**
     * Arrays and Strings are stored by reference. A null vGuid or vToken passed here means tag 1
     * or tag 3 will not be written.
     */
    public PushCmdC2S_LoginReq(long yyuid, byte[] vGuid, String sUA, byte[] vToken, int iRequestId, String sDeviceId, boolean bGetMsg, String sAPN)
    {
        this.yyuid = yyuid;
        this.vGuid = vGuid;
        this.sUA = sUA;
        this.vToken = vToken;
        this.iRequestId = iRequestId;
        this.sDeviceId = sDeviceId;
        this.bGetMsg = bGetMsg;
        this.sAPN = sAPN;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        PushCmdC2S_LoginReq t = (PushCmdC2S_LoginReq) o;
        return (com.duowan.taf.jce.JceUtil.equals(yyuid, t.yyuid)) && (com.duowan.taf.jce.JceUtil.equals(vGuid, t.vGuid)) && (com.duowan.taf.jce.JceUtil.equals(sUA, t.sUA)) && (com.duowan.taf.jce.JceUtil.equals(vToken, t.vToken)) && (com.duowan.taf.jce.JceUtil.equals(iRequestId, t.iRequestId)) && (com.duowan.taf.jce.JceUtil.equals(sDeviceId, t.sDeviceId)) && (com.duowan.taf.jce.JceUtil.equals(bGetMsg, t.bGetMsg)) && (com.duowan.taf.jce.JceUtil.equals(sAPN, t.sAPN));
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
        return "Comm.PushCmdC2S_LoginReq";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.PushCmdC2S_LoginReq";
    }

    /**
     * Tag order here must match readFrom. For example, the token is tag 3, coming after sUA at tag
     * 2 and before iRequestId at tag 4.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        _os.write(yyuid, 0);
        if(null != this.vGuid)
        {
            _os.write(vGuid, 1);
        }
        if(null != this.sUA)
        {
            _os.write(sUA, 2);
        }
        if(null != this.vToken)
        {
            _os.write(vToken, 3);
        }
        _os.write(iRequestId, 4);
        if(null != this.sDeviceId)
        {
            _os.write(sDeviceId, 5);
        }
        _os.write(bGetMsg, 6);
        if(null != this.sAPN)
        {
            _os.write(sAPN, 7);
        }
    }

    /**
     * Template arrays, each holding a single zero byte, that are given to read for tags 1 and 3.
     * Because they are static, all instances share them.
     */
    static byte[] cache_vGuid;
    static byte[] cache_vToken;

    /**
     * Each template is built only while it is still null, so the first call sets both up and later
     * calls reuse them.
     */
    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        yyuid = (long)_is.read(yyuid, 0, false);
        if(cache_vGuid == null)
        {
            cache_vGuid = new byte[1];
            byte __var_1 = 0;
            cache_vGuid[0] = __var_1;
        }
        vGuid = (byte[]) _is.read(cache_vGuid, 1, false);
        sUA = _is.readString(2, false);
        if(cache_vToken == null)
        {
            cache_vToken = new byte[1];
            byte __var_2 = 0;
            cache_vToken[0] = __var_2;
        }
        vToken = (byte[]) _is.read(cache_vToken, 3, false);
        iRequestId = (int)_is.read(iRequestId, 4, false);
        sDeviceId = _is.readString(5, false);
        // bGetMsg passes its current value, true unless changed, to read under tag 6, and the
        // result is cast back to boolean.
        bGetMsg = (boolean)_is.read(bGetMsg, 6, false);
        sAPN = _is.readString(7, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(yyuid, "yyuid");
        _ds.display(vGuid, "vGuid");
        _ds.display(sUA, "sUA");
        _ds.display(vToken, "vToken");
        _ds.display(iRequestId, "iRequestId");
        _ds.display(sDeviceId, "sDeviceId");
        _ds.display(bGetMsg, "bGetMsg");
        _ds.display(sAPN, "sAPN");
    }

}
