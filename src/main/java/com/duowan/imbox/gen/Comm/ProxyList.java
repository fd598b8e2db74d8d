/*
 * Pairs a proxy list kind in iType with a list of String entries in vProxyList, and moves both
 * through the JCE streams under tags 0 and 1. readFrom depends on a static one-element template
 * list, cache_vProxyList. It is built on first use and then shared by every instance.
 */
package com.duowan.imbox.gen.Comm;

public final class ProxyList extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public int iType = 0;
    public java.util.ArrayList<String> vProxyList = null;


    public ProxyList()
    {
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * in this struct.
     */
    public ProxyList(int iType, java.util.ArrayList<String> vProxyList)
    {
        this.iType = iType;
        this.vProxyList = vProxyList;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass())
            return false;
        ProxyList t = (ProxyList) o;
        return (com.duowan.taf.jce.JceUtil.equals(iType, t.iType)) && (com.duowan.taf.jce.JceUtil.equals(vProxyList, t.vProxyList));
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
        return "Comm.ProxyList";
    }

    public String fullClassName()
    {
        return "com.duowan.imbox.gen.Comm.ProxyList";
    }

    /**
     * iType is always written, but a null vProxyList leaves tag 1 out of the stream.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
    {
        _os.write(iType, 0);
        if(null != this.vProxyList)
        {
            _os.write(vProxyList, 1);
        }
    }

    /**
     * Template handed to read for tag 1. It holds one empty String and is filled lazily, once, by
     * readFrom.
     */
    static java.util.ArrayList<String> cache_vProxyList;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is)
    {
        iType = (int)_is.read(iType, 0, false);
        if(cache_vProxyList == null)
        {
            cache_vProxyList = new java.util.ArrayList<String>();
            String __var_1 = "";
            cache_vProxyList.add(__var_1);
        }
        // Whatever read returns for tag 1 replaces vProxyList outright, cast to ArrayList<String>.
        vProxyList = (java.util.ArrayList<String>) _is.read(cache_vProxyList, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(vProxyList, "vProxyList");
    }

}
