/*
 * Declares the callbacks that the shenqu layer delivers to listeners registered under ICoreClient.
 * Every method returns void except getCurrentTime, which lets the callee ask the listener for the
 * current playback time. Most queries come as a pair: an Error method that receives only an
 * EntError, and a success method. The success method receives a list of ShenquDetailMarshall
 * items, a paging indicator, and a string-keyed map of extra fields. The interface keeps no state,
 * and it does not fix any order between the members of a pair.
 */
package com.garvato.core.shenqu;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ICoreClient;
import com.garvato.core.ent.EntError;

import java.util.List;
import java.util.Map;

/**
 * 用户端回调
 */
public interface IShenquClient extends ICoreClient {

    /**
     * 更改页面默认的歌曲信息
     */
    void onChangeSongAndInfo(long songId, String songName);

    /**
     * Takes no arguments and is paired with showDismiss, so each implementer decides which view
     * the two calls affect.
     */
    void hideDismiss();

    void showDismiss();

    void clickToShare();

    void clickToPlay();

    void clickToPause();

    /**
     * 获取视频当前播放时间。
     */
    int getCurrentTime();

    /**
     * Receives the message and the topic id as plain strings. Its counterpart responseReportError
     * takes no argument, so unlike the EntError-based error callbacks it reports no detail.
     */
    void responseReportCode(String msg, String topicId);

    void responseReportError();

    void selfRunningStart();

    void selfRunningEnd();

    /**
     * The int type is unconstrained here; the comment text arrives as given.
     */
    void handlerUserComment(String comment, int type);

    void onHideVideoComment();

    void startShenquBannerActivity(String url, String title);

    void onQueryShenquActivityRankError(EntError ent);

    /**
     * Like the hot and dynamic rank callbacks, it delivers a long id, the item list and a boolean
     * for whether more pages exist.
     */
    void onQueryShenquActivityRank(long id, List<ShenquDetailMarshall> detal, boolean hasmore);

    void onQueryShenquHotRankError(EntError ent);

    void onQueryShenquHotRank(long id, List<ShenquDetailMarshall> info, boolean hasmore);

    void onQueryShenquDynamicRankError(EntError ent);

    void onQueryShenquDynamicRank(long id, List<ShenquDetailMarshall> info, boolean hasmore);

    void onQueryMyFollowList(int pageIndex, List<ShenquDetailMarshall> list, boolean hasMore);

    void onQueryShenquDiscoverListRankError(EntError ent);

    /**
     * Paging state arrives twice, as int hasMore and boolean haveMore. Nothing in the signature
     * ties the two together, so an implementer should check whichever one its request path relies
     * on.
     */
    void onQueryShenquDiscoverListRank(int pageIndex, int lastPageflag, String postUrl, int cyc,
                                       int pageSize, int hasMore, boolean haveMore,
                                       String name, int jumpType, List<ShenquDetailMarshall> lists,
                                       Map<String, String> info);

    void onQuerySameSongRankError(EntError ent);

    /**
     * Carries the same int hasMore / boolean haveMore pair as the discover list callback, plus a
     * string map for extra fields.
     */
    void onQuerySameSongRank(int pos, int hasMore, List<ShenquDetailMarshall> lists, Map<String, String> map, boolean haveMore);

    void onQueryAnchorDetailPageListError(EntError ent);

    void onQueryAnchorDetailPage(int pageIndex, int pageSize, long uid, Map<String, String> map, List<ShenquDetailMarshall> shenquDetailMarshallList);

    void onQueryNewAnchorDetailPageListError(EntError ent);

    /**
     * Differs from onQueryAnchorDetailPage by adding totalCount, an int hasMore and a long flag;
     * both variants have their own Error callback.
     */
    void onQueryNewAnchorDetailPage(int pageIndex, int pageSize, long uid, int totalCount, int hasMore, long flag, Map<String, String> exinfo, List<ShenquDetailMarshall> shenquDetailMarshallList);

    void onQueryAnchorCompositionError(EntError ent);

    void onQueryAnchorComposition(int pageIndex, int pageSize, long uid, Map<String, String> exinfo, List<ShenquDetailMarshall> shenquDetailMarshallList);

    /**
     * Has no separate Error method; the outcome code arrives as resId together with a message
     * string.
     */
    void onQueryAnchorArtisticWorksRsp(int resId, long uid, int totalCount, String msg, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> exinfo);

    void onQueryAnthorShenquList(long uid, int totalCount, List<ShenquDetailMarshall> shenquDetailMarshallList);

    void checkShenquMyFollowReqError(EntError ent);

    /**
     * The result arrives as a counter, a follow boolean and a free-form string map rather than a
     * list of items.
     */
    void onCheckShenquMyFollow(int nread, boolean follow, Map<String, String> mymap);

    void onQueryActivityJSONStr(String str);

    void onContractGroupError(EntError ent);

    void onContractGroupList(int groupRole, String groupname, int groupCount, long groupId, long ownUid, Map<String, String> member);

    void onTopicReportError(EntError ent);

