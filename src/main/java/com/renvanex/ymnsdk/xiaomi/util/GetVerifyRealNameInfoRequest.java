/*
 * Asks a server whether the current user has passed real-name verification and reports the answer
 * as result codes through the XiaomiInterface. The public method builds a JSON body from the app
 * id, package id, platform id, session and uid, adds an MD5 signature, and chooses the URL. The
 * private helper posts the body through HttpHelper and unwraps the reply: code 0 passes the "data"
 * string on to onGetSuccess, while any other code, a parse failure or a request exception goes to
 * onGetError. The success handler then reads status and age from that data string.
 */
package com.renvanex.ymnsdk.xiaomi.util;

import android.app.Activity;

import com.renvanex.ymnsdk.YmnSdk;
import com.renvanex.ymnsdk.util.thridsdk.YmnGsonUtil;
import com.renvanex.ymnsdk.xiaomi.XiaomiInterface;
import com.renvanex.ymnsdk.xiaomi.net.HttpHelper;
import com.renvanex.ymnsdk.xiaomi.net.HttpListener;
import com.renvanex.ymnsdk.xiaomi.net.getVerifyRealNameInfoCallback;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 小米渠道 判断玩家是否进行了实名认证的工具类
 */
public class GetVerifyRealNameInfoRequest {

	public static void getVerifyRealNameInfoWithNeedShow(final XiaomiInterface xiaomi, final boolean isNeed,
			String session, String uid) {

		String appId = xiaomi.getMetaData("TD_SDK_APP_ID");
		String packageId = xiaomi.getMetaData("TD_CONFIG_ID");
		String platformId = xiaomi.getPluginId();

		// The fields appear in alphabetical key order with the fixed key appended after a final
		// "&"; a null value is concatenated as the text "null".
		String needSignString = "app_id=" + appId + "&package_id=" + packageId + "&platform_id=" + platformId
				+ "&session=" + session + "&uid=" + uid + "&" + "YOUR_SIGN_KEY";
		String sign = MD5Util.md5(needSignString);
		// TreeMap keeps its keys sorted, so the map iterates in key order no matter which order
		// the puts run in.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("app_id", appId);
		treeMap.put("platform_id", platformId);
		treeMap.put("package_id", packageId);
		treeMap.put("uid", uid);
		treeMap.put("session", session);
		treeMap.put("sign", sign);

		String params = YmnGsonUtil.toJson(treeMap);

		String url = "https://verify.example/channel";
		// The default URL is replaced whenever the property is non-null, including when it is
		// empty.
		if (xiaomi.getPropertie("verify_url") != null) {
			url = xiaomi.getPropertie("verify_url");
		}

		onGetVerifyRealNameInfoRequest(xiaomi.getActivity(), url, params, new getVerifyRealNameInfoCallback() {

			@Override
			public void onGetSuccess(String result) {
				try {
					JSONObject resultObj = new JSONObject(result);
					int status = resultObj.getInt("status");
					// Age is read even for status 0, where it is not used, so a reply without
					// "age" throws and is reported as 999900016.
					int age = resultObj.getInt("age");
					// Status 0 with isNeed set opens the verification screen instead of reporting
					// a result; any status other than 0, 1 or 2 sends nothing.
					if (0 == status) {
						if (isNeed) {
							YmnSdk.callFunction("show_verify_realname");
						} else {
							xiaomi.sendResult(999900015, status + "|该用户未实名验证");
						}
					} else if (1 == status) {
						xiaomi.sendResult(999900014, status + "|该用户未成年|" + age);
					} else if (2 == status) {
						xiaomi.sendResult(999900013, status + "|该用户已成年|" + age);
					}

				} catch (Exception e) {
					e.printStackTrace();
					xiaomi.sendResult(999900016, e.toString());
				}
			}

			@Override
			public void onGetError(int errCode, String errMsg) {
				xiaomi.sendResult(999900016, errCode + "|" + errMsg);
			}
		});
	}

	private static void onGetVerifyRealNameInfoRequest(Activity activity, final String url, final String params,
			final getVerifyRealNameInfoCallback callback) {
		HttpHelper httpHelper = new HttpHelper(activity);
		httpHelper.setMethod(HttpHelper.POST);
		try {
			httpHelper.createHttpRequest(url, params, new HttpListener() {

				@Override
				public void onError(int errorCode, String response) {
					// The response text is passed on with a suffix appended, so onGetError
					// receives the HTTP error code and that combined message.
					callback.onGetError(errorCode, response + "校验失败");
				}

				@Override
				public void onComplete(String response) {
					try {
						JSONObject resultObj = new JSONObject(response);
						// All three keys must be present, even when code is 0, or the getter
						// throws and the error is reported as -1.
						int code = resultObj.getInt("code");
						String msg = resultObj.getString("msg");
						String data = resultObj.getString("data");
						if (0 == code) {
							callback.onGetSuccess(data);
						} else {
							callback.onGetError(code, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onGetError(-1, e.toString());
					}
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while the request is being set up reach this catch; errors
			// from the request itself come back through onError.
			callback.onGetError(-1, e.toString());
		}

	}
}
