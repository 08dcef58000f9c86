/*
 * On construction, looks up the telephony service and the shared Printer for the given context;
 * the class holds no fields and has no other methods.
 */
package com.ixvoza.idsdk.id.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvoza.idsdk.utils.Printer;

public class SimCard {

    public SimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Printer printer = Printer.getInstance(context);
    }
}
