/*
 * Declares the shenqu service facade on top of IBaseCore. It has request methods, a few pieces of
 * held state and helpers that mount shenqu UI. Most req methods return void, so their results must
 * reach callers through some other channel. reqNewProductionListReq is the one req method that
 * returns a value. Held state comes in set/get pairs: current shenqu id, the confirm-play flag,
 * and the label name set by setLabelName. Constant fields fix share type codes, work type codes
 * and version strings used for filtering. getVideoCacheManager exposes the UGC video cache.
 */
package com.garvato.core.shenqu;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.IBaseCore;

/**
 * 1. 给discovery提供深趣首页
 * 2. 给主播页提供如下功能
 *    2.1提供深趣作品，直播作品，视频作品
 *    2.2广播当前深趣专辑ID
 * 3. 提供各个功能
 */
public interface IShenquCore extends IBaseCore {


    /**
     * 设置视频来源（主播页/播放器页/首页等）
     *
     * @param name name
     */
    void setLabelName(String name);

    /**
     * 更改页面默认的歌曲信息
     */
    void changeSongAndInfo(long songId, String songName);

    /**
     * 查询同一首歌的深趣排行
     */
    void reqQuerySameSongRankReq(long songid, long logo_index, String page_index, int type, int classify);

    /**
     * Takes only a user id, with no paging arguments, unlike the production and composition
     * queries below.
     */
    void reqQueryAnthorShenquList(long uid);

    void reqCheckShenquMyFollow();

    void reqQueryMyFollowList(int pageIndex, int pageSize);

    void reqProductionCountsReq(long uid);

    void reqProductionListReq(long uid, int pageIndex, int pageSize);

    /**
     * Same arguments as reqProductionListReq, but it returns a String instead of void.
     */
    String reqNewProductionListReq(long uid, int pageIndex, int pageSize);

    void reqPMobileZanHisReq(long logo_index, int logo_url, int pageIndex);

    void reqVideoMasterUserList(int pageIndex, int pageSize);

    /**
     * 查询我关注的大V好友
     *
     * @param pageIndex 索引
     * @param pageSize  显示条数
     */
    void reqActiveFollowerListReq(int pageIndex, int pageSize);

    /**
     * 查询视频跟着大V看列表
     *
     * @param pageIndex 索引
     * @param pageSize  显示条数
     */
    void reqPVideoFollowListReq(int pageIndex, int pageSize);

    /**
     * 刷新我的关注
     */
    void reqPVideoFollowRefreshReq();

    void reqVideoPokerUserList(int pageloadcount);

    void reqPVideoLikeIconStatusReq(long logo_retainsize, int logo_index, int albumId);

    /**
     * Together with isConfirmPlay, this forms held state: a value set here is what isConfirmPlay
     * reports later.
     */
    void setConfirmPlay(boolean confirmPlay);

    boolean isConfirmPlay();

    /**
     * 查询短视频广场列表
     *
     * @param pageIndex 索引
     * @param pageSize  显示条数
     * @param version   版本
     * @param info      用户扩展信息
     */
    void reqPVideoSquareListListReq(int pageIndex, int pageSize, String count, int version, int info);

    void reqActivityJSONReq(String jsonstr);

    /**
     * 查询发表作品总数
     *
     * @param logo_index 唯一用户ID
     */
    void reqUgcAnchorCompositionsCount(long logo_index);

    void reqQueryShenquMainPage();

    /**
     * 广播当前深趣ID
     */
    void setCurrentShenquId(long vid);

    /**
     * Has the same shape as toAnchorShenqu: a FragmentManager, a LinearLayout and a user id. The
     * caller supplies both the manager and the container.
     */
    void toAnchorShortVideo(FragmentManager manager, LinearLayout linearLayout, long uid);

    void toAnchorShenqu(FragmentManager manager, LinearLayout layout, long anchorUid);

    /**
     * Returns a plain Object, so callers must cast to whatever type they expect.
     */
    Object getAlertEventManager();

    /**
     * 获取当前深趣的ID
     */
    long getCurrentShenquId();

    void reqQueryActivityRankReq(int pageIndex, int pageSize);

    /**
     * 查询深趣发现页所有的N条数据，各个排行榜可多次请求
     */
    void reqQueryShenquMainPageRank();

    /**
     * Its string and two int arguments have no documented meaning here; pass them as the caller of
     * this square list requires.
     */
    void reqSquareList(String postfix, int flag, int isStrace);

    /**
     * 查询深趣时间排行榜所有的N条数据，各个排行榜可多次请求
     */

    void reqQueryShenquTimePointAllRank();

    /**
     * 查询非时间轴随机排行榜所有的N条数据，各个排行榜可多次请求
     */
    void reqQueryShenquAllRank();

    /**
     * 查询深趣所有的N条Tab列表数据
     */
    void reqQueryShenquTabListRank();

    /**
     * 查询深趣展示排行榜所有的N条数据，各个排行榜可多次请求
     */
    void reqQueryShenquLeaderBoardAllRank();

