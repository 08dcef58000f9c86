/*
 * Lets other dialogs close the fingerprint scan dialog or mark its scan as failed.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint.helper;

public interface FGScanDialogInterface {

    void close();
    void showScanFailed();
}
