/*
 * Tracks the logged-in user's recharge orders and cached balance. The constructor registers the
 * instance as a core client, so pay-core callbacks reach it. A caller sets the current order with
 * setOrderId, then verifyRechargeOrder posts a delayed verifyOrder on the main thread. The
 * onVerifyOrder reply goes to onOrderVerifyAck, which refreshes the balance on success or
 * schedules another check with a longer delay. Balances return through onBalance, are rounded to
 * two decimals and stored under YB_CACHE in per-user preferences, where getYBValue reads them.
 * Order id, retry count, retry interval and the order map are changed inside synchronized methods
 * or blocks.
 */
package com.yy.mobile.ui.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class YYPayUtils {
    /** platform string for wx */
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";

    /**
     * User last passed to setCurrentUID; a change clears isQueryBalance so getYBValue queries
     * again.
     */
    private long mCurrentUID = 0;
    private String mOrderId = null;

    /**
     * Failed verification replies so far for the tracked order; set back to 0 on success or after
     * the last retry.
     */
    private int mCurrentRetryCount = 0;
    /**
     * Maps each tracked order id to the user id logged in when setOrderId registered it; replies
     * for orders missing here, or registered by another user, are ignored.
     */
    private Map<String, Long> mOrderMap = new HashMap<String, Long>();
    /**
     * Main-looper handler, so delayed verification runs on the UI thread whichever thread calls
     * verifyRechargeOrder.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Step of the retry delay in milliseconds: the nth retry waits n times this, giving 10, 20 and
     * 30 seconds with the retry limit below.
     */
    private static final int RECHARGE_VERIFY_ORDER_INTERVAL = 10 * 1000;
    private static final int RECHARGE_VERIFY_ORDER_RETRY_MAX = 3;

    public static final String YB_CACHE = "yb_cache";

    /**
     * singleton
     */
    private static YYPayUtils mInstance;
    /**
     * Delay in milliseconds used by verifyRechargeOrder; starts at 1 so the first check runs
     * almost at once.
     */
    private int mCurrentRetryInterval = 1;

    public synchronized int getCurrentRetryInterval() {
        return mCurrentRetryInterval;
    }

    public synchronized void setCurrentRetryInterval(int currentRetryInterval) {
        mCurrentRetryInterval = currentRetryInterval;
    }

    /**
     * Whether a balance query was sent since the current user was set; while it is true and the
     * cache holds a value, getYBValue sends no new query.
     */
    protected boolean isQueryBalance;

    public static YYPayUtils getInstance() {
        if (mInstance == null)
            mInstance = new YYPayUtils();
        return mInstance;
    }

    public YYPayUtils() {
        CoreManager.addClient(this);
        mPayCore = CoreFactory.getCore(IPayCore.class);
    }

    private IPayCore mPayCore;

    public static void startYYPayStoreActivity(Context context, Class<?> actClass) {
        // Opens the recharge screen through NavigationUtils with the flag false.
        NavigationUtils.toRechargeActivity(context, false);
    }

    /**
     * on order verify
     *
     * @param code
     * @param orderId
     * @param statusMsg
     */
    @CoreEvent(coreClientClass = IPayClient.class)
    public void onVerifyOrder(int code, String orderId, String statusMsg) {
        MLog.verbose(this, "Alex onOrderVerify code: %d, orderId: %s, statusMsg: %s", code, orderId, statusMsg);
        // All handling, including the check that the order still belongs to the current user,
        // happens in onOrderVerifyAck.
        onOrderVerifyAck(code, orderId);
    }

    @CoreEvent(coreClientClass = IPayClient.class)
    public void onBalance(int code, long uid, double balance, String statusMsg) {
        MLog.verbose(this, "onBalance code: %d, uid: %d, balance: %f, statusMsg: %s", code, uid, balance, statusMsg);
        // Only a code of 1 for the logged-in user is cached; any other code or user is just
        // logged.
        if (code == 1) {
            long myUid = CoreManager.getAuthCore().getUserId();
            if (uid == myUid) {
                // new BigDecimal(double) takes the exact binary value, so half-up rounding to two
                // places turns 3.5 into "3.50" but 1.005, stored slightly below 1.005, into
                // "1.00".
                BigDecimal bigDecimal = new BigDecimal(balance);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

                AccountPref pref = AccountPref.instance(uid);
                pref.putString(YB_CACHE, bigDecimal.toString());

                // onYBQueryAck repeats the same rounding and write, keyed by the auth core's user,
                // which the check above made equal to uid.
                onYBQueryAck(balance);
            } else {
                MLog.error(this, "uid not equal getMyUid");
            }
        } else {
            MLog.error(this, "onBalance code: %d, uid: %d, balance: %f, statusMsg: %s", code, uid, balance, statusMsg);
        }
    }

    @CoreEvent(coreClientClass = IPayClient.class)
    public void onRecharge(IPayCore.PayType payType, int code, String orderId, String payUrl, String statusMsg) {
        MLog.debug(this, "onRecharge code = " + code);
        // Only the outcome statistic is sent: code 1 sends a success event, -1 a failure event,
        // any other code nothing.
        if (code == 1) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "PaySucceed");
        } else if (code == -1) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "PayFailure");
        }
    }

    /**
     * Puts retry state back to its start: count 0 and a 1 ms first delay.
     */
    public synchronized void resetRechargeVerifyParam() {
        mCurrentRetryCount = 0;
        setCurrentRetryInterval(1);
    }

    public synchronized void setCurrentUID(long uid) {
        // Clearing isQueryBalance only on a real change keeps repeated calls with the same uid
        // from forcing new queries.
        if (mCurrentUID != uid) {
            mCurrentUID = uid;
            isQueryBalance = false;
        }
    }

    public synchronized void setOrderId(String orderId) {
        // Nothing happens when orderId equals the current one. Otherwise the new id is registered
        // against the current user and the previous id leaves the map, so late replies for the old
        // order are ignored; passing null just drops the old order.
        if (mOrderId == null || !mOrderId.equals(orderId)) {
            if (orderId != null && !mOrderMap.containsKey(orderId)) {
                mOrderMap.put(orderId, CoreManager.getAuthCore().getUserId());
            }
            if (mOrderId != null) {
                mOrderMap.remove(mOrderId);
            }
            mOrderId = orderId;
            MLog.verbose(this, "new order id is " + orderId);
        }
    }

    public synchronized String getOrderId() {
        return mOrderId;
    }

    public synchronized String getYBValue() {
        // With no user logged in (uid 0) it returns "0.00" and sends no query. Otherwise it
        // returns the cached string as read and, if no query was sent for this user yet or the
        // cache is null or empty, calls queryBalance; the fresh value is seen only on a later
        // call, after onBalance stores it.
        long uid = CoreManager.getAuthCore().getUserId();
        String ybValue = "";
        if (uid == 0) {
            ybValue = "0.00";
        } else {
            AccountPref pref = AccountPref.instance(uid);
            ybValue = pref.getString(YB_CACHE);

            if (!isQueryBalance || ybValue == null || ybValue.equals("")) {
                isQueryBalance = true;
                MLog.info(this, "getYBValue queryBalance = " + uid);
                mPayCore.queryBalance(uid);
            }
            MLog.verbose(this, ("getYBValue from pref = " + ybValue));
        }

        return ybValue;
    }

    public void queryMyAccountBalanceImmediately() {
        mPayCore.queryBalance(CoreManager.getAuthCore().getUserId());
    }

    public void verifyRechargeOrder() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mOrderId is read when the runnable runs, not when it is posted, so an order set
                // in between is the one verified; a null or empty id skips the call.
                if (!StringUtils.isNullOrEmpty(mOrderId)) {
                    mPayCore.verifyOrder(mOrderId);
                }
            }
        }, getCurrentRetryInterval());
    }

    public void onYBQueryAck(final Double balance) {
        BigDecimal bigDecimal = new BigDecimal(balance);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

        AccountPref pref = AccountPref.instance(CoreManager.getAuthCore().getUserId());
        pref.putString(YB_CACHE, bigDecimal.toString());

        MLog.verbose("paydev", ("onBalance save to accountPref = " + bigDecimal));
    }

    /**
     * With repeated failures the count goes 0→1, 1→2, 2→3, posting retries after 10 s, 20 s and 30
     * s; the fourth failure finds 3 < 3 false, resets state, stops tracking the order and sends
     * the failure statistic.
     */
    public void onOrderVerifyAck(final Integer code, final String orderId) {
        synchronized (this) {
            // A reply counts only if its order is still tracked and was registered by the user
            // logged in now.
            if (mOrderMap.containsKey(orderId) && mOrderMap.get(orderId).longValue() == CoreManager.getAuthCore().getUserId()) {
                if (code == 1) {
                    resetRechargeVerifyParam();
                    queryMyAccountBalanceImmediately();
                    MLog.verbose(this, "recharge verify success, query balance now.");
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "PaySucceed");
                } else {
                    if (mCurrentRetryCount++ < RECHARGE_VERIFY_ORDER_RETRY_MAX) {
                        setCurrentRetryInterval(mCurrentRetryCount * RECHARGE_VERIFY_ORDER_INTERVAL);
                        verifyRechargeOrder();
                        MLog.verbose(this, "retry verify again,current count is " + mCurrentRetryCount);
                    } else { // timeout
                        resetRechargeVerifyParam();
                        mOrderMap.remove(orderId);
                        MLog.verbose(this, "verify timeout!");
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "PayFailure");
                    }
                }

            } else {
                MLog.verbose(this, "invalid order. maybe user generate a new order, or user switched.");
            }
        }
    }
}
