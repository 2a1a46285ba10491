/*
 * Bridges the hall activity to a plugin framework. The static initializer loads the native
 * PluginProtocol library, and onCreate hands this activity to PluginWrapper, loads the native
 * plugins and then pins the locale to Chinese. Every other overridden callback passes its
 * arguments to the matching PluginWrapper method before calling the superclass, so plugins see
 * each event ahead of the parent activity. Because onCreate comes first in the activity lifecycle,
 * PluginWrapper.init runs before any forwarded callback.
 */
package com.cynovex.hall.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import com.game.framework.PluginWrapper;
import com.game.framework.unity.GameActivity;
import com.google.gson.Gson;

import java.util.Locale;

public class MainActivity extends com.cynovex.hall.MainActivity {
    private static final Gson mGson = new Gson();
    private static final String TAG = "HALL";

    static {
        // Runs once when the class is loaded, so the native library is present before onCreate
        // calls GameActivity.nativeLoadPlugins.
        System.loadLibrary("PluginProtocol");
    }

    // Forces the Chinese locale on both the app's and the system's resources.
    private void forceUpdateLanguage(Context context) {
        Locale locale = Locale.CHINESE;
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        // From API 24 on, resource lookup uses the locale list rather than only the single locale
        // field, so the list and the JVM default locale are set as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        // Pushes the edited configuration into this context's Resources together with the current
        // display metrics.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        // Repeats the same steps on the system-wide Resources object, still using this activity's
        // display metrics.
        Configuration systemConfig = Resources.getSystem().getConfiguration();
        systemConfig.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            systemConfig.setLocales(localeList);
            context.createConfigurationContext(systemConfig);
            Locale.setDefault(locale);
        }
        Resources.getSystem().updateConfiguration(systemConfig, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Plugins get the activity result before the parent activity's handler runs.
        PluginWrapper.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        PluginWrapper.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        PluginWrapper.onConfigurationChanged(configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the activity is already set up when the plugin layer gets
        // a reference to it. Native plugins load only after PluginWrapper is initialized.
        PluginWrapper.init(this);
        GameActivity.nativeLoadPlugins();

        // onCreate also runs when the activity is re-created, for example after a configuration
        // change, so the Chinese locale is applied again each time.
        forceUpdateLanguage(this);
    }

    @Override
    protected void onDestroy() {
        PluginWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        PluginWrapper.onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        PluginWrapper.onRestoreInstanceState(bundle);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        PluginWrapper.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        PluginWrapper.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        PluginWrapper.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        PluginWrapper.onStop();
        super.onStop();
    }
}
