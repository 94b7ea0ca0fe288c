package com.renvanex.ymnsdk.xiaomi.net;

/**
 * Receives an HTTP request's outcome: the response string on completion, or a status code and
 * message on error.
 */
public interface HttpListener {
    void onComplete(String response);

    void onError(int httpCode, String errMsg);
}
