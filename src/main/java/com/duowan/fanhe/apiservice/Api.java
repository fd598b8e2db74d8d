/*
 * Declares the Retrofit endpoints of the app's main backend as RxJava Observables, covering
 * accounts and profile, tags and video feeds, article actions, media accounts, search, live pages,
 * wallet orders, uploads, ads and server time. Each method maps to a path that Retrofit resolves
 * against the base URL it is built with. Most methods wrap their payload in HttpResponse, while
 * some return BaseResponse or a bare response type. As RxJava 1 Observables, the calls send their
 * request only when subscribed, and once per subscription.
 */
package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.ad.GameStatus;
import com.duowan.fanhe.base.model.BaseResponse;
import com.duowan.fanhe.model.RoleNameResponse;
import com.duowan.fanhe.model.ServerTime;
import com.duowan.fanhe.upvideo.db.remote.ExplainLinkInfo;
import com.duowan.fanhe.upvideo.db.remote.UploadVideoResult;
import com.duowan.fanhe.upvideo.db.remote.VideoTagList;
import com.duowan.fanhe.user.provider.CreationArticleList;
import com.duowan.fanhe.user.provider.HistoryResponse;
import com.duowan.fanhe.user.provider.MediaAccountDetail;
import com.duowan.fanhe.user.response.AuthGuestResponse;
import com.duowan.fanhe.video.db.remote.ChannelList;
import com.duowan.fanhe.video.db.remote.MainVideoList;
import com.duowan.fanhe.video.db.remote.MediaAccountCategoryResponse;
import com.duowan.fanhe.video.db.remote.MediaAccountLastUpadate;
import com.duowan.fanhe.video.db.remote.RecommendVideoList;
import com.duowan.fanhe.video.db.remote.SearchResult;
import com.duowan.fanhe.video.db.remote.YYLiveIndex;
import com.duowan.fanhe.video.db.remote.YYLiveNotificationResponse;
import com.duowan.fanhe.video.db.remote.YYLivePage;
import com.duowan.fanhe.videolist.model.VideoDetailModel;
import com.duowan.fanhe.videolist.model.VideoUrlModel;
import com.duowan.fanhe.wallet.model.OrderRet;
import com.duowan.fanhe.wallet.model.ResultCallback;
import com.duowan.fanhe.wallet.model.YuanbaoResponse;
import com.duowan.vhuya.player.VideoInfoModel;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {
    /**
     * Sends the map's entries as form fields. Retrofit rejects a null map or a null value with
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("auth/guest.do")
    Observable<HttpResponse<AuthGuestResponse>> authGuest(
        @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("auth/accessToken.do")
    Observable<HttpResponse<AuthGuestResponse>> authAccessToken(
        @FieldMap Map<String, String> param);

    @GET("auth/getAccount.do")
    Observable<HttpResponse<AuthGuestResponse>> authGetAccount();

    /**
     * Each user/update call posts one form field and returns StateResponse. Because gender is a
     * primitive int, it is always sent.
     */
    @FormUrlEncoded
    @POST("user/updateNick.do")
    Observable<HttpResponse<StateResponse>> userUpdateNick(
        @Field("nick") String nick);

    @FormUrlEncoded
    @POST("user/updateHead.do")
    Observable<HttpResponse<StateResponse>> userUpdateHead(
        @Field("head") String head);

    @FormUrlEncoded
    @POST("user/updateGender.do")
    Observable<HttpResponse<StateResponse>> userUpdateGender(
        @Field("gender") int gender);

    /**
     * Both values go as form fields, and a null one is left out of the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("user/updateLocation.do")
    Observable<HttpResponse<StateResponse>> userUpdateLocation(
        @Field("inRegion") String inRegion, @Field("inCity") String inCity);

    @GET("tag/mine.do")
    Observable<HttpResponse<ChannelList>> mineTabs();

    /**
     * The no-cache header keeps a configured OkHttp cache from answering this request without
     * going to the server.
     */
    @Headers("Cache-Control: no-cache")
    @GET("article/getHot.do")
    Observable<HttpResponse<MainVideoList>> getByTagHot(@Query("page") String page);

    /**
     * Uses the same path as getByTagIdFirstPage, which omits timeline. A null timeline here is
     * also dropped from the query, so the request comes out identical.
     */
    @GET("article/getByTagId.do")
    Observable<HttpResponse<MainVideoList>> getByTagId(
        @Query("timeline") String timeline, @Query("tagId") long tagId);

    @GET("article/getByTagId.do")
    Observable<HttpResponse<MainVideoList>> getByTagIdFirstPage(
        @Query("tagId") long tagId);

    /**
     * Sends the custom tab list as one string field named custom and expects a String payload
     * back.
     */
    @FormUrlEncoded
    @POST("tag/saveCustom.do")
    Observable<HttpResponse<String>> saveCustomTabs(
        @Field("custom") String customTabs);

    @GET("tag/getTagHotList.do")
    Observable<HttpResponse<VideoTagList>> getTagHotList();

    /**
     * Feedback goes as an arbitrary field map, under the same null rules as authGuest.
     */
    @FormUrlEncoded
    @POST("other/feedback.do")
    Observable<HttpResponse<StateResponse>> otherFeedback(
        @FieldMap Map<String, String> param);

    @GET("home/search.do")
    Observable<HttpResponse<SearchResult>> search(@Query("keyword") String keyword);

    @GET("ma/recommend.do")
    Observable<HttpResponse<MediaAccountCategoryResponse>> maRecommend();

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segments in the base URL, unlike the relative paths elsewhere. The response is
     * HistoryResponse itself, not wrapped in HttpResponse.
     */
    @GET("/article/myPlay.do")
    Observable<HistoryResponse> getHistory(@Query("timeline") String timeline,
                                           @Query("count") int count);

    /**
     * Uses the same root-relative path form and unwrapped HistoryResponse as getHistory. Because
     * count is a primitive, it is always sent.
     */
    @GET("/article/myFavorite.do")
    Observable<HistoryResponse> getCollect(@Query("timeline") String timeline,
                                           @Query("count") int count);

    /**
     * getMaNew and getByOtherArticles both page one user's items by targetUid and timeline, but
     * they return different list types.
     */
    @GET("article/getMaNew.do")
    Observable<HttpResponse<MainVideoList>> getMaNew(
        @Query("targetUid") long targetUid, @Query("timeline") String timeline);

    @GET("article/getByOtherArticles.do")
    Observable<HttpResponse<CreationArticleList>> getByOtherArticles(
        @Query("targetUid") long targetUid, @Query("timeline") String timeline);

    @GET("ma/detail.do")
    Observable<HttpResponse<MediaAccountDetail>> maDetail(
        @Query("mediaAccountId") long mediaAccountId);

    /**
     * Looks a media account up by targetUid instead of by mediaAccountId, and returns the same
     * MediaAccountDetail.
     */
    @GET("ma/detailByTargetUid.do")
    Observable<HttpResponse<MediaAccountDetail>> maDetailByYYUid(
        @Query("targetUid") long targetUid);

    @GET("other/getHeroVideo4app.do")
    Observable<HttpResponse<MainVideoList>> otherGetHeroVideo(@Query("tag") String tags);

    @GET("other/bindingRole.do")
    Observable<HttpResponse<StateResponse>> otherBindingRole(
        @Query("roleName") String roleName);

    @GET("other/getRoleName.do")
    Observable<HttpResponse<RoleNameResponse>> otherGetRoleName(
        @Query("targetUid") long targetUid);

    /**
     * The three rArticle feeds share the no-cache header, so a configured OkHttp cache cannot
     * serve repeat pulls without the server.
     */
    @GET("rArticle/getNew.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResponse<RecommendVideoList>> newVideos();

    @GET("rArticle/getByNoLogin.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResponse<RecommendVideoList>> getByNoLogin();

    @GET("rArticle/getOld.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResponse<RecommendVideoList>> moreVideos();

    /**
     * Returns BaseResponse directly, as most article actions below do; comment is the one that
     * wraps BaseResponse in HttpResponse.
     */
    @GET("article/play.do")
    Observable<BaseResponse> play(@Query("articleId") long id,
                                  @Query("playTime") int time, @Query("actionType") int actionType);

    @GET("article/zan.do")
    Observable<BaseResponse> zan(@Query("articleId") long id);

    @GET("article/zan.do")
    Observable<BaseResponse> articleCancel(@Query("articleId") long id);

    @GET("article/favorite.do")
    Observable<BaseResponse> favorite(@Query("articleId") long id);

    @GET("article/bad.do")
    Observable<BaseResponse> bad(@Query("articleId") long id);

    @GET("article/dislike.do")
    Observable<BaseResponse> dislike(@Query("articleId") long id, @Query("type") int type);

    @GET("article/delFavorite.do")
    Observable<BaseResponse> delFavorite(@Query("articleId") long id);

    /**
     * The comment text travels as a query parameter, which Retrofit URL-encodes. videoTime is
     * always sent because it is a primitive.
     */
    @GET("article/comment.do")
    Observable<HttpResponse<BaseResponse>> comment(@Query("articleId") long id,
                                                   @Query("content") String content, @Query("videoTime") long videoTime);

    /**
     * All ids go in the single articleIds string, and delPlayRecords takes the same form.
     */
    @GET("article/delFavorites.do")
    Observable<BaseResponse> delFavorites(@Query("articleIds") String articleIds);

    @GET("article/delPlayRecord.do")
    Observable<BaseResponse> delPlayRecords(@Query("articleIds") String articleIds);

    @GET("article/detail.do")
    Observable<HttpResponse<VideoDetailModel>> getVideoDetail(@Query("articleId") long articleId);

    @GET("rArticle/getRelated.do")
    Observable<HttpResponse<MainVideoList>> getRelated(@Query("articleId") long articleId);

    @GET("other/getVideoUrl.do")
    Observable<HttpResponse<VideoUrlModel>> getVideoUrl(@Query("videoId") long videoId);

    @GET("other/getVideoInfo.do")
    Observable<HttpResponse<VideoInfoModel>> getVideoInfo(@Query("videoId") long videoId);

    @GET("ma/follow.do")
    Observable<BaseResponse> follow(@Query("mediaAccountId") long mediaAccountId);

    @GET("ma/unfollow.do")
    Observable<BaseResponse> unfollow(@Query("mediaAccountId") long mediaAccountId);


    @GET("ma/lastUpadate.do")
    Observable<HttpResponse<MediaAccountLastUpadate>> maLastUpadate();

    /**
     * Retrofit keeps the fixed count=10 and appends keyword and page after it. searchMas does the
     * same for media accounts.
     */
    @GET("article/searchMore.do?count=10")
    Observable<HttpResponse<SearchResult>> searchVideos(
        @Query("keyword") String keyword, @Query("page") int page);

    @GET("ma/searchMore.do?count=10")
    Observable<HttpResponse<SearchResult>> searchMas(
        @Query("keyword") String keyword, @Query("page") int page);

    /**
     * This is a POST with no parameters, so Retrofit sends it with an empty body.
     */
    @POST("ma/notifyMe.do")
    Observable<HttpResponse<StateResponse>> maNotifyMe();

    //yyLive
    @GET("hezi/nav/index/idx")
    Observable<YYLiveIndex> yyliveIndex(@Query("os") String os,
                                        @Query("osVersion") String osVersion, @Query("imei") String imei);

    /**
     * The {moduleid} segment is replaced by moduleid. The device fields and page go as query
     * parameters, and any null string is left out.
     */
    @GET("hezi/module/index/idx/{moduleid}")
    Observable<HttpResponse<YYLivePage>> yyliveIndexPage(
        @Path("moduleid") long moduleid, @Query("os") String os,
        @Query("osVersion") String osVersion, @Query("imei") String imei,
        @Query("page") int page);

    /**
     * Returns its response type bare, not wrapped in HttpResponse, with data and ticket sent as
     * query strings.
     */
    @GET("api/internal/queryBookUserLivingList/query.json")
    Observable<YYLiveNotificationResponse> getYYLiveNotifications(
        @Query("data") String data, @Query("ticket") String ticket);

    // wallet api
    @FormUrlEncoded
    @POST("yuanbao/proxyPay.do")
    Observable<HttpResponse<OrderRet>> yuanbaoProxyPay(@Field("orderId") String orderId, @Field("chId") String chId);

    @GET("yuanbao/getBindInfo.do")
    Observable<HttpResponse<YuanbaoResponse>> yuanbaoGetBindInfo();

    /**
     * Takes only the mobile number, while yuanbaoBindPhone sends the mobile together with a vcode.
     */
    @GET("yuanbao/getTicketVCode.do")
    Observable<HttpResponse<StateResponse>> yuanbaoGetTicketVCode(@Query("mobile") String mobile);

    @GET("yuanbao/bindPhone.do")
    Observable<HttpResponse<StateResponse>> yuanbaoBindPhone(@Query("mobile") String mobile, @Query("vcode") String vcode);

    /**
     * yuanbaoCount goes as a form field. The ResultCallback payload is the same type that
     * yuanbaoGetState and yuanbaoQuery4app return.
     */
    @FormUrlEncoded
    @POST("yuanbao/createOrder.do")
    Observable<HttpResponse<ResultCallback>> yuanbaoCreateOrder(@Field("yuanbaoCount") long yuanbaoCount);

    /**
     * Queried by the orderId string, in the same form that yuanbaoProxyPay sends as a field.
     */
    @GET("yuanbao/getState.do")
    Observable<HttpResponse<ResultCallback>> yuanbaoGetState(@Query("orderId") String orderId);

    @GET("yuanbao/query4app.do")
    Observable<HttpResponse<ResultCallback>> yuanbaoQuery4app();

    @FormUrlEncoded
    @POST("yuanbao/changeTicket.do")
    Observable<HttpResponse<StateResponse>> yuanbaoChangeTicket(@Field("ticketJson") String ticketJson);

    /**
     * Submits a video by link, sending url and the articleWaitJson string as form fields.
     * uploadVideo sends the same metadata string as a multipart part.
     */
    @FormUrlEncoded
    @POST("articleOpt/uploadUrl.do")
    Observable<HttpResponse<UploadVideoResult>> uploadUrl(@Field("url") String url,
                                                          @Field("articleWaitJson") String articleWaitJson);

    /**
     * The file part has no name in its annotation because a MultipartBody.Part carries its own
     * name and headers. articleWaitJson is a named part whose body is the given RequestBody.
     */
    @Multipart
    @POST("articleOpt/uploadVideo.do")
    Observable<HttpResponse<UploadVideoResult>> uploadVideo(@Part MultipartBody.Part videoFile,
                                                            @Part("articleWaitJson") RequestBody articleWaitJson);

    @FormUrlEncoded
    @POST("articleOpt/getInfoByUrl.do")
    Observable<HttpResponse<ExplainLinkInfo>> getInfoByUrl(@Field("url") String url);

    /**
     * Banners arrive as an ArrayList inside HttpResponse, while adRecommends returns a single
     * BannerResponse.
     */
    @GET("ad/banners.do")
    Observable<HttpResponse<ArrayList<BannerResponse>>> adBanners();

    @GET("ad/recommends.do")
    Observable<HttpResponse<BannerResponse>> adRecommends();

    @GET("ad/gameRedPoint.do")
    Observable<HttpResponse<GameStatus>> adGameRedPoint();

    /**
     * pushToken goes as a form field, and a null token is dropped, which leaves an empty form
     * body.
     */
    @FormUrlEncoded
    @POST("user/bindPushToken.do")
    Observable<HttpResponse<StateResponse>> userBindPushToken(@Field("pushToken") String pushToken);

    /**
     * The unnamed part follows the same MultipartBody.Part rule as the file part in uploadVideo.
     */
    @Multipart
    @POST("file/uploadImage.do")
    Observable<HttpResponse<FileResponse>> fileUploadImage(@Part MultipartBody.Part file);

    /**
     * The path string is split across lines but still forms the single relative path
     * articleOpt/delByMine.do.
     */
    @FormUrlEncoded
    @POST(
	    "articleOpt/delByMine.do")
    Observable<HttpResponse<StateResponse>> articleOptDelByMine(
        @Field("aid") long aid);

    @GET("other/serverTime.do")
    Observable<HttpResponse<ServerTime>> otherServerTime();

}
