/*
 * Pick answer: code 0 with the picked path first in results, or -1 on cancel.
 */
package com.cynovex.hall.models.messages;

public class PickImageResponse {
    public int code;
    public String[] results;
}
