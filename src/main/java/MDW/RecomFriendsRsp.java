/*
 * Holds a list of RecomFriend entries under tag 0 and an int iLatestGetTime under tag 1, encoded
 * as a JCE struct. writeTo skips the list when it is null but always writes the int. readFrom
 * decodes both tags as optional, in the same order. A static one-element list, built on the first
 * decode and shared by every instance, tells the stream to decode each entry as a RecomFriend.
 * Each RecomFriend then decodes its own profile and codes.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecomFriendsRsp extends JceStruct implements Cloneable {
    /**
     * Shared by all instances and never cleared once built.
     */
    static ArrayList<RecomFriend> cache_vUser;
    public ArrayList<RecomFriend> vUser = null;
    public int iLatestGetTime = 0;

    public String className() {
        return "MDW.RecomFriendsRsp";
    }

    public String fullClassName() {
        return "MDW.RecomFriendsRsp";
    }

    public RecomFriendsRsp() {
    }

    public RecomFriendsRsp(ArrayList<RecomFriend> vUser, int iLatestGetTime) {
        this.vUser = vUser;
        this.iLatestGetTime = iLatestGetTime;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecomFriendsRsp t = (RecomFriendsRsp) o;
        if (!JceUtil.equals(this.vUser, t.vUser) || !JceUtil.equals(this.iLatestGetTime, t.iLatestGetTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.vUser != null) {
            _os.write(this.vUser, 0);
        }
        // Written even when it is 0, so a decoded copy sees the value explicitly.
        _os.write(this.iLatestGetTime, 1);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_vUser == null) {
            cache_vUser = new ArrayList<>();
            // One sample RecomFriend is enough, because the stream uses it only to learn the
            // element type. The list length comes from the input.
            cache_vUser.add(new RecomFriend());
        }
        this.vUser = (ArrayList) _is.read(cache_vUser, 0, false);
        // If tag 1 is absent, the field keeps the value it had before the call, which is 0 for a
        // fresh object.
        this.iLatestGetTime = _is.read(this.iLatestGetTime, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vUser, "vUser");
        _ds.display(this.iLatestGetTime, "iLatestGetTime");
    }
}
