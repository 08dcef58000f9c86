/*
 * A Robolectric shadow for RootBeer whose two su probes always return false, whatever file name
 * they are given. It takes effect only in test classes that list it in @Config(shadows = ...), as
 * the app's test classes here do.
 */
package com.ixvoza.android;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device the app runs on in the tests is the build machine, which has an su binary on its
 * PATH; a customer's phone has none. This shadow answers RootBeer's two probes of the su binary
 * as an unrooted phone does; its other checks run as written.
 */
@Implements(RootBeer.class)
public class UnrootedPhone {

    @Implementation
    protected boolean checkForBinary(String filename) {
        return false;
    }

    @Implementation
    protected boolean checkSuExists() {
        return false;
    }
}
