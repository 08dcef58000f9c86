/*
 * Supplies the speed-checker title key to NetPerformErrorFragment.
 */
package com.lorrania.netperform.fragments.v2;

public class SpeedCheckerErrorFragment extends NetPerformErrorFragment {

	@Override
	protected String getTitleKey() {
		return "netperform_error_screen_speed_checker_title";
	}
}
