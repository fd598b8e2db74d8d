package com.letv.android.sdk.play.parser;

import com.letv.http.bean.LetvBaseBean;

import java.util.ArrayList;

/**
 * 播放记录列表
 */
public class PlayRecordList extends ArrayList<PlayRecord> implements LetvBaseBean {


}
