/*
 * Carries a list of chartlet resources under tag 0 in the JCE tagged format. writeTo encodes the
 * list, readFrom decodes it against a one-element template, and display prints it. A null list
 * writes no tag; an empty one writes tag 0 with no entries.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * The chartlet resources under tag 0.
 */
public final class GetChartletSetRsp extends JceStruct implements Cloneable {

    public ArrayList<ChartletRes> resSet = null;

    public String className() {
        return "MDW.GetChartletSetRsp";
    }

    public String fullClassName() {
        return "MDW.GetChartletSetRsp";
    }

    public GetChartletSetRsp() {
    }

    public GetChartletSetRsp(ArrayList<ChartletRes> resSet) {
        this.resSet = resSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetChartletSetRsp t = (GetChartletSetRsp) o;
        return (JceUtil.equals(resSet, t.resSet));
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

    /**
     * The copy is shallow. The clone holds the same ArrayList of ChartletRes entries as the
     * original.
     */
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
        // When resSet is null, tag 0 is left out and the reply encodes empty.
        if (null != resSet) {
            _os.write(resSet, 0);
        }
    }

    /**
     * This template is built lazily on the first decode and shared by all instances.
     */
    static ArrayList<ChartletRes> cache_resSet;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_resSet) {
            cache_resSet = new ArrayList<ChartletRes>();
            // The placeholder ChartletRes gives the stream the type to decode each list element
            // as.
            cache_resSet.add(new ChartletRes());
        }
        // The decoded object is cast without a check to the list type that the template describes.
        this.resSet = (ArrayList<ChartletRes>) _is.read(cache_resSet, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(resSet, "resSet");
    }
}
