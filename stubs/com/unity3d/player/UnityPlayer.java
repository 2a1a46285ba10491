/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here). The game's end of
 * UnitySendMessage is the log: each message is written under the tag "Unity", so a run reads what
 * the game got.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
