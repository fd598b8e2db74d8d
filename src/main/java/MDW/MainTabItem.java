/*
 * Describes one tab item with seven strings and three ints, and moves it through a JCE stream
 * under tags 0 to 9. writeTo writes the ints always and each string only when non-null. readFrom
 * reads all ten back by the same tags, so the tag numbers in both methods must stay matched. With
 * no nested structs or arrays, readFrom needs no static prototypes, unlike the sibling classes.
 * equals compares all ten fields, display prints them by name, and hashCode gives a constant.
 */
package MDW;

public final class MainTabItem extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public String sRequirement = "";
    public String sIconUrl = "";
    public String sUrl = "";
    public String sTitle = "";
    public String sDesc = "";
    public int iMarkType = 0;
    public String sMarkValue = "";
    public int iShowInTab = 0;
    public int iMarkVer = 0;
    public String sItemName = "";

    public String className() {
        return "MDW.MainTabItem";
    }

    public String fullClassName() {
        return "MDW.MainTabItem";
    }

    public MainTabItem() {
    }

    /**
     * Takes all ten fields in tag order; string arguments are stored as given, including null,
     * which writeTo later skips.
     */
    public MainTabItem(String sRequirement, String sIconUrl, String sUrl, String sTitle, String sDesc, int iMarkType, String sMarkValue, int iShowInTab, int iMarkVer, String sItemName) {
        this.sRequirement = sRequirement;
        this.sIconUrl = sIconUrl;
        this.sUrl = sUrl;
        this.sTitle = sTitle;
        this.sDesc = sDesc;
        this.iMarkType = iMarkType;
        this.sMarkValue = sMarkValue;
        this.iShowInTab = iShowInTab;
        this.iMarkVer = iMarkVer;
        this.sItemName = sItemName;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MDW.MainTabItem t = (MDW.MainTabItem) o;
        // Uses getClass rather than instanceof, so only another MainTabItem can compare equal, and
        // all ten fields must match.
        return (com.duowan.taf.jce.JceUtil.equals(sRequirement, t.sRequirement) && com.duowan.taf.jce.JceUtil.equals(sIconUrl, t.sIconUrl) && com.duowan.taf.jce.JceUtil.equals(sUrl, t.sUrl) && com.duowan.taf.jce.JceUtil.equals(sTitle, t.sTitle) && com.duowan.taf.jce.JceUtil.equals(sDesc, t.sDesc) && com.duowan.taf.jce.JceUtil.equals(iMarkType, t.iMarkType) && com.duowan.taf.jce.JceUtil.equals(sMarkValue, t.sMarkValue) && com.duowan.taf.jce.JceUtil.equals(iShowInTab, t.iShowInTab) && com.duowan.taf.jce.JceUtil.equals(iMarkVer, t.iMarkVer) && com.duowan.taf.jce.JceUtil.equals(sItemName, t.sItemName));
    }

    /**
     * Every instance hashes to 0 and each call prints a stack trace; this keeps the equals
     * contract but puts all items in one hash bucket.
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

    /**
     * With every string set, ten tags are written. If, for example, sDesc and sMarkValue are null,
     * tags 4 and 6 are left out and eight remain.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        if (null != sRequirement) {
            _os.write(sRequirement, 0);
        }
        if (null != sIconUrl) {
            _os.write(sIconUrl, 1);
        }
        if (null != sUrl) {
            _os.write(sUrl, 2);
        }
        if (null != sTitle) {
            _os.write(sTitle, 3);
        }
        if (null != sDesc) {
            _os.write(sDesc, 4);
        }
        _os.write(iMarkType, 5);
        if (null != sMarkValue) {
            _os.write(sMarkValue, 6);
        }
        _os.write(iShowInTab, 7);
        _os.write(iMarkVer, 8);
        if (null != sItemName) {
            _os.write(sItemName, 9);
        }
    }

    /**
     * Reads fields in ascending tag order 0 to 9, the same order writeTo wrote them.
     */
    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        sRequirement = _is.readString(0, false);

        sIconUrl = _is.readString(1, false);

        sUrl = _is.readString(2, false);

        sTitle = _is.readString(3, false);

        sDesc = _is.readString(4, false);

        // Ints pass their current value so the int overload of read is chosen.
        iMarkType = _is.read(iMarkType, 5, false);

        sMarkValue = _is.readString(6, false);

        iShowInTab = _is.read(iShowInTab, 7, false);

        iMarkVer = _is.read(iMarkVer, 8, false);

        sItemName = _is.readString(9, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(sRequirement, "sRequirement");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sUrl, "sUrl");
        _ds.display(sTitle, "sTitle");
        _ds.display(sDesc, "sDesc");
        _ds.display(iMarkType, "iMarkType");
        _ds.display(sMarkValue, "sMarkValue");
        _ds.display(iShowInTab, "iShowInTab");
        _ds.display(iMarkVer, "iMarkVer");
        _ds.display(sItemName, "sItemName");
    }

}
