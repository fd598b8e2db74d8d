/*
 * Holds one record of numbers, flags, strings, two string lists and several nested JCE structs,
 * and converts it to and from the JCE tagged binary format. writeTo writes the fields in
 * declaration order under tags 0 to 50, and readFrom reads the same tags back in the same order,
 * so the tag numbers are the contract between the two. Nested structs and lists are decoded
 * through static prototype objects that readFrom creates on first use and that all instances
 * share. equals, display and the full constructor each cover every field, while hashCode returns a
 * constant.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MomentInf extends JceStruct implements Cloneable {

    /**
     * Numeric and boolean fields start at zero or false, strings at the empty string, and lists
     * and nested structs at null. These defaults matter because readFrom passes the current
     * numeric values back as defaults, and writeTo skips null references.
     */
    public long lMomId = 0L;
    public long lYyuid = 0L;
    public String sNickName = "";
    public String sIconUrl = "";
    public String sContent = "";
    /**
     * Null by default, unlike the string fields, so a fresh object writes no tag 5 until a list is
     * set.
     */
    public ArrayList<String> vPics = null;
    public int iSource = 0;
    public int iFavorCnt = 0;
    public int iComentCnt = 0;
    public int iPostTime = 0;
    public boolean isRemoved = false;
    public boolean isFavored = false;
    public int iCond = 0;
    public int iType = 0;
    public String sShareUrl = "";
    public String sSource = "";
    public int iVipType = 0;
    public String sAuthInfo = "";
    public int iAuditState = 0;
    public int iLocked = 0;
    public ArrayList<String> vTopics = null;
    public int iAuthType = 0;
    public String sAuthIconUrl = "";
    public boolean isInterview = false;
    public int iOpType = 0;
    public long lBarId = 0L;
    public String sBarName = "";
    public int iInterviewStat = 0;
    public int iFansNum = 0;
    public String sBrief = "";
    public int iRelation = 0;
    public int iVideoView = 0;
    public String sDistance = "";
    public int iIsHeziExpert = 0;
    public int iLevel = 0;
    public long lVideoColor = 0L;
    public long lMomColor = 0L;
    /**
     * Nested structs from here on default to null and are written only once they are set.
     */
    public ShareUserInfo tShareUser = null;
    public int iShareCnt = 0;
    public String sShareTitle = "";
    public MomVideoInf tVideoInf = null;
    public MomLiveInfo tLiveInfo = null;
    public int iShareOutCnt = 0;
    public RedEnvlpInfo tRedEnvlpInfo = null;
    public NewsDetail tNewsDetail = null;
    public LargeVideoDetail tLargeVideoDetail = null;
    public PersonalizedInfo tPersonal = null;
    public int iVipLevel = 0;
    public String sExtend = "";
    public int iPicNum = 0;
    public int iMediaAccount = 0;

    public String className() {
        return "MDW.MomentInf";
    }

    public String fullClassName() {
        return "MDW.MomentInf";
    }

    /**
     * Leaves every field at its declared default; readFrom relies on those defaults for numeric
     * tags missing from the input.
     */
    public MomentInf() {
    }

    /**
     * Assigns every argument straight to its field with no null checks, so a null string passed
     * here is later skipped by writeTo instead of being written as empty.
     */
    public MomentInf(long lMomId, long lYyuid, String sNickName, String sIconUrl, String sContent, ArrayList<String> vPics, int iSource, int iFavorCnt, int iComentCnt, int iPostTime, boolean isRemoved, boolean isFavored, int iCond, int iType, String sShareUrl, String sSource, int iVipType, String sAuthInfo, int iAuditState, int iLocked, ArrayList<String> vTopics, int iAuthType, String sAuthIconUrl, boolean isInterview, int iOpType, long lBarId, String sBarName, int iInterviewStat, int iFansNum, String sBrief, int iRelation, int iVideoView, String sDistance, int iIsHeziExpert, int iLevel, long lVideoColor, long lMomColor, ShareUserInfo tShareUser, int iShareCnt, String sShareTitle, MomVideoInf tVideoInf, MomLiveInfo tLiveInfo, int iShareOutCnt, RedEnvlpInfo tRedEnvlpInfo, NewsDetail tNewsDetail, LargeVideoDetail tLargeVideoDetail, PersonalizedInfo tPersonal, int iVipLevel, String sExtend, int iPicNum, int iMediaAccount) {
        this.lMomId = lMomId;
        this.lYyuid = lYyuid;
        this.sNickName = sNickName;
        this.sIconUrl = sIconUrl;
        this.sContent = sContent;
        this.vPics = vPics;
        this.iSource = iSource;
        this.iFavorCnt = iFavorCnt;
        this.iComentCnt = iComentCnt;
        this.iPostTime = iPostTime;
        this.isRemoved = isRemoved;
        this.isFavored = isFavored;
        this.iCond = iCond;
        this.iType = iType;
        this.sShareUrl = sShareUrl;
        this.sSource = sSource;
        this.iVipType = iVipType;
        this.sAuthInfo = sAuthInfo;
        this.iAuditState = iAuditState;
        this.iLocked = iLocked;
        this.vTopics = vTopics;
        this.iAuthType = iAuthType;
        this.sAuthIconUrl = sAuthIconUrl;
        this.isInterview = isInterview;
        this.iOpType = iOpType;
        this.lBarId = lBarId;
        this.sBarName = sBarName;
        this.iInterviewStat = iInterviewStat;
        this.iFansNum = iFansNum;
        this.sBrief = sBrief;
        this.iRelation = iRelation;
        this.iVideoView = iVideoView;
        this.sDistance = sDistance;
        this.iIsHeziExpert = iIsHeziExpert;
        this.iLevel = iLevel;
        this.lVideoColor = lVideoColor;
        this.lMomColor = lMomColor;
        this.tShareUser = tShareUser;
        this.iShareCnt = iShareCnt;
        this.sShareTitle = sShareTitle;
        this.tVideoInf = tVideoInf;
        this.tLiveInfo = tLiveInfo;
        this.iShareOutCnt = iShareOutCnt;
        this.tRedEnvlpInfo = tRedEnvlpInfo;
        this.tNewsDetail = tNewsDetail;
        this.tLargeVideoDetail = tLargeVideoDetail;
        this.tPersonal = tPersonal;
        this.iVipLevel = iVipLevel;
        this.sExtend = sExtend;
        this.iPicNum = iPicNum;
        this.iMediaAccount = iMediaAccount;
    }

    /**
     * Two objects are equal only when they have the same runtime class and JceUtil.equals holds
     * for each field.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            MomentInf t = (MomentInf) o;
            // The nested conditional stops at the first unequal field, checking in declaration
            // order from lMomId to iMediaAccount. A field added to the class must be added here
            // too, or objects that differ only in that field compare equal.
            return !JceUtil.equals(this.lMomId, t.lMomId) ? false : (!JceUtil.equals(this.lYyuid, t.lYyuid) ? false : (!JceUtil.equals(this.sNickName, t.sNickName) ? false : (!JceUtil.equals(this.sIconUrl, t.sIconUrl) ? false : (!JceUtil.equals(this.sContent, t.sContent) ? false : (!JceUtil.equals(this.vPics, t.vPics) ? false : (!JceUtil.equals(this.iSource, t.iSource) ? false : (!JceUtil.equals(this.iFavorCnt, t.iFavorCnt) ? false : (!JceUtil.equals(this.iComentCnt, t.iComentCnt) ? false : (!JceUtil.equals(this.iPostTime, t.iPostTime) ? false : (!JceUtil.equals(this.isRemoved, t.isRemoved) ? false : (!JceUtil.equals(this.isFavored, t.isFavored) ? false : (!JceUtil.equals(this.iCond, t.iCond) ? false : (!JceUtil.equals(this.iType, t.iType) ? false : (!JceUtil.equals(this.sShareUrl, t.sShareUrl) ? false : (!JceUtil.equals(this.sSource, t.sSource) ? false : (!JceUtil.equals(this.iVipType, t.iVipType) ? false : (!JceUtil.equals(this.sAuthInfo, t.sAuthInfo) ? false : (!JceUtil.equals(this.iAuditState, t.iAuditState) ? false : (!JceUtil.equals(this.iLocked, t.iLocked) ? false : (!JceUtil.equals(this.vTopics, t.vTopics) ? false : (!JceUtil.equals(this.iAuthType, t.iAuthType) ? false : (!JceUtil.equals(this.sAuthIconUrl, t.sAuthIconUrl) ? false : (!JceUtil.equals(this.isInterview, t.isInterview) ? false : (!JceUtil.equals(this.iOpType, t.iOpType) ? false : (!JceUtil.equals(this.lBarId, t.lBarId) ? false : (!JceUtil.equals(this.sBarName, t.sBarName) ? false : (!JceUtil.equals(this.iInterviewStat, t.iInterviewStat) ? false : (!JceUtil.equals(this.iFansNum, t.iFansNum) ? false : (!JceUtil.equals(this.sBrief, t.sBrief) ? false : (!JceUtil.equals(this.iRelation, t.iRelation) ? false : (!JceUtil.equals(this.iVideoView, t.iVideoView) ? false : (!JceUtil.equals(this.sDistance, t.sDistance) ? false : (!JceUtil.equals(this.iIsHeziExpert, t.iIsHeziExpert) ? false : (!JceUtil.equals(this.iLevel, t.iLevel) ? false : (!JceUtil.equals(this.lVideoColor, t.lVideoColor) ? false : (!JceUtil.equals(this.lMomColor, t.lMomColor) ? false : (!JceUtil.equals(this.tShareUser, t.tShareUser) ? false : (!JceUtil.equals(this.iShareCnt, t.iShareCnt) ? false : (!JceUtil.equals(this.sShareTitle, t.sShareTitle) ? false : (!JceUtil.equals(this.tVideoInf, t.tVideoInf) ? false : (!JceUtil.equals(this.tLiveInfo, t.tLiveInfo) ? false : (!JceUtil.equals(this.iShareOutCnt, t.iShareOutCnt) ? false : (!JceUtil.equals(this.tRedEnvlpInfo, t.tRedEnvlpInfo) ? false : (!JceUtil.equals(this.tNewsDetail, t.tNewsDetail) ? false : (!JceUtil.equals(this.tLargeVideoDetail, t.tLargeVideoDetail) ? false : (!JceUtil.equals(this.tPersonal, t.tPersonal) ? false : (!JceUtil.equals(this.iVipLevel, t.iVipLevel) ? false : (!JceUtil.equals(this.sExtend, t.sExtend) ? false : (!JceUtil.equals(this.iPicNum, t.iPicNum) ? false : (!JceUtil.equals(this.iMediaAccount, t.iMediaAccount) ? false : true))))))))))))))))))))))))))))))))))))))))))))))))));
        } else {
            return false;
        }
    }

    /**
     * Throws and catches its own exception only to print a stack trace, then returns 0, so every
     * instance lands in the same bucket of a hash-based collection.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // Reaching this point trips the assertion when assertions are enabled; otherwise the
            // method returns null.
            assert false;
        }

        return o;
    }

    /**
     * Writes tags 0 to 50 in ascending order. Primitives are written unconditionally, while
     * strings, lists and nested structs are written only when non-null, so a reader finds those
     * tags absent.
     */
    public void writeTo(JceOutputStream _os) {
        // lMomId and lYyuid go first under tags 0 and 1, with no null check because they are
        // primitives.
        _os.write(this.lMomId, 0);
        _os.write(this.lYyuid, 1);
        // An empty-string nickname is still written; only null is skipped.
        if (this.sNickName != null) {
            _os.write(this.sNickName, 2);
        }

        if (this.sIconUrl != null) {
            _os.write(this.sIconUrl, 3);
        }

        if (this.sContent != null) {
            _os.write(this.sContent, 4);
        }

        if (this.vPics != null) {
            // The list goes out under a single tag with its elements; a null vPics leaves tag 5
            // out of the output.
            _os.write(this.vPics, 5);
        }

        // From tag 6 to tag 13, the ints and booleans are written on every call, even when they
        // are zero or false.
        _os.write(this.iSource, 6);
        _os.write(this.iFavorCnt, 7);
        _os.write(this.iComentCnt, 8);
        _os.write(this.iPostTime, 9);
        _os.write(this.isRemoved, 10);
        _os.write(this.isFavored, 11);
        _os.write(this.iCond, 12);
        _os.write(this.iType, 13);
        if (this.sShareUrl != null) {
            _os.write(this.sShareUrl, 14);
        }

        if (this.sSource != null) {
            _os.write(this.sSource, 15);
        }

        _os.write(this.iVipType, 16);
        if (this.sAuthInfo != null) {
            _os.write(this.sAuthInfo, 17);
        }

        _os.write(this.iAuditState, 18);
        _os.write(this.iLocked, 19);
        // vTopics is the second list, tag 20, and is skipped when null just as vPics is.
        if (this.vTopics != null) {
            _os.write(this.vTopics, 20);
        }

        _os.write(this.iAuthType, 21);
        if (this.sAuthIconUrl != null) {
            _os.write(this.sAuthIconUrl, 22);
        }

        _os.write(this.isInterview, 23);
        _os.write(this.iOpType, 24);
        _os.write(this.lBarId, 25);
        if (this.sBarName != null) {
            _os.write(this.sBarName, 26);
        }

        _os.write(this.iInterviewStat, 27);
        _os.write(this.iFansNum, 28);
        if (this.sBrief != null) {
            _os.write(this.sBrief, 29);
        }

        _os.write(this.iRelation, 30);
        _os.write(this.iVideoView, 31);
        if (this.sDistance != null) {
            _os.write(this.sDistance, 32);
        }

        _os.write(this.iIsHeziExpert, 33);
        _os.write(this.iLevel, 34);
        _os.write(this.lVideoColor, 35);
        _os.write(this.lMomColor, 36);
        // tShareUser is the first nested struct, and the same null check guards tags 40, 41 and 43
        // to 46.
        if (this.tShareUser != null) {
            _os.write(this.tShareUser, 37);
        }

        _os.write(this.iShareCnt, 38);
        if (this.sShareTitle != null) {
            _os.write(this.sShareTitle, 39);
        }

        if (this.tVideoInf != null) {
            _os.write(this.tVideoInf, 40);
        }

        if (this.tLiveInfo != null) {
            _os.write(this.tLiveInfo, 41);
        }

        _os.write(this.iShareOutCnt, 42);
        if (this.tRedEnvlpInfo != null) {
            _os.write(this.tRedEnvlpInfo, 43);
        }

        if (this.tNewsDetail != null) {
            _os.write(this.tNewsDetail, 44);
        }

        if (this.tLargeVideoDetail != null) {
            _os.write(this.tLargeVideoDetail, 45);
        }

        if (this.tPersonal != null) {
            _os.write(this.tPersonal, 46);
        }

        // iVipLevel sits between two nullable fields, and its tag 47 is written on every call.
        _os.write(this.iVipLevel, 47);
        if (this.sExtend != null) {
            _os.write(this.sExtend, 48);
        }

        _os.write(this.iPicNum, 49);
        // Tag 50 is the highest in use; a new field would take the next free tag here and the same
        // tag in readFrom.
        _os.write(this.iMediaAccount, 50);
    }

    /**
     * Prototypes passed to the stream's read calls so it knows the type to decode into. They are
     * shared by all instances and created lazily by readFrom, never by writeTo.
     */
    static ArrayList<String> cache_vPics = null;
    static ArrayList<String> cache_vTopics = null;
    static ShareUserInfo cache_tShareUser = null;
    static MomVideoInf cache_tVideoInf = null;
    static MomLiveInfo cache_tLiveInfo = null;
    static RedEnvlpInfo cache_tRedEnvlpInfo = null;
    static NewsDetail cache_tNewsDetail = null;
    static LargeVideoDetail cache_tLargeVideoDetail = null;
    static PersonalizedInfo cache_tPersonal = null;

    /**
     * Appends each field with its name through JceDisplayer at the given indent level, in the same
     * order as writeTo.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.lYyuid, "lYyuid");
        _ds.display(this.sNickName, "sNickName");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.sContent, "sContent");
        _ds.display(this.vPics, "vPics");
        _ds.display(this.iSource, "iSource");
        _ds.display(this.iFavorCnt, "iFavorCnt");
        _ds.display(this.iComentCnt, "iComentCnt");
        _ds.display(this.iPostTime, "iPostTime");
        _ds.display(this.isRemoved, "isRemoved");
        _ds.display(this.isFavored, "isFavored");
        _ds.display(this.iCond, "iCond");
        _ds.display(this.iType, "iType");
        _ds.display(this.sShareUrl, "sShareUrl");
        _ds.display(this.sSource, "sSource");
        _ds.display(this.iVipType, "iVipType");
        _ds.display(this.sAuthInfo, "sAuthInfo");
        _ds.display(this.iAuditState, "iAuditState");
        _ds.display(this.iLocked, "iLocked");
        _ds.display(this.vTopics, "vTopics");
        _ds.display(this.iAuthType, "iAuthType");
        _ds.display(this.sAuthIconUrl, "sAuthIconUrl");
        _ds.display(this.isInterview, "isInterview");
        _ds.display(this.iOpType, "iOpType");
        _ds.display(this.lBarId, "lBarId");
        _ds.display(this.sBarName, "sBarName");
        _ds.display(this.iInterviewStat, "iInterviewStat");
        _ds.display(this.iFansNum, "iFansNum");
        _ds.display(this.sBrief, "sBrief");
        _ds.display(this.iRelation, "iRelation");
        _ds.display(this.iVideoView, "iVideoView");
        _ds.display(this.sDistance, "sDistance");
        _ds.display(this.iIsHeziExpert, "iIsHeziExpert");
        _ds.display(this.iLevel, "iLevel");
        _ds.display(this.lVideoColor, "lVideoColor");
        _ds.display(this.lMomColor, "lMomColor");
        _ds.display(this.tShareUser, "tShareUser");
        _ds.display(this.iShareCnt, "iShareCnt");
        _ds.display(this.sShareTitle, "sShareTitle");
        _ds.display(this.tVideoInf, "tVideoInf");
        _ds.display(this.tLiveInfo, "tLiveInfo");
        _ds.display(this.iShareOutCnt, "iShareOutCnt");
        _ds.display(this.tRedEnvlpInfo, "tRedEnvlpInfo");
        _ds.display(this.tNewsDetail, "tNewsDetail");
        _ds.display(this.tLargeVideoDetail, "tLargeVideoDetail");
        _ds.display(this.tPersonal, "tPersonal");
        _ds.display(this.iVipLevel, "iVipLevel");
        _ds.display(this.sExtend, "sExtend");
        _ds.display(this.iPicNum, "iPicNum");
        _ds.display(this.iMediaAccount, "iMediaAccount");
    }

    /**
     * JCE读取数据
     * @param _is
     */
    public void readFrom(JceInputStream _is) {
        // Every read passes false as the required flag, so a missing tag is not an error. Numeric
        // and boolean reads pass the field's current value as the default, so on a fresh object a
        // missing tag 0 keeps lMomId at 0.
        this.lMomId = _is.read(this.lMomId, 0, false);
        this.lYyuid = _is.read(this.lYyuid, 1, false);
        // Strings go through readString, which receives no default value, unlike the numeric reads
        // around it.
        this.sNickName = _is.readString(2, false);
        this.sIconUrl = _is.readString(3, false);
        this.sContent = _is.readString(4, false);
        // The prototype list is seeded with one empty string so the list read has an element type.
        // The null check means it is built once and reused by later reads.
        if (null == cache_vPics) {
            cache_vPics = new ArrayList();
            String pic = "";
            cache_vPics.add(pic);
        }

        // The returned list replaces the field's previous value; the cast to ArrayList is
        // unchecked.
        this.vPics = (ArrayList) _is.read(cache_vPics, 5, false);
        this.iSource = _is.read(this.iSource, 6, false);
        this.iFavorCnt = _is.read(this.iFavorCnt, 7, false);
        this.iComentCnt = _is.read(this.iComentCnt, 8, false);
        this.iPostTime = _is.read(this.iPostTime, 9, false);
        this.isRemoved = _is.read(this.isRemoved, 10, false);
        this.isFavored = _is.read(this.isFavored, 11, false);
        this.iCond = _is.read(this.iCond, 12, false);
        this.iType = _is.read(this.iType, 13, false);
        this.sShareUrl = _is.readString(14, false);
        this.sSource = _is.readString(15, false);
        this.iVipType = _is.read(this.iVipType, 16, false);
        this.sAuthInfo = _is.readString(17, false);
        this.iAuditState = _is.read(this.iAuditState, 18, false);
        this.iLocked = _is.read(this.iLocked, 19, false);
        // Same seeding as cache_vPics, for tag 20.
        if (null == cache_vTopics) {
            cache_vTopics = new ArrayList();
            String topic = "";
            cache_vTopics.add(topic);
        }

        this.vTopics = (ArrayList) _is.read(cache_vTopics, 20, false);
        this.iAuthType = _is.read(this.iAuthType, 21, false);
        this.sAuthIconUrl = _is.readString(22, false);
        // Booleans follow the numeric pattern: the current value is the default, so a missing tag
        // 23 leaves isInterview unchanged.
        this.isInterview = _is.read(this.isInterview, 23, false);
        this.iOpType = _is.read(this.iOpType, 24, false);
        this.lBarId = _is.read(this.lBarId, 25, false);
        this.sBarName = _is.readString(26, false);
        this.iInterviewStat = _is.read(this.iInterviewStat, 27, false);
        this.iFansNum = _is.read(this.iFansNum, 28, false);
        this.sBrief = _is.readString(29, false);
        this.iRelation = _is.read(this.iRelation, 30, false);
        this.iVideoView = _is.read(this.iVideoView, 31, false);
        this.sDistance = _is.readString(32, false);
        this.iIsHeziExpert = _is.read(this.iIsHeziExpert, 33, false);
        this.iLevel = _is.read(this.iLevel, 34, false);
        this.lVideoColor = _is.read(this.lVideoColor, 35, false);
        this.lMomColor = _is.read(this.lMomColor, 36, false);
        // Each nested struct's prototype is created here before its first read, and the same
        // pattern follows for tags 40, 41 and 43 to 46.
        if (null == cache_tShareUser) {
            cache_tShareUser = new ShareUserInfo();
        }

        // The value returned by the read is cast to ShareUserInfo and replaces tShareUser on each
        // call.
        this.tShareUser = (ShareUserInfo) _is.read(cache_tShareUser, 37, false);
        this.iShareCnt = _is.read(this.iShareCnt, 38, false);
        this.sShareTitle = _is.readString(39, false);
        if (null == cache_tVideoInf) {
            cache_tVideoInf = new MomVideoInf();
        }

        // tVideoInf and tLiveInfo each read through their own prototype, so the decoded types
        // never mix.
        this.tVideoInf = (MomVideoInf) _is.read(cache_tVideoInf, 40, false);
        if (null == cache_tLiveInfo) {
            cache_tLiveInfo = new MomLiveInfo();
        }

        this.tLiveInfo = (MomLiveInfo) _is.read(cache_tLiveInfo, 41, false);
        this.iShareOutCnt = _is.read(this.iShareOutCnt, 42, false);
        // tRedEnvlpInfo at tag 43 follows the int at tag 42, keeping the reads in the ascending
        // tag order that writeTo uses.
        if (null == cache_tRedEnvlpInfo) {
            cache_tRedEnvlpInfo = new RedEnvlpInfo();
        }

        this.tRedEnvlpInfo = (RedEnvlpInfo) _is.read(cache_tRedEnvlpInfo, 43, false);
        if (null == cache_tNewsDetail) {
            cache_tNewsDetail = new NewsDetail();
        }

        this.tNewsDetail = (NewsDetail) _is.read(cache_tNewsDetail, 44, false);
        if (null == cache_tLargeVideoDetail) {
            cache_tLargeVideoDetail = new LargeVideoDetail();
        }

        this.tLargeVideoDetail = (LargeVideoDetail) _is.read(cache_tLargeVideoDetail, 45, false);
        if (null == cache_tPersonal) {
            cache_tPersonal = new PersonalizedInfo();
        }

        // The last nested struct, tag 46; like the others, its prototype stays alive in a static
        // field after the first read.
        this.tPersonal = (PersonalizedInfo) _is.read(cache_tPersonal, 46, false);
        this.iVipLevel = _is.read(this.iVipLevel, 47, false);
        this.sExtend = _is.readString(48, false);
        this.iPicNum = _is.read(this.iPicNum, 49, false);
        // The final read uses tag 50; a field added later needs its tag read after this line,
        // matching its place in writeTo.
        this.iMediaAccount = _is.read(this.iMediaAccount, 50, false);
    }

}
