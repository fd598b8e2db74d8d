/*
 * Carries the outcome of a gift send as a JCE struct: a return code, a message, the account
 * balance, a new-relation flag and an available ticket count. writeTo and readFrom map the five
 * fields to tags 0 through 4 in the same order. Those tag numbers are the wire contract with the
 * peer and must stay in step between the two methods. equals compares all five fields, and display
 * prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SendGiftRsp extends JceStruct implements Cloneable {

    /**
     *返回码
     */
    public int iRetCode = 0;
    /**
     *相关的提示信息
     */
    public String sMsg = "";
    /**
     *账户余额
     */
    public int iAccountBalance = 0;
    /**
     *0代表不是新的关系
     *1代表是新的关系
     */
    public int iNewRelation = 0;
    /**
     *Player可用的ticket数
     */
    public int iAvailableTicket = 0;

    public String className() {
        return "MDW.SendGiftRsp";
    }

    public String fullClassName() {
        return "MDW.SendGiftRsp";
    }

    public SendGiftRsp() {
    }

    public SendGiftRsp(int iRetCode, String sMsg, int iAccountBalance, int iNewRelation, int iAvailableTicket) {
        this.iRetCode = iRetCode;
        this.sMsg = sMsg;
        this.iAccountBalance = iAccountBalance;
        this.iNewRelation = iNewRelation;
        this.iAvailableTicket = iAvailableTicket;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SendGiftRsp t = (SendGiftRsp) o;
        return (
                         JceUtil.equals(this.iRetCode, t.iRetCode) && 
                        JceUtil.equals(this.sMsg, t.sMsg) && 
                        JceUtil.equals(this.iAccountBalance, t.iAccountBalance) && 
                        JceUtil.equals(this.iNewRelation, t.iNewRelation) && 
                        JceUtil.equals(this.iAvailableTicket, t.iAvailableTicket)
                );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    /**
     * The message is left out of the stream when it is null, so tag 1 is then absent. The reader
     * accepts this because readFrom marks every tag as not required.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iRetCode, 0);
        if(sMsg != null) {
            _os.write(sMsg, 1);
        }
        _os.write(iAccountBalance, 2);
        _os.write(iNewRelation, 3);
        _os.write(iAvailableTicket, 4);
    }

    public void readFrom(JceInputStream _is) {
        // Each numeric read passes the field's current value as the default, so a tag missing from
        // the input leaves that field as it was (0 on a freshly built instance).
        iRetCode = _is.read(iRetCode, 0, false);
        // Unlike the numeric reads, the string read takes no default argument, so sMsg is replaced
        // by whatever the stream yields for tag 1.
        sMsg = _is.readString(1, false);
        iAccountBalance = _is.read(iAccountBalance, 2, false);
        iNewRelation = _is.read(iNewRelation, 3, false);
        iAvailableTicket = _is.read(iAvailableTicket, 4, false);
    }

    /**
     * Appends each field, labelled with its name, to the builder at the given indent level, in the
     * same order as the tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRetCode, "iRetCode");
        _ds.display(sMsg, "sMsg");
        _ds.display(iAccountBalance, "iAccountBalance");
        _ds.display(iNewRelation, "iNewRelation");
        _ds.display(iAvailableTicket, "iAvailableTicket");
    }

}
