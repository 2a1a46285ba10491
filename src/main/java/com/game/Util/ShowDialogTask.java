package com.game.Util;

import android.content.Context;

/**
 * Shows the progress dialog of a request on the main thread; one dialog serves the requests that
 * overlap, and DismissDialogTask closes it.
 */
final class ShowDialogTask implements Runnable {
   final Context context;

   ShowDialogTask(SdkHttpTask task, Context context) {
      this.context = context;
   }

   @Override
   public void run() {
      if (SdkHttpTask.progressDialog == null) {
         SdkHttpTask.progressDialog = SdkHttpTask.showProgressDialog(context, "", "Loading...");
      }
   }
}
