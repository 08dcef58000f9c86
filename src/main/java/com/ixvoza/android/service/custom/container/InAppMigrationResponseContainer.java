/*
 * Wraps in-app migration entries as an array, or an ErrorResponse on failure. The array reference
 * is stored unchanged, and getInAppMigrations is null when an error was recorded.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.InAppMigrationResponse;

public class InAppMigrationResponseContainer extends BaseResponseContainer {

	private InAppMigrationResponse[] inAppMigrations;

    public InAppMigrationResponse[] getInAppMigrations() {
        return inAppMigrations;
    }

    public InAppMigrationResponseContainer(InAppMigrationResponse[] inAppMigrations) {
        this.inAppMigrations = inAppMigrations;
    }

    public InAppMigrationResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
