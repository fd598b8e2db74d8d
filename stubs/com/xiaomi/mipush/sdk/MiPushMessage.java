/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): no push service here; registration never completes.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
