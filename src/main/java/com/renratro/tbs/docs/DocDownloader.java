package com.renratro.tbs.docs;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a document into a cache folder, on the calling thread. The handler gets what -1 when
 * the download starts, then the percentage 0..100; every message's obj is a map of "url", "path"
 * (the cached file) and "fileName" (its name on the server). A failed download sends what -2 with
 * "url" alone, and the partly written file is deleted.
 */
public class DocDownloader {

    public static void download(String url, String dir, Handler handler) {
        HttpURLConnection conn = null;
        File file = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            String fileName = fileName(url, conn.getHeaderField("Content-Disposition"));
            int dot = fileName.lastIndexOf('.');
            file = new File(dir, HashUtil.hashKey(url) + (dot < 0 ? "" : fileName.substring(dot)));
            file.getParentFile().mkdirs();
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            map.put("path", file.getPath());
            map.put("fileName", fileName);
            send(handler, -1, map);
            long total = conn.getContentLength();
            long done = 0;
            int percent = 0;
            send(handler, 0, map);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int now = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    if (now > percent) {
                        percent = now;
                        send(handler, percent, map);
                    }
                }
            }
            send(handler, 100, map);
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            send(handler, -2, map);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The name the server gives (Content-Disposition filename), else the URL's last segment; as sent, still URL-encoded. */
    private static String fileName(String url, String disposition) throws IOException {
        if (disposition != null && disposition.contains("filename=")) {
            return disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
        }
        String path = new URL(url).getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(Handler handler, int what, Map<String, Object> map) {
        Message msg = handler.obtainMessage(what, map);
        handler.sendMessage(msg);
    }
}
