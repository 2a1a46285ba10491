/*
 * Lifecycle hooks for plug-ins. Every method has an empty default, so a listener overrides only
 * the events it needs, and PluginWrapper passes each event to the listeners in the order they were
 * added.
 */
package com.game.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The launcher activity's lifecycle, as a plug-in added with PluginWrapper.addListener hears it.
 */
public interface PluginListener {
    default void onActivityResult(int requestCode, int resultCode, Intent intent) {}

    default void onBackPressed() {}

    default void onConfigurationChanged(Configuration configuration) {}

    default void onDestroy() {}

    default void onNewIntent(Intent intent) {}

    default void onPause() {}

    default void onRestart() {}

    default void onRestoreInstanceState(Bundle bundle) {}

    default void onResume() {}

    default void onSaveInstanceState(Bundle bundle) {}

    default void onStart() {}

    default void onStop() {}
}
