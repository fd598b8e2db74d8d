/*
 * Runs the account SDK from one shared instance: public methods check their input, build a request
 * object and pass it with a reply callback to SocketConnect, usually on a new thread for each
 * call. The inner callback classes then report timing to DataReport, update shared state and
 * forward the reply to the caller's OnResultListener. init must run first, because it creates the
 * in-memory account, the local store and the client center that the other methods use. The shared
 * state is the current AccountData, a cache of yyuid by account name, the account list fetched
 * from other apps, the last server callback data (reused as the default for later requests) and
 * the time of the last SMS reply, which throttles password-based SMS requests. Successful login
 * and registration replies are written to InfoStore, which in turn feeds the account list,
 * shortcut login and ticket exchange methods.
 */
package com.yy.android.udbopensdk;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.sdkServices.SharedPreferencesHelper;
import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.callback.IAccountBackListener;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.ITransferAccountBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.client.ClientCenter;
import com.yy.android.udbopensdk.connect.BadIPManager;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.connect.SocketConnect;
import com.yy.android.udbopensdk.connect.UpdateIPListRunnable;
import com.yy.android.udbopensdk.connect.request.SMS2LoginReq;
import com.yy.android.udbopensdk.connect.request.UdbGetPicReq;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.connect.request.UdbRegister4PhoneReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq2;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.connect.request.sendSMS4LoginReq;
import com.yy.android.udbopensdk.db.InfoStore;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.DynamicToken;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.OtpCode;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;
import com.yy.android.udbopensdk.entity.SendSMS4LoginResAck;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;
import com.yy.android.udbopensdk.utils.StringUtils;
import com.yy.android.udbopensdk.utils.TicketUtils;
import com.yy.android.udbopensdk.utils.UdbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Udb SDK
 */
public enum OpenUdbSdk {
    /**
     * The enum's single constant holds all the state, so every caller in the process shares one
     * current account and one default callback data value.
     */
    INSTANCE;

    private static final String TAG = "OpenUdbSdk";

    /**
     * Set by init(Context) and null until then; the reply callbacks pass it to
     * SharedPreferencesHelper.saveS_time.
     */
    private Context context;
    /**
     * Created in the private init(); getOtherLoginList reaches it through getAccountList, so that
     * call needs init to have run or it throws NullPointerException.
     */
    private ClientCenter clientCenter;
    /**
     * Current account. init sets it to an empty AccountData, and accountMemory2, accountMemory4
     * and accountMemory_reg replace it with the AccountData that SocketConnect hands back as extra
     * data. The dynamic-token login and the password SMS path read the account name and password
     * from it, and getAccount, isLogin and the ticket exchange methods read it as well.
     */
    private AccountData accountData;
    /**
     * Accounts from other apps, converted by getOtherLoginList and kept with their passwords.
     * LoginWithPassword and GetSMSCodeByPwd search it by account name for a password before they
     * fall back to InfoStore.
     */
    private List<AccountData> otherAppAccountList = new ArrayList<>();
    /**
     * Maps an account name to the last positive yyuid seen in a login or registration reply, in
     * memory only. Example: a reply for account "u1" with yyuid 1001 stores u1 -> 1001, and a
     * later reply for "u1" whose AccountData has yyuid 0 gets 1001 filled back in.
     */
    private Map<String, Long> uidMap = new HashMap<>();

    /**
     * Time of the last reply seen by SendSmsCallback or RegSmsCallback. It starts at 0, so the
     * first password SMS request is never throttled. Only GetSMSCodeByPwd checks it.
     */
    private long preSendSmsMills;

    /**
     * Written into every DataReport call as the address field; the methods here only read it.
     */
    public String currip;
    /**
     * Set by LoginWithPassword to the account name it resolved, which includes the name taken from
     * the current account, before the request is sent.
     */
    public String curruser;
    /**
     * yyuid of the latest login, SMS login or registration reply, held as text. RegSmsCallback
     * persists callback data only once this is non-null.
     */
    public String curryyuid;
    /**
     * Callback data from the latest reply that carried a non-empty value. Request builders use it
     * when the caller passes none: the login and SMS-code methods when the argument is null or
     * empty, but registerByPhone, sendSMS4Login and loginWithSms only when it is null.
     */
    private String callbackData = "";

    /**
     * Must be called before any other method. The store is set up before the private init and
     * before any account is read, and a fresh AccountData means the request methods start with no
     * current account. Calling it again resets the current account and starts another IP-list
     * update thread.
     */
    public void init(Context context) {
        this.context = context;
        InfoStore.init(context);
        accountData = new AccountData();
        init();

        HiidoHelper.INSTANCE.init(context);
    }

