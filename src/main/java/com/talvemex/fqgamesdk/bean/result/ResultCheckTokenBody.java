package com.talvemex.fqgamesdk.bean.result;

/**
 * token 校验返回：仍有效的 token
 */
public class ResultCheckTokenBody {
    private String token;

    public String getToken() {
        return token;
    }
}
