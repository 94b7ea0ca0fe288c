/*
 * Each call opens a blocking HttpURLConnection on a new thread and posts the outcome back with
 * runOnUiThread, so listener callbacks run on the UI thread. The thread reads the method field
 * only when it runs, so setMethod belongs before createHttpRequest; the default of 0 means GET.
 */
package com.renvanex.ymnsdk.xiaomi.net;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs one HTTP request off the UI thread and answers the listener on the activity's UI thread:
 * HTTP 200 with the body, another status with its message, an I/O failure as -1.
 */
public class HttpHelper {
    /** Method 2 is POST, which sends the params as a JSON body; any other is GET. */
    public static final int POST = 2;

    private final Activity activity;
    private int method;

    public HttpHelper(Activity activity) {
        this.activity = activity;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void createHttpRequest(final String url, final String params, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String text;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // GET sends no params at all; for POST they must be non-null, or getBytes
                    // throws and the listener gets -1.
                    if (method == POST) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        // The body has to be written before getResponseCode, since reading the
                        // response ends the request.
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(params.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    status = connection.getResponseCode();
                    // text starts as the status message, so a 404 passes its reason phrase to
                    // onError and only a 200 swaps in the body.
                    text = connection.getResponseMessage();
                    if (status == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a refused connection, is reported as status -1 with
                    // the exception's text.
                    status = -1;
                    text = e.toString();
                }
                // Final copies are needed for the UI-thread runnable to capture them.
                final int code = status;
                final String body = text;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == HttpURLConnection.HTTP_OK) {
                            listener.onComplete(body);
                        } else {
                            listener.onError(code, body);
                        }
                    }
                });
            }
        }).start();
    }
}
