package com.yy.hiidostatis.defs;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.interf.IStatisAPI;
import com.yy.hiidostatis.defs.listener.ActAdditionListenerController;
import com.yy.hiidostatis.defs.listener.ActListener;
import com.yy.hiidostatis.defs.monitor.ScreenMonitor;
import com.yy.hiidostatis.defs.monitor.TrafficMonitor;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.defs.obj.EventElementInfo;
import com.yy.hiidostatis.defs.obj.EventInfo;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.hiidostatis.inner.AbstractConfig;
import com.yy.hiidostatis.inner.GeneralProxy;
import com.yy.hiidostatis.inner.GeneralStatisTool;
import com.yy.hiidostatis.inner.implementation.CommonFiller;
import com.yy.hiidostatis.inner.util.ArdUtil;
import com.yy.hiidostatis.inner.util.DefaultPreference;
import com.yy.hiidostatis.inner.util.ProcessUtil;
import com.yy.hiidostatis.inner.util.ThreadPool;
import com.yy.hiidostatis.inner.util.Util;
import com.yy.hiidostatis.inner.util.cipher.Base64Util;
import com.yy.hiidostatis.inner.util.cipher.Coder;
import com.yy.hiidostatis.inner.util.hdid.DeviceProxy;
import com.yy.hiidostatis.inner.util.hdid.GAIDClient;
import com.yy.hiidostatis.inner.util.log.L;
import com.yy.hiidostatis.pref.HdStatisConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * AP接口提供
 */
public class StatisAPI implements IStatisAPI {
    private static final long PRIORITY_INNER_SECOND = -1l;
    private static final long PRIORITY_INNER = -2l;
    private static final long PRIORITY_OUTER = 0l;
    /**
     * HiidoData
     */
    private static final String KEY_MAGIC = "HiidoData";
    private static final int MAX_EVENT_FIELD_BYTES = 256;
    private StatisOption mOption;
    private Context mContext;
    private GeneralStatisTool mGeneralStatisTool;
    private boolean mIsInit = false;
    private String sessionId = null;
    private ActAdditionListenerController mActListernerController = new ActAdditionListenerController();
    private Long launchTime = null;
    private AbstractConfig mAbstractConfig;
    private String testServer;
    private boolean isAbroad = false;
    public int businessType = 100;

    @Override
    public StatisOption getOption() {
        return mOption;
    }

    public Context getContext() {
        return mContext;
    }


    @Override
    public void init(Context context, StatisOption option) {
        mAbstractConfig = HdStatisConfig.getConfig(option == null ? null : option.getAppkey());
        setTestServer(testServer);
        setAbroad(isAbroad);
        setBusinessType(businessType);
        if (!mIsInit) {
            mContext = context == null ? mContext : context.getApplicationContext();
            mOption = option;
            if (mContext == null || mOption == null || Util.empty(mOption.getAppkey())) {
                L.errorOn(this, "init incorrect! Input context is null || mOption is null || Appkey is null");
            } else {
                mGeneralStatisTool = GeneralProxy.getGeneralStatisInstance(mContext, mAbstractConfig);

                L.infoOn(this, "init finish! appId:%s; appkey:%s; from:%s; ver:%s; sdkver:%s",
                        mOption.getAppId(), mOption.getAppkey(), mOption.getFrom(), mOption.getVer(),
                        mAbstractConfig.getSdkVer());
            }

            L.info(this, "statisApi init. Context:%s ;api:%s", mContext, this);
            mIsInit = true;
        } else {
            L.warnOn(this, "statisAPI only be init once");
        }

    }

    public void setTestServer(String testServer) {
        this.testServer = testServer;
        if (mAbstractConfig != null) {
            ((HdStatisConfig) mAbstractConfig).setTestServer(testServer);
        }
    }

    public void setAbroad(boolean abroad) {
        isAbroad = abroad;
        if (mAbstractConfig != null) {
            ((HdStatisConfig) mAbstractConfig).setAbroad(abroad);
        }
    }

    public void setBusinessType(int type) {
        businessType = type;
        if (mAbstractConfig != null) {
            ((HdStatisConfig) mAbstractConfig).setBusinessType(type);
        }
    }


