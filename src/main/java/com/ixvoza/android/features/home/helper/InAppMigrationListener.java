/*
 * Callback pair for in-app migration: one method receives the response array, the other receives
 * the error model.
 */
package com.ixvoza.android.features.home.helper;

import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.service.responses.InAppMigrationResponse;

/**
 * Callback for in-app migration results
 */

public interface InAppMigrationListener {

    void onMigrationResponse(InAppMigrationResponse[] responses);
    void onMigrationError(ErrorModel error);
}
