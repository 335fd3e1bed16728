/*
 * Gives the exam activities a shared Volley error listener, which closes the progress dialog kept
 * by Utils and toasts the error message. It also offers a method that hides the soft keyboard from
 * whichever view holds focus.
 */
package com.exam.onlineexam;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Shared by the exam screens: the keyboard and the answer to a failed api call. */
public class BaseActivity extends AppCompatActivity {

  // dismiss the progress dialog and tell what went wrong
  protected Response.ErrorListener errorListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      Utils.dissmisProgress();
      Toast.makeText(BaseActivity.this, "Error - " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
  };

  public void hideKeyboard() {
    View view = getCurrentFocus();
    // With no focused view there is no window token to pass, so nothing is hidden.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
