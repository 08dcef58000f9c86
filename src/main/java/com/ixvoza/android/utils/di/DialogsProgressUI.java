/*
 * Shows and hides a progress dialog by delegating to the static Dialogs helper; dismiss takes no
 * context, so it depends on Dialogs alone.
 */
package com.ixvoza.android.utils.di;

import android.content.Context;

import com.ixvoza.android.utils.Dialogs;

import kotlin.jvm.internal.Intrinsics;

/**
 * This implementation calls {@link Dialogs}.
 */
public final class DialogsProgressUI implements ProgressUI {
    @Override
    public void show(Context context) {
        // A null context throws before Dialogs is called.
        Intrinsics.checkNotNullParameter(context, "context");
        Dialogs.showProgress(context);
    }

    @Override
    public void dismiss() {
        Dialogs.dismissProgressDialog();
    }
}
