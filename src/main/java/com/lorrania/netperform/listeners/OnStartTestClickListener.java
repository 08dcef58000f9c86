/*
 * Click callback that starts a speed test, with an overload that takes an optional network type.
 */
package com.lorrania.netperform.listeners;

import androidx.annotation.Nullable;

public interface OnStartTestClickListener {

    void onStartTestClick(boolean useMobileData);
    void onStartTestClick(boolean useMobileData, @Nullable String networkType);

}
