/*
 * Builds HTTP connections that use one timeout for both connect and read. The POST variant encodes
 * the params as a form body and writes it before returning, so callers only read the response.
 */
package com.game.Util;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Opens the connections that SdkHttpThread reads.
 */
final class HttpConnectionFactory {
   static HttpURLConnection openConnection(Context context, String url, int timeout) throws IOException {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      return connection;
   }

   /**
    * A POST of the params, form-encoded.
    */
   static HttpURLConnection openConnectionWithParams(Context context, String url, Map<String, String> params, int timeout) throws IOException {
      StringBuilder body = new StringBuilder();
      for (Map.Entry<String, String> param : params.entrySet()) {
         // '&' goes only between pairs, so one pair gives "a=1" and two give "a=1&b=2".
         if (body.length() > 0) {
            body.append('&');
         }
         // URLEncoder escapes '&' and '=' and turns spaces into '+', so a value cannot split into
         // extra pairs; a null key or value throws NullPointerException.
         body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
               .append(URLEncoder.encode(param.getValue(), "UTF-8"));
      }

      HttpURLConnection connection = openConnection(context, url, timeout);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      // getOutputStream also connects, so an unreachable server throws IOException here; closing
      // the stream finishes the body.
      try (OutputStream out = connection.getOutputStream()) {
         out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
      return connection;
   }
}
