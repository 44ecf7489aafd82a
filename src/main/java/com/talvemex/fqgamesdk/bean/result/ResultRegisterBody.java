package com.talvemex.fqgamesdk.bean.result;

/**
 * 注册返回（游客或账号注册）；isRegister 为本次新建了账号
 */
public class ResultRegisterBody {
    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private boolean whiteList;
    private boolean register;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public boolean isWhiteList() {
        return whiteList;
    }

    public boolean isRegister() {
        return register;
    }
}
