/*
 * Shows error dialogs through the static Dialogs helper, choosing the message-carrying variant
 * whenever the caller passes specific error text.
 */
package com.ixvoza.android.utils.di;

import android.content.Context;

import com.ixvoza.android.utils.Dialogs;

import kotlin.jvm.internal.Intrinsics;

/**
 * This implementation calls {@link Dialogs}.
 */
public final class DialogsErrorUI implements ErrorUI {

    @Override
    public void show(Context context, Runnable function, Dialogs.DialogErrorType errorType, String specificError) {
        // A null context throws here, before any dialog is attempted.
        Intrinsics.checkNotNullParameter(context, "context");
        // Only null selects the generic dialog below; any non-null text is shown as given.
        if (specificError != null) {
            Dialogs.showDialogErrorWithMessage(context, specificError, function, errorType);
        }
        else {
                Dialogs.showDialogError(context, function, errorType);
            }
    }
}
