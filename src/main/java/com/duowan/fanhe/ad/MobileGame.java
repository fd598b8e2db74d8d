/*
 * Response carrying a list of AdEntity items on top of BaseResponse.
 */
package com.duowan.fanhe.ad;

import com.duowan.fanhe.base.model.BaseResponse;

import java.util.ArrayList;

public class MobileGame extends BaseResponse {
    public ArrayList<AdEntity> list;
}
