package com.talvemex.fqgamesdk.bean.result;

/**
 * 小米下单返回
 */
public class ResultMiPayCreatBody {
    private String orderId;
    private String productId;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
