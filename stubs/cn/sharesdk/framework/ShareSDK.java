/*
 * Stand-in for ShareSDK (the share service is not rebuilt here).
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static String getSDKVersionName() {
        return "3.1.2";
    }
}
