/*
 * Status record with time, url, status and name, plus the SP_KEY string constant.
 */
package com.duowan.fanhe.ad;

import com.duowan.fanhe.base.BaseEntity;

public class GameStatus extends BaseEntity {
    public static final String SP_KEY = "GameStatus";
    public long time;
    public String url;
    public int status;
    public String name;
}
