/*
 * Builds a MiBuyInfo from the game's order map, adds role details, starts a Xiaomi payment, and
 * maps the SDK's finish code to result codes sent through XiaomiInterface. The constructor stores
 * the map and the interface, and pay() runs only when both are non-null. Each finish code and the
 * exception path set both fields to null, so one instance handles a single payment and a second
 * pay() only logs an error.
 */
package com.renvanex.ymnsdk.xiaomi.util;

import android.os.Bundle;

import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.xiaomi.XiaomiInterface;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

/**
 * 小米支付工具类
 */
public class MiPayAction {
	private Map<String, String> orders;

	public MiPayAction(XiaomiInterface xiaomi, Map<String, String> orders) {
		this.orders = orders;
		xiaomiInterface = xiaomi;
	}

	private XiaomiInterface xiaomiInterface;

	public void pay() {
		if (orders != null && xiaomiInterface != null){

			MiBuyInfo order = new MiBuyInfo();
			order.setCpOrderId(xiaomiInterface.getOrderId());
			order.setCpUserInfo(xiaomiInterface.getOrderExtArg(orders));
			order.setAmount((int) xiaomiInterface.getOrderTotalPrice(orders));

			Bundle mBundle = new Bundle();
			// The role fields are read straight from the order map, so a missing key puts null in
			// the bundle; vip and partyName are always empty.
			mBundle.putString("balance", orders.get("role_balance"));
			mBundle.putString("vip", "");
			mBundle.putString("lv", orders.get("role_grade"));
			mBundle.putString("partyName", "");// 帮派
			mBundle.putString("roleName", orders.get("role_name"));
			mBundle.putString("roleId", orders.get("role_id"));
			// serverName is filled from the order's server_id entry, not from a server name.
			mBundle.putString("serverName", orders.get("server_id"));
			order.setExtraInfo(mBundle);

			try {
				MiCommplatform.getInstance().miUniPay(xiaomiInterface.getActivity(), order,
						new OnPayProcessListener() {

							@Override
							public void finishPayProcess(int code) {
								// Code 0 sends 200 with the order's client_callback value; -12 and
								// -18004 send 202; -18006 sends 207; -102 sends 201 with "212";
								// -18003 and any other code send 201 with the code prepended, for
								// example "-5|支付失败".
								switch (code) {
								case 0:
									// 购买成功
									xiaomiInterface.sendResult(200, orders.get("client_callback"));
									// Clearing both fields ends this instance's use after the
									// result is sent.
									orders = null;
									xiaomiInterface = null;
									break;
								case -12:
								case -18004:
									// 取消购买
									xiaomiInterface.sendResult(202, code + "|取消支付");
									orders = null;
									xiaomiInterface = null;
									break;
								case -18003:
									// 购买失败
									xiaomiInterface.sendResult(201, code + "|支付失败");
									orders = null;
									xiaomiInterface = null;
									break;
								case -102:
									xiaomiInterface.sendResult(201, "212");
									orders = null;
									xiaomiInterface = null;
									break;
								case -18006:
									// 支付正在进行
									xiaomiInterface.sendResult(207, code + "|操作正在进行中");
									orders = null;
									xiaomiInterface = null;
									break;
								default:
									xiaomiInterface.sendResult(201, code + "|支付失败");
									orders = null;
									xiaomiInterface = null;
									break;
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				// The message starts with -999 followed by the exception message, for example
				// "-999|支付异常" plus the text of the error.
				xiaomiInterface.sendResult(201, -999 + "|支付异常" + e.getMessage());
				orders = null;
				xiaomiInterface = null;
			}
		}else{
			Logger.e("支付失败，orders为空 和 xiaomiInterface为空");
		}
	}
}
