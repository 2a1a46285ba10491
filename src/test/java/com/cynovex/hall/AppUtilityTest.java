/*
 * Checks what AppUtility sends to the hall: permission results, the picked image, and the two
 * machine codes. Each test starts from a launch without a link, which sends no hall message, so
 * the list starts empty. lastHallData takes the last hall message, checks its protocol and returns
 * its data object.
 */
package com.cynovex.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {
    /**
     * Two permissions in a fixed order, so result 0 is for CAMERA and result 1 for
     * READ_PHONE_STATE.
     */
    private static final String REQUEST = "{\"permissions\":[\"android.permission.CAMERA\",\"android.permission.READ_PHONE_STATE\"],\"meta\":\"m1\"}";

    private Activity activity;

    @Before
    public void launch() {
        activity = Start.launch(null).get();
    }

    private static JSONObject lastHallData(String protocol) throws Exception {
        List<String> messages = LaunchTest.hallMessages();
        // Strips the "CynovexHall.FromHall " prefix; the rest is the HallMessage JSON with
        // protocol and data.
        JSONObject message = new JSONObject(messages.get(messages.size() - 1).substring("CynovexHall.FromHall ".length()));
        assertEquals(protocol, message.getString("protocol"));
        return message.getJSONObject("data");
    }

    /**
     * Sets the three ids that the machine codes read: the Android id in secure settings, and the
     * device id and SIM serial on the telephony shadow.
     */
    private static void setIds(String androidId, String deviceId, String serial) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(deviceId);
        shadowOf(tm).setSimSerialNumber(serial);
    }

    /** The MAC that this machine has, or the ANDROID_ID that stands for a missing one. */
    private static String macOr(String androidId) throws IOException {
        // Reads the host's own file, so the expectation follows whatever this machine has; any
        // read error counts as no MAC.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            // A blank line counts as missing too.
            return line == null || line.trim().isEmpty() ? androidId : line.trim();
        } catch (IOException e) {
            return androidId;
        }
    }

    @Test
    public void permissionResultsFollowTheUsersGrants() throws Exception {
        // Only CAMERA is granted, so the results are 0 for it and -1 for READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppUtility.requestPermissions(REQUEST);
        JSONObject data = lastHallData("PermissionResponse");
        assertEquals("[0,-1]", data.getJSONArray("results").toString());
        assertEquals("[\"android.permission.CAMERA\",\"android.permission.READ_PHONE_STATE\"]", data.getJSONArray("permissions").toString());
        assertEquals("m1", data.getString("meta"));

        // Grants add up, so after this both are granted and a new request gives [0,0].
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppUtility.requestPermissions(REQUEST);
        assertEquals("[0,0]", lastHallData("PermissionResponse").getJSONArray("results").toString());
    }

    @Test
    public void requestWithoutPermissionsThrowsBeforeAnswering() {
        // Request JSON without permissions fails with NullPointerException, and no response
        // reaches the game.
        assertThrows(NullPointerException.class, () -> AppUtility.requestPermissions("{\"meta\":\"m1\"}"));
        assertEquals(0, LaunchTest.hallMessages().size());
    }

    @Test
    public void pickedPictureGoesToTheGame() throws Exception {
        AppUtility.pickImage("{\"allowCamera\":true,\"width\":300,\"height\":200,\"ratio\":1.5}");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21, picker.requestCode);
        Bundle extras = picker.intent.getExtras();
        // Width and height become the crop size, cropping and camera are on, and ratio 1.5 shows
        // up as aspect 1500 by 1000.
        assertEquals("true true 300 200 1500 1000", extras.getBoolean("cropEnabled") + " " + extras.getBoolean("allowCamera") + " "
                + extras.getInt("cropWidth") + " " + extras.getInt("cropHeight") + " " + extras.getInt("aspectX") + " " + extras.getInt("aspectY"));

        // An OK result with image_Path comes back as code 0 with that path as the first result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", "/sdcard/a.jpg"));
        JSONObject data = lastHallData("PickImageResponse");
        assertEquals(0, data.getInt("code"));
        assertEquals("/sdcard/a.jpg", data.getJSONArray("results").getString(0));

        // A cancel with no data gives code -1.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, lastHallData("PickImageResponse").getInt("code"));
    }

    @Test
    public void machineCodeJoinsDeviceSerialAndMacCutTo64() throws Exception {
        // Seven characters repeated 9 times make 63, so the 64-character cut keeps the whole
        // device id and only the 's' of "sim".
        String deviceId = "8675309".repeat(9);
        setIds("aid", deviceId, "sim");
        assertEquals((deviceId + "sim" + macOr("aid")).substring(0, 64), AppUtility.getMachineCode());
    }

    @Test
    public void missingIdsGiveDAndSAndAndroidId() throws Exception {
        setIds("aid", null, null);
        // With no device id or serial, 'D' and 'S' take their places, followed by the MAC or the
        // Android id.
        assertEquals("DS" + macOr("aid"), AppUtility.getMachineCode());
    }

    @Test
    public void oldMachineCodeIsTheIdsUuidCutTo32() {
        setIds("aid", "dev", "sim");
        // Fixed expectation for ids "aid", "dev" and "sim": 32 characters of a UUID string, dashes
        // included.
        assertEquals("00000000-0001-793c-0001-84150001", AppUtility.GetOldMachineCode());
    }
}
