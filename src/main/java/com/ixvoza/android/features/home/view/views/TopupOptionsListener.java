/*
 * Callback pair with no arguments, used to report that an option was dismissed or selected.
 */
package com.ixvoza.android.features.home.view.views;

public interface TopupOptionsListener {

    void onOptionDismissed();

    void onOptionSelected();

}
