package com.cynovex.hall.models.messages;

/**
 * Every message to the game: protocol is the payload's simple class name.
 */
public class HallMessage {
    public String protocol;
    public Object data;
}
