/*
 * Empty view and presenter contracts that the share-app screen implements.
 */
package com.ixvoza.android.features.shareapp;

public class ShareAppInterfaces {

    public interface view {

    }

    public interface presenter {

    }
}
