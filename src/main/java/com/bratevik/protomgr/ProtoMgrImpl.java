/*
 * Brings up a native protocol SDK and routes traffic between it and the Java modules. Either init
 * overload records the app identity and loads the native library through LorlaTor. It then creates
 * the login, session, report, svc and media modules, starts LorlaTorService, and sends a system
 * init plus an optional login. Outgoing requests pass through sendRequest, which marshals into a
 * pooled buffer and hands the bytes to the native side; incoming events reach onEvent, which
 * dispatches them by module type. The mStartSdk and mInited flags gate both directions, and deInit
 * undoes init. Byte blobs for lbs, the default lbs and the client config persist as Base64 strings
 * in the "lbscache" SharedPreferences, which initsdk opens.
 */
package com.bratevik.protomgr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;

import com.duowan.mobile.utils.YLog;
import com.dw.android.itna.DwItna;
import com.norletix.video.MediaVideoImp;
import com.bratevik.base.IYYAPICallback;
import com.bratevik.base.MshBuffer;
import com.bratevik.base.ProtoReq;
import com.bratevik.base.LorlaTorService;
import com.bratevik.jni.LorlaTor;
import com.bratevik.login.LoginImpl;
import com.bratevik.misc.ConfigLoader;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.LoginRequest;
import com.bratevik.outlet.SDKParam;
import com.bratevik.report.ReportImpl;
import com.bratevik.sess.SessionImpl;
import com.bratevik.svc.SvcImpl;

public class ProtoMgrImpl implements IYYAPICallback {

    private SessionImpl    mSess     = null;
    private LoginImpl      mLogin    = null;
    private SvcImpl        mSvc      = null;
    private ReportImpl     mReport   = null;
    private MediaVideoImp  mMedia    = null;
    /**
     * Static, so every instance shares the context from the most recent init call; the service
     * start/stop, getAntiRes and the LorlaTorService network helpers all read it.
     */
    private static Context mContext  = null;

    private SDKParam.AppInfo mAppInfo       = null;
    /**
     * mInited becomes true only after initsdk fully succeeds, while mStartSdk is set at the start
     * of either init and cleared by deInit; sendRequest needs both.
     */
    private boolean        mInited        = false;
    private boolean        mStartSdk      = false;
    private long           mTerminalType  = 0;

    private byte[]                mAppName     = null;
    private byte[]                mAppVer      = null;
    private byte[]                mLogFilePath = null;
    private LorlaTor                 mSdkJni      = null;
    /**
     * Entries only accumulate through setType2Icon and are never cleared, so icons from repeated
     * init calls merge into one map.
     */
    private SparseArray<byte[]>   mType2Icon   = new SparseArray<byte[]>();
    /**
     * Filled from the native layer once initsdk succeeds; it stays 0 until then and deInit does
     * not reset it.
     */
    private int signalLocalPort = 0;

    // AppInfo init in constructor
    public ProtoMgrImpl(){
        mInited = false;
        mAppInfo = new SDKParam.AppInfo();
    }

    public void deInit(){
        // mark sdk as stopped
        mStartSdk = false;

        // if inited, deinit
        if(!mInited) {
            // Even this early return has already cleared mStartSdk, so sendRequest answers 255
            // afterwards.
            YLog.info("LORLATOR" , "deInit error, ProtoSDKMgrImpl is not initialized!!");
            return;
        }

        // Cleared before teardown, so a concurrent sendRequest that checks it from here on returns
        // 255 instead of reaching the native layer being shut down.
        mInited = false;

        // Reached only after a successful init, so mContext and mMedia are the ones initsdk and
        // initModule set up.
        Intent i = new Intent(mContext, LorlaTorService.class);
        mContext.stopService(i);

        mMedia.deInit();

        LorlaTor.DeInitSDK();
        // Releases the pool that initsdk allocated, after the native SDK that used the signal
        // buffers is gone.
        SignalByteBufferPool.release();

        // Uses the same monitor as getLogin and both synchronized init methods; once the fields
        // are null, onEvent drops events for modules 0 to 4 until init creates them again.
        synchronized(this){
            YLog.info("LORLATOR", "ProtoMgrImpl jni deInit");
            mLogin    = null;
            mSess     = null;
            mMedia     = null;
            mReport   = null;
            mSvc      = null;
            mSdkJni   = null;
        }

        YLog.info("LORLATOR", "protoMgrImp deinit success");
    }

