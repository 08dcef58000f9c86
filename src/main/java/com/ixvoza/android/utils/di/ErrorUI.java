package com.ixvoza.android.utils.di;

import android.content.Context;

import com.ixvoza.android.utils.Dialogs;

/**
 * An object used to show a generic error UI.
 * @see SimpleDependencyInjection
 */
public interface ErrorUI {
    /**
     * specificError may be null; DialogsErrorUI then shows the generic error for errorType.
     */
    void show(Context context, Runnable function, Dialogs.DialogErrorType errorType, String specificError);

}
