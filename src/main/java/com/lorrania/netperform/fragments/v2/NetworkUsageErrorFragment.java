/*
 * Specializes NetPerformErrorFragment only by supplying its own title content key.
 */
package com.lorrania.netperform.fragments.v2;

public class NetworkUsageErrorFragment extends NetPerformErrorFragment {

    @Override
    protected String getTitleKey() {
        return "netperform_error_screen_network_usage_title";
    }

}
