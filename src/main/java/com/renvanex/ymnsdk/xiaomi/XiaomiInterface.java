/*
 * Xiaomi channel plugin, entered at application level, that routes login, exit, payment and
 * real-name calls to the Xiaomi game SDK and reports outcomes through sendResult. onInit with an
 * Application context stores it statically and runs MiInitUtils.defaultInit, and the first
 * Activity context marks the user agreement through MiInitUtils. Before the agreement is set,
 * login, exit, pay and showVerifyRealName call a MiInitUtils before-init method and return without
 * contacting the SDK. A successful login saves uid and session, which the real-name requests later
 * send. Pay keeps its order so AfterInitpay can run it later.
 */
package com.renvanex.ymnsdk.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.xiaomi.util.GetVerifyRealNameInfoRequest;
import com.renvanex.ymnsdk.xiaomi.util.MiInitUtils;
import com.renvanex.ymnsdk.xiaomi.util.MiPayAction;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Map;

@YPlugin(entrance = YPlugin.Entrance.APPLICATION, strategy = YPlugin.Policy.FORCE)
public class XiaomiInterface extends YmnChannelInterface {
    private static final String MI_LAYOUT = "mi_layout";

    private MiPayAction miPayAction;

    /**
     * Static, so every instance shares the Application from the last onInit that received one.
     */
    private static Application application;

    public Application getApplication() {
        return application;
    }

    /**
     * Stay null until a login returns code 0, so real-name queries before that pass nulls.
     */
    private String muid, msession;

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Any other context type reaches only the superclass, so the static application and
        // default init are skipped.
        if (context instanceof Application) {
            Logger.e("CurProcessName：");
            application = (Application) context;
            MiInitUtils.defaultInit(this);
        }
    }

    @Override
    public void onContextChanged(Context context) {
        super.onContextChanged(context);
        if (context instanceof Activity) {
            doInitOnActivity();
        }
    }

    @YFunction(name = "xiaomi_doInitOnActivity")
    private void doInitOnActivity() {
        MiInitUtils.setUserAgreed(this);
    }

    @YFunction(name = "isUserAgreed")
    private void isUserAgreed(String mFlag) {
        MiInitUtils.setUserAgreed(this);
    }

    @YFunction(name = "xiaomi_login")
    @Override
    public void login() {
        if (!MiInitUtils.isUserAgreed()) {
            MiInitUtils.beforeLoginInit(this);
            Logger.i("login：没有初始化");
            return;
        }
        // The Xiaomi login is started on the activity's UI thread, and its listener reports
        // results asynchronously.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin(getActivity(), new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // -18006 and any unlisted code report 105 prefixed with the code, -12
                        // reports 106, and 0 stores uid and session and sends 102 as JSON with
                        // uid, nickName and session.
                        switch (code) {
                            case -18006:
                                sendResult(105, code + "|正在执行，请不要重复操作");
                                break;
                            case -12:
                                sendResult(106, code + "|取消登录");
                                break;
                            case 0:
                                muid = String.valueOf(accountInfo.getUid());
                                msession = accountInfo.getSessionId();
                                YmnDataBuilder.createJson(XiaomiInterface.this)
                                        .append("uid", String.valueOf(accountInfo.getUid()))
                                        .append("nickName", accountInfo.getNikename())
                                        .append("session", accountInfo.getSessionId())
                                        .sendResult(102);
                                break;
                            default:
                                sendResult(105, code + "|登录失败");
                                break;
                        }

                    }
                });
            }
        });
    }

    @YFunction(name = "exit")
    @Override
    public void exit() {
        if (!MiInitUtils.isUserAgreed()) {
            MiInitUtils.beforeExitInit(this);
            return;
        }
        MiCommplatform.getInstance().miAppExit(getActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 reports 112 and then kills the current process; any other code
                // returns silently and the app keeps running.
                if (code == 10001) {
                    sendResult(112, null);
                    Process.killProcess(Process.myPid());
                }
            }
        });
    }

    @Override
    public void pay(Map<String, String> orderInfo) {
        super.pay(orderInfo);
        // The order is stored before the agreement check, so AfterInitpay can replay the most
        // recent order.
        miPayAction = new MiPayAction(this, orderInfo);
        if (!MiInitUtils.isUserAgreed()) {
            MiInitUtils.beforePayInit(this);
            return;
        }
        miPayAction.pay();
    }

    @Override
    @YFunction(name = "get_verify_realname_info")
    public void getVerifyRealNameInfo() {
        super.getVerifyRealNameInfo();
        Logger.i("查询实名认证");
        // 静默验证是否实名认证
        GetVerifyRealNameInfoRequest.getVerifyRealNameInfoWithNeedShow(this, false, msession, muid);
    }

    @YFunction(name = "show_verify_realname")
    @Override
    public void showVerifyRealName() {
        super.showVerifyRealName();
        if (!MiInitUtils.isUserAgreed()) {
            // 判断是否同意协议
            MiInitUtils.beforeVerifyrealNameInit(this);
            return;
        }
        // Once agreement is set, this channel always answers 999900018 instead of opening a
        // dialog.
        sendResult(999900018, "渠道未提供该接口");
    }

    @YFunction(name = "get_show_verify_realname")
    @Override
    public void getAndShowVerifyRealName() {
        super.getAndShowVerifyRealName();
        // 弹出实名认证界面
        GetVerifyRealNameInfoRequest.getVerifyRealNameInfoWithNeedShow(this, true, msession, muid);
    }

    /**
     * Re-runs the last stored order; does nothing if pay has never been called.
     */
    public void AfterInitpay() {
        if (miPayAction != null) {
            miPayAction.pay();
        }
    }

    @Override
    public String getPluginId() {
        return "10038";
    }

    @Override
    public String getPluginName() {
        return "xiaomi";
    }

    @Override
    public int getPluginVersion() {
        return 82;
    }

    @Override
    public String getSdkVersion() {
        return "3.2.8.2";
    }
}
