/*
 * Product entry with name and price held as strings; four more fields are deprecated, and either
 * constructor leaves the unset fields null.
 */
package com.garvato.core.pay;

public class ProductInfo {

    public String name;                //产品名称
    public String price;                 //产品的单价

    @Deprecated
    public String productId;          //产品的ID，不再用
    @Deprecated
    public String store;              // 产品的库存，不再用
    @Deprecated
    public String currencyCode;       // 货币码
    @Deprecated
    public String date;               // 展示日期

    public ProductInfo() {

    }

    public ProductInfo(String name, String price) {
        this.name = name;
        this.price = price;
    }

}
