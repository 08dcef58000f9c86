/*
 * Builds the body of a PIN validation call in the same way GetPinRequest does. The default
 * constructor fixes the name, description, categories and type and seeds details with a preset
 * object, leaving roles and id null. Unlike GetPinRequest it also carries an "id" list, set
 * through setId. The class offers setters only, with no getters.
 */
package com.ixvoza.android.service.dxl.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.responses.PinResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidatePinRequest extends BaseRequestBody {
	
    public ValidatePinRequest() {
    	
        setName("Validate Pin");
        setDescription("Validate Pin");
        setCategories(new ArrayList<Category>(Arrays.asList(new Category("pin", "Vodafone"))));
        setType("pin");
        // Same seed as GetPinRequest: two empty lifespan strings, the value "pin", and null as the
        // third argument.
        PinResponse.Details details = new PinResponse.Details(new PinResponse.Details.Lifespan("",""),"pin",null);
        this.details = details;
    }
    
    @SerializedName("details")
    private PinResponse.Details details;
    
    /**
     * Serialized as a list under "id"; no constructor sets it, so only setId fills it.
     */
    @SerializedName("id")
	private List<RequestIdElement> id;
    
    
    @SerializedName("roles")
    private PinResponse.Roles roles;
    
	/**
	 * Sets details and roles but not id, so id must still be supplied through setId.
	 */
	public ValidatePinRequest(String name, String description, String type, List<Category> category, PartsElement parts, PinResponse.Details details, PinResponse.Roles roles) {
		super(name, description, type, category, parts);
		this.details = details;
		this.roles = roles;
	}

	public void setDetails(PinResponse.Details details) {
		this.details = details;
	}

	public void setId(List<RequestIdElement> id) {
		this.id = id;
	}

	public void setRoles(PinResponse.Roles roles) {
		this.roles = roles;
	}
	
}
