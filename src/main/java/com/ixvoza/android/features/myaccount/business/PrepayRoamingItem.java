/*
 * Holds a roaming zone and a roaming country name as strings, read through getters.
 */
package com.ixvoza.android.features.myaccount.business;

public class PrepayRoamingItem {

    private String roamingZone;
    private String roamingCountry;

    public String getRoamingCountry() {
        return roamingCountry;
    }

    public String getRoamingZone() {
        return roamingZone;
    }


}
