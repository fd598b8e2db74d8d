/*
 * Lazily creates a host implementation by reflection and forwards received single-chat messages to
 * it. When no host can be loaded, it does nothing.
 */
package com.duowan.imbox;

import com.duowan.imbox.db.SingleMessage;

import java.util.List;

public class HostApi {
    static IHostApi mTrunkHost;

    public static  IHostApi getHost(){
        if(mTrunkHost == null){
            try {
                Class<?> clz = Class.forName("com.duowan.fanhe.module_serv.ImServ");
                mTrunkHost =  (IHostApi)clz.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mTrunkHost;
    }

    public interface IHostApi{
        void receiveSingleMessageEvent(List<SingleMessage> smsgs) ;
    }

    public static void receiveSingleMessageEvent(List<SingleMessage> smsgs){
        IHostApi api =   getHost();
        // With no host available, the messages are dropped without any signal to the caller.
        if(api != null){
            api.receiveSingleMessageEvent(smsgs);
        }
    }
}
