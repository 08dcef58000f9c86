/*
 * Application used by the NetPerform tests: it initializes TmCoreMediator with a default
 * TmConfiguration before HostApplication.onCreate runs, so the app's own start finds a core
 * already in place.
 */
package com.ixvoza.android.features.netperform.view;

import com.ixvoza.android.host.HostApplication;
import com.tm.configuration.TmConfiguration;
import com.tm.monitoring.TmCoreMediator;

/**
 * The test host with NetPerform's measuring core configured before the app starts. The app's own
 * configuration is an encrypted, signed blob that is not decoded here; a device would have it.
 * With a core in place, the app's NetPerform.init keeps it and goes on as on a device.
 */
public class ConfiguredCoreHost extends HostApplication {
    @Override
    public void onCreate() {
        TmCoreMediator.initialize(this, new TmConfiguration());
        super.onCreate();
    }
}
