/*
 * Describes one rich-text entry of an official-account message: a time value plus a title, icon
 * URL, brief and jump URL. It is a JCE struct written under tags 0 to 4 and read back under the
 * same tags. PublicMsgRichTextType decodes lists of it, using a default-constructed instance of
 * this class as its element prototype.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

//富文本消息类型
public final class PublicMsgRichTextBlock extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.PublicMsgRichTextBlock";
    }

    public String fullClassName() {
        return "MDW.PublicMsgRichTextBlock";
    }

    //时间
    public int iTimespan = 0;

    //标题
    public String sTitle = "";

    //图标URL
    public String sIconUrl = "";

    //摘要
    public String sBrief = "";

    //跳转URL
    public String sUrl = "";

    /**
     * Must stay public and take no arguments, since PublicMsgRichTextType builds its read
     * prototype with it.
     */
    public PublicMsgRichTextBlock() {
    }

    public PublicMsgRichTextBlock(int iTimespan, String sTitle, String sIconUrl, String sBrief, String sUrl) {
        this.iTimespan = iTimespan;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sBrief = sBrief;
        this.sUrl = sUrl;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PublicMsgRichTextBlock t = (PublicMsgRichTextBlock) o;
        return (JceUtil.equals(iTimespan, t.iTimespan))
                && (JceUtil.equals(sTitle, t.sTitle))
                && (JceUtil.equals(sIconUrl, t.sIconUrl))
                && (JceUtil.equals(sBrief, t.sBrief))
                && (JceUtil.equals(sUrl, t.sUrl));
    }

    public int hashCode() {
        // Every instance hashes to 0 after a stack trace is printed, which places all blocks in
        // one bucket of any hash-based collection.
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
        // iTimespan is always written; each null string after it is skipped, leaving its tag
        // absent.
        _os.write(iTimespan, 0);
        if (null != sTitle) _os.write(sTitle, 1);
        if (null != sIconUrl) _os.write(sIconUrl, 2);
        if (null != sBrief) _os.write(sBrief, 3);
        if (null != sUrl) _os.write(sUrl, 4);
    }

    public void readFrom(JceInputStream _is) {
        // The tag numbers mirror writeTo exactly. Renumbering one side without the other makes
        // strings land in the wrong member.
        iTimespan = _is.read(iTimespan, 0, false);
        sTitle = _is.readString(1, false);
        sIconUrl = _is.readString(2, false);
        sBrief = _is.readString(3, false);
        sUrl = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iTimespan, "iTimespan");
        _ds.display(sTitle, "sTitle");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sBrief, "sBrief");
        _ds.display(sUrl, "sUrl");
    }

}