    void onTopicReportList(int hasMore, String strMsg, int resCode, long ownerUid, Map<String, String> mapList);

    void onTopicAdminReqError(EntError ent);

    /**
     * The group id arrives as a String here, while several request methods in IShenquCore take
     * numeric topic ids.
     */
    void onTopicAdminList(int vecTotleSize, String groupId, int bgrowWindow, long beginSub, long subSid, Map<String, String> adminInfoMap);

    void onTopicManagerError(EntError ent);

    void onTopicManagerList(int hXs, String groupId, Map<String, String> mapList, long ownid, long lSid, int logo_index);

    void onTopicImageReqError(EntError ent);

    void onTopicImageList(int num, String groupId, long beginId, Map<String, String> list);

    void onAddshenquWatchRecord(long id);

    void onPGetLatestHundredHotError(EntError ent);

    void onPGetLatestHundredHot(int pageIndex, int pageSize, int flag, boolean hasMore, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> exinfo);

    void onPAddShenquWatchTimePercent(int res);

    void onSendVideoComment(String comment);

    void onShenquCommentAddLike(int resId, long uid, long commentId, Map<String, String> exinfo);

    void onAddShenquComment(int resId, boolean bIsGroup, boolean bGroupAdmin, Map<String, String> exinfo);

    void onDelShenquComment(int resId);

    void onAddShenquFavor(int resId, long commentId);

    void onCancelShenquFavor(int resId, long commentId);

    void onQueryShenquFavorCount(int resId, int count, long flag);

    void onShenquIsFavor(int resId, long flag);

    void onQueryShenquFavorList(int pageIndex, List<ShenquDetailMarshall> list, boolean hasMore);

    void onAddCompleteWatchListError(EntError ent);

    void onAddCompleteWatchList(int resId, int vecSize, Map<String, String> mapArg);

    void onAddLike(int resId);

    /**
     * Receives the base Marshallable type, so the implementer must check the concrete class before
     * casting it to a detail or comment structure.
     */
    void onChangeDetail(Marshallable info, int pageIndex);

    void onQueryShenquInfo(int resId, ShenquDetailMarshall infoMarshall, Map<String, String> exinfo);

    void onQueryShenquInfoError(EntError ent);

    void onQueryShenquCommentCount(int resId, long pageIndex, int count);

    /**
     * Unlike every other list callback here, this one carries ShenquCommentMarshall items.
     * subCount and the string map come alongside the list.
     */
    void onQueryShenquCommentList(int resId, long keyId, int subCount, List<ShenquCommentMarshall> commentMarshallList, Map<String, String> mapArg);

    void onQueryShenquCommentRankError(EntError ent);

    void onQueryShenquLeaderBoardListRankError(EntError ent);

    void onQueryShenquLeaderBoardAllRankError(EntError ent);

    void onQueryShenquMainPageAllRankError(EntError ent);

    void onQueryShenquTimePointRankError(EntError ent);

    void onQueryShenquTimePointAllRankError(EntError ent);

    void onQueryShenquLeaderBoardListRank(long reqId, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> mapArg, boolean hasMore);

    /**
     * Here the paging indicator is a long, not the boolean used by most other rank callbacks. The
     * time point callback below carries both a long and a boolean.
     */
    void onQueryShenquLeaderBoardAllRank(long hasMore, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> mapArg);

    /**
     * Adds a second map with Integer keys and values, alongside the usual string map.
     */
    void onQueryShenquMainPageAllRank(long hasMore, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> mapArg, Map<Integer, Integer> mapArg2);

    void onQueryShenquTimePointRank(long hasMore, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> mapArg, boolean haveMore);

    void onQueryShenquTimePointAllRank(long reqId, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> mapArg);

    void onQueryShenquAllRankError(EntError ent);

    void onQueryShenquAllRank(long reqId, List<ShenquDetailMarshall> shenquDetailMarshallList, Map<String, String> mapArg);

    void onQueryShenquTagRankError(EntError ent);

    void onQueryShenquTagRank(int lastId, List<ShenquDetailMarshall> shenquDetailMarshallList, boolean hasMore, Map<String, String> mapArg);

    /**
     * The two booleans distinguish a logo share and whether the item is a shenqu or a tiny video;
     * they come beside resId and the extra map.
     */
    void onAddShenquShare(int resId, Map<String, String> mapArg, boolean isLogo, boolean shenquOrTinyVideo);

    void onQueryShenquLatestRankError(EntError ent);

    void onQueryShenquLatestRank(int resId, List<ShenquDetailMarshall> shenquDetailMarshallList, boolean hasMore);

    void onQueryShenquRecommendRankError(EntError ent);

    void onQueryShenquRecommendRank(long resId, List<ShenquDetailMarshall> shenquDetailMarshallList, boolean hasMore);

    void onQueryShareRecommend(int lastId, Map<String, String> resMap, Map<String, String> mapArg);
    /**
     * The list variant of onQueryShareRecommend: each recommendation is its own string map instead
     * of one merged map.
     */
    void onQueryShareRecommendList(int lastId, List<Map<String, String>> resMap, Map<String, String> mapArg);