    private boolean reportStatisticContentAll(String act,
                                              StatisContent content,
                                              boolean copyContent,
                                              boolean extend,
                                              boolean fillCommon,
                                              boolean cacheNow,
                                              Long priority) {
        boolean ret = false;
        try {
            if (mContext != null
                    && !Util.empty(act)
                    && !Util.empty(content)) {
                StatisContent copyOne = content;
                if (copyContent) {
                    copyOne = content.copy();
                }

                StatisOption op = getOption();
                if (null != op) {
                    copyOne.put("app", op.getAppId());
                    copyOne.put("appkey", op.getAppkey());
                    copyOne.put("from", op.getFrom());
                    copyOne.put("ver", op.getVer());
                }

                copyOne.put("sessionid", sessionId);

                reportInThread(act, copyOne, extend, fillCommon, cacheNow, priority);

                ret = true;
            } else {
                L.error(StatisAPI.class, "Input error! context is null || act is null || content is null ");
            }
        } catch (Exception e) {
            L.errorOn(StatisAPI.this, "reportStatisticContentAll exception .%s", e);
        }
        return ret;
    }

    private void reportInThread(final String act,
                                final StatisContent content,
                                final boolean extend,
                                final boolean fillCommon,
                                final boolean cacheNow,
                                final Long highPriority) {
        ThreadPool.getPool().executeQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAbstractConfig.isAbroad()) {
                        content.put("gaid", GAIDClient.getGAID(mContext));
                    }
                    mGeneralStatisTool.reportCustom(mContext, act, content, extend, fillCommon, cacheNow, highPriority);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在线程池中异步上报，content 会先被复制。
     *
     * @param act
     * @param content
     */
    public void reportStatisticContent(String act, final StatisContent content, boolean extend, boolean cacheNow) {
        if (!extend) {
            CommonFiller.fillKey(content, act);
        }
        reportStatisticContentAll(act, content, true, extend, extend, cacheNow, null);
    }

    public void reportStatisticContent(String act, StatisContent content, boolean extend, boolean cacheNow, boolean hasPriority) {
        if (!extend) {
            CommonFiller.fillKey(content, act);
        }
        reportStatisticContentAll(act, content, true, extend, extend, cacheNow, hasPriority ? PRIORITY_OUTER : null);
    }

    /**
     * 异步上报。
     *
     * @param context
     * @param act
     * @param content
     */
    public void reportStatisticContentWithNoComm(Context context, String act, StatisContent content) {
        if (Util.empty(act) || Util.empty(content)) {
            L.error(StatisAPI.class, "Input error! act is null || content is null ");
            return;
        }

        StatisContent copy = content.copy();
        CommonFiller.fillKey(copy, act);

        reportStatisticContentAll(act, copy, false, false, false, false, null);
    }

    public void reportStatisticContentWithNoComm(Context context, String act, StatisContent content, boolean hasPriority) {
        if (Util.empty(act) || Util.empty(content)) {
            L.error(StatisAPI.class, "Input error! act is null || content is null ");
            return;
        }
        StatisContent copy = content.copy();
        CommonFiller.fillKey(copy, act);
        reportStatisticContentAll(act, copy, false, false, false, false, hasPriority ? PRIORITY_OUTER : null);
    }

    private boolean reportStatisticContentInner(Act act, StatisContent content,
                                                boolean fillCommon,
                                                boolean fillConcrete,
                                                boolean hasPriority) {
        boolean ret = false;
        try {
            ActListener listener = mActListernerController.getListerner(act);
            StatisContent addition = mActListernerController.getActAddition(listener);

            if (addition != null) {
                content.putContent(addition, false);
            }
            Long priority = null;
            if (hasPriority) {
                priority = PRIORITY_INNER;
                if (Act.MBSDK_APPLIST == act) {
                    priority = PRIORITY_INNER_SECOND;
                }
            }
            ret = reportStatisticContentAll(act.toString(), content, false, fillCommon, fillConcrete, false, priority);
        } catch (Exception e) {
            L.errorOn(StatisAPI.class, "reportStatisticContentInner act:%s ,exception:%s", act.toString(), e);
        }
        return ret;
    }

    @Override
    public boolean reportInstall(int firstLaunch) {
        StatisContent content = new StatisContent();
        content.put("new", firstLaunch);
        content.put("htype", DeviceProxy.getType(mContext));
        return reportStatisticContentInner(Act.MBSDK_INSTALL, content, true, true, true);
    }

