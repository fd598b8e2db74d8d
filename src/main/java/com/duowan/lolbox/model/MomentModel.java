/*
 * Converts server moment and comment records (MomentInf, Comment, ShareUserInfo,
 * VideoAlbumContentItem) into the app's BoxMoment and BoxComment entities, and wraps the moment
 * actions: posting moments and comments, loading comment pages, favoring, following, reporting,
 * deleting and bar moderation. Requests go out through MomentUI, RequestManager or
 * NetworkTaskRunner. Their callbacks convert the reply and pass a result code on to the caller, or
 * show a toast. Recent topics (at most 5) live in the MOMENT DBCache, mirrored by a lazily loaded
 * field that is changed in place and written back. Recent bars (at most 9 per user) live in the
 * BAR DBCache. The rest are helpers that merge and de-duplicate lists while paging.
 */
package com.duowan.lolbox.model;

import MDW.BarInfo;
import MDW.Comment;
import MDW.EBarMomModType;
import MDW.EFilterCond;
import MDW.ERecomSource;
import MDW.LocationInf;
import MDW.MomentContentRsp;
import MDW.MomentInf;
import MDW.PostVideoInf;
import MDW.ShareUserInfo;
import MDW.TopicInfo;
import MDW.UserId;
import MDW.VideoAlbumContentItem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxShareUserInfo;
import com.duowan.lolbox.db.entity.moment.MomentAudio;
import com.duowan.lolbox.db.entity.moment.MomentDeleted;
import com.duowan.lolbox.db.entity.moment.MomentLIVE;
import com.duowan.lolbox.db.entity.moment.MomentMultiImage;
import com.duowan.lolbox.db.entity.moment.MomentRedEnvelope;
import com.duowan.lolbox.db.entity.moment.MomentSingleImage;
import com.duowan.lolbox.db.entity.moment.MomentText;
import com.duowan.lolbox.db.entity.moment.MomentUNKNOW;
import com.duowan.lolbox.db.entity.moment.MomentURL;
import com.duowan.lolbox.db.entity.moment.MomentVideo;
import com.duowan.lolbox.event.BoxBarModMomEvent;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MomentCommentRequest;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.protocolwrapper.ProModBarMoment;
import com.duowan.lolbox.protocolwrapper.ProPostCommentFavor;
import com.duowan.lolbox.protocolwrapper.ProPostFavor;
import com.duowan.lolbox.protocolwrapper.ProRemoveMoment;
import com.duowan.lolbox.protocolwrapper.ProReportComment;
import com.duowan.lolbox.protocolwrapper.ProReportMoment;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.mobile.service.YService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MomentModel extends BaseModel {

    /**
     * Character 0 is the full-width mark and character 1 the ASCII '#'. preDealMoment picks
     * between them with isIn ? 1 : 0, so a topic found in the moment's topic list ends up between
     * '#' marks and any other marked span between '＃' marks.
     */
    private static final String TOPIC_TAGS = "＃#";
    /**
     * Either mark may open or close a topic, and group 1 is the text between them: at least one
     * character with no mark in it. So "##" never matches, and in "#a#b#" only "#a#" matches,
     * because the search resumes after the closing mark.
     */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("[#＃]([^#＃]+)[#＃]");

    // ==================================================
    private DBCache dbCache = DBCache.getInstance(DBCacheCategory.MOMENT);
    /**
     * Null until getRecentTopics first loads it. From then on, addRecentTopic changes this same
     * list and every caller of getRecentTopics gets it back.
     */
    private LinkedList<String> recentTopics;

    /**
     * 发表动态<br>
     * <p>
     * 1、先获取用户信息与地理位置信息，<br>
     * 2、再调用发表动态接口
     * <p>
     * 
     * @param sContent
     *            动态内容
     * @param shareUri
     *            分享json
     * @param picList
     *            图片资源(List<String>)
     * @param condition
     *            过滤条件(free public friend)
     * @param isNeedPush
     *            是否需要推送
     * @param tipicStr
     *            #话题#格式
     * @param barId
     *            发表到某个贴吧
     * @param momType
     *            发表的动态类型(小视频就是2，文字是0)
     * @param videoColor
     *            可以根据图片调色板算法生成的一个颜色值，客户端服务器同时存在
     * @param postVideoInf
     *            发表小视频信息
     * @param callback
     */
    public void postMoment(final String sContent, final String shareUri, final ArrayList<String> picList, final EFilterCond condition, final boolean isNeedPush,
            final String tipicStr, final long barId, final int momType, final long videoColor, final PostVideoInf postVideoInf, final UICallback2<BoxMoment, String> callback) {
        // The login id is read once, before the location request, and that same id is sent with
        // the post from inside the location callback.
        final UserId userId = getLoginUserId();
        // 检查是否已经登录
        if (cheackUserId(userId) || callback == null) {
            LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    // A failed location fix is replaced by a fresh BDLocation at longitude 0 and
                    // latitude 0, so a post is never held back by location. In that case the
                    // server receives (0, 0).
                    boolean getLocSuccess = LocationUtil.isGetLocSuccess(location);
                    if (!getLocSuccess) {
                        location = new BDLocation();// 当获取地理位置失败，填充默认的地理位置
                        location.setLongitude(0);
                        location.setLatitude(0);
                    }
                    LocationInf locInf = new LocationInf(location.getLongitude(), location.getLatitude());
                    // tipicStr and postVideoInf are null when the shorter overload is used.
                    MomentUI.postMoment(userId, sContent, shareUri, picList, condition, locInf, isNeedPush, tipicStr, barId, momType, videoColor,
                            new UICallback2<MomentInf, String>() {

                                @Override
                                public void onResponse(int resultCode, MomentInf momentInf, String failInfo) {
                                    // The callback always receives a BoxMoment: an empty one when
                                    // the result code is non-zero or no MomentInf came back, and
                                    // the converted moment otherwise. Callers must test
                                    // resultCode, not null.
                                    BoxMoment boxMoment = new BoxMoment();

                                    if (resultCode == 0 && momentInf != null) {
                                        // No excludeTopic is given, so preDealMoment keeps every
                                        // topic of the new moment in its list.
                                        boxMoment = momentInf2BoxMoment(momentInf, null);
                                    }

                                    if (callback != null) {
                                        callback.onResponse(resultCode, boxMoment, failInfo);
                                    }
                                }
                            });
                }
            });
        } else {
            // -101 is the code this model reports for a missing login, the same one postComment
            // uses.
            callback.onResponse(-101, null, null);
        }
    }

    /**
     * 发表动态
     * 
     * @param sContent
     *            动态内容
     * @param shareUri
     *            分享json
     * @param picList
     *            图片资源(List<String>)
     * @param condition
     *            过滤条件
     * @param isNeedPush
     *            是否需要推送
     * @param barId
     *            发表到某个贴吧
     * @param momType
     *            发表的动态类型(小视频就是2，文字是0)
     * @param videoColor
     *            可以根据图片调色板算法生成的一个颜色值，客户端服务器同时存在
     * @param callback
     */
    public void postMoment(final String sContent, final String shareUri, final ArrayList<String> picList, final EFilterCond condition, final boolean isNeedPush,
            final long barId, final int momType, final long videoColor, final UICallback2<BoxMoment, String> callback) {
        // The shorter overload passes no topic string and no video info and forwards everything
        // else unchanged.
        postMoment(sContent, shareUri, picList, condition, isNeedPush, null, barId, momType, videoColor, null, callback);
    }

    /**
     * 发表评论
     * 
     * @param iMomId
     * @param sContent
     * @param lReplyToYyuid
     * @param replayToComId
     *            回复某个评论的comid
     * @param callback
     */
    public void postComment(final long iMomId, final String sContent, final long lReplyToYyuid, final long replayToComId,
            final UICallback2<BoxComment, String> callback) {
        final UserId userId = getLoginUserId();

        // Without a valid login, the callback (if there is one) gets -101 and nothing is sent to
        // the server.
        if (!cheackUserId(userId)) {
            if (callback != null) {
                callback.onResponse(-101, null, null);
            }
        } else {
            MomentUI.postComment(userId, iMomId, sContent, lReplyToYyuid, replayToComId, new UICallback2<Comment, String>() {

                @Override
                public void onResponse(int resultCode, Comment rsp, String failInfo) {
                    // comment2BoxComment never returns null, so a failed call still hands the
                    // callback an empty BoxComment along with failInfo. resultCode tells the cases
                    // apart.
                    BoxComment boxComment = comment2BoxComment(rsp);
                    CallbackInUI.post(callback, resultCode, boxComment, failInfo);
                }
            });
        }
    }

    /**
     * A negative yyuid from ImClient is treated as no user and returned as null, so callers need
     * only a null check.
     */
    public UserId getUserId() {
        UserId userId = ImClient.getUserId();
        if (userId != null && userId.yyuid < 0) {
            userId = null;
        }
        return userId;
    }

    @Override
    public void init() {
        // do nothing
    }

    @Override
    public void uninit() {
        // do nothing
    }

    /**
     * MomentInf转换为BoxMoment
     * 
     * @param moment
     * @param excludeTopic
     *            要排除的话题
     * @return
     */
    public static BoxMoment momentInf2BoxMoment(MomentInf moment, final String excludeTopic) {
        // Passing no bar info leaves barMomAuthorType at its default value.
        return momentInf2BoxMoment(moment, null, excludeTopic);
    }

    /**
     * MomentInf转换为BoxMoment
     * 
     * @param moment
     * @param barInfo
     *            动态所在的贴吧信息（这里主要是为了判断是否是吧主，或者吧主
     * @param excludeTopic
     *            要排除的话题
     * @return
     */
    public static BoxMoment momentInf2BoxMoment(MomentInf moment, BarInfo barInfo, final String excludeTopic) {
        // A null MomentInf gives null, which is how the list converters skip null entries.
        // Otherwise distribute creates the right subclass, and every field is then copied over
        // from the MomentInf.
        BoxMoment boxMoment = null;
        if (moment != null) {

            // distribute must run first: it creates the object, choosing its subclass from the
            // MomentInf, and every line below fills fields on that object.
            boxMoment = distribute(moment);
            boxMoment.barId = moment.lBarId;
            boxMoment.setiType(moment.iType);
            boxMoment.barName = moment.sBarName;
            boxMoment.opType = moment.iOpType;
            boxMoment.setShareUri(moment);
            // Avatar, nickname, auth info and brief turn null or empty strings into "", so views
            // can use them without null checks. Every other string field is copied as it is.
            boxMoment.setAvatar(TextUtils.isEmpty(moment.sIconUrl) ? "" : moment.sIconUrl);
            boxMoment.setFansCount(moment.iFansNum);
            boxMoment.setComCount(moment.iComentCnt);
            boxMoment.setComTime(moment.iPostTime);
            boxMoment.setFavorCount(moment.iFavorCnt);
            // preDealMoment removes excludeTopic from moment.vTopics in place. Because
            // boxMoment.topics is later set to that same list, it lacks the excluded topic too.
            boxMoment.setMomContent(preDealMoment(moment.sContent, moment.vTopics, excludeTopic));
            boxMoment.setMomId(moment.lMomId);
            boxMoment.setEMomSource(moment.iSource);
            boxMoment.setNickName(TextUtils.isEmpty(moment.sNickName) ? "" : moment.sNickName);
            boxMoment.setPeronId(moment.lYyuid);
            boxMoment.setPic_list(moment.vPics);
            boxMoment.isRemoved = moment.isRemoved;
            boxMoment.setFavored(moment.isFavored);
            boxMoment.setiCond(moment.iCond);
            boxMoment.setiLocked(moment.iLocked);
            boxMoment.setsSource(moment.sSource);
            boxMoment.setVipType(moment.iVipType);
            boxMoment.setAuthInfo(TextUtils.isEmpty(moment.sAuthInfo) ? "" : moment.sAuthInfo);
            boxMoment.setiAuditState(moment.iAuditState);
            boxMoment.setiAuthType(moment.iAuthType);
            boxMoment.setsAuthIconUrl(moment.sAuthIconUrl);
            boxMoment.interviewStat = moment.iInterviewStat;
            boxMoment.sBrief = TextUtils.isEmpty(moment.sBrief) ? "" : moment.sBrief;
            boxMoment.iRelation = moment.iRelation;
            boxMoment.setVideoPlayTime(moment.iVideoView);// 播放数量
            boxMoment.sDistance = moment.sDistance;
            boxMoment.iLevel = moment.iLevel; // 等级
            boxMoment.iIsHeziExpert = moment.iIsHeziExpert; // 盒子专家
            boxMoment.videoColor = moment.lVideoColor;// ,所有视频使用这个颜色,优先使用
            boxMoment.momColor = moment.lMomColor;// 当前动态的颜色,通用
            // This stays null when the moment carries no share user info.
            boxMoment.boxShareUserInfo = shareUserInfo2BoxShareUserInfo(moment.tShareUser);
            boxMoment.setShareCnt(moment.iShareCnt);
            // The long color is narrowed to int, which keeps its low 32 bits, before being turned
            // into a string.
            boxMoment.momColorStr = BoxMoment.parseIntColorToString((int) boxMoment.momColor);
            // iPostTime is in seconds. Multiplying by the long literal 1000l does the arithmetic
            // in long, so 1,500,000,000 s becomes 1,500,000,000,000 ms, a value beyond the int
            // range.
            boxMoment.formatTimeStrForList = TimeUtil.format(moment.iPostTime * 1000l);
            boxMoment.formatTimeStrForDetail = TimeUtil.format2(moment.iPostTime * 1000l);
            boxMoment.urlTitle = moment.sShareTitle;
            boxMoment.iRelation = moment.iRelation;
            boxMoment.videoInf = moment.tVideoInf;
            boxMoment.topics = moment.vTopics;
            boxMoment.liveInf = moment.tLiveInfo;
            boxMoment.setLoacalFileName();
            boxMoment.redEnvlpInfo = moment.tRedEnvlpInfo;
            boxMoment.vipLevel = moment.iVipLevel;
            // The author type is set only when bar info is given. The manager list is checked
            // before lAdmin, so a user who is both in vManagers and equal to lAdmin gets 1.
            if (barInfo != null) {
                if (barInfo.vManagers != null && barInfo.vManagers.size() > 0 && barInfo.vManagers.contains(boxMoment.peronId)) {
                    boxMoment.barMomAuthorType = 1;// 吧主
                } else if (boxMoment.peronId == barInfo.lAdmin) {
                    boxMoment.barMomAuthorType = 2;// 吧长
                } else {
                    boxMoment.barMomAuthorType = 0;// 其他
                }
            }
            boxMoment.mNewsDetail = moment.tNewsDetail;
            boxMoment.mLargeVideoDetail = moment.tLargeVideoDetail;
            boxMoment.mPersonalizedInfo = moment.tPersonal;
            boxMoment.sExtend = moment.sExtend;

            boxMoment.iPicNum = moment.iPicNum;//微视图集数目
            boxMoment.iMediaAccount = moment.iMediaAccount;

        }
        return boxMoment;
    }

    /**
     * 根据moment类型，创建不同类型的moment
     * 
     * @param moment
     * @return
     */
    private static BoxMoment distribute(final MomentInf moment) {
        // The view type comes from BoxMoment.getMomentViewType. Each constant is on the left of
        // equals, so a null view type falls to the final else and yields MomentUNKNOW, just like
        // any type not listed here.
        BoxMoment boxMoment = null;
        BoxMoment.BoxMomentViewType viewType = BoxMoment.getMomentViewType(moment);

        if (BoxMoment.BoxMomentViewType.TEXT.equals(viewType)) {
            boxMoment = new MomentText();
        } else if (BoxMoment.BoxMomentViewType.SINGLE_IMAGE.equals(viewType)) {
            boxMoment = new MomentSingleImage();
        } else if (BoxMoment.BoxMomentViewType.MULTI_IMAGE.equals(viewType)) {
            boxMoment = new MomentMultiImage();
        } else if (BoxMoment.BoxMomentViewType.AUDIO.equals(viewType)) {
            boxMoment = new MomentAudio();
        } else if (BoxMoment.BoxMomentViewType.VIDEO.equals(viewType)) {
            boxMoment = new MomentVideo();
        } else if (BoxMoment.BoxMomentViewType.URL.equals(viewType)) {
            boxMoment = new MomentURL();
        } else if (BoxMoment.BoxMomentViewType.ORIGINAL_DELETED.equals(viewType)) {
            boxMoment = new MomentDeleted();
        } else if (BoxMoment.BoxMomentViewType.LIVE.equals(viewType)) {
            boxMoment = new MomentLIVE();
        } else if (BoxMoment.BoxMomentViewType.RED_ENVELOPE.equals(viewType)) {
            boxMoment = new MomentRedEnvelope();
        } else if (BoxMoment.BoxMomentViewType.UNKNOW.equals(viewType)) {
            boxMoment = new MomentUNKNOW();
        } else {
            boxMoment = new MomentUNKNOW();
        }

        return boxMoment;
    }

    /**
     * 过滤从服务器获取的数据
     * 
     * @param localMoment
     * @param netMoment
     * @return
     */
    public static List<BoxMoment> removeRepeatMoment(final List<BoxMoment> localMoment, final List<BoxMoment> netMoment) {
        // A null or empty netMoment returns localMoment untouched. Otherwise the net moments that
        // pass the check are appended, in order, to the same localMoment list, which is also the
        // return value.
        if (netMoment != null && netMoment.size() != 0) {
            List<BoxMoment> subList = localMoment;
            // Only the recent end of the local list is compared. For example, 100 local moments
            // give subMount 39, so subList covers indices 39 to 99: the last 61 moments. Older
            // moments are never checked against the new ones.
            if (localMoment.size() > 60) {
                int subMount = localMoment.size() - 61;
                subList = localMoment.subList(subMount, localMoment.size());
            }
            List<BoxMoment> boxMoments = new ArrayList<BoxMoment>();
            // With an empty local list, every net moment is appended without any comparison.
            if (localMoment.size() > 0) {
                for (BoxMoment boxMomentNet : netMoment) {
                    boolean isNeedAdd = true;
                    for (BoxMoment boxMomentSub : subList) {
                        // Equality is BoxMoment.equals. Net moments are compared only with local
                        // ones, never with each other, so a moment repeated inside netMoment is
                        // appended each time it occurs.
                        if (boxMomentNet.equals(boxMomentSub)) {
                            isNeedAdd = false;
                            break;
                        }
                    }
                    if (isNeedAdd) {
                        boxMoments.add(boxMomentNet);
                    }
                }

            } else {
                boxMoments.addAll(netMoment);
            }
            localMoment.addAll(boxMoments);
        }

        return localMoment;
    }

    /**
     * Null in gives null out. shareTime is stored in seconds and converted to milliseconds (in
     * long) only for the formatted string.
     */
    public static BoxShareUserInfo shareUserInfo2BoxShareUserInfo(ShareUserInfo shareUserInfo) {
        BoxShareUserInfo boxShareUserInfo = null;
        if (shareUserInfo != null) {
            boxShareUserInfo = new BoxShareUserInfo();
            boxShareUserInfo.yyuid = shareUserInfo.lYyuid;
            boxShareUserInfo.momId = shareUserInfo.lMomId;
            boxShareUserInfo.shareTime = shareUserInfo.iShareTime;
            boxShareUserInfo.nickName = shareUserInfo.sNickName;
            boxShareUserInfo.isRemoved = shareUserInfo.isRemoved;
            boxShareUserInfo.formatShareTimeStr = TimeUtil.format(shareUserInfo.iShareTime * 1000l);
        }
        return boxShareUserInfo;
    }

    /**
     * 预处理点评内容,不在话题列表中的话题符号替换成全角
     * 
     * @param content
     * @return
     */
    private static String preDealMoment(String content, List<String> topics, String excludeTopic) {
        // The content is copied into a character list so single marks can be swapped at the match
        // positions, then rebuilt into a string; the length never changes. Null or empty content
        // gives "". For example, "a#x#b#y#" with topics ["x"] becomes "a#x#b＃y＃".
        String result = "";
        if (content != null && !"".equals(content)) {
            Matcher matcher = TOPIC_PATTERN.matcher(content);
            List<Character> tmpContent = new ArrayList<Character>();
            for (int i = 0, len = content.length(); i < len; i++) {
                tmpContent.add(content.charAt(i));
            }

            // This removes items from the caller's list (here moment.vTopics). Every exact equals
            // match of excludeTopic is dropped, and nothing happens when either value is null.
            if (excludeTopic != null && topics != null) {
                Iterator<String> topicIterator = topics.iterator();
                while (topicIterator.hasNext()) {
                    if (topicIterator.next().equals(excludeTopic)) {
                        topicIterator.remove();
                    }
                }
            }
            // Matching starts only after the exclusion, so a span naming the excluded topic counts
            // as not in the list and gets full-width marks.
            while (matcher.find()) {
                MatchResult mr = matcher.toMatchResult();
                // 该话题是否在话题列表里面
                boolean isIn = false;
                if (topics != null) {
                    for (String topic : topics) {
                        if (topic.equals(mr.group(1))) {
                            isIn = true;
                            break;
                        }
                    }
                }
                // Only the opening and closing marks change, since mr.end() is exclusive and
                // mr.end() - 1 is the closing mark. For example, "a#x#b" matches with start 1 and
                // end 4, so characters 1 and 3 are replaced.
                tmpContent.set(mr.start(), TOPIC_TAGS.charAt(isIn ? 1 : 0));
                tmpContent.set(mr.end() - 1, TOPIC_TAGS.charAt(isIn ? 1 : 0));
            }

            StringBuilder sb = new StringBuilder();

            for (Character ch : tmpContent) {
                sb.append(ch);
            }
            result = sb.toString();
        }

        return result;
    }

    /**
     * 转换MomentInf集合到BoxMoment集合
     * 
     * @param momentInfs
     * @return
     */
    /**
     * A user's latest moments (count of them, of the given condition), newest first; the callback
     * gets 0 and the moments, or -1 and null.
     */
    public void queryMoments(int count, long yyuid, final UICallback<ArrayList<BoxMoment>> callback, int condition) {
        // ONLY_NET skips any cached reply. An empty result still reports 0 with an empty list,
        // because momentInf2boxMomentList never returns null; only a missing response gives -1.
        final MomentListRequest request = new MomentListRequest(condition, yyuid, null, -1L, count);
        NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
                MomentMainListRsp rsp = request.getHandleResult(dataFrom);
                ArrayList<BoxMoment> moments = rsp == null || rsp.momentListRsp == null ? null
                        : momentInf2boxMomentList(rsp.momentListRsp.vMoments, null);
                if (callback != null) {
                    callback.onResponse(moments != null ? 0 : -1, moments);
                }
            }
        }, CachePolicy.ONLY_NET, request);
    }

    /**
     * Null or empty input gives an empty list, never null. Null MomentInf entries are dropped
     * because momentInf2BoxMoment returns null for them.
     */
    public static ArrayList<BoxMoment> momentInf2boxMomentList(ArrayList<MomentInf> momentInfs, final String excludeTopic) {
        ArrayList<BoxMoment> boxMomentList = new ArrayList<BoxMoment>();

        if (momentInfs != null && momentInfs.size() > 0) {
            for (MomentInf momentInf : momentInfs) {
                BoxMoment box = momentInf2BoxMoment(momentInf, excludeTopic);
                if (box != null) {
                    boxMomentList.add(box);
                }
            }
        }
        return boxMomentList;
    }

    /**
     * 转换MomentInf集合到BoxMoment集合
     * 
     * @param momentInfs
     * @param barInfo
     * @return
     */
    public ArrayList<BoxMoment> momentInf2boxMomentList(ArrayList<MomentInf> momentInfs, BarInfo barInfo, final String excludeTopic) {
        ArrayList<BoxMoment> boxMomentList = new ArrayList<BoxMoment>();

        if (momentInfs != null && momentInfs.size() > 0) {
            for (MomentInf momentInf : momentInfs) {
                BoxMoment box = momentInf2BoxMoment(momentInf, barInfo, excludeTopic);
                if (box != null) {
                    boxMomentList.add(box);
                }
            }
        }
        return boxMomentList;
    }

    // *************** 评论数据接口 ***************

    /**
     * 1.评论(Comment) -> BoxComment
     * 
     * @param comment
     * @return
     */
    public static BoxComment comment2BoxComment(Comment comment) {
        // Always returns a new BoxComment: a null comment yields one with default field values, so
        // callers never check for null. The "Father" fields describe the comment being replied to,
        // and the item view type is always NORMAL.
        BoxComment boxComment = new BoxComment();

        if (comment != null) {
            boxComment.mOpt = comment.iOperate;
            boxComment.mTime = comment.iComTime;
            boxComment.mComId = comment.lComId;
            boxComment.mMomId = comment.lMomId;
            boxComment.mYYuid = comment.lYyuid;
            boxComment.mAvatar = TextUtils.isEmpty(comment.sIconUrl) ? "" : comment.sIconUrl;
            boxComment.mContent = TextUtils.isEmpty(comment.sContent) ? "" : comment.sContent;
            boxComment.mVipType = comment.iVipType;
            boxComment.mNickname = TextUtils.isEmpty(comment.sNickName) ? "" : comment.sNickName;
            boxComment.mAuthType = comment.iAuthType;
            boxComment.mFavorNum = comment.iFavorCnt;
            boxComment.mAuthIconUrl = comment.sAuthIconUrl;
            boxComment.mFatherComid = comment.lReplyToComId;
            boxComment.mFatherYYuid = comment.lReplyToYyuid;
            boxComment.mFatherVipType = comment.iReplyToVipType;
            boxComment.mFatherContent = comment.sQuoteContent;
            boxComment.mFatherNickname = comment.sReplyToNickName;
            boxComment.mFatherAuthType = comment.iReplyToAuthType;
            boxComment.mFatherAuthIconUrl = comment.sReplyToAuthIconUrl;
            boxComment.mLevel = comment.iLevel;
            boxComment.mFrameIconUrl = comment.sFrameIconUrl;

            boxComment.mItemViewType = BoxComment.BoxCommentViewType.NORMAL;

            // iComTime is in seconds and is converted to milliseconds in long arithmetic before
            // formatting.
            boxComment.mTimeStr = TimeUtil.format(comment.iComTime * 1000l);
            boxComment.mVipLevel = comment.iVipLevel;
        }

        return boxComment;
    }

    /**
     * 1.评论(Comment) -> BoxComment
     * 
     * @param comment
     * @param flagHot
     *            是否为热门评论
     * @return
     */
    public BoxComment comment2BoxComment(Comment comment, boolean flagHot) {
        // Because the static converter never returns null, the hot flag is always set.
        BoxComment boxComment = comment2BoxComment(comment);

        if (boxComment != null) {
            boxComment.mFlagHot = flagHot;
        }

        return boxComment;
    }

    /**
     * 2.评论(Comment)集合 -> BoxComment)集合
     * 
     * @param comments
     * @return
     */
    public ArrayList<BoxComment> commentList2BoxCommentList(ArrayList<Comment> comments) {
        // Comments flagged isRemoved are left out. The rest keep their order and mFlagHot keeps
        // its default.
        ArrayList<BoxComment> boxComments = new ArrayList<BoxComment>();

        if (comments != null && comments.size() > 0) {
            for (Comment comment : comments) {
                if (!comment.isRemoved) {
                    BoxComment boxComment = comment2BoxComment(comment);
                    boxComments.add(boxComment);
                }
            }
        }

        return boxComments;
    }

    /**
     * 3.评论(Comment)集合 -> BoxComment)集合
     * 
     * @param comments
     * @param flagHot
     *            是否为热门评论
     * @return
     */
    public ArrayList<BoxComment> commentList2BoxCommentList(ArrayList<Comment> comments, boolean flagHot) {
        // Same filtering as the one-argument version, with flagHot written to every kept comment.
        ArrayList<BoxComment> boxComments = new ArrayList<BoxComment>();

        if (comments != null && comments.size() > 0) {
            for (Comment comment : comments) {
                if (!comment.isRemoved) {
                    BoxComment boxComment = comment2BoxComment(comment, flagHot);
                    boxComments.add(boxComment);
                }
            }
        }

        return boxComments;
    }

    /**
     * 4.将评论数据(List<Comment>)转换成BoxComment(List<BoxComment>)<br>
     * <p>
     * 1. comments<br>
     * 先取出所有评论(lReplyToComId <= 0)依次转换，再按每条评论的vFoldComId从剩余的回复中找到对应回复，放入该评论的mChildComments中；
     * 被取走的评论和回复会从comments中移除。
     * <p>
     * 2. hotComments<br>
     * 对每条热门评论，若结果中已有相同comid的评论，则复制一份并设置mFlagHot=true，否则直接转换为热门评论；
     * 所有热门评论放在结果的最前面。
     * 
     * @param hotComments
     * @param comments
     * @return
     */
    public List<BoxComment> comments2BoxComments(List<Comment> hotComments, List<Comment> comments) {
        // Changes the comments list it is given: nulls, top-level comments and every folded reply
        // it takes are removed. Afterwards that list holds only replies that no vFoldComId refers
        // to, and those never appear in the result. Hot comments are handled only when comments is
        // non-empty.
        List<BoxComment> result = new ArrayList<BoxComment>();
        List<BoxComment> hotBoxComments = new ArrayList<BoxComment>();
        // 评论数据
        if (comments != null && comments.size() > 0) {

            List<Comment> fatherComments = new ArrayList<Comment>();
            Iterator<Comment> iterator = comments.iterator();
            while (iterator.hasNext()) {
                Comment comment = iterator.next();
                if (comment == null) {
                    iterator.remove();
                } else {
                    // An lReplyToComId of 0 or less marks a top-level comment. These become the
                    // result rows, in input order.
                    if (comment.lReplyToComId <= 0) {
                        fatherComments.add(comment);
                        iterator.remove();
                    }
                }
            }
            for (Comment fComment : fatherComments) {
                BoxComment boxComment = comment2BoxComment(fComment, false);
                result.add(boxComment);

                if (fComment.vFoldComId != null && fComment.vFoldComId.size() > 0) {
                    // For example, with A (id 1, top-level, vFoldComId [3]), B (id 2, top-level),
                    // C (id 3, reply to 1) and D (id 4, reply to 2), A gets child C, B gets no
                    // children, D is left in comments, and the result is [A, B].
                    for (Long childComId : fComment.vFoldComId) {
                        // Each folded id rescans the replies still left, from the start, and
                        // removes every match. A reply therefore goes only to the first top-level
                        // comment that lists it, and children follow vFoldComId order.
                        iterator = comments.iterator();
                        while (iterator.hasNext()) {
                            Comment cComment = iterator.next();
                            if (childComId.longValue() == cComment.lComId) {
                                BoxComment cBoxComment = comment2BoxComment(cComment, false);
                                if (boxComment.mChildComments == null) {
                                    boxComment.mChildComments = new ArrayList<BoxComment>();
                                }
                                boxComment.mChildComments.add(cBoxComment);
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            // 热门评论,设置热门属性
            if (hotComments != null && hotComments.size() > 0) {

                for (Comment comment : hotComments) {
                    // Hot entries that are null or have an lComId of 0 or less are skipped.
                    if (comment != null && comment.lComId > 0) {
                        BoxComment hotFather = null;
                        for (BoxComment fcomment : result) {
                            if (fcomment.mComId == comment.lComId) {
                                try {
                                    // The clone is a separate object, so the hot copy is flagged
                                    // while the row in the normal list keeps mFlagHot false. The
                                    // comment then shows in both places, e.g. [B(hot), A, B] when
                                    // B is hot in the example above.
                                    hotFather = fcomment.clone();
                                    hotFather.mFlagHot = true;
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                         if (hotFather != null) {//在评论结果集合中取
                        	 hotBoxComments.add(hotFather);
                        } else {//去下载来的热门评论中找
                        	hotBoxComments.add(comment2BoxComment(comment, true));
                        }
                    }
                }
            }

            if (hotBoxComments.size() > 0) {
                // Hot comments go in at index 0, in their own order, ahead of every top-level row.
                result.addAll(0, hotBoxComments);
            }
        }

        return result;
    }

    /**
     * 搜索话题
     * 
     * @param searchStr
     * @param callback
     */
    public void searchTopic(final String searchStr, final UICallback<List<TopicInfo>> callback) {
        UserId userId = getLoginUserIdPriority();
        // The server reply is passed on through CallbackInUI.post with no conversion.
        MomentUI.searchTopic(userId, searchStr, new UICallback<List<TopicInfo>>() {
            @Override
            public void onResponse(int resultCode, List<TopicInfo> rsp) {
                CallbackInUI.post(callback, resultCode, rsp);
            }
        });
    }

    /**
     * 获取热门话题，最新话题（先回调缓存数据，再回调网络数据）
     */
    public void getTopicList(final int type, final MUICallback<ArrayList<TopicInfo>> callback) {
        // Runs inside YService.asyncRun, so the cache read leaves the caller's thread. The
        // callback fires twice: first with DataFrom.DB (-1 and null when nothing is cached or the
        // read fails), then with DataFrom.NET and the server's code.
        YService.asyncRun(new Runnable() {
            @Override
            public void run() {
                final UserId userId = getLoginUserIdPriority();
                final String key = "moment_topic_" + type;
                ArrayList<TopicInfo> infos = null;
                try {
                    // Any read error is swallowed and treated as an empty cache.
                    Object tmp = dbCache.getObject(key);
                    if (tmp != null && tmp instanceof ArrayList) {
                        infos = (ArrayList<TopicInfo>) tmp;
                    }
                } catch (Exception e) {
                }

                CallbackInUI.post(callback, DataFrom.DB, infos == null ? -1 : 0, infos);
                MomentUI.getTopicList(userId, type, 1L, new UICallback2<ArrayList<TopicInfo>, Long>() {
                    @Override
                    public void onResponse(int resultCode, ArrayList<TopicInfo> rsp, Long next) {
                        // Only a successful, non-empty reply replaces the cached list, so a failed
                        // or empty fetch leaves the previous list in place.
                        if (resultCode == 0 && rsp != null && rsp.size() > 0) {
                            dbCache.set(key, rsp);
                        }
                        CallbackInUI.post(callback, DataFrom.NET, resultCode, rsp);
                    }
                });
            }
        });
    }

    /**
     * 增加最近用的动态话题
     * 
     * @param topic
     */
    public void addRecentTopic(final String topic) {
        // Moves or inserts the topic at the front and keeps at most 5. For example, [a,b,c,d,e]
        // plus "c" gives [c,a,b,d,e], and [a,b,c,d,e] plus "f" gives [f,a,b,c,d]. Every equal copy
        // is removed first. topic must not be null, since equals is called on it.
        LinkedList<String> topics = getRecentTopics();
        Iterator<String> it = topics.iterator();
        while (it.hasNext()) {
            if (topic.equals(it.next())) {
                it.remove();
            }
        }

        topics.addFirst(topic);
        if (topics.size() > 5) {
            topics.removeLast();
        }

        // The whole list is written back after every change. It is the same object held in
        // recentTopics, so memory and cache stay in step.
        this.dbCache.set("recent_topics", topics);
    }

    /**
     * 获取最近用的话题(最多5个)
     */
    public LinkedList<String> getRecentTopics() {
        // Loaded from the cache at most once per instance. A failed read or a value of another
        // type starts an empty list. The list returned is the live field, so a caller that changes
        // it also changes what addRecentTopic later saves.
        if (recentTopics == null) {
            try {
                Object tmp = dbCache.getObject("recent_topics");
                if (tmp != null && tmp instanceof LinkedList) {
                    recentTopics = (LinkedList<String>) tmp;
                }
            } catch (Exception e) {
            }
            if (recentTopics == null) {
                recentTopics = new LinkedList<String>();
            }
        }
        return recentTopics;
    }

    /**
     * The recent topics, as the post screens read them.
     */
    public LinkedList<String> getTopicList() {
        return getRecentTopics();
    }

    /**
     * Whether the text ends in an open topic mark (shouldGetRecentTopics).
     */
    public boolean needTopicDialog(String str) {
        return shouldGetRecentTopics(str);
    }

    public UserId getLoginUser() {
        return getLoginUserId();
    }

    public UserId getCurrentUserId() {
        return getLoginUserId();
    }

    /**
     * 检测点评内容是否需要弹起提示近期话题
     * 
     * @param str
     * @return true: 以未闭合的话题符号结尾，需要显示近期话题
     */
    public boolean shouldGetRecentTopics(final String str) {
        // Examples: "hi #a#" ends at the last match's end (6 = length), so it gives false. "hi #a#
        // #" has its last match ending at 6 with length 8, so it gives true.
        boolean result = false;
        if (!TextUtils.isEmpty(str)) {
            if (str.endsWith("#") || str.endsWith("＃")) {
                int lastPosition = -1;
                Matcher matcher = TOPIC_PATTERN.matcher(str);
                while (matcher.find()) {
                    MatchResult mr = matcher.toMatchResult();
                    lastPosition = mr.end();
                }
                // lastPosition stays -1 when nothing matches, so text ending in a mark with no
                // complete topic, such as "#", gives true.
                if (str.length() != lastPosition) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取最近用过的贴吧
     * 
     * @return
     */
    public LinkedList<BarInfo> getRecentBarList(long yyuid) {
        // Each user's list is stored under "recent_bar_<yyuid>". A new LinkedList copied from the
        // cached one is returned, so changes to it reach the cache only when set is called.
        DBCache dbCache = DBCache.getInstance(DBCacheCategory.BAR);
        Object obj = dbCache.getObject("recent_bar_" + yyuid);
        LinkedList<BarInfo> infos = new LinkedList<BarInfo>();
        if (obj != null && obj instanceof LinkedList) {
            LinkedList<BarInfo> dbInfos = (LinkedList<BarInfo>) obj;
            infos.addAll(dbInfos);
        }
        return infos;
    }

    /**
     * 增加最近用过的贴吧
     */
    public void addRecentBarList(BarInfo barinfo, long yyuid) {
        // Bars count as equal by lBarId, and only the first match is removed before the bar is put
        // at the front. A tenth bar pushes the oldest out, keeping at most 9. barinfo must not be
        // null.
        DBCache dbCache = DBCache.getInstance(DBCacheCategory.BAR);
        LinkedList<BarInfo> linkList = getRecentBarList(yyuid);
        for (int i = 0; i < linkList.size(); i++) {
            long lBarId = linkList.get(i).lBarId;
            if (lBarId == barinfo.lBarId) {
                linkList.remove(i);
                break;
            }
        }

        linkList.addFirst(barinfo);
        if (linkList.size() > 9) {
            linkList.removeLast();
        }
        dbCache.set("recent_bar_" + yyuid, linkList);
    }

    /**
     * 删除最近使用过的贴吧
     */
    public void removeRecentBar(long barId, long yyuid) {
        // Nothing happens unless both ids are positive. The list is written back even when no bar
        // matched.
        if (barId > 0 && yyuid > 0) {
            DBCache dbCache = DBCache.getInstance(DBCacheCategory.BAR);
            LinkedList<BarInfo> linkList = getRecentBarList(yyuid);
            for (int i = 0; i < linkList.size(); i++) {
                long lBarId = linkList.get(i).lBarId;
                if (lBarId == barId) {
                    linkList.remove(i);
                    break;
                }
            }
            dbCache.set("recent_bar_" + yyuid, linkList);
        }
    }

    /**
     * The number of leading comments removeDuplicateFromStart compares. It is public, static and
     * not final, so a change here affects every later call.
     */
    public static int maxCount = 100;

    /**
     * 删除重复评论
     * 
     * @param boxComments
     * @return
     */
    public static List<BoxComment> removeDuplicateFromStart(final List<BoxComment> boxComments) {
        // Only the first min(size, maxCount) comments are compared, so duplicates beyond that
        // point stay. Each later comment whose mComId matches an earlier one in that range is
        // collected, then removed with List.remove(Object), so which element goes depends on
        // BoxComment.equals. An exception is printed, and the list is returned as far as it got.
        List<BoxComment> removeTemp = new ArrayList<BoxComment>();
        try {
            int max = 0;
            if (boxComments.size() >= maxCount) {
                max = maxCount;
            } else {
                max = boxComments.size();
            }
            if (boxComments != null && boxComments.size() > 0) {
                for (int i = 0; i < max; i++) {
                    for (int j = i + 1; j < max; j++) {
                        if (boxComments.get(j).mComId == boxComments.get(i).mComId) {
                            DWLogPrint.debug("removeDuplicate CommId: " + boxComments.get(i).mComId);
                            removeTemp.add(boxComments.get(j));
                        }
                    }
                }
            }

            if (removeTemp.size() > 0) {
                for (BoxComment remCom : removeTemp) {
                    boxComments.remove(remCom);
                }
            }
            removeTemp.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boxComments;
    }

    /**
     * 合并动态，重复的动态不再加入
     * 
     * @param src
     *            最后的并集
     * @param dst
     *            新数据
     */
    public void mergeRepeatableMoment(List<BoxMoment> src, List<BoxMoment> dst) {
        // A moment from dst counts as already present when some moment in src has the same momId
        // and either both share-info momIds are equal and non-zero, or both are 0. For example,
        // momId 5 with share id 0 against momId 5 with share id 9 counts as new, so it is
        // appended. New ones are appended to src in dst order.
        if (src.size() == 0 && dst != null) {
            src.addAll(dst);
        } else if (src.size() != 0 && dst != null) {
            List<BoxMoment> tempDst = new ArrayList<BoxMoment>();
            for (int i = 0; i < dst.size(); i++) {
                boolean isNew = true;
                BoxMoment d = dst.get(i);
                for (int j = 0; j < src.size(); j++) {
                    BoxMoment s = src.get(j);
                    if (d.momId == s.momId) {
                        // Both lists must carry a boxShareUserInfo on every moment, because its
                        // momId is read directly here.
                        if (d.boxShareUserInfo.momId != 0 && s.boxShareUserInfo.momId != 0
                                && d.boxShareUserInfo.momId == s.boxShareUserInfo.momId) {// 有相同转播动态id
                            isNew = false;
                        } else if (d.boxShareUserInfo.momId == 0 && s.boxShareUserInfo.momId == 0) {// 都不是转播动态
                            isNew = false;
                        }
                    }
                }
                if (isNew) {
                    tempDst.add(d);
                }
            }
            src.addAll(tempDst);
        }
    }

    /**
     * 比较动态之间的差集而不是求并集
     * 
     * @param src
     *            已有数据
     * @param list
     *            新数据
     * @return 新数据中不重复的部分
     */
    public List<BoxMoment> mergeRepeatableMoment4fanhe(List<BoxMoment> src, List<BoxMoment> list) {
        // Uses the same duplicate rule as mergeRepeatableMoment but leaves src alone and returns
        // the new moments. With an empty src the given list itself is returned, the same object. A
        // null list gives a new empty list.
        if (src.size() == 0 && list != null) {
        } else if (src.size() != 0 && list != null) {
            List<BoxMoment> tempDst = new ArrayList<BoxMoment>();
            for (int i = 0; i < list.size(); i++) {
                boolean isNew = true;
                BoxMoment d = list.get(i);
                for (int j = 0; j < src.size(); j++) {
                    BoxMoment s = src.get(j);
                    if (d.momId == s.momId) {
                        if (d.boxShareUserInfo.momId != 0 && s.boxShareUserInfo.momId != 0
                                && d.boxShareUserInfo.momId == s.boxShareUserInfo.momId) {// 有相同转播动态id
                            isNew = false;
                        } else if (d.boxShareUserInfo.momId == 0 && s.boxShareUserInfo.momId == 0) {// 都不是转播动态
                            isNew = false;
                        }
                    }
                }
                if (isNew) {
                    tempDst.add(d);
                }
            }
            list = tempDst;
        } else {
            list = new ArrayList<BoxMoment>();
        }
        return list;
    }

    public void favorMoment(Context context, View view, BoxMoment moment) {
        favor(context, view, moment);
    }

    public void praise(Context context, View view, BoxMoment moment) {
        favor(context, view, moment);
    }

    /**
     * 点赞
     * 
     * @param context
     * @param view
     *            可以为空
     * @param mMoment
     */
    public void favor(final Context context, final View view, BoxMoment mMoment) {
        // When not logged in, this opens the login screen and sends nothing. Otherwise it cancels
        // the favor if mMoment.isFavored is set and favors it if not. mMoment itself is not
        // changed here.
        if (!ImClient.isLogin()) {
            ActivityNavigationUtil.toLogin(context);
        } else {
            if (view != null) {
                // The view stays unclickable until the reply arrives, so a second request cannot
                // be sent in between. Every outcome makes it clickable again.
                view.setClickable(false);
            }
            ProPostFavor.FavorType op;
            if (mMoment.isFavored) {
                op = ProPostFavor.FavorType.CANCEL_FAVOR;
            } else {
                op = ProPostFavor.FavorType.FAVOR;
            }
            final ProPostFavor proPostFavor = new ProPostFavor(mMoment.momId, op);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                @Override
                public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> results) {
                    if (view != null) {
                        view.setClickable(true);
                    }
                    if (respCode == ResponseCode.SUCCESS) {
                        Integer code = proPostFavor.getHandleResult(dataFrom);
                        // A handled result of -117 is shown as being blocked. Any other result on
                        // SUCCESS shows nothing.
                        if (null != code && code == -117) {
                            BoxToast.error("你已经被拉黑,操作失败");
                        }
                    } else if (respCode == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error(R.string.box_net_error);
                    } else {
                        BoxToast.error("未知错误");
                    }

                }
            }, proPostFavor);
        }
    }

    /**
     * 关注
     * 
     * @param activity
     * @param yyuid
     * @param userType
     */
    public void follow(final Activity activity, long yyuid, FollowModel.MsgPushFlag userType) {
        // When not logged in, this opens the login screen. Otherwise the follow is sent with the
        // push flag value and RECOM_MOMENT as its source, and no result callback is passed.
        if (!ImClient.isLogin()) {
            ActivityNavigationUtil.toLogin(activity);
        } else {
            UserClient.addFollow(yyuid, userType.getValue(), ERecomSource.RECOM_MOMENT.value(), null);
        }
    }

    /**
     * 动态 操作(举报和删除)
     * 
     * @param activity
     * @param momentId
     * @param type
     */
    public void opMoment(final Activity activity, final long momentId, final int type, final String customTitle, BoxAlertDialog dialog) {
        // Type 0 reports and type 1 deletes, and each has its own title and toasts. customTitle
        // replaces the title when it is non-empty. For any other type, the title and messages stay
        // null and no request object is created.
        String title = null;
        String tempMsgS = null;
        String tempMsgF = null;
        switch (type) {
        case 0:
            title = "确定举报该动态?";
            tempMsgS = "举报成功";
            tempMsgF = "举报失败";
            break;
        case 1:
            title = "确定删除该动态?";
            tempMsgS = "删除成功";
            tempMsgF = "删除失败";
            break;
        }
        // Final copies let the anonymous listener and callback below read the chosen messages.
        final String msgS = tempMsgS;
        final String msgF = tempMsgF;
        dialog.setTitle(TextUtils.isEmpty(customTitle) ? title : customTitle);
        dialog.setMessage("");
        dialog.setOkBtnText("确定");
        dialog.setCancelBtnText("取消");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // As the inline notes mark, which == 0 is the confirm button and 1 is cancel. Only
                // confirm sends a request.
                switch (which) {
                case 0:// 确定
                    ProReportMoment proReportMoment = null;
                    ProRemoveMoment proRemoveMoment = null;
                    switch (type) {
                    case 0:
                        proReportMoment = new ProReportMoment(momentId);
                        break;
                    case 1:
                        proRemoveMoment = new ProRemoveMoment(momentId);
                        break;
                    }

                    // Both wrappers are passed, but only the one matching type is non-null.
                    RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                        @Override
                        public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> results) {
                            if (respCode == ResponseCode.SUCCESS) {
                                BoxToast.success(msgS, Toast.LENGTH_SHORT);
                                // After success, the activity is finished for both a report and a
                                // delete.
                                activity.finish();
                            } else if (respCode == ResponseCode.NETWORK_ERROR) {
                                BoxToast.error(R.string.box_net_error);
                            } else {
                                BoxToast.error(msgF, Toast.LENGTH_SHORT);
                            }
                        }
                    }, proReportMoment, proRemoveMoment);
                    break;
                case 1:// 取消
                    break;
                }
            }
        }).show();
    }

    /**
     * 动态 操作(举报和删除)
     * 
     * @param activity
     * @param momentId
     * @param type
     */
    public void opMoment(final Activity activity, final long momentId, final int type, BoxAlertDialog dialog) {
        opMoment(activity, momentId, type, null, dialog);
    }

    /**
     * 贴吧 动态 屏蔽、精华、置顶
     * 
     * @param momentId
     * @param barId
     * @param opType
     */
    public void opBarMoment(final long momentId, final long barId, final EBarMomModType opType, BoxAlertDialog dialog) {
        // Each listed opType gets its own title; any other value gets the "cancel top" title.
        // Confirm sends ProModBarMoment. On success, a BoxBarModMomEvent carrying opType.value()
        // and barId is posted to the default EventBus for its subscribers.
        String title = "";
        if (opType == EBarMomModType.EBM_INVISIBLE) {
            title = "确定屏蔽该动态?";
        } else if (opType == EBarMomModType.EBM_VISIBLE) {
            title = "确定取消屏蔽该动态?";
        } else if (opType == EBarMomModType.EBM_SETELITE) {
            title = "确定设置该动态精华?";
        } else if (opType == EBarMomModType.EBM_CANCELELITE) {
            title = "确定取消该动态精华?";
        } else if (opType == EBarMomModType.EBM_SETTOP) {
            title = "确定置顶该动态?";
        } else {
            title = "确定取消置顶该动态?";
        }

        dialog.setTitle(title);
        dialog.setOkBtnText("确定");
        dialog.setCancelBtnText("取消");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                case 0:// 确定
                    ProModBarMoment proModBarMoment = new ProModBarMoment(barId, opType, momentId);
                    RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                        @Override
                        public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> results) {
                            if (respCode == ResponseCode.SUCCESS) {
                                BoxToast.success("操作成功", Toast.LENGTH_SHORT);
                                EventBus.getDefault().post(new BoxBarModMomEvent(opType.value(), barId));
                            } else if (respCode == ResponseCode.NETWORK_ERROR) {
                                BoxToast.error(R.string.box_net_error);
                            } else {
                                BoxToast.error("操作失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }, proModBarMoment);
                    break;
                case 1:// 取消
                    break;
                }
            }
        }).show();
    }

    /**
     * @param mContext
     * @param videoVidth
     * @param videoVheight
     * @param result
     *          全屏播放时视图的宽高
     * @return 视频宽大于高时返回true
     */
    public boolean getFullScreenVideoViewSize(Context mContext, int videoVidth, int videoVheight, int result[]) {
        // result must hold at least two ints: width then height. For a 1280x720 video on a
        // 1080-pixel-wide screen, scale is 0.5625, so the result is 1920x1080 and the method
        // returns true. For 720x1280, the result is 1080x1920 and it returns false. A missing
        // context or a zero dimension gives WRAP_CONTENT for both and false.
        boolean isLock = false;
        if (mContext != null && videoVheight != 0 && videoVidth != 0) {// 将高度与宽度等比例进行拉伸
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float scale = (float) videoVheight / (float) videoVidth;
            if (scale >= 1) {// 高>=宽
                result[0] = dm.widthPixels;
                result[1] = (int) (result[0] * scale);
            } else { // 高<宽
                result[0] = (int) (dm.widthPixels / scale);
                result[1] = dm.widthPixels;
                isLock = true; // 锁定
            }
        } else {
            result[0] = LayoutParams.WRAP_CONTENT;
            result[1] = LayoutParams.WRAP_CONTENT;
        }
        return isLock;
    }

    /**
     * @param barInfo
     * @param mYyuid
     *            当前操作吧主的id
     * @return
     *          true : 他是吧主
     */
    public boolean isBarManager(BarInfo barInfo, long mYyuid) {
        // mYyuid is boxed to Long and matched with equals against vManagers. lAdmin is not checked
        // here.
        boolean isBarman = false;
        if (barInfo != null) {
            ArrayList<Long> vManagers = barInfo.vManagers;
            if (vManagers != null) {
                isBarman = vManagers.contains(mYyuid);
            }
        }
        return isBarman;
    }

    /**
     * A page of a moment's comments from the one after fromComid (0: the first page, hot comments
     * first), answered on the UI thread with the comments and the id to go on from; a failure
     * answers -1 and no comments.
     */
    public void loadComments(long momId, long fromComid, final UICallback2<List<BoxComment>, Long> callback) {
        // callback must not be null. A non-SUCCESS response or an unparsed reply gives -1.
        // Otherwise the callback gets the merged hot and normal comments, with rsp.lLasComId as
        // the id to continue from. comments2BoxComments changes rsp.vComments while building the
        // list.
        final MomentCommentRequest request = new MomentCommentRequest(momId, fromComid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> results) {
                MomentContentRsp rsp = respCode == ResponseCode.SUCCESS ? request.getHandleResult(dataFrom) : null;
                if (rsp == null) {
                    callback.onResponse(-1, null, null);
                } else {
                    callback.onResponse(0, comments2BoxComments(rsp.vHotComments, rsp.vComments), rsp.lLasComId);
                }
            }
        }, true, CachePolicy.ONLY_NET, request);
    }

    /**
     * @param context
     * @param mMomId
     * @param mComId
     * 举报评论
     */
    public void reportComment(Context context, long mMomId, long mComId) {
        // The only outcome is a toast: success, network error or anything else.
        ProReportComment reportComment = new ProReportComment(mMomId, mComId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> results) {
                if (respCode == ResponseCode.SUCCESS) {
                    BoxToast.success("举报成功");
                } else if (respCode == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                } else {
                    BoxToast.error("未知错误");
                }

            }
        }, true, CachePolicy.ONLY_NET, reportComment);
    }

    /**
     * @param context
     * @param mMomId
     * @param mComId
     * 喜欢评论
     */
    public void favorComment(Context context, final View view, long mMomId, long mComId, int opType) {
        // view must not be null, because it is made unclickable before the request and clickable
        // again on every reply. opType is passed to the request unchanged.
        view.setClickable(false);
        final ProPostCommentFavor postCommentFavor = new ProPostCommentFavor(mMomId, mComId, opType);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> results) {
                view.setClickable(true);
                if (respCode == ResponseCode.SUCCESS) {
                    Integer pCode = postCommentFavor.getResponsePacketCode(dataFrom);
                    // A negative packet code means the server refused; its hint text is shown when
                    // it is non-empty. A SUCCESS with a code of 0 or more shows nothing.
                    if (pCode != null && pCode < 0) {
                        String failHint = postCommentFavor.getHandleResult(dataFrom);
                        if (!TextUtils.isEmpty(failHint)) {
                            BoxToast.error(failHint);
                        }
                    }
                } else if (respCode == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                } else {
                    BoxToast.error("未知错误");
                }
            }
        }, true, CachePolicy.ONLY_NET, postCommentFavor);
    }

    /**
     * VideoAlbumContentItem -> BoxMoment
     * 
     * @param videoAlbumContentItem
     * @return
     */
    public BoxMoment videoAlbumContentItem2BoxMoment(VideoAlbumContentItem videoAlbumContentItem) {
        // Returns null when the item has no MomentInf. The item's own sBrief goes into videoBrief,
        // separate from the sBrief copied from the MomentInf. videoAlbumContentItem itself must
        // not be null.
        BoxMoment boxMoment = null;
        if (videoAlbumContentItem.tMomentInf != null) {
            boxMoment = momentInf2BoxMoment(videoAlbumContentItem.tMomentInf, "");
            boxMoment.videoBrief = videoAlbumContentItem.sBrief;
        }
        return boxMoment;
    }

    /**
     * List<VideoAlbumContentItem> -> List<BoxMoment>
     * 
     * @param videoAlbumContentItems
     * @return
     */
    public List<BoxMoment> videoAlbumContentItemList2BoxMomentList(List<VideoAlbumContentItem> videoAlbumContentItems) {
        // The input list must not be null. Null items and items without a MomentInf are skipped,
        // so the result can be shorter than the input.
        List<BoxMoment> boxMoments = new ArrayList<BoxMoment>();
        for (VideoAlbumContentItem videoAlbumContentItem : videoAlbumContentItems) {
            if (videoAlbumContentItem != null) {
                if (videoAlbumContentItem.tMomentInf != null) {
                    BoxMoment boxMoment = videoAlbumContentItem2BoxMoment(videoAlbumContentItem);
                    if (boxMoment != null) {
                        boxMoments.add(boxMoment);
                    }
                }
            }
        }
        return boxMoments;
    }
    
    
    /**
     * 组合一个SpannableStringBuilder
     * 
     * @param spans
     *            索引 -> 效果
     * @param contents
     *            被样式作用的内容，contents[i]使用spans.get(i)的样式
     * @return
     * @throws IllegalArgumentException spans或contents为空时
     */
    public SpannableStringBuilder cmb2Ssb(SparseArray<CharacterStyle[]> spans, String ...contents) {
        SpannableStringBuilder ssb = null;
        // contents[i] is styled with every non-null style in spans.get(i). For example, contents
        // "A", "bc" with spans {1: [bold]} gives "Abc" with bold over indices 1 to 3. A null
        // content appends nothing, so its styles cover an empty range. Empty or null spans or
        // contents throw IllegalArgumentException.
        if (null != spans && spans.size() > 0 && null != contents && contents.length > 0) {
            ssb = new SpannableStringBuilder();
            for (int i = 0; i < contents.length; i++) {
                String content = contents[i];
                CharacterStyle[] span = spans.get(i);
                // The start index is taken before the append, so each style covers exactly the
                // text this content added.
                int index = ssb.length();
                if (null != content) {
                    ssb.append(content);
                }

                if (null != span && span.length > 0) {
                    for (CharacterStyle c : span) {
                        if (null != c) {
                            // Flags 0 are passed, leaving span behavior at its default.
                            ssb.setSpan(c, index, ssb.length(), 0);
                        }
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("参数错误");
        }

        return ssb;
    }

    public static final int FIRST_COME_IN = 1;//第一次进入
    public static final int PULL_DOWN = 2; //下拉 加载新数据
    public static final int PULL_UP = 3; //上啦 加载旧数据

    public static final String MOMENT_MENU_LIST_KEY = "moment_menu_list_key";
    public static final String EXTRA_MOMENT_ID = "moment_id";
    public static final String EXTRA_COMMENT_ID = "comment_id";
    public static final String EXTRA_FROM = "source_from";
    public static final String EXTRA_VIDEO_FROM = "video_from";

}
