/*
 * Declares the home live-page core: request methods that return void and so deliver results
 * elsewhere, paired with getters and setters for state keyed by string tag, by navigation entry,
 * by module id with template id, and by near-tab tag. Several groups come as get/set pairs, such
 * as current position, nav state, nav item, topic slip param, label nav info, sub-home position
 * and preview expand position. Data types come from the livedata and livenav packages, plus
 * SlipParam and a Uint32 channel id.
 */
package com.garvato.core.live.LiveCore;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LabelListInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public interface ILiveCore extends IBaseCore {

    void reqOperationalConfig();

    void requestChannelPreview();

    /**
     * topSid is a long here and in sendPlayRecord, but sendLiveUids takes it as a String.
     */
    void requestChannelAnchorInfo(long topSid,String type);


    void setChannelPreviewInfo(long topMobileChannel, long chanelId);

    void notifyClientOnPreviewInfoByBiz(String biz);

    void notifyHiddenChanged(boolean isHidden);

    void removeUid(String tags, int type, long uid);

    void savePageData(String tag, ArrayList<LineData> data);

     void sendPlayRecord(long topSid,String tag);

    void sendLiveUids(List<Long> uidList,String topSid,int visible_num,String tag);

    void setMoreFragmentData(HomeFragmentData homeFragmentData);

    HomeFragmentData getFragmentData(String tag);

    /**
     * Takes a whole HomeFragmentData under a tag, the same String key getFragmentData takes;
     * setMoreFragmentData takes one with no tag.
     */
    void setFragmentData(String tag,HomeFragmentData homeFragmentData);

    int getCurPos();

    void setCurPos(int position);

    ArrayList<SpeItemInfo> getPreviewPageData(String biz);

    ArrayList<LineData> getPageData(String tag);

    List<Integer> getPageableIds(String tags);

    int getPageablePosCount(String tags, int position);

    void scrollToHead(String tag,int position);

    String getChoosedNav();

    ArrayList<HomeItemInfo> getLabelList(String nav, boolean isIndex);

    List<LiveNavInfo> getNavList();

    void requestNavData();

    void requestHomePageUIController();

    void handleAttentionLivelist(List<HomeItemInfo> attentionList, List<LineData> lineData);

    boolean getNavState();
    void setNavState(boolean navState);

    int getDuanPaiIndex();

    LiveNavInfo getNavItem();

    void setNavItem(LiveNavInfo liveNavInfo);

    void requestHomePage(LiveNavInfo liveNavInfo,SubLiveNavItem subLiveNavItem,int moduleId,String tag);

    void requestIdxConfig();

    void requestBizName();

    SlipParam getTopicSlipParam();
    void setTopicSlipParam(SlipParam slipParam);

    void putScannedHiidoRecomm(String hiidoParamKey, HomeItemInfo homeItemInfo);

    void sendScannedHiidoRecomm(String tag);

    HashMap<String, String> getIdxConfig();

    /**
     * pagesize is a String, while templateId, totalCount and sorcetype are ints;
     * requestSubNavMorePages takes the same parameters.
     */
    void requestMorePage(LiveNavInfo liveNavInfo,SubLiveNavItem subLiveNavItem,int templateId,int totalCount,int sorcetype,String pagesize);

    /**
     * Module data is keyed by a String moduleId plus an int templateId, whereas
     * HomeFragmentData.map keys modules by Integer alone.
     */
    void setModuleData(String moduleId, int templateId,LiveModuleData liveModuleId);

    LiveModuleData getModuleData(String moduleId,int templateId);

    LiveModuleData getMoreFragmentModuleData(int position);

    void navToItem(int position);

    void requestAreaInfo();

    LinkedHashMap<String,List<String>> getAreaMap();

    void sendNoViewUids(String tag, String uidStr);

    void requestTopicDetailPage(int id, int pageno);

    void requestTopicListPage(int pageno);

    void requestPreviewPage(int pageno);

    int getPreviewExpandPos();

    /**
     * The setter takes an extra flag for whether to request data, which the getter does not
     * mirror.
     */
    void setPreviewExpandPos(int pos, boolean requestData);

    ArrayList<String> getPreviewBizs();

    void isReservationProgramReqNoCache(List<Integer> liveIds);

    void addLabelList(String childKey,LabelListInfo data);

    LabelNavInfo getLabelNavInfo();

    void setLabelNavInfo(LabelNavInfo labelNavInfo);

    void addPageableInfo(String labelName, int templateId, int moduleId);

    void requestLabelPage(String navName,int moduleId,int totalCount,String labelName);

    int getLabelCount(String tag);

    int getLiveStyle();

    LocationInfo getBDLocation();

    void refreshNearPageWithLocateInfo(String city);

    String getRealCityCode(String type);

    /**
     * Same parameters as requestHomePage plus an int needCache.
     */
    void requestSubNavHomePage(LiveNavInfo liveNavInfo, SubLiveNavItem subLiveNavItem, int moduleId, String tag, int needCache);

    void requestSubNavMorePages(LiveNavInfo liveNavInfo, SubLiveNavItem subLiveNavItem, int templateId, int totalCount, int sorcetype, String pagesize);

    int getSubHomeCurPos();

    void setSubHomeCurPos(int subHomeCurPos);

    void setSubNavSelected(String mainNav, int selIndex);

    int getSubNavSelected(String mainNav);

    int getReportNoView();

    HashMap<String,String> getBizMap();

    /**
     * This and the next three near-info setters are each keyed by a tag string; the location
     * setters take province and city.
     */
    void setNearInfoIsChooseLoc(boolean isChoose,String tags);

    void setNearInfoChooseLoc(String tag,String province,String city);

    void setNearInfoLocalChooseLoc(String tag,String province,String city);

    void setNearInfoTips(String tag,String show,String message);

    /**
     * The channel id here uses the protocol Uint32 type rather than a long.
     */
    void reservationProgram(int openType,Uint32 sid);

    NearTabInfo getNearTabInfo(String nearTag);

    void initNearTabInfo(String nearTag);
}
