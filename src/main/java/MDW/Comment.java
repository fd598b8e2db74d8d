/*
 * Holds one comment or reply on a post as a tagged JCE struct. writeTo emits each field under a
 * fixed tag from 0 to 25, and readFrom reads the same tags back as optional fields. display
 * renders the fields as text, and equals compares all 26 of them. Reference fields that are null
 * are skipped on write, and readFrom tolerates their absence. The static cache_vFoldComId is
 * shared by every instance and is built on the first readFrom as the element-type template for the
 * list read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 评论、回复结构体
 */
public final class Comment extends JceStruct implements Cloneable {

	/**
	 * Leaves every field at its declared default, which readFrom then passes back as the fallback
	 * for numeric tags that are absent.
	 */
	public Comment() {
	}

	/**
	 * Assigns each argument to the field of the same name. vFoldComId is stored by reference, so
	 * later changes to the caller's list show up in this object.
	 */
	public Comment(long lComId, long lMomId, long lYyuid, String sNickName,
			String sIconUrl, String sContent, int iComTime, boolean isRemoved,
			int iVipType, String sAuthInfo, long lReplyToYyuid,
			String sReplyToNickName, int iReplyToVipType, String sAuthIconUrl,
			int iAuthType, int iReplyToAuthType, String sReplyToAuthIconUrl,
			long lReplyToComId, String sQuoteContent, int iFavorCnt,
			int iOperate, ArrayList<Long> vFoldComId, int iLevel,
			String sFrameIconUrl, int iVipLevel, long lVideoTime) {
		this.lComId = lComId;
		this.lMomId = lMomId;
		this.lYyuid = lYyuid;
		this.sNickName = sNickName;
		this.sIconUrl = sIconUrl;
		this.sContent = sContent;
		this.iComTime = iComTime;
		this.isRemoved = isRemoved;
		this.iVipType = iVipType;
		this.sAuthInfo = sAuthInfo;
		this.lReplyToYyuid = lReplyToYyuid;
		this.sReplyToNickName = sReplyToNickName;
		this.iReplyToVipType = iReplyToVipType;
		this.sAuthIconUrl = sAuthIconUrl;
		this.iAuthType = iAuthType;
		this.iReplyToAuthType = iReplyToAuthType;
		this.sReplyToAuthIconUrl = sReplyToAuthIconUrl;
		this.lReplyToComId = lReplyToComId;
		this.sQuoteContent = sQuoteContent;
		this.iFavorCnt = iFavorCnt;
		this.iOperate = iOperate;
		this.vFoldComId = vFoldComId;
		this.iLevel = iLevel;
		this.sFrameIconUrl = sFrameIconUrl;
		this.iVipLevel = iVipLevel;
		this.lVideoTime = lVideoTime;
	}

	/**
	 * Both name methods return the same package-qualified literal, so they need updating together
	 * if the class moves package.
	 */
	public String className() {
		return "MDW.Comment";
	}

	public String fullClassName() {
		return "MDW.Comment";
	}

	// 评论ID
	public long lComId = 0L;
	// 评论所在的动态ID
	public long lMomId = 0L;
	// 发评论用户UID
	public long lYyuid = 0L;
	// 昵称
	public String sNickName = "";
	// 头像
	public String sIconUrl = "";
	// 内容
	public String sContent = "";
	// 时间
	public int iComTime = 0;
	// 删除状态
	public boolean isRemoved = false;
	// 大V类型
	public int iVipType = 0;
	// 认证信息
	public String sAuthInfo = "";
	// 被回复用户UID
	public long lReplyToYyuid = 0L;
	// 被回复用户昵称
	public String sReplyToNickName = "";
	// 被回复用户大V类型
	public int iReplyToVipType = 0;
	// 发评论用户身份标识
	public String sAuthIconUrl = "";
	// 发评论用户认证信息提示类型
	public int iAuthType = 0;
	// 被回复的用户认证信息提示类型
	public int iReplyToAuthType = 0;
	// 被回复的用户身份标识
	public String sReplyToAuthIconUrl = "";
	// 被回复的评论的Id
	public long lReplyToComId = 0L;
	// 被回复的评论的内容
	public String sQuoteContent = "";
	// 点赞数
	public int iFavorCnt = 0;
	// 评论的操作标示
	public int iOperate = 0;
	//折叠评论ID
	public ArrayList<Long> vFoldComId = null;
	// 等级
	public int iLevel = 0;
	// 头像框URL
	public String sFrameIconUrl = "";
	// vip等级
	public int iVipLevel = 0;
	// 视频时间
	public long lVideoTime = 0L;