    /**
     * Returns false for every modType.
     */
    public Boolean loadMod(int modType){

        return false;
    }

    /**
     * Lazily creates the login module; the lock pairs with the block in deInit that nulls it.
     */
    public ILogin getLogin(){
        synchronized(this){
            if(mLogin == null)
                mLogin = new LoginImpl(this);
            return mLogin;
        }
    }

    /**
     * Same lazy creation as getLogin but without the lock; getReport, getSvc and getMedia follow
     * this pattern.
     */
    public ISession getSess(){
        if(mSess == null)
            mSess = new SessionImpl(this);
        return mSess;
    }

    public ReportImpl getReport(){
        if(mReport == null)
            mReport = new ReportImpl(this);
        return mReport;
    }

    public ISvc getSvc(){
        if(mSvc == null)
            mSvc = new SvcImpl(this);
        return mSvc;
    }

    public IMediaVideo getMedia(){
        if(mMedia == null)
            mMedia = new MediaVideoImp(this);
        return mMedia;
    }
    
    @Override
    public byte[] getAntiRes(byte[] antiCode, int isAnonym){
        // The stored app name is decoded with the platform default charset and passed along with
        // the code and anonymity flag.
        return DwItna.exec(mContext, antiCode, new String(mAppName), isAnonym);
    }

    // for lbs new
    @Override
    public int getISPType() {
        // Delegates to the service's static helper, using the shared context.
        return LorlaTorService.getISPType(mContext);
    }

    // for lbs new
    @Override
    public void updateNetInfo() {
        LorlaTorService.updateNetInfo(mContext);
    }

    // lbs cache is persisted in SharedPreferences
    @TargetApi(9)
    @Override
    public void cacheLbsIp(int appId, byte[] data) {

        // The key is the decimal text of appId, e.g. appId 42 gives "42".
        String keyStr = appId + "";
        String dataStr = Base64.encodeToString(data, Base64.DEFAULT);

        // apply writes asynchronously and exists from API 9; older systems fall back to the
        // synchronous commit.
        if (Build.VERSION.SDK_INT >= 9) {// >= 2.3
            YLog.info("LORLATOR", "build version " + Build.VERSION.SDK_INT+" apply");
            mLbsCache.edit().putString(keyStr, dataStr).apply();
        }else {
            YLog.info("LORLATOR", "build version " + Build.VERSION.SDK_INT+" commit");
            mLbsCache.edit().putString(keyStr, dataStr).commit();
        }
    }

    // lbs cache is persisted in SharedPreferences
    @Override
    public byte[] getLbsIp(int appId) {
        YLog.info("LORLATOR", "getLbsIp appId=" + appId);
        String keyStr = appId + "";
        String dataStr = "";
        // A missing key falls back to the empty default string before Base64 decoding.
        byte[] data = Base64.decode(mLbsCache.getString(keyStr, dataStr), Base64.DEFAULT);
        return data;
    }


