/*
 * Stand-in for Mob's SDK entry: it notes that it was started.
 */
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    public static void init(Context context) {
        Log.i("MobSDK", "init " + context.getClass().getName());
    }
}
