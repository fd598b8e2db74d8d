/*
 * Serializable holder for a sharing user's uid, moment id, nickname, share time and removed flag.
 * The five-argument constructor fills these fields, while formatShareTimeStr is never set here and
 * stays null until a caller assigns it.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

public class BoxShareUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long yyuid = 0l;
    public long momId = 0l;
    public String nickName = "";
    public int shareTime = 0;
    public boolean isRemoved = false;
    public String formatShareTimeStr;

    public BoxShareUserInfo() {
    }

    public BoxShareUserInfo(long yyuid, long momid, String nickName, int shareTime, boolean isRemoved) {
        this.yyuid = yyuid;
        this.momId = momid;
        this.nickName = nickName;
        this.shareTime = shareTime;
        this.isRemoved = isRemoved;
    }
}
