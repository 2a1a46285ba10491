package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;
import com.game.Util.SdkHttpTask;

import java.util.Hashtable;

public class UserWrapper {
    /**
     * Exchanges the channel's uid and session for the plug-in server's login.
     */
    public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
        new SdkHttpTask(context).request(listener, info, Wrapper.getServerUrl("login"));
    }
}
