/*
 * Snack bar callback that sends the user to the settings intro once the bar is dismissed, whatever
 * the dismissal event; onShown only delegates.
 */
package com.ixvoza.android.features.settings.view

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ixvoza.android.utils.custom.CustomSnackBar

class FragmentDataPermissionsSettingsSuccessCallback : BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {

    /**
     * Must be assigned before the bar is dismissed, or onDismissed throws.
     */
    lateinit var fragment:FragmentDataPermissionsSettings

    override fun onShown(transientBottomBar: CustomSnackBar?) {
        super.onShown(transientBottomBar)
    }

    override fun onDismissed(transientBottomBar: CustomSnackBar?, event: Int) {
        super.onDismissed(transientBottomBar, event)
        fragment.showSettingsIntro()
    }
}
