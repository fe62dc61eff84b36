package com.meldarix.sem.Utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts to the approval server at http://<sip>/<api> with form-encoded UTF-8 parameters. A failed
 * request returns null and leaves its text in ExceptionString.
 */
public class HttpUtils {
    public static String ExceptionString;
    /**
     * The server address as host:port; Login sets it from its saved setting.
     */
    private static String sip;

    public static String getSip() {
        return sip;
    }

    public static void setSip(String address) {
        sip = address;
    }

    /**
     * Returns the reply as UTF-8 text, or null when the request failed.
     */
    public static String doPost(String api, Map<String, ?> params) {
        byte[] reply = doPost1(api, params);
        return reply == null ? null : new String(reply, StandardCharsets.UTF_8);
    }

    /**
     * Returns the reply's bytes, or null when the request failed or the server answered with an
     * error status.
     */
    public static byte[] doPost1(String api, Map<String, ?> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> param : params.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL("http://" + sip + "/" + api).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ExceptionString = "错误:服务器返回 " + code;
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
                return reply.toByteArray();
            }
        } catch (Exception e) {
            ExceptionString = "错误:" + e;
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Downloads the named package and saves it with FileUtils.saveToDisk; returns the saved file's
     * path, or null when the download or the save failed.
     */
    public static String downloadAPK(String fileName) {
        byte[] data = doPost1(fileName, null);
        if (data == null || !FileUtils.saveToDisk(fileName, data)) return null;
        return new File(Environment.getExternalStorageDirectory(), fileName).getPath();
    }
}
