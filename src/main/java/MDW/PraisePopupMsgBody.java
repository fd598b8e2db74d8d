/*
 * Holds the text of a like-notification popup: a content string, three button titles, a jump URL
 * and a version string, all serialized as JCE strings. writeTo writes them under tags 0 to 5 in
 * declaration order, and readFrom reads the same tags as optional. Renumbering a tag on one side
 * breaks decoding on the other. equals compares all six strings field by field, and display prints
 * them under their field names.
 */
package MDW;

import com.duowan.taf.jce.JceUtil;

/**
 * 点赞推送消息体
 */
public final class PraisePopupMsgBody extends com.duowan.taf.jce.JceStruct implements Cloneable {

    public String className() {
        return "MDW.PraisePopupMsgBody";
    }

    public String fullClassName() {
        return "MDW.PraisePopupMsgBody";
    }

    /**
     * 内容区
     */
    public String sContent = "";

    /**
     * 按钮
     */
    public String sBtnTitle1 = "";

    /**
     * The second and third button captions travel under tags 2 and 3 and follow the same null rule
     * as sBtnTitle1 when written.
     */
    public String sBtnTitle2 = "";

    public String sBtnTitle3 = "";

    /**
     * 通知栏跳转的URL
     */
    public String sUrl = "";

    /**
     * 用户所使用的CODE_VERSION
     */
    public String sVersion = "";

    public PraisePopupMsgBody() {
    }

    public PraisePopupMsgBody(String sContent, String sBtnTitle1, String sBtnTitle2, String sBtnTitle3, String sUrl, String sVersion) {
        this.sContent = sContent;
        this.sBtnTitle1 = sBtnTitle1;
        this.sBtnTitle2 = sBtnTitle2;
        this.sBtnTitle3 = sBtnTitle3;
        this.sUrl = sUrl;
        this.sVersion = sVersion;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PraisePopupMsgBody t = (PraisePopupMsgBody) o;
        return (JceUtil.equals(sContent, t.sContent))
                && (JceUtil.equals(sBtnTitle1, t.sBtnTitle1))
                && (JceUtil.equals(sBtnTitle2, t.sBtnTitle2))
                && (JceUtil.equals(sBtnTitle3, t.sBtnTitle3))
                && (JceUtil.equals(sUrl, t.sUrl))
                && (JceUtil.equals(sVersion, t.sVersion));
    }

    public int hashCode() {
        // Prints a stack trace and returns 0 on every call, so every instance hashes to 0
        // regardless of its strings.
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
            // Shallow copy: the clone refers to the same six String objects, which neither object
            // can alter because String is immutable.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // Each null string is skipped, so its tag is simply missing from the output; an empty
        // string is still written.
        if (null != sContent) _os.write(sContent, 0);
        if (null != sBtnTitle1) _os.write(sBtnTitle1, 1);
        if (null != sBtnTitle2) _os.write(sBtnTitle2, 2);
        if (null != sBtnTitle3) _os.write(sBtnTitle3, 3);
        if (null != sUrl) _os.write(sUrl, 4);
        if (null != sVersion) _os.write(sVersion, 5);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        sContent = _is.readString(0, false);
        sBtnTitle1 = _is.readString(1, false);
        sBtnTitle2 = _is.readString(2, false);
        sBtnTitle3 = _is.readString(3, false);
        sUrl = _is.readString(4, false);
        sVersion = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(sContent, "sContent");
        _ds.display(sBtnTitle1, "sBtnTitle1");
        _ds.display(sBtnTitle2, "sBtnTitle2");
        _ds.display(sBtnTitle3, "sBtnTitle3");
        _ds.display(sUrl, "sUrl");
        _ds.display(sVersion, "sVersion");
    }

}
