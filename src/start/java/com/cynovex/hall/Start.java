/*
 * Drives the app end to end under Robolectric from system properties, printing each message the
 * game gets as it goes. A local plug-in server runs for the whole run and is stopped in finally,
 * even when a step throws. The counter printed marks how many game messages have been shown, so
 * each step prints only new ones, and pay and share wait from that mark for their result. The
 * helpers launch, gameMessages, awaitGameMessage, table and the server start are shared with the
 * tests.
 */
package com.cynovex.hall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.game.framework.InterfaceIAP;
import com.game.framework.InterfaceShare;
import com.game.framework.PluginWrapper;
import com.game.server.PluginServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Starts the app under Robolectric and does the Unity game's part: the launcher activity from a
 * link, the hall's calls, paying and sharing through the loaded plug-ins, and a second link.
 * Every message the game receives is printed. Inputs are system properties, see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Index in gameMessages of the first message not yet printed; it only grows during a run.
     */
    private static int printed = 0;

    @Test
    public void run() throws Exception {
        HttpServer server = startPluginServer();
        try {
            ActivityController<com.cynovex.hall.gamesdk.MainActivity> controller = launch(System.getProperty("link"));
            Activity activity = controller.get();
            // Prints the launch messages, such as the WakeupResponse for a link.
            printNewMessages();

            // grant is a comma list of permission names; granting them before the calls below
            // decides the requestPermissions results.
            String grant = System.getProperty("grant", "");
            if (!grant.isEmpty()) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grant.split(","));
            }
            System.out.println("getMachineCode -> " + AppUtility.getMachineCode());
            System.out.println("GetOldMachineCode -> " + AppUtility.GetOldMachineCode());

            // permissions holds the request JSON, in the same form AppUtilityTest uses.
            if (System.getProperty("permissions") != null) {
                AppUtility.requestPermissions(System.getProperty("permissions"));
                printNewMessages();
            }

            if (System.getProperty("pickImage") != null) {
                AppUtility.pickImage(System.getProperty("pickImage"));
                // pickImage starts the picker for a result; the shadow hands over that intent so
                // this code can answer it.
                ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
                System.out.println("picker started, request " + picker.requestCode + ": " + picker.intent.getExtras());
                String picked = System.getProperty("picked");
                // Without picked, the pick is cancelled; with it, the path goes back under
                // image_Path, as a picker would answer.
                shadowOf(activity).receiveResult(picker.intent,
                        picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        picked == null ? null : new Intent().putExtra("image_Path", picked));
                printNewMessages();
            }

            if (System.getProperty("product") != null) {
                // Plug-ins are looked up by simple class name, matching how
                // PluginWrapper.addPlugin stores them.
                InterfaceIAP iap = (InterfaceIAP) PluginWrapper.getPlugin("IAPOnlineXiaoMi");
                iap.payForProduct(table(System.getProperty("product")));
                // Pay answers asynchronously, so this waits from the printed mark; a result
                // already printed is not counted again.
                awaitGameMessage("GameSDK.OnPayResult", printed);
                printNewMessages();
                // Read after the result, so it shows the id that this payment left in the plug-in.
                System.out.println("getOrderId -> " + iap.getOrderId());
            }

            if (System.getProperty("share") != null) {
                InterfaceShare share = (InterfaceShare) PluginWrapper.getPlugin("ShareShareSDK");
                share.share(table(System.getProperty("share")));
                awaitGameMessage("GameSDK.OnShareResult", printed);
                printNewMessages();
            }

            if (System.getProperty("link2") != null) {
                // A second link while running goes through onNewIntent and, as LaunchTest shows,
                // sends a new WakeupResponse.
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link2"))));
                printNewMessages();
            }
        } finally {
            // Stops with no delay so the port is free for the next run.
            server.stop(0);
        }
    }

    /**
     * The plug-in server stand-in, on the port of the PluginServerUrl setting.
     */
    public static HttpServer startPluginServer() throws Exception {
        return PluginServer.start(pluginServerPort());
    }

    public static int pluginServerPort() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the manifest meta-data directly; a missing PluginServerUrl makes URI.create throw
        // NullPointerException.
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("PluginServerUrl");
        // getPort answers -1 when the URL has no port.
        return URI.create(url).getPort();
    }

    /**
     * The launcher activity, created, started and resumed, as a VIEW of the link or, with none, as
     * the launcher starts it.
     */
    public static ActivityController<com.cynovex.hall.gamesdk.MainActivity> launch(String link) {
        // With no link, the intent matches a launcher start, so no WakeupResponse is sent, as
        // LaunchTest checks.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.cynovex.hall.gamesdk.MainActivity");
        // setup runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(com.cynovex.hall.gamesdk.MainActivity.class, intent).setup();
    }

    /**
     * What the game got, in order, each as "object.method message".
     */
    public static List<String> gameMessages() {
        List<String> messages = new ArrayList<String>();
        // Read back from the log, where the game's messages land in tests; the list covers
        // everything since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Waits, running the main looper, for the first message to that object and method from the
     * index on, and answers its text.
     */
    public static String awaitGameMessage(String target, int from) throws InterruptedException {
        // Fifteen-second limit. Each pass runs pending main-thread work, then sleeps 20 ms so
        // background threads can post more.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> messages = gameMessages();
            for (int i = from; i < messages.size(); i++) {
                // The target must be followed by a space, so "GameSDK.OnPay" would not match
                // "GameSDK.OnPayResult {...}".
                if (messages.get(i).startsWith(target + " ")) {
                    // Answers only the text after the target and space, such as {"code":1,...} for
                    // an OnPayResult line.
                    return messages.get(i).substring(target.length() + 1);
                }
            }
            Thread.sleep(20);
        }
        // When time runs out, the caller fails with AssertionError.
        throw new AssertionError("the game got no " + target);
    }

    /**
     * A table from "key=value,key=value".
     */
    public static Hashtable<String, String> table(String fields) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (String field : fields.split(",")) {
            // Split limit 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c"; a field
            // with no '=' throws ArrayIndexOutOfBoundsException.
            String[] pair = field.split("=", 2);
            table.put(pair[0], pair[1]);
        }
        return table;
    }

    private static void printNewMessages() {
        // Idles the main looper first, so work posted there has run before printing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = gameMessages();
        for (; printed < messages.size(); printed++) {
            System.out.println("game got: " + messages.get(printed));
        }
    }
}
