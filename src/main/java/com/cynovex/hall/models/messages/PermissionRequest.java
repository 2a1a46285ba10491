/*
 * Permission request as the game sends it in JSON; meta comes back unchanged in the
 * PermissionResponse.
 */
package com.cynovex.hall.models.messages;

public class PermissionRequest {
    public String[] permissions;
    public String meta;
    public String deniedMessage;
    public String deniedCloseBtn;
    public String deniedSettingBtn;
    public String rationalMessage;
    public String rationalBtn;
}
