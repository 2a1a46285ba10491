/*
 * Static registry shared by the activity, the plug-in loader and the plug-ins. init must run
 * before anything asks for the activity, since getActivity answers null until then.
 * GameActivity.nativeLoadPlugins fills the plug-in map through addPlugin, and callers then look
 * plug-ins up by simple class name. Each lifecycle method here forwards its event to every added
 * listener through notifyListeners, and the tests show these events reach the plug-ins before the
 * activity handles them itself.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Holds the game activity for the plug-ins, the loaded plug-ins by class name, and the listeners
 * that hear the activity's lifecycle.
 */
public class PluginWrapper {
    private static Activity sActivity = null;
    /**
     * Keyed by simple class name, so a second plug-in of the same class replaces the first.
     */
    private static final Map<String, Object> sPlugins = new HashMap<String, Object>();
    /**
     * Nothing in this class removes a listener, so each one stays for the rest of the process.
     */
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnMainThread(Runnable runnable) {
        // Posts to the main looper, so the runnable runs later even when this is called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * No Cocos Play runtime hosts this game.
     */
    public static Object getCocosPlayBridge() {
        return null;
    }

    public static void addPlugin(Object plugin) {
        // A null plugin throws NullPointerException on getClass.
        sPlugins.put(plugin.getClass().getSimpleName(), plugin);
    }

    /**
     * The loaded plug-in of that class name, such as "IAPOnlineXiaoMi", or null.
     */
    public static Object getPlugin(String name) {
        return sPlugins.get(name);
    }

    public static void addListener(PluginListener listener) {
        // Duplicates are kept: adding the same listener twice makes it hear each event twice.
        sListeners.add(listener);
    }

    private static void notifyListeners(Consumer<PluginListener> event) {
        // Iterates over a copy, so a listener that adds another listener during an event does not
        // break the loop; the new listener first hears the next event.
        for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
            event.accept(listener);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        notifyListeners(listener -> listener.onActivityResult(requestCode, resultCode, intent));
    }

    public static void onBackPressed() {
        notifyListeners(PluginListener::onBackPressed);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        notifyListeners(listener -> listener.onConfigurationChanged(configuration));
    }

    public static void onDestroy() {
        notifyListeners(PluginListener::onDestroy);
    }

    public static void onNewIntent(Intent intent) {
        notifyListeners(listener -> listener.onNewIntent(intent));
    }

    public static void onPause() {
        notifyListeners(PluginListener::onPause);
    }

    public static void onRestart() {
        notifyListeners(PluginListener::onRestart);
    }

    public static void onRestoreInstanceState(Bundle bundle) {
        notifyListeners(listener -> listener.onRestoreInstanceState(bundle));
    }

    public static void onResume() {
        notifyListeners(PluginListener::onResume);
    }

    public static void onSaveInstanceState(Bundle bundle) {
        notifyListeners(listener -> listener.onSaveInstanceState(bundle));
    }

    public static void onStart() {
        notifyListeners(PluginListener::onStart);
    }

    public static void onStop() {
        notifyListeners(PluginListener::onStop);
    }
}
