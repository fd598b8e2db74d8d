/*
 * Holds a game state as an int code and a long lTime under Jce tags 0 and 1. Both are primitives,
 * so writeTo emits both tags every time. readFrom reads them back as optional, in the same order
 * as writeTo.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 游戏状态
 */
public final class SGameState extends JceStruct implements Cloneable
{
    public int iState;
    public long lTime;

    public String className() {
        return "MDW.SGameState";
    }
    public String fullClassName() {
            return "MDW.SGameState";
        }

    public SGameState() {
        // Zero defaults mean a fresh instance encodes 0 under both tags.
        iState = 0;
        lTime = 0;
    }

    public SGameState(int iState, long lTime) {
        this.iState = iState;
        this.lTime = lTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SGameState t =  (SGameState) o;
        // Two states are equal only when both the code and the time match.
        return (JceUtil.equals(iState, t.iState))
            && (JceUtil.equals(lTime, t.lTime));
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so the hash never depends on the
            // fields.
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
            // All fields are primitives, so this shallow copy is fully independent of the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException e)  {
            assert(false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // There is no null check here, because neither field can be null.
        _os.write(iState, 0);
        _os.write(lTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag order 0 then 1 must match writeTo and the peer's schema.
        iState = _is.read(iState, 0, false);

        lTime = _is.read(lTime, 1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iState, "iState");
        _ds.display(lTime, "lTime");
    }
}