	/**
	 * Uses Object.clone, which makes a shallow field-by-field copy. Strings need nothing more, but
	 * the vFoldComId list object is shared between the original and the clone.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			// This branch is not reached because the class implements Cloneable; if it ran, clone
			// would return null.
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tags here must match the tags in readFrom and in any peer's schema. Renumbering one
		// makes data written under the old tag decode into the wrong field or not at all.
		_os.write(lComId, 0);
		_os.write(lMomId, 1);
		_os.write(lYyuid, 2);
		// A null string is left out of the stream rather than written, so a reader sees tag 3 as
		// absent.
		if (sNickName != null) {
			_os.write(sNickName, 3);
		}
		if (sIconUrl != null) {
			_os.write(sIconUrl, 4);
		}
		if (sContent != null) {
			_os.write(sContent, 5);
		}
		_os.write(iComTime, 6);
		_os.write(isRemoved, 7);
		_os.write(iVipType, 8);
		if (sAuthInfo != null) {
			_os.write(sAuthInfo, 9);
		}
		_os.write(lReplyToYyuid, 10);
		if (sReplyToNickName != null) {
			_os.write(sReplyToNickName, 11);
		}
		_os.write(iReplyToVipType, 12);
		if (sAuthIconUrl != null) {
			_os.write(sAuthIconUrl, 13);
		}
		_os.write(iAuthType, 14);
		_os.write(iReplyToAuthType, 15);
		if (sReplyToAuthIconUrl != null) {
			_os.write(sReplyToAuthIconUrl, 16);
		}
		_os.write(lReplyToComId, 17);
		if (sQuoteContent != null) {
			_os.write(sQuoteContent, 18);
		}
		_os.write(iFavorCnt, 19);
		_os.write(iOperate, 20);
		// A null list is omitted the same way; an empty list is still written under tag 21.
		if (vFoldComId != null) {
			_os.write(vFoldComId, 21);
		}
		_os.write(iLevel, 22);
		if (sFrameIconUrl != null) {
			_os.write(sFrameIconUrl, 23);
		}
		_os.write(iVipLevel, 24);
		_os.write(lVideoTime, 25);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each numeric read passes the current value as its fallback with isRequire false, so an
		// absent tag keeps whatever the field held, for example 0 on a freshly constructed object.
		lComId = _is.read(lComId, 0, false);
		lMomId = _is.read(lMomId, 1, false);
		lYyuid = _is.read(lYyuid, 2, false);
		// String reads take no fallback argument, so unlike the numeric reads the field's earlier
		// content is not offered as a default.
		sNickName = _is.readString(3, false);
		sIconUrl = _is.readString(4, false);
		sContent = _is.readString(5, false);
		iComTime = _is.read(iComTime, 6, false);
		isRemoved = _is.read(isRemoved, 7, false);
		iVipType = _is.read(iVipType, 8, false);
		sAuthInfo = _is.readString(9, false);
		lReplyToYyuid = _is.read(lReplyToYyuid, 10, false);
		sReplyToNickName = _is.readString(11, false);
		iReplyToVipType = _is.read(iReplyToVipType, 12, false);
		sAuthIconUrl = _is.readString(13, false);
		iAuthType = _is.read(iAuthType, 14, false);
		iReplyToAuthType = _is.read(iReplyToAuthType, 15, false);
		sReplyToAuthIconUrl = _is.readString(16, false);
		lReplyToComId = _is.read(lReplyToComId, 17, false);
		sQuoteContent = _is.readString(18, false);
		iFavorCnt = _is.read(iFavorCnt, 19, false);
		iOperate = _is.read(iOperate, 20, false);
		// The template list holds one Long so the stream knows the element type. It is made once,
		// and every later readFrom on any Comment reuses it.
		if (cache_vFoldComId == null) {
			cache_vFoldComId = new ArrayList<Long>();
			Long ltmp = 0L;
			cache_vFoldComId.add(ltmp);
		}
		// Unchecked cast of the list decoded for tag 21 against the shared template.
		vFoldComId = (ArrayList<Long>) _is.read(cache_vFoldComId, 21, false);
		iLevel = _is.read(iLevel, 22, false);
		sFrameIconUrl = _is.readString(23, false);
		iVipLevel = _is.read(iVipLevel, 24, false);
		lVideoTime = _is.read(lVideoTime, 25, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		// Lines come out in the same order as the writeTo tags, each labelled with its field name.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lComId, "lComId");
		_ds.display(lMomId, "lMomId");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(sNickName, "sNickName");
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(sContent, "sContent");
		_ds.display(iComTime, "iComTime");
		_ds.display(isRemoved, "isRemoved");
		_ds.display(iVipType, "iVipType");
		_ds.display(sAuthInfo, "sAuthInfo");
		_ds.display(lReplyToYyuid, "lReplyToYyuid");
		_ds.display(sReplyToNickName, "sReplyToNickName");
		_ds.display(iReplyToVipType, "iReplyToVipType");
		_ds.display(sAuthIconUrl, "sAuthIconUrl");
		_ds.display(iAuthType, "iAuthType");
		_ds.display(iReplyToAuthType, "iReplyToAuthType");
		_ds.display(sReplyToAuthIconUrl, "sReplyToAuthIconUrl");
		_ds.display(lReplyToComId, "lReplyToComId");
		_ds.display(sQuoteContent, "sQuoteContent");
		_ds.display(iFavorCnt, "iFavorCnt");
		_ds.display(iOperate, "iOperate");
		_ds.display(vFoldComId, "vFoldComId");
		_ds.display(iLevel, "iLevel");
		_ds.display(sFrameIconUrl, "sFrameIconUrl");
		_ds.display(iVipLevel, "iVipLevel");
		_ds.display(lVideoTime, "lVideoTime");
	}

	/**
	 * True only for an object of exactly this class whose 26 fields all match under
	 * JceUtil.equals. For example, two Comments that differ only in iFavorCnt, 3 versus 4, are
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		Comment t = (Comment) o;
		return (JceUtil.equals(lComId, t.lComId)
				&& JceUtil.equals(lMomId, t.lMomId)
				&& JceUtil.equals(lYyuid, t.lYyuid)
				&& JceUtil.equals(sNickName, t.sNickName)
				&& JceUtil.equals(sIconUrl, t.sIconUrl)
				&& JceUtil.equals(sContent, t.sContent)
				&& JceUtil.equals(iComTime, t.iComTime)
				&& JceUtil.equals(isRemoved, t.isRemoved)
				&& JceUtil.equals(iVipType, t.iVipType)
				&& JceUtil.equals(sAuthInfo, t.sAuthInfo)
				&& JceUtil.equals(lReplyToYyuid, t.lReplyToYyuid)
				&& JceUtil.equals(sReplyToNickName, t.sReplyToNickName)
				&& JceUtil.equals(iReplyToVipType, t.iReplyToVipType)
				&& JceUtil.equals(sAuthIconUrl, t.sAuthIconUrl)
				&& JceUtil.equals(iAuthType, t.iAuthType)
				&& JceUtil.equals(iReplyToAuthType, t.iReplyToAuthType)
				&& JceUtil.equals(sReplyToAuthIconUrl, t.sReplyToAuthIconUrl)
				&& JceUtil.equals(lReplyToComId, t.lReplyToComId)
				&& JceUtil.equals(sQuoteContent, t.sQuoteContent)
				&& JceUtil.equals(iFavorCnt, t.iFavorCnt)
				&& JceUtil.equals(iOperate, t.iOperate)
				&& JceUtil.equals(vFoldComId, t.vFoldComId)
				&& JceUtil.equals(iLevel, t.iLevel)
				&& JceUtil.equals(sFrameIconUrl, t.sFrameIconUrl)
				&& JceUtil.equals(iVipLevel, t.iVipLevel)
				&& JceUtil.equals(lVideoTime, t.lVideoTime));
	}

	/**
	 * On each call it prints the stack trace of a locally thrown and caught exception, then
	 * returns 0 for every instance whatever its fields.
	 */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shared by all Comment instances, and null until the first readFrom fills it.
	 */
	static ArrayList<Long> cache_vFoldComId;

}
