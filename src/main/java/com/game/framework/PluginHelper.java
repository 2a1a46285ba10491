/*
 * Reads the plug-in settings from the manifest meta-data of the package that the activity held by
 * PluginWrapper belongs to, and wraps Android logging for the plug-ins.
 */
package com.game.framework;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

public class PluginHelper {
    /**
     * The plug-in settings: the application's meta-data in the manifest, each value as text.
     */
    public static Hashtable<String, String> getParamsInfo() {
        Hashtable<String, String> paramsInfo = new Hashtable<String, String>();
        // Needs PluginWrapper.init first; with no activity set, the next line throws
        // NullPointerException.
        Activity activity = PluginWrapper.getActivity();
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    // Values of any type, such as integers or booleans, come back as their
                    // toString text, and a key with a null value is left out.
                    if (value != null) {
                        paramsInfo.put(key, value.toString());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the table empty instead of failing the caller.
            LogE("PluginHelper", "no settings", e);
        }
        return paramsInfo;
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LogE(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
