/*
 * Holds a user's display profile as a JCE struct with 33 fields, numbered as tags 0 to 32 in the
 * order they are declared. writeTo sends every numeric field on each call and sends each string or
 * list field only when it is non-null. readFrom reads the same tags in the same order, all
 * optional, and reads the picture list through a static prototype list shared by the class. The
 * constructor parameters, equals, writeTo, readFrom and display all follow that same field order,
 * so adding or moving a field means changing all five to match. A few bean-style getters give read
 * access alongside the public fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 用于展示的基本信息
 */
@SuppressWarnings("all")
public final class UserBase extends JceStruct implements Cloneable {
    /**
     * A long with no null case, so it is sent as tag 0 on every write.
     */
    public long yyuid = 0L;

    /**
     * Sent as tag 1 on every write, just after yyuid.
     */
    public long yyNumber = 0L;

    /**
     * Like the other strings, this defaults to "" and is left out of the stream only when it is
     * set to null; it uses tag 2.
     */
    public String sDWUserName = "";

    /**
     * Tag 3; when it is null, writeTo skips from tag 2 straight to tag 4.
     */
    public String sPhoneNumber = "";

    /**
     * Tag 4, one of the fields that getSNickName also exposes.
     */
    public String sNickName = "";

    /**
     * icon url
     */
    public String sIconUrl = "";

    /**
     * 图片列表
     */
    public ArrayList<String> vPictureList = null;

    /**
     * 星座描述
     */
    public String sConstellation = "";

    /**
     * 个性签名
     */
    public String sRemark = "";

    /**
     * 生日--time_t
     */
    public int iBirthday = 0;

    /**
     * 性别
     */
    public int eGender = EGender.MALE.value();

    /**
     * 年龄
     */
    public String sAge = "";

    /**
     * 用户活跃时间
     */
    public String sAccessTime = "";

    /**
     * 距离
     */
    public String sDistance = "";

    /**
     * VIP标识
     */
    public int iVipType = 0;

    /**
     * 用户认证信息
     */
    public String sAuthInfo = "";

    /**
     * 粉丝数
     */
    public int iFansNum = 0;

    /**
     * 关注数
     */
    public int iFollowNum = 0;

    /**
     * 个人资料状态
     */
    public int iStatus = 0;

    /**
     * 个人资料状态描述
     */
    public String sStatus = "";

    /**
     * 认证类型
     */
    public int iAuthType = 0;

    /**
     * 认证IconUrl
     */
    public String sAuthIconUrl = "";

    /**
     * 名人标识
     */
    public int iCelebrityType = 0;

    /**
     * 用户首次登录时间(time_t)
     */
    public int iFirstLoginTime = 0;

    /**
     * 是否为Hezi达人
     */
    public int iIsHeziExpert = 0;

    /**
     * 用户等级
     */
    public int iLevel = 0;

    /**
     * Hezi ID
     */
    public String sHeziID = "";

    /**
     * 昵称备注
     */
    public String sNameRemark = "";

    /**
     * 头像框Url
     */
    public String sFrameIconUrl = "";

    /**
     * Mom皮肤Url
     */
    public String sMomSkinUrl = "";

    /**
     * VIP等级
     */
    public int iVipLevel = 0;

    /**
     * A plain int sent as tag 31 on every write.
     */
    public int iMediaAccount = 0;

    /**
     * 用户的视频个数
     */
    public long lSvideoCount = 0L;

    /**
     * Only seven fields have getters; because every field is public, all the others are read
     * directly.
     */
    public long getYyuid() {
        return yyuid;
    }

    public String getSNickName() {
        return sNickName;
    }

    public String getSIconUrl() {
        return sIconUrl;
    }

    public int getIBirthday() {
        return iBirthday;
    }

    public String getSAuthInfo() {
        return sAuthInfo;
    }

    public int getIAuthType() {
        return iAuthType;
    }

    public String getSAuthIconUrl() {
        return sAuthIconUrl;
    }

    public UserBase() {
    }

