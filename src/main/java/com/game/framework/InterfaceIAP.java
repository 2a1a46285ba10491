package com.game.framework;

import java.util.Hashtable;

/**
 * A pay plug-in, as the game calls it.
 */
public interface InterfaceIAP {
    void payForProduct(Hashtable<String, String> productInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    String getOrderId();
}
