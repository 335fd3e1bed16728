/*
 * Keeps one static ProgressDialog: showProgressDialog builds it, showProgress displays it, and
 * dissmisProgress hides it if it is showing.
 */
package com.exam.onlineexam;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog shown while the exam api answers. */
public class Utils {
  private static ProgressDialog progressDialog;

  public static void showProgressDialog(Context context, String message) {
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(message);
    progressDialog.setCancelable(false);
  }

  public static void showProgress() {
    // Requires showProgressDialog to have run first; until then the field is null.
    progressDialog.show();
  }

  public static void dissmisProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
