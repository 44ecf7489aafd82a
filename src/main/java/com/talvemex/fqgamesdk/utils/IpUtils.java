/*
 * Checks on a background thread whether the device's public IP lies in mainland China and records
 * the result in the static isCN flag, which AdUtils reads to suppress ads. The worker fetches the
 * IP as JSON from ApiConfig.publicIpUrl and loads the bundled ip2region database from assets into
 * memory. It then looks up the region string and passes isCN to the callback. An empty IP, an
 * unreadable database or a failed lookup leaves isCN unchanged, and the callback still runs.
 */
package com.talvemex.fqgamesdk.utils;

import android.annotation.SuppressLint;

import com.talvemex.fqgamesdk.config.ApiConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.lionsoul.ip2region.xdb.Searcher;

public class IpUtils {
    /**
     * Only ever set to true, and never reset, so a positive result lasts for the rest of the
     * process.
     */
    public static boolean isCN = false;

    @SuppressLint("DefaultLocale")
    public static void checkIsChina(final RegionCallback callback) {
        // The callback runs on this new thread, not on the main thread.
        new Thread(() -> IpUtils.resolveRegion(callback)).start();
    }

    private static void resolveRegion(final RegionCallback callback) {
        String cip = fetchPublicIp();
        // An empty IP means the request failed, returned a status other than 200, or had no "cip"
        // field.
        if (cip.isEmpty()) {
            callback.onResult(isCN);
            return;
        }

        Searcher searcher;
        // The whole database is read into a buffer on each check, and the searcher works from that
        // buffer.
        try (InputStream xdb = AppUtils.getAppContext().getAssets().open("ip2region.xdb")) {
            searcher = Searcher.newWithBuffer(readAllBytes(xdb));
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResult(isCN);
            return;
        }

        try {
            String ipInfo = searcher.search(cip);
            // The region must name China in Chinese and name none of Hong Kong, Taiwan or Macau. A
            // string that contains both China and Hong Kong leaves isCN false.
            if (ipInfo.contains("中国") && !ipInfo.contains("香港") && !ipInfo.contains("台湾") && !ipInfo.contains("澳门")) {
                isCN = true;
            }
            LogUtils.e("****IpUtils****", "region = " + ipInfo + " isCN = " + isCN);
            callback.onResult(isCN);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(isCN);
            return;
        }

        try {
            searcher.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in 4096-byte chunks; if a read fails, it returns the bytes collected up to that point.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outStream.toByteArray();
    }

    private static String fetchPublicIp() {
        String cip = "";
        try {
            URL url = new URL(ApiConfig.publicIpUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConn.getInputStream();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream, "utf-8"));
                StringBuilder strBuffer = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    strBuffer.append(line).append("\n");
                }
                inputStream.close();
                // Takes the text from the first '{' to the first '}', so wrapper text such as x =
                // {"cip":"..."}; is cut away. The object must be flat, because a nested object
                // would be cut at its first closing brace.
                int start = strBuffer.indexOf("{");
                int end = strBuffer.indexOf("}");
                String ipJson = start >= 0 && end > start ? strBuffer.substring(start, end + 1) : null;
                if (ipJson != null) {
                    try {
                        // optString gives an empty string when "cip" is missing, which the caller
                        // treats as no IP.
                        cip = new JSONObject(ipJson).optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cip;
    }

    public interface RegionCallback {
        void onResult(boolean isCN);
    }
}
