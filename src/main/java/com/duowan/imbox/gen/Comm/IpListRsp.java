/*
 * Response holding a list of ProxyList entries under JCE tag 0. writeTo emits the list only when
 * it is non-null. readFrom decodes it against the static cache_vProxyLists prototype, which it
 * creates on first use with one empty ProxyList so the element type can be seen at run time. That
 * prototype is shared by every IpListRsp instance, and LaunchRsp carries the same list type under
 * tag 7.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IpListRsp extends JceStruct implements Cloneable {

    public ArrayList<ProxyList> vProxyLists = null;

    public String className() {
        return "Comm.IpListRsp";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.IpListRsp";
    }

    public IpListRsp() {
    }

    public IpListRsp(ArrayList<ProxyList> vProxyLists) {
        this.vProxyLists = vProxyLists;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || this.getClass() != o.getClass()) {
            return false;
        }
        IpListRsp t = (IpListRsp) o;
        return (JceUtil.equals(this.vProxyLists, t.vProxyLists))
                ;
    }

    /**
     * Constant zero hash with a printed stack trace on each call.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing at all, so the encoded struct then contains no tags.
        if (null != vProxyLists) {
            _os.write(vProxyLists, 0);
        }
    }

    /**
     * Null until the first readFrom; after that it is reused and never reset.
     */
    static ArrayList<ProxyList> cache_vProxyLists;

    public void readFrom(JceInputStream _is) {
        if (null == cache_vProxyLists) {
            cache_vProxyLists = new ArrayList<ProxyList>();
            ProxyList tmp = new ProxyList();
            cache_vProxyLists.add(tmp);
        }
        // The decoded list replaces whatever vProxyLists held before; the unchecked cast assumes
        // tag 0 holds a list like the prototype.
        this.vProxyLists = (ArrayList<ProxyList>) _is.read(cache_vProxyLists, 0, false);

    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vProxyLists, "vProxyLists");

    }


}
