/*
 * Carries a list of DonateSenderDesc entries plus two counts as a JCE response struct at tags 0, 1
 * and 2. The list is written only when non-null, and the counts are always written. On reading, a
 * static sample list holding one default DonateSenderDesc tells the stream the element type. The
 * decoded list is then cast back to ArrayList<DonateSenderDesc>.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetTopNConRsp extends JceStruct implements Cloneable {

    /** 
    * 送礼描述
    */
    public ArrayList<DonateSenderDesc> vSenderDesc = null;

    /**
     * Defaults to 0 and is always written, so an unset count still appears at tag 1.
     */
    public int iDonateCount = 0;

    /** 
    * 礼物个数
    */
    public int iGiftCount = 0;

    public GetTopNConRsp() {
    }

    public GetTopNConRsp(ArrayList<DonateSenderDesc> vSenderDesc, int iDonateCount, int iGiftCount) {
        this.vSenderDesc = vSenderDesc;
        this.iDonateCount = iDonateCount;
        this.iGiftCount = iGiftCount;
    }

    /**
     * 比较两个对象的内容是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        GetTopNConRsp t = (GetTopNConRsp) o;
        return (
            JceUtil.equals(this.vSenderDesc, t.vSenderDesc) && 
            JceUtil.equals(this.iDonateCount, t.iDonateCount) && 
            JceUtil.equals(this.iGiftCount, t.iGiftCount)
        );
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vSenderDesc) {
            // A null list produces no tag 0 at all; an empty but non-null list still passes this
            // check and is handed to the stream.
            _os.write(vSenderDesc, 0);
        }
        _os.write(iDonateCount, 1);
        _os.write(iGiftCount, 2);
    }

    static ArrayList<DonateSenderDesc> cache_vSenderDesc;

    @Override
    public void readFrom(JceInputStream _is) {
        // Built once, on the first read. The single default element lets the stream learn the
        // list's element type, since generic type arguments are erased at runtime.
        if (null == cache_vSenderDesc) {
            cache_vSenderDesc = new ArrayList<DonateSenderDesc>();
            DonateSenderDesc donateSenderDesc = new DonateSenderDesc();
            cache_vSenderDesc.add(donateSenderDesc);
        }
        // The cast relies on the stream returning a list shaped like the prototype.
        this.vSenderDesc = (ArrayList<DonateSenderDesc>) _is.read(cache_vSenderDesc, 0, false);
        this.iDonateCount = _is.read(this.iDonateCount, 1, false);
        this.iGiftCount = _is.read(this.iGiftCount, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vSenderDesc, "vSenderDesc");
        _ds.display(iDonateCount, "iDonateCount");
        _ds.display(iGiftCount, "iGiftCount");
    }

    public String className() {
        return "MDW.GetTopNConRsp";
    }

    public String fullClassName() {
        return "MDW.GetTopNConRsp";
    }
}
