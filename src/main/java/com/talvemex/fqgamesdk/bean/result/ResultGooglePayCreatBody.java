package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;

/**
 * Google 下单返回：address 非空且不是订阅时跳转网页支付；isSub 为 1 表示订阅商品
 */
public class ResultGooglePayCreatBody {
    private String orderId;
    private String address;
    private int isSub;
    private JsonObject product;

    public String getOrderId() {
        return orderId;
    }

    public String getAddress() {
        return address;
    }

    public int getIsSub() {
        return isSub;
    }

    public JsonObject getProduct() {
        return product;
    }
}
