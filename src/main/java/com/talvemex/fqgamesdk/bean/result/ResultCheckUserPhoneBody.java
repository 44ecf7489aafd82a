package com.talvemex.fqgamesdk.bean.result;

/**
 * 手机号检查返回：status 为 "true" 表示该手机号已注册
 */
public class ResultCheckUserPhoneBody {
    private String status;

    public String getStatus() {
        return status;
    }
}