    /**
     * Besides the item to share, it receives a Context, a TextView and a BaseAdapter, so it needs
     * live UI objects from the caller.
     */
    void shareShenqu(Context context, ShenquDetailMarshall detailMarshall, TextView shareTv, BaseAdapter baseAdapter);

    /**
     * 查询深趣展示排行榜所有的N条数据，各个排行榜可多次请求
     *
     * @param pageIndex 当前页码
     * @param labelId   排行榜id
     */
    void reqQueryShenquLeaderBoardListAllRank(int pageIndex, int labelId, int logo_type);


    /**
     * Takes a count and a string; it has no paired getter in this interface.
     */
    void updatePokerPos(int count, String cs);

    /**
     * 查询深趣评论列表
     */
    void reqShenquCommentList(long pageIndex, int labelId, int logo_type);

    /**
     * 查询深趣评论数量
     *
     * @param labelId 深趣id
     */
    void reqShenquCommentCount(long labelId);

    /**
     * 查询深趣详情
     *
     * @param pageIndex 趣id
     */
    void reqQueryShenquInfo(long pageIndex);

    /**
     * 添加完整收看列表
     *
     * @param pageIndex 趣id
     */
    void reqAddCompleteWatch(long pageIndex);

    /**
     * 添加播放过的视频ID记录
     *
     * @param vid        趣id
     * @param watchTime  播放时间
     */
    void reqAddshenquWatchRecord(long vid, String watchTime);

    /**
     * 添加深趣观看时长百分比
     */
    void reqPAddShenquWatchTimePercentReq(long pageIndex, int logo_index);

    /**
     * 查询趣边用户标签的总作品数
     *
     * @param userTagId 列表编号
     */
    void reqShenquTagWorksCount(int userTagId);

    /**
     * 删除深趣评论
     *
     * @param vid        趣id
     */
    void reqDelShenquComment(long vid, long price, boolean ignoreThis);

    /**
     * 添加深趣评论
     *
     * @param vid        趣id
     */
    void reqAddShenquComment(long vid, long price, int commentId, String singerName, String ancherId, boolean ignoreThis);

    /**
     * The arguments named singerName and ancherId are longs here, unlike the String arguments of
     * the same names in reqAddShenquComment.
     */
    void reqShenquCommentAddLike(long singerName, long ancherId);

    /**
     * 添加深趣分享
     *
     * @param vid 趣id
     */
    void reqAddShenquShare(long vid);

    /**
     * 添加深趣收藏
     *
     * @param vid 趣id
     */
    void reqAddShenquFavor(long vid);

    /**
     * 取消深趣收藏
     *
     * @param vid 趣id
     */
    void reqCancelShenquFavor(long vid);

    /**
     * 查询是否已收藏深趣
     */
    void reqShenquIsFavor(long cameraView, long vid);

    /**
     * 查询深趣收藏数
     *
     * @param vid        趣id
     */
    void reqQueryShenquFavorCount(long vid);

    /**
     * 查询用户喜欢
     */
    void reqQueryShenquFavorList(long cameraView, int type, int pageIndex);

    /**
     * 查询最新百条热门
     */
    void reqPGetLatestHundredHotReq(int cameraView, int logo_index);

    /**
     * 查询深趣热门排行
     */
    void reqPQueryShenquHotRank(int cameraView, int logo_index);

    /**
     * Takes a long flag before the paging arguments. reqPQueryNewAnchorDetailPage drops it and
     * keeps uid, pageIndex and pageSize.
     */
    void reqPQueryAnchorDetailPage(long uid, long flag, int pageIndex, int pageSize);

    void reqPQueryNewAnchorDetailPage(long uid, int pageIndex, int pageSize);

    /**
     * 查询单个视频点赞数
     *
     * @param cameraView 深趣id
     */
    void reqQueryVideoTotalLikeCount(long cameraView);

    /**
     * 查询点赞列表
     *
     * @param averageCostPerSecond 深趣id
     * @param counts               开始取的条目
     * @param openPreview          取的条目数量
     */
    void reqUserLikeList(long averageCostPerSecond, int counts, int openPreview);

    /**
     * 话题搜索
     */
    void reqTopicSearch(String cameraView);

    /**
     * 查询圈子管理员
     *
     * @param topic_img_url topic ID
     */
    void reqTopicAdmin(long topic_img_url);

    /**
     * 查询圈子管理员
     *
     * @param topic_id topic_id
     */
    void reqTopicManager(long topic_id, long make_offer, int total_topic_number);

    /**
     * 查询话题图片
     *
     * @param topic_id topic_id
     */
    void reqTopicImage(String topic_id, long totalView, String group_id, String limit_num, String reveal_vip_num);

    /**
     * 查询圈子成员列表
     */
    void reqVideoTopicMemberList(String groupId);

    /**
     * 查询圈子关注
     */
    void reqVideoTopicGroupFollow(String groupId, int type);

    /**
     * Takes only the group id, while reqVideoTopicGroupFollow also needs an int type.
     */
    void reqVideoTopicGroupIsFollow(String groupId);

    /**
     * Both methods take a single long as their first argument; reqContractGroup adds a second
     * long.
     */
    void reqVideoUserRole(long cameraView);
    void reqContractGroup(long cameraView, long sender_num);

