/*
 * Models one page of a creation feed as received from the server, and exposes it to paging code
 * through ResponseItems. getItems hands back the article list, hasMore reads the next flag, and
 * getMorePage turns timeline into the cursor string for the following request. Article holds one
 * post, and the other nested classes hold its optional parts: video, share, red envelope, personal
 * style, news, live and large-video details. All nested classes are inner (non-static) classes, so
 * each instance belongs to an enclosing CreationArticleList.
 */
package com.duowan.fanhe.user.provider;

import com.duowan.fanhe.base.model.ResponseItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreationArticleList implements Serializable, ResponseItems {

    /**
     * Paging flag; only the value 1 means another page exists.
     */
    public int next;

    /**
     * Cursor for the next page, returned as text by getMorePage.
     */
    public long timeline;

    /**
     * Articles of this page; stays null if the response carried none.
     */
    public ArrayList<Article> list;

    /**
     * Returns the list field itself as a raw List, so a missing list yields null rather than an
     * empty list.
     */
    @Override
    public List getItems() {
        return list;
    }

    @Override
    public boolean hasMore() {
        // Any value other than 1, including the default 0, ends paging.
        return next == 1;
    }

    @Override
    public String getMorePage() {
        // Decimal form of the cursor; for example, a timeline of 1500 gives "1500".
        return String.valueOf(timeline);
    }

    /**
     * One post with its author, counters, state flags and optional detail objects, any of which
     * may be null.
     */
    public class Article {

        public String sShareUrl;

        public long lYyuid;

        public String sNickName;

        public String sIconUrl;

        public long lMomId;

        public String sShareTitle;

        public String sContent;

        public List<String> vPics;

        public int iFavorCnt;

        public int iShareOutCnt;//外部分享

        public int iShareCnt; // 内部分享

        public int iComentCnt; // 评论总数

        public int iAuditState;

        public int iVideoView;

        public int iOpType;

        public long iPostTime;

        public int iRelation;

        public String sDistance;

        public long lVideoColor;

        public boolean isFavored;

        public int iAuthType;

        public int iCond;

        public int iFansNum;

        public int iInterviewStat;

        public int iIsHeziExpert;

        public int iLevel;

        public int iLocked;

        public int iPicNum;

        public int iSource;

        public int iType;

        public int iVipLevel;

        public int iVipType;

        public boolean isInterview;

        public boolean isRemoved;

        public int lBarId;

        public long lMomColor;

        public String sAuthIconUrl;

        public String sAuthInfo;

        public String sBarName;

        public String sBrief;

        public String sExtend;

        public String sSource;

        /**
         * Each detail object below is set only for posts that carry that kind of content.
         */
        public TLargeVideoDetail tLargeVideoDetail;

        public TLiveInfo tLiveInfo;

        public TNewsDetail tNewsDetail;

        public TPersonal tPersonal;

        public TRedEnvlpInfo tRedEnvlpInfo;

        public TShareUser tShareUser;

        public TVideoInf tVideoInf;

        public List<VTopics> vTopics;
    }

    public class TVideoInf {

        public int iDuration;

        public int iHotVal;

        public int iPayoff;

        public String sBlurPic;

        public String sPayoff;

        public String sShareOutTitle;
    }

    public class TShareUser {

        public long iShareTime;

        public boolean isRemoved;

        public long lMomId;

        public long lYyuid;

        public String sNickName;
    }

    public class TRedEnvlpInfo {

        public int iNum;

        public int iNumLeft;

        public int iType;

        public int iYbCnt;

        public int iYbCntLeft;

        public int isAllSnatched;

        public int isExpired;

        public int isSnatched;

        public int lRedEnvlpId;

        public long lYyuid;

        public String sPassword;

        public TMyInfo tMyInfo;
    }

    public class TMyInfo {

        public int iSnatchYbCnt;

        public int isSnatched;
    }

    public class TPersonal {

        public String sFrameIconUrl;

        public String sMomSkinUrl;
    }

    public class TNewsDetail {

        public String sHtmlContent;
    }

    public class TLiveInfo {

        public int iChannelId;

        public int iLiveStatus;

        public int iOnlineTotal;
    }

    public class VTopics {
    }

    public class MVideoUrls {
    }

    public class TLargeVideoDetail {

        public int iAdsTimeLen;

        public int iPlayNum;

        public int iVideoLen;

        public int lVId;

        public MVideoUrls mVideoUrls;

        public String sCoverUrl;

        public String sDetailUrl;

        public String sLetvVideoUniq;

        public String sTag;

        public String sTextContent;

        public String sTitle;

        public String sUploadTime;
    }
}
