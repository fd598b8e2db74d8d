/*
 * Wraps the moment, comment, favor, report and topic calls of a remote service as static methods.
 * Each builds a UniPacket, attaches a request struct (or, for reportMoment, raw fields) and hands
 * it to BaseUI.postData with a listener from this package. The listener is an anonymous
 * UIRequstListenser, UIRequstListenser2 or UIRequstListenser3 matching the callback arity, or a
 * UISimpleRequstListenser when only the code matters. List and topic listeners decode "tRsp" only
 * on code 0 and send other codes to super.handlData. postMoment and postComment decode and report
 * for every code. postMoment, removeMoment, postComment, removeComment and postFavor first check
 * tId with cheackUserId and return without sending if it fails.
 */
package com.duowan.lolbox.heziui;

import MDW.CelebrityGroup;
import MDW.Comment;
import MDW.EFilterCond;
import MDW.GetCelebrityDynamicReq;
import MDW.GetCelebrityDynamicRsp;
import MDW.IdRange;
import MDW.LocationInf;
import MDW.MomentInf;
import MDW.MomentListReq;
import MDW.MomentListRsp;
import MDW.PostCommentReq;
import MDW.PostCommentRsp;
import MDW.PostFavorReq;
import MDW.PostMomentReq;
import MDW.PostMomentRsp;
import MDW.PostVideoInf;
import MDW.RemoveCommentReq;
import MDW.RemoveMomentReq;
import MDW.SearchTopicReq;
import MDW.SearchTopicRsp;
import MDW.TopicContentReq;
import MDW.TopicContentRsp;
import MDW.TopicInfo;
import MDW.TopicListReq;
import MDW.TopicListRsp;
import MDW.UserId;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.MdwRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 与moment有关的UI
 */
public class MomentUI extends BaseUI {
	
	public static final String KEY_MOMENT_UNREAD_FLAG = "moment_unread_flag";
	public static final String MENU_LIST_LAST_VERSION_KEY = "menu_list_last_version_key";
	public static final String MSG_NUM_LAST_TIME_KEY = "msg_num_last_time_key";
	
	/**
	 * 与用户相关的动态消息列表接口
	 */
	public static void getMomentList(UserId tId, long lBeginId, long lEndId, int iCount, int iCond, LocationInf tLocation, long lYyuid, final UICallback3<Long, Long, List<MomentInf>> callback) {
		UniPacket request = MdwRequest.obtainPacket("moment");
		request.setFuncName("getMomentList");
		MomentListReq momentListReq = new MomentListReq();
		momentListReq.tId = tId; // 用户id
		// The id window bounds which moments come back; callers page by passing back the next
		// begin and end ids this method's callback delivers.
		IdRange tRange = new IdRange();
		tRange.lBeginId = lBeginId; // 获取消息的开始id
		tRange.lEndId = lEndId; // 获取消息的结束id
		momentListReq.tRange = tRange;
		momentListReq.iCount = iCount; // 所取动态条数
		momentListReq.iCond = iCond; // 过滤条件
		// A null location is not assigned, so the request keeps whatever value a new MomentListReq
		// already holds.
		if (tLocation != null) {
			momentListReq.tLocation = tLocation;
		}
		// -1 means no explicit target, so the caller's own tId.yyuid is sent instead. For example,
		// a tId with yyuid 42 and lYyuid -1 sends lYyuid 42. tId must then be non-null, since its
		// field is read.
		if (lYyuid != -1) {
			momentListReq.lYyuid = lYyuid;
		} else {
			momentListReq.lYyuid = tId.yyuid;
		}
		request.put("tReq", momentListReq);
		postData(request, new UIRequstListenser3(callback) {
			@Override
			public void handlData(int code, UniPacket response) {
				// With no callback the response is dropped on every path, including the error
				// path.
				if (callback != null) {
					if (code == 0) {
						MomentListRsp tRsp = new MomentListRsp();
						tRsp = response.getByClass("tRsp", tRsp);
						long nextBegin = tRsp.lNextBeginId; // 下一次获取动态数时的开始id
						long lNextEndId = tRsp.lNextEndId;
						ArrayList<MomentInf> vMoments = tRsp.vMoments; // 所取的动态数据
						// The callback receives the two paging ids for the next call and the
						// decoded moment list, in that order.
						callback.onResponse(code, nextBegin, lNextEndId, vMoments);
					} else {
						// Non-zero codes go to UIRequstListenser3.handlData, which reports the
						// code with three null values.
						super.handlData(code, response);
					}
				}
			}
		});
	}
	
	
	/**
	 * 全部动态
	 * 
	 * @param beginId
	 * @param lEndId
	 * @param callback
	 */
	public static void getAllMomentList(UserId tId, long beginId, long lEndId, int iCount, LocationInf tLocation, long lYyuid, UICallback3<Long, Long, List<MomentInf>> callback) {
        // Passes -1 instead of its lYyuid argument, so the request uses tId.yyuid; the filter is
        // E_ALL.
        getMomentList(tId, beginId, lEndId, iCount, EFilterCond.E_ALL.value(), tLocation, -1, callback);
    }

