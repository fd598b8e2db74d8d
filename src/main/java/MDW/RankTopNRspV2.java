/*
 * Holds a ranking reply as a JCE struct: a list of RankUserProfile entries, self rank values,
 * region data, a UserProfile, a time frame int and a score string. writeTo encodes each field
 * under a fixed tag from 0 to 8, and readFrom decodes the same tags in the same order, so these
 * tag numbers are the wire contract with the peer. Static cache_ objects are built lazily and
 * shared by every instance, and readFrom uses them as type templates for the nested structs and
 * the list. equals compares all nine fields, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RankTopNRspV2 extends JceStruct implements Cloneable {
    /**
     * Decoding templates. Each is created on the first readFrom that needs it, then reused by
     * every later call on any instance.
     */
    static AddressComponentInfo cache_tAddCom;
    static UserProfile cache_tProfile;
    static ArrayList<RankUserProfile> cache_vUsers;
    public ArrayList<RankUserProfile> vUsers = null;
    public int iSelfRank = 0;
    /**
     * Starts at -1 rather than 0. readFrom passes the current value as the fallback for tag 2, so
     * a fresh object decoded from input without tag 2 keeps -1.
     */
    public int iRegionType = -1;
    public AddressComponentInfo tAddCom = null;
    public String sRegion2Show = "";
    public UserProfile tProfile = null;
    public String sSelfRank = "";
    public int iTimeFrame = 0;
    public String sSelfScore = "";

    public String className() {
        return "MDW.RankTopNRspV2";
    }

    public String fullClassName() {
        return "MDW.RankTopNRspV2";
    }

    public RankTopNRspV2() {
    }

    public RankTopNRspV2(ArrayList<RankUserProfile> vUsers, int iSelfRank, int iRegionType, AddressComponentInfo tAddCom, String sRegion2Show, UserProfile tProfile, String sSelfRank, int iTimeFrame, String sSelfScore) {
        this.vUsers = vUsers;
        this.iSelfRank = iSelfRank;
        this.iRegionType = iRegionType;
        this.tAddCom = tAddCom;
        this.sRegion2Show = sRegion2Show;
        this.tProfile = tProfile;
        this.sSelfRank = sSelfRank;
        this.iTimeFrame = iTimeFrame;
        this.sSelfScore = sSelfScore;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RankTopNRspV2 t = (RankTopNRspV2) o;
        // Compares field by field, and the first field that differs ends the check with false.
        if (!JceUtil.equals(this.vUsers, t.vUsers) || !JceUtil.equals(this.iSelfRank, t.iSelfRank) || !JceUtil.equals(this.iRegionType, t.iRegionType) || !JceUtil.equals(this.tAddCom, t.tAddCom) || !JceUtil.equals(this.sRegion2Show, t.sRegion2Show) || !JceUtil.equals(this.tProfile, t.tProfile) || !JceUtil.equals(this.sSelfRank, t.sSelfRank) || !JceUtil.equals(this.iTimeFrame, t.iTimeFrame) || !JceUtil.equals(this.sSelfScore, t.sSelfScore)) {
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
        // Null reference fields are left out of the output entirely. The int fields at tags 1, 2
        // and 7 are always written, even when they hold their defaults.
        if (this.vUsers != null) {
            _os.write(this.vUsers, 0);
        }
        _os.write(this.iSelfRank, 1);
        _os.write(this.iRegionType, 2);
        if (this.tAddCom != null) {
            _os.write(this.tAddCom, 3);
        }
        if (this.sRegion2Show != null) {
            _os.write(this.sRegion2Show, 4);
        }
        if (this.tProfile != null) {
            _os.write(this.tProfile, 5);
        }
        if (this.sSelfRank != null) {
            _os.write(this.sSelfRank, 6);
        }
        _os.write(this.iTimeFrame, 7);
        if (this.sSelfScore != null) {
            _os.write(this.sSelfScore, 8);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The list template needs one sample element so the stream knows to decode each entry as a
        // RankUserProfile.
        if (cache_vUsers == null) {
            cache_vUsers = new ArrayList<>();
            RankUserProfile tmp = new RankUserProfile();
            cache_vUsers.add(tmp);
        }
        // The false flag marks each field optional, so an absent tag is not an error. For the int
        // reads the current field value is the fallback: a fresh object whose input lacks tag 1
        // keeps iSelfRank at 0.
        this.vUsers = (ArrayList) _is.read(cache_vUsers, 0, false);
        this.iSelfRank = _is.read(this.iSelfRank, 1, false);
        this.iRegionType = _is.read(this.iRegionType, 2, false);
        if (cache_tAddCom == null) {
            cache_tAddCom = new AddressComponentInfo();
        }
        this.tAddCom = (AddressComponentInfo) _is.read(cache_tAddCom, 3, false);
        this.sRegion2Show = _is.readString(4, false);
        if (cache_tProfile == null) {
            cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile) _is.read(cache_tProfile, 5, false);
        this.sSelfRank = _is.readString(6, false);
        // Reads run in tag order 0 to 8, mirroring writeTo.
        this.iTimeFrame = _is.read(this.iTimeFrame, 7, false);
        this.sSelfScore = _is.readString(8, false);
    }

    /**
     * Appends each field with its name to the builder at the given nesting level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vUsers, "vUsers");
        _ds.display(this.iSelfRank, "iSelfRank");
        _ds.display(this.iRegionType, "iRegionType");
        _ds.display(this.tAddCom, "tAddCom");
        _ds.display(this.sRegion2Show, "sRegion2Show");
        _ds.display(this.tProfile, "tProfile");
        _ds.display(this.sSelfRank, "sSelfRank");
        _ds.display(this.iTimeFrame, "iTimeFrame");
        _ds.display(this.sSelfScore, "sSelfScore");
    }
}
