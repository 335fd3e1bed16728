package com.exam.onlineexam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

/**
 * Watches call state. When a call goes from ringing straight to idle, it sends a fixed SMS to the
 * caller. An answered call that ends only shows a toast.
 */
public class MissedCall extends BroadcastReceiver {

    Context mContext;
    private static final String TAG = "BroadcastReceiver";
    private int prev_state;
    String incoming_nr;
    // Android makes a new receiver for each broadcast, so one listener is kept for the process:
    // listeners registered per broadcast would pile up and each would send the SMS.
    static CustomPhoneStateListener customPhoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The listener writes prev_state and incoming_nr of the receiver that registered it, so both
        // live as long as the listener.
        if (customPhoneListener == null) {
            customPhoneListener = new CustomPhoneStateListener();
            telephony.listen(customPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        final String phoneNrKey = "incoming_number";

        Bundle bundle = intent.getExtras();

        // The number from the broadcast extras is only logged. The SMS uses the number passed to
        // the listener.
        Log.v(TAG, "phoneNr: " + bundle.getString(phoneNrKey));
        mContext = context;
    }


    public class CustomPhoneStateListener extends PhoneStateListener {

        private static final String TAG = "CustomPhoneStateListener";

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // remember the last known caller number
            if (phoneNumber != null && phoneNumber.length() > 0)
                incoming_nr = phoneNumber;

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE :
                    Log.d("Imcoming","CALL_STATE_IDLE==>"+incoming_nr);


                    if (prev_state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        prev_state = state;
                        Toast.makeText(mContext, "answered call end", Toast.LENGTH_LONG).show();
                    }  if (prev_state == TelephonyManager.CALL_STATE_RINGING) {
                        prev_state = state;
                        SmsManager sm = SmsManager.getDefault();
                        // use smsManager's sendTextMessage function to send the SMS
                        sm.sendTextMessage(incoming_nr, null, "Hii, Alex is Busy", null, null);
                        Toast.makeText(mContext, "Message Sent", Toast.LENGTH_LONG).show();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    prev_state = state;
                    Log.d("offshok","CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("Ring","CALL_STATE_RINGING");
                    prev_state = state;
                    break ;
            }
        }
    }
}
