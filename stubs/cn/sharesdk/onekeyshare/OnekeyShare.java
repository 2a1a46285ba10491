/*
 * Stand-in for ShareSDK's one-key share screen. show() answers through the callback as the user
 * would: onComplete with what was shared and the platform. Only a test's own call to answerWith
 * makes the next show() answer cancel or error.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    private static final int ACTION_SHARE = 9;
    private static int sNextAnswer = COMPLETE;

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private PlatformActionListener callback;

    public static void answerWith(int answer) {
        sNextAnswer = answer;
    }

    public void disableSSOWhenAuthorize() {
        // this stand-in signs in to no platform
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike ShareSDK's OnekeyShare, which opens a share panel and calls back only after the user
     * acts, this stub shows nothing and calls the callback before show returns, on the caller's
     * thread.
     */
    public void show(Context context) {
        Log.i("OnekeyShare", "show " + platform + " " + params);
        Platform target = new Platform(platform);
        int answer = sNextAnswer;
        sNextAnswer = COMPLETE;
        if (answer == CANCEL) {
            callback.onCancel(target, ACTION_SHARE);
        } else if (answer == ERROR) {
            callback.onError(target, ACTION_SHARE, new IllegalStateException("share to " + platform + " failed"));
        } else {
            HashMap<String, Object> result = new HashMap<String, Object>(params);
            result.put("platform", platform);
            callback.onComplete(target, ACTION_SHARE, result);
        }
    }
}
