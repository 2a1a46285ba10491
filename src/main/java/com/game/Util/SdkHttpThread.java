/*
 * Worker thread that performs one HTTP request for an SdkHttpTask, reading the owner's useParams,
 * params, timeout, retried and listener fields. It opens the connection through
 * HttpConnectionFactory and treats any status other than 200 as a failure. The first such failure
 * is retried by calling execute again on the owner; otherwise the thread reads the whole body and
 * passes it to the listener's onResponse. Errors go to onError, and the progress dialog is
 * dismissed on each path except the retry, which leaves that to the new thread.
 */
package com.game.Util;

import android.content.Context;

import com.game.framework.PluginHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

final class SdkHttpThread extends Thread {
   final String url;
   final Context context;
   final SdkHttpTask owner;

   SdkHttpThread(SdkHttpTask task, Context context, String url) {
      this.owner = task;
      this.context = context;
      this.url = url;
   }

   @Override
   public final void run() {
      HttpURLConnection connection;
      try {
         InputStreamReader isReader = null;
         if (this.owner.useParams) {
            connection = HttpConnectionFactory.openConnectionWithParams(context, url, this.owner.params, this.owner.timeout);
         } else {
            connection = HttpConnectionFactory.openConnection(context, url, this.owner.timeout);
         }

         StringBuffer bufferString = new StringBuffer();
         int statusCode = connection.getResponseCode();
         if (statusCode != HttpURLConnection.HTTP_OK) {
            PluginHelper.LogD("SdkHttpTask", " http status" + statusCode);
            connection.disconnect();
            // The flag lives on the shared owner, so the second thread sees it set and reports
            // onError instead of retrying again.
            if (!this.owner.retried) {
               // retry the request once before reporting an error
               this.owner.retried = true;
               this.owner.execute(this.context, this.url);
               return;
            } else {
               this.owner.listener.onError();
               SdkHttpTask.dismissProgressDialog();
               return;
            }
         }

         BufferedReader reader = null;
         InputStream is = null;
         try {
            is = connection.getInputStream();
            isReader = new InputStreamReader(is);
            reader = new BufferedReader(isReader);
            String tempString;
            // readLine strips line breaks, so a multi-line body reaches onResponse joined without
            // separators; for example "a\nb" becomes "ab".
            while ((tempString = reader.readLine()) != null) {
               bufferString.append(tempString);
            }

            reader.close();
            isReader.close();
            if (is != null) {
               is.close();
            }
         } catch (Throwable t) {
            if (reader != null) {
               reader.close();
            }

            if (isReader != null) {
               isReader.close();
            }

            if (is != null) {
               is.close();
            }
            // Rethrown after closing so that the outer catch reports onError.
            throw t;
         }

         PluginHelper.LogD("SdkHttpTask", "response:" + bufferString);
         this.owner.listener.onResponse(bufferString.toString());
      } catch (Exception e) {
         this.owner.listener.onError();
         PluginHelper.LogE("SdkHttpTask", "", e);
      }

      SdkHttpTask.dismissProgressDialog();
   }
}
