/*
 * Holds a single int result as a JCE struct at tag 0. Because the field is a primitive, writeTo
 * always emits it, even when it is 0, and readFrom needs no prototype cache. The current value of
 * iResult is handed to the stream as the default argument.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetTestResultRsp extends JceStruct implements Cloneable {

    public int iResult = 0;

    public GetTestResultRsp() {
    }

    public GetTestResultRsp(int iResult) {
        this.iResult = iResult;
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
        GetTestResultRsp t = (GetTestResultRsp) o;
        return (
            JceUtil.equals(this.iResult, t.iResult)
        );
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace before returning the constant 0, so equal instances
            // share a hash, and so do unequal ones.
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
        // Written unconditionally because an int cannot be null, so a result of 0 is still sent at
        // tag 0.
        _os.write(iResult, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iResult = _is.read(iResult, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iResult, "iResult");
    }

    public String className() {
        return "MDW.GetTestResultRsp";
    }

    public String fullClassName() {
        return "MDW.GetTestResultRsp";
    }
}
