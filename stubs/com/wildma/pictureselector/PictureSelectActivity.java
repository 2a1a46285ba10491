/*
 * Stand-in for the picture selector's screen: the user's pick is the run's, which answers the
 * hall's startActivityForResult with the path under "image_Path".
 */
package com.wildma.pictureselector;

import android.app.Activity;

public class PictureSelectActivity extends Activity {
}
