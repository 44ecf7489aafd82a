/*
 * Process-wide mutable state shared by the SDK screens: the current session, the last successfully
 * logged-in account, values delivered by the init request, install-source parameters and the
 * payment account key. String fields start empty, the flag false, and userNames stays null until
 * requested.
 */
package com.talvemex.fqgamesdk.config;

import java.util.List;

/**
 * SDK 运行时配置与当前登录状态（内存中）
 */
public class SdkConfig {
    // 当前登录
    public static String uid = "";
    public static String token = "";
    public static String userName = "";
    // 最近一次登录成功的账号
    public static String account = "";
    public static String loginType = "";

    // 初始化接口下发
    public static String customerServiceEmail = "";
    public static String customerServicePhone = "";
    public static boolean floatBallDisabled = false;
    // 名单（null 表示尚未请求）
    public static List<String> userNames;

    // 安装来源参数
    public static String adFlag = "";
    public static String adId = "";
    public static String channelId = "";
    public static String shareInfo = "";

    // Google 支付关联的账号标识
    public static String obfuscatedAccountId = "";
}
