/*
 * Serializable root for the beans, carrying a notice alert that stays null until setNotice.
 */
package com.duowan.bbs.bean;

import java.io.Serializable;

/**
 * Base object with a notice alert
 */
public abstract class Base
        implements Serializable
{

    protected NoticeAlert notice;

    public final NoticeAlert getNotice() {
        return notice;
    }

    public final void setNotice(NoticeAlert notice) {
        this.notice = notice;
    }

}
