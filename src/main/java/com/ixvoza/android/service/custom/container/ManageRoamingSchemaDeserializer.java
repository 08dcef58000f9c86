/*
 * Turns a manage-roaming JSON reply into a ManageRoamingSchemaResponseContainer through Gson. It
 * first looks for error codes in the raw text, then falls back to parsing an object payload, and
 * it rejects anything else.
 */
package com.ixvoza.android.service.custom.container;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ManageRoamingResponse;

import java.lang.reflect.Type;

public class ManageRoamingSchemaDeserializer implements JsonDeserializer<ManageRoamingSchemaResponseContainer> {

	@Override
	public ManageRoamingSchemaResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// Matches the text "error-codes" anywhere in the serialized JSON, including nested values.
		// Any match sends the whole element to the error branch.
		if (json.toString().contains("error-codes")) {
			// getAsJsonObject throws IllegalStateException if the matched element is an array or a
			// primitive rather than an object.
			ErrorResponse errorResponse = context.deserialize(json.getAsJsonObject(), ErrorResponse.class);
			return new ManageRoamingSchemaResponseContainer(errorResponse);
		} else if (json.isJsonObject()) {
			ManageRoamingResponse manageRoamingResponse = context.deserialize(json.getAsJsonObject(), ManageRoamingResponse.class);
			return new ManageRoamingSchemaResponseContainer(manageRoamingResponse);
		} else {
			// Arrays, primitives and JSON null without error-codes text end up here and abort
			// parsing.
			throw new JsonParseException("Check Deserializer for issues");
		}

	}

}
