/*
 * Serializable record that pairs a CommUserbase with a protocol string and a list of Performance
 * entries, encoded by tag number through the Jce classes. writeTo always emits tag 0 and emits
 * tags 1 and 2 only for non-null fields. readFrom reads the same tags, with tag 0 required and the
 * other two optional. The static cache_ fields are prototype objects that describe each tag's
 * shape to the reader, and they are built lazily on the first read.
 */
package com.duowan.Comm;

import com.duowan.imbox.gen.Comm.Performance;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CommStat extends JceStruct implements Cloneable
{
    /**
     * This prototype for tag 0 is shared by every instance and is created on the first readFrom.
     */
    static CommUserbase cache_tUB;
    public CommUserbase tUB = null;
    public String sProtocol = "";
    static ArrayList<Performance> cache_vPerformances;
    public ArrayList<Performance> vPerformances = null;
    public CommStat() {
    
    }
    public CommStat(final CommUserbase tUB, final String sProtocol, final ArrayList<Performance> vPerformances) {
        this.tUB = tUB;
        this.sProtocol = sProtocol;
        this.vPerformances = vPerformances;
    }
    public final String className() {
        return "Comm.CommStat";
    }
    public final String fullClassName() {
        return "com.duowan.Comm.CommStat";
    }
    public final CommUserbase getTUB() {
        return this.tUB;
    }
    public final void setTUB(final CommUserbase tUB) {
        this.tUB = tUB;
    }
    public final String getSProtocol() {
        return this.sProtocol;
    }
    public final void setSProtocol(final String sProtocol) {
        this.sProtocol = sProtocol;
    }
    public final ArrayList<Performance> getVPerformances() {
        return this.vPerformances;
    }
    public final void setVPerformances(final ArrayList<Performance> vPerformances) {
        this.vPerformances = vPerformances;
    }
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        // A null argument has already returned false, so from here on the three fields must all
        // match through JceUtil.equals.
        final CommStat commStat = (CommStat)o;
        return JceUtil.equals(this.tUB, commStat.tUB) && JceUtil.equals(this.sProtocol, commStat.sProtocol) && JceUtil.equals(this.vPerformances, commStat.vPerformances);
    }
    /**
     * This returns 0 for every instance, after printing a stack trace each time it is called.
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
            // When assertions are off, a failed super.clone leaves clone null, and that null is
            // returned.
            assert false;
        }
        return clone;
    }
    public final void writeTo(final JceOutputStream jceOutputStream) {
        // Tag 0 is written with no null check, in line with readFrom, which reads it as required.
        jceOutputStream.write(this.tUB, 0);
        if (this.sProtocol != null) {
            jceOutputStream.write(this.sProtocol, 1);
        }
        if (this.vPerformances != null) {
            jceOutputStream.write(this.vPerformances, 2);
        }
    }
    public final void readFrom(final JceInputStream jceInputStream) {
        // The check-then-create step runs on each read, but the prototype is built only once.
        if (CommStat.cache_tUB == null) {
            CommStat.cache_tUB = new CommUserbase();
        }
        this.tUB = (CommUserbase)jceInputStream.read(CommStat.cache_tUB, 0, true);
        this.sProtocol = jceInputStream.readString(1, false);
        if (CommStat.cache_vPerformances == null) {
            (CommStat.cache_vPerformances = new ArrayList<Performance>()).add(new Performance());
        }
        this.setVPerformances((ArrayList<Performance>)jceInputStream.read(CommStat.cache_vPerformances, 2, false));
    }
    /**
     * Appends the three fields, each labelled by name, in tag order, and passes n through to
     * JceDisplayer.
     */
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.tUB, "tUB");
        jceDisplayer.display(this.sProtocol, "sProtocol");
        jceDisplayer.display(this.vPerformances, "vPerformances");
    }
}
