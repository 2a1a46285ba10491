/*
 * Stand-in for the Xiaomi game SDK (sign-in and billing are not rebuilt here). Login answers 0
 * with an account: the uid of this install and a new session each time. Pay answers unpaid
 * (-18003). Only a test's own call to setLoginCode or setPayCode makes them answer otherwise.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform sInstance;
    private static int sLoginCode = 0;
    private static int sPayCode = -18003;

    private final String uid = UUID.randomUUID().toString();

    public static void Init(Context context, MiAppInfo appInfo) {
        Log.i(TAG, "Init " + appInfo.getAppId());
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public static void setLoginCode(int code) {
        sLoginCode = code;
    }

    public static void setPayCode(int code) {
        sPayCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin answers " + sLoginCode);
        listener.finishLoginProcess(sLoginCode,
                sLoginCode == 0 ? new MiAccountInfo(uid, UUID.randomUUID().toString()) : null);
    }

    public int miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + " answers " + sPayCode);
        listener.finishPayProcess(sPayCode);
        return 0;
    }
}
