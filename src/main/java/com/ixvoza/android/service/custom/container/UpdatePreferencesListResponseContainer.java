/*
 * Holds the result of a preferences-list update call: the success response is kept in a field for
 * the getter, while an error response is passed to the inherited setError instead.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.UpdatePreferencesListResponse;

public class UpdatePreferencesListResponseContainer extends BaseResponseContainer {


    private UpdatePreferencesListResponse updatePreferencesList;


    public UpdatePreferencesListResponseContainer(UpdatePreferencesListResponse updatePreferencesList) {
        this.updatePreferencesList = updatePreferencesList;
    }


    /**
     * Never assigns the payload field, so getUpdatePreferencesList returns null for a container
     * built from an error.
     */
    public UpdatePreferencesListResponseContainer(ErrorResponse errorResponse){
        setError(errorResponse);
    }

    public UpdatePreferencesListResponse getUpdatePreferencesList() {
        return updatePreferencesList;
    }
}
