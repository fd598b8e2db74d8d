/*
 * Wraps one CommUserbase under tag 0 as a Jce struct. writeTo leaves the tag out when tUB is null,
 * and readFrom reads it as optional through a static CommUserbase that is shared by all instances.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 启动请求：tag 0 带 CommUserbase
 */
public final class LaunchReq extends JceStruct implements Cloneable {

    public CommUserbase tUB = null;

    public String className() {
        return "Comm.LaunchReq";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.LaunchReq";
    }

    public LaunchReq() {
    }

    public LaunchReq(CommUserbase tUB) {
        this.tUB = tUB;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        LaunchReq t = (LaunchReq) o;

        return JceUtil.equals(this.tUB, t.tUB);
    }

    @Override
	public int hashCode() {
        try {
            // Each call prints a stack trace and returns 0, so all instances hash alike.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
	public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
	public void writeTo(JceOutputStream _os) {
        // A null tUB writes nothing, so a reader sees tag 0 as absent.
        if (null != this.tUB) {
            _os.write(this.tUB, 0);
        }
    }

    /**
     * Created on the first readFrom and then reused by every LaunchReq instance as the struct
     * handed to the stream.
     */
    static CommUserbase cache_tUB;

    @Override
	public void readFrom(JceInputStream _is) {
        if (null == cache_tUB) {
            cache_tUB = new CommUserbase();
        }
        // The false flag makes tag 0 optional, and the result is cast back to CommUserbase.
        this.tUB = (CommUserbase)_is.read(cache_tUB, 0, false);
    }

    @Override
	public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUB, "tUB");
    }

}
