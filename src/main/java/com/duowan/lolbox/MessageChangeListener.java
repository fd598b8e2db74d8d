/*
 * Refreshes the tool tab's badges when MessageModel posts message 1 or 7. On message 6 it
 * refreshes only when the read item's type is -3, -4 or -5; other types are ignored.
 */
package com.duowan.lolbox;

import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

import java.util.List;

class MessageChangeListener extends ServiceListener {
    
    MessageChangeListener(LolBoxToolMainActivity act) {
        this.activity = act;
    }
    final LolBoxToolMainActivity activity;
    
    @ReceiveMessage(message = 1)
    public void onMessageChange() {
        activity.refreshBadges();
    }
    
    @ReceiveMessage(message = 7)
    public void onReceivedPublicMessage(List msgs) {
        activity.refreshBadges();
    }
    
    @ReceiveMessage(message = 6)
    public void onRecentMessageRead(int type, long id) {
        if(type == -3
                || type == -4
                || type == -5){
            activity.refreshBadges();
        }
    }


}
