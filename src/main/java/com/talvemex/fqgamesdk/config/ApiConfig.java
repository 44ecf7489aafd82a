/*
 * Holds the SDK's server endpoints as static strings, chosen once when the class is first
 * initialized. The build type and screen orientation are read from EnvConfig in the field
 * initializers, which run before the static block because they appear earlier in the source. The
 * switch then sets the API base URL, the web page URL and, in the release case only, the
 * email-password page URL. Both chosen URLs are logged afterwards.
 */
package com.talvemex.fqgamesdk.config;

import com.talvemex.fqgamesdk.utils.EnvConfig;
import com.talvemex.fqgamesdk.utils.LogUtils;

public class ApiConfig {
    public static String baseUrl;
    // the public-IP lookup of the region check (IpUtils)
    public static String publicIpUrl = "https://pv.sohu.com/cityjson?ie=utf-8";
    public static String webUrl;
    public static String orientation = EnvConfig.getInstance().getOrientation();
    public static String emailPwdUrl;
    public static String buildType=EnvConfig.getInstance().getBuildType();

    // 根据构建类型选择接口地址和网页地址
    static {
        // buildType must be non-null here, and a value not listed falls through to default, which
        // leaves baseUrl and webUrl null and logs them as null.
        switch (buildType) {
            case "RELEASE":
                baseUrl = "https://sdk.gameportal.example/";
                // Release page URLs are built on baseUrl and keep a %s placeholder; orientation
                // must be non-null, and any value other than LANDSCAPE picks the portrait page.
                webUrl = orientation.equals("LANDSCAPE") ? (baseUrl+"float/landscape/%s/userinfo4.html") : (baseUrl+"float/portrait/%s/userinfo.html");
                emailPwdUrl = baseUrl+"float/landscape/%s/emailPwd.html";
                break;
            case "DEBUG_TEST":
                baseUrl = "https://ta.gamestudio.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "https://app.gamestudio.example/float/redpack/landscapeTest/redpack_userinfo.html" : "https://app.gamestudio.example/float/redpack/portraitTest/redpack_userinfo.html";
                break;
            case "DEBUG_FU":
                baseUrl = "https://apptest.tunnel.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "https://app.gamestudio.example/float/redpack/landscapeFu/redpack_userinfo.html" : "https://app.gamestudio.example/float/redpack/portraitFu/redpack_userinfo.html";
                webUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/redpack_userinfo.html" : "https://app.gamestudio.example/hy/portrait/%s/userinfo.html";
                break;
            case "DEBUG_LOCAL":
                baseUrl = "https://fapp.gamestudio.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/userinfo.html" : "https://app.gamestudio.example/hy/portrait/%s/userinfo.html";
                break;
            default:
                break;
        }
        LogUtils.d("FQSDK_LOG","BASE_URL:"+baseUrl);
        LogUtils.d("FQSDK_LOG","WEB_URL:"+webUrl);
    }
}
