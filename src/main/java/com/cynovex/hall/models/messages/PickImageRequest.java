/*
 * Picture request from the game; ratio 1.5 reaches the picker as aspect 1500 by 1000.
 */
package com.cynovex.hall.models.messages;

public class PickImageRequest {
    public boolean allowCamera;
    public int width;
    public int height;
    public float ratio;
}
