package com.game.Util;

/**
 * Closes the progress dialog that ShowDialogTask showed, if any.
 */
final class DismissDialogTask implements Runnable {
   @Override
   public void run() {
      if (SdkHttpTask.progressDialog != null) {
         SdkHttpTask.progressDialog.dismiss();
         SdkHttpTask.progressDialog = null;
      }
   }
}
