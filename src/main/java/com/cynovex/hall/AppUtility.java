/*
 * Builds device identifier strings from telephony IDs, the wlan0 MAC address and ANDROID_ID,
 * always reaching the device through UnityPlayer.currentActivity. It also forwards image-pick and
 * permission requests, as JSON strings, to MainActivity.
 */
package com.cynovex.hall;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class AppUtility {
    public AppUtility() {
    }

    /**
     * Packs the hashes into a UUID: the high 64 bits come from ANDROID_ID's hash, and the low 64
     * bits OR the device-id hash, shifted left 32 bits, with the SIM serial hash.
     */
    public static String GetOldMachineCode() {
        String machineCode;
        Activity activity = UnityPlayer.currentActivity;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null ID into the text "null", so hashCode never meets a
        // null.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        machineCode = deviceUuid.toString();

        // UUID.toString is always 36 characters, so this always cuts the last four hex digits and
        // keeps the hyphens.
        if (machineCode.length() > 32) {
            machineCode = machineCode.substring(0, 32);
        }
        return machineCode;
    }

    /**
     * Reads the first line printed by cat on the wlan0 address file and trims it; returns null if
     * nothing is printed or an IOException occurs.
     */
    private static String getMac() {
        String value = null;
        String line = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());

            LineNumberReader input = new LineNumberReader(ir);
            // Ends after the first non-null line; if the first readLine returns null, the loop
            // exits with value still null.
            for (; null != line; ) {
                line = input.readLine();
                if (null != line) {
                    value = line.trim();
                    break;
                }
            }
            input.close();
            return value;
        } catch (IOException e) {
            e.printStackTrace();
            return value;
        } finally {
            if (process != null) {
                // Destroys the child process on every path, including the return inside the try.
                process.destroy();
            }
        }

    }

    /**
     * Joins device ID, SIM serial and MAC (or ANDROID_ID) with no separator and caps the result at
     * 64 chars; with no device ID or serial, a MAC "aa:bb" gives "DSaa:bb".
     */
    public static String getMachineCode() {
        String machineCode;
        Activity activity = UnityPlayer.currentActivity;
        TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice = "" + tm.getDeviceId();
        if (tmDevice.equals("null")) {
            tmDevice = "D";
        }
        String tmSerial = "" + tm.getSimSerialNumber();
        if (tmSerial.equals("null")) {
            tmSerial = "S";
        }
        // A missing or empty MAC falls back to ANDROID_ID.
        String macAddress = "" + getMac();
        // A null from getMac becomes "null" after the concatenation above, hence the string check.
        if(macAddress.length() == 0 || macAddress.equals("null")){
            macAddress = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        machineCode = tmDevice + tmSerial + macAddress;

        if (machineCode.length() > 64) {
            machineCode = machineCode.substring(0, 64);
        }
        return machineCode;
    }

    /**
     * Throws ClassCastException if the current Unity activity is not a MainActivity.
     */
    public static void pickImage(String message){
        ((MainActivity) UnityPlayer.currentActivity).pickImage(message);
    }

    public static void requestPermissions(String message){
        ((MainActivity) UnityPlayer.currentActivity).requestPermissions(message);
    }
}
