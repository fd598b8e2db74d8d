/*
 * Takes a broadcast carrying token bytes and a PushType string, binds the token to the current
 * user id through PushMgr, and logs the outcome.
 */
package com.yy.mobile.ui.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.util.log.MLog;
import com.yy.pushsvc.PushMgr;
import com.garvato.core.CoreManager;

public class YYTokenReceiver extends BroadcastReceiver {

    public YYTokenReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without a token extra are ignored; any failure inside, including reading the
        // user id, is only logged.
        if(intent.hasExtra("token")){
            try{
                byte[] token = intent.getByteArrayExtra("token");
                // The user id is converted to text because appBind takes the account as a string.
                String account = String.valueOf(CoreManager.getAuthCore().getUserId());
                if(token!=null){
                    PushMgr.getInstace().appBind(account,token);
                }
                String type = intent.getStringExtra("PushType");
                MLog.info("YYTokenReceiver","YYTokenReceiver intent contains type:"+type+"  token ="+new String(token,"UTF-8")+" account:"+account);
            }catch (Throwable ex){
                MLog.error("YYTokenReceiver",ex);
            }

        }
     }
}
