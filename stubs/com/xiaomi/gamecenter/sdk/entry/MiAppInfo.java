/*
 * Stand-in for the Xiaomi game SDK's app settings.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.content.Context;

public class MiAppInfo {
    private Context ctx;
    private String appId;
    private String appKey;

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }
}
