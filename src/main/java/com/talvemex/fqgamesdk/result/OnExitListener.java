/*
 * Hook for the game's own work once the player confirms leaving.
 */
package com.talvemex.fqgamesdk.result;

/**
 * 退出对话框点击确认时回调游戏
 */
public interface OnExitListener {
    void onExit();
}
