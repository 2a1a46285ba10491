/*
 * Runs one HTTP request on a background thread and keeps the per-request settings on this object,
 * where the worker thread reads them back. request stores the listener, the parameters, a
 * 60-second timeout and a cleared retry flag, then calls execute. execute posts a ShowDialogTask
 * to the main thread when PluginWrapper.getCocosPlayBridge() returns null, then starts an
 * SdkHttpThread for the URL.
 */
package com.game.Util;

import android.app.ProgressDialog;
import android.content.Context;

import com.game.framework.PluginHelper;
import com.game.framework.PluginWrapper;

import java.util.Map;

public final class SdkHttpTask {
   Context context;
   SdkHttpListener listener;
   boolean useParams;
   Map<String, String> params;
   int timeout;
   boolean retried = false;

   static ProgressDialog progressDialog = null;

   public SdkHttpTask(Context context) {
      this.context = context;
   }

   public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message) {
      ProgressDialog dlg = null;
      try {
         dlg = new ProgressDialog(context);
         dlg.setTitle(title);
         dlg.setMessage(message);
         dlg.setIndeterminate(false);
         dlg.setCancelable(false);
         dlg.show();
      } catch (Exception e) {
         PluginHelper.LogE("SdkHttpTask", "", e);
      }

      return dlg;
   }

   public static void dismissProgressDialog(){
      PluginWrapper.runOnMainThread(new DismissDialogTask());
   }

   final void execute(Context context, String url) {
      if(PluginWrapper.getCocosPlayBridge()==null)
         PluginWrapper.runOnMainThread(new ShowDialogTask(this,context));
      new SdkHttpThread(this, context, url).start();
   }

   public final void request(SdkHttpListener listener, Map<String, String> params, String url) {
      this.listener = listener;
      this.useParams = true;
      this.params = params;
      this.timeout = 60000;
      // Cleared on each new request, so the worker thread may retry this call once.
      this.retried = false;
      this.execute(this.context, url);
   }
}
