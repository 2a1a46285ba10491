package com.game.Util;

/**
 * Answer of one SdkHttpTask request, called on the request thread.
 */
public interface SdkHttpListener {
   void onResponse(String response);

   void onError();
}