    /**
     * The 33 arguments run in tag order, from yyuid (tag 0) to lSvideoCount (tag 32), so keep this
     * list aligned with writeTo and readFrom when fields change.
     */
    public UserBase(long yyuid, long yyNumber, String sDWUserName, String sPhoneNumber, String sNickName, String sIconUrl, ArrayList<String> vPictureList, String sConstellation, String sRemark, int iBirthday, int eGender, String sAge, String sAccessTime, String sDistance, int iVipType, String sAuthInfo, int iFansNum, int iFollowNum, int iStatus, String sStatus, int iAuthType, String sAuthIconUrl, int iCelebrityType, int iFirstLoginTime, int iIsHeziExpert, int iLevel, String sHeziID, String sNameRemark, String sFrameIconUrl, String sMomSkinUrl, int iVipLevel, int iMediaAccount, long lSvideoCount) {
        this.yyuid = yyuid;
        this.yyNumber = yyNumber;
        this.sDWUserName = sDWUserName;
        this.sPhoneNumber = sPhoneNumber;
        this.sNickName = sNickName;
        this.sIconUrl = sIconUrl;
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show in this object.
        this.vPictureList = vPictureList;
        this.sConstellation = sConstellation;
        this.sRemark = sRemark;
        this.iBirthday = iBirthday;
        this.eGender = eGender;
        this.sAge = sAge;
        this.sAccessTime = sAccessTime;
        this.sDistance = sDistance;
        this.iVipType = iVipType;
        this.sAuthInfo = sAuthInfo;
        this.iFansNum = iFansNum;
        this.iFollowNum = iFollowNum;
        this.iStatus = iStatus;
        this.sStatus = sStatus;
        this.iAuthType = iAuthType;
        this.sAuthIconUrl = sAuthIconUrl;
        this.iCelebrityType = iCelebrityType;
        this.iFirstLoginTime = iFirstLoginTime;
        this.iIsHeziExpert = iIsHeziExpert;
        this.iLevel = iLevel;
        this.sHeziID = sHeziID;
        this.sNameRemark = sNameRemark;
        this.sFrameIconUrl = sFrameIconUrl;
        this.sMomSkinUrl = sMomSkinUrl;
        this.iVipLevel = iVipLevel;
        this.iMediaAccount = iMediaAccount;
        this.lSvideoCount = lSvideoCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserBase t = (UserBase) o;
        // Equal only when all 33 fields match under JceUtil.equals; the picture list is compared
        // through the same helper as the scalar fields.
        return (JceUtil.equals(yyuid, t.yyuid))
                && (JceUtil.equals(yyNumber, t.yyNumber))
                && (JceUtil.equals(sDWUserName, t.sDWUserName))
                && (JceUtil.equals(sPhoneNumber, t.sPhoneNumber))
                && (JceUtil.equals(sNickName, t.sNickName))
                && (JceUtil.equals(sIconUrl, t.sIconUrl))
                && (JceUtil.equals(vPictureList, t.vPictureList))
                && (JceUtil.equals(sConstellation, t.sConstellation))
                && (JceUtil.equals(sRemark, t.sRemark))
                && (JceUtil.equals(iBirthday, t.iBirthday))
                && (JceUtil.equals(eGender, t.eGender))
                && (JceUtil.equals(sAge, t.sAge))
                && (JceUtil.equals(sAccessTime, t.sAccessTime))
                && (JceUtil.equals(sDistance, t.sDistance))
                && (JceUtil.equals(iVipType, t.iVipType))
                && (JceUtil.equals(sAuthInfo, t.sAuthInfo))
                && (JceUtil.equals(iFansNum, t.iFansNum))
                && (JceUtil.equals(iFollowNum, t.iFollowNum))
                && (JceUtil.equals(iStatus, t.iStatus))
                && (JceUtil.equals(sStatus, t.sStatus))
                && (JceUtil.equals(iAuthType, t.iAuthType))
                && (JceUtil.equals(sAuthIconUrl, t.sAuthIconUrl))
                && (JceUtil.equals(iCelebrityType, t.iCelebrityType))
                && (JceUtil.equals(iFirstLoginTime, t.iFirstLoginTime))
                && (JceUtil.equals(iIsHeziExpert, t.iIsHeziExpert))
                && (JceUtil.equals(iLevel, t.iLevel))
                && (JceUtil.equals(sHeziID, t.sHeziID))
                && (JceUtil.equals(sNameRemark, t.sNameRemark))
                && (JceUtil.equals(sFrameIconUrl, t.sFrameIconUrl))
                && (JceUtil.equals(sMomSkinUrl, t.sMomSkinUrl))
                && (JceUtil.equals(iVipLevel, t.iVipLevel))
                && (JceUtil.equals(iMediaAccount, t.iMediaAccount))
                && (JceUtil.equals(lSvideoCount, t.lSvideoCount));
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
            assert false;
        }
        return o;
    }

    public String className() {
        return "MDW.UserBase";
    }

    public String fullClassName() {
        return "MDW.UserBase";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both longs are written without a null check as tags 0 and 1, so a default object still
        // sends two zeros.
        _os.write(yyuid, 0);
        _os.write(yyNumber, 1);
        if (null != sDWUserName) {
            _os.write(sDWUserName, 2);
        }
        if (null != sPhoneNumber) {
            _os.write(sPhoneNumber, 3);
        }
        if (null != sNickName) {
            _os.write(sNickName, 4);
        }
        if (null != sIconUrl) {
            _os.write(sIconUrl, 5);
        }
        // A null picture list sends nothing for tag 6, while an empty list is non-null and is
        // still written.
        if (null != vPictureList) {
            _os.write(vPictureList, 6);
        }
        if (null != sConstellation) {
            _os.write(sConstellation, 7);
        }
        if (null != sRemark) {
            _os.write(sRemark, 8);
        }
        // iBirthday and eGender are plain ints sent as tags 9 and 10; the gender goes out as its
        // int value, not as an enum.
        _os.write(iBirthday, 9);
        _os.write(eGender, 10);
        if (null != sAge) {
            _os.write(sAge, 11);
        }
        if (null != sAccessTime) {
            _os.write(sAccessTime, 12);
        }
        if (null != sDistance) {
            _os.write(sDistance, 13);
        }
        // The ints iVipType, iFansNum, iFollowNum, iStatus and iAuthType below are all written
        // unconditionally, mixed in with the null-checked strings.
        _os.write(iVipType, 14);
        if (null != sAuthInfo) {
            _os.write(sAuthInfo, 15);
        }
        _os.write(iFansNum, 16);
        _os.write(iFollowNum, 17);
        _os.write(iStatus, 18);
        if (null != sStatus) {
            _os.write(sStatus, 19);
        }
        _os.write(iAuthType, 20);
        if (null != sAuthIconUrl) {
            _os.write(sAuthIconUrl, 21);
        }
        // Tags 22–25 are all ints and are always written, one after another.
        _os.write(iCelebrityType, 22);
        _os.write(iFirstLoginTime, 23);
        _os.write(iIsHeziExpert, 24);
        _os.write(iLevel, 25);
        if (null != sHeziID) {
            _os.write(sHeziID, 26);
        }
        if (null != sNameRemark) {
            _os.write(sNameRemark, 27);
        }
        if (null != sFrameIconUrl) {
            _os.write(sFrameIconUrl, 28);
        }
        if (null != sMomSkinUrl) {
            _os.write(sMomSkinUrl, 29);
        }
        // The last three fields are numeric and always written, so every stream ends with tags 30,
        // 31 and 32.
        _os.write(iVipLevel, 30);
        _os.write(iMediaAccount, 31);
        _os.write(lSvideoCount, 32);
    }

    /**
     * Shared by every instance: a list holding one "" entry, passed to the stream as the sample
     * for reading tag 6.
     */
    static ArrayList<String> cache_vPictureList;

    static int cache_eGender;

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads go in writeTo's order from tag 0 to tag 32, every tag is optional, and each
        // numeric read is given the field's current value.
        this.yyuid = _is.read(yyuid, 0, false);

        this.yyNumber = _is.read(yyNumber, 1, false);

        this.sDWUserName = _is.readString(2, false);

        this.sPhoneNumber = _is.readString(3, false);

        this.sNickName = _is.readString(4, false);

        this.sIconUrl = _is.readString(5, false);

        // Built on the first readFrom of any instance; the single "" entry is added only inside
        // this branch, so later reads reuse the same one-entry list instead of creating another.
        if (null == cache_vPictureList) {
            cache_vPictureList = new ArrayList<String>();
            String tmp_sPicture;
            tmp_sPicture = "";
            cache_vPictureList.add(tmp_sPicture);
        }
        // The list the stream returns is cast back to ArrayList<String> and replaces vPictureList;
        // the shared prototype is not stored in the field.
        this.vPictureList = (ArrayList<String>) _is.read(cache_vPictureList, 6, false);

        this.sConstellation = _is.readString(7, false);

        this.sRemark = _is.readString(8, false);

        this.iBirthday = _is.read(iBirthday, 9, false);

        // eGender is read as a plain int, with its current value, which defaults to
        // EGender.MALE.value(), handed to the stream.
        this.eGender = _is.read(eGender, 10, false);

        this.sAge = _is.readString(11, false);

        this.sAccessTime = _is.readString(12, false);

        this.sDistance = _is.readString(13, false);

        this.iVipType = _is.read(iVipType, 14, false);

        this.sAuthInfo = _is.readString(15, false);

        this.iFansNum = _is.read(iFansNum, 16, false);

        this.iFollowNum = _is.read(iFollowNum, 17, false);

        this.iStatus = _is.read(iStatus, 18, false);

        this.sStatus = _is.readString(19, false);

        // Tags 20 and 21 come in as an int and then a string, the same order writeTo sends them.
        this.iAuthType = _is.read(iAuthType, 20, false);

        this.sAuthIconUrl = _is.readString(21, false);

        this.iCelebrityType = _is.read(iCelebrityType, 22, false);

        this.iFirstLoginTime = _is.read(iFirstLoginTime, 23, false);

        this.iIsHeziExpert = _is.read(iIsHeziExpert, 24, false);

        this.iLevel = _is.read(iLevel, 25, false);

        this.sHeziID = _is.readString(26, false);

        this.sNameRemark = _is.readString(27, false);

        this.sFrameIconUrl = _is.readString(28, false);

        this.sMomSkinUrl = _is.readString(29, false);

        this.iVipLevel = _is.read(iVipLevel, 30, false);

        this.iMediaAccount = _is.read(iMediaAccount, 31, false);

        // The final read, tag 32, matches the last write in writeTo.
        this.lSvideoCount = _is.read(lSvideoCount, 32, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Prints all 33 fields by name, in tag order, into the caller's builder at the indentation
        // level given.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(yyuid, "yyuid");
        _ds.display(yyNumber, "yyNumber");
        _ds.display(sDWUserName, "sDWUserName");
        _ds.display(sPhoneNumber, "sPhoneNumber");
        _ds.display(sNickName, "sNickName");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(vPictureList, "vPictureList");
        _ds.display(sConstellation, "sConstellation");
        _ds.display(sRemark, "sRemark");
        _ds.display(iBirthday, "iBirthday");
        _ds.display(eGender, "eGender");
        _ds.display(sAge, "sAge");
        _ds.display(sAccessTime, "sAccessTime");
        _ds.display(sDistance, "sDistance");
        _ds.display(iVipType, "iVipType");
        _ds.display(sAuthInfo, "sAuthInfo");
        _ds.display(iFansNum, "iFansNum");
        _ds.display(iFollowNum, "iFollowNum");
        _ds.display(iStatus, "iStatus");
        _ds.display(sStatus, "sStatus");
        _ds.display(iAuthType, "iAuthType");
        _ds.display(sAuthIconUrl, "sAuthIconUrl");
        _ds.display(iCelebrityType, "iCelebrityType");
        _ds.display(iFirstLoginTime, "iFirstLoginTime");
        _ds.display(iIsHeziExpert, "iIsHeziExpert");
        _ds.display(iLevel, "iLevel");
        _ds.display(sHeziID, "sHeziID");
        _ds.display(sNameRemark, "sNameRemark");
        _ds.display(sFrameIconUrl, "sFrameIconUrl");
        _ds.display(sMomSkinUrl, "sMomSkinUrl");
        _ds.display(iVipLevel, "iVipLevel");
        _ds.display(iMediaAccount, "iMediaAccount");
        _ds.display(lSvideoCount, "lSvideoCount");
    }

}
