/*
 * Hook telling the game to drop its session when the account is logged out.
 */
package com.talvemex.fqgamesdk.result;

/**
 * 账号登出（切换账号）时回调游戏
 */
public interface SwitchAccountListener {
    void onLogout();
}
