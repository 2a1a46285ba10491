/*
 * Loads the plug-ins by reflection. Each comma-separated name in the setting, trimmed, names a
 * class in com.game.framework, which is built through its Context constructor with the activity
 * and registered.
 */
package com.game.framework.unity;

import android.app.Activity;
import android.content.Context;

import com.game.framework.PluginHelper;
import com.game.framework.PluginWrapper;

/**
 * Loads the plug-ins that the PluginList setting names, with the activity that PluginWrapper keeps.
 */
public class GameActivity {
    private static final String TAG = "GameActivity";

    public static void nativeLoadPlugins() {
        Activity activity = PluginWrapper.getActivity();
        String pluginList = PluginHelper.getParamsInfo().get("PluginList");
        // No setting means no plug-ins are loaded.
        if (pluginList == null) {
            return;
        }
        for (String name : pluginList.split(",")) {
            try {
                Class<?> pluginClass = Class.forName("com.game.framework." + name.trim());
                PluginWrapper.addPlugin(pluginClass.getConstructor(Context.class).newInstance(activity));
            } catch (Exception e) {
                PluginHelper.LogE(TAG, "can't load plug-in " + name, e);
            }
        }
    }
}
