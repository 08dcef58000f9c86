/*
 * Retry action that resubmits the activity's form, registering or resetting per its mode flag.
 */
package com.ixvoza.android.features.registration.view;

class SetPasswordRetryRunnable  implements Runnable {

	@Override
	public void run() {
		if (activity.isRegisterProcess) {
            activity.submitFullRegistration();
        } else {
            activity.submitPassword();
        }
	}
	
	SetPasswordActivity activity;

}
