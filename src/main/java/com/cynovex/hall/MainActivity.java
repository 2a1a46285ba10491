/*
 * Connects the Unity game to Android features and sends each reply back as JSON. A data URI on
 * launch or on a new intent goes out as a WakeupResponse. pickImage opens PictureSelector with
 * request code 21, and onActivityResult turns its result into a PickImageResponse.
 * requestPermissions asks through Acp and returns per-permission results. Every reply is wrapped
 * in a HallMessage and delivered to the Unity object "CynovexHall", method "FromHall".
 */
package com.cynovex.hall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.cynovex.hall.models.messages.HallMessage;
import com.cynovex.hall.models.messages.PermissionRequest;
import com.cynovex.hall.models.messages.PermissionResponse;
import com.cynovex.hall.models.messages.PickImageRequest;
import com.cynovex.hall.models.messages.PickImageResponse;
import com.cynovex.hall.models.messages.WakeupResponse;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wildma.pictureselector.PictureSelector;

import java.util.List;

public class MainActivity extends UnityPlayerActivity{
    private final static String TAG = "HALL";
    /**
     * One Gson instance both parses incoming request JSON and serializes outgoing HallMessages.
     */
    private final static Gson mGson = new Gson();

    private void handleUriScheme() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // Intents without data send nothing to the game.
        if(uri != null) {
            Log.d(TAG, "uri:" + uri.toString());
            WakeupResponse response = new WakeupResponse();
            response.uri = uri.toString();
            sendToGame(response);
        }
    }

    private void sendToGame(Object data) {
        HallMessage hallMessage = new HallMessage();
        // Tags the payload with its simple class name, e.g. "PickImageResponse", so the receiver
        // knows how to read data.
        hallMessage.protocol = data.getClass().getSimpleName();
        hallMessage.data = data;
        UnityPlayer.UnitySendMessage("CynovexHall", "FromHall", mGson.toJson(hallMessage));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d(TAG, "onActivityResult: " + requestCode + "," + resultCode + "," + intent);
        // 21 matches the request code given to PictureSelector.create in pickImage; results for
        // other codes are ignored.
        if(requestCode == 21) {
            PickImageResponse response = new PickImageResponse();
            // With no result intent the game gets code -1 and null results; otherwise code 0 and a
            // single path taken from the "image_Path" extra.
            if(intent == null) {
                response.code = -1;
            }
            else {
                response.code = 0;
                response.results = new String[1];
                response.results[0] = intent.getStringExtra("image_Path");
            }

            sendToGame(response);
        }
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleUriScheme();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleUriScheme();
    }

    public void pickImage(String message) {
        final PickImageRequest request = mGson.fromJson(message, PickImageRequest.class);
        // The aspect ratio is passed as an integer pair over 1000, truncated: ratio 1.5 gives
        // 1500:1000, ratio 0.3333 gives 333:1000.
        PictureSelector.create(this, 21).selectPicture(true, request.allowCamera, request.width, request.height, (int) (request.ratio * 1000), 1000);
    }

    public void requestPermissions(String message) {
        final PermissionRequest request = mGson.fromJson(message, PermissionRequest.class);
        final PermissionResponse response = new PermissionResponse();
        response.permissions = request.permissions;
        // request.permissions must be non-null, since its length sizes the results array; results
        // use 0 for granted and -1 for denied, in request order.
        response.results = new int[request.permissions.length];
        response.meta = request.meta;
        AcpOptions.Builder builderOptions = new AcpOptions.Builder();
        builderOptions
                .setPermissions(request.permissions)
                .setDeniedMessage(request.deniedMessage)
                .setDeniedCloseBtn(request.deniedCloseBtn)
                .setDeniedSettingBtn(request.deniedSettingBtn)
                .setRationalMessage(request.rationalMessage)
                .setRationalBtn(request.rationalBtn);

        try {
            Log.d(TAG, "requestPermissions begin");
            // The callbacks run after this method returns, so response and request are captured as
            // final.
            Acp.getInstance(this).request(builderOptions.build(), new AcpListener() {
                @Override
                public void onGranted() {
                    response.permissions = request.permissions;
                    for (int i = 0;i < request.permissions.length;i++){
                        response.results[i] = 0;
                    }
                    sendToGame(response);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    for (int i = 0;i < request.permissions.length;i++){
                        // Only permissions named in the denied list get -1; every other requested
                        // permission is reported as 0.
                        response.results[i] = permissions.contains(request.permissions[i]) ? -1 : 0;
                    }
                    sendToGame(response);
                }
            });
            Log.d(TAG, "requestPermissions end");
        }
        catch (Throwable ex) {
            Log.d(TAG, "requestPermissions error " + ex);
            response.permissions = request.permissions;
            for (int i = 0;i < request.permissions.length;i++){
                response.results[i] = 0;
            }
            sendToGame(response);
        }
    }
}
