/*
 * Queries the Play install referrer once per install and parses its ampersand-separated key=value
 * pairs into stored preferences and SDK config fields, then tells the caller it has finished.
 * startReferrerConnection must be called first. It saves the context and listener that the
 * connection callbacks, finishInstall and parseReferrer use later. A stored "Install" flag is set
 * whenever finishInstall runs, and later calls then skip the query and report completion at once.
 * A referrer containing a test key starts a second connection that only logs.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.talvemex.fqgamesdk.config.SdkConfig;

/**
 * 读取 Google Play 安装来源，并解析其中的 adFlag、adId、channelId、logLevel、shareInfo、test 参数
 */

public class InstallReferrerHelper {

    /**
     * Created lazily by getInstance and shared by every caller, so a later startReferrerConnection
     * replaces the stored context and listener.
     */
    private static InstallReferrerHelper instance;
    /**
     * Kept from the latest start call and passed to parseReferrer, which needs it only when the
     * referrer holds a test key.
     */
    private Context context;
    /**
     * handleReferrerDetails reads from this client, so it has to stay open until that read is
     * done.
     */
    private InstallReferrerClient referrerClient;
    private InstallCompleteListener listener;

    // 单例实例
    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            instance = new InstallReferrerHelper();
        }
        return instance;
    }

    /**
     * Completion arrives through listener.onComplete. It comes from the referrer callback after a
     * connection attempt, or synchronously before this method returns when the flag is already
     * set.
     */
    public void startReferrerConnection(Context context, InstallCompleteListener listener) {
        this.context = context;
        this.listener = listener;

        // 检查本地标记，已处理过则不再查询安装来源
        if (!PreferenceStore.getInstance().getBoolean("Install", false)) {
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                // Any other response code (service disconnected, developer error, ...) fails like SERVICE_UNAVAILABLE.
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerResponse.OK) {
                        LogUtils.d("FQSDK_install", "Connection established ");
                        // Details are parsed and stored before finishInstall runs, so the listener
                        // already sees adFlag, adId and channelId. endConnection comes last
                        // because handleReferrerDetails still uses the client.
                        handleReferrerDetails();
                        finishInstall(true);
                        referrerClient.endConnection();
                    } else if (responseCode == InstallReferrerResponse.SERVICE_UNAVAILABLE) {
                        LogUtils.d("FQSDK_install", "Connection couldn't be established ");
                        finishInstall(false);
                        referrerClient.endConnection();
                    } else if (responseCode == InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                        LogUtils.d("FQSDK_install", "API not available on the current Play Store app");
                        finishInstall(false);
                        referrerClient.endConnection();
                    } else {
                        LogUtils.d("FQSDK_install", "Connection failed: " + responseCode);
                        finishInstall(false);
                        referrerClient.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    LogUtils.d("FQSDK_install", "onInstallReferrerServiceDisconnected");
                    // The flag is set on this path too, so after a disconnect the referrer is not
                    // queried again on later starts.
                    finishInstall(false);
                }
            });
        } else {
            // 已处理过，直接调用完成回调
            finishInstall(true);
        }
    }

    /**
     * The flag is written before the listener is called, so the listener already sees the query as
     * done. The listener is called without a null check, so a start call must have supplied one.
     */
    private void finishInstall(boolean success) {
        // 保存标记
        PreferenceStore.getInstance().putBoolean("Install", true);
        // 通知监听器
        listener.onComplete();
    }

    /**
     * Runs only after an OK setup response. A RemoteException is printed and swallowed, so no
     * referrerUrl is stored and no parameters are applied, while the caller still reports
     * completion.
     */
    private void handleReferrerDetails() {
        LogUtils.d("FQSDK_install", "setInfo ");
        try {
            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
            String referrerUrl = referrerDetails.getInstallReferrer();
            long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
            long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();
            LogUtils.d("FQSDK_install", "version: " + referrerDetails.getInstallVersion());
            LogUtils.d("FQSDK_install", "referrerUrl: " + referrerUrl);
            LogUtils.d("FQSDK_install", "referrerClickTime: " + referrerClickTime);
            LogUtils.d("FQSDK_install", "appInstallTime: " + appInstallTime);

            // Parsing comes before the raw URL is stored, so a test key makes logReferrerForTest
            // read the previously stored referrerUrl or the empty default.
            parseReferrer(context, referrerUrl);
            PreferenceStore.getInstance().putString("referrerUrl", referrerUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public interface InstallCompleteListener {
        void onComplete();
    }


    /**
     * For example, "adId=42&channelId=7&test" stores adId "42" and channelId "7", and the bare
     * "test" starts the test log. Only the text between the first and second '=' counts as the
     * value, so "a=b=c" yields "b". Keys match case-sensitively, and a repeated key keeps its last
     * value.
     */
    public static void parseReferrer(Context context, String referrerUrl) {
        // A null or empty referrer leaves the stored values and config fields unchanged.
        if (StringChecker.isNullOrEmpty(referrerUrl)) return;
        String[] parameters = referrerUrl.split("&");
        for (String parameter : parameters) {
            String[] keyValue = parameter.split("=");
            if (keyValue.length > 1) {
                LogUtils.d("FQSDK_install", "Referrer  ---  " + keyValue[0] + ":" + keyValue[1]);
            }
            if (keyValue.length > 1 && keyValue[0].equals("adFlag")) {
                PreferenceStore.getInstance().putString("adFlag", keyValue[1]);
                SdkConfig.adFlag = keyValue[1];
            }
            if (keyValue.length > 1 && keyValue[0].equals("adId")) {
                PreferenceStore.getInstance().putString("adId", keyValue[1]);
                SdkConfig.adId = keyValue[1];
            }
            if (keyValue.length > 1 && keyValue[0].equals("channelId")) {
                PreferenceStore.getInstance().putString("channelId", keyValue[1]);
                SdkConfig.channelId = keyValue[1];
            }
            if (keyValue.length > 1 && keyValue[0].equals("logLevel")) {
                // Stored under a different preference key than the parameter name, and applied to
                // LogUtils at once.
                PreferenceStore.getInstance().putString("show_log_level", keyValue[1]);
                LogUtils.setLogLevel(keyValue[1]);
            }
            if (keyValue.length > 1 && keyValue[0].equals("shareInfo")) {
                // Kept only in memory, unlike the three values above, which are also written to
                // preferences.
                SdkConfig.shareInfo = keyValue[1];
            }
            // Checked with length > 0, so both "test" and "test=x" trigger it. Each occurrence
            // opens another connection.
            if (keyValue.length > 0 && keyValue[0].equals("test")) {
                logReferrerForTest(context);
            }
        }
    }

    /**
     * Uses its own client, separate from the singleton's. It only logs what it reads and never
     * writes preferences or notifies the listener.
     */
    private static void logReferrerForTest(Context context) {
        LogUtils.d("FQSDK_install", "----------------------- appInstall test --------------------------");
        String referrerUrl = PreferenceStore.getInstance().getString("referrerUrl", "");
        LogUtils.d("FQSDK_install", "当前referrerUrl: " + referrerUrl);

        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerResponse.OK) {
                    LogUtils.d("FQSDK_install", "Connection established ");
                    try {
                        ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                        String referrerUrl = referrerDetails.getInstallReferrer();
                        long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
                        long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();
                        LogUtils.d("FQSDK_install", "version: " + referrerDetails.getInstallVersion());
                        LogUtils.d("FQSDK_install", "referrerUrl: " + referrerUrl);
                        LogUtils.d("FQSDK_install", "referrerClickTime: " + referrerClickTime);
                        LogUtils.d("FQSDK_install", "appInstallTime: " + appInstallTime);

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (responseCode == InstallReferrerResponse.SERVICE_UNAVAILABLE) {
                    LogUtils.d("FQSDK_install", "Connection couldn't be established ");
                } else if (responseCode == InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                    LogUtils.d("FQSDK_install", "API not available on the current Play Store app");
                }
                // Ended for every response code, including codes not matched above.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                LogUtils.d("FQSDK_install", "onInstallReferrerServiceDisconnected");
            }
        });
    }
}
