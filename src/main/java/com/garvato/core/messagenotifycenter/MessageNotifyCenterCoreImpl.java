package com.garvato.core.messagenotifycenter;

import android.os.Looper;
import android.text.TextUtils;

import com.melvirex.duowan.mobile.utils.Base64;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.CacheController;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.db.DbManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNotifyCenterCoreImpl extends AbstractBaseCore implements IMessageNotifyCenterCore {
    private static final String TAG = "MessageNotifyCenterCoreImpl";

    //30天（毫秒）
    public static final Long NOTIFY_CENTER_INTERVAL = 30 * 24 * 3600 * 1000L;

    //消息类型/模板列表
    private List<ClassifyTemplateMessage> classifyTemplateMessages = new ArrayList<ClassifyTemplateMessage>();

    //每页消息数
    private static final int mMsgPageSize = 30;

    //消息类别总数
    private static final int mMsgClassifySize = 1;

    //是否有新消息
    private boolean isNewMessageNotify = false;

    private SafeDispatchHandler safeDispatchHandler =
            new SafeDispatchHandler(Looper.getMainLooper());

    //YY新的版本
    private String mYYVersion = null;
    //YY下载地址
    private String mYYUrl = null;
    //查询数量协议的最后一次请求返回的时间戳
    private long pQueryMobileMsgNumReqTime = 0;

    private static final String CLASSIFY_KEY = "classifyTemplateMessages";
    private static final String MYCLASSIFY_TEMPLATE_MESSAGES_TXT = "myclassifyTemplateMessages.txt";

    //消息中心数据库
    private IMessageNotifyCenterDbCore iMessageNotifyCenterDb;

    public MessageNotifyCenterCoreImpl() {
        MLog.info(TAG, "init");
        CoreManager.addClient(this);
        MobMsgCenterProtocol.registerProtocols();
        isNewMessageNotify = false;
        iMessageNotifyCenterDb = DbManager.getDb(IMessageNotifyCenterDbCore.class);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol data) {
        if (data.getMaxType().equals(MobMsgCenterProtocol.MsgMaxType.MOBMSG_MAX)) {
            if (data.getMinType().equals(MobMsgCenterProtocol.PQueryMobileMsgNumV2Rsp.sMinType)) {

                MobMsgCenterProtocol.PQueryMobileMsgNumV2Rsp rsp = (MobMsgCenterProtocol.PQueryMobileMsgNumV2Rsp) data;
                MLog.info(TAG, "PQueryMobileMsgNumRsp rsp = " + rsp);
                if (CoreManager.getAuthCore().isLogined() && rsp.uid.longValue() == CoreManager.getAuthCore().getUserId() &&
                        rsp.typeCount != null && rsp.typeCount.size() > 0) {
                    //请求时间戳
                    pQueryMobileMsgNumReqTime = System.currentTimeMillis();
                    int count = 0;
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.SYSTEM)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.SYSTEM).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.SHENQU)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.SHENQU).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.TIEBA)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.TIEBA).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.SHORT_VIDEO)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.SHORT_VIDEO).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.MOBILE_LIVE)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.MOBILE_LIVE).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.MOMENT)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.MOMENT).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.ANCHOR)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.ANCHOR).intValue();
                    }
                    if (rsp.typeCount.containsKey(MobMsgCenterProtocol.QIANBAO)) {
                        count += rsp.typeCount.get(MobMsgCenterProtocol.QIANBAO).intValue();
                    }
                    if (count > 0) {

                        isNewMessageNotify = true;
                        MLog.info(TAG, "PQueryMobileMsgNumRsp count = " + count);
                        notifyClients(IMessageNotifyCenterClient.class, "showMessageCenterRedDot", count);
                    }

                }

            } else if (data.getMinType().equals(MobMsgCenterProtocol.PDeleteMobileMsgV2Rsp.sMinType)) {
                MobMsgCenterProtocol.PDeleteMobileMsgV2Rsp rsp = (MobMsgCenterProtocol.PDeleteMobileMsgV2Rsp) data;
                MLog.info(TAG, "PDeleteMobileMsgRsp rsp = " + rsp);
                if (rsp.result.longValue() == 0) {

                    if (rsp.uid.longValue() == CoreManager.getAuthCore().getUserId()) {
                        if (rsp.msgids != null && rsp.msgids.size() > 0) {
                            List<Uint64> msgids = new ArrayList<Uint64>(rsp.msgids);
                            if (iMessageNotifyCenterDb != null) {
                                iMessageNotifyCenterDb.updateMessageNotifyCenterSeverDeleteStatus(msgids);
                            }

                        }
                        safeDispatchHandler.removeCallbacks(queryMessageNotifyCenterSeverNotDeleteStatusRunnable);
                        safeDispatchHandler.post(queryMessageNotifyCenterSeverNotDeleteStatusRunnable);
                    }

                    MLog.info(TAG, "PDeleteMobileMsgRsp is success");
                } else {
                    MLog.info(TAG, "PDeleteMobileMsgRsp is fail");
                }

            }
        }
    }

    /**
     * 是否有新消息
     */
    @Override
    public boolean isNewMessageNotify() {
        return isNewMessageNotify;
    }

    /**
     * 获取最后一次协议返回的请求时间戳
     */
    @Override
    public long getpQueryMobileMsgNumReqTime() {
        return pQueryMobileMsgNumReqTime;
    }

    /**
     * 更新单个消息未读数
     */
    @Override
    public void querySingleMessageNotifyCenterStatusNum(int classifyid) {
        if (!CoreManager.getAuthCore().isLogined() || iMessageNotifyCenterDb == null) {
            MLog.info(TAG, "querySingleMessageNotifyCenterStatusNum is not Login");
        } else {
            MLog.info(TAG, "querySingleMessageNotifyCenterStatusNum");
            iMessageNotifyCenterDb.querySingleMessageNotifyCenterStatusNum(classifyid);
        }
    }

    /**
     * 更新消息中心状态标志
     */
    @Override
    public void setNewMessageNotify(boolean newMessageNotify) {
        isNewMessageNotify = newMessageNotify;
    }

    /**
     * 查询移动短信消息未读数
     */
    @Override
    public void pQueryMobileMsgNumReq() {
        if (!CoreManager.getAuthCore().isLogined()) {
            MLog.info(TAG, "pQueryMobileMsgNumReq is not Login");
        } else {
            MLog.info(TAG, "pQueryMobileMsgNumReq");
            MobMsgCenterProtocol.PQueryMobileMsgNumV2Req pQueryMobileMsgNumReq = new MobMsgCenterProtocol.PQueryMobileMsgNumV2Req();
            pQueryMobileMsgNumReq.uid = Uint32.toUInt(CoreManager.getAuthCore().getUserId());
            sendEntRequest(pQueryMobileMsgNumReq);
        }
    }

    /**
     * 删除移动短信消息推送
     */
    private void pDeleteMobileMsgReq(List<Uint64> messageId) {
        if (!CoreManager.getAuthCore().isLogined() || messageId == null || messageId.size() <= 0) {
            MLog.info(TAG, "pDeleteMobileMsgReq is not Login");
        } else {
            MLog.info(TAG, "pDeleteMobileMsgReq messageId .size = " + messageId.size());
            MobMsgCenterProtocol.PDeleteMobileMsgV2Req pDeleteMobileMsgReq = new MobMsgCenterProtocol.PDeleteMobileMsgV2Req();
            pDeleteMobileMsgReq.uid = Uint32.toUInt(CoreManager.getAuthCore().getUserId());
            pDeleteMobileMsgReq.msgids.addAll(messageId);
            sendEntRequest(pDeleteMobileMsgReq);
        }
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterDbClient.class)
    public void onCreateOrUpdateMessageNotifyCenter(List<Uint64> messageId, CoreError error) {
        if (error == null && messageId != null && messageId.size() > 0) {
            safeDispatchHandler.removeCallbacks(queryMessageNotifyCenterSeverNotDeleteStatusRunnable);
            safeDispatchHandler.post(queryMessageNotifyCenterSeverNotDeleteStatusRunnable);
        }
        notifyClients(IMessageNotifyCenterClient.class, "onCreateOrUpdateMessageNotifyCenterComplete", messageId, error);
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterDbClient.class)
    public void onAuthLoginMessageNotifyCenterDbReady(String dbName) {
        MLog.info(TAG, "onAuthLoginMessageNotifyCenterDbReady dbName=" + dbName);
        pQueryMobileMsgNumReq();
        requestMessageType();
        safeDispatchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CoreManager.getAuthCore().isLogined()) {
                    requestMessageList(CoreManager.getAuthCore().getUserId());
                }
            }
        }, 2000);

        safeDispatchHandler.removeCallbacks(queryMessageNotifyCenterSeverNotDeleteStatusRunnable);
        safeDispatchHandler.postDelayed(queryMessageNotifyCenterSeverNotDeleteStatusRunnable, 5000);
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.deleteMessageNotifyCenterByNativeDeleteMessage();
        }
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterDbClient.class)
    public void onLastAccountMessageNotifyCenterDbReady(String dbName) {
        MLog.info(TAG, "onLastAccountMessageNotifyCenterDbReady dbName=" + dbName);
        isNewMessageNotify = false;
    }

    /**
     * 根据分类按时间分页查询消息
     */
    @Override
    public void queryMessageNotifyCenterByClassifyIdStartNum(int classify, int startNum, int querySize, final String action) {
        if (iMessageNotifyCenterDb != null) {
            if (querySize == 0) {
                iMessageNotifyCenterDb.queryMessageNotifyCenterByClassifyIdStartNum(classify, startNum, mMsgPageSize, action);
            } else {
                iMessageNotifyCenterDb.queryMessageNotifyCenterByClassifyIdStartNum(classify, startNum, querySize, action);
            }
        }
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterDbClient.class)
    public void onQueryMessageNotifyCenterByClassifyId(final List<MessageNotifyCenterInfo> list, CoreError error, final String action) {

        if (error != null) {
            notifyClients(IMessageNotifyCenterClient.class, "onQueryMessageNotifyCenterByClassifyId", null, error, action);
        } else {
            final List<BaseTemplateMessage> baseTemplateMessages = new ArrayList<BaseTemplateMessage>();
            if (FP.empty(list)) {
                notifyClients(IMessageNotifyCenterClient.class, "onQueryMessageNotifyCenterByClassifyId", baseTemplateMessages, null, action);
            } else {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baseTemplateMessages.addAll(messageNotifyCenterInfoConversionBaseTemplateMessage(list));
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMessageNotifyCenterClient.class,
                                "onQueryMessageNotifyCenterByClassifyId", baseTemplateMessages, null, action);
                    }
                }, 0);
            }
        }
    }

    //查询本地已删除但服务端尚未删除的消息
    private final Runnable queryMessageNotifyCenterSeverNotDeleteStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (iMessageNotifyCenterDb != null) {
                iMessageNotifyCenterDb.queryMessageNotifyCenterSeverNotDeleteStatus();
            }
        }
    };

    @CoreEvent(coreClientClass = IMessageNotifyCenterDbClient.class)
    public void onQueryMessageNotifyCenterSeverNotDeleteStatus(List<Uint64> messageId, CoreError error) {
        if (error != null || messageId == null || messageId.size() <= 0) {
            safeDispatchHandler.removeCallbacks(queryMessageNotifyCenterSeverNotDeleteStatusRunnable);
        } else {
            pDeleteMobileMsgReq(messageId);
        }
    }

    /**
     * 查询消息分类及每类消息的前三条消息
     */
    @Override
    public void queryMessageNotifyCenterClassifyAndThreeMessage() {
        if (FP.empty(classifyTemplateMessages)) {
            notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", null, null);
        } else {
            if (iMessageNotifyCenterDb != null) {
                iMessageNotifyCenterDb.queryMessageNotifyCenterClassifyAndThreeMessage(classifyTemplateMessages, mMsgClassifySize);
            }
        }
    }

    @Override
    public String queryLatestYYVersion() {
        return mYYVersion;
    }

    @Override
    public String queryDownLoadYYUrl() {
        return mYYUrl;
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterDbClient.class)
    public void onQueryMessageNotifyCenterClassifyAndThreeMessage(final List<MessageNotifyCenterClassifyAndMessageInfo> messageNotifyCenterClassifyAndMessageInfo, CoreError error) {
        if (error != null) {
            notifyClients(IMessageNotifyCenterClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", null, error);
        } else {
            final List<TemplateMessage> templateMessageList = new ArrayList<TemplateMessage>();
            if (FP.empty(messageNotifyCenterClassifyAndMessageInfo)) {
                notifyClients(IMessageNotifyCenterClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", templateMessageList, null);
            } else {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (final MessageNotifyCenterClassifyAndMessageInfo notifyCenterClassifyAndMessageInfo : messageNotifyCenterClassifyAndMessageInfo) {
                            templateMessageList.add(notifyCenterClassifyAndMessageInfo.classifyInfo);
                        }
                        MLog.info(TAG, "onQueryMessageNotifyCenterClassifyAndThreeMessage onSucceed messageNotifyCenterClassifyAndMessageBaseInfo " + templateMessageList.size());
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMessageNotifyCenterClient.class,
                                "onQueryMessageNotifyCenterClassifyAndThreeMessage", templateMessageList, null);

                    }
                }, 0);
            }
        }
    }

    /**
     * 查询消息中心各个分类的未读数
     */
    @Override
    public void queryAllMessageNotifyCenterStatusNum() {
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.queryAllMessageNotifyCenterStatusNum();
        }
    }

    /**
     * 所有的消息标为已读
     */
    @Override
    public void updateAllMessageNotifyCenterStatus() {
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.updateMessageNotifyCenterAllStatus();
        }
    }

    /**
     * 更新某条消息已读
     */
    @Override
    public void updateMessageNotifyCenterStatusByMessageID(long messageId) {
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.updateMessageNotifyCenterStatusByMessageID(messageId);
        }
    }

    /**
     * 更新某一类消息已读
     */
    @Override
    public void updateMessageNotifyCenterStatusByClassifyId(int classify) {
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.updateMessageNotifyCenterStatusByClassifyId(classify);
        }
    }

    /**
     * 删除一类消息
     */
    @Override
    public void deleteMessageNotifyCenterByClassifyId(int classify) {
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.deleteMessageNotifyCenterByClassifyId(classify);
        }
    }

    /**
     * 删除一条消息
     */
    @Override
    public void deleteMessageNotifyCenterByMessageId(long messageId) {
        if (iMessageNotifyCenterDb != null) {
            iMessageNotifyCenterDb.deleteMessageNotifyCenterByMessageId(messageId);
        }
    }

    /**
     * 把MessageNotifyCenterInfo 转换为BaseTemplateMessage
     */
    private List<BaseTemplateMessage> messageNotifyCenterInfoConversionBaseTemplateMessage(List<MessageNotifyCenterInfo> messageNotifyCenterInfoList) {
        if (messageNotifyCenterInfoList == null || messageNotifyCenterInfoList.size() == 0) {
            return null;
        }

        List<BaseTemplateMessage> baseTemplateMessages = new ArrayList<BaseTemplateMessage>();

        for (final MessageNotifyCenterInfo messageNotifyCenterInfo : messageNotifyCenterInfoList) {
            BaseTemplateMessage baseTemplateMessage = new BaseTemplateMessage(messageNotifyCenterInfo);
            baseTemplateMessages.add(baseTemplateMessage);
        }
        return baseTemplateMessages;
    }

    /**
     * 请求消息中心列表
     */
    @Override
    public void requestMessageList(long uid) {
        MLog.info(TAG, "[requestMessageList] uid = " + uid);
        if (uid == 0) {
            notifyClients(IMessageNotifyCenterClient.class, "onCreateOrUpdateMessageNotifyCenterComplete", null, null);
            return;
        }

        if (classifyTemplateMessages != null && classifyTemplateMessages.isEmpty()) {
            requestMessageType();
        }

        RequestParam requestParam = new DefaultRequestParam();
        requestParam.setCacheController(new CacheController() {
            @Override
            public Cache.Entry onIntercept(Request request, Cache.Entry response) {
                return null;
            }
        });
        requestParam.add("uid", String.valueOf(uid));
        final StringBuilder stringBuilder = new StringBuilder();
        if (classifyTemplateMessages != null && classifyTemplateMessages.size() != 0) {
            for (int index = 0; index < classifyTemplateMessages.size(); index++) {
                if (MobMsgCenterProtocol.SYSTEM.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.SYSTEM.intValue()).append(",");
                } else if (MobMsgCenterProtocol.SHENQU.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.SHENQU.intValue()).append(",");
                } else if (MobMsgCenterProtocol.TIEBA.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.TIEBA.intValue()).append(",");
                } else if (MobMsgCenterProtocol.SHORT_VIDEO.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.SHORT_VIDEO.intValue()).append(",");
                } else if (MobMsgCenterProtocol.MOBILE_LIVE.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.MOBILE_LIVE.intValue()).append(",");
                } else if (MobMsgCenterProtocol.MOMENT.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.MOMENT.intValue()).append(",");
                } else if (MobMsgCenterProtocol.ANCHOR.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.ANCHOR.intValue()).append(",");
                } else if (MobMsgCenterProtocol.QIANBAO.intValue() == classifyTemplateMessages.get(index).classifyId) {
                    stringBuilder.append(MobMsgCenterProtocol.QIANBAO.intValue()).append(",");
                }
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                if (stringBuilder.toString().charAt(stringBuilder.length() - 1) == ',') {
                    requestParam.add("tabs", stringBuilder.substring(0, stringBuilder.length() - 1));
                } else {
                    requestParam.add("tabs", stringBuilder.toString());
                }
                RequestManager.instance().submitStringQueryRequest(UriProvider.MESSAGE_NOTIFY_CENTER_LIST_URL, requestParam, new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "[requestMessageList].[onResponse] response=" + response);
                        List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = initMessageList(response);
                        if (messageNotifyCenterInfoList == null || messageNotifyCenterInfoList.size() <= 0) {
                            notifyClients(IMessageNotifyCenterClient.class, "onCreateOrUpdateMessageNotifyCenterComplete", null, null);
                        } else {
                            if (iMessageNotifyCenterDb != null) {
                                iMessageNotifyCenterDb.createOrUpdateMessageNotifyCenter(messageNotifyCenterInfoList);
                            }
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(TAG, "[requestMessageList].[Failure].[Error]" + error);
                    }
                });
            }
        }
    }

    @Override
    public ClassifyTemplateMessage queryClassifyInfoByClassifyId(final int classifyid) {
        if (!FP.empty(classifyTemplateMessages)) {
            for (final ClassifyTemplateMessage belongTemplateMessage : classifyTemplateMessages) {
                if (belongTemplateMessage.classifyId == classifyid) {
                    return belongTemplateMessage;
                }
            }
        }

        MLog.warn(TAG, "[queryClassifyInfoByClassifyId] classifyTemplateMessages.len=" +
                (classifyTemplateMessages == null ? "null" : classifyTemplateMessages.size()) + ",classifyid=" + classifyid);
        return null;
    }

    /**
     * 解析新消息列表数据
     */
    private List<MessageNotifyCenterInfo> initMessageList(String responseString) {

        List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = null;

        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject overallObject = new JSONObject(responseString);
                int code = overallObject.optInt("code");
                if (code != 0) {
                    String message = overallObject.optString("message");
                    MLog.info(TAG, "[initMessageList] code = " + code + " message = " + message);
                } else {
                    JSONArray jsonArrayData = overallObject.optJSONArray("data");
                    JSONObject jsonObjectData = null;
                    if (jsonArrayData != null) {
                        messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            jsonObjectData = jsonArrayData.getJSONObject(i);
                            long uidTemp = jsonObjectData.optLong("uid");
                            if (CoreManager.getAuthCore().isLogined() && uidTemp == CoreManager.getAuthCore().getUserId()) {
                                MessageNotifyCenterInfo messageNotifyCenterInfo = new MessageNotifyCenterInfo();

                                if (!jsonObjectData.isNull("mergerText")) {
                                    messageNotifyCenterInfo.mergertext = jsonObjectData.optString("mergerText");
                                }
                                if (!jsonObjectData.isNull("ismerger")) {
                                    messageNotifyCenterInfo.ismerger = jsonObjectData.optInt("ismerger");
                                }
                                if (!jsonObjectData.isNull("title")) {
                                    messageNotifyCenterInfo.title = jsonObjectData.optString("title");
                                }
                                messageNotifyCenterInfo.classifyId = jsonObjectData.optLong("msgtype");
                                messageNotifyCenterInfo.templateId = jsonObjectData.optInt("templateid");
                                messageNotifyCenterInfo.messageTime = jsonObjectData.optLong("createtime");
                                messageNotifyCenterInfo.messageId = jsonObjectData.optLong("msgid");
                                messageNotifyCenterInfo.messageStatus = 0;
                                messageNotifyCenterInfo.messageSeverDeleteStatus = 0;
                                messageNotifyCenterInfo.messageNativeDeleteStatus = 0;

                                MessageStatisticUtil.saveMessageStatistics(String.valueOf(messageNotifyCenterInfo.classifyId), 1);

                                // 短视频和动态的消息内容为Base64编码
                                if (MobMsgCenterProtocol.SHORT_VIDEO.intValue() == messageNotifyCenterInfo.classifyId ||
                                        MobMsgCenterProtocol.MOMENT.intValue() == messageNotifyCenterInfo.classifyId) {
                                    try {
                                        messageNotifyCenterInfo.messageXml = new String(Base64.decode(jsonObjectData.optString("msgxml").getBytes()));
                                    } catch (Throwable throwable) {
                                        MLog.error(TAG, "[initMessageList] Base64.decode ERROR", throwable);
                                        continue;
                                    }
                                } else {
                                    messageNotifyCenterInfo.messageXml = jsonObjectData.optString("msgxml");
                                }

                                messageNotifyCenterInfoList.add(messageNotifyCenterInfo);
                            } else {
                                MLog.info(TAG, "[initMessageList] uid is not  Login : uid = " + uidTemp);
                            }
                        }
                        MessageStatisticUtil.sendMessageStatistics();
                        MLog.info(TAG, "[initMessageList] messageNotifyCenterInfoList.size  = " + messageNotifyCenterInfoList.size());
                    } else {
                        MLog.info(TAG, "[initMessageList] messageNotifyCenterInfoList data is null ");
                    }
                }
            } catch (Throwable e) {
                MLog.error(TAG, "[initMessageList] ERROR", e);
                return null;
            }
        } else {
            MLog.info(TAG, "[initMessageList]  is null");
        }
        return messageNotifyCenterInfoList;
    }

    private Object[] parseMessageData(String responseString) {
        Object[] obj = null;
        if (!TextUtils.isEmpty(responseString)) {
            obj = new Object[3];
            ArrayList<ClassifyTemplateMessage> classifyTemplateMessageList = new ArrayList<ClassifyTemplateMessage>();
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String yyVersion = jsonObject.isNull("yyVersion") ? "" : jsonObject.optString("yyVersion");
                String url = jsonObject.isNull("download") ? "" : jsonObject.optString("download");
                obj[0] = yyVersion;
                obj[1] = url;
                JSONArray jsonArrayData = jsonObject.getJSONArray("tabs");
                JSONObject jsonObjectData;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    jsonObjectData = jsonArrayData.getJSONObject(i);
                    ClassifyTemplateMessage classifyTemplateMessage = new ClassifyTemplateMessage();
                    classifyTemplateMessage.classifyId = Integer.parseInt(jsonObjectData.optString("key"));
                    classifyTemplateMessage.classifyImage = Integer.parseInt(jsonObjectData.optString("key"));

                    // 只保留已知的消息分类
                    if (MobMsgCenterProtocol.SYSTEM.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.SHENQU.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.TIEBA.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.SHORT_VIDEO.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.MOBILE_LIVE.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.MOMENT.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.ANCHOR.intValue() == classifyTemplateMessage.classifyId ||
                            MobMsgCenterProtocol.QIANBAO.intValue() == classifyTemplateMessage.classifyId) {
                        classifyTemplateMessage.classifyName = jsonObjectData.optString("value");

                        classifyTemplateMessageList.add(classifyTemplateMessage);
                    }
                }
                obj[2] = classifyTemplateMessageList;
            } catch (Throwable e) {
                MLog.error(TAG, "[initMessageType] ERROR = ", e);
            }
        } else {
            MLog.info(TAG, "[initMessageType]  is null");
        }
        return obj;
    }

    private void requestMessageType() {
        MLog.info(TAG, "[requestMessageType]");
        RequestParam requestParam = new DefaultRequestParam();
        requestParam.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        RequestManager.instance().submitStringQueryRequest(UriProvider.MESSAGE_NOTIFY_CENTER_CLASS_URL, requestParam, new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                MLog.info(TAG, "[requestMessageType].[onResponse] response = " + response);
                final String fResponse = response;
                final SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonPref.instance().contain(CLASSIFY_KEY)) {
                            CommonPref.instance().remove(CLASSIFY_KEY);
                        }
                        writeTemplateMessagesToFile(fResponse);
                        final Object[] result = parseMessageData(fResponse);
                        if (result != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateTemplateMessages(result);
                                }
                            }, 0);
                        }
                    }
                }, 0);

            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "[requestMessageType].[Failure].[Error]" + error);
                final SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String data = getTemplateMessagesDataFromFile();
                        final Object[] result = parseMessageData(data);
                        if (result != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateTemplateMessages(result);
                                }
                            }, 0);
                        }
                    }
                }, 0);
            }
        });
    }

    private void updateTemplateMessages(Object[] result) {
        if (result != null && result.length >= 3) {
            if (result[0] instanceof String) {
                mYYVersion = (String) result[0];
            }
            if (result[1] instanceof String) {
                mYYUrl = (String) result[1];
            }
            if (result[2] instanceof ArrayList) {
                ArrayList<ClassifyTemplateMessage> list = (ArrayList<ClassifyTemplateMessage>) result[2];
                classifyTemplateMessages.clear();
                classifyTemplateMessages.addAll(list);
            }
        }
    }

    private static void writeTemplateMessagesToFile(final String data) {
        final String newData;
        if (data == null) {
            newData = "";
        } else {
            newData = data;
        }
        synchronized (MessageNotifyCenterCoreImpl.class) {
            FileUtil.writeBytes(BasicConfig.getInstance().getAppContext().getFilesDir().getPath(), MYCLASSIFY_TEMPLATE_MESSAGES_TXT,
                    newData.getBytes());
        }
    }

    /**
     * 优先从本地文件读取消息分类数据，读取不到时使用CommonPref中的数据，均无则返回空串
     */
    public static String getTemplateMessagesDataFromFile() {
        final File myTemplateMessagesFile = new File(
                BasicConfig.getInstance().getAppContext().getFilesDir().getPath(),
                MYCLASSIFY_TEMPLATE_MESSAGES_TXT);
        byte[] data;
        synchronized (MessageNotifyCenterCoreImpl.class) {
            data = FileUtil.readBytes(myTemplateMessagesFile);
        }
        String result;
        if (data != null && data.length > 0) {
            result = new String(data);
        } else {
            if (CommonPref.instance().contain(CLASSIFY_KEY)) {
                result = CommonPref.instance().get(CLASSIFY_KEY);
            } else {
                result = "";
            }
        }
        return result;
    }
}
