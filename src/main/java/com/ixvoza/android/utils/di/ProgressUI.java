package com.ixvoza.android.utils.di;

import android.content.Context;

/**
 * An object used to show and hide a progress UI.
 * @see SimpleDependencyInjection
 */
public interface ProgressUI {
    void show(Context context);
    /**
     * Takes no context; the default implementation closes the dialog through a static Dialogs
     * call.
     */
    void dismiss();
}
