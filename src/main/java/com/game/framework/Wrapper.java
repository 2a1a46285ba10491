/*
 * Helpers for the plug-ins: a network check, settings lookup, the server address, and results sent
 * to the Unity game.
 */
package com.game.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

public class Wrapper {
    public static boolean networkReachable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unreachable.
        return info != null && info.isConnected();
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return PluginHelper.getParamsInfo();
    }

    /**
     * The plug-in server's address for that path, from the PluginServerUrl setting.
     */
    static String getServerUrl(String path) {
        return getDeveloperInfo().get("PluginServerUrl") + path;
    }

    /**
     * A plug-in's result to the game object "GameSDK", as {"code":n,"msg":"..."}.
     */
    static void sendResult(String method, int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
        } catch (JSONException e) {
            // If a put fails, the fields already set are still sent.
            PluginHelper.LogE("Wrapper", "result error", e);
        }
        // The JSON text goes to the given method on the GameSDK object; the tests read it back as
        // "GameSDK.method json" under the Unity log tag.
        UnityPlayer.UnitySendMessage("GameSDK", method, result.toString());
    }
}
