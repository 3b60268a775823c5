/*
 * Sends a JSON body by POST and returns the reply text, or fetches and decodes an image; both pass
 * the URL through resolve first.
 */
package com.prilaria.eventdesire.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Talks to the web service. The system property "eventdesire.service" (for example
 * http://127.0.0.1:8080) points every request at that server, keeping the path of the URL given;
 * unset, the URL is used as written.
 */
public class WebCommunication {

    public String getStringResponse(String url, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) resolve(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // For status codes 400 and above the error stream is read instead, so a server's error
        // body comes back as the result string rather than as an exception.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        conn.disconnect();
        return buf.toString("UTF-8");
    }

    public Bitmap getBitmap(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) resolve(url).openConnection();
        InputStream in = conn.getInputStream();
        // decodeStream returns null when the bytes are not an image it can decode, and that null
        // is returned to the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        conn.disconnect();
        return bitmap;
    }

    private URL resolve(String url) throws Exception {
        String service = System.getProperty("eventdesire.service");
        if (service == null || service.isEmpty()) {
            return new URL(url);
        }
        URL given = new URL(url);
        // getFile keeps the path and query and drops host, port and fragment; for example a given
        // path /a/b?x=1 is appended directly to the service value.
        return new URL(service + given.getFile());
    }
}