    // for dns new
    @TargetApi(9)
    @Override
    public void cacheDynDefLbs(byte[] data) {
        // One fixed key, so each call replaces the previous default lbs blob.
        String keyStr = "lbsDynDefaultLbs";
        String dataStr = Base64.encodeToString(data, Base64.DEFAULT);

        if (Build.VERSION.SDK_INT >= 9) {// >= 2.3
            YLog.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " apply");
            mLbsCache.edit().putString(keyStr, dataStr).apply();
        } else {
            YLog.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " commit");
            mLbsCache.edit().putString(keyStr, dataStr).commit();
        }
    }

    // for dns new
    @Override
    public byte[] getDynDefLbs() {
        String keyStr = "lbsDynDefaultLbs";
        String dataStr = "";
        byte[] data = Base64.decode(mLbsCache.getString(keyStr, dataStr), Base64.DEFAULT);
        // Logs the decoded size so an empty or absent cache shows up in the log.
        YLog.info("LORLATOR", "getDynDefLbs data size=" + data.length);
        return data;
    }

    // for cli conf dat
    @TargetApi(9)
    @Override
    public void cacheCliConfig(byte[] data) {

        // Shares the lbscache file with the lbs entries; those use numeric appId keys, so they
        // cannot collide with this name or "lbsDynDefaultLbs".
        String keyStr = "clientConfig";
        String dataStr = Base64.encodeToString(data, Base64.DEFAULT);

        if (Build.VERSION.SDK_INT >= 9) {// >= 2.3
            YLog.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " apply");
            mLbsCache.edit().putString(keyStr, dataStr).apply();
        } else {
            YLog.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " commit");
            mLbsCache.edit().putString(keyStr, dataStr).commit();
        }
    }

    // for cli conf dat
    @Override
    public byte[] getCliConfig() {
        String keyStr = "clientConfig";
        String dataStr = "";
        byte[] data = Base64.decode(mLbsCache.getString(keyStr, dataStr), Base64.DEFAULT);
        return data;
    }

    /**
     * Assigned only in initsdk; every cache read and write goes through it.
     */
    private SharedPreferences mLbsCache;

    private boolean initsdk(Context ctx) {
        // Only init sets mStartSdk, so this returns false when called any other way.
        if(!mStartSdk){
            YLog.info("LORLATOR", "ProtoMgrImpl::initsdk: sdk has been not started");
            return false;
        }

        // Stays empty if the package lookup throws, and initialisation then continues with that
        // empty path.
        String libPath = "";
        try {
            PackageManager packageMgr = ctx.getPackageManager();
            ApplicationInfo appInfo = packageMgr.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
            libPath = appInfo.nativeLibraryDir;
        }catch (Exception e){
            YLog.info("LORLATOR", "ProtoMgrImpl::initsdk: get libpath failed!");
        }

        mLbsCache = ctx.getSharedPreferences("lbscache", Context.MODE_PRIVATE);

        // The modules exist before the native layer is created, so onEvent can route whatever it
        // delivers from then on.
        mLogin = (LoginImpl)getLogin();
        mSess  = (SessionImpl)getSess();
        mReport= getReport();
        mSvc   = (SvcImpl)getSvc();
        mMedia = (MediaVideoImp)getMedia();

        // LorlaTor gets this object as its callback, the route by which onEvent and the cache
        // methods are reached.
        mSdkJni = new LorlaTor(this);
        if( mSdkJni != null ) {
            mSdkJni.init(libPath);
        }

        // A failed native init returns before the pool is allocated and before mInited is set, so
        // deInit will refuse to run.
        if(!mSdkJni.isInit()){
            YLog.info("LORLATOR", "ProtoMgrImpl::initsdk: init jni failed");
            return false;
        }

        // Allocated only on success; sendRequest draws its marshal buffers from it and deInit
        // releases it.
        SignalByteBufferPool.alloc();
        mInited = true;
        signalLocalPort = LorlaTor.getLocalSockPort();
        YLog.info("LORLATOR", "ProtoMgrImpl::initsdk: init successfully");
        return true;

    }

    /**
     * The media module is started before LorlaTorService, and systemInit and the debug access points
     * are handled before any login request is sent.
     */
    private void initModule(SDKParam.AppInfo app, SDKParam.LoginInfo info) {
        // Order matters: media is initialised before LorlaTorService starts, then systemInit and
        // the debug access points go out before any login request.
        mLogin = (LoginImpl)getLogin();
        getSess();
        getMedia();

        mMedia.init(mContext);
        Intent i = new Intent(mContext, LorlaTorService.class);
        mContext.startService(i);
        // system init
        mLogin.systemInit();
        configDbgInfo();
        // do login with(auth&id) if have
        if(info != null) {
            LoginRequest.LoginWithAuthReq req = new LoginRequest.LoginWithAuthReq();
            req.mAuthData = info.mLoginAuthInfo;
            // Every login property is copied key by key from the SparseArray onto the auth
            // request.
            if(info.props.size() > 0) {
                for(int idx = 0; idx < info.props.size(); ++ idx) {
                    int key = info.props.keyAt(idx);
                    req.setProps(key, info.props.get(key));
                }
            }
            // getLogin returns the same LoginImpl created above.
            getLogin().sendRequest(req);
        }
    }

    /**
     * Copies references only, so mAppInfo.type2Icon is the live map that later setType2Icon calls
     * extend.
     */
    private void buildAppInfo(){
        mAppInfo.appname  = mAppName;
        mAppInfo.appVer   = mAppVer;
        mAppInfo.logPath  = mLogFilePath;
        mAppInfo.terminalType  = mTerminalType;
        mAppInfo.type2Icon = mType2Icon;
    }
    public synchronized void init(Context ctx, SDKParam.AppInfo app, SDKParam.LoginInfo info){
        mStartSdk = true;
        // A repeated call keeps the first app info; the new values are ignored.
        if(mInited){
            YLog.info("LORLATOR", "ProtoMgrImp::init: with appinfo, system has been inited");
            return;
        }
        // The setters skip null or empty arrays, which leaves any earlier value in place.
        setAppName(app.appname);
        setAppVer(app.appVer);
        setType2Icon(app.type2Icon);

        setTerminalType(app.terminalType);
        setLogFilePath(app.logPath);
        buildAppInfo();

        // Set before initsdk because initModule and deInit read mContext rather than a parameter.
        mContext = ctx;
        YLog.setLogLevel(app.logLevel);

        boolean rc = initsdk(ctx);
        // On failure mStartSdk stays true while mInited stays false, so sendRequest returns 255
        // and a later init call can retry.
        if(!rc){
            YLog.info("LORLATOR", "ProtoMgrImp::init: with appinfo, init sdk failed");
            return;
        }
        initModule(mAppInfo, info);
        YLog.info("LORLATOR", "ProtoMgrImp::init: with appinfo, successfully: appname:" + (app.appname == null ? "null" : new String(app.appname)) + ", appVer:"+ (app.appVer == null ? "null" : new String(app.appVer)));
        return ;
    }
    // appname  : stored into app info
    // appver   : stored into app info
    // verInt   : only logged
    // logFilePath : stored into app info
    public synchronized void init(Context ctx, byte[] appname, byte[] appVer, int verInt,
            byte[] logFilePath,long terminalType, SDKParam.LoginInfo info){
        // no init status, set start status
        mStartSdk = true;
        // Unlike the AppInfo overload, this one sets neither the log level nor the icon map.
        if(mInited){
            YLog.info("LORLATOR", "ProtoMgrImp::init: with appname, system has been inited");
            return;
        }

        setAppName(appname);
        setAppVer(appVer);

        setTerminalType(terminalType);
        setLogFilePath(logFilePath);
        buildAppInfo();

        mContext = ctx;
        boolean rc = initsdk(ctx);
        if(!rc){
            YLog.info("LORLATOR", "ProtoMgrImp::init: with appname, init sdk failed");
            return;
        }
        initModule(mAppInfo, info);
        YLog.info("LORLATOR", "ProtoMgrImp::init: with appinfo, appname: appname:" + (appname == null ? "null" : new String(appname)) + ", appVer:"+(appVer == null ? "null" : new String(appVer))+ ", verInt:" + verInt);
        return;
    }

    public Context getAppContext(){
        return mContext;
    }

    /**
     * Return codes: 255 when not started or not initialised, -1 for an unusable request, 2 when
     * marshalling throws, otherwise whatever the native send returns.
     */
    public int sendRequest(ProtoReq req){
        if(!mStartSdk){
            return 255;
        }
        // module type 10001 is internal, request type -1 is unknown
        if (req == null
                || req.modType() == 10001
                || req.reqType() == -1) {
                // Rejected before the mInited check, so a bad request gives -1 even when the SDK
                // is not initialised.
                return -1;
            }
            int rc = 255;
            if(!mInited){
                return rc;
            }
            // Initial capacity handed to MshBuffer together with a buffer from the shared signal
            // pool.
            final int MARSHAL_DEFAULT_BUFF_LEN = 4096;

            byte[] reqMarshallData = null;
            try {
                MshBuffer buffer = new MshBuffer(MARSHAL_DEFAULT_BUFF_LEN,
                        SignalByteBufferPool.get());
                reqMarshallData = req.HPmarshall(buffer);
                buffer.freeBuffer();
            } catch (Exception e) {
                YLog.info("lorlator", "=====exception e=" + e.toString() + " reqType=" + req.reqType() + " modtype=" + req.modType());
                return 2;
            }
            // Module and request type travel next to the marshalled bytes so the native side can
            // route them.
            rc = LorlaTor.sendRequest(req.modType(), req.reqType(), reqMarshallData);
            return rc;
    }

    // module types: 0 login, 1 session, 3 report, 4 svc, 10001 internal
    @Override
    public void onEvent(int mType, int eType, byte[] event) {
        // Internal module events are dropped here.
        if(mType == 10001){
            return;
        }
        // Each branch needs the module to exist; types other than 0, 1, 3 and 4, or a module
        // nulled by deInit, fall through without action.
        if(mLogin != null && mType == 0){
            mLogin.onEvent(mType, eType, event);
        }
        else if(mSess != null && mType == 1){
            mSess.onEvent(mType, eType, event);
        }
        else if(mReport != null && mType == 3){
            mReport.onEvent(mType, eType, event);
        }
        else if(mSvc != null && mType == 4){
            mSvc.onEvent(mType, eType, event);
        }

        return ;
    }

    public byte[] getAppName() {
        return mAppName;
    }

    /**
     * Stores a copy, so later edits to the caller's array do not change the stored app name.
     */
    void setAppName(byte[] appName) {
        if(appName == null || appName.length <= 0){
            return;
        }
        int len = appName.length;
        byte[] buf = new byte[len];
        System.arraycopy(appName, 0, buf, 0, len);
        mAppName = buf;
    }

    void setTerminalType(long terminalType) {
        mTerminalType = terminalType;
    }


    public long getTerminalType(){
        return mTerminalType;
    }

    /**
     * Same copy-on-set rule as setAppName; null or empty input keeps the previous path.
     */
    void setLogFilePath(byte[] path){
        if(path == null || path.length <= 0 ){
            return;
        }

        int len = path.length;
        byte[] buf = new byte[len];
        System.arraycopy(path, 0, buf, 0, len);
        mLogFilePath = buf;
    }

    public byte[] getLogFilePath() {
        return mLogFilePath;
    }

    public byte[] getAppVer() {
        return mAppVer;
    }

    /**
     * Same copy-on-set rule as setAppName.
     */
    void setAppVer(byte[] appVer) {
        if(appVer == null || appVer.length <= 0 ){
            return;
        }

        int len = appVer.length;
        byte[] buf = new byte[len];
        System.arraycopy(appVer, 0, buf, 0, len);
        mAppVer = buf;
    }

    public SparseArray<byte[]> getType2Icon() {
        return mType2Icon;
    }

    /**
     * Merges rather than replaces, and skips null values: existing {1:a} merged with {1:b, 2:null}
     * becomes {1:b}.
     */
    private void setType2Icon(SparseArray<byte[]> arr) {
        for(int i = 0; i < arr.size(); i++) {
            int key = arr.keyAt(i);
            if(arr.get(key) != null)
                mType2Icon.put(key, arr.get(key));
        }
    }

    /**
     * Each config line is read as colon-separated fields, e.g. "signal:host:port"; a first field
     * containing "signal" sets access point mode 1 and one containing "svc" sets mode 2, and a
     * name containing both sets both. Each matching line needs at least three fields.
     */
    private void configDbgInfo() {
        String str = ConfigLoader.readConfig();
        if(!str.equals("")) {
            LoginRequest.ConfigDbgAPReq dbgReq = new LoginRequest.ConfigDbgAPReq();
            String[] strArray = str.split("\n");
            for (String s: strArray) {
                String[] dbgStrArray = s.split(":");
                if(dbgStrArray[0].contains("signal")) {
                    dbgReq.configSignalAp((byte)1, dbgStrArray[1].getBytes(), dbgStrArray[2].getBytes());
                }
                if(dbgStrArray[0].contains("svc")) {
                    dbgReq.configSignalAp((byte)2, dbgStrArray[1].getBytes(), dbgStrArray[2].getBytes());
                }
            }
            // Logs the signal and svc ip and port fields held by the request.
            YLog.info("LORLATOR", "send ConfigDbgAPReq mode "+dbgReq.mDbgMode + " signal ip "+new String(dbgReq.mSignalApIp)
                    + "signal port "+new String(dbgReq.mSignalApPort)+" svc ip "+new String(dbgReq.mSvcApIp)
            + "svc port "+new String(dbgReq.mSvcApPort));
            // Sent only when the config text is not empty; initModule calls this before any login
            // request.
            getLogin().sendRequest(dbgReq);
        }
    }
    
    /**
     * Reads the FLAG_DEBUGGABLE bit from the manifest flags; if the package lookup fails the
     * answer is false.
     */
    public static boolean isDebugMode(Context context) {
        boolean debuggable = false;
        ApplicationInfo appInfo = null;
        PackageManager packMgmr = context.getPackageManager();
        try {
          appInfo = packMgmr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
          YLog.error("isDebugMode", "error!!");
          e.printStackTrace();
        }
        if (appInfo != null) {
            // debuggable attritube is only for debug
            debuggable = (0 < (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        YLog.info("Utils", "isDebugMode debuggable: "+debuggable);
        return debuggable;
    }
    
    /**
     * Returns 0 until initsdk succeeds.
     */
    public int getSignalLocalPort() {
        return signalLocalPort;
    }
}
