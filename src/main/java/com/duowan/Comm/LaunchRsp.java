/*
 * Serializable response record coded through the Jce classes under tags 0 to 6. It carries a GUID
 * byte array, an integer iTime, an UpgradeRsp and four string lists. writeTo writes iTime at tag 1
 * every time and every other field only when it is non-null. readFrom reads all seven tags as
 * optional, in the same ascending order. The static cache_ fields are lazily created prototypes
 * that give the reader each tag's shape: a one-byte array, an empty UpgradeRsp, and string lists
 * holding one element each. equals compares every field, display prints them by name, and hashCode
 * yields a constant.
 */
package com.duowan.Comm;

import com.duowan.imbox.gen.Comm.UpgradeRsp;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LaunchRsp extends JceStruct implements Cloneable
{
    /**
     * This static prototype is shared by every instance; it is built on the first readFrom and
     * reused after that.
     */
    static byte[] cache_vGuid;
    public byte[] vGuid = null;
    public int iTime = 0;
    static UpgradeRsp cache_tUpgradeRsp;
    public UpgradeRsp tUpgradeRsp = null;
    static ArrayList<String> cache_vProxyList;
    /**
     * Each list field starts out null, so a new instance writes none of tags 3 to 6 until a list
     * is set.
     */
    public ArrayList<String> vProxyList = null;
    static ArrayList<String> cache_vYYProxyList;
    public ArrayList<String> vYYProxyList = null;
    static ArrayList<String> cache_vResProxyList;
    public ArrayList<String> vResProxyList = null;
    static ArrayList<String> cache_vWebProxyList;
    public ArrayList<String> vWebProxyList = null;
    public LaunchRsp() {
    
    }
    /**
     * The array, the UpgradeRsp and the lists are stored by reference and not copied, so later
     * changes by the caller show up in this object.
     */
    public LaunchRsp(final byte[] vGuid, final int iTime, final UpgradeRsp tUpgradeRsp, final ArrayList<String> vProxyList, final ArrayList<String> vYYProxyList, final ArrayList<String> vResProxyList, final ArrayList<String> vWebProxyList) {
        this.vGuid = vGuid;
        this.iTime = iTime;
        this.tUpgradeRsp = tUpgradeRsp;
        this.vProxyList = vProxyList;
        this.vYYProxyList = vYYProxyList;
        this.vResProxyList = vResProxyList;
        this.vWebProxyList = vWebProxyList;
    }
    public final String className() {
        return "Comm.LaunchRsp";
    }
    public final String fullClassName() {
        return "com.duowan.Comm.LaunchRsp";
    }
    public final byte[] getVGuid() {
        return this.vGuid;
    }
    public final void setVGuid(final byte[] vGuid) {
        this.vGuid = vGuid;
    }
    public final int getITime() {
        return this.iTime;
    }
    public final void setITime(final int iTime) {
        this.iTime = iTime;
    }
    public final UpgradeRsp getTUpgradeRsp() {
        return this.tUpgradeRsp;
    }
    public final void setTUpgradeRsp(final UpgradeRsp tUpgradeRsp) {
        this.tUpgradeRsp = tUpgradeRsp;
    }
    public final ArrayList<String> getVProxyList() {
        return this.vProxyList;
    }
    public final void setVProxyList(final ArrayList<String> vProxyList) {
        this.vProxyList = vProxyList;
    }
    public final ArrayList<String> getVYYProxyList() {
        return this.vYYProxyList;
    }
    public final void setVYYProxyList(final ArrayList<String> vyyProxyList) {
        this.vYYProxyList = vyyProxyList;
    }
    public final ArrayList<String> getVResProxyList() {
        return this.vResProxyList;
    }
    public final void setVResProxyList(final ArrayList<String> vResProxyList) {
        this.vResProxyList = vResProxyList;
    }
    public final ArrayList<String> getVWebProxyList() {
        return this.vWebProxyList;
    }
    public final void setVWebProxyList(final ArrayList<String> vWebProxyList) {
        this.vWebProxyList = vWebProxyList;
    }
    /**
     * A null argument yields false; otherwise o is cast to LaunchRsp and all seven fields must
     * agree through JceUtil.equals.
     */
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final LaunchRsp launchRsp = (LaunchRsp)o;
        return JceUtil.equals(this.vGuid, launchRsp.vGuid) && JceUtil.equals(this.iTime, launchRsp.iTime) && JceUtil.equals(this.tUpgradeRsp, launchRsp.tUpgradeRsp) && JceUtil.equals(this.vProxyList, launchRsp.vProxyList) && JceUtil.equals(this.vYYProxyList, launchRsp.vYYProxyList) && JceUtil.equals(this.vResProxyList, launchRsp.vResProxyList) && JceUtil.equals(this.vWebProxyList, launchRsp.vWebProxyList);
    }
    /**
     * Returns 0 for every instance after printing a stack trace, so all LaunchRsp objects share
     * one hash value.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    /**
     * When assertions are off, a failed super.clone leaves clone null, and that null is what the
     * caller receives.
     */
    public final Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }
        return clone;
    }
    /**
     * Unlike CommStat's tag 0, tag 0 here is skipped when vGuid is null; for example, a default
     * instance encodes only tag 1, carrying iTime 0.
     */
    public final void writeTo(final JceOutputStream jceOutputStream) {
        if (this.vGuid != null) {
            jceOutputStream.write(this.vGuid, 0);
        }
        jceOutputStream.write(this.iTime, 1);
        if (this.tUpgradeRsp != null) {
            jceOutputStream.write(this.tUpgradeRsp, 2);
        }
        if (this.vProxyList != null) {
            jceOutputStream.write(this.vProxyList, 3);
        }
        if (this.vYYProxyList != null) {
            jceOutputStream.write(this.vYYProxyList, 4);
        }
        if (this.vResProxyList != null) {
            jceOutputStream.write(this.vResProxyList, 5);
        }
        if (this.vWebProxyList != null) {
            jceOutputStream.write(this.vWebProxyList, 6);
        }
    }
    /**
     * Fields are filled in ascending tag order, which is the same order writeTo uses to emit them.
     */
    public final void readFrom(final JceInputStream jceInputStream) {
        if (LaunchRsp.cache_vGuid == null) {
            (LaunchRsp.cache_vGuid = new byte[1])[0] = 0;
        }
        this.vGuid = (byte[])jceInputStream.read((Object)LaunchRsp.cache_vGuid, 0, false);
        // The current iTime is passed in as the default value for reading tag 1.
        this.iTime = jceInputStream.read(this.iTime, 1, false);
        if (LaunchRsp.cache_tUpgradeRsp == null) {
            LaunchRsp.cache_tUpgradeRsp = new UpgradeRsp();
        }
        this.tUpgradeRsp = (UpgradeRsp)jceInputStream.read(LaunchRsp.cache_tUpgradeRsp, 2, false);
        // A list holding one empty string is the prototype for a string list, and tags 4, 5 and 6
        // follow the same pattern below.
        if (LaunchRsp.cache_vProxyList == null) {
            (LaunchRsp.cache_vProxyList = new ArrayList<String>()).add("");
        }
        // The decoded list goes through the setter, which only assigns the field.
        this.setVProxyList((ArrayList<String>)jceInputStream.read((Object)LaunchRsp.cache_vProxyList, 3, false));
        if (LaunchRsp.cache_vYYProxyList == null) {
            (LaunchRsp.cache_vYYProxyList = new ArrayList<String>()).add("");
        }
        this.setVYYProxyList((ArrayList<String>)jceInputStream.read((Object)LaunchRsp.cache_vYYProxyList, 4, false));
        if (LaunchRsp.cache_vResProxyList == null) {
            (LaunchRsp.cache_vResProxyList = new ArrayList<String>()).add("");
        }
        this.setVResProxyList((ArrayList<String>)jceInputStream.read((Object)LaunchRsp.cache_vResProxyList, 5, false));
        if (LaunchRsp.cache_vWebProxyList == null) {
            (LaunchRsp.cache_vWebProxyList = new ArrayList<String>()).add("");
        }
        this.setVWebProxyList((ArrayList<String>)jceInputStream.read((Object)LaunchRsp.cache_vWebProxyList, 6, false));
    }
    /**
     * Appends all seven fields, each labelled by name, in tag order, and passes n through to
     * JceDisplayer.
     */
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.vGuid, "vGuid");
        jceDisplayer.display(this.iTime, "iTime");
        jceDisplayer.display(this.tUpgradeRsp, "tUpgradeRsp");
        jceDisplayer.display(this.vProxyList, "vProxyList");
        jceDisplayer.display(this.vYYProxyList, "vYYProxyList");
        jceDisplayer.display(this.vResProxyList, "vResProxyList");
        jceDisplayer.display(this.vWebProxyList, "vWebProxyList");
    }
}
