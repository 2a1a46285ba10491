/*
 * Application entry point that runs the MobApplication setup in super.onCreate, then initializes
 * the Xiaomi game center SDK with the app ID and key held in the constants below.
 */
package com.game.framework;

import com.mob.MobApplication;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class HyApplication extends MobApplication {

    private static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(APP_ID);
        appInfo.setAppKey(APP_KEY);

        MiCommplatform.Init(this,appInfo);
    }
}
