package com.game.framework;

import java.util.Hashtable;

/**
 * A share plug-in, as the game calls it.
 */
public interface InterfaceShare {
    void share(Hashtable<String, String> shareInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
