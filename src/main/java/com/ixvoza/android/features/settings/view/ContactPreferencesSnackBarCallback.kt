/*
 * Snackbar callback that, once the snackbar is dismissed for any reason, sends the owning
 * contact-preferences screen to the settings intro.
 */
package com.ixvoza.android.features.settings.view

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ixvoza.android.utils.custom.CustomSnackBar

class ContactPreferencesSnackBarCallback : BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {

    /**
     * Must be assigned before dismissal, otherwise onDismissed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: FragmentContactPreferences
    override fun onShown(transientBottomBar: CustomSnackBar?) {
        super.onShown(transientBottomBar)
    }

    override fun onDismissed(transientBottomBar: CustomSnackBar?, event: Int) {
        super.onDismissed(transientBottomBar, event)
        fragment.showSettingsIntro()
    }


}
