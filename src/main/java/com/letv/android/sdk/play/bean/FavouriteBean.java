package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

/**
 * 用于保存收藏结果，占位
 */
public class FavouriteBean implements LetvBaseBean {

}
