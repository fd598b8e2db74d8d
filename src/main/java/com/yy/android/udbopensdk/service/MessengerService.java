/*
 * Bound service that answers client requests over a Messenger. onBind hands out the binder of a
 * Messenger wrapping the handler. The handler replies to what-code 3 with a Bundle holding the
 * package name, a fixed activity name and the stored accounts converted to transferable form.
 * Codes 1 and 2 only log, and any other code falls through to the default Handler handling. The
 * reply Messenger from the latest code-3 request is kept in a field.
 */
package com.yy.android.udbopensdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.yy.android.udbopensdk.db.AccountFactory;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;

import java.io.Serializable;
import java.util.List;

public class MessengerService extends Service {

    private String tag = "MessengerService";

    private Messenger clientMessenger;
    /**
     * This Handler is built with no Looper argument, so it is tied to the looper of the thread
     * that constructs the service, and it processes incoming client messages one at a time.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(tag, "handleMessage");
            switch (msg.what) {
                // register client
                case 1:
                    LogUtil.i(tag, " register client ");
                    break;
                // unregister client
                case 2:
                    LogUtil.i(tag, " unRegister client");
                    break;
                // request for the account list, answered through msg.replyTo
                case 3:
                    try {
                        // The reply carries the same what-code 3 as the request it answers.
                        Message sendMsg = Message.obtain(null, 3);
                        Bundle bundle = new Bundle();
                        // 获取该服务 的上下文
                        Context context = MessengerService.this.getApplicationContext();
                        if (context != null) {
                            bundle.putString("packageName", context.getPackageName());
                            bundle.putString("activityName", "BindActivity");
                            // 初始化数据库操作对象
                            AccountFactory.INSTANCE.initDb(context);
                            List<AccountData> list = AccountFactory.INSTANCE.getAccountList();
                            List<TransferAccount> listTransfer = convertAccounts(list);
                            LogUtil.i(tag, " list = " + list.size());
                            // The list returned by the conversion is cast to Serializable so it
                            // can go into the Bundle. Only RemoteException is caught in this
                            // block.
                            bundle.putSerializable("accountList", (Serializable) listTransfer);
                        } else {
                            LogUtil.i(tag, "Context == null ");
                        }

                        // A null context still produces a reply, but with an empty bundle.
                        sendMsg.setData(bundle);

                        // This field is overwritten on each request, so only the latest
                        // requester's Messenger is kept. A request without replyTo gets no answer.
                        clientMessenger = msg.replyTo;
                        LogUtil.i(tag, " is Null " + (null == clientMessenger));
                        if (clientMessenger != null) {
                            clientMessenger.send(sendMsg);
                        }
                    } catch (RemoteException e) {
                        // A failed send, for example after the client process has died, is only
                        // printed, and the handler carries on.
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Bound clients send their messages through this Messenger's binder into the handler above.
     */
    private Messenger messenger = new Messenger(handler);

    @Override public void onCreate() {
        super.onCreate();
        LogUtil.i(tag, "service start...");
    }

    /**
     * Delegates the conversion of stored AccountData into TransferAccount objects to
     * AccountTransferUtils.
     */
    private List<TransferAccount> convertAccounts(List<AccountData> list) {
        return AccountTransferUtils.toTransferAccounts(list);
    }

    @Override public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, so all clients share one handler and one
        // clientMessenger field.
        return messenger.getBinder();
    }

    @Override public void onDestroy() {
        LogUtil.i(tag, "onDestroy");
        // Drops the reference to the Messenger once the service is torn down.
        messenger = null;
        super.onDestroy();
    }

    @Override public boolean onUnbind(Intent intent) {
        LogUtil.i(tag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override public void onRebind(Intent intent) {
        LogUtil.i(tag, "onRebind");
    }
}
