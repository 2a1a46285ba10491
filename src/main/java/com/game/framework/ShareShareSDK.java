/*
 * Share plugin built on ShareSDK's OnekeyShare UI that reports outcomes through
 * ShareWrapper.onShareResult: code 0 for completion, 1 for bad input or a platform error, and 2
 * for cancel. The constructor records itself in a static field and posts MobSDK initialization to
 * the main thread. share checks the request, fills a fresh OnekeyShare from the hashtable keys,
 * can fix the target platform, and shows the share UI. The platform callback then feeds
 * shareResult, which reports through the static instance.
 */
package com.game.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Hashtable;

public class ShareShareSDK implements InterfaceShare {
    private static final String PLUGIN_VERSION = "2.0.6_3.1.2";
    private static final String SDK_VERSION    = "3.1.2";
    private static final String PLUGIN_ID      = "23";

    private static boolean isDebug = false;
    /**
     * Static and overwritten by each constructor, so results from any instance are reported as
     * coming from the most recently created one.
     */
    private static ShareShareSDK mshare = null;
    private Context context;

    public ShareShareSDK(Context context) {
        this.context = context;
        mshare = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //初始化ShareSDK
                MobSDK.init(context);
                LogD("init success");
            }
        });
    }

    /**
     * 调用分享接口的plugin实现类
     *
     * @param shareInfo
     *            分享的内容，必须参数如下【以参数后跟的括号内容为key值】：</br>
     *            [string]title标题 </br>
     *            [string]titleUrl标题网址</br>
     *            [string]site网站</br>
     *            [string]siteUrl网站网址</br>
     *            可选参数：text文本、imagePath图片路径、comment、url、shareByName</br>
     */
    @Override
    public void share(final Hashtable<String, String> shareInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checking happens inside the posted runnable, so input errors are reported from
                // there through shareResult, not by share itself.
                if (shareInfo == null) {
                    shareResult(1,
                            "share param is null");
                    return;
                }

                // All four keys must be present; Hashtable rejects null values, so each key that
                // is present also has a non-null value.
                if (!shareInfo.containsKey("title")
                        || !shareInfo.containsKey("titleUrl")
                        || !shareInfo.containsKey("site")
                        || !shareInfo.containsKey("siteUrl")) {
                    shareResult(1,
                            "share param is incomplete");
                    return;
                }

                // A new OnekeyShare is built for each call, so settings from one share do not
                // carry into the next.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // text is optional, so this passes null when the key is absent.
                oks.setText(shareInfo.get("text"));

                // title标题
                if (shareInfo.containsKey("title")) {
                    oks.setTitle(shareInfo.get("title"));
                }

                // titleUrl标题链接
                if (shareInfo.containsKey("titleUrl")) {
                    oks.setTitleUrl(shareInfo.get("titleUrl"));
                }
                // site是分享此内容的网站名称
                if (shareInfo.containsKey("site")) {
                    oks.setSite(shareInfo.get("site"));
                }
                // siteUrl是分享此内容的网站地址
                if (shareInfo.containsKey("siteUrl")) {
                    oks.setSiteUrl(shareInfo.get("siteUrl"));
                }

                // imagePath图片路径
                if (shareInfo.containsKey("imagePath")) {
                    // imagePath, comment and url are applied only when their keys are present.
                    oks.setImagePath(shareInfo.get("imagePath"));
                }

                if (shareInfo.containsKey("comment")) {
                    oks.setComment(shareInfo.get("comment"));
                }

                // url链接
                if (shareInfo.containsKey("url")) {
                    oks.setUrl(shareInfo.get("url"));
                }

                //直接指定分享平台
                String shareByName = shareInfo.get("shareByName");
                if ("QQ".equals(shareByName)) {
                    oks.setPlatform(QQ.NAME);
                } else if ("QZone".equals(shareByName)) {
                    oks.setPlatform(QZone.NAME);
                } else if ("Facebook".equals(shareByName)) {
                    oks.setPlatform(Facebook.NAME);
                } else if ("SinaWeibo".equals(shareByName)) {
                    oks.setPlatform(SinaWeibo.NAME);
                } else if ("ShortMessage".equals(shareByName)) {
                    oks.setPlatform(ShortMessage.NAME);
                } else if ("Email".equals(shareByName)) {
                    oks.setPlatform(Email.NAME);
                } else if ("TencentWeibo".equals(shareByName)) {
                    oks.setPlatform(TencentWeibo.NAME);
                } else if ("Twitter".equals(shareByName)) {
                    oks.setPlatform(Twitter.NAME);
                } else if ("Wechat".equals(shareByName)) {
                    oks.setPlatform(Wechat.NAME);
                } else if ("WechatFavorite".equals(shareByName)) {
                    oks.setPlatform(WechatFavorite.NAME);
                } else if ("WechatMoments".equals(shareByName)) {
                    oks.setPlatform(WechatMoments.NAME);
                }

                //设置分享结果回调
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        shareResult(1, throwable.getMessage());
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> result) {
                        shareResult(0, result.toString());
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        shareResult(2, "shareSdk oncancel");
                    }
                });

                // 启动分享GUI
                oks.show(context);
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        // Reads the version from the ShareSDK library at runtime, not from the constants above.
        return ShareSDK.getSDKVersionName();
    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    /**
     * 分享后回调
     */
    protected void shareResult(int ret, String msg) {
        LogD("shareResult: "+ret+" msg : "+msg);
        // Passes the static instance rather than this, which makes a difference only when several
        // instances exist.
        ShareWrapper.onShareResult(mshare, ret, msg);
    }

    protected void LogD(String msg) {
        PluginHelper.LogD("ShareShareSDK", msg);
    }
}
