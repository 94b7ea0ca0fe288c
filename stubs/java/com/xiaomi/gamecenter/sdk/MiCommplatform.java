/*
 * Stand-in for the channel's game SDK (sign-in and billing service, not served by any registry):
 * only the members that the plug-in calls. Init answers later on the main looper; sign-in and exit
 * are plain dialogs; billing answers unpaid unless a test sets the next answer. Codes: 0 done,
 * -12 cancelled, -102 sign-in failed, -18006 already running, 10001 exit, -18003 unpaid.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final int CODE_PAY_FAIL = -18003;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private AlertDialog loginDialog;
    private MiBuyInfo lastOrder;
    private int nextPayCode = CODE_PAY_FAIL;

    public static void Init(Application application, MiAppInfo appInfo, final OnInitProcessListener listener) {
        if (TextUtils.isEmpty(appInfo.getAppId()) || TextUtils.isEmpty(appInfo.getAppKey())) {
            throw new IllegalArgumentException("appId and appKey are required");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
            }
        });
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Nothing to ask for or to record on this host. */
    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
    }

    /** A sign-in dialog: the uid is derived from the account name, the session is new. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (loginDialog != null && loginDialog.isShowing()) {
            listener.finishLoginProcess(-18006, null);
            return;
        }
        final EditText name = new EditText(activity);
        name.setHint("account");
        loginDialog = new AlertDialog.Builder(activity).setTitle("Sign in").setView(name).setCancelable(false)
                .setPositiveButton("Login", (dialog, which) -> {
                    String account = name.getText().toString().trim();
                    if (account.isEmpty()) {
                        listener.finishLoginProcess(-102, null);
                    } else {
                        long uid = account.hashCode() & 0xffffffffL;
                        listener.finishLoginProcess(0,
                                new MiAccountInfo(uid, UUID.randomUUID().toString(), account));
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> listener.finishLoginProcess(-12, null))
                .show();
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setTitle("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(10001))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(10002))
                .show();
    }

    /** Billing: unpaid, unless a test's own call to setNextPayCode chose the next answer. */
    public void miUniPay(Activity activity, MiBuyInfo order, OnPayProcessListener listener) {
        lastOrder = order;
        int code = nextPayCode;
        nextPayCode = CODE_PAY_FAIL;
        listener.finishPayProcess(code);
    }

    public void setNextPayCode(int code) {
        nextPayCode = code;
    }

    public MiBuyInfo getLastOrder() {
        return lastOrder;
    }
}
