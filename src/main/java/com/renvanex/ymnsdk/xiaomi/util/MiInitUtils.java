/*
 * Makes Xiaomi SDK initialization run only once, and lets a pending login, real-name check, exit
 * or pay run after initialization finishes. defaultInit sets hasInited and calls
 * MiCommplatform.Init. The before*Init methods store the requested action in the shared flag field
 * and store the interface. When the SDK reports that initialization is finished, hasSetUserAgreed
 * is set and the flag chooses a message for the main-looper handler, which calls the matching
 * YmnSdk function or AfterInitpay. Because flag is a single field, only the most recent request is
 * replayed.
 */
package com.renvanex.ymnsdk.xiaomi.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvanex.ymnsdk.YmnSdk;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.xiaomi.XiaomiInterface;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小米初始化工具类
 */
public class MiInitUtils {

	private static final String LOGIN = "LOGIN";
	private static final String VERIFYREALNAME = "VERIFYREALNAME";
	private static final String EXIT = "EXIT";
	private static final String PAY = "PAY";

	/**
	 * hasInited turns true before Init runs and goes back to false only if Init throws;
	 * hasSetUserAgreed turns true only in the init-finished callback.
	 */
	private static AtomicBoolean hasInited = new AtomicBoolean(false);
	private static AtomicBoolean hasSetUserAgreed = new AtomicBoolean(false);

	/**
	 * The flag is written by callers and read in the SDK callback; volatile makes the latest write
	 * visible to whichever thread runs that callback.
	 */
	private static volatile String flag = "";

	/**
	 * 已初始化<br>
	 * 该方法并不保证init成功，而是 只保证 init过程 是执行过了的
	 * 
	 * @return
	 */
	public static boolean isInited() {
		return hasInited.get();
	}

	/**
	 * 已设置了用户是否同意权限
	 * 
	 * @return
	 */
	public static boolean isUserAgreed() {
		return hasSetUserAgreed.get();
	}

	/**
	 * 登录动作设置好了用户协议之后就会 登陆回来
	 * 
	 * @param xiaomi
	 */
	public static void beforeLoginInit(XiaomiInterface xiaomi) {
		Logger.i("login：beforeLoginInit");
		setUserAgreed(xiaomi, LOGIN);
	}

	/**
	 * 实名认证动作设置好了用户协议之后就会 触发下一步
	 * 
	 * @param xiaomi
	 */
	public static void beforeVerifyrealNameInit(XiaomiInterface xiaomi) {
		setUserAgreed(xiaomi, VERIFYREALNAME);
	}

	/**
	 * 退出动作设置好了用户协议之后就会 触发下一步
	 * 
	 * @param xiaomi
	 */
	public static void beforeExitInit(XiaomiInterface xiaomi) {
		setUserAgreed(xiaomi, EXIT);
	}

	/**
	 * 支付动作设置好了用户协议之后就会 触发下一步
	 * 
	 * @param xiaomi
	 */
	public static void beforePayInit(XiaomiInterface xiaomi) {
		setUserAgreed(xiaomi, PAY);
	}

	/**
	 * 初始化默认情况，只执行一次
	 * 
	 * @param xiaomi
	 */
	public static void defaultInit(XiaomiInterface xiaomi) {
		// compareAndSet lets exactly one caller see false, so concurrent calls still start Init
		// only once.
		if (hasInited.compareAndSet(false, true)) {
			init(xiaomi);
		}
	}

	/**
	 * 初始化
	 * 
	 * @param xiaomi
	 */
	private static void init(final XiaomiInterface xiaomi) {
		Logger.e("初始化--->" + flag);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(xiaomi.getPropertie("appId"));
		appInfo.setAppKey(xiaomi.getPropertie("appKey"));
		try {
			MiCommplatform.Init(xiaomi.getApplication(), appInfo, new OnInitProcessListener() {

				/**
				 * SDK 初始化流程完成后触发。
				 * 
				 * @param specialMsg
				 *            初始化特殊消息
				 * @param statusCode
				 *            错误代码
				 */
				@Override
				public void finishInitProcess(List<String> specialMsg, int statusCode) {
					hasSetUserAgreed.compareAndSet(false, true);
					Logger.i("初始化成功--->" + flag + "---" + isUserAgreed());
					//下一步要做的事情这里不使用runOnUiThread()包裹
					if (LOGIN.equalsIgnoreCase(flag)) {
						// For example, flag PAY sends message 4, which reaches AfterInitpay; an
						// empty flag from the public setUserAgreed matches no branch, so nothing
						// is replayed.
						handler.sendEmptyMessage(1);
					} else if (VERIFYREALNAME.equalsIgnoreCase(flag)) {
						handler.sendEmptyMessage(2);
					} else if (EXIT.equalsIgnoreCase(flag)) {
						handler.sendEmptyMessage(3);
					} else if (PAY.equalsIgnoreCase(flag)) {
						handler.sendEmptyMessage(4);
					}
					Logger.i("xiaomi init success");
				}

				@Override
				public void onMiSplashEnd() {
					// 开屏页面结束的时候 要做的事情
					Logger.e("xiaomi init fail onMiSplashEnd");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Resetting the flag lets a later defaultInit call try Init again.
			hasInited.compareAndSet(true, false);
			Logger.i("xiaomi init fail Exception");
		}
	}

	/**
	 * 设置用户是否同意权限
	 * 
	 * @param xiaomi
	 */
	public static void setUserAgreed(final XiaomiInterface xiaomi) {
		setUserAgreed(xiaomi, "");
	}

	private static XiaomiInterface xiaomiInterface;

	private static void setUserAgreed(final XiaomiInterface xiaomi, final String flag) {
		// The flag and interface are stored before the init check, so a request made while Init is
		// running is replayed by finishInitProcess; they are stored even when 101 is sent.
		MiInitUtils.flag = flag;
		MiInitUtils.xiaomiInterface = xiaomi;
		if (!isInited()) {
			xiaomi.sendResult(101, "初始化失败...");
		} else {
			// If Init has started but its callback has not come yet, nothing is sent here and the
			// action waits for the callback to replay it.
			if (isUserAgreed()) {
				Logger.i("xiaomi setUserAgreed-1-->"+flag);
				// Permission request failures are ignored so that onUserAgreed and the 100 and 205
				// results still go out.
				try {
					MiCommplatform.getInstance().requestPermission(xiaomi.getActivity());
				} catch (Exception e) {

				}
				MiCommplatform.getInstance().onUserAgreed(xiaomi.getActivity());
				xiaomi.sendResult(100, null);
				xiaomi.sendResult(205, null);
			}
			Logger.i("xiaomi setUserAgreed --2-->");
		}
	}

	/**
	 * Bound to the main looper, so the replayed action runs on the UI thread even when the init
	 * callback arrives on another thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.e(" YmnSdk.handleMessage" + msg.what);
			switch (msg.what) {
			case 1:
				YmnSdk.callFunction("xiaomi_login");
				break;
			case 2:
				YmnSdk.callFunction("show_verify_realname");
				break;
			case 3:
				YmnSdk.callFunction("exit");
				break;
			case 4:
				// Set by every setUserAgreed, so a pay asked before init is replayed here.
				if (null != xiaomiInterface) {
					xiaomiInterface.AfterInitpay();
				}
				break;
			}
		}
	};
}
