/*
 * Robolectric tests for the MissedCall receiver. A helper replays each phone state change: it sets
 * the call state that listeners hear, then delivers the PHONE_STATE broadcast to a fresh instance
 * of the receiver class found in the manifest. Ringing followed by idle must send a fixed SMS to
 * the caller and toast. Ringing, off-hook, then idle must only toast.
 */
package com.exam.onlineexam;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {
  Application app = RuntimeEnvironment.getApplication();
  TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
  ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

  @Before
  public void noListenerYet() {
    // customPhoneListener is static and survives between tests, so it is cleared before each test
    // to start with no listener.
    MissedCall.customPhoneListener = null;
  }

  // as Android does: the call state that listeners hear, then the PHONE_STATE broadcast to a new
  // instance of the receiver that the manifest names
  private void call(int state, String extraState) throws Exception {
    shadowOf(telephony).setCallState(state, "5550123");
    Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, extraState)
        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550123");
    // The receiver class is looked up from the manifest rather than named in the test, and a new
    // instance handles each broadcast.
    String receiver = app.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name;
    ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, broadcast);
    shadowOf(getMainLooper()).idle();
  }

  @Test
  public void missedCallGetsTheSms() throws Exception {
    call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
    assertEquals("5550123", sms.getLastSentTextMessageParams().getDestinationAddress());
    assertEquals("Hii, Alex is Busy", sms.getLastSentTextMessageParams().getText());
    assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());

    call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
    // A second missed call shows a second toast, so the receiver keeps reacting after the first
    // SMS.
    assertEquals(2, ShadowToast.shownToastCount());
  }

  @Test
  public void answeredCallOnlyToasts() throws Exception {
    call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    call(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
    call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
    // Answering the call means no SMS is sent.
    assertNull(sms.getLastSentTextMessageParams());
    assertEquals("answered call end", ShadowToast.getTextOfLatestToast());
  }
}
