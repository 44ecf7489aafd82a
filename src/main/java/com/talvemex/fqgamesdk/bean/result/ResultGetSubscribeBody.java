package com.talvemex.fqgamesdk.bean.result;

/**
 * 订阅查询返回：status 为 "1" 表示已订阅
 */
public class ResultGetSubscribeBody {
    private String status;

    public String getStatus() {
        return status;
    }
}
