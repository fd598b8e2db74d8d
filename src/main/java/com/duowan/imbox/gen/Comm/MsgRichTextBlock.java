/*
 * Describes one block of a rich-text message: an int timespan plus four strings for a title, an
 * icon link, a brief and a target link. writeTo writes iTimespan under tag 0 and each non-null
 * string under tags 1 to 4, and readFrom reads the same tags back; null strings are simply absent
 * from the stream. MsgRichTextType decodes lists of these blocks using an empty instance as the
 * element prototype, so the tags here define how each list element is laid out.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgRichTextBlock extends JceStruct implements Cloneable {

    /**
     * Tag 0; it is read with its current value as the fallback, so it stays 0 on a fresh instance
     * when the tag is absent.
     */
    public int iTimespan = 0;

    /**
     * Tags 1 to 4 hold this string and the next three. Each defaults to an empty string rather
     * than null, so a default instance writes all five tags.
     */
    public String sTitle = "";

    public String sIconUrl = "";

    public String sBrief = "";

    public String sUrl = "";

    public String className() {
        return "Comm.MsgRichTextBlock";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgRichTextBlock";
    }

    public MsgRichTextBlock() {
    }

    /**
     * Takes the five values in tag order; any string may be null, which drops its tag from
     * writeTo.
     */
    public MsgRichTextBlock(int iTimespan, String sTitle, String sIconUrl, String sBrief, String sUrl) {
        this.iTimespan = iTimespan;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sBrief = sBrief;
        this.sUrl = sUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgRichTextBlock t = (MsgRichTextBlock) o;
        // All five fields must match for two blocks to be equal.
        return (JceUtil.equals(this.iTimespan, t.iTimespan))
                && (JceUtil.equals(this.sTitle, t.sTitle))
                && (JceUtil.equals(this.sIconUrl, t.sIconUrl))
                && (JceUtil.equals(this.sBrief, t.sBrief))
                && (JceUtil.equals(this.sUrl, t.sUrl));
    }

    @Override
    public int hashCode () {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iTimespan, 0);

        // Each string is guarded separately, so any subset of tags 1 to 4 may be missing; for
        // example, with only sTitle null the output carries tags 0, 2, 3 and 4.
        if (null != this.sTitle) {
            _os.write(this.sTitle, 1);
        }

        if (null != this.sIconUrl) {
            _os.write(this.sIconUrl, 2);
        }

        if (null != this.sBrief) {
            _os.write(this.sBrief, 3);
        }

        if (null != this.sUrl) {
            _os.write(this.sUrl, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iTimespan = (int) _is.read(this.iTimespan, 0, false);
        // The strings are read without a fallback, so their values come from the stream and not
        // from the empty-string field initializers.
        this.sTitle = (String) _is.readString(1, false);
        this.sIconUrl = (String) _is.readString(2, false);
        this.sBrief = (String) _is.readString(3, false);
        this.sUrl = (String) _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTimespan, "iTimespan");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.sBrief, "sBrief");
        _ds.display(this.sUrl, "sUrl");
    }

}
