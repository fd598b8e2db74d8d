/*
 * Represents one official-account message: identifiers, a timestamp, a type code, the sender's
 * name and icon, a summary, an opaque byte payload and a notification flag. writeTo sends the nine
 * fields under tags 0 to 8, and readFrom decodes them under the same tags. The byte payload is
 * read against a shared static prototype array. tContent is kept as raw bytes, and nothing here
 * decodes it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

//一条公众号消息
public final class PublicMsg extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.PublicMsg";
    }

    public String fullClassName() {
        return "MDW.PublicMsg";
    }

    //消息ID
    public long lMsgId = -1;

    //消息时间
    public int iTimespan = 0;

    //消息类型
    public int iPublicMsgType = 0;

    //公众号ID
    public long lPublicAcountId = 0;

    //公众号名称
    public String sNickName = "";

    //公众号图标URL
    public String sIconUrl = "";

    //消息摘要
    public String sContentBreif = "";

    //消息内容
    public byte[] tContent = null;

    //是否需要返回通知
    public boolean bNotification = false;

    public PublicMsg() {
    }

    public PublicMsg(long lMsgId, int iTimespan, int iPublicMsgType, long lPublicAcountId, String sNickName, String sIconUrl, String sContentBreif, byte[] tContent, boolean bNotification) {
        this.lMsgId = lMsgId;
        this.iTimespan = iTimespan;
        this.iPublicMsgType = iPublicMsgType;
        this.lPublicAcountId = lPublicAcountId;
        this.sNickName = sNickName;
        this.sIconUrl = sIconUrl;
        this.sContentBreif = sContentBreif;
        this.tContent = tContent;
        this.bNotification = bNotification;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PublicMsg t = (PublicMsg) o;
        return (JceUtil.equals(lMsgId, t.lMsgId))
                && (JceUtil.equals(iTimespan, t.iTimespan))
                && (JceUtil.equals(iPublicMsgType, t.iPublicMsgType))
                && (JceUtil.equals(lPublicAcountId, t.lPublicAcountId))
                && (JceUtil.equals(sNickName, t.sNickName))
                && (JceUtil.equals(sIconUrl, t.sIconUrl))
                && (JceUtil.equals(sContentBreif, t.sContentBreif))
                && (JceUtil.equals(tContent, t.tContent))
                && (JceUtil.equals(bNotification, t.bNotification));
    }

    public int hashCode() {
        // Every PublicMsg hashes to 0, and each call prints a stack trace first.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        // Shallow copy: the clone shares the tContent array, so writing into the array through one
        // object changes what the other sees.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(lMsgId, 0);
        _os.write(iTimespan, 1);
        _os.write(iPublicMsgType, 2);
        _os.write(lPublicAcountId, 3);
        if (null != sNickName) _os.write(sNickName, 4);
        if (null != sIconUrl) _os.write(sIconUrl, 5);
        if (null != sContentBreif) _os.write(sContentBreif, 6);
        // A null payload skips tag 7 entirely, while bNotification at tag 8 is always written.
        if (null != tContent) _os.write(tContent, 7);
        _os.write(bNotification, 8);
    }

    /**
     * Prototype passed to the stream when reading tag 7, so that it knows a byte array is
     * expected. It is static, built on the first readFrom and reused by every instance after that.
     */
    static byte[] cache_tContent;

    public void readFrom(JceInputStream _is) {
        lMsgId = _is.read(lMsgId, 0, false);
        iTimespan = _is.read(iTimespan, 1, false);
        iPublicMsgType = _is.read(iPublicMsgType, 2, false);
        lPublicAcountId = _is.read(lPublicAcountId, 3, false);
        sNickName = _is.readString(4, false);
        sIconUrl = _is.readString(5, false);
        sContentBreif = _is.readString(6, false);
        // Lazily creates a one-element zero array as the prototype the first time any instance
        // decodes.
        if (null == cache_tContent) {
            cache_tContent = new byte[1];
            ((byte[]) cache_tContent)[0] = (byte) 0;
        }
        tContent = (byte[]) _is.read(cache_tContent, 7, false);
        bNotification = _is.read(bNotification, 8, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lMsgId, "lMsgId");
        _ds.display(iTimespan, "iTimespan");
        _ds.display(iPublicMsgType, "iPublicMsgType");
        _ds.display(lPublicAcountId, "lPublicAcountId");
        _ds.display(sNickName, "sNickName");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sContentBreif, "sContentBreif");
        _ds.display(tContent, "tContent");
        _ds.display(bNotification, "bNotification");
    }

}
