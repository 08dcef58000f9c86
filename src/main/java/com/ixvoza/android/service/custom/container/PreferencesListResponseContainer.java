/*
 * Wraps a preference list as an array of PreferenceListResponse, or an ErrorResponse. The array is
 * stored and returned by reference, and it stays null on the error path.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.PreferenceListResponse;

public class PreferencesListResponseContainer extends BaseResponseContainer {

	private PreferenceListResponse[] preferences;

    public PreferenceListResponse[] getPreferences() {
        return preferences;
    }

    public PreferencesListResponseContainer(PreferenceListResponse[] preferences) {
        this.preferences = preferences;
    }

    public PreferencesListResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }

}
