/*
 * Listens for incoming SMS broadcasts and joins the body parts of one broadcast into a single
 * text. When the sender matches a fixed name, it hands that text to the registered Listener. On
 * KitKat and later the parts come from the platform helper; on older versions they are parsed from
 * the raw PDUs in the extras. setListener must be called before a matching message arrives,
 * otherwise the text is dropped.
 */
package com.ixvoza.android.features.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class SMSBroadcastReceiver extends BroadcastReceiver
{
    private Listener listener; // Listener invoked upon receiving a valid message

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
        {
            String sender = "";
            String smsBody = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                // A long message arrives split across several parts, so each part's body is
                // appended in order, and the sender ends up taken from the last part.
                for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent))
                {
                    sender = smsMessage.getDisplayOriginatingAddress();
                    //Check the sender to filter messages which we require to read
                    smsBody += smsMessage.getMessageBody();
                }
            }
            else
            {
                Bundle smsBundle = intent.getExtras();
                if (smsBundle != null)
                {
                    Object[] pdus = (Object[]) smsBundle.get("pdus");
                    if (pdus == null)
                    {
                        return;
                    }

                    SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++)
                    {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        smsBody += messages[i].getMessageBody();
                    }
                    // On this older path the sender is read from the first part instead.
                    sender = messages[0].getOriginatingAddress();
                }
            }
            // The comparison is exact and case-sensitive, so a sender written any other way is
            // ignored.
            if (sender.equals("Telvana"))
            {
                //Pass on the text to our listener.
                if (listener != null)
                {
                    listener.onSmsReceived(smsBody);
                }
            }
        }
    }

    /**
     * Interface used for communicating between this class and a contracted Activity
     */
    public interface Listener
    {
        void onSmsReceived(String sms);
    }
}
