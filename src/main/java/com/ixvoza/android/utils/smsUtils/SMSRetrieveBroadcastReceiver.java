/*
 * Turns one SMS Retriever broadcast into one showPinMessage call on the listener given at
 * construction. onReceive filters in stages, and each of these ends it silently: a missing intent
 * or other action, missing extras, a missing or non-success status, or no listener.
 */
package com.ixvoza.android.utils.smsUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS that Google's SMS Retriever hands over (SmsRetriever.SMS_RETRIEVED_ACTION) and
 * passes its text to the listener. A timeout or any other status passes nothing.
 */
public class SMSRetrieveBroadcastReceiver extends BroadcastReceiver {

    private final SMSCodeListener listener;

    public SMSRetrieveBroadcastReceiver(SMSCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Any status other than SUCCESS, such as CommonStatusCodes.TIMEOUT, stops here without a
        // call.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && listener != null) {
            // The listener gets the whole SMS text straight from the extras, not an extracted
            // code, and gets null if that extra is absent.
            listener.showPinMessage(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
        }
    }

    /**
     * Gets the text of the retrieved SMS.
     */
    public interface SMSCodeListener {
        void showPinMessage(String message);
    }
}