    /**
     * Barrage entries come grouped in a map from an Integer key to lists of ShenquTanmuInfo. The
     * bottom-barrage javadoc below describes that key as the barrage time.
     */
    void onQueryShenquBarrage(int barTime, long flag, int threeChannel, int playTime, Map<Integer, List<ShenquTanmuInfo>> shenquTanmuInfo, Map<String, String> mapArg);

    void onQueryShenquBarrageError(EntError ent);

    /**
     * 查询视频底部弹幕
     *
     * @param shenquTanmuInfo
     *          map< 弹幕时间，弹幕列表 >
     * @param mapArg
     *          更多参数
     */
    void onQueryShenquBottomTanmu(long vid, int resId, Map<Integer, List<ShenquTanmuInfo>> shenquTanmuInfo, Map<String, String> mapArg);

    void onQueryShenquBottomTanmuError(EntError ent);

    void onQueryShenquTanmu(int barTime, Map<Integer, List<ShenquTanmuInfo>> shenquTanmuInfo, Map<String, String> mapArg);

    void onQueryShenquTanmuError(EntError ent);

    void onQueryShenquBarrageConfigError(EntError entError);

    /**
     * The list argument named shenquTanmuInfo holds ShenquDetailMarshall items, and the argument
     * named playTime is a boolean; read them by type, not by name.
     */
    void onQueryShenquUserLikedListRank(int barTime, int threeChannel, int flag, boolean playTime, List<ShenquDetailMarshall> shenquTanmuInfo, Map<String, String> mapArg);

    void onQueryShenquUserLikedListRankError(EntError entError);
    /**
     * The item list arrives in the argument named flag, and the paging state in the boolean named
     * playTime.
     */
    void onQueryShenquPublishedList(long barTime, long threeChannel, List<ShenquDetailMarshall> flag, boolean playTime);

    void onQueryShenquPublishedListError(EntError entError);

    void onPQueryShenquHotRank(long barTime, List<ShenquDetailMarshall> flag, boolean playTime);

    void onPQueryShenquHotRankError(EntError entError);

    void onQueryShenquVideoRankListRank(int bIsGroup, int threeChannel, int flag, boolean playTime, List<ShenquDetailMarshall> lists, Map<String, String> mapArg);

    void onQueryShenquVideoRankListRankError(EntError entError);

    void onQueryShenquMainPageRankAllRankError(EntError entError);

    /**
     * contractChildrenList uses the protocol's Uint32 wrapper, so each element must be converted
     * before it is used as a Java number.
     */
    void onQueryShenquMainPageRankAllRank(int resId, List<ShenquDetailMarshall> shenquDetailMarshallList, List<Uint32> contractChildrenList, Map<String, String> mapArg);

    void onQueryShenquTabListRankError(EntError entError);

    /**
     * Each tab arrives as its own string map inside the list; the trailing map named flag holds
     * shared extra fields.
     */
    void onQueryShenquTabListRank(long reqId, List<Map<String, String>> shenquInfo, Map<String, String> flag);

    void onQueryShenquSameSongPlay(long reqId, List<ShenquDetailMarshall> flag);

    void onQueryShenquActivityUrl(long actid, String url);

    void onQueryVideoTotalLikeError(EntError entError);

    void onQueryVideoTotalLikeCount(int action, int id, int lastId, Map<String, String> mapArg);

    void onReqTinyVideoMasterUserListError(EntError entError);

    void onReqTinyVideoMasterUserList(int info, List<Map<String, String>> mapArg, Map<String, String> flag, boolean bHasMore);

    /**
     * The topic list mixes numeric and string counts (join_num is a String, join_number an int),
     * and its items are IPlayVideoInfo rather than ShenquDetailMarshall.
     */
    void onQueryTinyVideoTopicList(int is_more, long page, String title, String desc, String join_num,
                                   int grab,int dup_id,int pageSize, int total_topic_number, List<IPlayVideoInfo> disInfo,
                                   int join_number, String extend_info, int pageIndex, Map<String, String> json);

    void onQueryTinyVideoTopicListError(EntError error);

    void onQueryVideoGroupMemberError(EntError error);

    /**
     * Members arrive as VideoTopicGroupMemberMarshall items, keyed by a String group id.
     */
    void onQueryVideoTopicGroupMemberList(int desc, String groupId, List<VideoTopicGroupMemberMarshall> request, Map<String, String> extendInfo);

    void onQueryVideoGroupFollowError(EntError error);

    void onQueryVideoTopicFollowRank(int desc, String groupId, boolean is_follow, Map<String, String> isStrangeHeader);

    void onQueryVideoGroupIsFollowError(EntError error);

    /**
     * Has the same signature as onQueryVideoTopicFollowRank, so the two can only be told apart by
     * which method is invoked.
     */
    void onQueryVideoTopicIsFollowRank(int desc, String groupId, boolean is_follow, Map<String, String> isStrangeHeader);

}
