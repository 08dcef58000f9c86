/*
 * Holds launch properties in two forms from one successful response: the typed
 * LaunchPropertiesResponse and the raw Gson JsonElement it came from. On failure it holds only an
 * ErrorResponse.
 */
package com.ixvoza.android.service.custom.container;

import com.google.gson.JsonElement;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LaunchPropertiesResponse;

public class LaunchPropertiesContainer extends BaseResponseContainer {

	private LaunchPropertiesResponse launchProperties;
    /**
     * Raw JSON tree, kept so callers can read fields that the typed response does not map.
     */
    private JsonElement jsonElement;

    public LaunchPropertiesResponse getLaunchProperties() {
        return launchProperties;
    }

    public JsonElement getJsonElement() {
        return jsonElement;
    }

    /**
     * Both values are stored as given. Neither is checked against the other, and either may be
     * null.
     */
    public LaunchPropertiesContainer(LaunchPropertiesResponse launchProperties, JsonElement jsonElement) {
        this.launchProperties = launchProperties;
        this.jsonElement = jsonElement;
    }

    public LaunchPropertiesContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }

}