    /**
     * Creates the client center, resets bad-IP tracking, seeds SocketConnect with the server
     * address saved earlier, then refreshes the IP list on a background thread so the caller does
     * not wait for it.
     */
    private void init() {
        clientCenter = new ClientCenter(context);
        BadIPManager.init();
        // 第一步 初始化优化IP到 ip池
        String lastIp = SharedPreferencesHelper.readIp();
        // A null or empty saved address skips the seeding step.
        if (lastIp != null && lastIp.length() > 0) {
            SocketConnect.INSTANCE.setBestIpPort(lastIp);
        }
        // 下次的动态ip列表更新
        new Thread(new UpdateIPListRunnable()).start();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Requests a new picture code for the current account's yyuid. Unlike the other request
     * methods, it calls SocketConnect.connect on the caller's thread rather than starting a new
     * thread. The reply reaches the listener only when its sequence matches the one sent;
     * otherwise the listener gets a mismatch failure.
     */
    public void refreshIdentifyCode(final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        final UdbGetPicReq udbGetPicReq = new UdbGetPicReq();

        // The sequence is built from the current time and compared with the reply's strSeq below,
        // so a reply to an earlier picture request is not accepted as the reply to this one.
        udbGetPicReq.strSeq = "test_udb" + System.currentTimeMillis();
        udbGetPicReq.uPicCodeType = 1;
        udbGetPicReq.uYyuid = accountData.getYyUid();

        udbGetPicReq.strExtraData = "用户自定义数据，可以不填";
        final long startTimeMillis = System.currentTimeMillis();

        SocketConnect.INSTANCE.connect(udbGetPicReq, new ISocketCallBack() {
            @Override
            public void onResult(IUdbResult result, Object extdata) {
                HiidoHelper.INSTANCE.refreshIdentifySuccess(result, System.currentTimeMillis() - startTimeMillis);
                LogUtil.e(TAG, " UdbGetPicReq onResult ");
                // The Hiido report above runs for every result, but only a GetPicCodeAck is
                // reported to DataReport and considered for the listener.
                if (result != null && result instanceof GetPicCodeAck) {
                    String strSeq = ((GetPicCodeAck) result).strSeq;

                    DataReport.Report_new("udbGetPicReq", startTimeMillis, startTimeMillis, System.currentTimeMillis(), ""
                            + accountData.getYyUid(), accountData.accountName, "0", "0", "0", "success", currip);
                    if (strSeq.equals(udbGetPicReq.strSeq)) {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail("strSeq not the same ");
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On a connection failure the call is reported with result code -1 and the
                // message, and the message is passed unchanged to the listener.
                DataReport.Report_new("udbGetPicReq", startTimeMillis, startTimeMillis, System.currentTimeMillis(), ""
                        + accountData.getYyUid(), accountData.accountName, "0", "0", "-1", msg, currip);
                HiidoHelper.INSTANCE.refreshIdentifyFailure(null, System.currentTimeMillis() - startTimeMillis, "EXCEPTION", msg);

                if (listener != null)
                    listener.onFail(msg);
            }

        }, startTimeMillis);
    }

    // ------------------ publicAPI --------------------
    /**
     * 获取本应用登陆成功过的账号列表
     * 本地账号列表，返回的数据不含登录凭据
     */
    public List<AccountData> getSelfLoginList() {
       // Returns copies of the stored accounts that keep only name, last login type and last login
       // time; returns null when the store returns null.
       return hideLoginSecret(InfoStore.getAccounts());
    }

    /**
     * Removes every stored account; the in-memory current account and the yyuid cache are left as
     * they are.
     */
    public void clearDbAccount() {
        InfoStore.clearAccounts();
    }

    /**
     * 删除单个账号信息
     *
     * @param accountName
     */
    public void clearDbAccount(String accountName) {
        // Deletes only the stored entry; the current in-memory account and the yyuid cache keep
        // that account.
        InfoStore.deleteAccount(accountName);
    }

    /**
     * 获取第三方登陆账号列表，用于进行第三方账号登陆的转换
     * 将TransferAccount 转为 AccountData
     *
     * @param listener
     */
    public void getOtherLoginList(final IAccountBackListener listener) {

        // The converted list replaces otherAppAccountList only when a listener is given. The
        // listener receives copies without passwords, while the field keeps the full data for
        // later password lookup.
        getAccountList(new ITransferAccountBack() {
            @Override
            public void onSuc(List<TransferAccount> transferAccountList) {
                if (listener != null) {
                    otherAppAccountList = AccountTransferUtils.toAccountDataList(transferAccountList);
                    listener.onSuc(hideLoginSecret(otherAppAccountList));
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (listener != null)
                    listener.onFail(errorCode);
            }
        });
    }

    /**
     * 查询当前暂存的登陆用户信息
     */
    public AccountData getAccount() {
        // Returns a copy holding name, last login type, last login time and yyuid, so callers
        // cannot change the current account through it; returns null when isLoginDataOK is false.
        if (accountData.isLoginDataOK()) {
            AccountData usr = new AccountData();
            usr.accountName = accountData.getAccount();
            usr.last_loginType = accountData.getLastLoginType();
            usr.last_loginTime = accountData.getLastLoginTime();
            usr.yyUid = accountData.getYyUid();
            return usr;
        } else {
            return null;
        }
    }

    /**
     * 查询当前SDK登录状态
     */
    public boolean isLogin() {
        // Stricter than getAccount: the current account must also carry a non-empty access token.
        return accountData.isLoginDataOK() && !TextUtils.isEmpty(accountData.getAccessToken());
    }

    private void getAccountList(ITransferAccountBack back) {
        clientCenter.requestAccountList(back);
    }

    /**
     * Builds new AccountData objects holding only account name, last login type and last login
     * time, so no password, token or yyuid leaves through the list methods. A null list gives
     * null, and an empty list gives an empty list.
     */
    private List<AccountData> hideLoginSecret(List<AccountData> accountDatas) {
        List<AccountData> datas = null;
        if (accountDatas != null) {
            datas = new ArrayList<>();
            for (AccountData user : accountDatas) {
                AccountData usr = new AccountData();
                usr.accountName = user.getAccount();
                usr.last_loginType = user.getLastLoginType();
                usr.last_loginTime = user.getLastLoginTime();
                datas.add(usr);
            }
        }
        return datas;
    }

    // 网络检测
    private boolean checkNetWorkFail(OnResultListener listener) {
        // Returns true after giving the listener error -130 when no network is available, and each
        // caller then returns before building a request. registerByPhone, sendSMS4Login,
        // loginWithSms and the ticket exchange methods do not call it.
        if (!AccountTransferUtils.isNetworkAvailable()) {
            LogUtil.e(TAG, "  NetWork unAvailable  ");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-130));
            }
            return true;
        }
        return false;
    }

    /**
     * Delegates the byte encoding to the native layer.
     */
    private byte[] toEncodeTicket(byte[] data){
       return UdbProtoNative.toEncodeTicket(data);
    }

    // 上报用的请求描述，不含登录凭据
    private static String describeLoginRequest(UdbLoginReq2 request) {
        return "user=" + request.user + ",yyuid=" + request.yyuid + ",userTokenType=" + request.userTokenType
                + ",dynamicTokenType=" + request.dynamicTokenType;
    }

    // 上报用的结果描述，不含登录凭据
    private static String describeAck(Object resCode, Object reason, Object yyuid) {
        // Used by both login callbacks with the reply's code, reason and yyuid.
        return "resCode=" + resCode + ",reason=" + reason + ",yyuid=" + yyuid;
    }


    /**
     * 转换字符串为服务器所需字节数组
     *
     * @param stringT
     */
    public byte[] GetTicketBytes(String stringT) {
        // Uses the platform default charset, so the encoded bytes for non-ASCII input depend on
        // it; a null string throws NullPointerException.
        byte[] result = stringT.getBytes();
        return toEncodeTicket(result);
    }

    // ------------------request--------------------

    // ---------- login -----------
    /**
     * 使用账号和密码登录
     * @param accountName 账号，为空时使用当前暂存的账号和密码
     * @param password  密码 如果为空 从缓存中查询
     * @param picID   第二次请求login,需要服务器后台验证码图片ID ，没有传空字符串
     * @param picCode   验证码  第二次请求login,需要服务器后台验证码 ，没有传空字符串
     * @param jumpAppIds 需要跳转的应用程序ID
     * @param jumpSessionIds 需要进入的会话ID 可以为null
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener  回调
     */
    public void LoginWithPassword(String accountName,String password,String picID,String picCode, String[] jumpAppIds,
                                  String[] jumpSessionIds, String callbackData, final OnResultListener listener) {

        if (checkNetWorkFail(listener)) return;

        UdbLoginReq2 request = new UdbLoginReq2();

        String userTokenStr = password;
        String user = accountName;

        // With no account name, both the account and the password come from the current account,
        // and any password argument is dropped. Example: LoginWithPassword("", "x", ...) sends the
        // current account's stored password, not "x".
        if (user == null || user.isEmpty()) {
            user = accountData.getAccount();
            userTokenStr = accountData.getPwd();
        }

        // A name that is still empty means there is no current account either; the call fails with
        // -101 and nothing is sent.
        if (user == null || user.isEmpty()) {
            LogUtil.e(TAG, "User required!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-101));
            }
            return;
        }

        request.setUser(user);
        curruser = user;

        // Type 1 goes with a password token here. In this class, type 2 goes with a ticket, 3 with
        // an account token, 4 with an OtpCode and 5 with an access token.
        request.setUserTokenType(1);


        // Password lookup order is the other-app list first, then the local store. A name match in
        // the list ends the search even when that entry's password is empty. A name found in
        // neither place leaves the password empty, and the request fails below with -102.
        if (userTokenStr == null || userTokenStr.isEmpty()) {
            boolean foundAccoutInfo = false;
            if (otherAppAccountList != null) {
                for (AccountData info : otherAppAccountList) {
                    if (info != null && info.getAccount().equals(user)) {
                        userTokenStr = info.getPwd();
                        foundAccoutInfo = true;
                        break;

                    }
                }
            }
            if (!foundAccoutInfo) {
                AccountData usinfo = InfoStore.findAccount(user);
                if (usinfo != null) {
                    userTokenStr = usinfo.getPwd();
                }
            }
        }

        if (userTokenStr == null || userTokenStr.isEmpty()) {
            LogUtil.e(TAG, "Password required!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-102));
            }
            return;
        } else {
            request.setUserToken(userTokenStr);
        }

        // The picture id and code are sent only as a pair; if either is null or empty, neither is
        // set.
        if (picID != null && !picID.isEmpty() && picCode != null && !picCode.isEmpty()) {
            request.setPicId(picID);
            request.setPicCode(picCode);
        }
        // Dynamic token type 0 is used by every login path except LoginWithDynamicToken, which
        // sends the second factor with a non-zero type.
        request.setDynamicTokenType(0);

        // 登陆成功后可以进入的 可以跳转服务器
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            request.setJumpAppIds(jumpAppIds);
        }

        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            request.setJumpSessionIds(jumpSessionIds);
        }

