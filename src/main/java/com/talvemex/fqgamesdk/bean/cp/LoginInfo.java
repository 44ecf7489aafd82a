package com.talvemex.fqgamesdk.bean.cp;

/**
 * 登录成功后回调给游戏的信息
 */
public class LoginInfo {
    private final String uid;
    private final String token;
    private final boolean whiteList;

    public LoginInfo(String uid, String token, boolean whiteList) {
        this.uid = uid;
        this.token = token;
        this.whiteList = whiteList;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isWhiteList() {
        return whiteList;
    }

    @Override
    public String toString() {
        return "LoginInfo{uid=" + uid + ", token=" + token + ", whiteList=" + whiteList + "}";
    }
}
