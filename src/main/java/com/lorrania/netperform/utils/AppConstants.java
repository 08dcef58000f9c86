/*
 * String constants shared by the component: a preference key, a preference component name and a
 * broadcast action name.
 */
package com.lorrania.netperform.utils;

public class AppConstants {

    public static final String PREFS_KEY_NETWORKOPTIMISATION_STATE_ENABLE = "NetworkOptimisationStateEnable";
    public static final String PREFS_COMPONENT_APP = "NetPerform";

    public static final String BROADCAST_NETWORKUSAGE_DESTROYED_ACTION_NAME = "com.lorrania.netperform.learnmoredestroy";


}
