/*
 * Wraps the Xiaomi game-center SDK in a lazily created singleton. initSDK registers the app ID and
 * key once and stores the context and pay mode. userLogin runs the SDK login. On success it saves
 * the uid and session, then getAccessToken sends them through UserWrapper. The server's reply sets
 * the logged-in flag, replaces the uid and calls the listener. initSDK should run first, because
 * getAccessToken passes the context that it stores.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import com.game.Util.SdkHttpListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class XiaoMiWrapper {
	private static XiaoMiWrapper mInstance = null;
	private static final String LOG_TAG = "XiaoMiWrapper";
	private static final String PLUGIN_VERSION = "2.2.2_3.0.0";
	private static final String SDK_VERSION = "3.0.0";
	private static final String PLUGIN_ID = "3";
	private static final String CHANNEL = "xiaomi";
	private Context mContext = null;
	/**
	 * Becomes true only after the server accepts the token in getAccessToken, not after SDK login
	 * alone.
	 */
	private boolean sIsLogined = false;
	private boolean sIsInited = false;
	private String sUid = "";
	private String sessionId = "";
	//付款方式
	private String payMode = "";

	public static XiaoMiWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new XiaoMiWrapper();
		}
		return mInstance;
	}

	public void userLogin(Activity activity, final ILoginCallback listener) {
		MiCommplatform.getInstance().miLogin(activity,
				new OnLoginProcessListener() {
					public void finishLoginProcess(int code,
							MiAccountInfo accountInfo) {
						switch (code) {
						// The listener is not called here; success or failure is reported later by
						// getAccessToken.
						case 0:// 登陆成功
							sUid = accountInfo.getUid();
							sessionId = accountInfo.getSessionId();
							getAccessToken(listener);

							break;
						case -12:
							// 取消登录
							sIsLogined = false;
							listener.onFailed(code, "MI_XIAOMI_PAYMENT_ERROR_CANCEL");
							break;
						case -18006:
							// 登录操作正在进行中
							sIsLogined = false;
							listener.onFailed(code, "MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");

							break;
						case -102:
							// 登录失败
							sIsLogined = false;
							listener.onFailed(code, "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");

							break;
						// Any unlisted SDK code is passed through to the listener unchanged with
						// the text "login fail".
						default:
							sIsLogined = false;
							listener.onFailed(code, "login fail");
							break;
						}
					}
				});
	}


	public boolean isInited() {
		return sIsInited;
	}

	public boolean isLogined() {
		return sIsLogined;
	}

	public void setIsLogined(boolean isLogined){
		sIsLogined = isLogined;
	}


	public String getUserID() {
		return sUid;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	/**
	 * Only logs the call; it has no other effect.
	 */
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	/**
	 * Errors thrown while logging are caught and sent to LogE rather than propagated.
	 */
	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Returns true at once after a successful init. If the app ID or key is missing it returns
	 * false and leaves sIsInited false, so a later call can retry. payMode is stored either way,
	 * and curInfo must be non-null.
	 */
	public boolean initSDK(Context ctx, Hashtable<String, String> curInfo) {
		if (sIsInited) {
			return true;
		}

		mContext = ctx;
		LogD("initParams: " + curInfo.toString());
		String xiaoMiAppId = curInfo.get("XiaoMiAppId");
		String xiaoMiAppKey = curInfo.get("XiaoMiAppKey");
		//付款方式
		payMode = curInfo.get("XiaoMiPayMode");
		if (xiaoMiAppId != null && xiaoMiAppKey != null) {
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setCtx(ctx);
			appInfo.setAppId(xiaoMiAppId);
			appInfo.setAppKey(xiaoMiAppKey);
			MiCommplatform.Init(ctx, appInfo);

			sIsInited = true;
			return true;
		} else {
			LogD("getDeveloperInfo error!");
			return false;
		}
	}

	public void getAccessToken(final ILoginCallback listener){
		Hashtable<String, String> codeInfo = new Hashtable<String, String>();
		// The token request carries plugin_id "3", channel "xiaomi", and the uid and session saved
		// at login.
		codeInfo.put("plugin_id", getPluginId());
		codeInfo.put("channel", CHANNEL);
		codeInfo.put("uid", sUid);
		codeInfo.put("session", sessionId);
		LogD("getAccessTokenParams:" + codeInfo.toString());

		UserWrapper.getAccessToken(mContext, codeInfo,
				new SdkHttpListener() {
					@Override
					public void onResponse(String content) {
						LogD("getAccessToken response:" + content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String status = jsonObj.optString("status");
							// For example, {"status":"ok","common":{"uid":"42"},"ext":"x"} marks
							// the user logged in, sets sUid to "42" and calls onSuccessed(0, "x").
							if (status != null && status.equals("ok")) {
								sIsLogined = true;
								// getJSONObject throws when "common" is absent, which lands in the
								// catch and reports -102.
								JSONObject commonObj = jsonObj.getJSONObject("common");
								sUid = commonObj.optString("uid");

								String ext = jsonObj.optString("ext");
								if (ext == null) {
									ext = "";
								}

								listener.onSuccessed(0, ext);
							} else {
								sIsLogined = false;

								String errorCode = jsonObj.optString("error_no");
								String error = jsonObj.optString("error");

								// Code and text are joined with no separator, e.g.
								// "error_no=5error=bad".
								listener.onFailed(-102, "error_no=" + errorCode + "error=" + error);
							}
						} catch (Exception e) {
							LogE("getAccessToken response error", e);
							sIsLogined = false;

							listener.onFailed(-102, "getAccessToken error");
						}
					}

					@Override
					public void onError() {
						sIsLogined = false;

						listener.onFailed(-102, "getAccessToken onError");
					}
				});
	}
	
	/**
	 * Holds the XiaoMiPayMode value from initSDK, which is null if that key was absent, unless
	 * setPayMode has replaced it.
	 */
	public String getPayMode(){
		return payMode;
	}

	public void setPayMode( String sPayMode){
		 payMode=sPayMode;
		}

	public String getSessionId() {
		return sessionId;
	}
}
