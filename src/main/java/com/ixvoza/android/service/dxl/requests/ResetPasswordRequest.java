/*
 * Builds the body of a password reset request. Like LoginRequest, the constructor sets the shared
 * header fields and a specification holding client id and secret characteristics, but it has no
 * channelID characteristic. Those values come from BaseServiceHelper and UrbanHelper at
 * construction time. buildResetPasswordRequest returns a new instance whose details hold the new
 * password, the username and the invitation token, and it leaves the receiver untouched. details
 * has a setter but no getter.
 */
package com.ixvoza.android.service.dxl.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.Credential;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.model.PasswordDetails;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.utils.urban.UrbanHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResetPasswordRequest extends BaseRequestBody {

    public ResetPasswordRequest() {
        setName("Reset Authentication Credential");
        setDescription("Reset Authentication Credential");
        setType("password");
        setCategories(Arrays.asList(new com.ixvoza.android.service.dxl.model.Category("password", "1")));
        /**
         * The "Specification" field values
         */
        List<PartsElement.Specification.Characteristic.CharacteristicsValue> characteristicsValues = new ArrayList<PartsElement.Specification.Characteristic.CharacteristicsValue>();


        // Only two values are added, client_id and then client_secret, in that order.
        PartsElement.Specification.Characteristic.CharacteristicsValue clientID = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientID.setCharacteristicName("client_id");
        clientID.setValue(BaseServiceHelper.clientKey);
        characteristicsValues.add(clientID);

        PartsElement.Specification.Characteristic.CharacteristicsValue clientSecret = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientSecret.setCharacteristicName("client_secret");
        clientSecret.setValue(BaseServiceHelper.clientSecret);
        characteristicsValues.add(clientSecret);


        PartsElement.Specification specification = new PartsElement.Specification();
        specification.setId(new ArrayList<RequestIdElement>(Arrays.asList(new RequestIdElement(UrbanHelper.getChannelId(), null,"Specification ID", "Vodafone"))));
        specification.setName("Consumer Change Authentication Credential");
        specification.setDescription("Consumer Change Authentication Credential");
        specification.setType("token");
        specification.setCategory(new ArrayList<Category>(Arrays.asList(new Category("token", "1"))));
        // Set directly on the specification, as in LoginRequest, and not through a Characteristic
        // wrapper.
        specification.setCharacteristicValue(characteristicsValues);

        PartsElement parts = new PartsElement();
        parts.setSpecification(specification);
        setParts(parts);

    }

    public ResetPasswordRequest buildResetPasswordRequest(String password, String invitationToken, String username) {
        // The new instance runs the constructor, so it gets its own freshly built parts, and only
        // its details differ from a plain new ResetPasswordRequest.
        ResetPasswordRequest request = new ResetPasswordRequest();
        // The password and username are the first and third arguments, with empty strings second
        // and last. The invitation token goes into a single Pin entry marked "Active" with "token"
        // as its first argument, and "password" is the fifth argument.
        request.setDetails(new PasswordDetails(password, "", username, Arrays.asList(new Credential.Pin("token",invitationToken,"Active",null,null))
                ,"password", ""));

        return request;
    }

    /**
     * Stays null on a plain new instance until setDetails, the builder or the full constructor
     * fills it.
     */
    @SerializedName("details")
    private PasswordDetails details;

    public void setDetails(PasswordDetails details) {
        this.details = details;
    }

    /**
     * Stores the caller's parts and details as given, skipping the client characteristics the
     * no-argument constructor builds.
     */
    public ResetPasswordRequest(String name, String description, String type, List<com.ixvoza.android.service.dxl.model.Category> category, PartsElement parts, PasswordDetails details) {
        super(name, description, type, category, parts);
        this.details = details;
    }
}
