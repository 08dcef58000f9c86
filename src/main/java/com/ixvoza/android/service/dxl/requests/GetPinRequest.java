/*
 * Builds the JSON body for a PIN-generation call. The no-argument constructor fills the inherited
 * name, description, type and category fields with fixed values and seeds details with a preset
 * object, while roles stays null until setRoles is called. The second constructor takes every
 * field from the caller instead. Gson writes details and roles under the keys in their
 * annotations.
 */
package com.ixvoza.android.service.dxl.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.responses.PinResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetPinRequest extends BaseRequestBody {
	
    public GetPinRequest() {
    	
        setName("Generate Pin");
        setDescription("Generate Pin");
        setCategories(new ArrayList<Category>(Arrays.asList(new Category("pin", "Vodafone"))));
        setType("pin");
        // The lifespan gets two empty strings and the third argument is null, so "pin" is the only
        // value this default details object carries.
        PinResponse.Details details = new PinResponse.Details(new PinResponse.Details.Lifespan("",""),"pin",null);
        this.details = details;
    }
    
    @SerializedName("details")
    private PinResponse.Details details;
    
    @SerializedName("roles")
    private PinResponse.Roles roles;
    
	/**
	 * Passes the five shared fields to BaseRequestBody and stores details and roles exactly as
	 * given, with none of the defaults the no-argument constructor applies.
	 */
	public GetPinRequest(String name, String description, String type, List<Category> category, PartsElement parts, PinResponse.Details details, PinResponse.Roles roles) {
		super(name, description, type, category, parts);
		this.details = details;
		this.roles = roles;
	}

	public PinResponse.Details getDetails() {
		return details;
	}

	public PinResponse.Roles getRoles() {
		return roles;
	}

	public void setDetails(PinResponse.Details details) {
		this.details = details;
	}

	public void setRoles(PinResponse.Roles roles) {
		this.roles = roles;
	}
}