        // Caller data is used when it is non-empty; otherwise the callback data from the last
        // reply is reused, and that value starts as an empty string.
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        // The same start time goes to the task and to the callback, so the reported duration
        // covers thread start-up as well as the socket round trip.
        final long startTimeMillis = System.currentTimeMillis();
        // Each call starts its own thread for the request, so this method does not wait for the
        // reply.
        new Thread(new SocketTask(request, new LoginCallback(
                "LoginWithPassword", listener, request, startTimeMillis), startTimeMillis)).start();
    }


    /**
     * 直接通过用户名和登陆密码进行登陆请求
     *
     * @param accountName 用户名
     * @param password    密码
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener    回调
     */
    public void LoginWithPassword(String accountName, String password, String[] jumpAppIds, String[] jumpSessionIds, String callbackData, final OnResultListener listener) {
        // Empty picture id and code mean no picture code is sent.
        LoginWithPassword(accountName, password, "", "", jumpAppIds,jumpSessionIds,callbackData, listener);
    }

    public void LoginWithPassword(String accountName, String password, String callbackData, final OnResultListener listener) {
        // Sends no picture code and no jump targets.
        LoginWithPassword(accountName, password, "", "", null,null,callbackData, listener);
    }

    public void LoginWithPassword(String accountName, String password,String picid, String piccode,String callbackData, final OnResultListener listener) {
        LoginWithPassword(accountName, password, picid,piccode, null,null,callbackData, listener);
    }

    /**
     *
     * @param yyUid yyuid
     * @param yyTicketbyte    ticket 字节数组
     * @param jumpAppIds  跳转应用服务器id 列表
     * @param jumpSessionIds 会话id 列表
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener 回调
     */
    public void LoginWithTicket(long yyUid, byte[] yyTicketbyte,String[] jumpAppIds, String[] jumpSessionIds,String callbackData, final OnResultListener listener) {
        if (checkNetWorkFail(listener)) return;

        UdbLoginReq2 request = new UdbLoginReq2();
        // The account is identified by yyuid instead of a name; when this yyuid is positive,
        // LoginCallback reports it rather than the reply's yyuid.
        request.setYYuid(yyUid);
        // Type 2 pairs the yyuid with the ticket bytes; no user name or password is sent.
        request.setUserTokenType(2);
        request.setTicket(yyTicketbyte);

        request.setDynamicTokenType(0);
        // 登陆成功后可以进入的 可以跳转服务器
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            request.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            request.setJumpSessionIds(jumpSessionIds);
        }

        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new LoginCallback("LoginWithTicket", listener, request,startTimeMillis), startTimeMillis)).start();
    }

    // 直接通过yyUid和ticket进行登陆请求
    public void LoginWithTicket(long yyUid, byte[] yyTicketbyte,String callbackData,final OnResultListener listener) {
        LoginWithTicket(yyUid, yyTicketbyte,null, null,callbackData, listener);
    }

    /**
     * 使用动态验证登录
     *
     * @param type      2：手机令牌，4：华为令牌，8：短信动态码，16为密保问题
     * @param token     密保问题使用DynamicToken.LoginSecq，其余的都使用String类型
     * @param jumpAppIds 跳转应用服务器id 列表
     * @param jumpSessionIds 会话id 列表
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener  回调
     */
    public void LoginWithDynamicToken(int type, Object token,String[] jumpAppIds, String[] jumpSessionIds,String callbackData,final OnResultListener listener) {
        if (checkNetWorkFail(listener)) return;

        // The current account must pass isLoginDataOK2, because its account name and password are
        // sent again together with the dynamic token; otherwise the call fails with -105 and
        // nothing is sent.
        if (!accountData.isLoginDataOK2()) {
            LogUtil.e(TAG, "No login account!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-105));
            }
            return;
        } else {
            LogUtil.e(TAG, " accountData.isLoginDataOK2() = %s", accountData.isLoginDataOK2());
        }

        UdbLoginReq2 request = new UdbLoginReq2();

        request.setUser(accountData.getAccount());


        // The current account's password goes with the dynamic token under type 1, the same as in
        // a plain password login.
        request.setUserTokenType(1);
        request.setUserToken(accountData.getPwd());

        // setDynamic验证类型
        request.setDynamicTokenType(type);

        // Token checks: null fails with -107; a String is sent as text; a DynamicToken.LoginSecq
        // uses the security-question setter; any other type fails with -108. Example:
        // LoginWithSMSCode passes a String with type 8, and LoginWithSecQuestion passes a
        // LoginSecq with type 16.
        if (token == null) {
            LogUtil.e(TAG, "Dynamic token required!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-107));
            }
            return;
        } else if (token instanceof String) {
            request.setDynamicToken(token.toString());
        } else if (token instanceof DynamicToken.LoginSecq) {
            request.setDynamicToken((DynamicToken.LoginSecq) token);
        } else {
            LogUtil.e(TAG, "Dynamic token type incorrect!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-108));
            }
            return;
        }

        // 需要跳转服务器ID
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            request.setJumpAppIds(jumpAppIds);
        }
        // 登陆成功后会话状态
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            request.setJumpSessionIds(jumpSessionIds);
        }

        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new LoginCallback("LoginWithDynamicToken", listener, request,startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 使用手机动态验证登录
     *
     * @param token 手机密码
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener  回调
     */
    public void LoginWithMobileToken(String token, String[] jumpAppIds, String[] jumpSessionIds,String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(2, token, jumpAppIds, jumpSessionIds,callbackData, listener);
    }

    public void LoginWithMobileToken(String token,String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(2, token, null, null,callbackData, listener);
    }

    /**
     * 使用华为动态验证登录
     *
     * @param token 华为密码
     * @param callbackData   请求的附加数据, 最后会在结构体中返回
     * @param listener  回调
     */
    public void LoginWithHWToken(String token, String[] jumpAppIds, String[] jumpSessionIds,String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(4, token, jumpAppIds, jumpSessionIds,callbackData, listener);
    }

    public void LoginWithHWToken(String token_hw,String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(4, token_hw, null, null,callbackData, listener);
    }

    /**
     * 使用短信动态码登录
     *
     * @param token 短信动态码
     * @param callbackData    请求的附加数据, 最后会在结构体中返回
     * @param listener  回调
     */
    public void LoginWithSMSCode(String token, String[] jumpAppIds, String[] jumpSessionIds,String callbackData,  final OnResultListener listener) {
        LoginWithDynamicToken(8, token, jumpAppIds, jumpSessionIds,callbackData, listener);
    }
    public void LoginWithSMSCode(String token, String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(8, token, null, null,callbackData, listener);
    }

    /**
     * 使用密保问题登录
     *
     * @param token
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener  回调
     */
    public void LoginWithSecQuestion(DynamicToken.LoginSecq token, String[] jumpAppIds, String[] jumpSessionIds,String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(16, token, jumpAppIds, jumpSessionIds, callbackData, listener);
    }
    public void LoginWithSecQuestion(DynamicToken.LoginSecq token, String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(16, token, null, null, callbackData, listener);
    }

    /**
     * 使用用户帐号和Token 作为帐号信息进行登录
     *
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     */
    public void LoginWithAccountInfo(final String accountName, final String accountToken, String[] jumpAppIds, String[] jumpSessionIds,String callbackData,
                                     final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        UdbLoginReq2 request = new UdbLoginReq2();

        // A null or empty name fails with -101 before anything is sent.
        if (accountName == null || accountName.isEmpty()) {
            LogUtil.e(TAG, "User required!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-101));
            }
            return;
        }

        request.setUser(accountName);
        // Type 3 pairs the name with an account token instead of a password.
        request.setUserTokenType(3);

        request.setUserToken(accountToken);
        request.setDynamicTokenType(0);

        // 登陆成功后可以进入的 可以跳转服务器
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            request.setJumpAppIds(jumpAppIds);
        }
        // 登陆成功后可以进入的 可以跳转服务器的具体会话
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            request.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new LoginCallback("LoginWithAccountInfo", listener, request,startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 使用用户帐号和Token 作为账号信息进行登录
     *
     * @param callbackData  请求的附加数据, 最后会在结构体中返回
     */
    public void LoginWithAccountInfo(final String accountName, final String accountToken,String callbackData,
                                     final OnResultListener listener) {
        LoginWithAccountInfo(accountName, accountToken, null, null,callbackData, listener);
    }


    /**
     * 使用yyuid和OtpCode进行登录
     *
     * @param jumpAppIds    需要跳转的应用程序ID
     * @param jumpSessionIds 需要进入的会话ID 可以为null
     * @param callbackData  请求的附加数据, 最后会在结构体中返回
     */
    public void LoginWithOTP(long yyuid, final OtpCode otpCode, String[] jumpAppIds, String[] jumpSessionIds, String callbackData,
                             final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        UdbLoginReq2 request = new UdbLoginReq2();

        // Identifies the account by yyuid, as the ticket login does; type 4 carries the OtpCode
        // object as the user token.
        request.setYYuid(yyuid);
        request.setUserTokenType(4);

        request.setUserToken(otpCode);
        request.setDynamicTokenType(0);

        // 登陆成功后可以进入的 可以跳转服务器
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            request.setJumpAppIds(jumpAppIds);
        }
        // 登陆成功后可以进入的 可以跳转服务器的具体会话
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            request.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new LoginCallback("LoginWithOTP", listener, request,startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 使用yyuid和OtpCode进行登录
     *
     * @param callbackData  请求的附加数据, 最后会在结构体中返回
     */
    public void LoginWithOTP(long yyuid, final OtpCode otpCode, String callbackData,
                             final OnResultListener listener) {
         LoginWithOTP(yyuid, otpCode, null, null,callbackData, listener);
    }

    // ---------- getSMS -----------

    /**
     * 通过账号和密码获取短信验证码
     *
     * @param accountName 用户名，为空时使用当前暂存的账号
     * @param password    密码，为空时从缓存中查询
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     */
    public void GetSMSCodeByPwd(String accountName, String password,String callbackData, final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        // 两次请求间隔需超过60秒
        if (System.currentTimeMillis() - preSendSmsMills <= 60000L) {
            // Within 60 s of the last SMS reply, the listener gets -113 and nothing is sent.
            // Example: with the last reply at 1,000,000 ms, a call at 1,060,000 ms gives 60,000 <=
            // 60,000 and is refused, while a call at 1,060,001 ms passes. The network check runs
            // first, so an offline call gets -130 even inside the window.
            if (listener != null) {
                listener.onFail(ErrorCode.get(-113));
            }
            return;
        }

        String user = accountName;
        String userTokenStr = password;

        // With no name, only the account name is taken from the current account, which must pass
        // isLoginDataOK2 or the call fails with -105. Unlike LoginWithPassword, the password
        // argument is kept and is looked up below only when empty.
        if (user == null || user.isEmpty()) {
            if (!accountData.isLoginDataOK2()) {
                LogUtil.e(TAG, "No login account!");
                if (listener != null) {
                    listener.onFail(ErrorCode.get(-105));
                }
                return;
            }
            user = accountData.getAccount();
        }

        // Same lookup as LoginWithPassword: the other-app list, then the local store, with a name
        // match in the list ending the search.
        if (userTokenStr == null || userTokenStr.isEmpty()) {
            boolean foundAccoutInfo = false;
            if (otherAppAccountList != null) {
                for (AccountData info : otherAppAccountList) {
                    if (info != null && info.getAccount().equals(user)) {
                        userTokenStr = info.getPwd();
                        foundAccoutInfo = true;
                        break;
                    }
                }
            }
            if (!foundAccoutInfo) {
                AccountData usinfo = InfoStore.findAccount(user);
                if (usinfo != null) {
                    userTokenStr = usinfo.getPwd();
                }
            }
        }

        if (userTokenStr == null || userTokenStr.isEmpty()) {
            LogUtil.e(TAG, "Password required!");
            if (listener != null) {
                listener.onFail(ErrorCode.get(-102));
            }
            return;
        }

        UdbSendSmsReq2 request = new UdbSendSmsReq2();
        request.setUser(user);
        // Type 1 with the password, the same pairing the password login uses.
        request.setUserTokenType(1);
        request.setUserToken(userTokenStr);
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        // SendSmsCallback records the reply time that the 60-second check above reads.
        new Thread(new SocketTask(request, new SendSmsCallback(listener, request, startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 通过账号获取短信验证码，密码从缓存中查询
     *
     * @param accountName 用户名
     */
    public void GetSMSCodeByPwd(String accountName, String callbackdata,final OnResultListener listener) {
        // An empty password makes the main method look it up from the other-app list or the local
        // store.
        GetSMSCodeByPwd(accountName, "",callbackdata, listener);
    }

    /**
     * 使用当前暂存的账号获取短信验证码
     *
     * @param callbackdata 请求的附加数据, 最后会在结构体中返回
     */
    public void GetSMSCodeByPwd(String callbackdata, final OnResultListener listener) {
        // With an empty name and password, the current account's name is used and its password is
        // looked up by that name.
        GetSMSCodeByPwd("", "", callbackdata, listener);
    }


    /**
     * 通过登录过的帐号的ticket进行验证码请求
     *
     * @param yyuid   帐号
     * @param ticket      帐号登陆的ticket
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     */
    public void GetSMSCodeByTicket(long yyuid,byte[] ticket,String callbackData, final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        UdbSendSmsReq2 request = new UdbSendSmsReq2();
        // This variant skips the 60-second check that GetSMSCodeByPwd applies, though its reply
        // still updates the timestamp that check reads. Type 2 pairs the yyuid with the ticket
        // bytes.
        request.setYYuid(yyuid);
        request.setUserTokenType(2);
        request.setTicket(ticket);
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new SendSmsCallback(listener, request, startTimeMillis), startTimeMillis)).start();


    }

    /**
     * 通过帐号的accountName,accountToken进行验证码请求
     *
     * @param accountName 账户信息
     * @param accountToken     帐号Token
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     */
    public void GetSMSCodeByAccountInfo(String accountName, String accountToken, String callbackData,final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        UdbSendSmsReq2 request = new UdbSendSmsReq2();
        // Type 3 pairs the account name with its account token, as in LoginWithAccountInfo; this
        // path also skips the 60-second check.
        request.setUser(accountName);
        request.setUserTokenType(3);
        request.setUserToken(accountToken);
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new SendSmsCallback(listener, request, startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 通过帐号的otpcode 进行验证码请求
     * @param yyuid 帐号的yyuid
     * @param otpcode OTPCODE信息
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     */
    public void GetSMSCodeByOTP(long yyuid, OtpCode otpcode, String callbackData,final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        UdbSendSmsReq2 request = new UdbSendSmsReq2();

        // Type 4 with the OtpCode, as in LoginWithOTP; this path also skips the 60-second check.
        request.setYYuid(yyuid);
        request.setUserTokenType(4);
        request.setUserToken(otpcode);
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new SendSmsCallback(listener, request, startTimeMillis), startTimeMillis)).start();
    }

    // 登录结果的存储--
    private void accountMemory2(IUdbResult result, Object callbackData) {
        // Called by LoginCallback for every reply, before the listener runs. Extra data that is an
        // AccountData with a non-empty name replaces the current account even when the login
        // failed. Only a LoginAck2 with resCode 0 writes it to InfoStore and also calls
        // saveLoginInfo.
        LogUtil.d(TAG, " accountMemory2 setAccount = %s", accountData);
        if (callbackData != null && callbackData instanceof AccountData) {
            String account = ((AccountData) callbackData).getAccount();
            if (!TextUtils.isEmpty(account)) {
                accountData = (AccountData) callbackData;
                LogUtil.d(TAG, " accountMemory2 setAccount = %s", accountData);
                // A positive yyuid updates the cache. A yyuid of 0 or less is restored from the
                // cache when this name was seen before, so the saved record keeps its yyuid.
                if (accountData.getYyUid() > 0) {
                    uidMap.put(account, accountData.getYyUid());
                } else {
                    Long uid = uidMap.get(account);
                    if (uid != null) {
                        accountData.yyUid = uid;
                    }
                }
                LogUtil.d(TAG, " accountMemory2 yyuid = %s", accountData.yyUid);
                if (result != null && result instanceof LoginAck2) {
                    if (((LoginAck2) result).resCode == 0) {
                        LogUtil.e(TAG, " accountMemory2 存 yyuid = %s", accountData.yyUid);
                        InfoStore.saveAccount(accountData);
                        InfoStore.saveLoginInfo(1, account, 0);
                    } else {
                        LogUtil.e(TAG, " accountMemory2 没有存--错误码=%s yyuid = %s", ((LoginAck2) result).resCode, accountData.yyUid);
                    }
                } else {
                    LogUtil.e(TAG, " accountMemory2 没有存 yyuid = %s", accountData.yyUid);
                }

            }
        }
    }

    /**
     * 手机号登陆后存储是成功登陆时
     *
     * @param result
     * @param callbackData
     */
    private void accountMemory4(IUdbResult result, Object callbackData) {
        // Used after an SMS login. Any AccountData extra data becomes the current account, with no
        // name check and no use of the yyuid cache. It is saved only on an SMS2LoginResAck with
        // resCode 0, and saveLoginInfo is not called here.
        if (callbackData != null && callbackData instanceof AccountData) {
            accountData = (AccountData) callbackData;
            LogUtil.e(TAG, " accountMemory4 yyuid = %s", accountData.yyUid);
            if (result instanceof SMS2LoginResAck) {
                if (((SMS2LoginResAck) result).resCode == 0) {
                    LogUtil.e(TAG, " accountMemory4 存 yyuid = %s", accountData.yyUid);
                    InfoStore.saveAccount(accountData);
                } else {
                    LogUtil.e(TAG, " accountMemory4 没有存--错误码%d, yyuid = %s", ((SMS2LoginResAck) result).resCode, accountData.yyUid);
                }
            } else {
                LogUtil.e(TAG, " accountMemory4 没有存 yyuid = %s", accountData.yyUid);
            }

        }
    }

    // 注册成功后的存储--
    private void accountMemory_reg(IUdbResult result, Object callbackData) {

        // Same name check and yyuid cache as accountMemory2, but saving requires a
        // Register4PhoneAck with resCode 0, and a failed reply is not logged.
        if (callbackData != null && callbackData instanceof AccountData) {
            String account = ((AccountData) callbackData).getAccount();

            if (!TextUtils.isEmpty(account)) {
                accountData = (AccountData) callbackData;
                LogUtil.e(TAG, " accountMemory_reg setAccount = %s", accountData);
                if (accountData.getYyUid() > 0) {
                    uidMap.put(account, accountData.getYyUid());
                } else {
                    Long uid = uidMap.get(account);
                    if (uid != null) {
                        accountData.yyUid = uid;
                    }
                }
                LogUtil.e(TAG, " accountMemory_reg yyuid = %s", accountData.yyUid);
                if (result instanceof Register4PhoneAck) {
                    if (((Register4PhoneAck) result).resCode == 0) {
                        LogUtil.e(TAG, " accountMemory_reg into db yyuid = %s", accountData.yyUid);
                        InfoStore.saveAccount(accountData);
                        InfoStore.saveLoginInfo(1, account, 0);
                    }
                }
            }
        }
    }

    /**
     * 直接到第三方应用
     * @param yyUid
     * @param tagAppId
     * @param listener
     */
    public void ExchangeTicket(long yyUid, String tagAppId,
                               OnResultListener listener) {
        // Builds the jump code from stored data through TicketUtils; no SocketConnect call is
        // made.
        List<AccountData> appAccountDatas = InfoStore.getAccounts();

        AccountData findData = null;
        // The current account is used when its yyuid matches. If it has no access token, the first
        // stored account with that yyuid and a non-null token is used instead. Example: a current
        // account with yyuid 1001 and a null token, plus a stored 1001 entry holding a token,
        // selects the stored entry.
        if (accountData != null && yyUid == accountData.getYyUid()) {
            findData = accountData;
        }
        if (findData == null || findData.accessToken == null) {
            for (AccountData appData : appAccountDatas) {
                if (yyUid == appData.getYyUid() && appData.getAccessToken() != null) {
                    findData = appData;
                    break;
                }
            }
        }

        // Fails with -110 when no matching account with a non-empty access token was found.
        if (listener != null && (findData == null || findData.getAccessToken() == null || findData.getAccessToken().length() <= 0)) {
            listener.onFail(ErrorCode.get(-110));
            return;
        }
        byte[] otps = null;
        try {
            // The number of stored accounts is passed along with the chosen account. A
            // UdbException leaves otps null, which reaches the listener as -111.
            otps = TicketUtils.createJumpOtps(appAccountDatas.size(), findData, yyUid,
                    tagAppId);

        } catch (UdbException e) {
            e.getMessage();
            e.printStackTrace();
        }
        if (listener != null) {
            if (otps != null) {
                JumpCode jumpCode = new JumpCode();
                jumpCode.setOtps(otps);
                jumpCode.setTagappid(tagAppId);
                listener.onResult(jumpCode);
            } else {
                listener.onFail(ErrorCode.get(-111));
            }
        }
    }

    /**
     * 直接到第三方应用，获取ByteCode
     * @param yyUid
     * @param tagAppId
     */
    public JumpCode ExchangeTicketByte(long yyUid, String tagAppId) {
        // Chooses the account the same way as ExchangeTicket but returns the result directly.
        // Returns null when no account with that yyuid is found. If createJumpOtps throws, the
        // returned JumpCode carries the exception message and has neither otps nor a target app
        // id.
        List<AccountData> appAccountDatas = InfoStore.getAccounts();

        AccountData findData = null;
        if (accountData != null && yyUid == accountData.getYyUid()) {
            findData = accountData;
        }
        if (findData == null || findData.accessToken == null) {
            for (AccountData appData : appAccountDatas) {
                if (yyUid == appData.getYyUid() && appData.getAccessToken() != null) {
                    findData = appData;
                    break;
                }
            }
        }

        JumpCode jumpCode = null;
        if (findData != null) {
            jumpCode = new JumpCode();
            try {
                jumpCode.setOtps(TicketUtils.createJumpOtps(appAccountDatas.size(), findData, yyUid, tagAppId));
                jumpCode.setTagappid(tagAppId);
            } catch (UdbException e) {
                e.printStackTrace();
                jumpCode.setMsg(e.getMessage());
            }
        }
        return jumpCode;
    }

    /**
     * 本应用快速登陆
     *
     * @param yyUid
     * @param listener
     */
    public void ShortcutLogin(long yyUid,
                              OnResultListener listener) {

        // Uses the first stored account with this yyuid and a non-empty access token. Null
        // callback data makes LoginWithAccessToken fall back to the last reply's data. No match
        // fails with -110, and the network check runs only once a match is found.
        List<AccountData> appAccountDatas = InfoStore.getAccounts();
        for (AccountData appData : appAccountDatas) {
            if (yyUid == appData.getYyUid() && appData.accessToken != null && appData.accessToken.length() > 0) {
                LoginWithAccessToken(yyUid, appData.accessToken, null, null, null, listener);
                return;
            }
        }

        if (listener != null) {
            listener.onFail(ErrorCode.get(-110));
        }
    }

    /**
     * 本应用快速登陆
     *
     * @param yyUid
     * @param listener
     */
    public void ShortcutLogin(long yyUid, String[] jumpAppIds, String[] jumpSessionIds, OnResultListener listener) {
        // Same search as the two-argument form, with the jump targets passed on.
        List<AccountData> appAccountDatas = InfoStore.getAccounts();
        for (AccountData appData : appAccountDatas) {
            if (yyUid == appData.getYyUid() && appData.accessToken != null
                    && appData.accessToken.length() > 0) {
                LoginWithAccessToken(yyUid, appData.accessToken, jumpAppIds, jumpSessionIds, null,  listener);
                return;
            }
        }

        if (listener != null) {
            listener.onFail(ErrorCode.get(-110));
        }
    }

    /**
     * 本应用快速登陆
     *
     * @param yyUid
     * @param accessToken
     * @param jumpAppIds
     * @param jumpSessionIds
     * @param callbackData 请求的附加数据, 最后会在结构体中返回
     * @param listener
     */
    public void LoginWithAccessToken(long yyUid, String accessToken,
                                     String[] jumpAppIds, String[] jumpSessionIds, String callbackData, final OnResultListener listener) {
        //  network test
        if (checkNetWorkFail(listener))
            return;

        UdbLoginReq2 request = new UdbLoginReq2();
        request.setYYuid(yyUid);
        // Type 5 pairs the yyuid with an access token, such as the one ShortcutLogin reads from
        // the store.
        request.setUserTokenType(5);

        request.setUserToken(accessToken);

        request.setDynamicTokenType(0);

        // 登陆成功后可以进入的 可以跳转服务器
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            request.setJumpAppIds(jumpAppIds);
        }
        // 登陆成功后可以进入的 可以跳转服务器的具体会话
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            request.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null&&!callbackData.isEmpty()) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new LoginCallback("LoginWithAccessToken", listener, request,startTimeMillis), startTimeMillis)).start();
    }


    /**
     * 获取注册验证码
     *
     * @param phone    电话号码
     * @param listener 回调结果
     */
    public void registerGetSMSCode(String phone, final OnResultListener listener) {

        //  network test
        if (checkNetWorkFail(listener))
            return;

        // No callback data is set on this request; RegSmsCallback later adopts the reply's
        // strCallBack as the default callback data.
        UdbSendSmsReq4Reg request = new UdbSendSmsReq4Reg();
        request.setPhone(phone);

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new RegSmsCallback(listener, request, startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 手机注册
     *
     * @param phone    电话号码
     * @param pwd      注册登陆密码
     * @param smscode  验证码
     * @param callbackData  请求的附加数据, 最后会在结构体中返回
     * @param listener 回调结果
     */
    public void registerByPhone(String phone, String pwd, String smscode, String callbackData,
                                final OnResultListener listener) {
        // Fields are checked in order: phone (-104), password (-102), SMS code (-103). The first
        // empty one fails the call and nothing is sent. This path has no network check.
        if (StringUtils.isEmpty(phone)) {
            if (listener != null) {
                listener.onFail(ErrorCode.get(-104));
            }
            return;
        } else if (StringUtils.isEmpty(pwd)) {
            if (listener != null) {
                listener.onFail(ErrorCode.get(-102));
            }
            return;
        } else if (StringUtils.isEmpty(smscode)) {
            if (listener != null) {
                listener.onFail(ErrorCode.get(-103));
            }
            return;
        }

        UdbRegister4PhoneReq request = new UdbRegister4PhoneReq();

        request.setPhone(phone);
        request.setStrPwd(pwd);
        request.setStrSmsCode(smscode);

        // Only null falls back to the stored callback data; an empty string is sent as given.
        if (callbackData != null) {
            request.setCallbackData(callbackData);
        } else {
            request.setCallbackData(this.callbackData);
        }
        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new Register4PhoneCallback(listener, request, startTimeMillis), startTimeMillis)).start();
    }

    /**
     * 发送手机号登录的短信验证码
     *
     * @param phone
     * @param callbackData  请求的附加数据, 最后会在结构体中返回
     * @param listener
     */
    public void sendSMS4Login(String phone, String callbackData, final OnResultListener listener) {
        // A null or empty phone fails with -104. The 60-second gate is not applied here, and this
        // reply does not update it.
        sendSMS4LoginReq request = new sendSMS4LoginReq();
        if (StringUtils.isEmpty(phone)) {
            if (listener != null) {
                listener.onFail(ErrorCode.get(-104));
            }
            return;
        }
        request.setMobile(phone);
        if (callbackData != null) {
            request.setCallback_data(callbackData);
        } else {
            request.setCallback_data(this.callbackData);
        }
        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new Sms4LoginCallback(listener, request, startTimeMillis), startTimeMillis)).start();
    }


    // 使用手机号和短信验证码登录
    public void loginWithSms(String phone, String smscode, String picid, String piccode, String callbackData, final OnResultListener listener) {
        // Only the phone is checked (-104). Picture id and code are each set whenever non-null, so
        // an empty string is still set, unlike the paired check in LoginWithPassword.
        SMS2LoginReq request = new SMS2LoginReq();
        if (StringUtils.isEmpty(phone)) {
            if (listener != null) {
                listener.onFail(ErrorCode.get(-104));
            }
            return;
        }

        request.setMobile(phone);
        request.setSmscode(smscode);

        if (picid != null) {
            request.setPic_id(picid);
        }
        if (piccode != null) {
            request.setPic_code(piccode);
        }

        if (callbackData != null) {
            request.setCallback_data(callbackData);
        } else {
            request.setCallback_data(this.callbackData);
        }

        final long startTimeMillis = System.currentTimeMillis();
        new Thread(new SocketTask(request, new Sms2LoginCallback("loginWithSms", listener, request, startTimeMillis), startTimeMillis)).start();
    }

    // 以下当前 SDK内部类 --
    private final class LoginCallback implements ISocketCallBack {
        /**
         * Shared by every UdbLoginReq2 path; the tag names the public method in loginReport, and
         * the request is kept for the report fields.
         */
        private OnResultListener listener;
        private UdbLoginReq2 request;
        private String tag;
        /**
         * The constructor replaces this default with the caller's start time.
         */
        long startTime = System.currentTimeMillis();


        public LoginCallback(String tag, OnResultListener listener, UdbLoginReq2 request,long startTime) {
            this.listener = listener;
            this.request = request;
            this.startTime = startTime;
            this.tag = tag;
        }

        @Override
        public void onResult(IUdbResult rusult, Object callbackData) {
            // Only a LoginAck2 is reported and read for yyuid and callback data, but
            // accountMemory2 and the listener run for any result.
            if (rusult instanceof LoginAck2) {
                LoginAck2 ack = (LoginAck2) rusult;

                // The report uses the request's yyuid when it is positive (ticket, OTP or
                // access-token logins) and the reply's yyuid otherwise. Example: a password login
                // whose request yyuid is 0 and whose reply yyuid is 1001 reports 1001.
                String qyy = String.valueOf(request.yyuid > 0L ? request.yyuid : ack.yyuid);
                DataReport.loginReport(tag, this.request.user, qyy, null, ack.resCode + ack.reason,
                        describeLoginRequest(request), describeAck(ack.resCode, ack.reason, ack.yyuid));

                DataReport.Report_new("UdbLoginReq2", startTime, startTime, System.currentTimeMillis(), "" + qyy, request.user,
                        "" + request.userTokenType, "" + request.dynamicTokenType, ack.resCode + "", ack.reason, currip);
                String call = ack.callbackData;
                curryyuid = ack.yyuid + "";
                // Non-empty callback data from the reply becomes the default for later requests
                // and is persisted with the reply's yyuid; an empty value leaves the previous one
                // in place.
                if (call != null&&!call.isEmpty()) {
                    OpenUdbSdk.this.callbackData = call;
                    // 当前有call 才存储
                    if (OpenUdbSdk.this.callbackData != null) {
                        SharedPreferencesHelper.saveS_time(context, OpenUdbSdk.this.callbackData, curryyuid);
                    }
                }
            }

            // Runs before the listener, so getAccount and isLogin already reflect this reply when
            // the caller is notified.
            accountMemory2(rusult, callbackData);

            if (listener != null) {
                listener.onResult(rusult);
            }
        }

        @Override
        public void onFail(String errmsg) {

            // Failure reports use the request's yyuid as sent and -1 as the code, and leave the
            // current account untouched.
            DataReport.loginReport(tag, this.request.user, this.request.yyuid + "", null, "登陆失败" + errmsg, describeLoginRequest(request), "");
            DataReport.Report_new("UdbLoginReq2", startTime, startTime, System.currentTimeMillis(), "" + request.yyuid, request.user,
                    "" + request.userTokenType, "" + request.dynamicTokenType, "-1", errmsg, currip);
            if (listener != null)
                listener.onFail(errmsg);

        }

    }

    /**
     * Handles the phone registration reply: it reports the reply, adopts the reply's yyuid and
     * strSeq, stores the account through accountMemory_reg, then forwards the reply.
     */
    private final class Register4PhoneCallback implements ISocketCallBack {
        private OnResultListener listener;
        UdbRegister4PhoneReq request;
        long startTime = System.currentTimeMillis();

        public Register4PhoneCallback(OnResultListener listener, UdbRegister4PhoneReq reques, long startTime) {
            this.listener = listener;
            this.request = reques;
            this.startTime = startTime;
        }

        @Override
        public void onResult(IUdbResult result, Object callbackData) {
            if (result instanceof Register4PhoneAck) {
                Register4PhoneAck ack = (Register4PhoneAck) result;
                // curryyuid is updated before the report, so the report carries the new yyuid.
                curryyuid = ack.yyuid + "";

                DataReport.Report_new("UdbRegister4PhoneReq", startTime, startTime, System.currentTimeMillis(), "" + curryyuid, request.getPhone(),
                        "", "",
                        ack.resCode + "", ack.reason, currip);

                // Registration replies carry their callback data in strSeq. A non-empty value
                // becomes the default for later requests and is persisted with the yyuid.
                String call = ((Register4PhoneAck) result).strSeq;
                if (call != null&&!call.isEmpty()) {
                    OpenUdbSdk.this.callbackData = call;
                    // 当前有call 才存储
                    if (OpenUdbSdk.this.callbackData != null) {
                        SharedPreferencesHelper.saveS_time(context, OpenUdbSdk.this.callbackData, curryyuid);
                    }

                }
            }

            // Runs before the listener, as in LoginCallback, so the registered account is current
            // when the caller is notified.
            accountMemory_reg(result, callbackData);

            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onFail(String errmsg) {

            // curryyuid here is whatever an earlier reply set; before any reply it is null and is
            // reported as the text "null".
            DataReport.Report_new("UdbRegister4PhoneReq", startTime, startTime, System.currentTimeMillis(), "" + curryyuid, request.getPhone(), "", "", "-1", errmsg, currip);
            if (listener != null)
                listener.onFail(errmsg);

        }
    }

    /**
     * Callback for the login SMS request. It only reports and forwards, and changes no SDK state,
     * not even the SMS timestamp.
     */
    private final class Sms4LoginCallback implements ISocketCallBack {
        private OnResultListener listener;
        sendSMS4LoginReq request;
        long startTime = System.currentTimeMillis();

        public Sms4LoginCallback(OnResultListener listener, sendSMS4LoginReq requestt, long startTime) {
            this.listener = listener;
            this.request = requestt;
            this.startTime = startTime;
        }

        @Override
        public void onResult(IUdbResult result, Object callbackData) {
            if (result instanceof SendSMS4LoginResAck) {
                SendSMS4LoginResAck ack = (SendSMS4LoginResAck) result;


                DataReport.Report_new("SendSMS4LoginResAck", startTime, startTime, System.currentTimeMillis(), "" + "", request.getMobile(), "", "",
                        ack.resCode + "", ack.reason, currip);

            }

            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onFail(String errmsg) {

            DataReport.Report_new("SendSMS4LoginResAck", startTime, startTime, System.currentTimeMillis(), "" + "", request.getMobile(), "", "", "-1", errmsg, currip);
            if (listener != null)
                listener.onFail(errmsg);
        }
    }

    /**
     * Callback for the SMS login. It follows LoginCallback but works with SMS2LoginResAck and
     * stores the account through accountMemory4.
     */
    private final class Sms2LoginCallback implements ISocketCallBack {
        private OnResultListener listener;
        private SMS2LoginReq request;
        long startTime = System.currentTimeMillis();
        private String tag;

        public Sms2LoginCallback(String tag, OnResultListener listener, SMS2LoginReq request, long startTime) {
            this.listener = listener;
            this.request = request;
            this.startTime = startTime;
            this.tag = tag;
        }

        @Override
        public void onResult(IUdbResult result, Object callbackData) {
            if (result instanceof SMS2LoginResAck) {
                SMS2LoginResAck ack = (SMS2LoginResAck) result;
                // These reports have no account name, so the phone number goes in the user field.
                DataReport.loginReport(tag, this.request.getMobile(), ack.yyuid + "", null, ack.resCode + ack.reason,
                        "mobile=" + request.getMobile(), describeAck(ack.resCode, ack.reason, ack.yyuid));
                DataReport.Report_new("SMS2LoginReq", startTime, startTime, System.currentTimeMillis(), "" + "", request.getMobile(), "",
                        "" + "",
                        ack.resCode + "", ack.reason, currip);

                // Callback data is handled the same way as in LoginCallback: a non-empty value
                // becomes the default and is persisted with the reply's yyuid.
                String call = ack.callbackData;
                curryyuid = ack.yyuid + "";
                if (call != null&&!call.isEmpty()) {
                    OpenUdbSdk.this.callbackData = call;
                    if (OpenUdbSdk.this.callbackData != null) {
                        SharedPreferencesHelper.saveS_time(context, OpenUdbSdk.this.callbackData, curryyuid);
                    }
                }
            }

            // accountMemory4 runs before the listener, so the account that logged in by SMS is
            // current when the caller is notified.
            accountMemory4(result, callbackData);

            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onFail(String errmsg) {
            // The failure is reported with -1 and the phone number; the current account is not
            // changed.
            DataReport.loginReport(tag, request.getMobile(), "", null, "登陆失败" + errmsg, "mobile=" + request.getMobile(), "");
            DataReport.Report_new("UdbLoginReq2", startTime, startTime, System.currentTimeMillis(), "" + "", request.getMobile(),
                    "", "",
                    "-1", errmsg, currip);

            if (listener != null)
                listener.onFail(errmsg);
        }
    }

    /**
     * Callback for the registration SMS request.
     */
    private final class RegSmsCallback implements ISocketCallBack {
        private OnResultListener listener;
        UdbSendSmsReq4Reg request;
        long startTime = System.currentTimeMillis();

        // 获取注册验证码
        public RegSmsCallback(OnResultListener listener, UdbSendSmsReq4Reg request, long startTime) {
            this.listener = listener;
            this.request = request;
            this.startTime = startTime;
        }

        @Override
        public void onResult(IUdbResult result, Object callbackData) {
            // The timestamp is updated for any reply before the type check, which restarts the
            // 60-second window that GetSMSCodeByPwd reads.
            preSendSmsMills = System.currentTimeMillis();
            // The listener is called only for a SendSmsCode4RegAck.
            if (result != null && result instanceof SendSmsCode4RegAck) {
                SendSmsCode4RegAck ack = (SendSmsCode4RegAck) result;
                DataReport.Report_new("UdbSendSmsReq4Reg", startTime, startTime, System.currentTimeMillis(),
                        "",
                        request.getPhone(),
                        "",
                        "",
                        ack.resCode + "", ack.reason, currip);
                String call = ack.strCallBack;
                if (call != null&&!call.isEmpty()) {
                    OpenUdbSdk.this.callbackData = call;
                    // Persisting also needs curryyuid, which stays null until a login or
                    // registration reply sets it; the in-memory default is updated either way.
                    if (OpenUdbSdk.this.callbackData != null && curryyuid != null) {
                        SharedPreferencesHelper.saveS_time(context, OpenUdbSdk.this.callbackData, curryyuid);
                    }
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }

        @Override
        public void onFail(String errmsg) {

            DataReport.Report_new("UdbSendSmsReq4Reg", startTime, startTime, System.currentTimeMillis(),
                    "",
                    request.getPhone(),
                    "",
                    "",
                    "-1", errmsg, currip);
            if (listener != null)
                listener.onFail(errmsg);
        }
    }

    /**
     * Callback shared by all four UdbSendSmsReq2 variants.
     */
    private final class SendSmsCallback implements ISocketCallBack {
        private OnResultListener listener;
        UdbSendSmsReq2 request;
        long startTime = System.currentTimeMillis();

        // 获取验证码
        public SendSmsCallback(OnResultListener listenerr, UdbSendSmsReq2 request, long startTime) {
            this.listener = listenerr;
            this.request = request;
            this.startTime = startTime;
        }

        @Override
        public void onResult(IUdbResult result, Object callbackData) {
            // Every reply, successful or not, restarts the 60-second window that GetSMSCodeByPwd
            // checks; a connection failure in onFail does not restart it.
            preSendSmsMills = System.currentTimeMillis();
            if (result instanceof SendSmsCodeAck2) {
                SendSmsCodeAck2 ack = (SendSmsCodeAck2) result;


                // Reports the request's yyuid and user, whichever of the two the request used to
                // identify the account.
                DataReport.Report_new("UdbSendSmsReq2", startTime, startTime, System.currentTimeMillis(),
                        request.yyuid + "",
                        request.user,
                        "",
                        "" + request.userTokenType,
                        ack.resCode + "", ack.reason, currip);

            }

            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onFail(String errmsg) {
            DataReport.Report_new("UdbSendSmsReq2", startTime, startTime, System.currentTimeMillis(),
                    request.yyuid + "",
                    request.user,
                    "",
                    "" + request.userTokenType,
                    "-1", errmsg, currip);
            if (listener != null)
                listener.onFail(errmsg);
        }
    }

    /**
     * Runnable wrapper that lets each request method run SocketConnect.connect on a new thread; it
     * only carries the request, the callback and the start time.
     */
    private final class SocketTask implements Runnable {
        private ISocketParams params;
        private ISocketCallBack callback;
        long startTime;

        public SocketTask(ISocketParams params, ISocketCallBack callback, long startTime) {
            this.params = params;
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            SocketConnect.INSTANCE.connect(params, callback, startTime);
        }
    }


}
