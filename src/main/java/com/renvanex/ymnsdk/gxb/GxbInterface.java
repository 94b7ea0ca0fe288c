/*
 * Activity-entry plugin that wraps UpdateUtils and exposes initUpdate and checkUpdate as callable
 * functions, relaying the library's callbacks back as numbered results. onCreate keeps the
 * activity, initUpdate builds one UpdateUtils from four integer properties with that activity, and
 * checkUpdate then drives it. Update-library callbacks become result flags 901 to 904, with the
 * patch URL attached only on success. onDestroy releases the instance and clears the field, so
 * initUpdate can build a fresh one afterwards.
 */
package com.renvanex.ymnsdk.gxb;

import android.app.Activity;
import android.content.Context;

import com.renvanex.sdk.update.utils.UpdateListener;
import com.renvanex.sdk.update.utils.UpdateUtils;
import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;

@YPlugin(entrance = YPlugin.Entrance.ACTIVITY, strategy = YPlugin.Policy.FORCE)
public class GxbInterface extends YmnPluginWrapper {

    /**
     * Set in onCreate and passed to UpdateUtils, so onCreate must run before initUpdate.
     */
    private Activity mActivity;
    UpdateUtils updateUtils;

    // 从SDK层到游戏客户端层的消息
    private static final int GXB_FLAG_CLICKRESULT_OK = 901;
    private static final int GXB_FLAG_CLICKRESULT_CANCEL = 902;
    private static final int GXB_FLAG_UPDATERESULT_SUCCESS = 903;
    private static final int GXB_FLAG_UPDATERESULT_FAIL = 904;

    @Override
    public void onInit(Context context) {
        super.onInit(context);
    }

    /**
     * 手动检查更新
     */
    @YFunction(alias = "checkUpdate",name = "gxb_check_update")
    public void checkUpdate() {
        // initUpdate must have stored updateUtils first; otherwise this call throws, and the catch
        // only prints the stack trace.
        try {
            updateUtils.checkUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        mActivity = activity;
    }

    /**
     * 初始化更新
     */
    @YFunction(alias = "initUpdate",name = "gxb_init_update")
    public void initUpdate() {

        // A non-null field means a finished init, so a repeated call is logged and dropped instead
        // of creating a second instance.
        if (updateUtils != null) {
            Logger.e("gxb plugin already inited, ignore it");
            return;
        }

        UpdateUtils utils = new UpdateUtils(mActivity, new UpdateListener() {
            @Override
            public void onButtonClick(int buttonId) {
                // Button 0 (update) reports 901, button 1 (later) reports 902.
                if (buttonId == 0) {
                    GxbInterface.this.sendResult(GXB_FLAG_CLICKRESULT_OK,"gxb_init_update;initUpdate");
                } else if (buttonId == 1) {
                    GxbInterface.this.sendResult(GXB_FLAG_CLICKRESULT_CANCEL,"gxb_init_update;initUpdate");
                }
            }

            @Override
            public void onPatchApkStatus(String url, int resultCode) {
                // resultCode 1 sends 903 with the URL under GXB_KEY_URL and an empty message; any
                // other code, for example 0 or 2, sends 904 without the URL.
                if (resultCode == 1) {
                    YmnDataBuilder.createJson(GxbInterface.this)
                            .append("GXB_KEY_URL", url)
                            .sendResult(GXB_FLAG_UPDATERESULT_SUCCESS,"");
                } else {
                    GxbInterface.this.sendResult(GXB_FLAG_UPDATERESULT_FAIL, "gxb_init_update;initUpdate");
                }

            }
        });

        // Each property must parse as an integer; a missing or non-numeric value makes
        // Integer.valueOf throw before updateUtils is kept, so a later initUpdate can run again.
        utils.init(Integer.valueOf(getPropertie("gxb_areaId")), Integer.valueOf(getPropertie("gxb_gameId")),
                Integer.valueOf(getPropertie("gxb_channelId")),
                Integer.valueOf(getPropertie("gxb_debug")));
        updateUtils = utils;
    }

    @Override
    public void onDestroy() {
        // Nulling the field after onDestroy lets the initUpdate guard pass again on a later call.
        if (updateUtils != null) {
            updateUtils.onDestroy();
            updateUtils = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPluginId() {
        return "17";
    }

    @Override
    public String getPluginName() {
        return "gxb";
    }

    @Override
    public int getPluginVersion() {
        return 21;
    }

    @Override
    public String getSdkVersion() {
        return "4.0.0";
    }
}
