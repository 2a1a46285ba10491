/*
 * Stand-in for Mob's application class (the share service is not rebuilt here): it inits MobSDK.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
