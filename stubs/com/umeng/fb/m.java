/*
 * Stand-in for Umeng feedback (com.umeng.fb): the obfuscated build's name of FeedbackAgent; the
 * conversation is the plain ConversationActivity, nothing is sent.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.UserInfo;
import com.umeng.fb.model.h;

public class m extends FeedbackAgent {
    private final Context context;

    public m(Context context) {
        super(context);
        this.context = context;
    }

    /** getUserInfo, as the obfuscated build's model class; null while none is set. */
    public h c() {
        UserInfo info = getUserInfo();
        if (info == null || info instanceof h) {
            return (h) info;
        }
        h copy = new h();
        copy.a(info.getContact());
        return copy;
    }

    public void a(h info) {
        setUserInfo(info);
    }

    /** Opens the feedback conversation. */
    public void e() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
