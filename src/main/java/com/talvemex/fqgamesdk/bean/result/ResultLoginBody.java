package com.talvemex.fqgamesdk.bean.result;

/**
 * 登录返回（账号、手机、Google、Facebook 登录）；isRegister 为本次登录新建了账号
 */
public class ResultLoginBody {
    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private String phone;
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

    public String getPhone() {
        return phone;
    }

    public boolean isWhiteList() {
        return whiteList;
    }

    public boolean isRegister() {
        return register;
    }
}
