/*
 * Runs the Alipay SDK's pay call on an io thread, then on the main thread reads the resultStatus
 * out of the SDK's reply string and turns it into one PayerHelper call for the ALIPAY type. An
 * empty url fails at once without starting the SDK, and an exception in the pay call also ends in
 * payError. Each call to check starts one separate payment; the Activity is the only state kept
 * between calls.
 */
package com.duowan.fanhe.wallet.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.duowan.fanhe.wallet.PayerHelper;
import com.duowan.fanhe.wallet.model.PayResultEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Pays an order with the Alipay SDK and reports the outcome through PayerHelper: 9000 is paid,
 * 8000 waits for Alipay's confirmation, 6001 is cancelled, 6002 a network failure, else an error.
 */
public class AlipayPayer {
    /**
     * The Activity each PayTask is built with.
     */
    private final Activity activity;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    /** Opens the payment the order's url describes (PayTask blocks, so it runs off the main thread). */
    public void check(final String url) {
        // TextUtils.isEmpty is true for null as well as "", so both report an error before any
        // thread work starts.
        if (TextUtils.isEmpty(url)) {
            PayerHelper.payError(PayResultEvent.PayType.ALIPAY);
            return;
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The reply is emitted once and the stream completes, so the success action runs
                // once per check.
                subscriber.onNext(new PayTask(activity).pay(url, true));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                // A reply "resultStatus={6001};memo={}" gives "6001" and lands in payCancel; a
                // null or malformed reply gives null, matching no code, so it falls to payError.
                String status = resultStatus(result);
                if ("9000".equals(status)) {
                    PayerHelper.paySuccess(PayResultEvent.PayType.ALIPAY);
                } else if ("8000".equals(status)) {
                    PayerHelper.doCallbackWaiting();
                } else if ("6001".equals(status)) {
                    PayerHelper.payCancel(PayResultEvent.PayType.ALIPAY);
                } else if ("6002".equals(status)) {
                    PayerHelper.payNetworkError(PayResultEvent.PayType.ALIPAY);
                } else {
                    PayerHelper.payError(PayResultEvent.PayType.ALIPAY);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An exception thrown by PayTask inside create is delivered here on the main
                // thread.
                PayerHelper.payError(PayResultEvent.PayType.ALIPAY);
            }
        });
    }

    /** The resultStatus of a reply such as "resultStatus={9000};memo={};result={...}". */
    static String resultStatus(String result) {
        // A null reply is treated like one without a status.
        if (result == null) {
            return null;
        }
        // For "resultStatus={9000};memo={}" the first part matches, so later parts are never
        // looked at.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Strips the 14-character prefix and the closing brace: "resultStatus={9000}"
                // becomes "9000", "resultStatus={}" becomes "".
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }
}
