package com.renvanex.ymnsdk.xiaomi.net;

/**
 * Receives a real-name info query's outcome: a JSON string on success, or a code and message on
 * failure.
 */
public interface getVerifyRealNameInfoCallback {
    void onGetSuccess(String json);

    void onGetError(int code, String msg);
}
