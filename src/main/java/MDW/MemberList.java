/*
 * Wraps a list of MemberInfo records for JCE serialization under tag 0, and writeTo skips the tag
 * when the list is null. readFrom hands the stream a shared static sample list, built on first
 * use, and casts the returned object back to the list type.
 */
package MDW;

public final class MemberList extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public java.util.ArrayList<MemberInfo> tList = null;

    public String className() {
        return "MDW.MemberList";
    }

    public String fullClassName() {
        return "MDW.MemberList";
    }

    public MemberList() {
    }

    public MemberList(java.util.ArrayList<MemberInfo> tList) {
        this.tList = tList;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MDW.MemberList t = (MDW.MemberList) o;
        return (com.duowan.taf.jce.JceUtil.equals(tList, t.tList));
    }

    /**
     * Returns 0 for every list after printing a stack trace.
     */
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
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        if (null != tList) {
            _os.write(tList, 0);
        }
    }

    static java.util.ArrayList<MemberInfo> cache_tList;

    /**
     * The sample holds one empty MemberInfo because generic element types are erased at run time,
     * so that element instance is what tells the stream how to decode each item.
     */
    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (null == cache_tList) {
            cache_tList = new java.util.ArrayList<MemberInfo>();
            MemberInfo _ex = new MemberInfo();
            cache_tList.add(_ex);
        }
        tList = (java.util.ArrayList<MemberInfo>) _is.read(cache_tList, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(tList, "tList");
    }

}
