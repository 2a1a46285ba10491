/*
 * Stand-in for the picture selector library (not served; its cropping would outgrow its one
 * caller). It starts the picker screen for result with the settings as extras; the screen's
 * answer carries the picked file's path under "image_Path".
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture(boolean cropEnabled, boolean allowCamera, int cropWidth, int cropHeight,
                              int aspectX, int aspectY) {
        Intent intent = new Intent(activity, PictureSelectActivity.class)
                .putExtra("cropEnabled", cropEnabled)
                .putExtra("allowCamera", allowCamera)
                .putExtra("cropWidth", cropWidth)
                .putExtra("cropHeight", cropHeight)
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }
}
