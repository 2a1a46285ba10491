/*
 * Per-permission results in request order, 0 for granted and -1 for denied.
 */
package com.cynovex.hall.models.messages;

public class PermissionResponse {
    public String[] permissions;
    public int[] results;
    public String meta;
}
