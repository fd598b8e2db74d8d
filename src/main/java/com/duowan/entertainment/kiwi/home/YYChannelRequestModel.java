/*
 * Request parameters for the channel live list: a sub-channel code and page number under data code
 * "1001", or a page number alone.
 */
package com.duowan.entertainment.kiwi.home;

public class YYChannelRequestModel extends YYChannelBaseModel {

    public YYChannelRequestModel(String subDataCode, int page) {

        put("dataCode", "1001");
        put("subDataCode", subDataCode);
        put("page", page);

    }

    public YYChannelRequestModel(int page) {

        put("page", page);

    }

}
