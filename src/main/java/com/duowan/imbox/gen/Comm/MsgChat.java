/*
 * Holds one direct chat message (sender, receiver, content, time, sender name, follow type and
 * optional location) and converts it to and from the JCE tagged binary format. writeTo emits each
 * field under a fixed tag from 0 to 7, and readFrom reads the same tags back in the same ascending
 * order. Both methods must change together whenever a field is added or renumbered. The nested
 * MsgContent and LocationInfo values are encoded by their own writeTo and readFrom, and display
 * renders every field by name.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgChat extends JceStruct implements Cloneable {
    /**
     * Static prototypes handed to the input stream as the type to decode at tags 7 and 3. Each is
     * created on the first readFrom that needs it and is shared by every MsgChat instance.
     */
    static LocationInfo cache_tLocationInfo;
    static MsgContent cache_tMsgContent;
    /**
     * Ids default to -1 and the time to 0. A message made with the no-argument constructor and
     * written at once carries -1 at tags 0, 1 and 2 and 0 at tag 4.
     */
    public long lMsgId = -1L;
    public long lSndrYyuid = -1L;
    public long lRcvrYyuid = -1L;
    public MsgContent tMsgContent = null;
    public long lTime = 0L;
    public String sSndrName = "";
    public int iFollowType = 0;
    public LocationInfo tLocationInfo = null;

    public String className() {
        return "Comm.MsgChat";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgChat";
    }

    public MsgChat() {
    }

    public MsgChat(long lMsgId, long lSndrYyuid, long lRcvrYyuid, MsgContent tMsgContent, long lTime, String sSndrName, int iFollowType, LocationInfo tLocationInfo) {
        this.lMsgId = lMsgId;
        this.lSndrYyuid = lSndrYyuid;
        this.lRcvrYyuid = lRcvrYyuid;
        this.tMsgContent = tMsgContent;
        this.lTime = lTime;
        this.sSndrName = sSndrName;
        this.iFollowType = iFollowType;
        this.tLocationInfo = tLocationInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        MsgChat t = (MsgChat) o;
        // Compares all eight fields through JceUtil, so two messages that differ only in location
        // or follow type are unequal.
        return JceUtil.equals(this.lMsgId, t.lMsgId) && JceUtil.equals(this.lSndrYyuid, t.lSndrYyuid) && JceUtil.equals(this.lRcvrYyuid, t.lRcvrYyuid) && JceUtil.equals(this.tMsgContent, t.tMsgContent) && JceUtil.equals(this.lTime, t.lTime) && JceUtil.equals(this.sSndrName, t.sSndrName) && JceUtil.equals(this.iFollowType, t.iFollowType) && JceUtil.equals(this.tLocationInfo, t.tLocationInfo);
    }

    @Override
    public int hashCode() {
        try {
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
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lMsgId, 0);
        _os.write(this.lSndrYyuid, 1);
        _os.write(this.lRcvrYyuid, 2);
        // A null content, sender name or location is left out of the stream rather than written.
        // The long and int fields are written every time, since they cannot be null.
        if (this.tMsgContent != null) {
            _os.write(this.tMsgContent, 3);
        }
        _os.write(this.lTime, 4);
        if (this.sSndrName != null) {
            _os.write(this.sSndrName, 5);
        }
        _os.write(this.iFollowType, 6);
        if (this.tLocationInfo != null) {
            _os.write(this.tLocationInfo, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each numeric read passes the field's current value as the fallback and false as the
        // required flag, so a tag absent from the input leaves that field as it was.
        this.lMsgId = _is.read(this.lMsgId, 0, false);
        this.lSndrYyuid = _is.read(this.lSndrYyuid, 1, false);
        this.lRcvrYyuid = _is.read(this.lRcvrYyuid, 2, false);
        // Builds the shared prototype only once, before its first use as the type hint for tag 3.
        if (cache_tMsgContent == null) {
            cache_tMsgContent = new MsgContent();
        }
        this.tMsgContent = (MsgContent) _is.read(cache_tMsgContent, 3, false);
        this.lTime = _is.read(this.lTime, 4, false);
        this.sSndrName = _is.readString(5, false);
        this.iFollowType = _is.read(this.iFollowType, 6, false);
        if (cache_tLocationInfo == null) {
            cache_tLocationInfo = new LocationInfo();
        }
        this.tLocationInfo = (LocationInfo) _is.read(cache_tLocationInfo, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.lSndrYyuid, "lSndrYyuid");
        _ds.display(this.lRcvrYyuid, "lRcvrYyuid");
        _ds.display(this.tMsgContent, "tMsgContent");
        _ds.display(this.lTime, "lTime");
        _ds.display(this.sSndrName, "sSndrName");
        _ds.display(this.iFollowType, "iFollowType");
        _ds.display(this.tLocationInfo, "tLocationInfo");
    }
}
