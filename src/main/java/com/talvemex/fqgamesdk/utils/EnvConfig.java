/*
 * Holds fixed build settings in one eagerly created singleton. Both values are final constants, so
 * every caller sees RELEASE and LANDSCAPE.
 */
package com.talvemex.fqgamesdk.utils;

/**
 * 构建环境：构建类型（RELEASE / DEBUG_TEST / DEBUG_FU / DEBUG_LOCAL，ApiConfig 据此选择接口地址）
 * 和游戏的屏幕方向（LANDSCAPE / PORTRAIT）
 */
public class EnvConfig {
    private static final EnvConfig instance = new EnvConfig();

    private final String buildType = "RELEASE";
    private final String orientation = "LANDSCAPE";

    public static EnvConfig getInstance() {
        return instance;
    }

    public String getBuildType() {
        return buildType;
    }

    public String getOrientation() {
        return orientation;
    }
}
