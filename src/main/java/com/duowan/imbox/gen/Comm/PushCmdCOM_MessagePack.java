/*
 * Wraps a list of PushCommonMessage entries as one Jce struct under tag 0, so several messages
 * travel in a single frame. writeTo puts the list on the stream only when it is non-null. readFrom
 * replaces vMessage with the list decoded from tag 0, and passes a shared static sample list so
 * the stream knows what element type to build. display prints the list for debugging at the given
 * indent level.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PushCmdCOM_MessagePack extends JceStruct implements Cloneable {

    /**
     * Shared by all instances and built on the first readFrom call; it holds one default
     * PushCommonMessage only as a sample element for the reader and is never written out.
     */
    static ArrayList<PushCommonMessage> cache_vMessage;
    public ArrayList<PushCommonMessage> vMessage = null;

    public String className() {
        return "Comm.PushCmdCOM_MessagePack";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCmdCOM_MessagePack";
    }

    public PushCmdCOM_MessagePack() {
    }

    public PushCmdCOM_MessagePack(ArrayList<PushCommonMessage> vMessage) {
        this.vMessage = vMessage;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCmdCOM_MessagePack t = (PushCmdCOM_MessagePack) o;
        return JceUtil.equals(this.vMessage, t.vMessage);
    }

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
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Tag 0 must stay the same as the tag readFrom reads; a null list is left out entirely rather
     * than sent as an empty list.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.vMessage != null) {
            _os.write(this.vMessage, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_vMessage == null) {
            cache_vMessage = new ArrayList<PushCommonMessage>();
            PushCommonMessage tmpPushCommonMessage = new PushCommonMessage();
            cache_vMessage.add(tmpPushCommonMessage);
        }
        // The third argument false marks tag 0 as optional, so a frame without the list does not
        // fail the whole read.
        this.vMessage = (ArrayList<PushCommonMessage>) _is.read(cache_vMessage, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vMessage, "vMessage");
    }

}
