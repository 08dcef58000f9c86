/*
 * execute only shows a short "Invalid action type" toast, using the application context from
 * SimpleDependencyInjection; it never touches the execution helper, so it runs even when none is
 * set.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import android.content.Context;
import android.widget.Toast;

import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;

public final class UnknownAction extends VodafoneDayItemAction {

    public UnknownAction(VodafoneDayItem item) {
        super(item);
    }

    @Override
    public void execute() {
        Context context = SimpleDependencyInjection.Companion.getAppContext();
        Toast.makeText(context, "Invalid action type", Toast.LENGTH_SHORT).show();

    }
}
