package com.exam.onlineexam;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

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

  // as Android does: the PHONE_STATE broadcast, then the call state that listeners hear
  private void call(int state, String extraState) {
    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, extraState)
        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550123"));
    shadowOf(getMainLooper()).idle();
    shadowOf(telephony).setCallState(state, "5550123");
  }

  @Test
  public void missedCallGetsTheSms() {
    call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
    assertEquals("5550123", sms.getLastSentTextMessageParams().getDestinationAddress());
    assertEquals("Hii, Alex is Busy", sms.getLastSentTextMessageParams().getText());
    assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void answeredCallOnlyToasts() {
    call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    call(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
    call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
    assertNull(sms.getLastSentTextMessageParams());
    assertEquals("answered call end", ShadowToast.getTextOfLatestToast());
  }
}
