/*
 * Defines the channel plug-in contract. login and pay are reachable by name through
 * YmnSdk.callFunction, and pay keeps its order map for getOrderId. The real-name methods only log
 * unless a subclass overrides them.
 */
package com.renvanex.ymnsdk.feature.plugin;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.util.Logger;

import java.util.Map;

/**
 * Base of a channel plug-in: login, pay, exit and the real-name checks. The order map of the last
 * pay is kept for getOrderId.
 */
public abstract class YmnChannelInterface extends YmnPluginWrapper {
    private Map<String, String> orderInfo;

    @YFunction(name = "login")
    public abstract void login();

    public abstract void exit();

    @YFunction(name = "pay")
    public void pay(Map<String, String> orderInfo) {
        // A subclass that overrides pay must call super for getOrderId to see this order.
        this.orderInfo = orderInfo;
    }

    public String getOrderId() {
        return orderInfo == null ? null : orderInfo.get("order_id");
    }

    public String getOrderExtArg(Map<String, String> orderInfo) {
        return orderInfo.get("ext");
    }

    public double getOrderTotalPrice(Map<String, String> orderInfo) {
        // A missing total_price throws NullPointerException and a non-number throws
        // NumberFormatException; "6.0" gives 6.0.
        return Double.parseDouble(orderInfo.get("total_price"));
    }

    public void getVerifyRealNameInfo() {
        Logger.i(getPluginName() + " getVerifyRealNameInfo");
    }

    public void showVerifyRealName() {
        Logger.i(getPluginName() + " showVerifyRealName");
    }

    public void getAndShowVerifyRealName() {
        Logger.i(getPluginName() + " getAndShowVerifyRealName");
    }
}