    /**
     * 附近动态
     * 
     * @param beginId
     * @param lEndId
     * @param callback
     */
    public static void getNearByMomentList(UserId tId, long beginId, long lEndId, int iCount, LocationInf tLocation, long lYyuid, UICallback3<Long, Long, List<MomentInf>> callback) {
        // Same as getAllMomentList but with the E_NEARBY filter; lYyuid is again replaced by -1.
        getMomentList(tId, beginId, lEndId, iCount, EFilterCond.E_NEARBY.value(), tLocation, -1, callback);
    }

    /**
     * 我和好友的动态
     * 
     * @param beginId
     * @param lEndId
     * @param callback
     */
    public static void getFriendMomentList(UserId tId, long beginId, long lEndId, int iCount, LocationInf tLocation, long lYyuid, UICallback3<Long, Long, List<MomentInf>> callback) {
        // Same pattern with the E_FRIEND filter; lYyuid is replaced by -1, so tId.yyuid is sent.
        getMomentList(tId, beginId, lEndId, iCount, EFilterCond.E_FRIEND.value(), tLocation, -1, callback);
    }

    /**
     * 某人的动态
     * 
     * @param beginId
     * @param lEndId
     * @param callback
     */
    public static void getSomeoneMomentList(UserId tId, long beginId, long lEndId, int iCount, LocationInf tLocation, long lYyuid, UICallback3<Long, Long, List<MomentInf>> callback) {
        // Only this wrapper forwards lYyuid. Passing -1 here still falls back to tId.yyuid in
        // getMomentList.
        getMomentList(tId, beginId, lEndId, iCount, EFilterCond.E_SOMEONE.value(), tLocation, lYyuid, callback);
    }
	
	
	/**
	 * 发表动态
	 * @param tId
	 * @param sContent
	 * @param picList
	 * @param condition
	 * @param callback
	 */
	public static void postMoment(UserId tId, String sContent,String shareUri,ArrayList<String> picList, 
	        EFilterCond condition, LocationInf tLocation, boolean isNeedPush, String topicStr, long barId, 
	        int type, long videoColor, PostVideoInf videoInf, final UICallback2<MomentInf, String> callback) {
		// If cheackUserId rejects tId, nothing is sent and callback is never called.
		if (!cheackUserId(tId)) {
			return;
		}
		UniPacket request = MdwRequest.obtainPacket("moment");
		request.setFuncName("postMoment");
		PostMomentReq postMomentReq = new PostMomentReq();
		postMomentReq.tId = tId;
		postMomentReq.sContent = sContent;
		// -1 means no bar; the field then keeps its default.
		if (barId != -1) {
		    postMomentReq.lBarId = barId;
		}
		// A null or empty topic, null location, null or empty picture list and empty share URL are
		// all left unset rather than sent.
		if (topicStr != null && !"".equals(topicStr)) {
		    postMomentReq.sTopicStr = topicStr;
		}
		if (tLocation != null) {
		    postMomentReq.tLocation = tLocation;
		}
		if (picList != null && picList.size() > 0) {
			postMomentReq.vPics = picList;
		}
		if(!TextUtils.isEmpty(shareUri)){
		    postMomentReq.sShareUrl = shareUri;
		}
		
		// condition must be non-null, because value() is called on it unconditionally.
		postMomentReq.iCond = condition.value();
		postMomentReq.bPublicAccountPush = isNeedPush;
		postMomentReq.iType = type;
		postMomentReq.lVideoColor = videoColor;
		if (videoInf != null) {
		    postMomentReq.tVideoInf = videoInf;
		}
		request.put("tReq", postMomentReq);
		postData(request, new UIRequstListenser2(callback) {
			@Override
			public void handlData(int code, UniPacket response) {
				if (callback != null) {
					// Unlike the list calls, the response is decoded and reported for every code,
					// not only 0. A missing tRsp yields a null moment and an empty message.
					PostMomentRsp momentRsp = new PostMomentRsp();
					momentRsp = response.getByClass("tRsp", momentRsp);
					MomentInf tMoment = null;
					String sMessage = "";
					if (momentRsp != null) {
						tMoment = momentRsp.tMoment;
						sMessage = momentRsp.sMessage;
					}
					callback.onResponse(code, tMoment, sMessage);
				}
			}
		});

	}
	public static void postMoment(UserId tId, String sContent,String shareUri,ArrayList<String> picList, 
            EFilterCond condition, LocationInf tLocation, boolean isNeedPush, String topicStr, long barId, 
            int type, long videoColor, final UICallback2<MomentInf, String> callback){
	    // Delegates with a null videoInf, so tVideoInf stays unset in the request.
	    postMoment(tId, sContent, shareUri, picList, condition, tLocation, isNeedPush, topicStr, barId, type, videoColor, null, callback);
	}
	/**
	 * 删除动态
	 * @param tId
	 * @param iMoment
	 * @param callback
	 */
	public static void removeMoment(UserId tId, long iMoment, final UISimpleCallback callback) {
		if (!cheackUserId(tId)) {
			return;
		}
		UniPacket request = MdwRequest.obtainPacket("moment");
		request.setFuncName("removeMoment");
		RemoveMomentReq removeMomentReq = new RemoveMomentReq();
		removeMomentReq.tId = tId;
		removeMomentReq.lMomId = iMoment;
		request.put("tReq", removeMomentReq);
		// UISimpleRequstListenser reports only the result code, or -1000/-1001 from its network
		// hooks.
		postData(request, new UISimpleRequstListenser(callback));

	}
	/**
	 * 对消息发表回复评论
	 * 
	 * @param tId
	 * @param iMomId
	 * @param sContent
	 */
	public static void postComment(UserId tId, long iMomId, String sContent, long lReplyToYyuid, long lReplyToComId, final UICallback2<Comment, String> callback) {
		if (!cheackUserId(tId)) {
			return;
		}
	    UniPacket request = MdwRequest.obtainPacket("moment");
	    request.setFuncName("postComment");
	    PostCommentReq postCommentReq = new PostCommentReq();
	    postCommentReq.tId = tId; // 回复者用户id
	    postCommentReq.lMomId = iMomId; // 说说id
    	postCommentReq.sContent = sContent; // 评论内容
    	if (lReplyToYyuid != -1) {
    	    postCommentReq.lReplyToYyuid = lReplyToYyuid; // 被回复者的yyuid，为-1时不设置
    	}
    	// lReplyToComId is always sent, with no -1 check, unlike lReplyToYyuid above.
    	postCommentReq.lReplyToComId = lReplyToComId; // 被回复的评论id
	    request.put("tReq", postCommentReq);
	    
	    // Uses the postData overload that takes a boolean, passing false; searchTopic,
	    // getTopicList and getTopicContent do the same.
	    postData(request, false, new UIRequstListenser2(callback) {
	    	@Override
	    	public void handlData(int code, UniPacket response) {
	    		if (callback != null) {
	    			PostCommentRsp commentRsp = new PostCommentRsp();
	    			// Decoded for any code; with no tRsp the callback gets a null comment and an
	    			// empty message.
	    			commentRsp = response.getByClass("tRsp", commentRsp);
	    			MDW.Comment comment = null;
	    			String sMessage = "";
	    			if (commentRsp != null) {
	    				comment = commentRsp.tComment;
	    				sMessage = commentRsp.sMessage;
	    			}
	    			callback.onResponse(code, comment, sMessage);
	    		}
	    	}
	    });

	}
	/**
	 * 删除评论
	 */
	public static void removeComment(UserId tId, long iMomId, long iComId, final UISimpleCallback callback) {
		if (!cheackUserId(tId)) {
			return;
		}
	    UniPacket request = MdwRequest.obtainPacket("moment");
	    request.setFuncName("removeComment");
	    RemoveCommentReq removeCommentReq = new RemoveCommentReq();
	    removeCommentReq.tId = tId;
	    removeCommentReq.lMomId = iMomId;
	    removeCommentReq.lComId = iComId;
	    request.put("tReq", removeCommentReq);
	    postData(request, new UISimpleRequstListenser(callback));

	}
	/**
	 * 赞
	 * @param tId
	 * @param iMomID
	 * @param ip
	 * @param callback
	 */
	public static void postFavor(UserId tId, long iMomID, int ip, final UISimpleCallback callback) {
		if (!cheackUserId(tId)) {
			return;
		}
	    UniPacket request = MdwRequest.obtainPacket("moment");
	    request.setFuncName("postFavor");
	    PostFavorReq favorReq = new PostFavorReq();
	    favorReq.tId = tId;
	    favorReq.lMomId = iMomID;
	    // ip is sent unchanged as iOp; no range check happens here.
	    favorReq.iOp = ip;
	    request.put("tReq", favorReq);
	    postData(request, new UISimpleRequstListenser(callback));
	}
	//举报-----------
	public static void reportMoment(UserId tId, long momId, final UISimpleCallback callback){
	    // Unlike the other calls, it puts tId and lMomId as separate packet entries rather than a
	    // "tReq" struct, and does not check tId first.
	    UniPacket request = MdwRequest.obtainPacket("moment");
        request.setFuncName("reportMoment");
	    request.put("tId", tId);
	    request.put("lMomId", momId);
	    postData(request, new UISimpleRequstListenser(callback));
	}
	
	
	
