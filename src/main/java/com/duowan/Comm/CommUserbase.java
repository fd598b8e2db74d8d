/*
 * Serializable record of per-user and per-device fields, coded through the Jce classes under tags
 * 0 to 6: eType, vGuid, tUA, sIMEI, yyuid, sAPN and sNetType. CommStat embeds it as its required
 * tag 0. writeTo always writes the two numeric fields and skips any reference field that is null.
 * readFrom treats every tag as optional and passes the current numeric values in as defaults.
 * Lazily built static prototypes describe the byte-array and AppUA shapes to the reader.
 */
package com.duowan.Comm;

import com.duowan.imbox.gen.Comm.AppUA;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CommUserbase extends JceStruct implements Cloneable
{
    public int eType = 0;
    /**
     * Shared prototype for tag 1, built on the first readFrom and then reused by every instance.
     */
    static byte[] cache_vGuid;
    public byte[] vGuid = null;
    static AppUA cache_tUA;
    public AppUA tUA = null;
    public String sIMEI = "";
    public long yyuid = 0L;
    public String sAPN = "";
    public String sNetType = "";
    public CommUserbase() {
    
    }
    /**
     * The given references are stored directly, so later changes to the vGuid array or to tUA by
     * the caller show through in this object.
     */
    public CommUserbase(final int eType, final byte[] vGuid, final AppUA tUA, final String sIMEI, final long yyuid, final String sAPN, final String sNetType) {
        this.eType = eType;
        this.vGuid = vGuid;
        this.tUA = tUA;
        this.sIMEI = sIMEI;
        this.yyuid = yyuid;
        this.sAPN = sAPN;
        this.sNetType = sNetType;
    }
    public final String className() {
        return "Comm.CommUserbase";
    }
    public final String fullClassName() {
        return "com.duowan.Comm.CommUserbase";
    }
    public final int getEType() {
        return this.eType;
    }
    public final void setEType(final int eType) {
        this.eType = eType;
    }
    public final byte[] getVGuid() {
        return this.vGuid;
    }
    public final void setVGuid(final byte[] vGuid) {
        this.vGuid = vGuid;
    }
    public final AppUA getTUA() {
        return this.tUA;
    }
    public final void setTUA(final AppUA tUA) {
        this.tUA = tUA;
    }
    public final String getSIMEI() {
        return this.sIMEI;
    }
    public final void setSIMEI(final String sIMEI) {
        this.sIMEI = sIMEI;
    }
    public final long getYyuid() {
        return this.yyuid;
    }
    public final void setYyuid(final long yyuid) {
        this.yyuid = yyuid;
    }
    public final String getSAPN() {
        return this.sAPN;
    }
    public final void setSAPN(final String sApn) {
        this.sAPN = sApn;
    }
    public final String getSNetType() {
        return this.sNetType;
    }
    public final void setSNetType(final String sNetType) {
        this.sNetType = sNetType;
    }
    /**
     * A null argument gives false before the cast; otherwise the result is true only when all
     * seven fields agree through JceUtil.equals.
     */
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final CommUserbase commUserbase = (CommUserbase)o;
        return JceUtil.equals(this.eType, commUserbase.eType) && JceUtil.equals(this.vGuid, commUserbase.vGuid) && JceUtil.equals(this.tUA, commUserbase.tUA) && JceUtil.equals(this.sIMEI, commUserbase.sIMEI) && JceUtil.equals(this.yyuid, commUserbase.yyuid) && JceUtil.equals(this.sAPN, commUserbase.sAPN) && JceUtil.equals(this.sNetType, commUserbase.sNetType);
    }
    /**
     * Always returns 0 after printing a stack trace, so all instances share a single hash value.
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
     * Numeric fields have no null state, so tags 0 and 4 appear in every encoding; for example, a
     * fresh instance still writes eType 0 and yyuid 0.
     */
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eType, 0);
        if (this.vGuid != null) {
            jceOutputStream.write(this.vGuid, 1);
        }
        if (this.tUA != null) {
            jceOutputStream.write(this.tUA, 2);
        }
        if (this.sIMEI != null) {
            jceOutputStream.write(this.sIMEI, 3);
        }
        jceOutputStream.write(this.yyuid, 4);
        if (this.sAPN != null) {
            jceOutputStream.write(this.sAPN, 5);
        }
        if (this.sNetType != null) {
            jceOutputStream.write(this.sNetType, 6);
        }
    }
    public final void readFrom(final JceInputStream jceInputStream) {
        // The current eType is passed in as the default value for reading tag 0.
        this.eType = jceInputStream.read(this.eType, 0, false);
        // A one-byte array is enough here, because it only serves as the prototype that marks tag
        // 1 as a byte array.
        if (CommUserbase.cache_vGuid == null) {
            (CommUserbase.cache_vGuid = new byte[1])[0] = 0;
        }
        this.vGuid = (byte[])jceInputStream.read((Object)CommUserbase.cache_vGuid, 1, false);
        if (CommUserbase.cache_tUA == null) {
            CommUserbase.cache_tUA = new AppUA();
        }
        // The shared AppUA prototype is passed to the reader, and the decoded result is what gets
        // stored in tUA.
        this.tUA = (AppUA)jceInputStream.read(CommUserbase.cache_tUA, 2, false);
        this.sIMEI = jceInputStream.readString(3, false);
        // Like eType, yyuid passes its current value as the default value for tag 4.
        this.yyuid = jceInputStream.read(this.yyuid, 4, false);
        this.sAPN = jceInputStream.readString(5, false);
        this.sNetType = jceInputStream.readString(6, false);
    }
    /**
     * Appends all seven fields, each labelled by name, in the same tag order that writeTo uses.
     */
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.eType, "eType");
        jceDisplayer.display(this.vGuid, "vGuid");
        jceDisplayer.display(this.tUA, "tUA");
        jceDisplayer.display(this.sIMEI, "sIMEI");
        jceDisplayer.display(this.yyuid, "yyuid");
        jceDisplayer.display(this.sAPN, "sAPN");
        jceDisplayer.display(this.sNetType, "sNetType");
    }
}