    public void reportRun(long uid) {
        launchTime = System.currentTimeMillis();
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("rot", (ArdUtil.isRoot() ? 1 : 0));
        WifiInfo wi = ArdUtil.getWifiInfo(mContext);
        if (null != wi) {
            content.put("bssid", wi.getBSSID());
            content.put("ssid", wi.getSSID());
            content.put("rssi", wi.getRssi());
        }
        reportStatisticContentInner(Act.MBSDK_RUN, content, true, true, true);
    }

    public void reportDo(long uid) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        try {
            content.put("srvtm", GeneralProxy.getGeneralConfigInstance(mContext, mAbstractConfig).getSrvTime());
            content.put("htype", DeviceProxy.getType(mContext));
        } catch (Exception e) {
            L.error(this, "get srvtm error,%s", e);
        }
        reportStatisticContentInner(Act.MBSDK_DO, content, true, true, true);
    }

    public void reportDo5(long uid) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        reportStatisticContentInner(Act.MBSDK_DO5, content, true, false, true);
    }

    public void reportDoShort(long uid, Map<String, String> prop) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);

        content.put("sid", prop.get("sid"));
        content.put("subsid", prop.get("subsid"));
        content.put("auid", prop.get("auid"));

        if (launchTime != null) {
            Long dur = System.currentTimeMillis() - launchTime;
            if (dur > 0) {
                content.put("dur", dur.longValue());
            }
        }
        content.put("prop", getPropString(prop));
        reportStatisticContentInner(Act.MBSDK_DO1, content, true, false, true);
    }

    private String getPropString(Map<String, String> prop) {
        String propStr = null;
        if (prop != null && prop.size() > 0) {

            StringBuffer sb = new StringBuffer();
            Set<Map.Entry<String, String>> entrySet = prop.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append("=").
                            append(URLEncoder.encode(entry.getValue(), "UTF-8")).append(",");

                } catch (UnsupportedEncodingException e) {
                }
            }

            if (sb.length() > 0) {
                propStr = sb.toString().substring(0, sb.length() - 1);
            }

            sb.setLength(0);
        }

        return propStr;
    }

    public void reportLogin(long uid) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        reportStatisticContentInner(Act.MBSDK_LOGIN, content, true, false, false);
    }

    public void reportReg(String acc, String name, String type, Map<String, String> prop) {
        StatisContent content = new StatisContent();

        content.put("uid", acc);
        content.put("acc", acc);
        content.put("name", name);
        content.put("type", type);
        content.put("prop", getPropString(prop));
        reportStatisticContentInner(Act.MBSDK_REG, content, true, false, false);
    }

    public void reportAction(long uid, String appa, String page, String event) {
        if (Util.empty(appa) && Util.empty(page) && Util.empty(event)) {
            L.warn(StatisAPI.class, "Input appa is null && page is null && event is null ");
            return;
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("appa", appa);
        content.put("page", page);
        content.put("even", event);
        reportStatisticContentInner(Act.MBSDK_ACTION, content, true, false, false);
    }

    @Override
    public void reportLanuch(long uid, String refer) {
        if (Util.empty(refer)) {
            L.warn(StatisAPI.class, "Input appa is null ");
            return;
        }
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("appa", refer);
        try {
            content.put("alr", TrafficMonitor.instance.getAlr());
            content.put("als", TrafficMonitor.instance.getAls());
            content.put("apr", TrafficMonitor.instance.getApr());
            content.put("aps", TrafficMonitor.instance.getAps());

            int cht = 0;
            cht |= ScreenMonitor.instance.getClick() < 4 ? 0 : 2;
            cht |= ScreenMonitor.instance.getSlide() < 3 ? 0 : 1;

            content.put("cht", cht);
            content.put("pan", ScreenMonitor.instance.getSlide());
            content.put("tap", ScreenMonitor.instance.getClick());
        } catch (Exception e) {
            L.warn(this, "reportLanuch exception=%s", e);
        }
        reportStatisticContentInner(Act.MBSDK_LANUCH, content, true, false, false);
    }

    @Override
    public void reportPage(long uid, String page) {
        if (Util.empty(page)) {
            L.warn(StatisAPI.class, "Input page is null ");
            return;
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("page", page);
        reportStatisticContentInner(Act.MBSDK_PAGE, content, true, false, false);
    }

    @Override
    public void reportEvent(long uid, String event) {
        if (Util.empty(event)) {
            L.warn(StatisAPI.class, "Input event is null ");
            return;
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("event", event);
        try {
            content.put("srvtm", GeneralProxy.getGeneralConfigInstance(mContext, mAbstractConfig).getSrvTime());
        } catch (Exception e) {
            L.error(this, "get srvtm error,%s", e);
        }
        reportStatisticContentInner(Act.MBSDK_EVENT, content, true, false, false);
    }

    public void reportError(long uid, String eid, String emsg, String param) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("eid", eid);
        content.put("emsg", emsg);
        content.put("parm", param);
        reportStatisticContentInner(Act.MBSDK_ERROR, content, true, false, false);
    }

    @Override
    public void reportCrash(long uid, String crashContent) {
        if (mContext == null) {
            L.warn(StatisAPI.class, "Input context is null");
            return;
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("crashmsg", crashContent);
        content.put("rtyp", 2);
        content.put("rot", ArdUtil.isRoot() ? 1 : 0);

        content.put("tram", ArdUtil.getTotalMemory(mContext));
        content.put("trom", ArdUtil.getTotalInternalStorgeSize());
        content.put("tsd", ArdUtil.getTotalExternalStorgeSize());
        content.put("aram", ArdUtil.getAvailMemory(mContext));
        content.put("arom", ArdUtil.getAvailInternalStorgeSize());
        content.put("asd", ArdUtil.getAvailExternalStorgeSize());
        content.put("ctyp", "1");
        content.put("crashid", UUID.randomUUID().toString());
        if (launchTime != null) {
            content.put("ltime", (System.currentTimeMillis() - launchTime) / 1000);
        }

        content.put("cpage", DefaultPreference.getPreference().getPrefString(mContext, "PREF_CPAGE", null));
        content.put("cpkg", ArdUtil.getPackageName(mContext));
        content.put("cthread", ProcessUtil.getCurProcessName(mContext) + "#" + android.os.Process.myTid());
        reportStatisticContentInner(Act.MBSDK_CRASH, content, true, true, false);
    }


    @Override
    public void reportCrashInner(long uid, Throwable ex) {
        if (mContext == null) {
            L.warn(StatisAPI.class, "Input context is null");
            return;
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("crashmsg", getErrorInfo(ex));
        content.put("rtyp", 1);
        content.put("rot", ArdUtil.isRoot() ? 1 : 0);

        content.put("tram", ArdUtil.getTotalMemory(mContext));
        content.put("trom", ArdUtil.getTotalInternalStorgeSize());
        content.put("tsd", ArdUtil.getTotalExternalStorgeSize());
        content.put("aram", ArdUtil.getAvailMemory(mContext));
        content.put("arom", ArdUtil.getAvailInternalStorgeSize());
        content.put("asd", ArdUtil.getAvailExternalStorgeSize());
        content.put("ctyp", "1");
        content.put("crashid", UUID.randomUUID().toString());
        if (launchTime != null) {
            content.put("ltime", (System.currentTimeMillis() - launchTime) / 1000);
        }

        content.put("cpage", DefaultPreference.getPreference().getPrefString(mContext, "PREF_CPAGE", null));
        content.put("cpkg", ArdUtil.getPackageName(mContext));
        content.put("cthread", ProcessUtil.getCurProcessName(mContext) + "#" + android.os.Process.myTid());
        reportStatisticContentInner(Act.MBSDK_CRASH, content, true, true, false);
    }


    @Override
    public void reportCrash(long uid, final Throwable ex) {

        String res = getErrorInfo(ex);

        reportCrash(uid, res);

    }


    private String getErrorInfo(final Throwable ex) {
        String res;
        try {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            res = writer.toString();
            pw.close();
            writer.close();
        } catch (Throwable e) {
            L.error(StatisAPI.class, "SDK Get Crash Error Info Exception!" + e);
            res = "SDK Get Crash Error Info Exception!" + e;
        }
        return res;
    }

    public void reportSuccess(long uid, String actionId, String type, long dur, String parm) {
        if (mContext == null) {
            L.warn(StatisAPI.class, "Input context is null!");
            return;
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("actionid", actionId);
        content.put("type", type);
        content.put("duration", dur);
        content.put("parm", parm);

        reportStatisticContentInner(Act.MBSDK_SUCCESS, content, true, true, false);
    }

    public void reportFailure(long uid, String actionId, String type, String failCode, String failMSg, String parm) {
        if (mContext == null) {
            L.warn(StatisAPI.class, "Input context is null!");
            return;
        }
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("actionid", actionId);
        content.put("type", type);
        content.put("failcode", failCode);
        content.put("failmsg", failMSg);
        content.put("parm", parm);

        reportStatisticContentInner(Act.MBSDK_FAILURE, content, true, true, false);
    }

    public void reportCustomContent(long uid, String type, String contentString) {
        if (mContext == null || contentString == null || contentString.length() == 0) {
            L.warn(StatisAPI.class, "Input context is null || content is null");
            return;
        }
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("type", type);
        content.put("content", contentString);

        reportStatisticContentInner(Act.MBSDK_REPORT, content, true, true, false);
    }

    @Override
    public void reportAppList(long uid, String type, String applist) {
        reportAppList(uid, type, applist, null);
    }

    @Override
    public void reportAppList(long uid, String type, String applist, String applist2) {
        if ((applist == null || applist.length() == 0) && (applist2 == null || applist2.length() == 0)) {
            L.warn(StatisAPI.class, "applist is empty，no report applist !");
            return;
        }
        StatisContent content = new StatisContent();

        try {
            String act = Act.MBSDK_APPLIST.toString();
            CommonFiller.fillCommonNew(mContext, content, act, mAbstractConfig.getSdkVer());
            // des key 取 act + time + KEY_MAGIC 的 MD5 前 8 位
            String desKey = KEY_MAGIC;
            desKey = content.get("act") + content.get("time") + desKey;
            desKey = Coder.encryptMD5(desKey).toLowerCase().substring(0, 8);
            L.debug(StatisAPI.class, "des key is %s", desKey);
            applist = Coder.encryptDES(applist, desKey);
            L.debug(StatisAPI.class, "applist length is %d", applist.length());
        } catch (Exception e) {
            L.error(StatisAPI.class, "encrypt exception %s", e);
        }
        content.put("uid", uid);
        content.put("type", type);
        content.put("applist", applist);
        content.put("applist2", applist2);

        reportStatisticContentInner(Act.MBSDK_APPLIST, content, false, false, true);
    }

    public void reportTimesEvent(long uid, String eventId) {
        reportTimesEvent(uid, eventId, null);
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        reportTimesEvent(uid, eventId, label, null);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property prop) {
        if (Util.empty(eventId)) {
            L.error(this, "eid is not allow null.");
            return;
        }
        if (eventId.getBytes().length > MAX_EVENT_FIELD_BYTES) {
            L.warn(this, "eid[%s] bytes[%d] must under %d bytes.", eventId, eventId.getBytes().length, MAX_EVENT_FIELD_BYTES);
        }
        if (!Util.empty(label)) {
            if (label.getBytes().length > MAX_EVENT_FIELD_BYTES) {
                L.warn(this, "label[%s] bytes[%d] must under %d bytes.", label, label.getBytes().length, MAX_EVENT_FIELD_BYTES);
            }
        }
        EventInfo mEventInfo = new EventInfo();
        EventElementInfo ev = new EventElementInfo(eventId, 1);
        ev.addParam(label);
        ev.setProperty(prop);
        mEventInfo.addElem(ev);
        String event = mEventInfo.getResult();
        reportEvent(uid, event);
    }

    public void reportCountEvent(long uid, String eventId, double eventValue) {
        reportCountEvent(uid, eventId, eventValue, null);
    }

    public void reportCountEvent(long uid, String eventId, double eventValue, String label) {
        reportCountEvent(uid, eventId, eventValue, label, null);
    }

    public void reportCountEvent(long uid, String eventId, double eventValue, String label, Property prop) {
        if (Util.empty(eventId)) {
            L.error(this, "eid is not allow null.");
            return;
        }
        if (eventId.getBytes().length > MAX_EVENT_FIELD_BYTES) {
            L.warn(this, "eid[%s] bytes[%d] must under %d bytes.", eventId, eventId.getBytes().length, MAX_EVENT_FIELD_BYTES);
        }

        if (!Util.empty(label)) {
            if (label.getBytes().length > MAX_EVENT_FIELD_BYTES) {
                L.warn(this, "label[%s] bytes[%d] must under %d bytes.", label, label.getBytes().length, MAX_EVENT_FIELD_BYTES);
            }
        }
        EventInfo mEventInfo = new EventInfo();
        EventElementInfo ev = new EventElementInfo(eventId, String.valueOf(eventValue));
        ev.addParam(label);
        ev.setProperty(prop);
        mEventInfo.addElem(ev);
        String event = mEventInfo.getResult();
        reportEvent(uid, event);
    }

    @Override
    public void reportSdkList(long uid, String sdkList) {
        if (mContext == null || sdkList == null || sdkList.length() == 0) {
            L.warn(StatisAPI.class, "Input context is null || sdkList is null");
            return;
        }

        String enSdkList = sdkList;
        try {
            enSdkList = Base64Util.encode(enSdkList.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            L.error(StatisAPI.class, "encrypt exception %s", e);
        }

        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("sdklist", enSdkList);
        reportStatisticContentInner(Act.MBSDK_SDKLIST, content, true, false, false);
    }

    @Override
    public boolean reportDevice(long uid) {
        return reportDevice(uid, null);
    }

    @Override
    public boolean reportDevice(long uid, StatisContent sc) {
        if (mContext == null) {
            L.warn(StatisAPI.class, "Input context is null");
            return false;
        }
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("cpunum", ArdUtil.getCpuNum());
        content.put("cpu", ArdUtil.getMaxCpuFreq());
        content.put("memory", ArdUtil.getTotalMemory());
        content.put("rot", ArdUtil.isRoot() ? 1 : 0);
        if (sc != null) {
            content.putContent(sc, true);
        }

        return reportStatisticContentInner(Act.MBSDK_SDKDEVICE, content, true, true, false);
    }

    public boolean reportLocation(long uid, double longitude, double latitude, double altitude) {
        if (mContext == null) {
            L.warn(StatisAPI.class, "Input context is null");
            return false;
        }
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("lon", longitude);
        content.put("lat", latitude);
        content.put("alt", altitude);
        CellLocation c = ArdUtil.getCellId(mContext);
        if (null != c) {
            if (c instanceof GsmCellLocation) {
                content.put("ceid", ((GsmCellLocation) c).getCid());
                content.put("lac", ((GsmCellLocation) c).getLac());
            } else if (c instanceof CdmaCellLocation) {
                content.put("ceid", ((CdmaCellLocation) c).getBaseStationId());
                content.put("lac", ((CdmaCellLocation) c).getNetworkId());
            }
        }
        WifiInfo wi = ArdUtil.getWifiInfo(mContext);
        if (null != wi) {
            content.put("bssid", wi.getBSSID());
            content.put("ssid", wi.getSSID());
            content.put("rssi", wi.getRssi());
        }

        return reportStatisticContentInner(Act.MBSDK_LOCATION, content, true, true, false);
    }

    public boolean reportFeedback(long uid, String contactway, String content, String imgUrl, String country) {
        if (mContext == null || Util.empty(content)) {
            L.warn(StatisAPI.class, "Input context is null||cont is null");
            return false;
        }
        StatisContent sc = new StatisContent();
        sc.put("fbid", contactway);
        sc.put("cont", content);
        sc.put("link", imgUrl);
        sc.put("remk", country);
        return reportStatisticContentInner(Act.MBSDK_FBACK, sc, true, true, false);
    }

    public void addActAdditionListener(ActListener listener) {
        mActListernerController.add(listener);
    }

    public void removeActAdditionListener(ActListener listener) {
        mActListernerController.remove(listener);
    }


    public void generateSession() {
        try {
            sessionId = Coder.encryptMD5(UUID.randomUUID().toString()).substring(0, 20);
            L.brief("generate new session:%s", sessionId);
        } catch (Exception e) {
            L.error(this, "generateSession exception:%s", e);
        }
    }

    @Override
    public String getSession() {
        return sessionId;
    }

    @Override
    public void setSession(String session) {
        sessionId = session;
    }

    @Override
    public IStatisAPI create() {
        return new StatisAPI();
    }

    public void exit() {
        sessionId = null;
        launchTime = null;
    }

    @Override
    public Long getLaunchTime() {
        return launchTime;
    }

}