	//------topic----------
	// searchTopic  搜索---------------->
    public static void searchTopic(UserId tId,String searchStr,final UICallback<List<TopicInfo>> callback){
        UniPacket request = MdwRequest.obtainPacket("moment");
        request.setFuncName("searchTopic");
        SearchTopicReq searchTopicReq = new SearchTopicReq();
        searchTopicReq.tId = tId;
        searchTopicReq.sSearchStr = searchStr;
        request.put("tReq", searchTopicReq);

        postData(request, false,  new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (callback != null) {
                    // Only code 0 is decoded. Other codes reach UIRequstListenser.handlData, which
                    // sends the code with a null list.
                    if (code == 0){
                        SearchTopicRsp srp = new SearchTopicRsp();
                        srp = response.getByClass("tRsp", srp);
                        //topiclist
                        ArrayList<TopicInfo> topicList = srp.vList;
                        callback.onResponse(code, topicList);
                    }else{
                        super.handlData(code, response);
                    }
                }
            }
        });
    }

    //----------More----话题---->getTopicList----------------->
    public static void getTopicList(UserId tId,int type ,long beginId ,final UICallback2<ArrayList<TopicInfo>, Long> callback){
        UniPacket request = MdwRequest.obtainPacket("moment");
        request.setFuncName("getTopicList");
        TopicListReq req = new TopicListReq();
        req.tId = tId;
        req.iType = type;//话题类型
        IdRange range = new IdRange();
        range.lBeginId = beginId;
        // The end id is fixed at -1, so paging runs on beginId alone. The caller passes back the
        // next begin id delivered to the callback.
        range.lEndId = -1;
        req.tRange = range;
        request.put("tReq", req);
        postData(request, false,  new UIRequstListenser2(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (callback != null) {
                    if (code == 0){
                        TopicListRsp srp = new TopicListRsp();
                        srp = response.getByClass("tRsp", srp);
                        //topiclist
                        ArrayList<TopicInfo> topicList = srp.vList;
                        // The next begin id is boxed to Long to fit the two-value callback.
                        Long nextid = srp.lNextBeginId;
                        callback.onResponse(code, topicList, nextid);
                    }else{
                        super.handlData(code, response);
                    }
                }
            }
        });
    }
    
    //----> @事件-----getCelebrityDynamic
    public static void getCelebrityDynamic(UserId tId, final UICallback<ArrayList<CelebrityGroup>> callback){
        // Targets the "publicaccount" servant instead of "moment", and uses the postData overload
        // without the boolean flag.
        UniPacket request = MdwRequest.obtainPacket("publicaccount");
        request.setFuncName("getCelebrityDynamic");
        GetCelebrityDynamicReq req = new GetCelebrityDynamicReq();
        req.tId = tId;
        request.put("tReq", req);
        postData(request, new UIRequstListenser(callback) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (callback != null) {
                    if (code == 0){
                        GetCelebrityDynamicRsp srp = new GetCelebrityDynamicRsp();
                        srp = response.getByClass("tRsp", srp);
                        ArrayList<CelebrityGroup> celeritylist = srp.vCelebrityGroup;
                        callback.onResponse(code, celeritylist);
                    }else{
                        super.handlData(code, response);
                    }
                }
            }
        });
    }
    
    // getTopicContent
    public static void getTopicContent(UserId tId,String str ,long beginId,final UICallback2<ArrayList<MomentInf>, Long> callbakc){
        UniPacket request2 = MdwRequest.obtainPacket("moment");
            request2.setFuncName("getTopicContent");  
            TopicContentReq req = new TopicContentReq();
            req.tId = tId;
            req.sTopicStr = str;//话题内容
            IdRange range = new IdRange();
            range.lBeginId = beginId;
            // As in getTopicList, only beginId drives paging; the topic text in sTopicStr selects
            // which moments come back.
            range.lEndId = -1;
            req.tRange = range;
            request2.put("tReq", req);
            postData(request2, false,  new UIRequstListenser2(callbakc) {
            @Override
            public void handlData(int code, UniPacket response) {
                if (callbakc != null) {
                    if (code == 0){
                        TopicContentRsp rsp = new TopicContentRsp();
                        rsp = response.getByClass("tRsp", rsp);
                        ArrayList<MomentInf> vMoments = rsp.vMoments; // 所取的动态数据
                        Long nextid = rsp.lNextBeginId;
                        callbakc.onResponse(code, vMoments, nextid);
                    }else {
                        // Failure codes reach UIRequstListenser2.handlData and arrive with a null
                        // list and a null next id.
                        super.handlData(code, response);
                    }
                }
            }
        });
    }
}