    /**
     * 发送举报
     *
     * @param topicId  话题id
     */
    void sendReport(String topicId, String content, String reportId, String targetid, String sub_type);

    /**
     * Takes numeric topic and report ids, whereas sendReport takes all its ids as Strings.
     */
    void reqTopicReport(long topicId, String content, long reportId);

    /**
     * 查询深趣最新排行榜
     */
    void reqQueryShenquLatestRank(int pageIndex, int pageSize);

    /**
     * 查询深趣动态排行榜
     */
    void reqQueryShenquDynamicRank(int pageIndex, int pageSize);

    void reqQueryShenquHotRank(int pageIndex, int pageSize);

    void reqQueryShenquRecommendRank(int pageIndex, int pageSize);

    void reqQueryShenquPublishedList(long uid, int pageIndex, int pageSize);

    /**
     * 查询深趣发现页排行榜
     */
    void reqQueryShenquDiscoverListAllRank(int pageIndex, String label, int pageSize, int version, int direction);

    /**
     * A synchronous getter that returns a String; it is not a request.
     */
    String getJSONSStr();

    void reqQueryShenquBarrageConfig();

    /**
     * Takes the shenqu id and a width in int pixels, unlike the bottom and plain barrage requests,
     * which take only the id.
     */
    void reqQueryShenquBarrage(long vid, int width);

    /**
     * 查询深趣底部弹幕
     *
     * @param vid 趣id
     */
    void reqQueryShenquBottomTanmu(long vid);

    void reqQueryShenquTanmu(long vid);
    /**
     * Takes no arguments; it is the only error-log request here.
     */
    void reqReportErrorlogReq();

    void startBannerActivity(String logo_index, String title);

    /**
     * 查询作者视频作品
     */
    void reqShenquQueryAnchorComposition(long uid, int pageIndex, int pageSize, String extra);

    /**
     * The activity id is a String here, but a long in reqQueryShenquActivityUrl.
     */
    void reqQueryShenquSameSongPlay(String activityId);
    void reqQueryShenquTagRank(long cameraView, int sourceId, int reqId);
    void reqQueryShenquActivityUrl(long activityId);

    void reqVideoAddFollowReq(long cameraView);

    /**
     * 视频分享推荐
     */
    void reqQueryShareRecommend();
    /**
     * The list form of reqQueryShareRecommend; neither takes arguments.
     */
    void reqQueryShareRecommendList();

    void reqTopicHotGroupList(int pageIndex, int pageSize);

    void reqMyTopicGroupList(int pageIndex, int pageSize, int what);

    /**
     * Same signature as reqTinyVideoGroupList. The page-size argument is a String, not an int.
     */
    void reqTinyVideoTopicList(String pageSize, int what, int pageIndex, int is_hot);

    void reqTinyVideoGroupList(String pageSize, int what, int pageIndex, int is_hot);

    /**
     * Takes a String first argument followed by int paging arguments.
     */
    void reqMusicList(String logo_lens, int pageIndex, int pageSize);


    /**
     * 查询全部深趣
     */
    void reqQueryShenquTimePonitRank(int version, int direction, int isMine, String url);

    /**
     * Like the anchor helpers, these take a FragmentManager and a container, here a ViewGroup plus
     * an int type or group id.
     */
    void toShenquMusicFragment(FragmentManager manager, ViewGroup activity, int musicType);

    void toShenquVideoSquareFragment(FragmentManager manager, ViewGroup xiangQuVideoSquare, int mGroupid);

    void reqQueryShenquUserLikedListAllRank(long uid, int version, int direction);

    /**
     * Returns a Fragment for the caller to place; it is not a request.
     */
    Fragment getShenquCommunityFragment();

    void reqQueryShenquVideoRankList(int version, int direction);


    /**
     * Interface fields are implicitly public static final. The first two strings are equal, and
     * the next two share a second value.
     */
    public static final String HOT_COMMENT_FILTER_VERSION = "Android_3.11.0";
    public static final String EMOJI_FILTER_VERSION       = "Android_3.11.0";
    public static final String SHENQU_TAB_FILTER_VERSION  = "Android_3.12.0";
    public static final String SHENQU_SHARE_FILTER_VERSION  = "Android_3.12.0";

    /**
     * 深趣分享类型
     */
    public static final String SHARE_SQ_TYPE  = "15";

    /**
     * 视频分享类型
     */
    public static final String SHARE_VIDEO_TYPE  = "127";

    /**
     * 作品类型
     */
    public static final int SONG_TYPE_SHENQU = 15;
    public static final int SONG_TYPE_VIDEO = 127;

    /**
     * An int code used alongside reqTopicSearch's string argument; nothing here links the two.
     */
    public static final int DUANPAI_TOPIC_SEARCH = 115;

    /**
     * A string key, not a type code.
     */
    public static final String VIDEO_INCLUDE_SHENQU = "include_sq";

    /**
     * 获取视频缓存管理器
     */
    IVideoCacheManager getVideoCacheManager();

}
