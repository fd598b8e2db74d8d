/*
 * Holds one set of averaged network timing figures for a URL: remote and proxy IPs, total, DNS and
 * connect times, APN and network type. writeTo and readFrom move the eight fields through the JCE
 * streams under tags 0 to 7, each field using the same tag in both methods. display prints the
 * fields in that same order, and equals compares every field through JceUtil.equals.
 */
package com.duowan.imbox.gen.Comm;

public final class Performance extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public String sUrl = "";
    public String sRemoteIP = "";
    public String sProxyIP = "";
    public int iAvgTotalTime = 0;
    public int iAvgDNSTime = 0;
    public int iAvgConnectTime = 0;
    public String sAPN = "";
    public String sNetType = "";


    public Performance()
    {
    }

    /**
     * Stores the arguments as given; passing null for any String field makes writeTo leave out
     * that field's tag.
     */
    public Performance(String sUrl, String sRemoteIP, String sProxyIP, int iAvgTotalTime, int iAvgDNSTime, int iAvgConnectTime, String sAPN, String sNetType)
    {
        this.sUrl = sUrl;
        this.sRemoteIP = sRemoteIP;
        this.sProxyIP = sProxyIP;
        this.iAvgTotalTime = iAvgTotalTime;
        this.iAvgDNSTime = iAvgDNSTime;
        this.iAvgConnectTime = iAvgConnectTime;
        this.sAPN = sAPN;
        this.sNetType = sNetType;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        Performance t = (Performance) o;
        return (com.duowan.taf.jce.JceUtil.equals(sUrl, t.sUrl)) && (com.duowan.taf.jce.JceUtil.equals(sRemoteIP, t.sRemoteIP)) && (com.duowan.taf.jce.JceUtil.equals(sProxyIP, t.sProxyIP)) && (com.duowan.taf.jce.JceUtil.equals(iAvgTotalTime, t.iAvgTotalTime)) && (com.duowan.taf.jce.JceUtil.equals(iAvgDNSTime, t.iAvgDNSTime)) && (com.duowan.taf.jce.JceUtil.equals(iAvgConnectTime, t.iAvgConnectTime)) && (com.duowan.taf.jce.JceUtil.equals(sAPN, t.sAPN)) && (com.duowan.taf.jce.JceUtil.equals(sNetType, t.sNetType));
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
     * The copy is made by super.clone(). If that throws CloneNotSupportedException, the assert
     * fires when assertions are on, and otherwise null is returned.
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
        return "Comm.Performance";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.Performance";
    }

    /**
     * Null Strings are skipped rather than written, so their tags are absent from the stream,
     * while the three int timings are always written. Tag numbers here must stay in step with
     * readFrom, or fields would land in the wrong members.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        if(null != this.sUrl)
        {
            _os.write(sUrl, 0);
        }
        if(null != this.sRemoteIP)
        {
            _os.write(sRemoteIP, 1);
        }
        if(null != this.sProxyIP)
        {
            _os.write(sProxyIP, 2);
        }
        _os.write(iAvgTotalTime, 3);
        _os.write(iAvgDNSTime, 4);
        _os.write(iAvgConnectTime, 5);
        if(null != this.sAPN)
        {
            _os.write(sAPN, 6);
        }
        if(null != this.sNetType)
        {
            _os.write(sNetType, 7);
        }
    }

    /**
     * Reads tags 0 to 7 in the same order writeTo wrote them. Each int read is handed the field's
     * current value and the tag, and its result is cast back to int.
     */
    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        sUrl = _is.readString(0, false);
        sRemoteIP = _is.readString(1, false);
        sProxyIP = _is.readString(2, false);
        iAvgTotalTime = (int)_is.read(iAvgTotalTime, 3, false);
        iAvgDNSTime = (int)_is.read(iAvgDNSTime, 4, false);
        iAvgConnectTime = (int)_is.read(iAvgConnectTime, 5, false);
        sAPN = _is.readString(6, false);
        sNetType = _is.readString(7, false);
    }

    /**
     * Fields are printed in tag order, and _level is passed straight through to JceDisplayer,
     * which decides the layout.
     */
    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(sUrl, "sUrl");
        _ds.display(sRemoteIP, "sRemoteIP");
        _ds.display(sProxyIP, "sProxyIP");
        _ds.display(iAvgTotalTime, "iAvgTotalTime");
        _ds.display(iAvgDNSTime, "iAvgDNSTime");
        _ds.display(iAvgConnectTime, "iAvgConnectTime");
        _ds.display(sAPN, "sAPN");
        _ds.display(sNetType, "sNetType");
    }

}
