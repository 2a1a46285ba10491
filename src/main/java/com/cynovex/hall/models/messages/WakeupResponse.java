/*
 * Carries to the game the link that launched or re-opened the activity.
 */
package com.cynovex.hall.models.messages;

public class WakeupResponse {
    public String uri;
}
