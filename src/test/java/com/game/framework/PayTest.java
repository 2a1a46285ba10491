/*
 * Exercises the XiaoMi pay plug-in against the MiCommplatform SDK, whose login and pay codes the
 * tests set, and against a local plug-in server. payResult waits for the first OnPayResult after
 * the messages already present and returns its JSON. The codes asserted are 5 after plug-in init,
 * 6 without the app key, 4 for a missing product field, 3 with no network, 1 for failed steps, and
 * 0 or 2 for the two pay codes tried. The SDK codes are static, so @After restores them, and
 * @Before clears the wrapper's static instance so that state does not carry between tests.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.cynovex.hall.Start;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Seven fields, all that IAPWrapper.getOrderInfo requires; price 6 and count 2 match the
     * amount 12 in the SDK log.
     */
    private static final String PRODUCT = "Product_Id=gem60,Product_Price=6,Product_Name=Gems,Product_Count=2,"
            + "Role_Id=r1,Role_Name=Hero,Server_Id=s1";

    private HttpServer server;

    @Before
    public void freshXiaoMiLogin() throws Exception {
        // Sets the private static mInstance to null through reflection, so the next launch starts
        // with no XiaoMiWrapper left from an earlier one.
        Field instance = XiaoMiWrapper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServerAndResetSdk() {
        if (server != null) {
            server.stop(0);
        }
        // Puts the static SDK codes back to the values the other tests expect: login 0 and pay
        // -18003.
        MiCommplatform.setLoginCode(0);
        MiCommplatform.setPayCode(-18003);
    }

    private static JSONObject payResult(Hashtable<String, String> product) throws Exception {
        // Marks the count first, so an older OnPayResult, such as the init one, is not taken as
        // this payment's answer.
        int from = Start.gameMessages().size();
        ((InterfaceIAP) PluginWrapper.getPlugin("IAPOnlineXiaoMi")).payForProduct(product);
        return new JSONObject(Start.awaitGameMessage("GameSDK.OnPayResult", from));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void appStartInitsMobAndXiaoMiSdk() {
        // These logs come from application start, before this test launches any activity.
        assertEquals(List.of("init com.game.framework.HyApplication"), logs("MobSDK"));
        assertEquals(List.of("Init YOUR_XIAOMI_APP_ID"), logs("MiCommplatform"));
    }

    @Test
    public void pluginsLoadWithTheSettingsKeys() throws Exception {
        Start.launch(null);
        // Loading the plug-ins on launch already sends code 5 with "initSDK successed!" through
        // OnPayResult.
        assertEquals(List.of("GameSDK.OnPayResult {\"code\":5,\"msg\":\"initSDK successed!\"}"), Start.gameMessages());
        assertTrue(PluginWrapper.getPlugin("ShareShareSDK") instanceof ShareShareSDK);

        freshXiaoMiLogin();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("XiaoMiAppKey");
        Start.launch(null);
        // Starts at index 1, past the first launch's init message.
        assertEquals(6, new JSONObject(Start.awaitGameMessage("GameSDK.OnPayResult", 1)).getInt("code"));
    }

    @Test
    public void payLogsInOrdersAndAnswersTheSdksResult() throws Exception {
        server = Start.startPluginServer();
        Start.launch(null);

        // With pay code -18003, which @After sets for each test, the result is 1.
        assertEquals(1, payResult(Start.table(PRODUCT)).getInt("code"));
        String orderId = ((InterfaceIAP) PluginWrapper.getPlugin("IAPOnlineXiaoMi")).getOrderId();
        List<String> sdk = logs("MiCommplatform");
        // The last SDK call names the order id that the plug-in keeps, Role_Id as user, and amount
        // 12, which is price 6 times count 2.
        assertTrue(sdk.get(sdk.size() - 1).startsWith("miUniPay order " + orderId + " user r1 amount 12 "));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The first dialog shown is the request's ProgressDialog.
        assertTrue(dialogs.get(0) instanceof ProgressDialog);
        // Polls up to 100 times, 20 ms apart, idling the main looper so the posted dismiss can
        // run.
        for (int i = 0; i < 100 && dialogs.stream().anyMatch(Dialog::isShowing); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialogs.stream().anyMatch(Dialog::isShowing));

        // Pay code 0 answers 0, and -18004 answers 2.
        MiCommplatform.setPayCode(0);
        assertEquals(0, payResult(Start.table(PRODUCT)).getInt("code"));
        MiCommplatform.setPayCode(-18004);
        assertEquals(2, payResult(Start.table(PRODUCT)).getInt("code"));
    }

    @Test
    public void lifecycleReachesPluginsBeforeTheActivity() {
        ActivityController<?> controller = Start.launch(null);
        Activity activity = controller.get();
        List<String> heard = new ArrayList<String>();
        PluginWrapper.addListener(new PluginListener() {
            @Override
            public void onNewIntent(Intent intent) {
                // The activity still has no link data here, which shows that plug-ins hear
                // onNewIntent before the activity takes the new intent.
                heard.add("onNewIntent, activity has " + activity.getIntent().getData());
            }

            @Override
            public void onPause() {
                heard.add("onPause");
            }

            @Override
            public void onStop() {
                heard.add("onStop");
            }

            @Override
            public void onDestroy() {
                heard.add("onDestroy");
            }
        });

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cynovexhall://room/34")));
        controller.pause().stop().destroy();
        assertEquals(List.of("onNewIntent, activity has null", "onPause", "onStop", "onDestroy"), heard);
    }

    @Test
    public void payStopsOnMissingFieldNetworkOrLogin() throws Exception {
        server = Start.startPluginServer();
        Activity activity = Start.launch(null).get();

        Hashtable<String, String> product = Start.table(PRODUCT);
        // A missing required field answers 4.
        product.remove("Server_Id");
        assertEquals(4, payResult(product).getInt("code"));

        // Fresh wrapper and launch, so the login runs with login code -12.
        freshXiaoMiLogin();
        Start.launch(null);
        MiCommplatform.setLoginCode(-12);
        JSONObject result = payResult(Start.table(PRODUCT));
        assertEquals(1, result.getInt("code"));
        // A failed login answers 1 with the SDK's cancel message.
        assertEquals("MI_XIAOMI_PAYMENT_ERROR_CANCEL", result.getString("msg"));

        // No active network makes Wrapper.networkReachable false, and pay answers 3.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(3, payResult(Start.table(PRODUCT)).getInt("code"));
    }

    @Test
    public void serverFailuresGiveCode1() throws Exception {
        Map<String, String> answers = new HashMap<String, String>();
        Map<String, Integer> asked = new HashMap<String, Integer>();
        // Own server on the port from the setting, so the plug-in's requests come here and each
        // path's answer can be chosen.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Start.pluginServerPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.merge(path, 1, Integer::sum);
            byte[] body = answers.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            // Paths with no answer get status 500; length -1 tells the server that no body
            // follows.
            exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 500, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Start.launch(null);

        JSONObject result = payResult(Start.table(PRODUCT));
        assertEquals(1, result.getInt("code"));
        assertEquals("getAccessToken onError", result.getString("msg"));
        // The login path is asked twice before the game gets the onError message.
        assertEquals(Integer.valueOf(2), asked.get("/login"));

        // Login now succeeds with uid u1; an order status other than ok answers "status error".
        answers.put("/login", "{\"status\":\"ok\",\"common\":{\"uid\":\"u1\"},\"ext\":\"\"}");
        answers.put("/order", "{\"status\":\"fail\"}");
        assertEquals("status error", payResult(Start.table(PRODUCT)).getString("msg"));

        // An ok order whose order_expand reports fail answers 1, with the msg object inside the
        // message.
        answers.put("/order", "{\"status\":\"ok\",\"data\":{\"order_id\":\"o1\",\"channel_product_id\":\"gem60\","
                + "\"order_expand\":{\"status\":\"fail\",\"msg\":{\"reason\":\"sold out\"}}}}");
        result = payResult(Start.table(PRODUCT));
        assertEquals(1, result.getInt("code"));
        assertEquals("getPayOrderId faild, error msg is :{\"reason\":\"sold out\"}", result.getString("msg"));
    }
}
