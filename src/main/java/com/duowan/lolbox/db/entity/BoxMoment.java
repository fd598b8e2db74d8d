/*
 * Holds one feed post for display: author, text, counts, pictures, media link and view data
 * derived from them. setShareUri is the entry point for link data: it stores the share address,
 * picks the row kind through getMomentViewType, and for audio or video rows pulls the media
 * address and duration out of the address's query through initUriParams. setLoacalFileName has to
 * run afterwards to name the cached media file. setPic_list reads picture sizes from the picture
 * addresses and scales them for the single-picture layout, while count setters keep a display
 * string beside each number, and two moments are equal when their momId matches.
 */
package com.duowan.lolbox.db.entity;

import MDW.LargeVideoDetail;
import MDW.MomLiveInfo;
import MDW.MomVideoInf;
import MDW.MomentInf;
import MDW.NewsDetail;
import MDW.PersonalizedInfo;
import MDW.RedEnvlpInfo;

import android.graphics.Color;
import android.text.TextUtils;

import com.duowan.evterex.util.UIUtils;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.UrlStringUtils;
import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxMoment implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Appended to the MD5-based media name in setLoacalFileName: .aud for audio rows, .mp4 for
	 * video rows.
	 */
	public static final String AUD_POSTFIX = ".aud";
	public static final String VID_POSTFIX = ".mp4";
	/**
	 * One generator shared by every instance; it turns a media address into the file name used for
	 * the local cache.
	 */
	public static final Md5FileNameGenerator FILENAME_GENERATOR = new Md5FileNameGenerator();
	
	/**
	 * 视图item类型
	 */
	public enum BoxMomentViewType {
		TEXT, // 纯文本
		SINGLE_IMAGE, // 单图
		MULTI_IMAGE, // 多图
		AUDIO, // 音频
		VIDEO, // 视频
		URL, // 链接
		ORIGINAL_DELETED, // 原帖已删除
		LIVE, // 直播回顾
		RED_ENVELOPE, // 红包
		AD, // 广告位
        UNKNOW, //未知类型
        AD_20180508 //广告位
	}

	// 框轮id
	public long momId = 0;
	// 话题标题
	public String momContent;
	// 话题内容网页地址
	private String link;
	// 赞数量
	public int favorCount;
	/**
	 * Display form of favorCount, filled only by setFavorCount, so writing favorCount directly
	 * leaves it stale.
	 */
	public String favorCountStr;
	// 评论数量
	public int comCount;
	/**
	 * Display form of comCount, filled only by setComCount, so writing comCount directly leaves it
	 * stale.
	 */
	public String comCountStr;
	// 话题排序时间戳
	public long comTime;
	// 类型
	public int iType;
	// 作者id
	public long peronId;
	// 作者昵称
	public String nickName;
	// 是否达人认证 1为是 0 为否
	public int iMediaAccount;
	// 作者头像
	public String avatar;
	public String sBrief;
	// 图片,音频和视频文件，可能有多个。
	public ArrayList<String> pics;
	public int iPicNum;
	public ArrayList<String> topics;
	
    private int eMomSource;
    private int iAuditState; // 回复状态：0未审核 1审核通过 2审核未通过
    public int iRelation; // 回复关系：0没有关注 1有关注但是没有被关注 2被对方关注 3互相关注
    private int iReplyToAuthType; // 上级回复人的认证类型
    private String sReplyToAuthIconUrl; // 上级回复人认证图标url
    public int iAuthType;
    public String sAuthIconUrl; //回复人的认证url
    public PersonalizedInfo mPersonalizedInfo;
    public int iLocked;
    public int vipLevel;
    private int vipType;
    private int iCond;
    public int iLevel;
	public RedEnvlpInfo redEnvlpInfo;
	public LargeVideoDetail mLargeVideoDetail;
	//新闻类型用
	public NewsDetail mNewsDetail;
	
	public String targetUrl;
	public String filePath; //音频，视频标识文件在本地的绝对路径
	
	/**
	 * Cache file name written by setLoacalFileName; null for kinds other than audio and video, and
	 * left unchanged while targetUrl is null.
	 */
	public String mLocalFileName;
	
	//直播回顾数据
	public MomLiveInfo liveInf;
	
	// 视频内容
	public String videoBrief;
	public MomVideoInf videoInf;
	
	public String momColorStr;
	// 从图片url中取出 宽x高
	static final Pattern p = Pattern.compile("/([0-9]+)x([0-9]+)/");
	
	// 发帖时间描述
	public String formatTimeStrForList;
	public String formatTimeStrForDetail;
	
	/**
	 * Null until assigned; setShareUri assigns it from getMomentViewType.
	 */
	public BoxMomentViewType viewType;
	
	public long barId = 0;
	public String barName;
	public int barMomAuthorType;
	public int opType = 0;
	
	
	// 标记是否已被删除
	public boolean isRemoved = false;
	
	// 是否点赞
	public boolean isFavored = false;
	public String urlTitle;
	/**
	 * Starts as empty text, and setShareUri turns a null or empty address into empty text as well.
	 */
	public String shareUri = ""; // 待分享的地址
	public int iIsHeziExpert;
	public String sSource; // 发帖的来源
	public int fansCount;
	public String fansCountStr;
	public String sDistance; // 后台给的距离
	public int interviewStat = -1;//战绩返回的状态码
	private String authInfo;
	
	/**
	 * Display size of the single picture in pixels, written by setPic_list after scaling; stays 0
	 * when the address carries no usable size.
	 */
	private int singlePicWidth = 0;
	private int singlePicHeight = 0;
	public int videoPlayTime;
	public String videoPlayTimeStr;
	/** The comment a detail load was asked for, when its reply held it; else 0. */
	public long commentId;
	/**视频配色*/
	public long videoColor = 0;
	/**图片配色*/
	public long momColor = 0;
	/**分享人个人信息*/
	public BoxShareUserInfo boxShareUserInfo = null;
	public int shareCnt = 0;
	public String shareCntStr;
	public int audioDuration = 0; // 音频时长
	protected int linkFlagResId = -1; // 根据URL加载的图标角标id
	public int mode = 0; // the older detail screen's mode: 0 a moment with its comments, 1 just posted (no comments)
	public String mood; // the older moments' mood, shown as its icon
	public String iconUrl; // the link badge's picture address; without it linkFlagResId's icon shows
	
	public String sExtend; // 服务器的扩展字段
	// 缩略图宽度
	private int miniPicWidth = 0;
	// 缩略图高度
	private int miniPicHeight = 0;
	


	/**
	 * 此方法用于在缓存图片的时候取文件名,需要在给媒体链接target_url字段赋值的时候手工调用,因为从数据库出来的记录缓存URI是null的
	 */
	public void setLoacalFileName() {
		// Leaves mLocalFileName untouched while targetUrl is null, so this must run after
		// setShareUri or another write of targetUrl.
		if (FILENAME_GENERATOR != null && targetUrl != null) {
			if (viewType == BoxMomentViewType.AUDIO) {
				mLocalFileName = FILENAME_GENERATOR.generate(targetUrl) + AUD_POSTFIX;
			} else if (viewType == BoxMomentViewType.VIDEO) {
                mLocalFileName = FILENAME_GENERATOR.generate(targetUrl) + VID_POSTFIX;
			} else {
				// Any other view type clears the name, so a row that is no longer audio or video
				// drops its cache name.
				mLocalFileName = null;
			}
		}
	}
	
	public int getiReplyToAuthType() {
		return iReplyToAuthType;
	}

	public void setiReplyToAuthType(int iReplyToAuthType) {
		this.iReplyToAuthType = iReplyToAuthType;
	}

	public String getsReplyToAuthIconUrl() {
		return sReplyToAuthIconUrl;
	}

	public void setsReplyToAuthIconUrl(String sReplyToAuthIconUrl) {
		this.sReplyToAuthIconUrl = sReplyToAuthIconUrl;
	}

	public int geteMomSource() {
		return eMomSource;
	}

	public void seteMomSource(int eMomSource) {
		this.eMomSource = eMomSource;
	}

	public int getiAuthType() {
		return iAuthType;
	}

	public void setiAuthType(int iAuthType) {
		this.iAuthType = iAuthType;
	}

	public String getsAuthIconUrl() {
		return sAuthIconUrl;
	}

	public void setsAuthIconUrl(String sAuthIconUrl) {
		this.sAuthIconUrl = sAuthIconUrl;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public int getiAuditState() {
		return iAuditState;
	}

	public void setiAuditState(int iAuditState) {
		this.iAuditState = iAuditState;
	}

	public int getiLocked() {
		return iLocked;
	}

	public void setiLocked(int iLocked) {
		this.iLocked = iLocked;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public int getVipType() {
		return vipType;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public int getEMomSource() {
		return eMomSource;
	}

	public void setEMomSource(int eMomSource) {
		this.eMomSource = eMomSource;
	}

	public String getsSource() {
		return sSource;
	}

	public void setsSource(String sSource) {
		// Null or empty becomes empty text; setSource below stores the value as given.
		this.sSource = TextUtils.isEmpty(sSource) ? "" : sSource;
	}

	public String getShareUri() {
		return shareUri;
	}

	public void setShareUri(MomentInf momentInf) {
		// The view type must be known before the media address is pulled out, since only audio and
		// video rows read it.
		shareUri = TextUtils.isEmpty(momentInf.sShareUrl) ? "": momentInf.sShareUrl;
		this.viewType = getMomentViewType(momentInf);
		if (this.viewType == BoxMomentViewType.VIDEO || this.viewType == BoxMomentViewType.AUDIO) {
			// 单独对视频和音频进行targeturl映射
			initUriParams(this.shareUri);
		}
		// No address means no badge, so linkFlagResId goes back to -1.
		if (!"".equals(this.shareUri)) {
		    linkFlagResId = CommonUtil.getLinkFlagResByUrl(this.shareUri);
		} else {
		    linkFlagResId = -1;
		}
	}
	
	public int getLinkFlagResId() {
	    return linkFlagResId;
	}

	public boolean isFavored() {
		return isFavored;
	}

	public void setFavored(boolean isFavored) {
		this.isFavored = isFavored;
	}

	public int getiCond() {
		return iCond;
	}

	public void setiCond(int iCond) {
		this.iCond = iCond;
	}

	public long getMomId() {
		return momId;
	}

	public void setMomId(long momId) {
		this.momId = momId;
	}

	public long getPeronId() {
		return peronId;
	}

	public void setPeronId(long peronId) {
		this.peronId = peronId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMomContent() {
		return momContent;
	}

	public void setMomContent(String momContent) {
		this.momContent = momContent;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
		// Keeps the display string in step with the number, formatted by CommonUtil.
		this.favorCountStr = CommonUtil.getTenThousandCount(favorCount);
	}

	public String getFavorCountStr() {
		return favorCountStr;
	}

	public int getComCount() {
		return comCount;
	}

	public void setComCount(int comCount) {
		this.comCount = comCount;
		this.comCountStr = CommonUtil.getTenThousandCount(comCount);
	}
	
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
		this.fansCountStr = CommonUtil.getTenThousandCount(fansCount);
	}

	public String getCommCountStr() {
		return comCountStr;
	}

	public long getComTime() {
		return comTime;
	}

	public void setComTime(long comTime) {
		// Takes seconds and stores milliseconds: 1500 becomes 1500000, and getComTime returns the
		// millisecond value.
		this.comTime = comTime * 1000L;
	}
	
	/**
	 * @return 图片url列表，为空时创建一个空列表
	 */
	public ArrayList<String> getPic_list() {
		// Creates and keeps an empty list on first read, so callers can add to it; getImages and
		// getImageUrls return the raw field, which may still be null.
		if (pics == null) {
			pics = new ArrayList<String>();
		}
		return pics;
	}
	

	public void setPic_list(ArrayList<String> pic_list) {
		this.pics = pic_list;
		// A null or empty list only replaces pics and leaves the earlier sizes as they were.
		if (pic_list != null && pic_list.size() != 0) {
			String sp = "";
			// For iType 4 with two entries the second is the large picture to size and the first
			// is its thumbnail; otherwise the first entry is sized.
			if (iType == 4) {
				if (pic_list.size() == 2) {
					sp = pic_list.get(1);	//长图（大图）
				} else {
					sp = pic_list.get(0);
				}
			} else {
				sp = pic_list.get(0);
			}
			// An empty chosen address stops here with the sizes unchanged.
			if (TextUtils.isEmpty(sp)) {
				return;
			}
			
			// Addresses from the image host named in this check carry the size as a path segment
			// such as /800x400/, read by pattern p; others carry it as w and h query parameters,
			// and a missing one counts as 0.
			if (sp.contains("huanjuyun.com")) {
				Matcher m = p.matcher(sp);
				if(m.find()) {
					singlePicWidth = changeNumber(m.group(1));
					singlePicHeight = changeNumber(m.group(2));
				}
			} else {
				Map<String, String > mmp = UrlStringUtils.URLRequest(sp);
				if(mmp != null) {
					singlePicWidth = mmp.containsKey("w") ? changeNumber(mmp.get("w")) : 0;
					singlePicHeight = mmp.containsKey("h") ? changeNumber(mmp.get("h")) : 0;
				}
			}
			
			// Scales the longer side to 180dp and the other side by the same factor: 800x400 on a
			// screen where 180dp is 360px gives scale 0.45 and 360x180.
			if (singlePicHeight > 0 && singlePicWidth > 0) {
				int modiWidth = UIUtils.dip2px(180.0F);
				if (singlePicWidth > singlePicHeight) {
					// 按较长的一边缩放到固定尺寸
					float scale = modiWidth * 1.0f / singlePicWidth;
					singlePicWidth = (int)(singlePicWidth * scale);
					singlePicHeight = (int)(singlePicHeight * scale);
				} else {
					float scale = modiWidth * 1.0f / singlePicHeight;
					singlePicWidth = (int)(singlePicWidth * scale);
					singlePicHeight = (int)(singlePicHeight * scale);
				}
			}
			
			// 如果是长图，则也把缩略图片长宽处理了
			if (iType == 4 && pic_list.size() == 2) {
				String miniPic = pic_list.get(0);
				Map<String, String > mmpMini = UrlStringUtils.URLRequest(miniPic);
				miniPicWidth = mmpMini.containsKey("w") ? changeNumber(mmpMini.get("w")) : 0;
				miniPicHeight = mmpMini.containsKey("h") ? changeNumber(mmpMini.get("h")) : 0;
			}
			
			
		}
	}

	
	private int changeNumber(String str) {
		// Anything that is not all digits gives 0: "640" gives 640, while "64.0" and null give 0.
		int x = isNumberFormat(str) ? Integer.parseInt(str) : 0;
		return x;
	}
	
	private boolean isNumberFormat(String sp) {
		if (TextUtils.isEmpty(sp)) {
			return false;
		}
		if (sp.matches("[0-9]+")) {
			return true;
		}
		return false;
	}

	public synchronized int getSinglePicWidth() {
		return singlePicWidth;
	}

	public synchronized void setSinglePicWidth(int singlePicWidth) {
		this.singlePicWidth = singlePicWidth;
	}

	public synchronized int getSinglePicHeight() {
		return singlePicHeight;
	}

	public synchronized void setSinglePicHeight(int singlePicHeight) {
		this.singlePicHeight = singlePicHeight;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	
	public int getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}
	
	
	public int getInterviewStat() {
		return interviewStat;
	}

	public void setInterviewStat(int interviewStat) {
		this.interviewStat = interviewStat;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Moment : {").append("momId:").append(momId)
				.append(" peronId:").append(peronId).append(" nickName:")
				.append(nickName).append(" avatar:").append(avatar)
				.append(" momContent:").append(momContent)
				.append(" EMomSource:").append(eMomSource)
				.append(" favorCount:").append(favorCount)
				.append(" comCount:").append(comCount).
				append(" comTime:").append(comTime).
				append(" isRemove:").append(isRemoved).
				append(" isFavored:").append(isFavored).
				append(" shareUri:").append(shareUri).append("}");
		return sb.toString();
	}
	
	/**
	 * Reads the lolboxAction query parameter: microVideo takes url as targetUrl, and audio takes
	 * url plus the duration parameter; any other action leaves targetUrl unchanged.
	 */
	protected void initUriParams(String uri) {
		if (uri != null && uri.trim().length() != 0) {
			// http://www.baidu.com?a=1&b=2
			Map<String, String> params = UrlStringUtils.URLRequest(uri);
			if (params != null) {
				if (params.containsKey("lolboxAction") && "microVideo".equals(params.get("lolboxAction"))) {
					this.targetUrl = params.get("url");
				} else if (params.containsKey("lolboxAction") && "audio".equals(params.get("lolboxAction"))) {
					this.targetUrl = params.get("url");
					// default
					try {
						// Integer.valueOf throws on text such as "12s", and the catch turns that
						// into a duration of 0.
						this.audioDuration = params.containsKey("duration") ? Integer.valueOf(params.get("duration")) : 0;
					} catch (Exception e) {
						this.audioDuration = 0;
					}
				}
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof BoxMoment) {
			BoxMoment moment = (BoxMoment) o;
			// Equality rests on momId alone, so two moments still at the default id 0 are equal;
			// hashCode uses the same field.
			if (moment.momId == this.momId) {
				// 只要momId相等就算同一个moment
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones, the same mix Long.hashCode uses, so equal
		// momId values hash alike.
		return (int) (momId ^ (momId >>> 32));
	}
	
	/**
	 * 通过moment的数据，获取此moment对应的ViewType
	 * @param momentInf
	 * @return ViewType
	 */
	public static BoxMomentViewType getMomentViewType(MomentInf momentInf) {
		// Falls back to TEXT when no case below picks a kind.
		BoxMomentViewType viewType = BoxMomentViewType.TEXT;
		// A removed post counts as a deleted original only when it carries a share user with a
		// positive yyuid; otherwise removal is ignored here and iType decides.
		if (momentInf.isRemoved && momentInf.tShareUser != null && momentInf.tShareUser.lYyuid > 0) {
			viewType = BoxMomentViewType.ORIGINAL_DELETED;
		} else {
			switch (momentInf.iType) {
			case 1: // 图片
				// For picture posts a share address wins over the picture list: audio gives AUDIO,
				// toInterview and toMoment give URL, and any other action or none leaves TEXT even
				// when pictures exist.
				if (!TextUtils.isEmpty(momentInf.sShareUrl)) {
					Map<String, String> params = UrlStringUtils.URLRequest(momentInf.sShareUrl);
					if (params != null && params.containsKey("lolboxAction")) {
						if ("audio".equals(params.get("lolboxAction"))) {
							viewType = BoxMomentViewType.AUDIO;
						} else if ("toInterview".equals(params.get("lolboxAction"))) {
							viewType = BoxMomentViewType.URL;
						} else if ("toMoment".equals(params.get("lolboxAction"))) {
							viewType = BoxMomentViewType.URL;
						}
					}
				} else if (momentInf.vPics != null && momentInf.vPics.size() != 0) {
					// One picture gives SINGLE_IMAGE, two or more give MULTI_IMAGE.
					if (momentInf.vPics.size() == 1) {
						viewType = BoxMomentViewType.SINGLE_IMAGE;
					} else {
						viewType = BoxMomentViewType.MULTI_IMAGE;
					}
				}
				break;
			case 2:
				viewType = BoxMomentViewType.URL;
				break;
			case 3: // 链接
				viewType = BoxMomentViewType.URL;
				break;
			case 4: // 视频
				viewType = BoxMomentViewType.VIDEO;
				break;
			case 5: // 活动
				viewType = BoxMomentViewType.URL;
				break;
			case 7: // 直播回顾
				// Without live data a review post stays TEXT; the red-envelope case below works
				// the same way.
				if (momentInf.tLiveInfo != null) {
					viewType = BoxMomentViewType.LIVE;
				}
				break;
			case 8: // 红包
				if (momentInf.tRedEnvlpInfo != null) {
					viewType = BoxMomentViewType.RED_ENVELOPE;
				}
				break;
			case 9: // 新闻
				viewType = BoxMomentViewType.URL;
				break;
			case 10:   //跨站帖子也走link
                viewType = BoxMomentViewType.URL;
				break;
			case 11: //多图链接
                viewType = BoxMomentViewType.MULTI_IMAGE;
				break;
			case 12:
				viewType = BoxMomentViewType.VIDEO;
				break;
			case 13://新闻多图类型
				viewType = BoxMomentViewType.MULTI_IMAGE;
				break;
			// Any iType not listed, 6 included, gives UNKNOW.
			default:
                viewType = BoxMomentViewType.UNKNOW;
                break;
			}
		}
		return viewType;
	}

    /**
     * 获取16进制字符串的颜色，形如#rrggbb
     */
    public static String parseIntColorToString(int color) {
        // Drops alpha and writes each channel as two lowercase hex digits: 0xFF3366CC gives
        // #3366cc.
        String momColorStr = "#";
        int cr = Color.red(color);
        momColorStr += String.format("%02x", cr);
        int cg = Color.green(color);
        momColorStr += String.format("%02x", cg);
        int cb = Color.blue(color);
        momColorStr += String.format("%02x", cb);
        return momColorStr;
    }
    
    public int getMiniPicWidth() {
		return miniPicWidth;
	}

	public void setMiniPicWidth(int miniPicWidth) {
		this.miniPicWidth = miniPicWidth;
	}

	public int getMiniPicHeight() {
		return miniPicHeight;
	}

	public void setMiniPicHeight(int miniPicHeight) {
		this.miniPicHeight = miniPicHeight;
	}
	
	public int getVideoPlayTime() {
		return videoPlayTime;
	}

	public void setVideoPlayTime(int videoPlayTime) {
		this.videoPlayTime = videoPlayTime;
		// Also refreshes videoPlayTimeStr, which setVideoPlayTimeStr can later overwrite on its
		// own.
		this.videoPlayTimeStr = CommonUtil.getTenThousandCount(videoPlayTime);
	}

	public int getMode() {
		return mode;
	}

	public String getMood() {
		return mood;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getShareCnt() {
		return shareCnt;
	}

	public void setShareCnt(int shareCnt) {
		this.shareCnt = shareCnt;
		this.shareCntStr = CommonUtil.getTenThousandCount(shareCnt);
	}

	public String getVideoPlayTimeStr() {
		return videoPlayTimeStr;
	}

	public void setVideoPlayTimeStr(String videoPlayTimeStr) {
		this.videoPlayTimeStr = videoPlayTimeStr;
	}

	public String getShareCntStr() {
		return shareCntStr;
	}

	public void setShareCntStr(String shareCntStr) {
		this.shareCntStr = shareCntStr;
	}

	/* The forms the older moment screens read. */

	public long getMomentId() {
		return momId;
	}

	public long getUid() {
		return peronId;
	}

	public String getNickname() {
		return nickName;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getContent() {
		return momContent;
	}

	public long getCreateTime() {
		// Returns milliseconds, as stored by setComTime.
		return getComTime();
	}

	public int getCommentCount() {
		return comCount;
	}

	public void setCommentCount(int count) {
		// Goes through setComCount so comCountStr stays in step; setLikeCount does the same for
		// favorCount.
		setComCount(count);
	}

	public int getLikeCount() {
		return favorCount;
	}

	public void setLikeCount(int count) {
		setFavorCount(count);
	}

	public boolean isLiked() {
		return isFavored;
	}

	public void setLiked(boolean liked) {
		isFavored = liked;
	}

	public ArrayList<String> getImages() {
		return pics;
	}

	public ArrayList<String> getImageUrls() {
		return pics;
	}

	public String getSource() {
		return sSource;
	}

	public void setSource(String source) {
		// Unlike setsSource, stores null or empty text as given.
		sSource = source;
	}

	public void setVideoPath(String path) {
		filePath = path;
	}
}
