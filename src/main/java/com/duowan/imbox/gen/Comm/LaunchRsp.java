/*
 * Launch response that gathers ten fields (a guid byte array, an int time, an UpgradeRsp, four
 * string lists, a ProxyList list, a ServerControlFlag and a ServerCustomResource) and moves them
 * through the JCE stream under tags 0 to 9 in declaration order. writeTo always writes iTime and
 * writes each reference field only when it is non-null. readFrom decodes the tags in the same
 * order, reading each reference field against its own static prototype. Each prototype is created
 * on the first call and shared by every instance. equals compares all ten fields, and display
 * lists them in tag order.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LaunchRsp extends JceStruct implements Cloneable {

    public byte[] vGuid = null;
    public int iTime = 0;
    public UpgradeRsp tUpgradeRsp = null;
    public ArrayList<String> vProxyList = null;
    public ArrayList<String> vYYProxyList = null;
    public ArrayList<String> vResProxyList = null;
    public ArrayList<String> vWebProxyList = null;
    public ArrayList<ProxyList> vProxyLists = null;
    public ServerControlFlag tFlag = null;
    public ServerCustomResource tResource = null;

    public String className() {
        return "Comm.LaunchRsp";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.LaunchRsp";
    }

    public LaunchRsp() {
    }

    /**
     * Every argument is stored as given; the arrays, lists and nested structs are shared with the
     * caller, not copied.
     */
    public LaunchRsp(byte[] vGuid, int iTime, UpgradeRsp tUpgradeRsp, ArrayList<String> vProxyList, ArrayList<String> vYYProxyList, ArrayList<String> vResProxyList, ArrayList<String> vWebProxyList, ArrayList<ProxyList> vProxyLists, ServerControlFlag tFlag, ServerCustomResource tResource) {
        this.vGuid = vGuid;
        this.iTime = iTime;
        this.tUpgradeRsp = tUpgradeRsp;
        this.vProxyList = vProxyList;
        this.vYYProxyList = vYYProxyList;
        this.vResProxyList = vResProxyList;
        this.vWebProxyList = vWebProxyList;
        this.vProxyLists = vProxyLists;
        this.tFlag = tFlag;
        this.tResource = tResource;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || this.getClass() != o.getClass()) {
            return false;
        }
        // Fields are compared in tag order, and the chain stops at the first mismatch.
        LaunchRsp t = (LaunchRsp) o;
        return (JceUtil.equals(this.vGuid, t.vGuid))
                && (JceUtil.equals(this.iTime, t.iTime))
                && (JceUtil.equals(this.tUpgradeRsp, t.tUpgradeRsp))
                && (JceUtil.equals(this.vProxyList, t.vProxyList))
                && (JceUtil.equals(this.vYYProxyList, t.vYYProxyList))
                && (JceUtil.equals(this.vResProxyList, t.vResProxyList))
                && (JceUtil.equals(this.vWebProxyList, t.vWebProxyList))
                && (JceUtil.equals(this.vProxyLists, t.vProxyLists))
                && (JceUtil.equals(this.tFlag, t.tFlag))
                && (JceUtil.equals(this.tResource, t.tResource))
                ;
    }

    /**
     * Zero hash for every instance, with a stack trace printed each call, which stays consistent
     * with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Gives the superclass clone result, or null if that throws CloneNotSupportedException.
     */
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
        // Because each reference field is guarded, a response with only iTime set encodes just tag
        // 1.
        if (null != vGuid) {
            _os.write(vGuid, 0);
        }
        // iTime is the one field written unconditionally, since an int cannot be null.
        _os.write(iTime, 1);
        if (null != tUpgradeRsp) {
            _os.write(tUpgradeRsp, 2);
        }
        // The four string lists take tags 3 to 6 in declaration order, and readFrom must keep that
        // same mapping.
        if (null != vProxyList) {
            _os.write(vProxyList, 3);
        }
        if (null != vYYProxyList) {
            _os.write(vYYProxyList, 4);
        }
        if (null != vResProxyList) {
            _os.write(vResProxyList, 5);
        }
        if (null != vWebProxyList) {
            _os.write(vWebProxyList, 6);
        }
        // Tag 7 holds the structured ProxyList list, separate from the plain string lists in tags
        // 3 to 6.
        if (null != vProxyLists) {
            _os.write(vProxyLists, 7);
        }
        if (null != tFlag) {
            _os.write(tFlag, 8);
        }
        if (null != tResource) {
            _os.write(tResource, 9);
        }
    }

    /**
     * The static caches below are read prototypes, one per reference field; each is built once by
     * readFrom and shared by all LaunchRsp objects.
     */
    static byte[] cache_vGuid;

    static UpgradeRsp cache_tUpgradeRsp;

    static ArrayList<String> cache_vProxyList;

    static ArrayList<String> cache_vYYProxyList;

    static ArrayList<String> cache_vResProxyList;

    static ArrayList<String> cache_vWebProxyList;

    static ArrayList<ProxyList> cache_vProxyLists;

    static ServerControlFlag cache_tFlag;

    static ServerCustomResource cache_tResource;

    public void readFrom(JceInputStream _is) {
        if (null == cache_vGuid) {
            // A one-element byte array is enough to give tag 0 a byte-array prototype.
            cache_vGuid = (byte[]) new byte[]{(byte) 0};
        }
        this.vGuid = (byte[]) _is.read(cache_vGuid, 0, false);

        // iTime needs no prototype; its current value is passed as the default.
        this.iTime = _is.read(this.iTime, 1, false);

        // Nested struct prototypes such as this one are plain default instances.
        if (null == cache_tUpgradeRsp) {
            cache_tUpgradeRsp = new UpgradeRsp();
        }
        this.tUpgradeRsp = (UpgradeRsp) _is.read(cache_tUpgradeRsp, 2, false);

        if (null == cache_vProxyList) {
            cache_vProxyList = new ArrayList<String>();
            // Each string-list prototype holds one empty string so the element type survives
            // erasure and can be seen by the reader.
            String tmp = "";
            cache_vProxyList.add(tmp);
        }
        this.vProxyList = (ArrayList<String>) _is.read(cache_vProxyList, 3, false);

        if (null == cache_vYYProxyList) {
            cache_vYYProxyList = new ArrayList<String>();
            String tmp = "";
            cache_vYYProxyList.add(tmp);
        }
        this.vYYProxyList = (ArrayList<String>) _is.read(cache_vYYProxyList, 4, false);

        if (null == cache_vResProxyList) {
            cache_vResProxyList = new ArrayList<String>();
            String tmp = "";
            cache_vResProxyList.add(tmp);
        }
        this.vResProxyList = (ArrayList<String>) _is.read(cache_vResProxyList, 5, false);

        if (null == cache_vWebProxyList) {
            cache_vWebProxyList = new ArrayList<String>();
            String tmp = "";
            cache_vWebProxyList.add(tmp);
        }
        this.vWebProxyList = (ArrayList<String>) _is.read(cache_vWebProxyList, 6, false);

        if (null == cache_vProxyLists) {
            cache_vProxyLists = new ArrayList<ProxyList>();
            // As in IpListRsp, one default ProxyList stands for the element type of tag 7.
            ProxyList tmp = new ProxyList();
            cache_vProxyLists.add(tmp);
        }
        this.vProxyLists = (ArrayList<ProxyList>) _is.read(cache_vProxyLists, 7, false);

        // The last two prototypes follow the same create-once rule for tags 8 and 9.
        if (null == cache_tFlag) {
            cache_tFlag = new ServerControlFlag();
        }
        this.tFlag = (ServerControlFlag) _is.read(cache_tFlag, 8, false);

        if (null == cache_tResource) {
            cache_tResource = new ServerCustomResource();
        }
        this.tResource = (ServerCustomResource) _is.read(cache_tResource, 9, false);

    }

    /**
     * Output order matches the tag order, which makes a printed struct easy to line up with its
     * encoding.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGuid, "vGuid");
        _ds.display(this.iTime, "iTime");
        _ds.display(this.tUpgradeRsp, "tUpgradeRsp");
        _ds.display(this.vProxyList, "vProxyList");
        _ds.display(this.vYYProxyList, "vYYProxyList");
        _ds.display(this.vResProxyList, "vResProxyList");
        _ds.display(this.vWebProxyList, "vWebProxyList");
        _ds.display(this.vProxyLists, "vProxyLists");
        _ds.display(this.tFlag, "tFlag");
        _ds.display(this.tResource, "tResource");

    }


}
